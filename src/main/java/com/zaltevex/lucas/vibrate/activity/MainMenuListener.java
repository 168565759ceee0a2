/*
 * Empty ResideMenuListener for MainActivity's side menu; it only holds a reference to the
 * activity.
 */
package com.zaltevex.lucas.vibrate.activity;

import com.zaltevex.lucas.vibrate.resideMenu.ResideMenuListener;

/***
 * 左右侧滑菜单的监听事件
 */
final class MainMenuListener implements ResideMenuListener{
	final MainActivity activity;
	MainMenuListener(MainActivity activity){
		this.activity = activity;
	}
}
