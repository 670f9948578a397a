/*
 * Inflates a fixed row layout into this LinearLayout and fills its two text views from the title
 * and desc XML attributes. After that the setters replace either text, and getTitle reads back
 * whatever the title view currently shows.
 */
package com.open.pvq.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.pvq.R;

/**
 * A settings row: a title on the left and a description on the right (the title and desc XML
 * attributes).
 */
public class FunctionButtonA extends LinearLayout {
    private final TextView mTvTitle;
    private final TextView mTvDesc;

    public FunctionButtonA(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's views its children, which the findViewById
        // calls below need, so inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.view_function_button, this, true);
        mTvTitle = findViewById(R.id.tv_fb_title);
        mTvDesc = findViewById(R.id.tv_fb_desc);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FunctionButtonA);
        mTvTitle.setText(a.getString(R.styleable.FunctionButtonA_title));
        mTvDesc.setText(a.getString(R.styleable.FunctionButtonA_desc));
        // The TypedArray must not be read after recycle, so both strings are taken before it.
        a.recycle();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
    }
}
