/*
 * Watches the window's visible height to tell when the soft keyboard opens or closes. The
 * constructor hooks a global layout listener on the decor view, and the first layout only records
 * a baseline. After that, a drop of more than 200 px reports a show and a rise of more than 200 px
 * reports a hide, each with the change in height. The baseline moves only on those reports. For
 * example, with a baseline of 1800 px, a keyboard that leaves 800 visible gives keyBoardShow(1000)
 * and a new baseline of 800.
 */
package com.open.pvq.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the change of the window's visible height.
 */
public class SoftKeyBoardListener {
    private final View mRootView;
    /**
     * Zero means no layout seen yet; any other value is the height at the last reported change.
     */
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mRootView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                if (mVisibleHeight == 0) {
                    mVisibleHeight = visibleHeight;
                    return;
                }
                // Small changes (a status bar) are not the keyboard.
                if (mVisibleHeight - visibleHeight > 200) {
                    if (mListener != null) {
                        mListener.keyBoardShow(mVisibleHeight - visibleHeight);
                    }
                    // Changes of 200 px or less leave the baseline alone, so small moves are
                    // compared against the last real change, not the previous frame.
                    mVisibleHeight = visibleHeight;
                } else if (visibleHeight - mVisibleHeight > 200) {
                    if (mListener != null) {
                        mListener.keyBoardHide(visibleHeight - mVisibleHeight);
                    }
                    mVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The caller keeps no reference; the instance stays alive because the layout listener,
        // held by the view tree, refers back to it.
        new SoftKeyBoardListener(activity).mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * height is the change in visible height in pixels, not the keyboard's measured size.
         */
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * The text a dialog's input gives back.
     */
    public interface OnResultListener {
        void onResultListener(String text);
    }
}
