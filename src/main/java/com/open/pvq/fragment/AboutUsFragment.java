/*
 * Shows the about screen. It has an HTML text block whose links open in an in-app web view, and an
 * email button that opens a mail composer. initViews wires up both, and onClick handles the email
 * button, using the button's own title as the recipient. Arguments packed by newInstance are read
 * back in onCreate. The loading and toast hooks do nothing here.
 */
package com.open.pvq.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.AppUtils;
import com.android.base_lib.utils.IntentUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.LinkClickTextView;
import com.forever.web_view_lib.WebViewActivity;
import com.open.pvq.R;
import com.open.pvq.views.FunctionButtonA;

/**
 * 关于我们
 */
public class AboutUsFragment extends BaseFragment implements View.OnClickListener {
    private FunctionButtonA mFbEmail;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Packs both strings into the arguments bundle so they are restored with the fragment;
     * onCreate reads them back under the same keys.
     */
    public static AboutUsFragment newInstance(String param1, String param2) {
        AboutUsFragment fragment = new AboutUsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initViews() {
        initBottomTextView();
        // The title set here is read back in onClick as the email recipient, so changing it also
        // changes where mail is addressed.
        mFbEmail = (FunctionButtonA) this.findViewById(R.id.fb_email);
        mFbEmail.setTitle("contact@mail.example");
        findViewById(R.id.fb_email).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    private void initBottomTextView() {
        TextView tvAboutUs = (TextView) findViewById(R.id.tv_about_us);
        // LinkMovementMethod makes the link spans in the text respond to taps, and the transparent
        // highlight color hides the tint normally drawn over a tapped link.
        tvAboutUs.setMovementMethod(LinkMovementMethod.getInstance());
        tvAboutUs.setHighlightColor(Color.TRANSPARENT);
        // Each tapped link's URL is handed to WebViewActivity with an empty title, so links open
        // inside the app.
        LinkClickTextView.getInstance().textHtmlClick(mContext, tvAboutUs).setOnLinkClickListener(new LinkClickTextView.OnLinkClickListener() {
            @Override
            public void onLinkClickListener(String url) {
                WebViewActivity.loadUrl(mContext,url,"");
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void toast(String content) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_email:
                // Starting an intent that no installed app can handle throws, so the catch turns
                // that case into a toast saying no mail app was found instead of a crash.
                try {
                    Intent emailIntent = IntentUtils.getEmailIntent(mFbEmail.getTitle(), "欢迎联系" + AppUtils.getAppName(mContext), "您可以在这写上您的想法...");
                    startActivity(emailIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("系统未找到邮件软件");
                }
                break;

        }
    }
}
