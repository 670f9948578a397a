/*
 * Custom view that turns raw touches into tap and hold-to-record events and draws its own progress
 * ring. ACTION_DOWN schedules mLongPress after LONG_PRESS_TIME. If the finger stays down,
 * startRecord marks the press as held, tells the listener and starts a ring animation. It also
 * schedules mReachMax at the maximum time. Releasing or cancelling removes both pending runnables.
 * A release during recording ends it and reports short or finished based on whole seconds held. A
 * release before the long press fires is a tap. mHeld keeps a release after the maximum was
 * reached from also counting as a tap.
 */
package com.open.pvq.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The round shutter: a tap is a photo; press and hold records, with a ring that fills up to the
 * maximum time. Letting go before the minimum time reports onNoMinRecord, later or at the maximum
 * onRecordFinishedListener.
 */
public class CircleButtonView extends View {
    /**
     * Milliseconds a finger must stay down before a press becomes a recording.
     */
    private static final long LONG_PRESS_TIME = 500;
    /**
     * Whole seconds a recording must last; held time is rounded down, so 0.9 s counts as 0 and is
     * too short, while 1.8 s counts as 1 and is enough.
     */
    private static final int MIN_TIME = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private OnClickListener mOnClickListener;
    private OnLongClickListener mOnLongClickListener;
    /**
     * Seconds; the default 15 gives a ring that fills in 15000 ms.
     */
    private int mMaxTime = 15;
    /**
     * Ring fill from 0 to 1, driven by the animator; 0 hides the ring.
     */
    private float mProgress;
    private boolean mRecording;
    /** The current press became a recording, so letting go is no photo. */
    private boolean mHeld;
    /**
     * Uptime in ms when recording began, the base for the held time on release.
     */
    private long mRecordStart;
    private ValueAnimator mAnimator;

    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            startRecord();
        }
    };

    /** The maximum time is reached while still held. */
    private final Runnable mReachMax = new Runnable() {
        @Override
        public void run() {
            // mRecording goes false here, so the later release finds no recording; mHeld, still
            // true, keeps that release from being a tap.
            stopRecord();
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onRecordFinishedListener();
            }
        }
    };

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    /**
     * The longest clip, in seconds.
     */
    public void setMaxTime(int seconds) {
        mMaxTime = seconds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts as a possible tap until mLongPress turns it into a recording.
                mHeld = false;
                setPressed(true);
                postDelayed(mLongPress, LONG_PRESS_TIME);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // Removing both runnables stops a long press from starting after the finger is up,
                // and stops the maximum from firing after the recording already ended.
                removeCallbacks(mLongPress);
                removeCallbacks(mReachMax);
                if (mRecording) {
                    // Measured before stopRecord, in whole seconds; e.g. released 2400 ms after
                    // the start gives 2.
                    int seconds = (int) ((SystemClock.uptimeMillis() - mRecordStart) / 1000);
                    stopRecord();
                    if (mOnLongClickListener != null) {
                        if (seconds < MIN_TIME) {
                            mOnLongClickListener.onNoMinRecord(seconds);
                        } else {
                            mOnLongClickListener.onRecordFinishedListener();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && !mHeld) {
                    performClick();
                }
                return true;
            default:
                // Claiming every other event (moves) keeps the view receiving the gesture through
                // to its UP or CANCEL.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // The superclass call keeps the platform's click handling, such as accessibility events
        // and the sound, before the app's own listener runs.
        super.performClick();
        if (mOnClickListener != null) {
            mOnClickListener.onClick();
        }
        return true;
    }

    private void startRecord() {
        mHeld = true;
        mRecording = true;
        mRecordStart = SystemClock.uptimeMillis();
        if (mOnLongClickListener != null) {
            mOnLongClickListener.onLongClick();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The long multiply avoids int overflow; 15 s becomes 15000 ms, the same delay used for
        // mReachMax, so ring and cutoff end together.
        mAnimator.setDuration(mMaxTime * 1000L);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only drawing depends on this value; the recording is ended by mReachMax, not by
                // the animator.
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        postDelayed(mReachMax, mMaxTime * 1000L);
    }

    private void stopRecord() {
        mRecording = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Reset so onDraw hides the ring even though the animator stopped midway.
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-size keeps the circle inside a view that isn't square.
        float radius = Math.min(cx, cy);
        // The ring is 12% of the radius; e.g. a 200 px view gives radius 100 and a 12 px stroke.
        float ring = radius * 0.12f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#80FFFFFF"));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(mRecording ? Color.parseColor("#E53935") : Color.WHITE);
        // The inner disc turns red and shrinks from 75% to 45% of the radius while recording.
        canvas.drawCircle(cx, cy, mRecording ? radius * 0.45f : radius * 0.75f, mPaint);
        if (mProgress > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(ring);
            mPaint.setColor(Color.parseColor("#43A047"));
            // The arc is inset by half the stroke, so the stroke's outer edge meets the view's
            // edge; for a radius of 100 and a 12 px stroke, the box runs from 6 to 194.
            mArcRect.set(cx - radius + ring / 2, cy - radius + ring / 2, cx + radius - ring / 2, cy + radius - ring / 2);
            // Starts at the top (-90°) and sweeps clockwise by the fill, e.g. 0.5 draws half the
            // ring.
            canvas.drawArc(mArcRect, -90, 360 * mProgress, false, mPaint);
        }
    }

    public interface OnClickListener {
        void onClick();
    }

    public interface OnLongClickListener {
        void onLongClick();

        /**
         * currentTime is the whole seconds held, always below MIN_TIME.
         */
        void onNoMinRecord(int currentTime);

        void onRecordFinishedListener();
    }
}
