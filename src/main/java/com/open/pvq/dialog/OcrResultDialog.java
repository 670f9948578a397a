/*
 * Bottom-sheet dialog that shows one block of text and closes from its close button or a touch
 * outside. initViews takes the text view and button from dialog_ocr_result, setContent writes into
 * that text view, and show and dismiss first run the base class and then tell an optional
 * listener.
 */
package com.open.pvq.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.base_lib.views.BaseBottomDialog;
import com.open.pvq.R;

/**
 * Shows the text recognised in a photo over the camera; the listener hears when it shows and
 * when it closes.
 */
public class OcrResultDialog extends BaseBottomDialog {
    /**
     * Assigned only in initViews, so setContent works only after the views have been set up.
     */
    private TextView mTvContent;
    private OnDialogListener mOnDialogListener;

    public OcrResultDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialogAnimationStyle);
    }

    @Override
    protected void initViews(View view) {
        mTvContent = view.findViewById(R.id.tv_content);
        // The button calls the overridden dismiss, so the listener hears a button close as well.
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_ocr_result;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected boolean isShowSoftInput() {
        return false;
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    @Override
    public void show() {
        // The base dialog is shown before the listener is told.
        super.show();
        if (mOnDialogListener != null) {
            mOnDialogListener.show();
        }
    }

    @Override
    public void dismiss() {
        // The base dialog is closed before the listener is told.
        super.dismiss();
        if (mOnDialogListener != null) {
            mOnDialogListener.dismiss();
        }
    }

    /**
     * Holds one listener, replacing any earlier one; null is allowed and turns the callbacks off.
     */
    public void setDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        void show();

        void dismiss();
    }
}
