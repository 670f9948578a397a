package com.open.pvq.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File names, types and searches.
 */
public class FileAppUtil {

    /**
     * Renames a file in its folder; the renamed file, or null when that failed or the name is taken.
     */
    public static File rename(File file, String newName) {
        File target = new File(file.getParentFile(), newName);
        // The exists check comes first so an existing file is never replaced. renameTo reports
        // failure as false, not as an exception.
        if (target.exists() || !file.renameTo(target)) {
            return null;
        }
        return target;
    }

    /**
     * The extension in lower case without the dot ("mp4", "zip", ...), empty when there is none.
     */
    public static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Examples: "clip.MP4" gives "mp4", "a.tar.gz" gives "gz", "README" gives "". Locale.ROOT
        // keeps the case mapping the same under every device locale.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The files under dir, at any depth, whose names contain name (any case).
     */
    public static List<File> searchFileInDir(File dir, String name) {
        List<File> list = new ArrayList<>();
        // listFiles gives null for a non-folder or an unreadable folder, which counts as no
        // matches.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                list.addAll(searchFileInDir(file, name));
            } else if (file.getName().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                list.add(file);
            }
        }
        return list;
    }
}
