/*
 * Full-screen activity that plays a list of video paths, starting at a chosen position. Callers
 * launch it through startActivity, which packs an open type, a start position and the list into
 * extras. initParams reads them back, initView sets up the title bar and back icon, and doBusiness
 * puts a VerticalVideoFragment into the container when the type is VIDEO. Back presses go to the
 * video player first, and every player is released when the activity is destroyed.
 */
package com.open.pvq.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.base_lib.BaseActivity;
import com.android.base_lib.utils.ScreenUtils;
import com.android.base_lib.utils.StatusUtils;
import com.open.pvq.R;
import com.open.pvq.fragment.VerticalVideoFragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

public class VideoPlayActivity extends BaseActivity{

    private int mType;
    private int mPosition;
    private ArrayList<String> mList;
    public static final int VIDEO = 0;
    private ImageView mIvBack;

    /**
     * The three keys written here must match the ones read in initParams. The list may be null,
     * and it is passed on to the fragment unchanged.
     */
    public static void startActivity(Context mContext, int type, int pos, ArrayList<String> list) {
        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_OPEN_TYPE", type);
        bundle.putInt("POSITION", pos);
        bundle.putStringArrayList("LIST", list);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtils.getInstance().setStatusTextColor1(true,this);
        setContentView(R.layout.activity_video_play);
    }


    @Override
    protected void initPresenter() {

    }

    @Override
    public void initParams(Bundle params) {
        // Bundle.getInt yields 0 for a missing key, so an absent open type is treated as VIDEO.
        mType = params.getInt("KEY_OPEN_TYPE");
        mPosition = params.getInt("POSITION");
        mList = params.getStringArrayList("LIST");

    }

    @Override
    public void initView() {
        if (mType == VIDEO){
            setTopBarTitle("录像文件").setIcBackVisibilityState(View.VISIBLE);
        }

        mIvBack = findViewById(R.id.iv_back);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvBack.getLayoutParams();
        // Pushes the back icon below the status bar: 30 px from the left, with a top margin equal
        // to the status bar height.
        layoutParams.setMargins(30,ScreenUtils.getStatusBarHeight(this),0,0);
        mIvBack.setLayoutParams(layoutParams);

    }

    @Override
    public void setListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        if (mType == VIDEO){
            replaceFragment(R.id.fragment_container, VerticalVideoFragment.newInstance(mPosition, mList));
        }

    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, for example by leaving full screen, the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops and frees every player before the activity's own teardown runs.
        JCVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void toast(String msg) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
