package com.open.pvq.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.android.base_lib.utils.RomUtil;

/**
 * Opens the screen where the user grants this app its permissions: the ROM's own permission
 * editor on MIUI and Flyme, the system's app details elsewhere or when that fails.
 */
public class PowerSettingUtils {
    private static final PowerSettingUtils sInstance = new PowerSettingUtils();

    public static PowerSettingUtils getInstance() {
        return sInstance;
    }

    public void gotoPermission(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = null;
        if (RomUtil.getInstance().isMiui()) {
            // Intent actions and extras of the ROM's own permission screen, as those ROMs expect
            // them.
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", packageName);
        } else if (RomUtil.getInstance().isFlyme()) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", packageName);
        }
        // The ROM screen may be missing on some builds. The system app-details screen is then
        // opened instead.
        if (intent != null) {
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A "package:" URI pointing at this app opens its system details screen.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
    }
}
