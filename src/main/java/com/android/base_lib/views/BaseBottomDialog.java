/*
 * Base for dialogs pinned to the bottom of the screen. The constructor inflates the subclass
 * layout and hands it to initViews. onStart reshapes the window to full width and content height
 * each time the dialog starts.
 */
package com.android.base_lib.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.android.base_lib.R;

public abstract class BaseBottomDialog extends AppCompatDialog {

    public BaseBottomDialog(Context context) {
        this(context, R.style.Theme_Light_Dialog);
    }

    /**
     * getLayoutID and initViews run here, inside the superclass constructor, so subclass field
     * initializers have not run yet when they are called.
     */
    public BaseBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(getLayoutID(), null);
        setContentView(view);
        initViews(view);
    }

    protected abstract void initViews(View view);

    protected abstract int getLayoutID();

    protected abstract boolean isCanceledOnTouchOutside();

    protected abstract boolean isShowSoftInput();

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        // When this returns false the soft input mode is left as it was; it is only ever set here,
        // never cleared.
        if (isShowSoftInput()) {
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
