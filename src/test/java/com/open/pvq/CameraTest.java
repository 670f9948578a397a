/*
 * Drives the camera screen end to end under Robolectric, with PlayCamera feeding pictures, clips
 * and rotations to the CameraView. It covers the permission dialog's answers, captures saved as
 * rows with encrypted metadata, low-storage cleanup, the free-clip count and reward offer, the
 * screen's controls and watermark, the recent-captures popup, navigation, and how the shutter
 * classifies presses. Helpers open the screen, build real JPEG and MP4 input, and hold a view for
 * a set time on the paused main looper.
 */
package com.open.pvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.utils.ShareReferenceSaver;
import com.open.pvq.act.DirActivity;
import com.open.pvq.act.MainActivity;
import com.open.pvq.act.SystemActivity;
import com.open.pvq.ad.RewardActivity;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.db.table.Video;
import com.open.pvq.dialog.AboutDialog;
import com.open.pvq.dialog.MarkTemplateDialog;
import com.open.pvq.views.CircleButtonView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PlayCamera;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.movtool.MetadataEditor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * The Robolectric application, used as the context for permissions, preferences and files
     * throughout.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Permissions are granted before the activity is built, so it sees them from creation. The
     * camera is opened only after setup and once the main looper has settled.
     */
    private MainActivity open(boolean granted, boolean cameraOpened) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.idle();
        if (cameraOpened) {
            PlayCamera.open(camera(activity));
            Wait.idle();
        }
        return activity;
    }

    private static CameraView camera(MainActivity activity) {
        return activity.findViewById(R.id.camera);
    }

    /**
     * Package-visible so other tests can reuse it; ImageIO encodes a 64 by 64 RGB image to JPEG
     * bytes.
     */
    static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().setColor(Color.ORANGE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private File mp4() throws Exception {
        File file = new File(app.getExternalFilesDir("video"), "pvq_test.mp4");
        // At one frame per second, two frames make a real two-second MP4, matching the 2000 ms
        // duration registered below.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 1);
        encoder.encodeNativeFrame(Picture.create(64, 64, ColorSpace.RGB));
        encoder.encodeNativeFrame(Picture.create(64, 64, ColorSpace.RGB));
        encoder.finish();
        // what the phone's media framework reads from it
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        return file;
    }

    private static void press(View button, long millis) {
        // Both events share the down time, while the up event's time is read after the looper has
        // advanced, so the view sees a hold of millis.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the paused main looper runs every delayed callback the view posted on the down
        // event that falls due within the hold, before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        long up = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, up, MotionEvent.ACTION_UP, 10, 10, 0));
        Wait.idle();
    }

    private static AboutDialog latestAboutDialog() {
        // Throws ClassCastException if the latest dialog is of another type.
        return (AboutDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunAsksForTheCameraAndMicrophone() {
        // Without permissions, the screen opens with an AboutDialog asking for them.
        MainActivity activity = open(false, false);
        // a dialog line given no text is hidden
        latestAboutDialog().setSubContentText(null);
        assertEquals(View.GONE, latestAboutDialog().findViewById(R.id.tv_sub_content).getVisibility());
        latestAboutDialog().findViewById(R.id.tv_submit).performClick();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Submitting requests camera and microphone together, as two permissions in one request.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length == 2);
        shadowOf(app).grantPermissions(permissions);
        // The result is delivered by calling the callback directly, with request code 0, after the
        // shadow has granted the permissions.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A grant stores a positive first-start value under ket_first_start.
        assertTrue(ShareReferenceSaver.getLong(activity, "ket_first_start") > 0);

        shadowOf(app).denyPermissions(permissions);
        MainActivity declined = open(false, false);
        latestAboutDialog().findViewById(R.id.tv_submit).performClick();
        // A denial must leave the expected snackbar text somewhere inside snack_root.
        declined.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Wait.idle();
        assertNotNull(ProjectTest.findText((ViewGroup) declined.findViewById(R.id.snack_root), "拍照和录音未授权，可设置"));

        MainActivity cancelled = open(false, false);
        latestAboutDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancelling the dialog sets show_power_dialog and shows the toast text checked next.
        assertTrue(ShareReferenceSaver.getBool(cancelled, "show_power_dialog"));
        assertEquals("您已取消授权，返回可退出软件!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoIsSavedWithItsRowAndEncryptedExif() throws Exception {
        MainActivity activity = open(true, true);
        PlayCamera.takePicture(camera(activity), jpeg());
        // The test polls first for the row and then separately for the EXIF comment, because the
        // comment can land after the row exists.
        Wait.until(() -> DatabaseManager.getInstance().getScreenshotDao().count() == 1);
        Screenshot photo = DatabaseManager.getInstance().getScreenshotDao().loadAll().get(0);
        Wait.until(() -> new ExifInterface(photo.getPath()).getAttribute(ExifInterface.TAG_USER_COMMENT) != null);
        ExifInterface exif = new ExifInterface(photo.getPath());
        assertEquals("pvq", exif.getAttribute(ExifInterface.TAG_COPYRIGHT));
        assertTrue(exif.getAttribute(ExifInterface.TAG_USER_COMMENT).length() > 100);
        // The row's day must equal the yyyyMMdd key from getCurrentDay.
        assertEquals(com.android.base_lib.utils.TimeUtils.getCurrentDay(), photo.getDay());
    }

    /** Shared storage with this much free (blocks of 4 KB). */
    private static void freeSpace(int megabytes) {
        // Total blocks are twice the free ones. With 256 blocks of 4 KB to a megabyte,
        // freeSpace(100) gives 25600 free of 51200, which is 100 MB free of 200.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), megabytes * 512, megabytes * 256, megabytes * 256);
    }

    @Test
    public void aClipIsSavedWithItsDurationAndEncryptedComment() throws Exception {
        // 4096 MB free keeps the low-storage cleanup out of this test.
        freeSpace(4096);
        MainActivity activity = open(true, true);
        File clip = mp4();
        PlayCamera.takeVideo(camera(activity), clip);
        Wait.until(() -> DatabaseManager.getInstance().getVideoDao().count() == 1);
        Video video = DatabaseManager.getInstance().getVideoDao().loadAll().get(0);
        // The duration is the 2000 ms from the shadow metadata, and the row points at the given
        // file itself.
        assertEquals(2000, video.getVideoTotalTime());
        assertEquals(clip.getAbsolutePath(), video.getPath());
        // MetadataEditor reads the MP4's keyed metadata back from disk. The comment can appear
        // after the row does, so it is polled for.
        Wait.until(() -> MetadataEditor.createFrom(clip).getKeyedMeta().get("UserComment") != null);
        assertTrue(MetadataEditor.createFrom(clip).getKeyedMeta().get("UserComment").getString().length() > 100);
    }

    @Test
    public void withLowStorageTheOldestClipMakesRoom() throws Exception {
        // Only 100 MB free, which this test expects to count as low.
        freeSpace(100);
        Video old = DataLayerTest.video("old.mp4", 0, 0, 1);
        File oldFile = new File(app.getExternalFilesDir("video"), "old.mp4");
        // An empty real file lets the test check that cleanup deletes the file on disk, not only
        // its row.
        new java.io.FileOutputStream(oldFile).close();
        old.setPath(oldFile.getAbsolutePath());
        DatabaseManager.getInstance().getVideoDao().insert(old);
        MainActivity activity = open(true, true);
        File clip = mp4();
        PlayCamera.takeVideo(camera(activity), clip);
        // The old row disappearing shows the cleanup ran. After that, its file must be gone and
        // the only row left must be the new clip.
        Wait.until(() -> DatabaseManager.getInstance().getVideoDao().load(old.getId()) == null);
        assertFalse(oldFile.exists());
        assertEquals(clip.getAbsolutePath(), DatabaseManager.getInstance().getVideoDao().loadAll().get(0).getPath());
    }

    @Test
    public void theFreeCountFallsWithEachClipAndAtZeroOffersTheReward() {
        // One free clip is saved before the screen opens.
        ShareReferenceSaver.saveInt(app, "vip_count", 1);
        MainActivity activity = open(true, true);
        View shutter = activity.findViewById(R.id.toggle_button);
        // A 2500 ms hold on the shutter records a clip and uses up the last free count. The
        // default of 10 would apply only if the key were missing.
        press(shutter, 2500);
        assertEquals(0, ShareReferenceSaver.getInt(app, "vip_count", 10));

        press(shutter, 800);
        // With the count at zero, an 800 ms hold brings up an AboutDialog offering the reward, and
        // its submit starts RewardActivity.
        AboutDialog offer = latestAboutDialog();
        assertTrue(((TextView) offer.findViewById(R.id.tv_content)).getText().toString().contains("免费次数已用完"));
        offer.findViewById(R.id.tv_submit).performClick();
        assertEquals(RewardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longRecordingTorchAndLensToggle() {
        MainActivity activity = open(true, true);
        View record = activity.findViewById(R.id.iv_record);
        record.performClick();
        // Each tap flips the button's selected state and switches the label between its two texts.
        assertTrue(record.isSelected());
        assertEquals("录制中", ((TextView) activity.findViewById(R.id.tv_record)).getText().toString());
        record.performClick();
        assertFalse(record.isSelected());
        assertEquals("长时录制", ((TextView) activity.findViewById(R.id.tv_record)).getText().toString());

        activity.findViewById(R.id.tb_flash).performClick();
        // One tap on the flash button turns the torch on, and the lens button must change
        // whichever facing was current.
        assertEquals(Flash.TORCH, camera(activity).getFlash());
        Facing facing = camera(activity).getFacing();
        activity.findViewById(R.id.btn_switch_camera).performClick();
        assertTrue(camera(activity).getFacing() != facing);
    }

    @Test
    public void aChosenTemplateAndEditedTextShowOnBothMarkViews() {
        MainActivity activity = open(true, true);
        activity.findViewById(R.id.iv_mark).performClick();
        MarkTemplateDialog templates = (MarkTemplateDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = templates.findViewById(R.id.recyclerView);
        // Robolectric lays nothing out on its own, so the list is measured and laid out in a 1000
        // by 1000 box to create holders, including the one for position 2.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Choosing a template updates both mark views, vmv and vmv_copy, each of which gains an
        // icon.
        assertNotNull(activity.findViewById(R.id.vmv).findViewById(R.id.iv_icon));
        assertNotNull(activity.findViewById(R.id.vmv_copy).findViewById(R.id.iv_icon));

        activity.findViewById(R.id.iv_mark).performLongClick();
        Wait.idle();
        // The long click opens an editor fragment, which is taken as the activity's first
        // fragment.
        View editor = activity.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) editor.findViewById(R.id.et_title)).setText("桥梁检测");
        editor.findViewById(R.id.btn_submit).performClick();
        // The edited title must reach both mark views.
        for (int id : new int[]{R.id.vmv, R.id.vmv_copy}) {
            TextView title = activity.findViewById(id).findViewById(R.id.tv_title);
            assertEquals("桥梁检测", title.getText().toString());
        }
    }

    @Test
    public void theWatermarkTurnsWithThePhoneAndBackUpright() {
        MainActivity activity = open(true, true);
        View mark = activity.findViewById(R.id.vmv);
        PlayCamera.turn(camera(activity), 90);
        Wait.idle();
        // At 90 degrees the mark rotates by -90 and moves down by height minus width: a 1080 by
        // 1920 view gives 840.
        assertEquals(-90, mark.getRotation(), 0);
        assertEquals(camera(activity).getHeight() - camera(activity).getWidth(), mark.getTranslationY(), 0);
        // This keeps the check meaningful: in a square view the translation assertion above would
        // pass at 0.
        assertTrue(mark.getTranslationY() != 0);
        PlayCamera.turn(camera(activity), 0);
        Wait.idle();
        // Turning back to 0 clears both the rotation and the translation.
        assertEquals(0, mark.getRotation(), 0);
        assertEquals(0, mark.getTranslationY(), 0);
    }

    @Test
    public void antiCounterfeitTurnsOnWhenTheClockAgreesAndElseSendsToTheSettings() throws Exception {
        MainActivity activity = open(true, true);
        View af = activity.findViewById(R.id.iv_af);
        // The clock check passes while this process runs. Destroying and awaiting it in finally
        // stops it outliving the test, even when an assertion fails.
        Process time = StandIn.time();
        try {
            af.performClick();
            Wait.until(af::isSelected);
            assertEquals("校验成功，防伪功能已启动!", ShadowToast.getTextOfLatestToast());
        } finally {
            time.destroy();
            time.waitFor();
        }
        // Once the process is gone, a second tap must bring up an AboutDialog while the button
        // stays selected, and that dialog's submit opens the date settings.
        af.performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AboutDialog);
        assertTrue(af.isSelected());
        latestAboutDialog().findViewById(R.id.tv_submit).performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void recentCapturesPopUpListsDeletesAndShares() throws Exception {
        // The camera is not opened here, yet the picture still saves.
        MainActivity activity = open(true, false);
        PlayCamera.takePicture(camera(activity), jpeg());
        Wait.until(() -> DatabaseManager.getInstance().getScreenshotDao().count() == 1);
        Screenshot photo = DatabaseManager.getInstance().getScreenshotDao().loadAll().get(0);
        // Here, with a capture saved, btn_dir shows a popup list. In
        // mediaLibraryAndMenuButtonsOpenTheirScreens the same button starts DirActivity instead.
        activity.findViewById(R.id.btn_dir).performClick();
        Wait.idle();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        RecyclerView list = pop.getContentView().findViewById(R.id.recyclerView);
        // Measured and laid out by hand so that its one holder exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Called with the photo's JPEG type before the share button is pressed.
        FilesTest.shareTargetFor("image/jpeg");
        pop.getContentView().findViewById(R.id.btn_share).performClick();
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The started intent is a chooser; the send intent it wraps in EXTRA_INTENT carries the
        // photo's URI in EXTRA_STREAM, and that URI's last segment is the file name.
        android.net.Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(photo.getPath()).getName(), shared.getLastPathSegment());

        pop.getContentView().findViewById(R.id.btn_delete).performClick();
        // Deleting the selected item removes both its row and its file.
        Wait.until(() -> DatabaseManager.getInstance().getScreenshotDao().count() == 0);
        assertFalse(new File(photo.getPath()).exists());
    }

    @Test
    public void mediaLibraryAndMenuButtonsOpenTheirScreens() {
        MainActivity activity = open(true, true);
        activity.findViewById(R.id.btn_dir).performClick();
        Intent media = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirActivity.class.getName(), media.getComponent().getClassName());
        // The media library opens with type 5. The menu screen gets an explicit -1, which is why
        // the default passed here is 0.
        assertEquals(5, media.getIntExtra("KEY_OPEN_TYPE", -1));
        activity.findViewById(R.id.btn_dir_menu).performClick();
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(-1, menu.getIntExtra("KEY_OPEN_TYPE", 0));
    }

    @Test
    public void shutterTellsTapsShortHoldsAndFullRecordingsApart() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The shutter view is tested on its own in a plain activity, built with a null attribute
        // set.
        CircleButtonView shutter = new CircleButtonView(host, null);
        host.setContentView(shutter);
        // the ring's animation would move the test clock along with it
        android.animation.ValueAnimator.setDurationScale(0);
        List<String> heard = new ArrayList<>();
        shutter.setOnClickListener(() -> heard.add("photo"));
        shutter.setOnLongClickListener(new CircleButtonView.OnLongClickListener() {
            @Override
            public void onLongClick() {
                heard.add("record");
            }

            @Override
            public void onNoMinRecord(int currentTime) {
                heard.add("too short");
            }

            @Override
            public void onRecordFinishedListener() {
                heard.add("finished");
            }
        });
        // With a maximum of 3, the 5000 ms hold runs past the limit yet still gives a single
        // finished call.
        shutter.setMaxTime(3);
        press(shutter, 100);
        press(shutter, 700);
        press(shutter, 2000);
        press(shutter, 5000);
        // Expected order: 100 ms is a photo; 700 ms starts recording but is too short; 2000 ms and
        // 5000 ms each start and then finish a recording.
        assertEquals(List.of("photo", "record", "too short", "record", "finished", "record", "finished"), heard);
    }
}
