/*
 * Closes MainActivity's current rating PopupDialog on click; MainActivity passes it in when it
 * shows that popup.
 */
package com.zaltevex.lucas.vibrate.activity;

import android.view.View;

final class DismissClickListener implements View.OnClickListener{
	final MainActivity activity;
	DismissClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.popup.dismiss();
	}
}
