/*
 * Tests the recommend screen. Its back view finishes the activity. The walk item launches an
 * installed pedometer's launcher activity, or else opens that package's market page, and shows a
 * toast when nothing can open the page. walk taps the item and returns the intent the activity
 * started, or null if it started none.
 */
package com.zaltevex.lucas.vibrate.activity;

import static com.zaltevex.lucas.vibrate.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltevex.lucas.vibrate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    private final RecommendActivity activity = Robolectric.setupActivity(RecommendActivity.class);

    private Intent walk() {
        tap(activity, activity.findViewById(R.id.rel_walk));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backFinishes() {
        tap(activity, activity.findViewById(R.id.about_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installedPedometerIsLaunched() {
        // This is the package the activity looks for. Registering a MAIN/LAUNCHER filter for it in
        // the shadow PackageManager makes it appear installed.
        ComponentName pedometer = new ComponentName("org.example.pedometer", "org.example.pedometer.Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(pedometer);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(pedometer, launcher);
        assertEquals(pedometer, walk().getComponent());
    }

    @Test
    public void missingPedometerOpensItsMarketPage() {
        // With nothing installed, the market URI for that same package is started instead.
        assertEquals("market://details?id=org.example.pedometer", walk().getDataString());
    }

    @Test
    public void withoutAMarketAppAToastSaysSo() {
        // With activity checking on, startActivity throws ActivityNotFoundException when no
        // registered activity resolves the intent, as on a device with no market app.
        shadowOf(activity.getApplication()).checkActivities(true);
        walk();
        assertEquals("亲,还没有安装任何市场哦", ShadowToast.getTextOfLatestToast());
    }
}
