/*
 * Wraps the AppConnect ad SDK for one activity. Each construction reads the remote config value
 * for vibrate_key into the shared static adStatus, with close as the default. Every method except
 * showFeedback shows something only when that value equals open, and pop-up ads and the more-apps
 * page also need an active Wi-Fi connection.
 */
package com.zaltevex.lucas.vibrate.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import cn.waps.AppConnect;

import com.zaltevex.lucas.vibrate.R;

/***
 * 广告管理类
 * <p>
 * 分量墙可以全局控制一处关闭,config设置<br/>
 * key:vibrate_key,<br/>
 * value:close不显示广告；open：显示广告
 */
public final class AdManager {
	public static String configKey = "vibrate_key";
	public static String openValue = "open";
	/**
	 * Static and rewritten by every create call, so isEnabled reflects the latest config read; it
	 * stays null until the first create.
	 */
	public static String adStatus = null;
	//-----------------------------------------------------
	private Activity activity = null;
	private AppConnect appConnect = null;
	//-----------------------------------------------------
	private AdManager(Activity activity){
		this.activity = activity;
		appConnect = AppConnect.getInstance(this.activity);
		adStatus = appConnect.getConfig(configKey , "close");//default not showing
	}
	//--------------------------------------------------------------------------------
	public static AdManager create(Activity act){
		return new AdManager(act);
	}
	//--------------------------------------------------------------------------------
	public static boolean isEnabled(){
		return adStatus.equals(openValue);
	}
	// Advertisements	---------------------------------------------------------------------------
    private boolean isWifiConnected() {
    	ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo info = manager.getActiveNetworkInfo();
    	if(info!=null&&info.getType() == ConnectivityManager.TYPE_WIFI){
    		return true;
    	}
    	return false;
	}
    /**
     *  宝贝推荐
     */
    public final void showMoreAds(){
    	if(adStatus.equals(openValue)){
    		if(isWifiConnected()){
    			appConnect.showMore(activity);
    		}
    	}
    }
    //--------------------------------------------------------------------------------
    /**
     * 显示广告条
     */
    public final void showBannerAd(){
		if(adStatus.equals(openValue)){
			// Expects the current layout to contain a LinearLayout with id AdLinearLayout to hold
			// the banner.
			LinearLayout adlayout = (LinearLayout) activity.findViewById(R.id.AdLinearLayout);
			appConnect.showBannerAd(activity, adlayout);
		}
	}
    //--------------------------------------------------------------------------------
    /**
     * 显示插播广告
     */
    public final void showPopAd(){
    	if(adStatus.equals(openValue)){
    		if(isWifiConnected()){
    			appConnect.initPopAd(activity);
    			appConnect.showPopAd(activity);
    		}
    	}
    }
    //--------------------------------------------------------------------------------
    /**
     * 应用推荐
     */
    public final void showOffers(){
    	if(adStatus.equals(openValue)){
    		appConnect.showOffers(activity);
    	}
    }
    //--------------------------------------------------------------------------------
    /**
     * 反馈页面
     */
    public final void showFeedback(){
    	// Shown regardless of adStatus, so feedback works even with ads closed.
    	appConnect.showFeedback(activity);
    }
}
