/*
 * Plain record of one launcher entry (icon, label, package and activity class), filled in by
 * AppList.isInstalled.
 */
package com.zaltevex.lucas.vibrate.util;

import android.graphics.drawable.Drawable;

/**
 * 应用程序信息类
 */
public final class AppInfo {
	Drawable icon;
	String label;
	String packageName;
	String activityName;
	
	//---------------------------------
	final AppList owner;
	
	public AppInfo(AppList owner){
		this.owner = owner;
	}
}
