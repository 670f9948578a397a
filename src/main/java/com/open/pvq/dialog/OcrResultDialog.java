package com.open.pvq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.open.pvq.R;

/**
 * Shows the text recognised in a photo over the camera; the listener hears when it shows and
 * when it closes.
 */
public class OcrResultDialog extends AppCompatDialog {
    private final TextView mTvContent;
    private OnDialogListener mOnDialogListener;

    public OcrResultDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialogAnimationStyle);
        setContentView(R.layout.dialog_ocr_result);
        mTvContent = findViewById(R.id.tv_content);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MediaPreview);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    @Override
    public void show() {
        super.show();
        if (mOnDialogListener != null) {
            mOnDialogListener.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnDialogListener != null) {
            mOnDialogListener.dismiss();
        }
    }

    public void setDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        void show();

        void dismiss();
    }
}
