/*
 * Screen that recommends another app: its row launches that app when a launcher entry exists for
 * the package, or else opens the app's store page. The back button finishes the screen.
 */
package com.zaltevex.lucas.vibrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.zaltevex.lucas.vibrate.R;
import com.zaltevex.lucas.vibrate.util.AdManager;
import com.zaltevex.lucas.vibrate.util.AppList;

/***
 * 推荐其他好用的应用
 */
public class RecommendActivity extends Activity implements View.OnClickListener{
	private AppList appList;
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.about_back){
			finish();
		}else if(v.getId()==R.id.rel_walk){
			// isInstalled has to run first, because it fills the app list that launchApp searches.
			if(appList.isInstalled("org.example.pedometer")){
				appList.launchApp("org.example.pedometer");
			}else{
				// A market: URI opens whichever store app handles it; with none installed,
				// startActivity throws and a toast says no market is installed.
				try {//open market details
					Uri uri = Uri.parse("market://details?id="+"org.example.pedometer");
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				}catch(Exception e){
					Toast.makeText(RecommendActivity.this, "亲,还没有安装任何市场哦", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appList = new AppList(this).getInstance();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend);
		AdManager.create(this).showBannerAd();
	}
}
