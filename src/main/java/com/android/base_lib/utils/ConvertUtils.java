package com.android.base_lib.utils;

import java.util.Locale;

/**
 * Conversions to display text and to comparable numbers.
 */
public class ConvertUtils {

    /**
     * A byte count as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String byte2FitMemorySize(long byteNum) {
        // A negative count gives an empty string, not a negative size.
        if (byteNum < 0) {
            return "";
        } else if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%.2fB", (double) byteNum);
        } else if (byteNum < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", (double) byteNum / 1024);
        } else if (byteNum < 1024 * 1024 * 1024) {
            // 1024 * 1024 * 1024 still fits in an int, so these limits don't overflow; 1073741824
            // bytes gives "1.00GB".
            return String.format(Locale.getDefault(), "%.2fMB", (double) byteNum / (1024 * 1024));
        }
        return String.format(Locale.getDefault(), "%.2fGB", (double) byteNum / (1024 * 1024 * 1024));
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String stringForTime(int timeMs) {
        // Truncates to whole seconds: 3725999 ms is 3725 s, shown as "01:02:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * A version name such as "2.0.1" as a number that orders like the version: each of the first
     * three parts gets three digits, so "2.0.10" (2000010) is above "2.0.9" (2000009) and below
     * "2.1.0" (2001000). Non-digits in a part are ignored.
     */
    public static int versionConvert2IntUtils(String versionName) {
        // Null gives no parts and so the value 0.
        String[] parts = versionName == null ? new String[0] : versionName.trim().split("\\.");
        int value = 0;
        for (int i = 0; i < 3; i++) {
            int part = 0;
            if (i < parts.length) {
                String digits = parts[i].replaceAll("\\D", "");
                // Capped at 999 so a part can't spill into the next; "1.2000" counts as 1.999.
                part = digits.isEmpty() ? 0 : Math.min(Integer.parseInt(digits), 999);
            }
            value = value * 1000 + part;
        }
        return value;
    }
}
