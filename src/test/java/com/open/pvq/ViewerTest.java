/*
 * Drives the app's viewer screens under Robolectric against the real database and files: the video
 * player, the image preview and the note/OCR detail screen. Each screen is launched the way the
 * app launches it, usually through its static starter called on a plain host activity, with the
 * captured intent then used to build the screen. Tests click real views and dialogs, then check
 * database rows, files on disk and started intents. Work that leaves the main thread is waited for
 * through Wait.
 */
package com.open.pvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.open.pvq.act.DocDetailActivity;
import com.open.pvq.act.ImagePreviewActivity;
import com.open.pvq.act.VideoPlayActivity;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.DocBean;
import com.open.pvq.db.table.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import fm.jiecao.jcvideoplayer_lib.fn_ui.VerticalVideoUi;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * The Robolectric application supplies the external files folders and the package manager
     * whose resolve entries the share tests register.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a small real file into the external "video" folder so later file existence checks
     * test something, then stores a row whose path points at that file.
     */
    private Video savedVideo(String name, int state) throws Exception {
        File file = new File(app.getExternalFilesDir("video"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("clip " + name).getBytes());
        }
        Video video = DataLayerTest.video(name, state, 0, System.currentTimeMillis());
        video.setPath(file.getAbsolutePath());
        DatabaseManager.getInstance().getVideoDao().insert(video);
        return video;
    }

    /** The screen the user taps in. */
    static android.app.Activity host() {
        // setup() takes the host through create, start and resume, so its shadow can record the
        // activity it starts.
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /**
     * Going through VideoPlayActivity.startActivity builds the extras as the app does; the intent
     * it starts is captured and used to build the player, then the main looper is idled for 500
     * ms.
     */
    private VideoPlayActivity play(ArrayList<String> list, int position) {
        android.app.Activity host = host();
        VideoPlayActivity.startActivity(host, 0, position, list);
        Intent intent = shadowOf(host).getNextStartedActivity();
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        Wait.idle();
        return activity;
    }

    private static RecyclerView.ViewHolder page(VideoPlayActivity activity, int position) {
        ViewPager2 pager = activity.findViewById(R.id.vp2);
        // ViewPager2's first child is its inner RecyclerView; the holder is null if that position
        // has not been bound yet.
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    private static void confirm() {
        // Clicks submit on the most recently shown dialog, so each call confirms only the newest
        // prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void playerShowsClipsAndPhotosFromTheTappedOne() throws Exception {
        Video clip = savedVideo("a.mp4", 0);
        Video photo = DataLayerTest.video("b.jpg", 0, 0, 1);
        photo.setPath("/p/b.jpg");
        ArrayList<String> list = new ArrayList<>();
        list.add(JSON.toJSONString(photo));
        list.add(JSON.toJSONString(clip));

        // The photo is at index 0 and the clip at 1, so opening at 1 must make the clip's page
        // current and bind its path as the player's url.
        VideoPlayActivity activity = play(list, 1);
        ViewPager2 pager = activity.findViewById(R.id.vp2);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        VerticalVideoUi player = page(activity, 1).itemView.findViewById(R.id.video);
        assertEquals(clip.getPath(), player.url);
        assertEquals("录像文件", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void deletingALiveClipInThePlayerMovesItToTheRecycleBin() throws Exception {
        Video live = savedVideo("live.mp4", 0);
        ArrayList<String> list = new ArrayList<>();
        list.add(JSON.toJSONString(live));
        VideoPlayActivity activity = play(list, 0);
        page(activity, 0).itemView.findViewById(R.id.btn_delete).performClick();
        confirm();
        // Deleting a clip in state 0 is expected to change its row to state 1 while the file on
        // disk stays.
        assertEquals(1, DatabaseManager.getInstance().getVideoDao().load(live.getId()).getState());
        assertTrue(new File(live.getPath()).isFile());
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.vp2)).getAdapter().getItemCount());
    }

    @Test
    public void deletingABinnedClipInThePlayerRemovesItForGood() throws Exception {
        Video binned = savedVideo("binned.mp4", 1);
        ArrayList<String> list = new ArrayList<>();
        list.add(JSON.toJSONString(binned));
        VideoPlayActivity activity = play(list, 0);
        page(activity, 0).itemView.findViewById(R.id.btn_delete).performClick();
        // A clip already in state 1 is expected to raise two prompts in a row, both confirmed here
        // before the row and the file are gone.
        confirm();
        confirm();
        assertNull(DatabaseManager.getInstance().getVideoDao().load(binned.getId()));
        assertTrue(!new File(binned.getPath()).exists());
    }

    @Test
    public void sharingAClipZipsItUnderTheNewName() throws Exception {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.mail";
        target.activityInfo.name = "org.example.mail.Send";
        target.activityInfo.applicationInfo = app.getApplicationInfo();
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/zip");
        // A resolve entry for ACTION_SEND with the zip type gives the package manager a target to
        // resolve for the share intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, target);
        // Each test gets new external folders, so FileProvider paths cached by an earlier test are
        // cleared before a file is shared.
        Wait.forgetSharedFolders();

        Video clip = savedVideo("c.mp4", 0);
        ArrayList<String> list = new ArrayList<>();
        list.add(JSON.toJSONString(clip));
        VideoPlayActivity activity = play(list, 0);
        page(activity, 0).itemView.findViewById(R.id.btn_share).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_1)).setText("evidence");
        rename.findViewById(R.id.btn_submit).performClick();

        File zip = new File(app.getExternalFilesDir("zip"), "evidence.zip");
        // Polls the main looper up to 500 times with 20 ms sleeps, about ten seconds, until the
        // application records a started activity.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The chooser wraps the send intent, whose stream Uri must name the new archive, and the
        // archive must hold the clip under its own file name.
        assertTrue(stream.toString().endsWith("evidence.zip"));
        try (ZipFile archive = new ZipFile(zip)) {
            assertNotNull(archive.getEntry("c.mp4"));
        }
    }

    @Test
    public void imagePreviewOpensAtTheTappedPhoto() {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            photos.add(JSON.toJSONString(DataLayerTest.photo(i + ".jpg", 0, i)));
        }
        android.app.Activity host = host();
        // Three photos with the last tapped, so the pager must hold 3 pages and open on index 2.
        ImagePreviewActivity.startImagePreviewActivity(host, photos, 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.vp2);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * The tests pass type 0 with an OCR response JSON and type 1 with a stored note's JSON, both
     * as extras of the screen's own intent.
     */
    private ActivityController<DocDetailActivity> openDoc(int type, String json) {
        Bundle extras = new Bundle();
        extras.putInt("KEY_OPEN_TYPE", type);
        extras.putString("KEY_OBJECT", json);
        ActivityController<DocDetailActivity> controller = Robolectric.buildActivity(DocDetailActivity.class,
                new Intent(app, DocDetailActivity.class).putExtras(extras)).setup();
        Wait.idle();
        return controller;
    }

    @Test
    public void ocrResultIsSavedAsANote() {
        String ocr = "{\"log_id\":1,\"words_result_num\":2,\"words_result\":[{\"words\":\"第一行\"},{\"words\":\"second\"}]}";
        DocDetailActivity activity = openDoc(0, ocr).get();
        EditText result = activity.findViewById(R.id.tv_result);
        // The two words entries are expected joined by a newline in the order they appear.
        assertEquals("第一行\nsecond", result.getText().toString());
        activity.findViewById(R.id.btn_save).performClick();
        DocBean note = DatabaseManager.getInstance().getDocBeanDao().loadAll().get(0);
        assertEquals("第一行\nsecond", note.getTxt());
        assertEquals(0, note.getDel());
        // A saved OCR note is expected with del 0, and the screen closes after saving.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ocrResultWithoutWordsSavesNoNote() {
        // Words made only of spaces count as nothing to save: no row is written and a toast is
        // shown instead.
        DocDetailActivity activity = openDoc(0, "{\"words_result\":[{\"words\":\"  \"}]}").get();
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(0, DatabaseManager.getInstance().getDocBeanDao().count());
        assertEquals("无可保存内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoteIsEditedSharedAndDeleted() {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.tencent.mm";
        target.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        target.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "com.tencent.mm";
        target.activityInfo.applicationInfo.nonLocalizedLabel = "微信";
        // Registers a target for plain text sends so the note's share has something to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);

        DocBean note = new DocBean();
        note.setTxt("draft");
        DatabaseManager.getInstance().getDocBeanDao().insert(note);
        DocDetailActivity activity = openDoc(1, JSON.toJSONString(note)).get();
        EditText text = activity.findViewById(R.id.tv_result);
        assertEquals("draft", text.getText().toString());

        text.setText("final words ");
        activity.findViewById(R.id.iv_save).performClick();
        // The trailing space typed into the note is expected to be trimmed away when it is saved.
        assertEquals("final words", DatabaseManager.getInstance().getDocBeanDao().load(note.getId()).getTxt());
        assertTrue(activity.isFinishing());

        // Reopens the screen with the row reloaded from the database, so the share and delete
        // steps act on the saved text.
        activity = openDoc(1, JSON.toJSONString(DatabaseManager.getInstance().getDocBeanDao().load(note.getId()))).get();
        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // endsWith allows the shared text to carry more before the note's own words.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("final words"));

        activity.findViewById(R.id.iv_delete).performClick();
        assertNull(DatabaseManager.getInstance().getDocBeanDao().load(note.getId()));
    }
}
