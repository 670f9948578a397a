package com.android.base_lib.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File operations on single files and folders.
 */
public class FileUtil {

    /**
     * Deletes one file; true if it is gone afterwards by this call.
     */
    public static boolean deleteFile(File file) {
        // False for null, a missing file or a folder; folders need deleteFileOrDirectory.
        return file != null && file.isFile() && file.delete();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFileOrDirectory(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete only removes an empty folder. Their results
            // aren't checked; the return value says only whether the folder itself went.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileOrDirectory(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * The files directly in dir whose extension is suffix, each as an object with name, path,
     * createTime (last change, as text) and fileLength (size, as text). Empty when dir has none.
     */
    public static JSONArray getAllFiles(String dir, String suffix) {
        JSONArray array = new JSONArray();
        // Null for a missing, unreadable or non-folder path; all of these give an empty array.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return array;
        }
        for (File file : files) {
            // Only direct children are listed. The dot is added here and case is ignored, so
            // suffix is given without a dot, e.g. "jpg".
            if (file.isFile() && file.getName().toLowerCase().endsWith("." + suffix.toLowerCase())) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("name", file.getName());
                    object.put("path", file.getAbsolutePath());
                    // Last-modified time in the phone's time zone, as "yyyy-MM-dd HH:mm:ss".
                    object.put("createTime", TimeUtils.millis2String(file.lastModified()));
                    object.put("fileLength", ConvertUtils.byte2FitMemorySize(file.length()));
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    /**
     * The last part of a path, without its extension.
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name such as ".nomedia" whole; "a.b.jpg" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The whole file, or null when it can't be read.
     */
    public static byte[] readFile(File file) {
        // Both streams close on every path; the whole file is held in memory.
        try (InputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
