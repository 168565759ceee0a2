/*
 * Runs the lock countdown and the vibration after locking on MainActivity's handler, reading and
 * writing the activity's package-private fields directly. Message 0 shows the counter and lowers
 * it once a second, then locks the device if device admin is active or asks for admin if not.
 * Message 1 restarts the vibration pattern of the saved level.
 */
package com.zaltevex.lucas.vibrate.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.zaltevex.lucas.vibrate.R;

final class CountdownHandler extends Handler{
	final MainActivity activity;
	CountdownHandler(MainActivity activity){
		this.activity = activity;
	}
	@Override 
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 0:
			try {
				if(activity.vibrator!=null){
					activity.vibrator.cancel();
					activity.vibrator=null;
				}
				// Cancelling and fetching the Vibrator again on every tick stops any running
				// pattern while the countdown runs.
				activity.vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
				// Example: starting from 3, the ticks show 2, 1 and 0 a second apart, and the
				// fourth message reaches this branch.
				if(activity.countdown==0){// stop
					activity.countdownView.setVisibility(View.GONE);
					try {
						boolean active = activity.devicePolicy.isAdminActive(activity.adminComponent);
						if(active){
							KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
							KeyguardManager.KeyguardLock kl  = km.newKeyguardLock(activity.getPackageName());
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
								if(kl!=null)kl.disableKeyguard();
								activity.lockScreen();
								if(kl!=null)kl.reenableKeyguard();
							}else{
								activity.lockScreen();
							}
						}else{
							activity.requestAdmin();
						}
					}catch(SecurityException e){
						Toast.makeText(activity, "请在设置-安全和隐私-设备管理器-手动激活锁屏功能", Toast.LENGTH_LONG).show();
					}
				}else{
					if(activity.countdownView.getVisibility()==View.GONE||activity.countdownView.getVisibility()==View.INVISIBLE){
						activity.countdownView.setVisibility(View.VISIBLE);
					}
					if(activity.countdown>=0){
						activity.countdown--;
						activity.countdownView.setText(String.valueOf(activity.countdown));
						// Each tick schedules the next one, so a click only has to send the first
						// message.
						activity.handler.sendEmptyMessageDelayed(0, 1000);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 1:
			// restart vibration with the saved level after locking
			try{
				// Any saved id that is not a level row, including PrefStore's default 0, falls
				// back to level 3's pattern.
				activity.currentLevel = activity.prefs.getClickId();
				long[] p = null;
				switch(activity.currentLevel){
				case R.id.rel_level1:
					p = activity.levelPattern1;
					break;
				case R.id.rel_level2:
					p = activity.levelPattern2;
					break;
				case R.id.rel_level3:
					p = activity.levelPattern3;
					break;
				case R.id.rel_level4:
					p = activity.levelPattern4;
					break;
				case R.id.rel_level5:
					p = activity.levelPattern5;
					break;
				default:
					p = activity.levelPattern3;
					break;
				}
				activity.vibrator.vibrate(p , 0);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		}
	}
}
