package com.open.pvq.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.android.base_lib.utils.TimeUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files of captures: saving photos, clip lengths, cropping and zip archives.
 */
public class VideoUtils {

    /**
     * Saves a captured JPEG in the app's "image" folder; the path is returned even when writing
     * failed, so callers check that the file is there.
     */
    public static String bytesToImageFile(byte[] bytes, Context context) {
        File file = newImageFile(context);
        // The stream is closed even when the write fails; a partly written file may then remain.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Saves a bitmap as a JPEG in the app's "image" folder and returns its path.
     */
    public static String saveImageCover(Bitmap bitmap, Context context) {
        File file = newImageFile(context);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100: the least compression JPEG allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private static File newImageFile(Context context) {
        return new File(context.getExternalFilesDir("image"), "pvq_" + TimeUtils.getTimeName() + ".jpg");
    }

    /**
     * The length of a clip in milliseconds, 0 when it can't be read.
     */
    public static long getVideoTotalTime(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes as a string of milliseconds; a missing key gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // release is always called. On newer API levels it can also throw IOException, so
                // that is caught here too.
                retriever.release();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the crop screen on a photo; the cropped copy goes to the "image" folder and the result
     * comes back to the activity with UCrop.REQUEST_CROP.
     */
    public static void startCropActivity(Activity activity, String path) {
        Uri source = Uri.fromFile(new File(path));
        // A fresh time-stamped name, so the crop never writes over its source.
        Uri destination = Uri.fromFile(new File(activity.getExternalFilesDir("image"), "crop_" + TimeUtils.getTimeName() + ".jpg"));
        UCrop.of(source, destination).start(activity);
    }

    /**
     * Packs one file into the zip file given and returns it.
     */
    public static File zipFile(File srcFile, File zipFile) throws IOException {
        return zipFiles(new File[]{srcFile}, zipFile);
    }

    /**
     * Packs the files, each under its own name, into the zip file given and returns it.
     */
    public static File zipFiles(File[] srcFiles, File zipFile) throws IOException {
        // An existing file at zipFile is overwritten, not appended to.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            for (File srcFile : srcFiles) {
                // Entries carry only the bare file name. Two sources with the same name make the
                // second putNextEntry throw ZipException (duplicate entry).
                out.putNextEntry(new ZipEntry(srcFile.getName()));
                try (InputStream in = new FileInputStream(srcFile)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                // Each entry is finished before the next one starts.
                out.closeEntry();
            }
        }
        return zipFile;
    }
}
