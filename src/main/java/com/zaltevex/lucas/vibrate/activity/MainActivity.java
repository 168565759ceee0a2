/*
 * Main screen: five level rows start looping vibration patterns, and a lock button runs a
 * three-second overlay countdown that then locks the device through device admin. A side menu
 * opens other screens and ad pages. Click handling and timing sit in helper classes
 * (LevelClickListener, CountdownHandler, DismissClickListener, MainMenuListener, PopAdTask), which
 * read and write this activity's package-private fields, so those fields are shared state. The
 * chosen level is stored in PrefStore and redrawn in onResume, where the Vibrator is fetched
 * again.
 */
package com.zaltevex.lucas.vibrate.activity;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevex.lucas.vibrate.R;
import com.zaltevex.lucas.vibrate.util.AdManager;
import com.zaltevex.lucas.vibrate.util.PrefStore;
import com.zaltevex.lucas.vibrate.lighting.LightingActivity;
import com.zaltevex.lucas.vibrate.receiver.LockScreenReceiver;
import com.zaltevex.lucas.vibrate.resideMenu.ResideMenu;
import com.zaltevex.lucas.vibrate.resideMenu.ResideMenuItem;
import com.zaltevex.lucas.vibrate.resideMenu.ResideMenuListener;
import com.zaltevex.lucas.vibrate.view.PopupDialog;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
	TextView countdownView;
	/**
	 * Seconds left before locking; CountdownHandler lowers it once per tick and lockScreen resets
	 * it to 3.
	 */
	int countdown = 3;
	Vibrator vibrator = null;
	/**
	 * Vibrator patterns alternate wait and vibrate times in milliseconds, starting with a wait;
	 * level 5 waits 30 ms, vibrates 500 ms, waits 30 ms and vibrates 500 ms, then repeats.
	 */
	long[] levelPattern1 = new long[]{50,50,50,50};
	long[] levelPattern2 = new long[]{100,100,100,100};
	long[] levelPattern3 = new long[]{100,150,100,150};
	long[] levelPattern4 = new long[]{50,150,50,150};
	long[] levelPattern5 = new long[]{30,500,30,500};
	//---------------------------------------------------
	DevicePolicyManager devicePolicy;
	/**
	 * Names LockScreenReceiver as the device-admin component; the admin check and the enable
	 * request both use it.
	 */
	ComponentName adminComponent;
	//---------------------------------------------------
	private WindowManager windowManager;
	//---------------------------------------------------
	private RelativeLayout level1Layout;
	private RelativeLayout level2Layout;
	private RelativeLayout level3Layout;
	private RelativeLayout level4Layout;
	private RelativeLayout level5Layout;
	private RelativeLayout closeScreenLayout;
	private RelativeLayout stopLayout;
	private ImageView level1Image;
	private ImageView level2Image;
	private ImageView level3Image;
	private ImageView level4Image;
	private ImageView level5Image;
	private ImageView menuButton;
	/**
	 * Rating popup, set in onClick and closed by DismissClickListener.
	 */
	PopupDialog popup;
	//---------------------------------------------------	
	/**
     * menu
     */
    ResideMenu resideMenu;
    private ResideMenuItem aboutItem;
    private ResideMenuItem rateItem;
    private ResideMenuItem discoverItem;
    private ResideMenuItem feedbackItem;
    private ResideMenuItem recommendItem;
    private ResideMenuItem lightingItem;
	/**
	 * Opened in onCreate; onResume reads it, so it has to be set before the first resume.
	 */
	PrefStore prefs = null;
	private boolean firstGuide = false;
	private long lastBackTime = 0;
	AdManager ads;
	//---------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before any click can reach CountdownHandler, which needs both once the countdown
		// ends.
		devicePolicy = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this , LockScreenReceiver.class);
		
		//-----------------------------------------------------------
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		windowManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
		//---------------------------------------------------
		level1Layout = (RelativeLayout)findViewById(R.id.rel_level1);
		level2Layout = (RelativeLayout)findViewById(R.id.rel_level2);
		level3Layout = (RelativeLayout)findViewById(R.id.rel_level3);
		level4Layout = (RelativeLayout)findViewById(R.id.rel_level4);
		level5Layout = (RelativeLayout)findViewById(R.id.rel_level5);
		// One shared LevelClickListener serves all rows and buttons and dispatches on the view id.
		level1Layout.setOnClickListener(levelListener);
		level2Layout.setOnClickListener(levelListener);
		level3Layout.setOnClickListener(levelListener);
		level4Layout.setOnClickListener(levelListener);
		level5Layout.setOnClickListener(levelListener);
		level1Image = (ImageView)findViewById(R.id.img_1);
		level2Image = (ImageView)findViewById(R.id.img_2);
		level3Image = (ImageView)findViewById(R.id.img_3);
		level4Image = (ImageView)findViewById(R.id.img_4);
		level5Image = (ImageView)findViewById(R.id.img_5);
		// Inflated without a parent because it is added below as its own overlay window, not as
		// part of the layout.
		countdownView = (TextView)LayoutInflater.from(MainActivity.this).inflate(R.layout.list_position, null);
		//---------------------------------------------------
		closeScreenLayout = (RelativeLayout)findViewById(R.id.rel_close_screen);
		closeScreenLayout.setOnClickListener(levelListener);
		stopLayout = (RelativeLayout)findViewById(R.id.rel_stop);
		stopLayout.setOnClickListener(levelListener);
		//---------------------------------------------------
		menuButton = (ImageView)findViewById(R.id.menu);
		menuButton.setOnClickListener(levelListener);
		//---------------------------------------------------
		WindowManager.LayoutParams lpt = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.TYPE_APPLICATION, 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		windowManager.addView(countdownView , lpt);
		countdownView.setVisibility(View.GONE);
		

        resideMenu = new ResideMenu(this);
        resideMenu.setBackgroundImage();
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setSmallScale();
        // With swipe disabled, the menu opens only from the menu icon through LevelClickListener.
        resideMenu.disableSwipe();
        //-------------------------------------------------------------
        aboutItem = new ResideMenuItem(this, R.drawable.about, "使用须知");
        rateItem = new ResideMenuItem(this, R.drawable.good, "给个好评");
        discoverItem = new ResideMenuItem(this, R.drawable.download, "发现应用");
        feedbackItem = new ResideMenuItem(this, R.drawable.advise, "意见反馈");
        recommendItem = new ResideMenuItem(this, R.drawable.recommand, "宝贝推荐");
        lightingItem = new ResideMenuItem(this, R.drawable.lighting, "快乐闪电");
        
        resideMenu.addMenuItem(lightingItem);
        // create reads the remote ad config into the static adStatus, which isEnabled needs before
        // this check.
        AdManager.create(this);
        // Ad-related items are added only when ads are enabled, but their click listeners are set
        // either way.
        if(AdManager.isEnabled()){
        	resideMenu.addMenuItem(discoverItem);
            resideMenu.addMenuItem(recommendItem);
        }
        resideMenu.addMenuItem(aboutItem);
        resideMenu.addMenuItem(rateItem);
        resideMenu.addMenuItem(feedbackItem);
        
        aboutItem.setOnClickListener(this);
        rateItem.setOnClickListener(this);
        discoverItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        recommendItem.setOnClickListener(this);
        lightingItem.setOnClickListener(this);
        
        ads =  AdManager.create(this);
		ads.showBannerAd();
		//-------------------------------------------------------------
        new Handler().postDelayed(new PopAdTask(this), 3000);//show popAd after 3 seconds
        //-------------------------------------------------------------
        if(prefs==null)prefs = PrefStore.open("vibrate-baby", this);
        firstGuide = prefs.getFlag("vibrate-first-guide");
        //-------------------------------------------------------------
	}
	//---------------------------------------------------
	/**
	 * 锁定屏幕
	 */
	final void lockScreen(){
		// Locks at once; one second later message 1 restarts vibration at the saved level, and the
		// counter is reset for the next use.
		devicePolicy.lockNow();
		handler.sendEmptyMessageDelayed(1, 1000);
		countdown = 3;//regain countdown
	}
	//---------------------------------------------------
	final void requestAdmin(){
		Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN , adminComponent);
		i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION
				, "亲要激活设备管理器后才能锁屏哦");
		startActivityForResult(i, 9999);
	}
	//---------------------------------------------------
	/**
	 * manage menu
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch event goes to resideMenu and its result is returned;
		// super.dispatchTouchEvent is not called here.
		return resideMenu.dispatchTouchEvent(ev);
	}
	//---------------------------------------------------
	Handler handler = new CountdownHandler(this);
	//---------------------------------------------------
	View.OnClickListener levelListener = new LevelClickListener(this);
	
	int currentLevel;
	
	/**
	 * Shows the marker image of the given level row and hides the other four; any other id,
	 * including 0, changes nothing.
	 */
	void showLevel(int id){
		switch(id){
		case R.id.rel_level1:
			level1Image.setVisibility(View.VISIBLE);
			level2Image.setVisibility(View.INVISIBLE);
			level3Image.setVisibility(View.INVISIBLE);
			level4Image.setVisibility(View.INVISIBLE);
			level5Image.setVisibility(View.INVISIBLE);
			break;
		case R.id.rel_level2:
			level2Image.setVisibility(View.VISIBLE);
			level1Image.setVisibility(View.INVISIBLE);
			level3Image.setVisibility(View.INVISIBLE);
			level4Image.setVisibility(View.INVISIBLE);
			level5Image.setVisibility(View.INVISIBLE);
			break;
		case R.id.rel_level3:
			level3Image.setVisibility(View.VISIBLE);
			level2Image.setVisibility(View.INVISIBLE);
			level1Image.setVisibility(View.INVISIBLE);
			level4Image.setVisibility(View.INVISIBLE);
			level5Image.setVisibility(View.INVISIBLE);
			break;
		case R.id.rel_level4:
			level4Image.setVisibility(View.VISIBLE);
			level2Image.setVisibility(View.INVISIBLE);
			level3Image.setVisibility(View.INVISIBLE);
			level1Image.setVisibility(View.INVISIBLE);
			level5Image.setVisibility(View.INVISIBLE);
			break;
		case R.id.rel_level5:
			level5Image.setVisibility(View.VISIBLE);
			level2Image.setVisibility(View.INVISIBLE);
			level3Image.setVisibility(View.INVISIBLE);
			level4Image.setVisibility(View.INVISIBLE);
			level1Image.setVisibility(View.INVISIBLE);
			break;
		}
	}
	//---------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data) {
		try {
			// Request 9999 is the admin request; locking is tried whatever the result, and a
			// refusal shows up as a SecurityException that is only logged.
			if(requestCode==9999){
				lockScreen();
			}else{
				requestAdmin();
			}
		}catch(SecurityException e){
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//---------------------------------------------------
	@Override
	protected void onStop() {
		super.onStop();
	}
	//---------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();
		// Cancelling the old Vibrator and fetching a new one on every resume stops any running
		// pattern when the user returns.
		if(vibrator!=null){
			try {
				vibrator.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			vibrator=null;
		}
		vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
		// Redraws the saved level's marker; with no saved level (0), showLevel leaves the markers
		// as laid out.
		showLevel(prefs.getClickId());
	}
	//---------------------------------------------------
	@Override
	protected void onPause() {
		super.onPause();
	}
	//---------------------------------------------------
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The overlay was added to the window manager directly, so it has to be removed here by
		// hand.
		windowManager.removeView(countdownView);// the countdown window goes with the activity
		try {
			vibrator.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//---------------------------------------------------
	@Override
	public void onBackPressed() {
		// A press more than 2000 ms after the last one, or the first press, only shows a toast;
		// presses at 0 and 1500 ms exit, while at 0 and 2500 ms the second press shows the toast
		// again.
		if(System.currentTimeMillis() - lastBackTime > 2000){
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		}else{
			// Above Eclair MR1 it goes to the home screen and ends the process; on older systems
			// it calls restartPackage instead.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1){
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				System.exit(0);
			}else{
				ActivityManager mg = (ActivityManager)  getSystemService(Context.ACTIVITY_SERVICE);
				mg.restartPackage(getPackageName());
			}
		}
	}
	//---------------------------------------------------
	@Override
	public void onClick(View v) {
		if(v==lightingItem){
			startActivity(new Intent(MainActivity.this , LightingActivity.class));
		}else if(v==aboutItem){
			startActivity(new Intent(MainActivity.this , AboutActivity.class));
        }else if(v==rateItem){
        	// The popup is kept so DismissClickListener can dismiss it.
        	popup = PopupDialog.show(this, dismissListener);
        }else if(v==discoverItem){
        	
        	// Each ad action makes a new AdManager, which reads adStatus from the config again.
        	AdManager.create(this).showOffers();
        }else if(v==feedbackItem){
        	AdManager.create(this).showFeedback();
        }else if(v==recommendItem){
        	AdManager.create(this).showMoreAds();
        }
	}
	//---------------------------------------------------
	private ResideMenuListener menuListener = new MainMenuListener(this);
	//---------------------------------------------------
	private View.OnClickListener dismissListener = new DismissClickListener(this);
}
