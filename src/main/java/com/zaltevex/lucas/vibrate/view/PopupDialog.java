/*
 * Builds and shows a rating dialog with no title in one call. show sends clicks on the rate button
 * to the dialog itself, while the cancel button gets a listener that the caller supplies, so
 * closing the dialog is the caller's job. A rate click starts an ACTION_VIEW intent for the market
 * page of the running package, and a toast takes its place when that fails.
 */
package com.zaltevex.lucas.vibrate.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.zaltevex.lucas.vibrate.R;

/***
 * 给个好评: popup_rate opens this app's market page, popup_cancel carries the caller's dismiss
 * listener.
 */
public final class PopupDialog extends Dialog implements View.OnClickListener{
	/**
	 * This constructor is private, so every instance goes through show, which sets the content
	 * view and both listeners before showing.
	 */
	private PopupDialog(Activity activity){
		super(activity);
	}
	
	public static PopupDialog show(Activity activity , View.OnClickListener dismissListener){
		PopupDialog dialog = new PopupDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_dialog);
		dialog.findViewById(R.id.popup_rate).setOnClickListener(dialog);
		dialog.findViewById(R.id.popup_cancel).setOnClickListener(dismissListener);
		dialog.show();
		return dialog;
	}
	
	@Override
	public void onClick(View v) {
		try {//open market details
			// getPackageName gives the id the app runs as. If no installed app handles the market
			// scheme, startActivity throws ActivityNotFoundException, and the catch turns that
			// into the toast.
			Uri uri = Uri.parse("market://details?id="+getContext().getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW,uri);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(it);
		}catch(Exception e){
			Toast.makeText(getContext(), "亲,还没有安装任何市场哦", Toast.LENGTH_SHORT).show();
		}
	}
}
