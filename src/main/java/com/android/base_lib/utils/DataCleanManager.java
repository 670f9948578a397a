/*
 * Adds up the bytes of a file, or of everything under a folder recursively, and turns the total
 * into KB, MB or GB text with two decimals.
 */
package com.android.base_lib.utils;

import java.io.File;

/**
 * Size of what the app keeps on storage.
 */
public class DataCleanManager {

    /**
     * The total size of a file or folder, as display text ("0K" when empty).
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) throws Exception {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a folder that can't be read; such a folder counts as 0 bytes.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes shows as "0K"; 1536 bytes is 1.5 KB and under 1 MB, so it
        // gives "1.50KB".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return String.format(java.util.Locale.getDefault(), "%.2fKB", kiloByte);
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return String.format(java.util.Locale.getDefault(), "%.2fMB", megaByte);
        }
        // No unit above GB is used, so 2 TB shows as "2048.00GB".
        return String.format(java.util.Locale.getDefault(), "%.2fGB", gigaByte);
    }
}
