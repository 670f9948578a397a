/*
 * Drives DirActivity through the open types the tests pass as KEY_OPEN_TYPE: 0 clips by day, 1
 * zips, 2 recycle bin, 3 today's photos, 4 notes, 5 media library. After each tap it checks both
 * the database rows and the files on disk. Fixture rows come from DataLayerTest's builders, dated
 * today and pointed at real files under the app's external files folders, so the screens' day
 * filters and file checks see them. Lists are read by waiting for their adapters and then forcing
 * a layout so view holders exist. Shares are read from the chooser intent the app starts.
 */
package com.open.pvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.open.pvq.act.DirActivity;
import com.open.pvq.act.DocDetailActivity;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.DocBean;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.db.table.Video;
import com.open.pvq.dialog.MediaPreviewDialog;
import com.yalantis.ucrop.UCrop;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Today's day string, so fixture rows fall on the day the screens query.
     */
    private final String today = com.android.base_lib.utils.TimeUtils.getCurrentDay();

    private static Process ocrService;

    /**
     * The process starts once before the first test of the class and is destroyed after the last,
     * so every test, the OCR ones included, runs while it is up.
     */
    @BeforeClass
    public static void startOcrService() throws Exception {
        ocrService = StandIn.ocr();
    }

    @AfterClass
    public static void stopOcrService() {
        ocrService.destroy();
    }

    private DirActivity open(int type) {
        // setup() takes the activity through create, start and resume, so its first load has begun
        // before Wait.idle is called.
        DirActivity activity = Robolectric.buildActivity(DirActivity.class,
                new Intent(app, DirActivity.class).putExtra("KEY_OPEN_TYPE", type)).setup().get();
        Wait.idle();
        return activity;
    }

    private File file(String folder, String name) throws Exception {
        // The file holds its own name as bytes, so it is never empty. The folder is the name
        // passed in, such as video, image or zip.
        File file = new File(app.getExternalFilesDir(folder), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    private Video video(String name, int state) throws Exception {
        // Reuses the shared builder with del 0 and the current time, then replaces the fixed day
        // and the fake path so the row is dated today and its file exists. Insert sets the id on
        // the returned object.
        Video video = DataLayerTest.video(name, state, 0, System.currentTimeMillis());
        video.setDay(today);
        video.setPath(file("video", name).getAbsolutePath());
        DatabaseManager.getInstance().getVideoDao().insert(video);
        return video;
    }

    private Screenshot photo(String name) throws Exception {
        Screenshot photo = DataLayerTest.photo(name, 0, System.currentTimeMillis());
        photo.setDay(today);
        photo.setPath(file("image", name).getAbsolutePath());
        DatabaseManager.getInstance().getScreenshotDao().insert(photo);
        return photo;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) throws Exception {
        // Waits until the adapter holds more than position items, then measures and lays out at
        // 1080 by 1920 so the RecyclerView creates holders. Without the layout,
        // findViewHolderForAdapterPosition returns null, and a row beyond that height gets no
        // holder either.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** An app that takes shared files of the type. */
    static void shareTargetFor(String type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Wait.forgetSharedFolders();
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.mail";
        target.activityInfo.name = "org.example.mail.Send";
        target.activityInfo.applicationInfo = app.getApplicationInfo();
        // Registering a ResolveInfo for ACTION_SEND with this MIME type on the shadow package
        // manager gives the share a target to resolve to. The target carries the test app's own
        // applicationInfo.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), target);
    }

    private Uri sharedStream() throws Exception {
        // Takes the next started activity as the chooser, so any earlier launch must already have
        // been consumed. The shared file is the EXTRA_STREAM of the intent wrapped in
        // EXTRA_INTENT.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void confirm() {
        // Presses tv_submit on the most recent dialog, which is how the delete prompts in these
        // tests are answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        Wait.until(done);
    }

    @Test
    public void mediaLibraryGroupsTheDayPreviewsZipsAndDeletesCheckedItems() throws Exception {
        shareTargetFor("application/zip");
        Video clip = video("m.mp4", 0);
        Screenshot shot = photo("m.jpg");
        // Type 5 shows one row per day with a nested list of that day's items. The clip and the
        // photo are both dated today, so there is one day row holding two items.
        DirActivity activity = open(5);
        RecyclerView days = activity.findViewById(R.id.recyclerView);
        View day = holder(days, 0).itemView;
        assertEquals(1, days.getAdapter().getItemCount());
        RecyclerView items = day.findViewById(R.id.item_rcv);
        assertEquals(2, items.getAdapter().getItemCount());
        // a row that showed the clip's length shows none once it is reused for the photo
        int clipAt = ((TextView) holder(items, 0).itemView.findViewById(R.id.tv_video_time)).length() > 0 ? 0 : 1;
        RecyclerView.ViewHolder clipRow = holder(items, clipAt);
        // The unchecked cast allows onBindViewHolder to be called directly. The clip's holder is
        // bound to the photo and checked for an empty length text, then bound back to the clip so
        // later taps act on the right item.
        RecyclerView.Adapter<RecyclerView.ViewHolder> itemAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) items.getAdapter();
        itemAdapter.onBindViewHolder(clipRow, 1 - clipAt);
        assertEquals(0, ((TextView) clipRow.itemView.findViewById(R.id.tv_video_time)).length());
        itemAdapter.onBindViewHolder(clipRow, clipAt);

        // Tapping an item's image opens the preview dialog, which is dismissed so the next dialog
        // checks see only newer dialogs.
        holder(items, 0).itemView.findViewById(R.id.iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MediaPreviewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Both items are checked, and the merge then shares a zip whose name starts with the
        // remark followed by an underscore.
        holder(items, 0).itemView.findViewById(R.id.iv_checkbox).performClick();
        holder(items, 1).itemView.findViewById(R.id.iv_checkbox).performClick();
        ((EditText) day.findViewById(R.id.et_remark)).setText("site");
        day.findViewById(R.id.btn_merge).performClick();
        assertTrue(sharedStream().getLastPathSegment().startsWith("site_"));

        day.findViewById(R.id.btn_delete).performClick();
        // The wait lets the delete finish after the click returns. Once the clips are gone, the
        // photo row and both files must be gone as well.
        until(() -> DatabaseManager.getInstance().getVideoDao().count() == 0);
        assertEquals(0, DatabaseManager.getInstance().getScreenshotDao().count());
        assertFalse(new File(clip.getPath()).exists() || new File(shot.getPath()).exists());
    }

    @Test
    public void todaysPhotosDeletesTheCheckedOnes() throws Exception {
        Screenshot kept = photo("a.jpg");
        Screenshot gone = photo("b.jpg");
        DirActivity activity = open(3);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        holder(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        // The row holding the photo to delete is found from the first entry of the adapter's
        // private mOriginData list, not assumed from insertion order.
        int position = ((Screenshot) getField(list.getAdapter(), "mOriginData", 0)).getId().equals(gone.getId()) ? 0 : 1;
        holder(list, position).itemView.findViewById(R.id.cb_delete).performClick();
        // The right header button deletes whatever is checked, so only the checked photo's row and
        // file are removed.
        activity.findViewById(R.id.btn_right_view).performClick();
        until(() -> DatabaseManager.getInstance().getScreenshotDao().count() == 1);
        assertFalse(new File(gone.getPath()).exists());
        assertTrue(new File(kept.getPath()).exists());
        until(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void todaysPhotosDropsRowsWhoseFileIsGone() throws Exception {
        photo("kept.jpg");
        Screenshot lost = photo("lost.jpg");
        // The file is removed before the screen opens, so loading the list must drop that row from
        // the table as well as from the view.
        new File(lost.getPath()).delete();
        DirActivity activity = open(3);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        holder(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(DatabaseManager.getInstance().getScreenshotDao().load(lost.getId()));
    }

    @Test
    public void ocrThatCannotReadTheImageReportsAnErrorThenCompletes() throws Exception {
        java.util.List<String> heard = new java.util.ArrayList<>();
        // Bytes that are not an image are passed in. The listener logs each callback and, for
        // onComplete, whether it ran on the main looper.
        com.open.pvq.utils.baidu.GeneralBasic.getInstance().parseText("not an image".getBytes(), new com.open.pvq.listener.OCRListener() {
            @Override
            public void onBefore() {
                heard.add("before");
            }

            @Override
            public void onSuccess(com.open.pvq.beans.OCRBean ocrBean) {
                heard.add("success");
            }

            @Override
            public void onError() {
                heard.add("error");
            }

            @Override
            public void onComplete() {
                heard.add("complete " + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
            }
        });
        until(() -> heard.size() == 3);
        // Expected order: onBefore, then onError in place of onSuccess, then onComplete on the
        // main thread.
        assertEquals(java.util.Arrays.asList("before", "error", "complete true"), heard);
    }

    private static Object getField(Object target, String name, int index) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException. setAccessible opens the private field, which
        // must hold a List.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return ((java.util.List<?>) field.get(target)).get(index);
    }

    @Test
    public void aCroppedPhotoIsReadIntoAnOcrResult() throws Exception {
        photo("page.jpg");
        DirActivity activity = open(3);
        holder(activity.findViewById(R.id.recyclerView), 0).itemView.findViewById(R.id.iv_scan).performClick();
        // The scan icon starts the crop screen for a result with UCrop's request code. The
        // getNextStartedActivity call that follows drains the same launch from the plain queue, so
        // the later wait sees only the next screen.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        shadowOf(activity).getNextStartedActivity();
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

        // the crop screen writes the cropped part: a line of text
        BufferedImage image = new BufferedImage(640, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 120);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 56));
        // Draws the exact string that the result below must contain.
        g.drawString("SITE 42 OK", 30, 80);
        ImageIO.write(image, "jpg", new File(output.getPath()));
        // Returns RESULT_OK with the output URI, as the crop screen does after it writes its file.
        shadowOf(activity).receiveResult(crop.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        // The text that was read arrives as KEY_OBJECT of a DocDetailActivity launch with open
        // type 0. The contains check uses that text as its message, so a failure shows what was
        // read. A screenshot count of 2 means the crop was stored as a second row beside the
        // original.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("KEY_OPEN_TYPE", -1));
        assertTrue(result.getStringExtra("KEY_OBJECT"), result.getStringExtra("KEY_OBJECT").contains("SITE 42 OK"));
        assertEquals(2, DatabaseManager.getInstance().getScreenshotDao().count());
    }

    @Test
    public void notebookAddsListsAndSwipeDeletesNotes() throws Exception {
        DirActivity activity = open(4);
        // The add button inserts a note before it opens the editor with open type 1, so the JSON
        // in KEY_OBJECT already carries an id.
        activity.findViewById(R.id.btn_right_view).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, editor.getIntExtra("KEY_OPEN_TYPE", -1));
        assertNotNull(com.alibaba.fastjson.JSON.parseObject(editor.getStringExtra("KEY_OBJECT"), DocBean.class).getId());

        for (String text : new String[]{"first", "second"}) {
            DocBean note = new DocBean();
            note.setTxt(text);
            DatabaseManager.getInstance().getDocBeanDao().insert(note);
        }
        activity = open(4);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ViewGroup row = (ViewGroup) holder(list, 0).itemView;
        // the empty note made by "新增" and never written is dropped from the list
        assertEquals(2, list.getAdapter().getItemCount());
        // findText returns the layout holding the 删除 label, and clicking it deletes the note in
        // the first row.
        ProjectTest.findText(row, "删除").performClick();
        // Three rows existed: the unwritten note and the two written ones. A count of 1 after one
        // delete means the unwritten note was removed from the table, not just hidden.
        assertEquals(1, DatabaseManager.getInstance().getDocBeanDao().count());
    }

    @Test
    public void zipListSharesAndDeletesAZip() throws Exception {
        shareTargetFor("application/zip");
        File zip = file("zip", "day.zip");
        DirActivity activity = open(1);
        View row = holder(activity.findViewById(R.id.recyclerView), 0).itemView;
        row.findViewById(R.id.btn_share).performClick();
        assertEquals("day.zip", sharedStream().getLastPathSegment());
        row.findViewById(R.id.btn_delete).performClick();
        // Delete asks for confirmation first. Once confirmed, the file is gone and the list is
        // empty.
        confirm();
        assertFalse(zip.exists());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    private static View child(DirActivity activity, int group, int child) throws Exception {
        ExpandableListView list = activity.findViewById(R.id.expend_list);
        until(() -> list.getExpandableListAdapter().getGroupCount() > group);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Asks the adapter for a fresh child view with no convertView rather than reading a
        // laid-out row. Clicks on it reach whatever listeners getChildView sets.
        return adapter.getChildView(group, child, false, null, list);
    }

    @Test
    public void videosByDayRenameAndSoftDeleteAClip() throws Exception {
        Video renamed = video("r.mp4", 0);
        Video binned = video("b.mp4", 0);
        DirActivity activity = open(0);
        View first = child(activity, 0, 0);
        // A long press opens the rename dialog. The new name "bridge" is stored as "bridge.mp4",
        // with a path to a file that exists.
        first.findViewById(R.id.ll_item).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_1)).setText("bridge");
        dialog.findViewById(R.id.btn_submit).performClick();
        Video stored = DatabaseManager.getInstance().getVideoDao().queryBuilder()
                .where(com.open.pvq.db.table.VideoDao.Properties.FileName.eq("bridge.mp4")).unique();
        assertNotNull(stored);
        assertTrue(new File(stored.getPath()).isFile());

        // Delete here is soft: the clip moves to state 1, and the table still holds both rows.
        child(activity, 0, 1).findViewById(R.id.btn_delete).performClick();
        long binnedCount = DatabaseManager.getInstance().getVideoDao().queryBuilder()
                .where(com.open.pvq.db.table.VideoDao.Properties.State.eq(1)).count();
        assertEquals(1, binnedCount);
        assertEquals(2, DatabaseManager.getInstance().getVideoDao().count());
        assertTrue(renamed.getId() != null && binned.getId() != null);
    }

    @Test
    public void recycleBinRestoresAndDeletesOneOrAWholeDay() throws Exception {
        video("x.mp4", 1);
        video("y.mp4", 1);
        video("z.mp4", 1);
        // Three binned clips dated today form group 0 with three children.
        DirActivity activity = open(2);
        // Recovering child 0 sets its state back to 0 and leaves two children in the bin group.
        child(activity, 0, 0).findViewById(R.id.btn_recover).performClick();
        until(() -> DatabaseManager.getInstance().getVideoDao().queryBuilder()
                .where(com.open.pvq.db.table.VideoDao.Properties.State.eq(0)).count() == 1);
        Video restored = DatabaseManager.getInstance().getVideoDao().queryBuilder()
                .where(com.open.pvq.db.table.VideoDao.Properties.State.eq(0)).unique();
        until(() -> ((ExpandableListView) activity.findViewById(R.id.expend_list)).getExpandableListAdapter().getChildrenCount(0) == 2);

        View next = child(activity, 0, 0);
        next.findViewById(R.id.btn_delete).performClick();
        confirm();
        // Deleting from the bin is permanent and takes effect before the assertion without any
        // wait: 3 rows become 2.
        assertEquals(2, DatabaseManager.getInstance().getVideoDao().count());

        until(() -> ((ExpandableListView) activity.findViewById(R.id.expend_list)).getExpandableListAdapter().getChildrenCount(0) == 1);
        ExpandableListView list = activity.findViewById(R.id.expend_list);
        // The group's delete-all, once confirmed, removes the last binned clip, so 1 row remains
        // and it is the restored one.
        list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.btn_delete_all).performClick();
        confirm();
        until(() -> DatabaseManager.getInstance().getVideoDao().count() == 1);
        assertNull(DatabaseManager.getInstance().getVideoDao().queryBuilder()
                .where(com.open.pvq.db.table.VideoDao.Properties.State.eq(1)).unique());
        assertEquals(restored.getId(), DatabaseManager.getInstance().getVideoDao().loadAll().get(0).getId());
    }
}
