/*
 * Stand-in for the portrait player of a jiecao player fork that can't be had: the served
 * JCVideoPlayerStandard filling the page, without its full-screen button (the page already is
 * full screen).
 */
package fm.jiecao.jcvideoplayer_lib.fn_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VerticalVideoUi extends JCVideoPlayerStandard {

    public VerticalVideoUi(Context context) {
        super(context);
    }

    public VerticalVideoUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        fullscreenButton.setVisibility(View.GONE);
    }
}
