/*
 * Maps Video objects to rows of the SQLite VIDEO table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, updates and loads. Each field has one fixed position: its
 * Properties index, its bind index in bindValues minus one, and its cursor column after offset in
 * readEntity, so all three must change together. createTable and dropTable are static and act on a
 * Database directly, without a DAO instance. An insert with a null id lets SQLite choose the key,
 * and updateKeyAfterInsert then writes it back onto the entity.
 */
package com.open.pvq.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO".
 */
public class VideoDao extends AbstractDao<Video, Long> {

    /**
     * createTable and dropTable spell this name out in their SQL instead of reading the constant,
     * so a rename has to touch all three.
     */
    public static final String TABLENAME = "VIDEO";

    /**
     * Properties of entity Video.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the cursor column relative to offset and the bind index minus one;
         * the last is the column name, here _id for the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property CoverPath = new Property(2, String.class, "coverPath", false, "COVER_PATH");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property VideoTotalTime = new Property(4, long.class, "videoTotalTime", false, "VIDEO_TOTAL_TIME");
        public final static Property State = new Property(5, int.class, "state", false, "STATE");
        public final static Property Del = new Property(6, int.class, "del", false, "DEL");
        public final static Property Day = new Property(7, String.class, "day", false, "DAY");
        public final static Property Time = new Property(8, long.class, "time", false, "TIME");
    }

    public VideoDao(DaoConfig config) {
        super(config);
    }

    public VideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "VIDEO", so a second call
        // leaves the existing table alone instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"PATH\" TEXT, " +
                "\"COVER_PATH\" TEXT, " +
                "\"FILE_NAME\" TEXT, " +
                "\"VIDEO_TOTAL_TIME\" INTEGER NOT NULL, " +
                "\"STATE\" INTEGER NOT NULL, " +
                "\"DEL\" INTEGER NOT NULL, " +
                "\"DAY\" TEXT, " +
                "\"TIME\" INTEGER NOT NULL " +
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Video entity) {
        // The statement is reused for many entities, so old bindings are cleared first; an index
        // skipped below, such as a null path, is then NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL, which lets SQLite assign the AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        // Primitive fields are bound with no null check, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getVideoTotalTime());
        stmt.bindLong(6, entity.getState());
        stmt.bindLong(7, entity.getDel());

        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(8, day);
        }
        stmt.bindLong(9, entity.getTime());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's own statement type; a column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Video entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        stmt.bindLong(5, entity.getVideoTotalTime());
        stmt.bindLong(6, entity.getState());
        stmt.bindLong(7, entity.getDel());

        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(8, day);
        }
        stmt.bindLong(9, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: with offset 0 the key is column
        // 0, with offset 4 it is column 4; a NULL key reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Video readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument readEntity so the column mapping lives in one place.
        Video entity = new Video();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Video entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoTotalTime(cursor.getLong(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        entity.setDel(cursor.getInt(offset + 6));
        entity.setDay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Video entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity, so a Video inserted with a null id
        // carries its key afterwards, and returns that same value as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Video entity) {
        // A null entity yields a null key here rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Video entity) {
        // Unlike getKey this needs a non-null entity; it is true once id is set, for example after
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities as mutable, so AbstractDao may write the generated key into them after
        // insert.
        return true;
    }

}
