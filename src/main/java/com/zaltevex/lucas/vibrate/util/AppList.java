/*
 * Finds launchable installed apps and starts them. isInstalled builds a list of every activity
 * that answers the main launcher intent, once per object, and then searches it by package name.
 * launchApp searches the same list, so it works only after isInstalled has filled it.
 */
package com.zaltevex.lucas.vibrate.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zaltevex.lucas.vibrate.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 抓取获得已经安装的应用信息
 */
public final class AppList {
	Context context = null;
	/**
	 * Separate AppList that getInstance creates lazily on this object; each AppInfo records it as
	 * its owner.
	 */
	AppList instance = null;
	ArrayList<AppInfo> apps = null;
	public AppList(Context context){
		this.context = context;
	}
	/**
	 * Returns a second AppList, created on the first call and owned by this one; RecommendActivity
	 * keeps that returned object.
	 */
	public final AppList getInstance(){
		if(instance==null){
			instance = new AppList(context);
		}
		return instance;
	}
	//--------------------------------------------------------------------------------
	/**
	 * 启动指定包名的应用
	 * @param packageName 目标应用包名
	 */
	public final void launchApp(String packageName){
		String activity = null;
		String matchedPackage = null;
		// If several launcher activities share the package, the last one in the list wins.
		for(int i=0;i<apps.size();i++){
			AppInfo info = apps.get(i);
			if(packageName.equals(info.packageName)){
				activity = info.activityName;
				matchedPackage = info.packageName;
			}
		}
		try {
			// With no match both names are null; the resulting exception is caught and only
			// logged.
			ComponentName cn = new ComponentName(matchedPackage , activity);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(cn);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//--------------------------------------------------------------------------------
	/**
	 * 判断是否安装了某个应用
	 * @param packageName 应用的包名
	 * @return 如果已经安装，返回true; 否则返回false;
	 */
	public final boolean isInstalled(String packageName){
		boolean isInstalled = false;
		if(instance==null){
			instance = new AppList(context);
		}
		if(apps==null){// excluding unlaunchable apps
			ArrayList<AppInfo> list = new ArrayList<AppInfo>();
			// Uses the Application's package manager, so MyApplication.onCreate must already have
			// run.
			PackageManager pm = MyApplication.getInstance().getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
			for(int i=0;i<infos.size();i++){
				ResolveInfo info = infos.get(i);
				AppInfo app = new AppInfo(instance);
				app.icon = info.loadIcon(pm);
				app.label = info.loadLabel(pm).toString();
				app.packageName = info.activityInfo.packageName;
				app.activityName =info.activityInfo.name;
				list.add(app);
			}
			apps = list;
		}
		for(int i=0;i<apps.size();i++){
			AppInfo info = apps.get(i);
			if(packageName.equals(info.packageName)){
				isInstalled = true;
			}
		}
		return isInstalled;
	}
}
