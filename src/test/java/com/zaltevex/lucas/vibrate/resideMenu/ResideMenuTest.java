/*
 * Tests the side menu that wraps MainActivity's content. The X scale of contentView shows the
 * menu's state: 1 when closed, 0.6 when open. Gestures are sent through the activity as complete
 * DOWN, MOVE and UP sequences at height 200, and the looper then idles 500 ms so the settle
 * animation finishes. The cases cover the button and a closing tap, the drag thresholds, ignored
 * drags, the item list with ads closed, and the battery text.
 */
package com.zaltevex.lucas.vibrate.resideMenu;

import static com.zaltevex.lucas.vibrate.Touch.send;
import static com.zaltevex.lucas.vibrate.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.zaltevex.lucas.vibrate.R;
import com.zaltevex.lucas.vibrate.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResideMenuTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    /**
     * The cast assumes the menu is the decor view's first child; any other view there would throw
     * ClassCastException.
     */
    private final ResideMenu menu = (ResideMenu) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
    private final View leftMenu = menu.findViewById(R.id.rl_left_menu);

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private float scale() {
        return ViewHelper.getScaleX(menu.contentView);
    }

    /** Down at x, moves to each x in turn, then up, all at one height unless dy is given. */
    private void drag(float dy, float... xs) {
        // Only xs[0] receives the down. Every move and the up are shifted by dy, so a nonzero dy
        // is a vertical offset from where the drag started.
        send(activity, MotionEvent.ACTION_DOWN, xs[0], 200);
        for (int i = 1; i < xs.length; i++) {
            send(activity, MotionEvent.ACTION_MOVE, xs[i], 200 + dy);
        }
        send(activity, MotionEvent.ACTION_UP, xs[xs.length - 1], 200 + dy);
        settle();
    }

    private void openByButton() {
        tap(activity, activity.findViewById(R.id.menu));
        settle();
    }

    @Test
    public void menuButtonOpensAndATapOnTheContentCloses() {
        assertEquals(View.GONE, leftMenu.getVisibility());
        openByButton();
        assertTrue(menu.isMenuOpened());
        assertEquals(0.6f, scale(), 0.001f);
        assertEquals(View.VISIBLE, leftMenu.getVisibility());
        assertEquals(1f, leftMenu.getAlpha(), 0.001f);

        // The tap at (300,200) is meant to land on the shrunk content rather than on the menu
        // items, and a tap there closes the menu.
        send(activity, MotionEvent.ACTION_DOWN, 300, 200);
        send(activity, MotionEvent.ACTION_UP, 300, 200);
        settle();
        assertFalse(menu.isMenuOpened());
        assertEquals(1f, scale(), 0.001f);
        assertEquals(View.GONE, leftMenu.getVisibility());
    }

    @Test
    public void closedAdConfigLeavesOutTheAdItems() {
        ViewGroup items = menu.findViewById(R.id.layout_left_menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("快乐闪电", "使用须知", "给个好评", "意见反馈"), titles);
    }

    @Test
    public void dragOpensBelowTheOpenThresholdOnly() {
        // The down at 10 and the first move to 70 only get past the slop, and the scale is counted
        // from 70. The move to 80 adds 10, while 130 adds 60: 1 - 60/320*0.75 = 0.859, which is
        // below 0.94, so the menu opens and settles at 0.6.
        drag(0, 10, 70, 80);   // scale 1 - 10/320 * 0.75 = 0.977: not below 0.94
        assertFalse(menu.isMenuOpened());
        assertEquals(1f, scale(), 0.001f);

        drag(0, 10, 70, 130);  // scale 0.859
        assertTrue(menu.isMenuOpened());
        assertEquals(0.6f, scale(), 0.001f);
    }

    @Test
    public void dragClosesAboveTheCloseThresholdOnly() {
        openByButton();
        drag(0, 100, 160, 180); // scale 0.6 - 20/320 * 0.75 = 0.553: not above 0.56
        assertTrue(menu.isMenuOpened());

        // From open, the move from 140 to 120 is a leftward 20, which raises the scale to 0.6 +
        // 20/320*0.75 = 0.647. That is above 0.56, so the menu closes and settles back to 1.
        drag(0, 200, 140, 120); // scale 0.647
        assertFalse(menu.isMenuOpened());
        assertEquals(1f, scale(), 0.001f);
    }

    @Test
    public void verticalMovesAndTheRightSideAreIgnored() {
        // Every move sits 30 px below the down, so the drag counts as vertical and is ignored,
        // even though 70 to 200 is 130 px of horizontal travel.
        drag(30, 10, 70, 200);
        assertFalse(menu.isMenuOpened());
        assertEquals(1f, scale(), 0.001f);

        // A leftward drag from 300 to 100 on a closed menu leaves it closed, with the scale
        // unchanged at 1.
        drag(0, 300, 240, 100);
        assertFalse(menu.isMenuOpened());
        assertEquals(1f, scale(), 0.001f);

        // Right past the slop, then back and lifted further left: the right side settles closed.
        send(activity, MotionEvent.ACTION_DOWN, 10, 200);
        send(activity, MotionEvent.ACTION_MOVE, 70, 200);
        send(activity, MotionEvent.ACTION_MOVE, 40, 200);
        send(activity, MotionEvent.ACTION_UP, 20, 200);
        settle();
        assertFalse(menu.isMenuOpened());
    }

    @Test
    public void batteryBroadcastShowsTemperatureAndLevel() {
        // temperature arrives in tenths of a degree, so 312 is shown as 31.2, and level 80 is
        // shown as 80%.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("temperature", 312).putExtra("level", 80));
        // The broadcast reaches its receiver through the main looper, so the looper must idle
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("电池温度:31.2℃\n电量:80%",
                ((TextView) menu.findViewById(R.id.tv_battery_temp)).getText().toString());
    }
}
