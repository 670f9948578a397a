/*
 * Checks the database layer on an app booted by Robolectric. Each test writes rows through the
 * DAOs from DatabaseManager, then reads them back with the filters, orderings and raw SQL the
 * screens use. The two static builders make unsaved Video and Screenshot rows; FilesTest reuses
 * them and overrides day and path. The exact counts assume each test starts with empty tables.
 */
package com.open.pvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.sql.Sql;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.db.table.ScreenshotDao;
import com.open.pvq.db.table.Video;
import com.open.pvq.db.table.pm_child;
import com.open.pvq.db.table.pm_childDao;
import com.open.pvq.db.table.pm_main;
import com.open.pvq.db.table.pm_mainDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Builds an unsaved clip with a path of "/v/" plus the name, an empty cover path, a length of
     * 5000 and a fixed day string. State, del and time come from the caller, and the media list
     * below leaves out a clip with state 1 or del 1.
     */
    static Video video(String name, int state, int del, long time) {
        Video video = new Video();
        video.setPath("/v/" + name);
        video.setCoverPath("");
        video.setFileName(name);
        video.setVideoTotalTime(5000);
        video.setState(state);
        video.setDel(del);
        video.setDay("20261212");
        video.setTime(time);
        return video;
    }

    /**
     * Builds an unsaved photo of type 0 under "/p/" on the same fixed day, so it matches the day
     * and type filters of the photo query below; del and time come from the caller.
     */
    static Screenshot photo(String name, int del, long time) {
        Screenshot screenshot = new Screenshot();
        screenshot.setFileName(name);
        screenshot.setPath("/p/" + name);
        screenshot.setDay("20261212");
        screenshot.setType(0);
        screenshot.setDel(del);
        screenshot.setTime(time);
        return screenshot;
    }

    @Test
    public void applicationStartsAndDaosStoreWhatTheScreensQuery() {
        // Confirms the runner created the app's own application class before any DAO is used.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PvqApplication);
        DatabaseManager db = DatabaseManager.getInstance();

        // a project and a sub-item as PmCreateFragment and PmCreateChildFragment insert them: no del
        pm_main main = new pm_main();
        main.setName("bridge");
        main.setTime(2);
        // Insert fills in the generated id on the same object, and the child row below uses that
        // id as its main_id.
        db.getPmMainDao().insert(main);
        assertNotNull(main.getId());
        List<pm_main> projects = db.getPmMainDao().queryBuilder().where(pm_mainDao.Properties.Del.eq(0))
                .orderDesc(pm_mainDao.Properties.Time).list();
        assertEquals(1, projects.size());
        assertEquals("bridge", projects.get(0).getName());
        // The like pattern %rid% matches any name that contains rid, so "bridge" is found.
        assertEquals(1, db.getPmMainDao().queryBuilder()
                .where(pm_mainDao.Properties.Del.eq(0), pm_mainDao.Properties.Name.like("%rid%")).list().size());

        pm_child child = new pm_child();
        child.setMain_id(main.getId());
        child.setName("pier");
        db.getPmChildDao().insert(child);
        assertEquals("pier", db.getPmChildDao().queryBuilder().where(pm_childDao.Properties.Del.eq(0),
                pm_childDao.Properties.Main_id.eq(main.getId())).orderDesc(pm_childDao.Properties.Time).list().get(0).getName());

        // today's photos, as ScreenshotHistoryModel asks for them
        db.getScreenshotDao().insert(photo("a.jpg", 0, 1));
        db.getScreenshotDao().insert(photo("b.jpg", 1, 2));
        // Only a.jpg passes, because b.jpg carries del 1 and is filtered out before the time
        // ordering.
        List<Screenshot> photos = db.getScreenshotDao().queryBuilder().where(ScreenshotDao.Properties.Del.eq(0),
                ScreenshotDao.Properties.Day.eq("20261212"), ScreenshotDao.Properties.Type.eq(0))
                .orderDesc(ScreenshotDao.Properties.Time).list();
        assertEquals(1, photos.size());
        assertEquals("a.jpg", photos.get(0).getFileName());

        // the recorded days, as DirModel and RecycleModel ask for them in raw SQL
        db.getVideoDao().insert(video("v.mp4", 1, 0, 3));
        // The clip was stored with state 1 and del 0, so it matches state=? bound to "1", and its
        // day is the single group returned; try-with-resources closes the cursor.
        try (Cursor cursor = db.getDb().rawQuery("select day from video where state=? and del=0 group by day order by time desc", new String[]{"1"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("20261212", cursor.getString(cursor.getColumnIndex("DAY")));
        }
    }

    @Test
    public void mediaListHoldsOnlyLiveClipsAndPhotosNewestFirst() {
        DatabaseManager db = DatabaseManager.getInstance();
        // Five rows go in: a live clip, a clip with state 1, a clip with del 1, a live photo and a
        // photo with del 1. Only the two live rows should come back.
        db.getVideoDao().insert(video("live.mp4", 0, 0, 10));
        db.getVideoDao().insert(video("binned.mp4", 1, 0, 11));
        db.getVideoDao().insert(video("deleted.mp4", 0, 1, 12));
        db.getScreenshotDao().insert(photo("live.jpg", 0, 20));
        db.getScreenshotDao().insert(photo("deleted.jpg", 1, 21));

        // getMediaList returns clips and photos in one cursor. The photo (time 20) comes before
        // the clip (time 10), so rows are newest first, and dataType tells them apart: 2 for a
        // photo, 1 for a clip.
        try (Cursor cursor = db.getDaoSession().getDatabase().rawQuery(Sql.getMediaList(), null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToNext();
            assertEquals("live.jpg", cursor.getString(cursor.getColumnIndex("fileName")));
            assertEquals(2, cursor.getInt(cursor.getColumnIndex("dataType")));
            assertEquals("/p/live.jpg", cursor.getString(cursor.getColumnIndex("path")));
            cursor.moveToNext();
            assertEquals("live.mp4", cursor.getString(cursor.getColumnIndex("fileName")));
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("dataType")));
            assertEquals(5000, cursor.getLong(cursor.getColumnIndex("totalTime")));
            assertEquals("20261212", cursor.getString(cursor.getColumnIndex("day")));
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("state")));
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("del")));
            assertTrue(cursor.getInt(cursor.getColumnIndex("id")) > 0);
        }
    }
}
