/*
 * Drives SystemActivity through the screens it shows for each KEY_OPEN_TYPE and checks what each
 * one displays, saves or starts. The values used are -1 for the menu, 0 for settings, 1 for
 * feedback, 2 for recording parameters and 3 for about; the menu's verify buttons reopen it with 4
 * and 5. Each test builds the screen with open, clicks its controls and reads the intents that
 * were started through next. Two tests use the network: one runs the feedback server from StandIn,
 * and the other points the pvq.feedback.port property at a local ServerSocket and restores it
 * afterwards.
 */
package com.open.pvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.utils.QRCodeUtil;
import com.android.base_lib.utils.ShareReferenceSaver;
import com.forever.web_view_lib.WebViewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.open.pvq.act.DirActivity;
import com.open.pvq.act.PmActivity;
import com.open.pvq.act.SystemActivity;
import com.open.pvq.act.TranslateTextActivity;
import com.open.pvq.db.help.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the full Robolectric setup with the type extra. It then waits for idle so that posted
     * or background work has finished before a test reads any views.
     */
    private SystemActivity open(int type) {
        SystemActivity activity = Robolectric.buildActivity(SystemActivity.class,
                new Intent(app, SystemActivity.class).putExtra("KEY_OPEN_TYPE", type)).setup().get();
        Wait.idle();
        return activity;
    }

    /**
     * Looks in the activity's started-intent queue first, then in the application's, for intents
     * that were started outside the activity. It returns null when neither queue has one, and
     * callers then fail on getComponent.
     */
    private static Intent next(SystemActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The default of -9 makes a missing extra fail the equality check, where a default of 0 or -1
     * could match an expected type by accident.
     */
    private static void assertOpens(SystemActivity activity, Class<?> screen, int type) {
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("KEY_OPEN_TYPE", -9));
    }

    @Test
    public void menuTilesAndButtonsOpenTheirScreensAndTheGaugeShowsUsedStorage() throws Exception {
        // 16 GB of which 4 GB are free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
        // The storage stats registered above have 4M blocks in total and 1M free and available, so
        // 3M of 4M are used, which the gauge shows as 75%.
        SystemActivity activity = open(-1);
        // The gauge text is filled in asynchronously, so the test polls for it instead of reading
        // it once.
        Wait.until(() -> ((TextView) activity.findViewById(R.id.tv_space_value)).getText().toString().equals("已使用: 75%"));

        RecyclerView tiles = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out by hand makes the RecyclerView bind its rows, so the view
        // holders below are not null; the test relies on the first four tiles fitting in 1000 by
        // 1000 pixels.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 1000);
        // Expected KEY_OPEN_TYPE for tiles 0 to 3 in order; for example, tile 0 must open
        // DirActivity with 5 and tile 3 with 1.
        int[] types = {5, 3, 4, 1};
        for (int i = 0; i < types.length; i++) {
            tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertOpens(activity, DirActivity.class, types[i]);
        }
        activity.findViewById(R.id.btn_translate_text).performClick();
        // Only the target class is checked here, because this button passes no type extra that the
        // test relies on.
        assertEquals(TranslateTextActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.btn_project).performClick();
        assertOpens(activity, PmActivity.class, 0);
        activity.findViewById(R.id.btn_verify_data).performClick();
        // The two verify buttons and the settings button reopen SystemActivity itself, with the
        // same types 4, 5 and 0 that the other tests pass to open.
        assertOpens(activity, SystemActivity.class, 4);
        activity.findViewById(R.id.btn_verify_data_pc).performClick();
        assertOpens(activity, SystemActivity.class, 5);
        activity.findViewById(R.id.btn_setting_center).performClick();
        assertOpens(activity, SystemActivity.class, 0);
    }

    @Test
    public void settingsSharesTheAppAsAQrImage() throws Exception {
        SystemActivity activity = open(0);
        activity.findViewById(R.id.fb_share).performClick();
        // The chooser starts only after the QR image has been written in the background, so the
        // test polls the application's queue before taking the intent.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the real share intent in EXTRA_INTENT, and that intent carries the
        // image Uri in EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.getLastPathSegment().startsWith("qr_"));
        // The Uri's last segment must name a non-empty file in the app's external image directory,
        // which shows the JPEG was written there before it was shared.
        assertTrue(new File(app.getExternalFilesDir("image"), image.getLastPathSegment()).length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrImageReadsBackAsItsText() throws Exception {
        File file = new File(app.getExternalFilesDir("image"), "qr.jpg");
        // The launcher icon is passed in as the bitmap argument; the round trip checks that the
        // image written with it still decodes.
        assertTrue(QRCodeUtil.createQRImage("http://203.0.113.10/share", 400, 400,
                BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_launcher), file.getAbsolutePath()));
        byte[] jpeg = Files.readAllBytes(file.toPath());
        android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills ARGB ints row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into black and white before QRCodeReader looks for
        // the code, so JPEG noise and the icon must not break the decode.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("http://203.0.113.10/share", text);
    }

    @Test
    public void clearingAllDataEmptiesTheTablesAndFilesAfterBothConfirmations() throws Exception {
        DatabaseManager.getInstance().getVideoDao().insert(DataLayerTest.video("v.mp4", 0, 0, 1));
        File clip = new File(app.getExternalFilesDir("video"), "v.mp4");
        // An empty file in the external video directory, next to the matching database row, gives
        // the clear-all action both a table and a file to remove.
        new FileOutputStream(clip).close();
        SystemActivity activity = open(0);
        activity.findViewById(R.id.fb_clear_all_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // After the first confirmation nothing has been deleted yet; only the second dialog's
        // submit starts the clearing.
        assertEquals(1, DatabaseManager.getInstance().getVideoDao().count());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // The row and the file are deleted in the background, so each is polled for separately.
        Wait.until(() -> DatabaseManager.getInstance().getVideoDao().count() == 0);
        Wait.until(() -> !clip.exists());
    }

    @Test
    public void recordingParametersAreSavedUnderTheKeysTheCameraReads() {
        SystemActivity activity = open(2);
        ((RadioButton) activity.findViewById(R.id.rb_size_2)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.rb_quality_3)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.rb_recode_time_4)).setChecked(true);
        ((Switch) activity.findViewById(R.id.toggle_audio)).setChecked(false);
        ((Switch) activity.findViewById(R.id.toggle_orientation)).setChecked(true);
        // Checking a radio button or switch saves its value at once, with no submit, under the
        // keys the camera reads; rb_size_2 stores 2, rb_quality_3 stores 3 and so on.
        assertEquals(2, ShareReferenceSaver.getInt(app, "key_video_size"));
        assertEquals(3, ShareReferenceSaver.getInt(app, "key_video_quality"));
        assertEquals(4, ShareReferenceSaver.getInt(app, "key_recode_time"));
        // The audio toggle is read with getAudioBool, a separate getter from the orientation
        // toggle's getBool.
        assertFalse(ShareReferenceSaver.getAudioBool(app, "KEY_VIDEO_AUDIO_TOGGLE"));
        assertTrue(ShareReferenceSaver.getBool(app, "KEY_VIDEO_ORIENTATION_TOGGLE"));

        // A fresh screen of the same type must restore the saved choice from these preferences.
        SystemActivity again = open(2);
        assertTrue(((RadioButton) again.findViewById(R.id.rb_recode_time_4)).isChecked());
    }

    @Test
    public void aboutOpensItsLinkInTheWebScreenAndWritesAnEmail() {
        SystemActivity activity = open(3);
        TextView about = activity.findViewById(R.id.tv_about_us);
        // Looks up the clickable spans in the about text; the first one is the link that opens the
        // web screen.
        ClickableSpan[] links = ((Spannable) about.getText()).getSpans(0, about.length(), ClickableSpan.class);
        // Calling the span's onClick directly has the same effect as tapping the link text.
        links[0].onClick(about);
        Intent web = next(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        activity.findViewById(R.id.fb_email).performClick();
        Intent mail = next(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The email button starts ACTION_SENDTO with a mailto Uri, not an ACTION_SEND with extras.
        assertEquals("mailto:contact@mail.example", mail.getDataString());
    }

    @Test
    public void helpPageOpensInTheWebScreen() {
        SystemActivity activity = open(0);
        activity.findViewById(R.id.fb_use_desc).performClick();
        Intent intent = next(activity);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is found by position, as the second child of the content view's first child,
        // so a change to WebViewActivity's layout breaks this cast.
        android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The shadow records the last URL that was loaded, here the bundled help page from the
        // assets.
        assertEquals("file:///android_asset/help.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void feedbackNeedsTitleAndTextAndReachesTheServer() throws Exception {
        File store = File.createTempFile("feedback", ".jsonl");
        // The StandIn server writes each feedback it receives into the temp file, which lets the
        // test read what actually arrived.
        Process server = StandIn.feedback(store.getAbsolutePath());
        try {
            SystemActivity activity = open(1);
            activity.findViewById(R.id.btn_submit).performClick();
            // An empty title is refused first, with a toast; the content is checked only once a
            // title has been set.
            assertEquals("标题不可以为空,请检查!", ShadowToast.getTextOfLatestToast());
            ((EditText) activity.findViewById(R.id.et_1)).setText("拍照");
            activity.findViewById(R.id.btn_submit).performClick();
            assertEquals("内容不可以为空,请检查!", ShadowToast.getTextOfLatestToast());

            ((EditText) activity.findViewById(R.id.et_2)).setText("希望增加夜景模式");
            activity.findViewById(R.id.btn_submit).performClick();
            // With both fields filled, the send runs asynchronously, and the screen finishes and
            // shows the success toast when it is done.
            Wait.until(() -> activity.isFinishing());
            assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
            Wait.until(() -> store.length() > 0);
            String stored = new String(Files.readAllBytes(store.toPath()), "UTF-8");
            // The stored record must carry the title as useCase, the text, the app's source name
            // and a non-null imei; the exact spacing after each colon depends on how the server
            // writes its JSON.
            assertTrue(stored, stored.contains("\"useCase\": \"拍照\"") && stored.contains("希望增加夜景模式"));
            assertTrue(stored, stored.contains("\"source\": \"PVQ相机\"") && !stored.contains("\"imei\": null"));
        } finally {
            // Stops the server process even when an assertion fails, so later tests do not find it
            // still running.
            server.destroy();
        }
    }

    @Test
    public void leavingDuringAFeedbackSendEndsItsLoadingAndConnection() throws Exception {
        String port = System.getProperty("pvq.feedback.port");
        // Port 0 takes a free loopback port, and the backlog of 1 is enough for the single
        // connection the app makes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // With a ten-second accept timeout, a send that never connects fails the test instead
            // of hanging it.
            server.setSoTimeout(10000);
            // The property is set before the activity is built, so the submit below connects to
            // this socket instead of the usual server.
            System.setProperty("pvq.feedback.port", String.valueOf(server.getLocalPort()));
            ActivityController<SystemActivity> controller = Robolectric.buildActivity(SystemActivity.class,
                    new Intent(app, SystemActivity.class).putExtra("KEY_OPEN_TYPE", 1)).setup();
            Wait.idle();
            SystemActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.et_1)).setText("拍照");
            ((EditText) activity.findViewById(R.id.et_2)).setText("希望增加夜景模式");
            activity.findViewById(R.id.btn_submit).performClick();
            View loading = activity.findViewById(R.id.base_loading_fragment_view);
            // The loading view is shown as soon as the submit starts and stays up while the
            // connection is open.
            assertEquals(View.VISIBLE, loading.getVisibility());
            try (Socket connection = server.accept()) {
                // The screen is paused and stopped while the request is still waiting for a reply
                // from the server, which never sends one.
                controller.pause().stop();
                // the app closes its end
                connection.setSoTimeout(10000);
                InputStream in = connection.getInputStream();
                // read returns -1 only when the app closes its end; if it does not, the read
                // timeout throws and the test fails.
                while (in.read() != -1) {
                }
            }
            controller.restart().resume();
            // After coming back, the screen must have hidden its loading view, since the cancelled
            // send never reached its normal end.
            Wait.until(() -> loading.getVisibility() == View.GONE);
        } finally {
            // Restores the port that other tests and the StandIn server use.
            System.setProperty("pvq.feedback.port", port);
        }
    }
}
