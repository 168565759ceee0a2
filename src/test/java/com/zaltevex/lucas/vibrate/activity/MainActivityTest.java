/*
 * Robolectric tests of the main screen. Each test gets a fresh MainActivity set up to resumed,
 * plus a ShadowVibrator that records the last pattern and repeat requested. Taps go through Touch,
 * so the screen's own click handling runs. The tests cover the level buttons, stop, the lock
 * countdown with and without device admin, the receiver's force-lock policy and the first back
 * press.
 */
package com.zaltevex.lucas.vibrate.activity;

import static com.zaltevex.lucas.vibrate.Touch.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.zaltevex.lucas.vibrate.MyApplication;
import com.zaltevex.lucas.vibrate.R;
import com.zaltevex.lucas.vibrate.receiver.LockScreenReceiver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new instance for each test method, so these initialisers give every test its
     * own activity, and no state carries over between tests.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
    /**
     * There is one marker image per level. assertMarker expects exactly the given marker to be
     * VISIBLE and every other one INVISIBLE, not GONE.
     */
    private final int[] markers = {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5};

    private void assertMarker(int shown) {
        for (int marker : markers) {
            assertEquals(marker == shown ? View.VISIBLE : View.INVISIBLE,
                    activity.findViewById(marker).getVisibility());
        }
    }

    /**
     * Advances the paused main looper one second at a time, running every task that comes due
     * within each step.
     */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private boolean locked() {
        return activity.getSystemService(KeyguardManager.class).isKeyguardLocked();
    }

    @Test
    public void startsThroughTheManifest() {
        // The same object must come back from both calls, which shows that the application class
        // named in the manifest was created.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        for (int id : new int[]{R.id.rel_level1, R.id.rel_level2, R.id.rel_level3, R.id.rel_level4,
                R.id.rel_level5, R.id.rel_close_screen, R.id.rel_stop, R.id.menu, R.id.AdLinearLayout}) {
            assertNotNull(activity.findViewById(id));
        }
        // The countdown view is already attached to a parent but stays GONE until a lock is
        // requested.
        assertEquals(View.GONE, activity.countdownView.getVisibility());
        assertNotNull(activity.countdownView.getParent());
    }

    @Test
    public void levelVibratesItsPatternSavesItAndShowsOnlyItsMarker() {
        tap(activity, activity.findViewById(R.id.rel_level4));
        assertArrayEquals(activity.levelPattern4, vibrator.getPattern());
        // A repeat value of 0 makes the pattern loop from index 0 until it is cancelled; -1 would
        // play it only once.
        assertEquals(0, vibrator.getRepeat());
        // The id stored under vibrate-click-id in the vibrate-baby preferences is the tapped
        // button's own view id. 0 is the default returned when nothing has been saved.
        assertEquals(R.id.rel_level4,
                activity.getSharedPreferences("vibrate-baby", 0).getInt("vibrate-click-id", 0));
        assertMarker(R.id.img_4);

        tap(activity, activity.findViewById(R.id.rel_level1));
        assertArrayEquals(activity.levelPattern1, vibrator.getPattern());
        assertMarker(R.id.img_1);
    }

    @Test
    public void savedLevelMarkerShowsOnResume() {
        // commit writes synchronously, so the second activity reads the value when it resumes.
        activity.getSharedPreferences("vibrate-baby", 0).edit().putInt("vibrate-click-id", R.id.rel_level2).commit();
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_2).getVisibility());
    }

    @Test
    public void stopCancelsAndKeepsTheLevel() {
        tap(activity, activity.findViewById(R.id.rel_level5));
        assertTrue(vibrator.isVibrating());
        tap(activity, activity.findViewById(R.id.rel_stop));
        assertFalse(vibrator.isVibrating());
        // Stop only cancels the vibration: the stored level id and its marker stay unchanged.
        assertEquals(R.id.rel_level5, activity.prefs.getClickId());
        assertMarker(R.id.img_5);
    }

    @Test
    public void lockCountsDownLocksAndResumesTheSavedLevel() {
        // Without an active admin the lock path requests one instead of locking, so the shadow is
        // made to report adminComponent as active first.
        shadowOf(activity.devicePolicy).setActiveAdmin(activity.adminComponent);
        tap(activity, activity.findViewById(R.id.rel_level2));
        tap(activity, activity.findViewById(R.id.rel_close_screen));
        // If the second tap restarted or doubled the countdown, the shown sequence and the lock
        // timing checked below would not match.
        tap(activity, activity.findViewById(R.id.rel_close_screen)); // a second tap starts no second countdown
        assertFalse(vibrator.isVibrating());
        // The view shows 2, 1 and then 0 at one-second steps and stays unlocked through 0. The
        // lock therefore lands after the third second, with no vibration at any point.
        for (String shown : new String[]{"2", "1", "0"}) {
            assertEquals(View.VISIBLE, activity.countdownView.getVisibility());
            assertEquals(shown, activity.countdownView.getText().toString());
            assertFalse(locked());
            seconds(1);
        }
        assertEquals(View.GONE, activity.countdownView.getVisibility());
        assertTrue(locked());
        assertFalse(vibrator.isVibrating());
        // One second after the lock, the saved level's pattern (level 2 here) plays again and
        // loops from index 0.
        seconds(1);
        assertArrayEquals(activity.levelPattern2, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
        // The counter is back at 3, so the next lock counts down from the same start.
        assertEquals(3, activity.countdown);
    }

    @Test
    public void lockWithoutAdminRequestsItAndItsResultLocksAtLevelThree() {
        // No admin is active and no level has been tapped. After the three-second countdown the
        // activity asks for device admin instead of locking.
        tap(activity, activity.findViewById(R.id.rel_close_screen));
        seconds(3);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(new ComponentName(activity, LockScreenReceiver.class),
                request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // The result below is delivered for this same request, with this request code.
        assertEquals(9999, request.requestCode);
        assertFalse(locked());

        // Admin is marked active in the shadow before RESULT_OK is delivered, and the test expects
        // the result then to lock the screen at once.
        shadowOf(activity.devicePolicy).setActiveAdmin(activity.adminComponent);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(locked());
        seconds(1);
        // No level was ever tapped, so level 3's pattern is the one that resumes after the lock.
        assertArrayEquals(activity.levelPattern3, vibrator.getPattern());
    }

    @Test
    public void receiverIsADeviceAdminThatForcesLock() throws Exception {
        ResolveInfo resolve = new ResolveInfo();
        // DeviceAdminInfo parses the receiver's device-admin meta-data, so GET_META_DATA is
        // required. Its constructor throws if that meta-data or its policy resource is missing.
        resolve.activityInfo = activity.getPackageManager()
                .getReceiverInfo(activity.adminComponent, PackageManager.GET_META_DATA);
        assertTrue(new DeviceAdminInfo(activity, resolve).usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
    }

    @Test
    public void firstBackAsksForASecond() {
        // A full press is sent, down then up, so the check holds whichever phase of the key the
        // activity reacts to.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // A single press only shows the toast; the activity stays open.
        assertFalse(activity.isFinishing());
    }
}
