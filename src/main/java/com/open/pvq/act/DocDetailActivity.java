/*
 * Shows one document, chosen by the KEY_OPEN_TYPE extra: 0 opens the OCR result fragment and 1 the
 * document-detail fragment, each given the KEY_OBJECT JSON string unchanged. A spacer view,
 * view_input, is resized to the soft keyboard's height while the keyboard is shown. It is
 * collapsed to zero when the keyboard hides or the screen pauses, so the content above it is
 * pushed clear of the keyboard.
 */
package com.open.pvq.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.base_lib.BaseActivity;
import com.android.base_lib.utils.StatusUtils;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;
import com.open.pvq.fragment.DocDetailFragment;
import com.open.pvq.fragment.OcrResultFragment;
import com.open.pvq.listener.SoftKeyBoardListener;

public class DocDetailActivity extends BaseActivity implements View.OnClickListener {
    private int mOpenType;
    private String mJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtils.getInstance().setStatusTextColor1(true, this);
        setContentView(R.layout.activity_doc_detail);
    }

    @Override
    public void initParams(Bundle params) {
        Bundle bundle = getIntent().getExtras();
        // Without extras, mOpenType stays 0 and mJson null, so initView takes the OCR result
        // branch with no JSON.
        if (null != bundle) {
            mOpenType = bundle.getInt("KEY_OPEN_TYPE");
            mJson = bundle.getString("KEY_OBJECT");
        }
    }

    @Override
    public void initView() {
        if (mOpenType == 0) {
            setTopBarTitle("识别结果").setIcBackVisibilityState(View.VISIBLE);
            replaceFragment(R.id.fragment_container, OcrResultFragment.newInstance(mJson, ""));
        } else if (mOpenType == 1) {
            setTopBarTitle("文档详情").setIcBackVisibilityState(View.VISIBLE);
            replaceFragment(R.id.fragment_container, DocDetailFragment.newInstance(mJson, ""));
        }


        // Registered for every open type, including values other than 0 and 1, which get no title
        // and no fragment.
        SoftKeyBoardListener.setListener(DocDetailActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                View view = findViewById(R.id.view_input);
                // The cast requires view_input to sit inside a LinearLayout; with any other parent
                // it throws ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }

            @Override
            public void keyBoardHide(int height) {
                View view = findViewById(R.id.view_input);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = 0;
                view.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Collapses the spacer when the screen leaves the foreground, so it does not keep the
        // keyboard height if the keyboard was open.
        View view = findViewById(R.id.view_input);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = 0;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected void initPresenter() {

    }


    @Override
    public void showLoading() {
        showContentLoadingView();
    }

    @Override
    public void dismissLoading() {
        showContentView();
    }

    @Override
    public void toast(String msg) {
        saveToast(msg);
    }

    private void saveToast(final String content) {
        // Posted with runOnUiThread so a toast can be requested from any thread; on the UI thread
        // it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(content);
            }
        });
    }
}
