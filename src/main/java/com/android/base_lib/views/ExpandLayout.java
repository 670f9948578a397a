/*
 * Animates its own layout height between 0 and the height its content measures to, keeping the
 * open state in mIsExpand. toggleExpand flips the flag, measures the content and runs a 250 ms
 * animator that writes each step into the layout params; when opening ends the height goes back to
 * WRAP_CONTENT so later content changes can resize it. initExpand sets the state at once,
 * unanimated.
 */
package com.android.base_lib.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout that folds its content away and opens it again with a height animation.
 */
public class ExpandLayout extends FrameLayout {
    private boolean mIsExpand = true;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the state without animation.
     */
    public void initExpand(boolean isExpand) {
        mIsExpand = isExpand;
        setHeight(isExpand ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void toggleExpand() {
        mIsExpand = !mIsExpand;
        // Measuring with the current width and an unspecified height gives the full content height
        // even while the layout is collapsed to 0.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int contentHeight = getMeasuredHeight();
        // Opening runs from 0 to the measured content height; closing starts from the height the
        // view has now.
        ValueAnimator animator = mIsExpand ? ValueAnimator.ofInt(0, contentHeight) : ValueAnimator.ofInt(getHeight(), 0);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (mIsExpand) {
                    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        animator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has layout params, new ones are made with MATCH_PARENT width and the
        // requested height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
    }
}
