/*
 * Maps pm_res objects to rows of the SQLite PM_RES table for greenDAO's AbstractDao, which calls
 * bindValues when writing and readKey or readEntity when loading. A field's Properties index, its
 * bind index minus one and its cursor column after offset are one number, so the three must be
 * kept aligned. createTable and dropTable are static and act on a Database directly. Inserting
 * with a null id lets SQLite choose the key, which updateKeyAfterInsert then sets on the entity.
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
 * DAO for table "PM_RES".
 */
public class pm_resDao extends AbstractDao<pm_res, Long> {

    /**
     * The SQL in createTable and dropTable names the table itself, so a rename must touch those
     * too.
     */
    public static final String TABLENAME = "PM_RES";

    /**
     * Properties of entity pm_res.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Main_id = new Property(1, Long.class, "main_id", false, "MAIN_ID");
        /**
         * Declared as Long.class, so CHILD_ID is nullable in both queries and reads, like MAIN_ID.
         */
        public final static Property Child_id = new Property(2, Long.class, "child_id", false, "CHILD_ID");
        public final static Property Level = new Property(3, int.class, "level", false, "LEVEL");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property Create_time = new Property(7, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Del = new Property(8, int.class, "del", false, "DEL");
    }

    public pm_resDao(DaoConfig config) {
        super(config);
    }

    public pm_resDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing PM_RES table is left in place
        // without an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PM_RES\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"MAIN_ID\" INTEGER, " +
                "\"CHILD_ID\" INTEGER, " +
                "\"LEVEL\" INTEGER NOT NULL, " +
                "\"PATH\" TEXT, " +
                "\"TYPE\" INTEGER NOT NULL, " +
                "\"TIME\" INTEGER NOT NULL, " +
                "\"CREATE_TIME\" INTEGER NOT NULL, " +
                "\"DEL\" INTEGER NOT NULL " +
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PM_RES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, pm_res entity) {
        // Reusing the statement means old bindings would leak into a skipped index; clearing makes
        // a null main_id, child_id or path come out as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // main_id and child_id are bound only when set and are otherwise NULL.
        Long main_id = entity.getMain_id();
        if (main_id != null) {
            stmt.bindLong(2, main_id);
        }

        Long child_id = entity.getChild_id();
        if (child_id != null) {
            stmt.bindLong(3, child_id);
        }
        // The int level is widened to long by bindLong; type and del are bound the same way.
        stmt.bindLong(4, entity.getLevel());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getCreate_time());
        stmt.bindLong(9, entity.getDel());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, pm_res entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long main_id = entity.getMain_id();
        if (main_id != null) {
            stmt.bindLong(2, main_id);
        }

        Long child_id = entity.getChild_id();
        if (child_id != null) {
            stmt.bindLong(3, child_id);
        }
        stmt.bindLong(4, entity.getLevel());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getCreate_time());
        stmt.bindLong(9, entity.getDel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 0; with offset 0 that is column 0, with offset 9 (after
        // nine columns of another entity) column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public pm_res readEntity(Cursor cursor, int offset) {
        // Creates an empty pm_res and fills it through the three-argument readEntity.
        pm_res entity = new pm_res();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, pm_res entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMain_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChild_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // With offset 0, level comes from column 3, path from column 4 and type from column 5, the
        // same order as the bind indices 4, 5 and 6.
        entity.setLevel(cursor.getInt(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setCreate_time(cursor.getLong(offset + 7));
        entity.setDel(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(pm_res entity, long rowId) {
        // Sets the entity's id to the row id SQLite assigned and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(pm_res entity) {
        // Gives a null key for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(pm_res entity) {
        // The entity must be non-null; the result is true once id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to change the entity, as updateKeyAfterInsert does.
        return true;
    }

}
