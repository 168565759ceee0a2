/*
 * Stand-in for the ad network's SDK (cn.waps), which no registry serves. It shows no ads: each call
 * leaves one log line (tag AppConnect) naming the call and the activity, and getConfig answers from
 * the Java system property of that key, else the caller's default.
 */
package cn.waps;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

public final class AppConnect {
	private static final String TAG = "AppConnect";
	private static final AppConnect instance = new AppConnect();

	public static AppConnect getInstance(Activity activity){
		return instance;
	}

	public String getConfig(String key, String defaultValue){
		return System.getProperty(key, defaultValue);
	}

	private void log(String call, Activity activity){
		Log.i(TAG, call + " " + activity.getClass().getSimpleName());
	}

	public void showBannerAd(Activity activity, LinearLayout layout){
		log("showBannerAd", activity);
	}

	public void initPopAd(Activity activity){
		log("initPopAd", activity);
	}

	public void showPopAd(Activity activity){
		log("showPopAd", activity);
	}

	public void showOffers(Activity activity){
		log("showOffers", activity);
	}

	public void showMore(Activity activity){
		log("showMore", activity);
	}

	public void showFeedback(Activity activity){
		log("showFeedback", activity);
	}
}
