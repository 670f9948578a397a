/*
 * Sends a generated camera frame through TranslateTextActivity with native graphics, so that real
 * pixels are cropped and read by the OCR service, which is started once for the whole class. The
 * capture test checks that the result dialog shows the drawn text and that one screenshot row was
 * stored. The other test checks that the photos and notebook buttons open DirActivity with types 3
 * and 4.
 */
package com.open.pvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.open.pvq.act.DirActivity;
import com.open.pvq.act.TranslateTextActivity;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.dialog.OcrResultDialog;
import com.otaliastudios.cameraview.PlayCamera;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** Real pixels: the captured photo is cropped and read by the OCR stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TextCaptureTest {

    /**
     * Static, so that the class-level setup and teardown start and stop a single OCR process
     * shared by both tests.
     */
    private static Process ocrService;

    @BeforeClass
    public static void startOcrService() throws Exception {
        ocrService = StandIn.ocr();
    }

    @AfterClass
    public static void stopOcrService() {
        ocrService.destroy();
    }

    private TranslateTextActivity open() {
        // Camera permission is granted before the activity is built, so the screen finds it
        // already allowed when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TranslateTextActivity activity = Robolectric.buildActivity(TranslateTextActivity.class).setup().get();
        Wait.idle();
        return activity;
    }

    /** A camera frame with a line of text in the middle, where the crop window is. */
    private static byte[] frame() throws Exception {
        // A white 1080 by 1920 portrait frame; the text baseline at y 980 with a 72-pixel font
        // puts the glyphs around the vertical centre of 960, inside the middle crop window.
        BufferedImage image = new BufferedImage(1080, 1920, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1080, 1920);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 72));
        g.drawString("SCAN 2026", 330, 980);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded as a JPEG, the frame reaches the app in the same byte form as a captured photo.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void aCaptureIsSavedAndItsTextShown() throws Exception {
        TranslateTextActivity activity = open();
        // The frame's bytes are handed to the camera view as the taken picture, which starts the
        // crop and OCR path.
        PlayCamera.takePicture(activity.findViewById(R.id.camera), frame());
        // Cropping and the OCR request run asynchronously, so the test polls until the result
        // dialog is the latest dialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof OcrResultDialog);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("SCAN 2026"));
        // Each capture is also saved, so exactly one screenshot row must exist after this single
        // picture.
        assertEquals(1, DatabaseManager.getInstance().getScreenshotDao().count());
    }

    @Test
    public void photosAndNotebookButtonsOpenTheirScreens() throws Exception {
        TranslateTextActivity activity = open();
        activity.findViewById(R.id.btn_img).performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirActivity.class.getName(), photos.getComponent().getClassName());
        // The photos button opens DirActivity with type 3, and the notebook button below opens it
        // with type 4.
        assertEquals(3, photos.getIntExtra("KEY_OPEN_TYPE", -1));
        activity.findViewById(R.id.btn_doc_dir).performClick();
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("KEY_OPEN_TYPE", -1));
    }
}
