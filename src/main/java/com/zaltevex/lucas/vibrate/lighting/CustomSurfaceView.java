/*
 * Draws lightning on a transparent surface in response to touch. One finger draws bolts from the
 * four screen corners to the touch point, vibrates, and starts a looping sound. Two or more
 * fingers draw bolts from the corners to the first two pointers and between those pointers. Every
 * draw runs on the touch-event thread: it locks the holder's canvas, clears it, asks the shared
 * LightningBoltRenderer for the bolts and posts the frame. Lifting the last finger clears the
 * surface and stops the stream that ACTION_DOWN started. Detaching releases the sound pool and
 * clears the static instance field if it still points here.
 */
package com.zaltevex.lucas.vibrate.lighting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.zaltevex.lucas.vibrate.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 自定义surfaceview用来显示闪电
 *
 */
public class CustomSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {

    /*
     * 窗口绘制对象
     */
    private SurfaceHolder surfaceHolder;

    /*
     * 画笔
     */
    private Paint paint;

    /*
     * 绘制实例
     */
    private Canvas canvas;

    /*
     * 闪电产生声效
     */
    private SoundPool soundPool;

    /*
     * 声音索引
     */
    private Map<Integer, Integer> soundIds;

    /**
     * Stream ID returned by play on ACTION_DOWN and passed to stop on ACTION_UP or ACTION_CANCEL;
     * it stays 0 until the first press.
     */
    private int streamId;

    private Context context;

    /**
     * One renderer is reused for every frame, so its paints are shared by all bolts this view
     * draws.
     */
    private LightningBoltRenderer lightning;

    /**
     * Each new instance replaces the static instance field, so that field points at the last view
     * built until that view is detached.
     */
    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        instance = this;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setAlpha(127);
        paint.setStrokeWidth(2.0f);
        surfaceHolder = getHolder();
        // A transparent format lets the window behind show through wherever the canvas is cleared.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(this);
        setKeepScreenOn(true);
        setFocusable(true);
        setLongClickable(true);

        // 设置闪电声效
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        // The clip is stored under key 1, and onTouchEvent reads key 1 back. The pool allows one
        // stream at a time.
        soundIds = new HashMap<Integer, Integer>();
        // SoundPool.load returns the sample ID at once and decodes in the background, so a press
        // that comes right after construction may play nothing.
        soundIds.put(1, soundPool.load(context, R.raw.zapp, 1));

        lightning = new LightningBoltRenderer();
    }


    /**
     * 绘制闪电方法
     * @param DestinationXIn 闪电终点x坐标
     * @param DestinationYIn 闪电终点y坐标
     */
    private void drawBoltsAt(float DestinationXIn, float DestinationYIn) {
        // lockCanvas returns null while no surface exists, and the null check then skips the
        // frame.
        canvas = surfaceHolder.lockCanvas();
        if (null != canvas) {
            int startX = 0;
            int startY = 0;

            // The corners come from the display size, not the view size, and the bottom corners
            // sit 40 pixels above the display height.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels - 40;

            // CLEAR resets every pixel to transparent, so bolts from the previous MOVE event do
            // not pile up.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Each corner gets two bolts, each with its own random displacement from 0 to 39, so
            // the pair takes different jagged paths; the order is top-left, top-right,
            // bottom-left, bottom-right.
            lightning.drawBolt(startX, startY, DestinationXIn, DestinationYIn,
                    new Random().nextInt(40), canvas);
            lightning.drawBolt(startX, startY, DestinationXIn, DestinationYIn,
                    new Random().nextInt(40), canvas);

            lightning.drawBolt(width, startY, DestinationXIn, DestinationYIn,
                    new Random().nextInt(40), canvas);
            lightning.drawBolt(width, startY, DestinationXIn, DestinationYIn,
                    new Random().nextInt(40), canvas);

            lightning.drawBolt(startX, height, DestinationXIn, DestinationYIn,
                    new Random().nextInt(40), canvas);
            lightning.drawBolt(startX, height, DestinationXIn, DestinationYIn,
                    new Random().nextInt(40), canvas);

            lightning.drawBolt(width, height, DestinationXIn, DestinationYIn,
                    new Random().nextInt(40), canvas);
            lightning.drawBolt(width, height, DestinationXIn, DestinationYIn,
                    new Random().nextInt(40), canvas);

            // Start and end are the same point here, so each split only scatters midpoints around
            // the touch, which draws a small glowing tangle at the finger.
            lightning.drawBoltWithCore(DestinationXIn, DestinationYIn,
                    DestinationXIn, DestinationYIn, new Random().nextInt(40),
                    canvas);
            lightning.drawBoltWithCore(DestinationXIn, DestinationYIn,
                    DestinationXIn, DestinationYIn, new Random().nextInt(40),
                    canvas);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Vibrates for 100 ms.
     */
    private static void vibrate(Context act) {
        Vibrator v = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(100);
    }

    /**
     * Only called when there are at least two pointers, so index 1 always exists; any pointers
     * beyond the first two are ignored.
     */
    private void drawTouchBolts(MotionEvent evt) { //两指触摸时绘制闪电
        final float x1 = evt.getX(0);
        final float y1 = evt.getY(0);
        final float x2 = evt.getX(1);
        final float y2 = evt.getY(1);

        canvas = surfaceHolder.lockCanvas();
        if (null != canvas) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels - 40;

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The higher pointer (smaller y) gets the top-corner bolts and the other gets the
            // bottom ones; with pointer 0 at y=300 and pointer 1 at y=900, the top corners aim at
            // pointer 0. When the y values are equal, the else branch aims the top corners at
            // pointer 1.
            if (y1 < y2) {
                lightning.drawBolt(0, 0, x1, y1, new Random().nextInt(40), canvas);
                lightning.drawBolt(0, 0, x1, y1, new Random().nextInt(40), canvas);

                lightning.drawBolt(width, 0, x1, y1,new Random().nextInt(40), canvas);
                lightning.drawBolt(width, 0, x1, y1,new Random().nextInt(40), canvas);

                lightning.drawBolt(0, height, x2, y2,new Random().nextInt(40), canvas);
                lightning.drawBolt(0, height, x2, y2,new Random().nextInt(40), canvas);

                lightning.drawBolt(width, height, x2, y2,new Random().nextInt(40), canvas);
                lightning.drawBolt(width, height, x2, y2,new Random().nextInt(40), canvas);
                // Two plain bolts and two cored bolts join the pointers to each other.
                lightning.drawBolt(x1, y1, x2, y2, new Random().nextInt(40), canvas);
                lightning.drawBolt(x1, y1, x2, y2, new Random().nextInt(40), canvas);
                lightning.drawBoltWithCore(x1, y1, x2, y2, new Random().nextInt(40), canvas);
                lightning.drawBoltWithCore(x1, y1, x2, y2, new Random().nextInt(40), canvas);
            } else {
                lightning.drawBolt(0, 0, x2, y2, new Random().nextInt(40), canvas);
                lightning.drawBolt(0, 0, x2, y2, new Random().nextInt(40), canvas);

                lightning.drawBolt(width, 0, x2, y2,new Random().nextInt(40), canvas);
                lightning.drawBolt(width, 0, x2, y2,new Random().nextInt(40), canvas);

                lightning.drawBolt(0, height, x1, y1,new Random().nextInt(40), canvas);
                lightning.drawBolt(0, height, x1, y1,new Random().nextInt(40), canvas);

                lightning.drawBolt(width, height, x1, y1,new Random().nextInt(40), canvas);
                lightning.drawBolt(width, height, x1, y1,new Random().nextInt(40), canvas);

                lightning.drawBolt(x1, y1, x2, y2, new Random().nextInt(40), canvas);
                lightning.drawBolt(x1, y1, x2, y2, new Random().nextInt(40), canvas);
                lightning.drawBoltWithCore(x1, y1, x2, y2, new Random().nextInt(40), canvas);
                lightning.drawBoltWithCore(x1, y1, x2, y2,new Random().nextInt(40), canvas);
            }
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
        // Runs after every multi-pointer event, moves included, even when no canvas was available.
        vibrate(getContext());
    }

    /**
     * Set in the constructor, so it refers to the most recently built view; cleared when that view
     * is detached.
     */
    public static CustomSurfaceView instance;

    /**
     * The view is detached when its screen is destroyed, so the sound pool is released here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        soundPool.release();
        // A newer view may already have replaced instance, so the field is cleared only when it
        // still refers to this view.
        if (instance == this) instance = null;
    }

    /**
     * The surface callbacks do nothing; drawing depends only on lockCanvas returning null when no
     * surface is ready.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press shows a short toast before the normal key handling runs.
        Toast.makeText(getContext(), "keydown", Toast.LENGTH_SHORT).show();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retVal = false;
        // Behaviour is chosen by how many pointers are down: one pointer goes through the action
        // switch, more go to drawTouchBolts.
        switch (event.getPointerCount()) {
            case 1:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        drawBoltsAt(event.getX(), event.getY());//绘制闪电
                        vibrate(getContext()); // 震动手机
                        // Volume is 1 on both channels, priority is 0 and the rate is normal; a
                        // loop value of -1 repeats the clip until stop is called on UP or CANCEL.
                        streamId = soundPool.play(soundIds.get(1), 1,
                                1, 0, -1, 1);//产生声音
                        // Because setLongClickable(true) makes the view clickable, super returns
                        // true and later MOVE and UP events keep arriving.
                        retVal = super.onTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        drawBoltsAt(event.getX(), event.getY());
                        vibrate(getContext());
                        retVal = super.onTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting the finger or a cancelled touch clears all bolts and ends the
                        // looping sound.
                        canvas = surfaceHolder.lockCanvas();
                        if (null != canvas) {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//移除所有闪电
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                        // Stops the stream saved at ACTION_DOWN; a later DOWN overwrites streamId.
                        soundPool.stop(streamId);
                        retVal = super.onTouchEvent(event);
                        break;
                    default:
                        retVal = super.onTouchEvent(event);
                        break;
                }
                break;
            // Multi-pointer events never clear the surface or stop the sound; the last finger's
            // ACTION_UP comes with a pointer count of 1 and goes through the clearing branch
            // above.
            case 2:
                drawTouchBolts(event);
                retVal = super.onTouchEvent(event);
                break;
            default:
                drawTouchBolts(event);
                retVal = super.onTouchEvent(event);
                break;
        }
        return retVal;
    }

    @Override
    public void run() {

    }
}
