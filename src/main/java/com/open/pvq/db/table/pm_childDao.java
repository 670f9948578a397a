/*
 * Maps pm_child objects to rows of the SQLite PM_CHILD table for greenDAO's AbstractDao, which
 * calls bindValues when writing and readKey or readEntity when loading. A field's Properties
 * index, its bind index minus one and its cursor column after offset are the same number, so the
 * three lists must stay in step. createTable and dropTable are static and act on a Database
 * without a DAO instance. New rows go in with a null id, and updateKeyAfterInsert copies the key
 * SQLite picked back onto the entity.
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
 * DAO for table "PM_CHILD".
 */
public class pm_childDao extends AbstractDao<pm_child, Long> {

    /**
     * The SQL in createTable and dropTable writes this name out itself, so both must change with
     * the constant.
     */
    public static final String TABLENAME = "PM_CHILD";

    /**
     * Properties of entity pm_child.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared with Long.class, so queries and reads treat MAIN_ID as nullable, matching the
         * INTEGER column created without NOT NULL.
         */
        public final static Property Main_id = new Property(1, Long.class, "main_id", false, "MAIN_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Guid = new Property(3, String.class, "guid", false, "GUID");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property Create_time = new Property(6, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Del = new Property(7, int.class, "del", false, "DEL");
    }

    public pm_childDao(DaoConfig config) {
        super(config);
    }

    public pm_childDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS "PM_CHILD", which does nothing when
        // the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PM_CHILD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"MAIN_ID\" INTEGER, " +
                "\"NAME\" TEXT, " +
                "\"GUID\" TEXT, " +
                "\"PATH\" TEXT, " +
                "\"TIME\" INTEGER NOT NULL, " +
                "\"CREATE_TIME\" INTEGER NOT NULL, " +
                "\"DEL\" INTEGER NOT NULL " +
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PM_CHILD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, pm_child entity) {
        // Clearing first matters because the statement is reused: a null name, guid or path is
        // skipped below and must come out NULL rather than the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null main_id is left unbound and stored as NULL, and readEntity turns that NULL back
        // into null.
        Long main_id = entity.getMain_id();
        if (main_id != null) {
            stmt.bindLong(2, main_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(4, guid);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        // time, create_time and del are primitives and always bound; their columns are NOT NULL.
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getCreate_time());
        stmt.bindLong(8, entity.getDel());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, pm_child entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long main_id = entity.getMain_id();
        if (main_id != null) {
            stmt.bindLong(2, main_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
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
        // Reads the key from column offset + 0; with offset 3, where this entity's columns follow
        // three others in a joined row, that is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public pm_child readEntity(Cursor cursor, int offset) {
        // Creates an empty pm_child and fills it through the three-argument readEntity.
        pm_child entity = new pm_child();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, pm_child entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Nullable columns go through isNull so that NULL becomes null rather than a default
        // value.
        entity.setMain_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setCreate_time(cursor.getLong(offset + 6));
        entity.setDel(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(pm_child entity, long rowId) {
        // Stores the row id SQLite assigned, so the caller's object gets its key from the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(pm_child entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(pm_child entity) {
        // The entity must not be null here; the answer is true once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao change the entity, as updateKeyAfterInsert does.
        return true;
    }

}
