/*
 * Drives views through Activity.dispatchTouchEvent with synthetic events, so hit-testing,
 * interception and the window's own touch handling all run as they would for a finger. After every
 * event it drains the main looper, so anything a click or animation posted has run before the
 * caller asserts. menuItem builds on tap to open the side menu and pick an item from it.
 */
package com.zaltevex.lucas.vibrate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/** Sends touches through the activity's own dispatch, as a finger would. */
public final class Touch {
    public static void tap(Activity activity, View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // The location in the window plus half the view's size gives its centre in window
        // coordinates. For example, a 100x40 view at (20,300) is tapped at (70,320).
        float x = xy[0] + view.getWidth() / 2f;
        float y = xy[1] + view.getHeight() / 2f;
        send(activity, MotionEvent.ACTION_DOWN, x, y);
        send(activity, MotionEvent.ACTION_UP, x, y);
    }

    public static void send(Activity activity, int action, float x, float y) {
        // Down time and event time are both 0, so an UP follows its DOWN with no elapsed time and
        // is never treated as a long press.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        // Views post performClick when they receive UP rather than calling it directly, so idling
        // here is what runs the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the side menu with its button unless it is open, taps the item with that title and returns what it started. */
    public static Intent menuItem(Activity main, String title) {
        ViewGroup items = main.getWindow().getDecorView().findViewById(R.id.layout_left_menu);
        // isShown is false if the view or any of its ancestors is not visible, which covers a
        // closed menu whose container is GONE.
        if (!items.isShown()) {
            tap(main, main.findViewById(R.id.menu));
            // 500 ms lets the opening animation finish before any item is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                // Every item whose title matches is tapped, not only the first. If no title
                // matches, nothing is tapped and getNextStartedActivity returns null.
                tap(main, item);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }
}
