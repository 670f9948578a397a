/*
 * Maps DocBean objects to the six-column DOC_BEAN table through greenDAO's AbstractDao hooks.
 * Column position is the rule everything shares: Properties ordinal, CREATE TABLE order, statement
 * parameter (ordinal plus 1) and cursor column (offset plus ordinal) must agree, so adding a field
 * means changing all four. Nullable object fields are bound or read only when present; int and
 * long fields map to NOT NULL columns and are always bound.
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
 * DAO for table "DOC_BEAN".
 */
public class DocBeanDao extends AbstractDao<DocBean, Long> {

    public static final String TABLENAME = "DOC_BEAN";

    /**
     * Properties of entity DocBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The third argument is the Java field name and the last the SQL column; ordinal 1 here
         * means parameter 2 and cursor column offset plus 1.
         */
        public final static Property Txt = new Property(1, String.class, "txt", false, "TXT");
        public final static Property State = new Property(2, int.class, "state", false, "STATE");
        public final static Property Del = new Property(3, int.class, "del", false, "DEL");
        public final static Property Day = new Property(4, String.class, "day", false, "DAY");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
    }

    public DocBeanDao(DaoConfig config) {
        super(config);
    }

    public DocBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TXT and DAY allow NULL; STATE, DEL and TIME are NOT NULL, matching primitive fields that
        // can never hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"DOC_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"TXT\" TEXT, " +
                "\"STATE\" INTEGER NOT NULL, " +
                "\"DEL\" INTEGER NOT NULL, " +
                "\"DAY\" TEXT, " +
                "\"TIME\" INTEGER NOT NULL " +
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocBean entity) {
        // Resetting to NULL first matters because id, txt and day are bound only when non-null;
        // otherwise a reused statement would keep the last entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String txt = entity.getTxt();
        if (txt != null) {
            stmt.bindString(2, txt);
        }
        // Primitives are always bound, so a new DocBean inserts 0 for state, del and time.
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getDel());

        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(5, day);
        }
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocBean entity) {
        // Binds the same slots as the DatabaseStatement overload, for Android's SQLiteStatement;
        // the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String txt = entity.getTxt();
        if (txt != null) {
            stmt.bindString(2, txt);
        }
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getDel());

        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(5, day);
        }
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DocBean readEntity(Cursor cursor, int offset) {
        DocBean entity = new DocBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DocBean entity, int offset) {
        // Reads in column order from offset; with offset 0, txt is column 1 and time column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTxt(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No null check is needed because STATE, DEL and TIME are declared NOT NULL.
        entity.setState(cursor.getInt(offset + 2));
        entity.setDel(cursor.getInt(offset + 3));
        entity.setDay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(DocBean entity, long rowId) {
        // Sets the id SQLite assigned so the object can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DocBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DocBean entity) {
        // Requires a non-null entity; true once an insert or a load has set the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
