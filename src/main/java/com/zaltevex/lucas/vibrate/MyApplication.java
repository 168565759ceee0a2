/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context,
 * such as AppList, can reach a package manager.
 */
package com.zaltevex.lucas.vibrate;

import android.app.Application;

public class MyApplication extends Application {
	private static MyApplication instance = null;
	
	public static MyApplication getInstance(){
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
	/***********************************************************
	 * 此接口在大多数的android系统上不会被调用，最可能是因为终止进程的机制不同。请不要依赖于此来保存重要数据
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
}
