/*
 * Single-child container that holds the activity's original content inside the side menu. When
 * interception is on, it takes every touch from the content, so its own click listener handles
 * taps instead. Measuring and layout make the child fill this view exactly. setContentView must
 * run before the first measure or layout, because both use the child without a null check.
 */
package com.zaltevex.lucas.vibrate.resideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包裹主Activity内容的容器，菜单打开时可拦截触摸事件
 *
 */
class TouchDisableView extends ViewGroup {

    /*
     * 是否拦截触摸事件，菜单打开时开启
     */
    private boolean interceptTouch = false;

    private View content;

    public TouchDisableView(Context context) {
        this(context, null);
    }

    public TouchDisableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置（操作）主Activity的View内容，用于添加到本ViewGroup中展示
     * @param v 主Activity的View内容
     */
    public final void setContentView(View v) {
        // Removes any previous child first, so the container never holds more than one.
        if (content != null) {
            removeView(content);
        }
        content = v;
        addView(content);
    }

    final void setInterceptEnabled(boolean enabled) {
        interceptTouch = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true moves the rest of the gesture to this view's own onTouchEvent, where the
        // click listener set by MenuAnimationListener runs.
        return interceptTouch;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  //布局
        // The child fills this view's full bounds, in local coordinates starting at 0,0.
        content.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { //测量视图大小
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the minimum of 0 for
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // A non-negative child size makes getChildMeasureSpec return an EXACTLY spec, so the
        // content is measured to exactly this view's size.
        int contentWidth = getChildMeasureSpec(widthMeasureSpec, 0, width);
        int contentHeight = getChildMeasureSpec(heightMeasureSpec, 0, height);
        content.measure(contentWidth, contentHeight);
    }
}
