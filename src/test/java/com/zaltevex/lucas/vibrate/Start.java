/*
 * Launches MainActivity through Robolectric, as an app start would, and renders its decor view
 * into a bitmap using native graphics. The bitmap is then saved as a PNG under target. Pointing
 * ShadowLog.stream at standard output echoes the app's Log calls, so the run shows them.
 */
package com.zaltevex.lucas.vibrate;

import android.graphics.Bitmap;
import android.view.View;

import com.zaltevex.lucas.vibrate.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the host would: Robolectric creates MyApplication and the manifest's launcher,
 * MainActivity, and what the first screen shows is written to target/main-screen.png.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        // createBitmap throws when the width or height is 0. This line therefore relies on
        // setupActivity having already measured and laid out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream creates no directories, so target must already exist relative to the
        // working directory.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity started; first screen written to target/main-screen.png");
    }
}
