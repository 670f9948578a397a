/*
 * Converts Screenshot objects to and from the seven-column SCREENSHOT table for greenDAO. Writes
 * go through either bindValues overload, reads through readEntity and readKey, and a fresh insert
 * gets its id back via updateKeyAfterInsert. Properties ordinal n is statement parameter n plus 1
 * and cursor column offset plus n, in CREATE TABLE order. Sql.getMediaList also selects FILE_NAME,
 * PATH, DAY, DEL and TIME from this table by name, so renaming those columns affects that query
 * too.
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
 * DAO for table "SCREENSHOT".
 */
public class ScreenshotDao extends AbstractDao<Screenshot, Long> {

    public static final String TABLENAME = "SCREENSHOT";

    /**
     * Properties of entity Screenshot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
         * SQL column; only Id is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Day = new Property(3, String.class, "day", false, "DAY");
        /**
         * TYPE is stored but Sql.getMediaList does not select it; that query puts a constant 0 in
         * the state and totalTime columns for screenshots instead.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Del = new Property(5, int.class, "del", false, "DEL");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
    }

    public ScreenshotDao(DaoConfig config) {
        super(config);
    }

    public ScreenshotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"SCREENSHOT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"FILE_NAME\" TEXT, " +
                "\"PATH\" TEXT, " +
                "\"DAY\" TEXT, " +
                "\"TYPE\" INTEGER NOT NULL, " +
                "\"DEL\" INTEGER NOT NULL, " +
                "\"TIME\" INTEGER NOT NULL " +
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCREENSHOT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Screenshot entity) {
        // Clearing first matters because id and the three strings are bound only when non-null,
        // and their slots must otherwise read as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(4, day);
        }
        // A Screenshot with type 1 binds 1 to parameter 5, which is ordinal 4, the TYPE column.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getDel());
        stmt.bindLong(7, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Screenshot entity) {
        // Mirrors the overload above for Android's SQLiteStatement; both must bind the same
        // indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(4, day);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getDel());
        stmt.bindLong(7, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Screenshot readEntity(Cursor cursor, int offset) {
        Screenshot entity = new Screenshot();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Screenshot entity, int offset) {
        // With offset 2, as when two other columns come first, id comes from column 2 and time
        // from column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDay(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // type, del and time need no null check since their columns are NOT NULL.
        entity.setType(cursor.getInt(offset + 4));
        entity.setDel(cursor.getInt(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Screenshot entity, long rowId) {
        // rowId is the value SQLite reported for the insert; storing it lets later updates find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Screenshot entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Screenshot entity) {
        // Needs a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
