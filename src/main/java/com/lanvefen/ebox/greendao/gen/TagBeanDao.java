/*
 * Maps each Reminder to one row of the "tags" table for greenDAO's AbstractDao, with six columns
 * whose positions are fixed by the ordinals in Properties. Writing goes through bindValues, which
 * fills statement parameters 1 to 6 in that same order. Reading goes through readKey and the two
 * readEntity overloads, which take column offset+ordinal from a cursor. The key is the Long id.
 * After an insert, updateKeyAfterInsert copies the new row id back onto the entity, so getKey and
 * hasKey see it from then on.
 */
package com.lanvefen.ebox.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanvefen.ebox.model2.Reminder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tags".
 */
public class TagBeanDao extends AbstractDao<Reminder, Long> {

    /**
     * Table name used by the generated SQL; it must match the column set described by Properties.
     */
    public static final String TABLENAME = "tags";

    /**
     * Properties of entity Reminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (first argument) is both the cursor offset and the bind position minus one,
         * and only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Uniqid = new Property(1, String.class, "uniqid", false, "uniqid");
        public final static Property Tagname = new Property(2, String.class, "tagname", false, "tagname");
        /**
         * Stored as a long of epoch milliseconds, not as a date string.
         */
        public final static Property Ctime = new Property(3, java.util.Date.class, "ctime", false, "ctime");
        /**
         * Commited and Deleted are primitive shorts, so the entity always has a value for them,
         * unlike the nullable object columns.
         */
        public final static Property Commited = new Property(4, short.class, "commited", false, "commited");
        public final static Property Deleted = new Property(5, short.class, "deleted", false, "deleted");
    }


    public TagBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * This overload also passes the session, which AbstractDao keeps for session-aware operations.
     */
    public TagBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Reminder entity) {
        // The statement is reused from row to row, so old values are cleared first; any null field
        // below is then left unbound and is stored as SQL NULL rather than as the previous row's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uniqid = entity.getUniqid();
        if (uniqid != null) {
            stmt.bindString(2, uniqid);
        }

        String tagname = entity.getTagname();
        if (tagname != null) {
            stmt.bindString(3, tagname);
        }

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            // The Date is stored as its millisecond count; for example, new Date(1000) is stored
            // as 1000.
            stmt.bindLong(4, ctime.getTime());
        }
        // The two flags are bound unconditionally because they can never be null.
        stmt.bindLong(5, entity.getCommited());
        stmt.bindLong(6, entity.getDeleted());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Reminder entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must be kept in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uniqid = entity.getUniqid();
        if (uniqid != null) {
            stmt.bindString(2, uniqid);
        }

        String tagname = entity.getTagname();
        if (tagname != null) {
            stmt.bindString(3, tagname);
        }

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(4, ctime.getTime());
        }
        stmt.bindLong(5, entity.getCommited());
        stmt.bindLong(6, entity.getDeleted());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same reader also works
        // when the entity's columns follow other columns in a query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Reminder readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column ordinals, and a NULL column yields a null
        // field.
        return new Reminder(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)),
            cursor.getShort(offset + 4),
            cursor.getShort(offset + 5)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Reminder entity, int offset) {
        // This overload refreshes an existing object in place instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTagname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCtime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setCommited(cursor.getShort(offset + 4));
        entity.setDeleted(cursor.getShort(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Reminder entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so hasKey is true afterward.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Reminder entity) {
        // A null entity has a null key instead of causing an error.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Reminder entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on this table as well as inserts.
        return true;
    }
}
