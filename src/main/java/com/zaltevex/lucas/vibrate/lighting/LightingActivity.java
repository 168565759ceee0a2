/*
 * Hosts the activity_lighting layout in a window with no title bar and no status bar. The layout's
 * views do all the drawing and touch handling, since onCreate sets up nothing else.
 */
package com.zaltevex.lucas.vibrate.lighting;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zaltevex.lucas.vibrate.R;

/**
 * 快乐闪电: full screen CustomSurfaceView, which draws bolts where the fingers touch.
 */
public class LightingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same constant is passed as both value and mask, so only the fullscreen bit changes
        // and every other window flag keeps its value.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lighting);
    }
}
