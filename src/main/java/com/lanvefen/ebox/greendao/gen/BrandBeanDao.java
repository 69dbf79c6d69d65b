/*
 * Persists Bookmark objects in the brands table with greenDAO, keyed by the Long id column. The
 * eight columns are id, uniqid, the names bname, bname1 and bpinyin, the commited and deleted
 * integers, and ctime. Each ordinal in Properties ties a field to its createTable position, to
 * statement index ordinal plus one in bindValues, and to cursor column offset plus ordinal in
 * readEntity. A null id, string or date is left unbound and stored as NULL, while the two int
 * fields are always written. After an insert, updateKeyAfterInsert copies the SQLite row id into
 * the entity.
 */
package com.lanvefen.ebox.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanvefen.ebox.model2.Bookmark;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "brands".
 */
public class BrandBeanDao extends AbstractDao<Bookmark, Long> {

    /**
     * Matches the name written out in createTable and dropTable; a rename must change all three.
     */
    public static final String TABLENAME = "brands";

    /**
     * Column properties of table "brands".
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 7 with only Id as the key. Commited and deleted are primitive
         * int, matching their NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Uniqid = new Property(1, String.class, "uniqid", false, "uniqid");
        public final static Property Bname = new Property(2, String.class, "bname", false, "bname");
        public final static Property Bname1 = new Property(3, String.class, "bname1", false, "bname1");
        public final static Property Bpinyin = new Property(4, String.class, "bpinyin", false, "bpinyin");
        public final static Property Commited = new Property(5, int.class, "commited", false, "commited");
        public final static Property Deleted = new Property(6, int.class, "deleted", false, "deleted");
        public final static Property Ctime = new Property(7, java.util.Date.class, "ctime", false, "ctime");
    }


    public BrandBeanDao(DaoConfig config) {
        super(config);
    }

    public BrandBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table again on an existing brands table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"brands\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"uniqid\" TEXT," + // 1: uniqid
                "\"bname\" TEXT," + // 2: bname
                "\"bname1\" TEXT," + // 3: bname1
                "\"bpinyin\" TEXT," + // 4: bpinyin
                "\"commited\" INTEGER NOT NULL ," + // 5: commited
                "\"deleted\" INTEGER NOT NULL ," + // 6: deleted
                "\"ctime\" INTEGER);"); // 7: ctime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"brands\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Bookmark entity) {
        // Null fields are skipped below, so without this clear they would keep values bound for a
        // previous entity.
        stmt.clearBindings();

        // An unbound id becomes NULL, which lets SQLite's INTEGER PRIMARY KEY alias assign the row
        // id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The pairing used throughout: each field goes to the column of its name.
        String uniqId = entity.getUniqid();
        if (uniqId != null) {
            stmt.bindString(2, uniqId);
        }

        String bName = entity.getBname();
        if (bName != null) {
            stmt.bindString(3, bName);
        }

        String bName1 = entity.getBname1();
        if (bName1 != null) {
            stmt.bindString(4, bName1);
        }

        String bPinyin = entity.getBpinyin();
        if (bPinyin != null) {
            stmt.bindString(5, bPinyin);
        }
        // Both flags are written even when 0, since their columns are NOT NULL.
        stmt.bindLong(6, entity.getCommited());
        stmt.bindLong(7, entity.getDeleted());

        // Stored as epoch milliseconds and read back by readEntity with new Date(long).
        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(8, ctime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Bookmark entity) {
        // Mirrors the overload above for an Android SQLiteStatement, so both index lists must stay
        // identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uniqId = entity.getUniqid();
        if (uniqId != null) {
            stmt.bindString(2, uniqId);
        }

        String bName = entity.getBname();
        if (bName != null) {
            stmt.bindString(3, bName);
        }

        String bName1 = entity.getBname1();
        if (bName1 != null) {
            stmt.bindString(4, bName1);
        }

        String bPinyin = entity.getBpinyin();
        if (bPinyin != null) {
            stmt.bindString(5, bPinyin);
        }
        stmt.bindLong(6, entity.getCommited());
        stmt.bindLong(7, entity.getDeleted());

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(8, ctime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the block's first column, and NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinals, so bpinyin is read at offset + 4 and ctime at
        // offset + 7. A row with a NULL ctime gives a null ctime rather than the epoch.
        Bookmark entity = new Bookmark(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uniqid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bname1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bpinyin
            cursor.getInt(offset + 5), // commited
            cursor.getInt(offset + 6), // deleted
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // ctime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bookmark entity, int offset) {
        // Overwrites every field of an existing Bookmark, using the same positions as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBname1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBpinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommited(cursor.getInt(offset + 5));
        entity.setDeleted(cursor.getInt(offset + 6));
        entity.setCtime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Bookmark entity, long rowId) {
        // Stores the id SQLite assigned, so later getKey and hasKey calls see it.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Bookmark entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }



    /** @inheritdoc */
    @Override
    public boolean hasKey(Bookmark entity) {
        // Needs a non-null entity, and is true once an id is set, whether the caller bound it or
        // updateKeyAfterInsert copied it in.
        return entity.getId() != null;
    }
}
