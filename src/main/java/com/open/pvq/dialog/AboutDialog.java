/*
 * A centered dialog with a title, scrollable content, an optional sub-content line and
 * submit/cancel buttons, set up through chained setters that each look up a view in the already
 * inflated layout and return the dialog. Clicks on the two buttons and every dismiss are reported
 * to one OnAboutDialogConsentListener, and btnClickDismiss decides whether the buttons also close
 * the dialog. Content can carry links. The String setter routes link taps through
 * LinkClickTextView to WebViewActivity. The Spannable setter goes through textHtmlClick, which
 * replaces each URLSpan with a MyURLSpan.
 */
package com.open.pvq.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.android.base_lib.BaseDialog;
import com.android.base_lib.utils.DialogUtils;
import com.android.base_lib.views.LinkClickTextView;
import com.forever.web_view_lib.WebViewActivity;
import com.open.pvq.R;

public class AboutDialog extends BaseDialog {

    /**
     * When false, submit does nothing at all and cancel only reports onCancel, leaving the dialog
     * open.
     */
    private boolean btnClickDismiss = true;
    /**
     * A single listener receives sure, cancel and dismiss events; setting a new one replaces the
     * old.
     */
    private OnAboutDialogConsentListener mOnConsentListener;

    /**
     * The layout is inflated here rather than on show, so every setter can find its views right
     * after construction.
     */
    public AboutDialog(Context context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.about_dialog_layout);
        DialogUtils.setDialogWidth(this);

    }


    /**
     * Builds a new dialog on each call; nothing is cached between calls.
     */
    public static AboutDialog getInstance(Context context) {
        return new AboutDialog(context);
    }

    @Override
    public void initViews() {
        // One listener is shared by both buttons and picks the action from the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.tv_submit) {
                    // onSure runs only when the button also dismisses, and after dismiss, so the
                    // listener sees onDismiss before onSure.
                    if (btnClickDismiss){
                        dismiss();
                        if (mOnConsentListener != null) {
                            mOnConsentListener.onSure();
                        }
                    }

                } else if (id == R.id.tv_cancel) {
                    // onCancel fires whether or not the dialog closes; when it does close, the
                    // listener receives onDismiss first and onCancel after it.
                    if(btnClickDismiss)
                        dismiss();
                    if (mOnConsentListener != null) {
                        mOnConsentListener.onCancel();
                    }
                }
            }
        };
        findViewById(R.id.tv_submit).setOnClickListener(listener);
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
        ((TextView)findViewById(R.id.tv_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Every close path, including back and the buttons, goes through here, so onDismiss fires
     * once per dismiss call.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnConsentListener != null) {
            mOnConsentListener.onDismiss();
        }
    }

    public AboutDialog setTitleText(String titleText) {
        TextView textView = findViewById(R.id.tv_title);
        if (null != textView) {
            textView.setText(titleText);
        }
        return this;
    }

    public AboutDialog setSubmitTitleText(String titleText) {
        TextView textView = findViewById(R.id.tv_submit);
        if (null != textView) {
            textView.setText(titleText);
        }
        return this;
    }

    /**
     * An empty or null label hides the cancel button and its divider line, and gives the submit
     * button a different background for the single-button layout; otherwise only the label
     * changes.
     */
    public AboutDialog setCancelTitleText(String titleText){
        TextView textView = findViewById(R.id.tv_cancel);
        if (TextUtils.isEmpty(titleText)) {
            textView.setVisibility(View.GONE);
            findViewById(R.id.btn_line).setVisibility(View.GONE);
            TextView tvSubmit = findViewById(R.id.tv_submit);
            tvSubmit.setBackgroundResource(R.drawable.lib_bt_save_btn_selector);
        }else {
            textView.setText(titleText);
        }
        return this;
    }

    /**
     * Link handling is set up only for non-empty text; for null or empty text the old text stays
     * in the view and the view is hidden.
     */
    public AboutDialog setContentText(String contentText) {
        TextView textView = findViewById(R.id.tv_content);
        if(!TextUtils.isEmpty(contentText)){
            textView.setText(contentText);

            // LinkMovementMethod is needed for taps to reach spans in the text; it replaces the
            // ScrollingMovementMethod set in initViews.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            //不想有点击下去的高亮效果
            textView.setHighlightColor(Color.TRANSPARENT);
            // Taps on links in the content are passed to WebViewActivity.loadUrl with the tapped
            // URL.
            LinkClickTextView.getInstance().textHtmlClick(getContext(),textView).
                    setOnLinkClickListener(new LinkClickTextView.OnLinkClickListener() {
                        @Override
                        public void onLinkClickListener(String linkUrl) {
                            WebViewActivity.loadUrl(getContext(),linkUrl,"");
                        }
                    });


        }
        textView.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        return this;
    }


    /**
     * Applies the same link setup as the String setter without changing the text, for text put
     * into the view some other way, such as through getContentTextView.
     */
    public AboutDialog setContentTextStyle() {
        TextView textView = findViewById(R.id.tv_content);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        LinkClickTextView.getInstance().textHtmlClick(getContext(),textView).setOnLinkClickListener(new LinkClickTextView.OnLinkClickListener() {
            @Override
            public void onLinkClickListener(String linkUrl) {
                WebViewActivity.loadUrl(getContext(),linkUrl,"");
            }
        });
        return this;
    }


    /**
     * Takes Gravity flags, e.g. Gravity.CENTER or Gravity.START | Gravity.TOP.
     */
    public AboutDialog setContextGravity(int key){
        TextView textView = findViewById(R.id.tv_content);
        textView.setGravity(key);
        return this;
    }


    /**
     * textHtmlClick runs on the text already in the view, before contentText is set, so what
     * carries over to contentText is the LinkMovementMethod it installs.
     */
    public AboutDialog setContentText(Spannable contentText) {
        TextView textView = findViewById(R.id.tv_content);
        textHtmlClick(getContext(),textView);

        textView.setText(contentText);
        textView.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        return this;
    }


    /**
     * Gives callers the content view directly, for changes the setters don't cover.
     */
    public TextView getContentTextView() {
        return findViewById(R.id.tv_content);
    }


    /**
     * The size is read as raw pixels, so passing 48 gives 48px on any screen density; pass a value
     * from getDimensionPixelSize to scale with density.
     */
    public AboutDialog setContentTextSize(int dimenSize) {
        TextView textView = findViewById(R.id.tv_content);
        if (null != textView) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSize);
        }
        return this;
    }


    /**
     * A null or empty string hides the line.
     */
    public AboutDialog setSubContentText(String subContentText) {
        TextView textView = findViewById(R.id.tv_sub_content);
        if (null != textView) {
            textView.setVisibility(TextUtils.isEmpty(subContentText) ? View.GONE : View.VISIBLE);
            textView.setText(subContentText == null ? null : Html.fromHtml(subContentText));
        }
        return this;
    }

    /**
     * The color is a packed ARGB int such as 0xFF333333, not a color resource id; the other color
     * setters take the same kind of value.
     */
    public AboutDialog setTitleTextColor(@ColorInt int color) {
        TextView textView = findViewById(R.id.tv_title);
        if (null != textView) {
            textView.setTextColor(color);
        }
        return this;
    }

    public AboutDialog setSubmitTitleTextColor(@ColorInt int color) {
        TextView textView = findViewById(R.id.tv_submit);
        if (null != textView) {
            textView.setTextColor(color);
        }
        return this;
    }

    public AboutDialog setCancelTitleTextColor(@ColorInt int color) {
        TextView textView = findViewById(R.id.tv_cancel);
        if (null != textView) {
            textView.setTextColor(color);
        }
        return this;
    }

    public AboutDialog setContentTextColor(@ColorInt int color) {
        TextView textView = findViewById(R.id.tv_content);
        if (null != textView) {
            textView.setTextColor(color);
        }
        return this;
    }

    /**
     * Takes effect on the next button click, so it can be changed while the dialog is showing.
     */
    public AboutDialog setBtnClickDismiss(boolean btnClickDismiss) {
        this.btnClickDismiss = btnClickDismiss;
        return this;
    }

    /**
     * Controls whether the back key closes the dialog; when it does, the close still goes through
     * dismiss and reports onDismiss.
     */
    public AboutDialog setDialogCancelable(boolean cancelable){
        this.setCancelable(cancelable);
        return this;
    }
    public AboutDialog setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside){
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }
    public AboutDialog showTitle(boolean show){
        TextView textView = findViewById(R.id.tv_title);
        if (null != textView) {
            textView.setVisibility(show?View.VISIBLE:View.GONE);
        }
        return this;
    }


    /**
     * textStyle is a Typeface style constant such as Typeface.BOLD or Typeface.BOLD_ITALIC.
     */
    public AboutDialog setContentTextStyle(int textStyle){
        TextView textView = findViewById(R.id.tv_content);
        if (null != textView) {
            textView.setTypeface(Typeface.defaultFromStyle(textStyle));
        }
        return this;
    }

    public AboutDialog setOnAboutDialogConsentListener(OnAboutDialogConsentListener listener) {
        mOnConsentListener = listener;
        return this;
    }

    /**
     * Every callback has an empty body, so a caller overrides only the events it needs.
     */
    public abstract static  class OnAboutDialogConsentListener  {

        public void onCancel(){

        }

        public void onSure(){

        }

        public void onCloseDialog(){

        }


        public void onDismiss() {

        }
    }

    /**
     * Only Spannable text is rewritten. Plain text keeps its content and only gets the
     * LinkMovementMethod.
     */
    public void textHtmlClick(final Context context ,TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            //获取所有链接
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            //创建一个新的转化链接样式工具类
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every copied span, not only links, so any other styling in the
            // text is dropped and only the new link spans remain.
            style.clearSpans();
            for (URLSpan url : urls) {
                //创建自定义的点击链接格式
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), context);
                Log.i("lee", url.getURL());
                // Each new span covers the old link's range. For example, a URLSpan over
                // characters 4 to 9 becomes a MyURLSpan over 4 to 9, and EXCLUSIVE_EXCLUSIVE keeps
                // text typed at either edge outside the link.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * A click span that holds the URL taken from the URLSpan it replaced; its click handler logs
     * that URL.
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private Context mContext;

        MyURLSpan(String url, Context context) {
            mContext = context;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Log.i("lee", mUrl);
        }
    }

}
