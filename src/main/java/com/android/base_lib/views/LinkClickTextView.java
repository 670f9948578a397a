/*
 * Replaces the URL spans in a TextView's text with clickable spans. Each span reports its link
 * address to a listener instead of opening it and draws the link without an underline in a chosen
 * color. Calls chain as getInstance, then optionally setTextColor, then textHtmlClick.
 */
package com.android.base_lib.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/***
 *  @desc 处理文本中链接的点击事件
 */
public class LinkClickTextView {
    private String mColor = null;

    /**
     * This field is static, so setting the listener on any instance replaces it for the spans made
     * by every instance.
     */
    private static OnLinkClickListener mOnLinkClickListener;

    public static LinkClickTextView getInstance() {
        return new LinkClickTextView();
    }

    public LinkClickTextView textHtmlClick(Context context, TextView tv) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence html = tv.getText();
        if (html instanceof Spannable) {
            int end = html.length();
            Spannable sp = (Spannable) html;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(html);
            // Clearing removes every span in the copy, not only the URL spans, so other styling
            // such as bold is not carried over; only the link ranges get spans back.
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), context);
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(style);
        }
        return this;
    }

    public LinkClickTextView setTextColor(String color) {
        this.mColor = color;
        return this;
    }

    private class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private Context mContext;

        MyURLSpan(String mUrl, Context context) {
            this.mContext = context;
            this.mUrl = mUrl;
        }


        @Override
        public void onClick(View widget) {
            if (mOnLinkClickListener != null) {
                mOnLinkClickListener.onLinkClickListener(mUrl);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // mColor is read from the outer instance at draw time, so a later setTextColor takes
            // effect on the next redraw. A null or empty value falls back to red, and a string
            // that Color.parseColor rejects throws IllegalArgumentException.
            ds.setColor(Color.parseColor(TextUtils.isEmpty(mColor) ? "#ff0000" : mColor));
        }
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        mOnLinkClickListener = onLinkClickListener;
    }

    public interface OnLinkClickListener {
        void onLinkClickListener(String url);
    }
}
