/*
 * Thin wrapper over a private SharedPreferences file that holds the selected level's view id and
 * boolean flags.
 */
package com.zaltevex.lucas.vibrate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通过SharedPreference 进行持久化
 */
public final class PrefStore {
	private SharedPreferences prefs;
	private PrefStore(String name , Context context){
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public static PrefStore open(String name,Context context){
		return new PrefStore(name , context);
	}
	//--------------------------------------------------------------------------------
	public final int getClickId(){
		// Returns 0 when no level has been saved, which matches no level row.
		return prefs.getInt("vibrate-click-id", 0);
	}
	
	public final boolean setClickId(int id){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("vibrate-click-id", id);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	//--------------------------------------------------------------------------------
	public final boolean getFlag(String key){
		// A missing key reads as false.
		return prefs.getBoolean(key, false);
	}
}
