/*
 * Two view animations from a lazily created shared instance. The first is a 300 ms horizontal
 * shake. The second adds an ImageView of a bitmap to a root layout, moves it for 1 s along a
 * quadratic curve from one view towards another, and then removes it. Every position is turned
 * from window coordinates into root-layout coordinates by subtracting the root's window position.
 */
package com.open.pvq.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public class AniUtils {
    private static volatile AniUtils mInstance;

    private AniUtils() {
    }

    public static AniUtils getInstance() {
        if (mInstance == null) {
            synchronized (AniUtils.class) {
                if (mInstance == null) {
                    mInstance = new AniUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 属性动画
     * @param view
     */
    public void propertyValuesHolderDown(View view) {
        // The translationX keyframes 0, 20, -20, 0 move the view 20 px right, then 20 px left of
        // its origin, and then back, so it ends where it began.
        ObjectAnimator mover = ObjectAnimator. ofFloat(view, "translationX", 0, 20,-20,0 );
        //主动画的持续时间
        mover.setDuration(300);
        //执行主动画
        mover.start();

    }

    /**
     * The newest addGold call's path; each animation keeps its own.
     */
    private PathMeasure mPathMeasure;
    /**
     * One array is shared by every addGold animation, and getPosTan overwrites it on each frame
     * just before it is read.
     */
    private float[] mCurrentPosition =new float[2];

    public void addGold(ConstraintLayout clRoot, View sView, View eView, Bitmap bitmap, Context context) {
        final ImageView gold = new ImageView(context);
        gold.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Translations set later are offsets from where this view is laid out inside clRoot.
        clRoot.addView(gold, params);
        //动画移动的坐标使用根布局的坐标
        int[] parentLocation = new int[2];
        clRoot.getLocationInWindow(parentLocation);
        //得到开始动画的坐标
        int startLoc[] = new int[2];
        sView.getLocationInWindow(startLoc);
        //得到结束动画的坐标
        int endLoc[] = new int[2];
        eView.getLocationInWindow(endLoc);
        // For example, with the root at window (0,100) and the start view at (50,400), the start
        // is (50,300).
        float startX = startLoc[0] - parentLocation[0];
        float startY = startLoc[1] - parentLocation[1];
        // The target is shifted left by twice eView's width. For example, eView at (600,150) with
        // width 40 and the root at (0,100) gives (520,50).
        float toX = endLoc[0] - parentLocation[0] - 2 * eView.getWidth();
        float toY = endLoc[1] - parentLocation[1];
        //计算位移
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits halfway across at the start height, so the path leaves
        // horizontally and then bends down or up to the target.
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        mPathMeasure = new PathMeasure(path, false);
        // A local copy lets each animation's listener keep its own path when a later call replaces
        // mPathMeasure.
        final PathMeasure pathMeasure = mPathMeasure;
        // The animated value is a distance along the path, from 0 to its full length, and the
        // linear interpolator keeps the speed constant.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(1000);
        // The image flies at 20% of its laid-out size.
        gold.setScaleX(0.2f);
        gold.setScaleY(0.2f);
        //匀速
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                // mCurrentPosition此时就是中间距离点的坐标值
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                float x = mCurrentPosition[0];
                float y = mCurrentPosition[1];
                Log.i("pvq", "onAnimationUpdate: " + x + "  " + y);
                gold.setTranslationX(x);
                gold.setTranslationY(y);
            }
        });
        valueAnimator.start();
        // The listener is attached after start(), and onAnimationEnd still runs when the second
        // has passed and removes the image.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clRoot.removeView(gold);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
