package com.open.pvq.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.base_lib.utils.ActivityUtils;
import com.android.base_lib.utils.ShareReferenceSaver;
import com.open.pvq.dialog.AboutDialog;

/**
 * The launcher: asks once for the user's agreement (key_user_is_agree, which the camera screen's
 * banner and interstitial need), then opens the camera screen, which asks for the permissions and
 * finishes this screen by name through the activity stack.
 */
public class PermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the stack so the camera screen can finish this screen by name. onDestroy takes it off
        // again.
        ActivityUtils.addToStack(this);
        if (ShareReferenceSaver.getBool(this, "key_user_is_agree")) {
            startActivity(new Intent(this, MainActivity.class));
            // A saved agreement skips the dialog. This screen stays open until it is finished from
            // the stack.
            return;
        }
        // 不同意 saves nothing, so the question comes again at the next start.
        AboutDialog.getInstance(this)
                .setTitleText("用户协议")
                .setContentText("欢迎使用！使用前请阅读并同意本应用的用户协议。不同意时仍可使用拍照、录像等功能。")
                .setSubmitTitleText("同意")
                .setCancelTitleText("不同意")
                .setDialogCancelable(false)
                .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                    @Override
                    public void onSure() {
                        super.onSure();
                        // Saved before the camera screen opens, so the next start skips the
                        // dialog.
                        ShareReferenceSaver.saveBool(PermissionsActivity.this, "key_user_is_agree", true);
                        startActivity(new Intent(PermissionsActivity.this, MainActivity.class));
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        // Declining still opens the camera screen. Only the saved agreement is
                        // missing.
                        startActivity(new Intent(PermissionsActivity.this, MainActivity.class));
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeFromStack(this);
    }
}
