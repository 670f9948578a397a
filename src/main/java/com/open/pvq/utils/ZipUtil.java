/*
 * Unpacks a zip archive entry by entry, in stream order, into a folder. Each entry's name is taken
 * as a path relative to destDir. Folder entries just create folders, and file entries first create
 * their parent folders, since an archive may list a file without its folder. A file that is
 * already there is overwritten.
 */
package com.open.pvq.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip archives.
 */
public class ZipUtil {

    /**
     * Unpacks every entry of the zip file into destDir, keeping its folders.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            // getNextEntry returns null after the last entry, which ends the loop.
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive, so the
                    // outer loop goes on to the next entry.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
