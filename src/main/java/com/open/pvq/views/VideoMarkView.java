/*
 * Shows a watermark panel: it inflates a layout with 10 dp padding and fills its icon, title,
 * description, address and weather views from a MarkBean. replaceView swaps the contents of the
 * mark container for another layout. startAf loops that container up and back, and stopAf resets
 * it. Views are looked up by id on every call, so after a swap updateMarkView fills whichever of
 * those ids the new layout has and skips the rest.
 */
package com.open.pvq.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base_lib.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.open.pvq.R;
import com.open.pvq.beans.MarkBean;

public class VideoMarkView extends LinearLayout {
    public VideoMarkView(Context context) {
        this(context, null);
    }

    public VideoMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // The layout is inflated unattached and then added. Any exception is printed and
            // leaves the view without children.
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_mark_view, this, false);
            ScreenUtils.getStatusBarHeight(context);
            int padding = ScreenUtils.dp2px(context, 10.0F);
            rootView.setPadding(padding, padding, padding, padding);
            addView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bean leaves the current content unchanged. Each child is updated only if the current
     * layout contains its id.
     */
    public synchronized void updateMarkView(MarkBean markBean) {
        if (null == markBean) {
            return;
        }

        ImageView iv = findViewById(R.id.iv_icon);
        if (iv != null) {
            if (!TextUtils.isEmpty(markBean.getIcon())) {
                iv.setVisibility(VISIBLE);
                Glide.with(iv).load(markBean.getIcon()).into(iv);
            } else {
                // An empty icon hides the image.
                iv.setVisibility(GONE);
            }
        }

        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(markBean.getTitle());
        }

        TextView tvDesc = findViewById(R.id.tv_desc);
        if (tvDesc != null) {
            tvDesc.setText(markBean.getDesc());
        }

        TextView tvAddress = findViewById(R.id.tv_address);
        if (tvAddress != null) {
            String address = markBean.getAddress();
            if (!TextUtils.isEmpty(address)) {
                tvAddress.setText("" + address);
            } else {
                tvAddress.setText(address);
            }
        }

        TextView tvWeather = findViewById(R.id.tv_weather);
        if (tvWeather != null) {
            tvWeather.setText(markBean.getWeather());
        }
    }

    private ObjectAnimator mAnimator;

    /**
     * getOrientation is this LinearLayout's orientation value. Case 0 uses the view height as the
     * scroll distance, and any value that matches no case leaves the distance at 0, so the
     * container does not move.
     */
    public void startAf() {
        View markContainer = findViewById(R.id.fl_mark_container);
        //获取轮播的距离
        int distance = 0;
        //竖向 取高度
        int screenOrientation = getOrientation();
        switch (screenOrientation) {
            case 0:
                distance = getHeight();
                break;
            case 90:
                distance = getWidth();
                break;
            case 180:
                distance = getHeight();
                break;
            case 270:
                distance = getWidth();
                break;
        }

        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("translationX", 0f, 0f, 0f);
        // Keyframes 0, -distance, 0 over 30000 ms with a linear interpolator move the container up
        // by the full distance in 15 s and back in the next 15 s. For a 300 px height, that is 20
        // px per second, restarting forever.
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", 0f, -distance, 0f);
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(markContainer, translateX, translateY);
        mAnimator.setDuration(30000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setObjectValues();
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    /**
     * Does nothing unless startAf has run. The translation is zeroed so the container returns to
     * rest, and cancel stops the animator.
     */
    public void stopAf() {
        if (mAnimator != null) {
            View markContainer = findViewById(R.id.fl_mark_container);
            markContainer.setTranslationX(0f);
            markContainer.setTranslationY(0f);
            mAnimator.cancel();
        }
    }

    private void addMarkView(View view) {
        RelativeLayout markContainer = findViewById(R.id.fl_mark_container);
        // Clearing first keeps exactly one mark layout in the container.
        markContainer.removeAllViews();
        markContainer.addView(view);
    }

    /**
     * 替换水印样式
     */
    public View replaceView(int layout) {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(layout, this, false);
        if (view != null) {
            addMarkView(view);
        } else {
            Toast.makeText(context, "添加失败，请重试!", Toast.LENGTH_SHORT).show();
        }
        return view;
    }
}
