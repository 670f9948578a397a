/*
 * Drives PmActivity through the open types the tests pass as KEY_OPEN_TYPE: 0 project list, 1
 * project, 2 sub-item, 3 new project, 4 search, 5 new sub-item, 6 preview. KEY_OBJECT carries a
 * row id and LEVEL a capture level. Each activity is built through open, which keeps its
 * controller in a map. capture uses that controller to pause the caller, run PmCameraViewActivity
 * on the launch intent, feed it a photo or clip through PlayCamera and hand the camera's result
 * back. Assertions read the pm_main, pm_child and pm_res tables and the files their paths name.
 */
package com.open.pvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.open.pvq.act.PmActivity;
import com.open.pvq.act.PmCameraViewActivity;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.pm_child;
import com.open.pvq.db.table.pm_main;
import com.open.pvq.db.table.pm_res;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PlayCamera;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Holds one controller per opened activity. capture looks the controller up here, so only
     * activities made by open can be passed to it.
     */
    private final Map<PmActivity, ActivityController<PmActivity>> controllers = new HashMap<>();

    private PmActivity open(int type, long id, int level) {
        Intent intent = new Intent(app, PmActivity.class).putExtra("KEY_OPEN_TYPE", type)
                .putExtra("KEY_OBJECT", id).putExtra("LEVEL", level);
        ActivityController<PmActivity> controller = Robolectric.buildActivity(PmActivity.class, intent).setup();
        controllers.put(controller.get(), controller);
        Wait.idle();
        return controller.get();
    }

    /**
     * Encodes a blank 8 by 8 bitmap as JPEG at quality 90, giving valid image bytes for a captured
     * photo.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps the view, lets the camera take a photo (or record clip) and hands its result back. */
    private void capture(PmActivity activity, int viewId, File clip) {
        // The tap launches the camera for a result. The caller is then paused and stopped, as it
        // would be when another screen covers it.
        activity.findViewById(viewId).performClick();
        ActivityController<PmActivity> controller = controllers.get(activity);
        controller.pause().stop();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PmCameraViewActivity.class.getName(), request.intent.getComponent().getClassName());
        PmCameraViewActivity camera = Robolectric.buildActivity(PmCameraViewActivity.class, request.intent).setup().get();
        CameraView view = camera.findViewById(R.id.camera);
        if (clip == null) {
            PlayCamera.takePicture(view, jpeg());
        } else {
            PlayCamera.takeVideo(view, clip);
        }
        Wait.idle();
        // After the capture the camera must be finishing, and its result code and intent are read
        // from its shadow.
        assertTrue(camera.isFinishing());
        // Restarts the caller, delivers the result, then resumes it, which is the order a real
        // return from a launched screen takes, so result handling runs before onResume.
        controller.restart();
        shadowOf(activity).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        controller.resume();
        Wait.idle();
    }

    private static pm_main project(String name, long time) {
        pm_main main = new pm_main();
        main.setName(name);
        main.setTime(time);
        DatabaseManager.getInstance().getPmMainDao().insert(main);
        return main;
    }

    /**
     * Waits for at least one item, so it suits only lists expected to be non-empty and an adapter
     * already set. Empty lists are read straight from their RecyclerView instead.
     */
    private static RecyclerView.Adapter<?> list(PmActivity activity, int id) throws Exception {
        RecyclerView recycler = activity.findViewById(id);
        Wait.until(() -> recycler.getAdapter().getItemCount() > 0);
        return recycler.getAdapter();
    }

    @Test
    public void aProjectIsCreatedWithItsPhotoAndListed() throws Exception {
        PmActivity create = open(3, 0, 0);
        // The photo is taken before the name is typed and submitted, and the saved project's path
        // must name the written photo file.
        capture(create, R.id.iv_standard, null);
        ((EditText) create.findViewById(R.id.et_name)).setText("Bridge");
        create.findViewById(R.id.btn_submit).performClick();
        assertTrue(create.isFinishing());
        pm_main saved = DatabaseManager.getInstance().getPmMainDao().loadAll().get(0);
        assertEquals("Bridge", saved.getName());
        assertTrue(new File(saved.getPath()).isFile());

        PmActivity home = open(0, 0, 0);
        assertEquals(1, list(home, R.id.recyclerView).getItemCount());
        // With one project listed, the empty view is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.empty_view_tab).getVisibility());
    }

    @Test
    public void searchFindsProjectsByName() throws Exception {
        project("North bridge", 1);
        project("Tunnel", 2);
        PmActivity search = open(4, 0, 0);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("bridge", false);
        // A query set without submitting still filters the list: "bridge" matches "North bridge"
        // but not "Tunnel".
        RecyclerView.Adapter<?> adapter = list(search, R.id.recyclerView);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void aSubItemIsAddedToAnOpenedProject() throws Exception {
        pm_main main = project("Bridge", 1);
        PmActivity child = open(1, main.getId(), 0);
        // The project name appears some time after the screen opens, so the test waits for it
        // before tapping.
        Wait.until(() -> "Bridge".equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString()));
        child.findViewById(R.id.btn_create_child).performClick();
        Intent next = shadowOf(child).getNextStartedActivity();
        // The add button hands over open type 5 with the project id. The test then opens that
        // screen itself with the same values rather than following the launch.
        assertEquals(5, next.getIntExtra("KEY_OPEN_TYPE", -1));
        assertEquals((long) main.getId(), next.getLongExtra("KEY_OBJECT", 0));

        PmActivity create = open(5, main.getId(), 0);
        capture(create, R.id.iv_standard, null);
        ((EditText) create.findViewById(R.id.et_name)).setText("Pier 1");
        create.findViewById(R.id.btn_submit).performClick();
        pm_child saved = DatabaseManager.getInstance().getPmChildDao().loadAll().get(0);
        assertEquals("Pier 1", saved.getName());
        assertEquals(main.getId(), saved.getMain_id());

        PmActivity reopened = open(1, main.getId(), 0);
        assertEquals(1, list(reopened, R.id.recyclerView).getItemCount());
    }

    @Test
    public void aClipCapturedAtALevelShowsInThatLevelAndItsPreview() throws Exception {
        pm_main main = project("Bridge", 1);
        pm_child sub = new pm_child();
        sub.setMain_id(main.getId());
        sub.setName("Pier 1");
        DatabaseManager.getInstance().getPmChildDao().insert(sub);
        File clip = new File(app.getExternalFilesDir("video"), "pm_level.mp4");
        // An empty clip file is enough, because only its path is checked.
        new FileOutputStream(clip).close();

        PmActivity detail = open(2, sub.getId(), 0);
        Wait.until(() -> "Pier 1".equals(((TextView) detail.findViewById(R.id.tv_child_name)).getText().toString()));
        // Recording through btn_coll_2 stores the clip at level 2 as a video resource with the
        // clip's path.
        capture(detail, R.id.btn_coll_2, clip);
        pm_res res = DatabaseManager.getInstance().getPmResDao().loadAll().get(0);
        assertEquals(2, res.getLevel());
        assertEquals(PmCameraViewActivity.TYPE_VIDEO, res.getType());
        assertEquals(clip.getAbsolutePath(), res.getPath());
        assertEquals(1, list(detail, R.id.rcv_level_2).getItemCount());
        // Level 1 is read straight from its RecyclerView because list waits for at least one item,
        // and this list should have none.
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.rcv_level_1)).getAdapter().getItemCount());

        RecyclerView level2 = detail.findViewById(R.id.rcv_level_2);
        // Measuring with spec 0 (unspecified) and laying out at 1000 by 300 creates the holder
        // that is then clicked.
        level2.measure(0, 0);
        level2.layout(0, 0, 1000, 300);
        level2.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(6, preview.getIntExtra("KEY_OPEN_TYPE", -1));
        // The preview screen is opened with the id and level from the launch intent, and it lists
        // the one clip.
        PmActivity previewScreen = open(6, preview.getLongExtra("KEY_OBJECT", 0), preview.getIntExtra("LEVEL", 0));
        assertEquals(1, list(previewScreen, R.id.recyclerView).getItemCount());

        // a sub-item that is gone has no media to play
        PmActivity gone = open(2, sub.getId() + 100, 0);
        // Earlier launches are cleared, so a null from getNextStartedActivity proves the tap
        // started nothing.
        shadowOf(gone).clearNextStartedActivities();
        gone.findViewById(R.id.iv_standard).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void deletingAProjectRemovesItsSubItemsResourcesAndFilesOnly() throws Exception {
        File photo = new File(app.getExternalFilesDir("image"), "main.jpg");
        File resFile = new File(app.getExternalFilesDir("image"), "res.jpg");
        new FileOutputStream(photo).close();
        new FileOutputStream(resFile).close();
        pm_main doomed = project("Old", 1);
        doomed.setPath(photo.getAbsolutePath());
        DatabaseManager.getInstance().getPmMainDao().update(doomed);
        pm_main kept = project("Kept", 2);
        pm_child sub = new pm_child();
        sub.setMain_id(doomed.getId());
        // The sub-item paths point at names with extra suffixes that match no file, so only the
        // project photo and the resource file exist on disk.
        sub.setPath(resFile.getAbsolutePath() + ".child");
        DatabaseManager.getInstance().getPmChildDao().insert(sub);
        pm_child keptSub = new pm_child();
        keptSub.setMain_id(kept.getId());
        keptSub.setPath(photo.getAbsolutePath() + ".kept");
        DatabaseManager.getInstance().getPmChildDao().insert(keptSub);
        pm_res res = new pm_res();
        res.setMain_id(doomed.getId());
        res.setChild_id(sub.getId());
        res.setPath(resFile.getAbsolutePath());
        DatabaseManager.getInstance().getPmResDao().insert(res);

        PmActivity home = open(0, 0, 0);
        list(home, R.id.recyclerView);
        SwipeRecyclerView recycler = home.findViewById(R.id.recyclerView);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        // The test treats the home adapter's item id as the project id and picks the row to delete
        // by it, so the list order is not assumed.
        int position = ((com.open.pvq.fragment.adapter.PmHomeAdapter) recycler.getOriginAdapter()).getItemId(0) == doomed.getId() ? 0 : 1;
        ViewGroup row = (ViewGroup) recycler.findViewHolderForAdapterPosition(position).itemView;
        findText(row, "删除").performClick();
        // Two confirmations follow the delete, and each is answered on the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // Waits for the project count to drop from 2 to 1. Then the doomed project's photo,
        // resource file, sub-item and resource must be gone, while the kept project's sub-item
        // remains.
        Wait.until(() -> DatabaseManager.getInstance().getPmMainDao().count() == 1);

        assertNull(DatabaseManager.getInstance().getPmMainDao().load(doomed.getId()));
        assertFalse(photo.exists() || resFile.exists());
        List<pm_child> children = DatabaseManager.getInstance().getPmChildDao().loadAll();
        assertEquals(1, children.size());
        assertEquals(kept.getId(), children.get(0).getMain_id());
        assertEquals(0, DatabaseManager.getInstance().getPmResDao().count());
    }

    /**
     * Searches depth first for a TextView whose text equals the given text. It returns the
     * ViewGroup that directly holds that TextView, not the TextView itself, or null if nothing
     * matches. The first match in child order wins, and each nested group is searched fully before
     * its next sibling.
     */
    static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return group;
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
