/*
 * Maps pm_main objects to rows of the SQLite PM_MAIN table for greenDAO's AbstractDao, which calls
 * the bind hooks on insert and update and the read hooks when loading. Each field's Properties
 * index equals its bind index minus one and its cursor column after offset, so the lists move
 * together. createTable and dropTable are static and act on a Database directly. An insert with a
 * null id lets SQLite choose the key, and updateKeyAfterInsert writes that key onto the entity.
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
 * DAO for table "PM_MAIN".
 */
public class pm_mainDao extends AbstractDao<pm_main, Long> {

    /**
     * createTable and dropTable repeat this name in their SQL instead of using the constant, so
     * keep them in step.
     */
    public static final String TABLENAME = "PM_MAIN";

    /**
     * Properties of entity pm_main.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The column name DESC is also the SQL keyword for descending order; createTable can use
         * it only because every identifier is wrapped in double quotes.
         */
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Guid = new Property(3, String.class, "guid", false, "GUID");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property Create_time = new Property(6, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Del = new Property(7, int.class, "del", false, "DEL");
    }

    public pm_mainDao(DaoConfig config) {
        super(config);
    }

    public pm_mainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS "PM_MAIN", so the call can run when the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PM_MAIN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"NAME\" TEXT, " +
                "\"DESC\" TEXT, " +
                "\"GUID\" TEXT, " +
                "\"PATH\" TEXT, " +
                "\"TIME\" INTEGER NOT NULL, " +
                "\"CREATE_TIME\" INTEGER NOT NULL, " +
                "\"DEL\" INTEGER NOT NULL " +
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PM_MAIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, pm_main entity) {
        // The statement is reused, so old values are cleared; any string left null below is then
        // bound as NULL instead of keeping the previous entity's text.
        stmt.clearBindings();

        Long id = entity.getId();
        // With id null, index 1 stays NULL and SQLite hands out the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }

        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(4, guid);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        // time, create_time and del are bound every time because their columns are NOT NULL.
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getCreate_time());
        stmt.bindLong(8, entity.getDel());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, pm_main entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }

        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(4, guid);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getCreate_time());
        stmt.bindLong(8, entity.getDel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index; with offset 0 the key is column 0, with offset 8 it is
        // column 8. A NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public pm_main readEntity(Cursor cursor, int offset) {
        // Builds a fresh pm_main and delegates the column mapping to the three-argument
        // readEntity.
        pm_main entity = new pm_main();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, pm_main entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // DESC is read at offset + 2, the same position as Properties.Desc and one less than its
        // bind index 3.
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setCreate_time(cursor.getLong(offset + 6));
        entity.setDel(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(pm_main entity, long rowId) {
        // Writes the generated row id onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(pm_main entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(pm_main entity) {
        // Requires a non-null entity; true once id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao it may change these entities, such as setting the key after insert.
        return true;
    }

}
