/*
 * Maps Highlight entities to the SQLite table "gclasses" for greenDAO's AbstractDao, with nine
 * columns whose positions come from the Property ordinals. createTable builds the table in that
 * order, both bindValues overloads write parameters at ordinal + 1, and the readers take values
 * from cursor index offset + ordinal, so a column change must be made in all of them together. The
 * id column is the SQLite rowid and is written back into the entity after insert.
 */
package com.lanvefen.ebox.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanvefen.ebox.model2.Highlight;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "gclasses"
 */
public class GoodClassBeanDao extends AbstractDao<Highlight, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "gclasses";

    /**
     * Properties of entity Highlight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key Property; ordinals 1 to 8 follow the column order in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UniqId = new Property(1, String.class, "uniqid", false, "uniqid");
        public final static Property PntUniqId = new Property(2, String.class, "pntuniqid", false, "pntuniqid");
        public final static Property ClsName = new Property(3, String.class, "clsname", false, "clsname");
        public final static Property GCount = new Property(4, int.class, "gcount", false, "gcount");
        public final static Property PntId = new Property(5, int.class, "pntid", false, "pntid");
        public final static Property CTime = new Property(6, java.util.Date.class, "ctime", false, "ctime");
        /**
         * Commited and Deleted are Java shorts kept in INTEGER NOT NULL columns: bindLong widens
         * them on write and getShort narrows them on read.
         */
        public final static Property Commited = new Property(7, short.class, "commited", false, "commited");
        public final static Property Deleted = new Property(8, short.class, "deleted", false, "deleted");
    }


    /**
     * Builds the DAO from a DaoConfig alone; the second constructor also attaches a DaoSession.
     */
    public GoodClassBeanDao(DaoConfig config) {
        super(config);
    }

    public GoodClassBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "gclasses" (...), so an
        // existing table is left as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"gclasses\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"uniqid\" TEXT," + // 1: uniqid
                "\"pntuniqid\" TEXT," + // 2: pntuniqid
                "\"clsname\" TEXT," + // 3: clsname
                "\"gcount\" INTEGER NOT NULL ," + // 4: gcount
                "\"pntid\" INTEGER NOT NULL ," + // 5: pntid
                "\"ctime\" INTEGER," + // 6: ctime
                "\"commited\" INTEGER NOT NULL ," + // 7: commited
                "\"deleted\" INTEGER NOT NULL );"); // 8: deleted
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op instead of an execSQL failure.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gclasses\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Highlight entity) {
        // Clearing keeps a reused statement from carrying the previous entity's values into any
        // nullable parameter that is skipped below, so those end up NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uniqId = entity.getUniqid();
        if (uniqId != null) {
            stmt.bindString(2, uniqId);
        }

        String pntUniqId = entity.getPntuniqid();
        if (pntUniqId != null) {
            stmt.bindString(3, pntUniqId);
        }

        String clsName = entity.getClsname();
        if (clsName != null) {
            stmt.bindString(4, clsName);
        }
        // gcount and pntid are ints bound every time, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getGcount());
        stmt.bindLong(6, entity.getPntid());

        // ctime is stored as epoch milliseconds; a null Date leaves parameter 7 NULL.
        java.util.Date CTime = entity.getCtime();
        if (CTime != null) {
            stmt.bindLong(7, CTime.getTime());
        }
        stmt.bindLong(8, entity.getCommited());
        stmt.bindLong(9, entity.getDeleted());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Highlight entity) {
        // Same bindings for an Android SQLiteStatement; keep it in step with the DatabaseStatement
        // overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uniqId = entity.getUniqid();
        if (uniqId != null) {
            stmt.bindString(2, uniqId);
        }

        String pntUniqId = entity.getPntuniqid();
        if (pntUniqId != null) {
            stmt.bindString(3, pntUniqId);
        }

        String clsName = entity.getClsname();
        if (clsName != null) {
            stmt.bindString(4, clsName);
        }
        stmt.bindLong(5, entity.getGcount());
        stmt.bindLong(6, entity.getPntid());

        java.util.Date CTime = entity.getCtime();
        if (CTime != null) {
            stmt.bindLong(7, CTime.getTime());
        }
        stmt.bindLong(8, entity.getCommited());
        stmt.bindLong(9, entity.getDeleted());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id at offset + 0 gives a null key instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Highlight readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. Nullable columns are checked
        // with isNull before reading, while the NOT NULL ones are read directly.
        Highlight entity = new Highlight( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uniqid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pntuniqid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clsname
                cursor.getInt(offset + 4), // gcount
                cursor.getInt(offset + 5), // pntid
                cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // ctime
                cursor.getShort(offset + 7), // commited
                cursor.getShort(offset + 8) // deleted
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Highlight entity, int offset) {
        // Overwrites every field of an existing entity from the row, with the same offsets and
        // null handling as the constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPntuniqid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClsname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGcount(cursor.getInt(offset + 4));
        entity.setPntid(cursor.getInt(offset + 5));
        entity.setCtime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setCommited(cursor.getShort(offset + 7));
        entity.setDeleted(cursor.getShort(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Highlight entity, long rowId) {
        // Stores the SQLite-assigned rowid as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Highlight entity) {
        // A null entity and an entity without an id both give null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Highlight entity) {
        // Reads the id without checking the entity for null, so a non-null entity is needed.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Marks Highlight objects as mutable for the base DAO, consistent with the setters used by
        // updateKeyAfterInsert and readEntity.
        return true;
    }

}
