/*
 * Handles clicks on MainActivity's level rows, lock and stop buttons and menu icon, dispatching on
 * the view id. A level row starts a repeating vibration and saves its id. Every click then
 * refreshes the level marker through showLevel.
 */
package com.zaltevex.lucas.vibrate.activity;

import android.view.View;

import com.zaltevex.lucas.vibrate.R;

final class LevelClickListener implements View.OnClickListener{
	final MainActivity activity;
	LevelClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.rel_level1:
			// Vibration errors are only logged, so the chosen level is still saved below.
			try {
				activity.vibrator.vibrate(activity.levelPattern1 , 0);// repeat the pattern until cancelled
			}catch(Exception e){
				e.printStackTrace();
			}
			activity.prefs.setClickId(v.getId());// setting level ,the main activity will display level by it
			break;
		case R.id.rel_level2:
			try {
				activity.vibrator.vibrate(activity.levelPattern2 , 0);
			}catch(Exception e){
				e.printStackTrace();
			}
			activity.prefs.setClickId(v.getId());
			break;
		case R.id.rel_level3:
			try {
				activity.vibrator.vibrate(activity.levelPattern3 , 0);
			}catch(Exception e){
				e.printStackTrace();
			}
			activity.prefs.setClickId(v.getId());
			break;
		case R.id.rel_level4:
			try {
				activity.vibrator.vibrate(activity.levelPattern4 , 0);
			}catch(Exception e){
				e.printStackTrace();
			}
			activity.prefs.setClickId(v.getId());
			break;
		case R.id.rel_level5:
			try {
				activity.vibrator.vibrate(activity.levelPattern5 , 0);
			}catch(Exception e){
				e.printStackTrace();
			}
			activity.prefs.setClickId(v.getId());
			break;
		case R.id.rel_close_screen:
			// Starts the countdown unless one is running; CountdownHandler reschedules itself each second.
			if(!activity.handler.hasMessages(0))activity.handler.sendEmptyMessage(0);
			break;
		case R.id.rel_stop:
			try {
				// Cancel stops the vibration but leaves the saved level as it was, so the marker
				// keeps showing it.
				activity.vibrator.cancel();
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.menu:
			activity.resideMenu.openMenu(0);
			break;
		}
		// For ids other than the five level rows, showLevel matches no case and leaves the markers
		// unchanged.
		activity.showLevel(v.getId());
	}
}
