/*
 * Shows the activity_about layout with no title bar; a click on the view whose id is about_back
 * finishes the activity, and a click on any other view does nothing.
 */
package com.zaltevex.lucas.vibrate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zaltevex.lucas.vibrate.R;

/***
 * 使用须知
 */
public class AboutActivity extends Activity implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.about_back){
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform throws if a window feature is requested after content has been added, so
		// this call must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
	}
}
