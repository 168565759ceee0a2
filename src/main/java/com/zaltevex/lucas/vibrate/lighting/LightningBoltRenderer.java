/*
 * Draws jagged lightning lines by midpoint displacement. A segment is split at a randomly shifted
 * midpoint, and the first half is drawn recursively with half the displacement. The loop then
 * carries on with the other half, until the displacement falls below a random threshold and a
 * straight line is stroked. drawBolt and drawBoltWithCore share this algorithm and differ only in
 * which of the four paints stroke the final lines.
 */
package com.zaltevex.lucas.vibrate.lighting;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 闪电效果具体绘制。
 *
 */
public final class LightningBoltRenderer {

    /**
     * The paints are public and shared by every call, so changing one alters all bolts drawn
     * later.
     */
    public Paint coreWhitePaint, innerWhitePaint, coreGlowPaint,
            innerGlowPaint;

    public LightningBoltRenderer() {
        coreWhitePaint = new Paint();
        innerWhitePaint = new Paint();
        coreGlowPaint = new Paint();
        innerGlowPaint = new Paint();

        coreWhitePaint.setAntiAlias(true);
        coreWhitePaint.setDither(true);
        coreWhitePaint.setColor(Color.argb(248, 255, 255, 255));
        coreWhitePaint.setStrokeWidth(1.0f);
        coreWhitePaint.setStyle(Paint.Style.STROKE);
        coreWhitePaint.setStrokeJoin(Paint.Join.ROUND);
        coreWhitePaint.setStrokeCap(Paint.Cap.ROUND);

        // Paint.set copies every setting of the white core paint; the lines below then override
        // colour, alpha, width and mask filter to make a wider blurred blue glow.
        coreGlowPaint.set(coreWhitePaint);
        coreGlowPaint.setColor(Color.parseColor("#6669FD"));
        coreGlowPaint.setAlpha(235);
        coreGlowPaint.setStrokeWidth(7.0f);
        coreGlowPaint.setMaskFilter(new BlurMaskFilter(15.0f,
                BlurMaskFilter.Blur.NORMAL));

        innerWhitePaint.setAntiAlias(true);
        innerWhitePaint.setDither(true);
        innerWhitePaint.setColor(Color.argb(248, 255, 255, 255));
        innerWhitePaint.setStrokeWidth(3.0f);
        innerWhitePaint.setStyle(Paint.Style.STROKE);
        innerWhitePaint.setStrokeJoin(Paint.Join.ROUND);
        innerWhitePaint.setStrokeCap(Paint.Cap.ROUND);

        // The inner glow copies the 3-pixel white paint, then widens to 10 pixels with the same
        // blue and blur as the core glow.
        innerGlowPaint.set(innerWhitePaint);
        innerGlowPaint.setColor(Color.parseColor("#6669FD"));
        innerGlowPaint.setAlpha(235);
        innerGlowPaint.setStrokeWidth(10.0f);
        innerGlowPaint.setMaskFilter(new BlurMaskFilter(15.0f,
                BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * The displacement value both scales the midpoint jitter and sets the recursion depth, because
     * each split halves it by integer division, for example 39, 19, 9, 4, 2, 1, 0.
     */
    public final void drawBolt(
            float x1, float y1, float x2, float y2,
            int displace, Canvas canvas) {
        Random rand;
        boolean splitting = true;
        while (splitting) {
            rand = new Random();
            // nextInt(7) returns 0 to 6, so a value of 6 or more always splits. At 5 the segment
            // stops with chance 1/7, at 2 with chance 4/7, and at 0 with chance 6/7; at 0 the loop
            // keeps splitting until one draw of 1 to 6 comes up.
            if (displace < rand.nextInt(7)) {
                // The thin white core is stroked twice, and the blurred glow is drawn last, on
                // top.
                canvas.drawLine(x1, y1, x2, y2, coreWhitePaint);
                canvas.drawLine(x1, y1, x2, y2, coreWhitePaint);
                canvas.drawLine(x1, y1, x2, y2, innerGlowPaint);
                splitting = false;
                break;
            } else {
                float mid_x;
                // The offset is (nextInt(8) - 0.5) times the displacement, from -0.5 to 6.5 times,
                // with a random sign; with a displacement of 10 and a draw of 3, the midpoint
                // moves 25 pixels in x. The y offset uses nextInt(5), so it stays within 4.5
                // times.
                if (rand.nextBoolean())
                    mid_x = (float) ((x2 + x1) / 2.0f + (rand.nextInt(8) - 0.5)
                            * displace);
                else
                    mid_x = (float) ((x2 + x1) / 2.0f - (rand.nextInt(8) - 0.5)
                            * displace);

                float mid_y;

                if (rand.nextBoolean())
                    mid_y = (float) ((y2 + y1) / 2.0f + (rand.nextInt(5) - 0.5)
                            * displace);
                else
                    mid_y = (float) ((y2 + y1) / 2.0f - (rand.nextInt(5) - 0.5)
                            * displace);
                // The recursive call draws from the start to the midpoint with half the
                // displacement.
                drawBolt(x1, y1, mid_x, mid_y, displace / 2, canvas);
                displace /= 2;
                // The loop then reuses the same variables for the segment from the old end back to
                // the midpoint, so the two halves together cover start, midpoint, end.
                x1 = x2;
                y1 = y2;
                x2 = mid_x;
                y2 = mid_y;
                splitting = true;
            }
        }
    }

    /**
     * The recursion calls itself rather than drawBolt, so every sub-segment gets the cored look:
     * the 3-pixel white line, then the 1-pixel white line, then the blurred glow on top.
     */
    public final void drawBoltWithCore(float x1, float y1, float x2, float y2,
                                  int displace, Canvas canvas) {
        Random rand;
        boolean splitting = true;
        while (splitting) {
            rand = new Random();
            if (displace < rand.nextInt(7)) {
                canvas.drawLine(x1, y1, x2, y2, innerWhitePaint);
                canvas.drawLine(x1, y1, x2, y2, coreWhitePaint);
                canvas.drawLine(x1, y1, x2, y2, innerGlowPaint);
                splitting = false;
                break;
            } else {
                float mid_x;
                if (rand.nextBoolean())
                    mid_x = (float) ((x2 + x1) / 2.0f + (rand.nextInt(8) - 0.5)
                            * displace);
                else
                    mid_x = (float) ((x2 + x1) / 2.0f - (rand.nextInt(8) - 0.5)
                            * displace);

                float mid_y;

                if (rand.nextBoolean())
                    mid_y = (float) ((y2 + y1) / 2.0f + (rand.nextInt(5) - 0.5)
                            * displace);
                else
                    mid_y = (float) ((y2 + y1) / 2.0f - (rand.nextInt(5) - 0.5)
                            * displace);
                drawBoltWithCore(x1, y1, mid_x, mid_y, displace / 2, canvas);
                displace /= 2;
                x1 = x2;
                y1 = y2;
                x2 = mid_x;
                y2 = mid_y;

                splitting = true;
            }
        }
    }

}
