/*
 * Runnable posted from MainActivity.onCreate that shows a pop-up ad through the activity's
 * AdManager.
 */
package com.zaltevex.lucas.vibrate.activity;

final class PopAdTask implements Runnable{
	final MainActivity activity;
	PopAdTask(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.ads.showPopAd();
	}	
}
