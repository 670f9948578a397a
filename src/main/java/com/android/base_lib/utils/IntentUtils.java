package com.android.base_lib.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents for system screens and other apps.
 */
public class IntentUtils {

    /**
     * The system's date and time settings.
     */
    public static Intent getDataIntent() {
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * A mail to one address with subject and body filled in.
     */
    public static Intent getEmailIntent(String to, String subject, String body) {
        // SENDTO with a mailto: Uri offers only apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }
}
