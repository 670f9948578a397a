package com.android.base_lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Media-store and folder-listing helpers.
 */
public class FileUtils {

    /**
     * Tells the media scanner about a new photo or clip, so galleries show it.
     */
    public static void refreshMedia(Context context, String path) {
        // The scanner gets a file: Uri built from path, so path must name a file on storage.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * The files under dir whose names end with suffix (any case), in sub-folders too when
     * isRecursive.
     */
    public static List<File> listFilesInDirWithFilter(String dirPath, String suffix, boolean isRecursive) {
        List<File> list = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        // A missing or unreadable folder gives an empty list, in sub-folders as well.
        if (files == null) {
            return list;
        }
        for (File file : files) {
            // suffix is matched exactly as given, with no dot added, so "jpg" also matches
            // "photojpg".
            if (file.isFile() && file.getName().toUpperCase().endsWith(suffix.toUpperCase())) {
                list.add(file);
            } else if (isRecursive && file.isDirectory()) {
                list.addAll(listFilesInDirWithFilter(file.getAbsolutePath(), suffix, true));
            }
        }
        return list;
    }
}
