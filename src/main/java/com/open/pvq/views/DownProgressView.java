/*
 * Draws a grey track across the whole view with a blue fill whose width is progress's share of the
 * max, and turns a tap into an APK install once an install path is set. The progress and max
 * setters redraw at once. The path setter does not, because the path changes nothing on screen.
 */
package com.open.pvq.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.open.pvq.utils.DownFileUtils;

import java.io.File;

/**
 * Progress bar of the update download; once the download is done a tap installs it.
 */
public class DownProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMaxProgress = 100;
    private int mProgress;
    private String mInstallPath;

    public DownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setInstallPath, or after the path is set back to null, do nothing.
                if (mInstallPath != null) {
                    DownFileUtils.getInstance().installAPK(getContext(), new File(mInstallPath));
                }
            }
        });
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setInstallPath(String path) {
        mInstallPath = path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(Color.parseColor("#1E88E5"));
        // Fill width is width × progress ÷ max: at 200 px wide, 30 of 100 gives 60 px. Math.max
        // stops a max of 0 from dividing by zero, which would give an infinite or NaN width.
        canvas.drawRect(0, 0, getWidth() * (float) mProgress / Math.max(mMaxProgress, 1), getHeight(), mPaint);
    }
}
