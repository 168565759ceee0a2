/*
 * Reaches each side-menu screen from a real MainActivity through Touch.menuItem and checks it. The
 * lighting test builds LightingActivity from the started intent, reaches its view through
 * CustomSurfaceView.instance and its SoundPool through a recording shadow, then sends
 * multi-pointer events straight to the view. The other tests draw a bolt into a bitmap, finish the
 * about screen and drive the rate dialog that MainActivity keeps in popup.
 */
package com.zaltevex.lucas.vibrate.activity;

import static com.zaltevex.lucas.vibrate.Touch.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.zaltevex.lucas.vibrate.R;
import com.zaltevex.lucas.vibrate.lighting.CustomSurfaceView;
import com.zaltevex.lucas.vibrate.lighting.LightingActivity;
import com.zaltevex.lucas.vibrate.lighting.LightningBoltRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** The screens that MainActivity's side menu opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    private static void touch(View view, int action, float... xy) {
        // xy holds one x,y pair per pointer, so a trailing odd value is ignored. Pointer ids are
        // 0, 1 and so on, in pair order.
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The event goes to the view directly, skipping the activity. The trailing arguments set
        // metaState, buttonState, deviceId, edgeFlags, source and flags to 0, and both precisions
        // to 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** SoundPool's stop is native; this shadow records the streams that it is asked to stop. */
    @Implements(SoundPool.class)
    public static class StopRecordingSoundPool extends ShadowSoundPool {
        /**
         * Holds the ids in the order stop was called, keeping repeats, so two stops of the same
         * stream both show up.
         */
        final List<Integer> stopped = new ArrayList<>();

        @Implementation
        protected void stop(int streamId) {
            stopped.add(streamId);
        }
    }

    @Test
    @Config(shadows = StopRecordingSoundPool.class)
    public void lightingVibratesAndLoopsTheZapWhileAFingerIsDown() {
        Intent intent = menuItem(main, "快乐闪电");
        Activity lighting = Robolectric.buildActivity(LightingActivity.class, intent).setup().get();
        // A static field is the only way shown here to reach the inflated view. Checking its
        // context ties it to this activity rather than to one left over from an earlier test.
        CustomSurfaceView view = CustomSurfaceView.instance;
        assertSame(lighting, view.getContext());
        ShadowVibrator vibrator = shadowOf(lighting.getSystemService(Vibrator.class));
        // soundPool is read by reflection. Shadow.extract returns the recording shadow only
        // because the Config on this test installs it for SoundPool.
        StopRecordingSoundPool sound = Shadow.extract(ReflectionHelpers.getField(view, "soundPool"));

        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // A finger going down vibrates once for 100 ms. The zapp sound plays with loop -1, which
        // SoundPool treats as looping forever.
        assertEquals(100, vibrator.getMilliseconds());
        assertTrue(vibrator.isVibrating());
        assertEquals(-1, sound.getResourcePlaybacks(R.raw.zapp).get(0).loop);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_CANCEL, 100, 100); // a cancelled touch stops the loop too
        // Both the UP and the CANCEL stopped stream 1, so each way a touch can end stops the loop
        // once.
        assertEquals(Arrays.asList(1, 1), sound.stopped);
        // Cancelling clears the vibrating state, so the next assert can only pass if the second
        // finger starts a new vibration.
        lighting.getSystemService(Vibrator.class).cancel();

        // The pointer index 1, shifted into the action's index bits, marks a second finger landing
        // at (200,300) while the first is at (10,10).
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 200, 300);
        assertTrue(vibrator.isVibrating());
        assertEquals(2, sound.getResourcePlaybacks(R.raw.zapp).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boltJoinsItsEnds() {
        // ARGB_8888 starts fully transparent, and only the native graphics mode set on this test
        // really draws pixels, so any drawn point has non-zero alpha.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new LightningBoltRenderer().drawBolt(20, 20, 180, 180, 39, new Canvas(bitmap));
        // Only the two end points are checked: a non-zero alpha at each shows the bolt reaches
        // both ends, whatever path it takes in between.
        assertNotEquals(0, Color.alpha(bitmap.getPixel(20, 20)));
        assertNotEquals(0, Color.alpha(bitmap.getPixel(180, 180)));
    }

    @Test
    public void aboutShowsTheNoteAndBackFinishes() {
        Activity about = Robolectric.buildActivity(AboutActivity.class, menuItem(main, "使用须知")).setup().get();
        View back = about.findViewById(R.id.about_back);
        // performClick calls the click listener directly, with no touch involved.
        back.performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void rateOpensTheMarketPageOrIsDismissed() {
        // The rate item starts no activity, so menuItem returns null; it shows a dialog instead.
        assertEquals(null, menuItem(main, "给个好评"));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertSame(main.popup, popup);
        assertTrue(popup.isShowing());

        popup.findViewById(R.id.popup_rate).performClick();
        // The market link carries the app's own package id.
        assertEquals("market://details?id=com.zaltevex.lucas.vibrate",
                shadowOf(main).getNextStartedActivity().getDataString());

        popup.findViewById(R.id.popup_cancel).performClick();
        // The cancel button runs the listener that MainActivity passed to PopupDialog.show, and
        // the test expects that listener to dismiss the dialog.
        assertFalse(popup.isShowing());
    }
}
