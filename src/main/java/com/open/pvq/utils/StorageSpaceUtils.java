package com.open.pvq.utils;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Space on the phone's shared storage.
 */
public class StorageSpaceUtils {

    /**
     * True while at least mb megabytes are free.
     */
    public static boolean checkFreeSpace(int mb) {
        // Cast to long before multiplying: 2048 MB as int would overflow at 2^31.
        return getAvailableExternalMemorySize() >= (long) mb * 1024 * 1024;
    }

    public static long getTotalExternalMemorySize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public static long getAvailableExternalMemorySize() {
        // Bytes free for apps, which can be less than all free blocks.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    /**
     * A byte count in gigabytes as a bare number with two decimals, e.g. "31.25".
     */
    public static String byteFormat(long bytes) {
        // Example: 33554432000 bytes gives "31.25", with a dot whatever the device locale.
        return String.format(Locale.ROOT, "%.2f", bytes / (1024.0 * 1024 * 1024));
    }
}
