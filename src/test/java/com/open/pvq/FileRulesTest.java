/*
 * Checks the file helpers in VideoUtils and FileAppUtil on real files in a temporary folder made
 * fresh for each test: zipping, renaming, reading extensions and searching by name.
 */
package com.open.pvq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.open.pvq.utils.FileAppUtil;
import com.open.pvq.utils.VideoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the parent folders first so nested names such as "day/b.mp4" work, then writes the
     * text as UTF-8 so the content can be compared byte for byte.
     */
    private File file(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    public void zipHoldsEveryFileWholeUnderItsName() throws Exception {
        File a = file("a.mp4", "first clip");
        File b = file("day/b.mp4", "second clip");
        File zip = VideoUtils.zipFiles(new File[]{a, b}, new File(folder.getRoot(), "day.zip"));
        try (ZipFile archive = new ZipFile(zip)) {
            assertEquals(2, archive.size());
            // The nested file's entry is named "b.mp4" rather than "day/b.mp4", so the archive
            // stores base names and its bytes match the source exactly.
            try (InputStream in = archive.getInputStream(archive.getEntry("b.mp4"))) {
                assertArrayEquals("second clip".getBytes("UTF-8"), in.readAllBytes());
            }
        }
    }

    @Test
    public void renameKeepsTheFolderAndRefusesATakenName() throws Exception {
        File a = file("a.mp4", "a");
        file("b.mp4", "b");
        // Renaming onto a name that is taken returns null and leaves the source in place. A free
        // name gives a File in the same folder, and the source no longer exists.
        assertNull(FileAppUtil.rename(a, "b.mp4"));
        assertTrue(a.isFile());
        File renamed = FileAppUtil.rename(a, "c.mp4");
        assertEquals(new File(folder.getRoot(), "c.mp4"), renamed);
        assertTrue(renamed.isFile() && !a.exists());
    }

    @Test
    public void fileTypeAndSearch() throws Exception {
        // The extension comes back lower-cased, and a name with no dot gives an empty string.
        assertEquals("mp4", FileAppUtil.getFileType(new File("/x/CLIP.MP4")));
        assertEquals("", FileAppUtil.getFileType(new File("/x/README")));
        file("deep/er/Report-2026.zip", "z");
        file("other.txt", "t");
        // The search walks subfolders and ignores case: "report" finds Report-2026.zip two levels
        // down and skips other.txt.
        assertEquals(1, FileAppUtil.searchFileInDir(folder.getRoot(), "report").size());
    }
}
