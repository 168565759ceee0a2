/*
 * Side menu that moves the activity's content into itself and shrinks it to reveal a menu layer
 * behind. attachToActivity must run before any other call that touches the content: it moves the
 * decor view's first child into a TouchDisableView and puts this view at index 0 of the decor
 * view. In dispatchTouchEvent, horizontal drags scale the content live between 0.5 and 1.0 and
 * fade the menu to match. On release, openMenu or closeMenu animates to scaleValue or back to 1.0,
 * and MenuAnimationListener then updates visibility and touch interception. A battery receiver
 * registered in the constructor keeps an info text current and is unregistered on detach.
 */
package com.zaltevex.lucas.vibrate.resideMenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.zaltevex.lucas.vibrate.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ResideMenu extends FrameLayout {

    private Activity activity;
    private ViewGroup decorView;
    //Content view.
    TouchDisableView contentView;
    //Sliding menu.
    private RelativeLayout leftMenuLayout, rightMenuLayout;
    //The layout holding the left menu items.
    private LinearLayout leftItemsLayout;
    //Background image
    private ImageView backgroundImage;
    //Shadow image
    private ImageView shadowImage;

    /**
     * Raw screen X of the previous event; used to pick the menu direction and as the per-event
     * delta while dragging.
     */
    private float lastRawX;
    //Using to get resolution.
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * addMenuItem fills only leftItems.
     */
    private List<ResideMenuItem> leftItems, rightItems;
    // Key for disable sildeMenu feature
    private boolean ignoreTouch = false;

    int batteryLevel;    //Local battery level.
    int batteryTemperature;    //Local battery temperature.
    TextView batteryInfoText;    //Text for battery temperature,level.
    private LinearLayout infoLayout;

    /**
     * Views whose on-screen rectangle blocks swipes that start inside them while the menu is
     * closed.
     */
    private List<View> ignoredViews;
    //Touch down position.
    private float touchDownX, touchDownY;
    //Current open menu direction.
    private int currentDirection = 0;    //0 for left

    /**
     * ACTION_DOWN resets this to 3. A vertical move over 25 px sets 5 and a horizontal move over
     * 50 px sets 2; releasing a drag in state 2 sets 4.
     */
    private int touchState = 3;    //2 for horizontal, 3 for undefined, 4 for off, 5 for vertical

    //Directions with swipe disabled.
    private List<Integer> disabledDirections = new ArrayList<>();
    /**
     * Set before each open or close animation starts, so it reflects the target state rather than
     * the current picture.
     */
    private boolean isOpened;
    //Shadow property.
    private float shadowOffsetX, shadowOffsetY;
    //Scale value.
    private float scaleValue = 0.5f;    //0.5 or 0.6

    //Battery messages.
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    //Listener to monitor menu.
    ResideMenuListener menuListener;
    //Active menu.
    RelativeLayout activeMenuLayout;    //Destination layout

    /**
     * Package-private so MenuAnimationListener can attach it to the content view while the menu is
     * open.
     */
    View.OnClickListener clickListener = new MenuClickListener(this);
    private Animator.AnimatorListener animationListener = new MenuAnimationListener(this);

    /**
     * Inflates the menu layout into this view.
     */
    public ResideMenu(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.residemenu, this);
        leftMenuLayout = (RelativeLayout) findViewById(R.id.rl_left_menu);
        rightMenuLayout = (RelativeLayout) findViewById(R.id.rl_right_menu);
        shadowImage = (ImageView) findViewById(R.id.iv_shadow);
        leftItemsLayout = (LinearLayout) findViewById(R.id.layout_left_menu);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);

        batteryInfoText = (TextView) findViewById(R.id.tv_battery_temp);
        infoLayout = (LinearLayout) findViewById(R.id.layout_info);

        // Battery-changed is a sticky broadcast, so the receiver is called with the current status
        // right after registering and fills the text at once.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The menu is detached when its activity is destroyed, so the battery receiver goes with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in the constructor, made on the same context.
        getContext().unregisterReceiver(batteryReceiver);
    }

    /**
     * Returns the view to full size in 250 ms with the default interpolator; closeMenu uses it for
     * both content and shadow.
     */
    private static AnimatorSet createResetScaleAnimator(View view) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f), ObjectAnimator.ofFloat(view, "scaleY", 1.0f));
        animSet.setDuration(250) ;
        return animSet;
    }

    private static AnimatorSet createAlphaAnimator(View view, float alpha) {
        AnimatorSet ret = new AnimatorSet();
        ret.playTogether(ObjectAnimator.ofFloat(view, "alpha", alpha));
        ret.setDuration(250);
        return ret;
    }

    /**
     * Loads its decelerate interpolator from the activity, so this needs attachToActivity to have
     * run.
     */
    private AnimatorSet createScaleAnimator(View view,
                                          float scaleX, float scaleY) {
        AnimatorSet ret = new AnimatorSet();
        ret.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scaleX), ObjectAnimator.ofFloat(view,
                "scaleY", scaleY));
        ret.setInterpolator(AnimationUtils.loadInterpolator(activity,
                android.R.anim.decelerate_interpolator));
        ret.setDuration(250);
        return ret;
    }

    /**
     * The pivots sit outside the screen, so scaling also slides the content sideways. With a width
     * of 1080, the left menu's pivot is at 1620, and scaling to 0.5 moves the content's left edge
     * to 1620 - 0.5 × 1620 = 810, revealing the left side. The right menu's pivot is at -540,
     * which pulls the right edge in to 270.
     */
    private void prepareLayers(int direction) {
        int screenWidth = getScreenWidth();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        float overlayX;
        float overlayY = displayMetrics.heightPixels * 0.5f;
        if (direction == 0) { //左侧
            activeMenuLayout = leftMenuLayout;
            overlayX = screenWidth * 1.5f;
        } else { //右侧
            activeMenuLayout = rightMenuLayout;
            overlayX = screenWidth * -0.5f;
        }
        ViewHelper.setPivotX(contentView, overlayX);
        ViewHelper.setPivotY(contentView, overlayY);
        ViewHelper.setPivotX(shadowImage, overlayX);
        ViewHelper.setPivotY(shadowImage, overlayY);
        currentDirection = direction;
    }

    /**
     * Re-reads the metrics on each call, so a rotation is picked up.
     */
    private int getScreenWidth() {
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Set the background image with local source.
     */
    public final void setBackgroundImage(){
        backgroundImage.setImageResource(R.drawable.menu_background);
    }

    /**
     * The menu can be open with direction.
     * @param direction
     */
    public final void openMenu(int direction) {
        prepareLayers(direction);    //Open menu with current direction.
        isOpened = true;
        // The shadow scales a little larger than the content, for example 0.56 by 0.57 in portrait
        // at scale 0.5, so it shows around the shrunken content.
        AnimatorSet scaleDown_activity = createScaleAnimator(contentView,
                scaleValue, scaleValue);
        AnimatorSet scaleDown_shadow = createScaleAnimator(shadowImage,
                scaleValue + shadowOffsetX, scaleValue
                        + shadowOffsetY);
        AnimatorSet alpha_menu = createAlphaAnimator(activeMenuLayout,
                1.0f);
        // The listener sits on the shadow set only, so it fires once per open rather than once per
        // animator.
        scaleDown_shadow.addListener(animationListener);
        // The shadow and alpha sets are nested into the content set, so one start runs all three
        // together.
        scaleDown_activity.playTogether(scaleDown_shadow);
        scaleDown_activity.playTogether(alpha_menu);
        scaleDown_activity.start();
    }

    public final void closeMenu() {
        isOpened = false;
        AnimatorSet scaleUp_activity = createResetScaleAnimator(contentView);
        AnimatorSet scaleUp_shadow = createResetScaleAnimator(shadowImage);
        // Fades whichever layout the last prepareLayers call chose.
        AnimatorSet alpha_menu = createAlphaAnimator(activeMenuLayout,
                0f);
        scaleUp_activity.addListener(animationListener);
        scaleUp_activity.playTogether(scaleUp_shadow);
        scaleUp_activity.playTogether(alpha_menu);
        scaleUp_activity.start();
    }

    /**
     * Create view from activity.
     *
     * @param activity
     */
    public final void attachToActivity(Activity activity) {
        this.activity = activity;
        leftItems = new ArrayList<ResideMenuItem>();
        rightItems = new ArrayList<ResideMenuItem>();
        ignoredViews = new ArrayList<View>();
        decorView = (ViewGroup) activity.getWindow().getDecorView(); //获取窗体
        contentView = new TouchDisableView(this.activity);    //触摸消息响应处理
        // The decor view's first child is the window's existing content; it is removed and
        // re-parented inside contentView.
        View content = decorView.getChildAt(0);    //取出原内容视图
        decorView.removeViewAt(0);    //移除原内容视图
        contentView.setContentView(content);    //添加子元素
        addView(contentView);    //添加至本布局

        // Shadow offsets depend on orientation; any other orientation value leaves both at 0.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {  //横屏布局
            shadowOffsetX = 0.034f;
            shadowOffsetY = 0.12f;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {  //竖屏
            shadowOffsetX = 0.06f;
            shadowOffsetY = 0.07f;
        }
        // Index 0 puts the menu where the content used to be.
        decorView.addView(this, 0);    //添加至父元素第一位
        setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                contentView.getPaddingRight(), contentView.getPaddingBottom());
    }

    public final void setMenuListener(ResideMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Set menu items.
     *
     * @param menuItem
     */
    public final void addMenuItem(ResideMenuItem menuItem) { //添加侧边栏选项项
        // The item lists are created in attachToActivity, so items can be added only after it.
        leftItems.add(menuItem);
        leftItemsLayout.addView(menuItem);
    }

    public final void disableSwipe() {
        // Blocks swipes toward direction 1, the right menu; left-menu swipes still work.
        disabledDirections.add(1);
    }

    public final boolean isMenuOpened() {
        return isOpened;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int currentActiveDirection = 0;    // 移动方向
        float scaleFloat = ViewHelper.getScaleX(contentView);
        // A new direction is chosen only while the content is at full size: a pointer moving left
        // (rawX falling) picks the right menu, anything else picks the left. While the content is
        // scaled, the direction stays fixed.
        if (scaleFloat == 1.0f) { //视图的缩放
            if (ev.getRawX() < lastRawX) {
                prepareLayers(1);    //右侧菜单
            } else {
                prepareLayers(0);    //左侧菜单
            }
        }

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                boolean ignored = false;
                Rect rect = new Rect();

                // The hit test compares this view's local touch coordinates with each view's
                // global visible rectangle; a hit blocks the gesture only while the menu is
                // closed.
                Iterator<View> iterator = ignoredViews.iterator();
                View view;
                while (iterator.hasNext()) {
                    view = iterator.next();
                    view.getGlobalVisibleRect(rect);
                    if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                        ignored = true;
                        break;
                    }
                }
                ignoreTouch = ignored && !isOpened;
                touchState = 3;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!ignoreTouch) {
                    currentActiveDirection = currentDirection;
                    if (disabledDirections.contains(currentActiveDirection))
                        break;
                    if (touchState == 3 || touchState == 2) {
                        int xOffset = (int) (ev.getX() - touchDownX);
                        int yOffset = (int) (ev.getY() - touchDownY);
                        if (touchState == 3) {
                            // Vertical movement is checked first, so a 30 px vertical, 60 px
                            // horizontal move counts as a scroll and is left to the children.
                            if (yOffset > 25 || yOffset < -25) {
                                touchState = 5;
                                break;
                            } else if (xOffset > 50 || xOffset < -50) {
                                touchState = 2;
                                // Once a drag is recognised, the children get this event as CANCEL
                                // so they drop the gesture.
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                break;
                            }
                        } else if (touchState == 2) {
                            if (scaleFloat < 0.95)
                                activeMenuLayout.setVisibility(View.VISIBLE);
                            // The drag delta becomes a fraction of the screen width, negated for
                            // the right menu and damped by 0.75. With a width of 1080, dragging
                            // 108 px right on the left menu gives 0.1, so the scale goes from 1.0
                            // to 0.925. The result is clamped to 0.5 through 1.0, whatever
                            // scaleValue is.
                            float newScale = (ev.getRawX() - lastRawX)
                                    / getScreenWidth();
                            if (currentActiveDirection == 1) {
                                newScale = -newScale;
                            }
                            newScale = ViewHelper.getScaleX(contentView)
                                    - newScale * 0.75f;
                            if (newScale > 1.0f) {
                                newScale = 1.0f;
                            }
                            if (newScale < 0.5f) {
                                newScale = 0.5f;
                            }
                            ViewHelper.setScaleX(contentView, newScale);
                            ViewHelper.setScaleY(contentView, newScale);
                            ViewHelper.setScaleX(shadowImage, newScale + shadowOffsetX);
                            ViewHelper.setScaleY(shadowImage, newScale + shadowOffsetY);
                            // 菜单透明度随缩放变化，必要时通过代理设置
                            // Alpha is 0 at scale 1.0 and 1 at scale 0.5.
                            float menuAlpha = (1.0f - newScale) * 2;
                            // On platforms without native view properties, nineoldandroids needs
                            // the proxy to set alpha.
                            if (AnimatorProxy.NEEDS_PROXY) {
                                AnimatorProxy.wrap(activeMenuLayout).setAlpha(menuAlpha);
                            } else {
                                activeMenuLayout.setAlpha(menuAlpha);
                            }
                            // Drag moves return early, so children never see them, and lastRawX
                            // has to be updated here because the update at the end is skipped.
                            lastRawX = ev.getRawX();
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!ignoreTouch) {
                    if (touchState == 2) {
                        touchState = 4;
                        if (isOpened) {
                            // An open menu closes only if dragged above 0.56, otherwise it springs
                            // back open; a closed menu opens once dragged below 0.94, for example
                            // when released at 0.9.
                            if (scaleFloat > 0.56f) {
                                closeMenu();
                            } else {
                                openMenu(currentDirection);
                            }
                        } else {
                            if (scaleFloat < 0.94f) {
                                openMenu(currentDirection);
                            } else {
                                closeMenu();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        lastRawX = ev.getRawX();
        // Children still get every event that was not consumed above; while the menu is open,
        // TouchDisableView intercepts those events.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Makes later opens stop at 0.6 instead of 0.5; a menu already open keeps its scale.
     */
    public final void setSmallScale() {
        scaleValue = 0.6f;
    }


}
