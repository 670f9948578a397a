/*
 * Dims the whole view with a translucent gray and cuts a clear 9:16 window in its center, sized by
 * compute as a fraction of the view width. The rect field is shared by onDraw, compute's delayed
 * task and getRect.
 */
package com.open.pvq.views.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CropView extends View {
    private Paint mPaint;
    private String color="#FFFFFF";
    Rect rect = new Rect();
    double tempZoom = 0;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        // Draws in software so that the CLEAR transfer mode used in onDraw acts on this view's own
        // layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws into an offscreen layer so CLEAR erases only the gray just painted there, leaving
        // a transparent hole over what lies beneath; the paint color has no effect under CLEAR.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(0x99666666);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setColor(0xFFFFCC44);
        canvas.drawRect(rect, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Stores the zoom and, 300 ms later, clamps it (above 1 becomes 1, below 0 becomes 0.2). It
     * then centers a rect whose width is w·zoom and whose height is that width·16/9. For a
     * 1080×1920 view and zoom 0.5 this gives (270, 480, 810, 1440). Calls made within the delay
     * share tempZoom, so each pending task uses the latest value.
     */
    public void compute(double zoom) {
        tempZoom = zoom;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tempZoom > 1) {
                    tempZoom = 1;
                } else if (tempZoom < 0) {
                    tempZoom = 0.2;
                }
                int w = getWidth();
                int h = getHeight();
                int cw = (int) (w * tempZoom);
                int ch = cw * 16 / 9;
                int cl = (w - cw) / 2;
                int ct = (h - ch) / 2;
                rect.set(cl, ct, cw + cl, ch + ct);
                invalidate();
            }
        }, 300);
    }

    public Rect getRect() {
        return rect;
    }
}
