/*
 * Stores and loads Book objects in the boxes table through greenDAO's AbstractDao, keyed by the
 * Long id column. Each field's ordinal in Properties fixes its position in createTable, its
 * 1-based statement index in bindValues (ordinal plus one) and its cursor column in readEntity
 * (offset plus ordinal). Adding or moving a column therefore means changing all of these together.
 * An insert may leave id unbound, and updateKeyAfterInsert writes back the row id SQLite assigns.
 * Dates are stored as epoch milliseconds.
 */
package com.lanvefen.ebox.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanvefen.ebox.model2.Book;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "boxes".
 */
public class BoxBeanDao extends AbstractDao<Book, Long> {

    /**
     * The same table name is written out again in createTable and dropTable, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "boxes";

    /**
     * Column properties of table "boxes".
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name, and
         * only Id is flagged as the key. Each int property corresponds to a NOT NULL column in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Uniqid = new Property(1, String.class, "uniqid", false, "uniqid");
        public final static Property Qrcode = new Property(2, String.class, "qrcode", false, "qrcode");
        public final static Property Parentid = new Property(3, int.class, "parentid", false, "parentid");
        /**
         * The property name and column name differ in case here, and the table column is the
         * lower-case parentuniqid.
         */
        public final static Property ParentUniqId = new Property(4, String.class, "parentUniqId", false, "parentuniqid");
        public final static Property Bname = new Property(5, String.class, "bname", false, "bname");
        public final static Property Border = new Property(6, int.class, "border", false, "border");
        public final static Property Gcount = new Property(7, int.class, "gcount", false, "gcount");
        public final static Property Bimg = new Property(8, String.class, "bimg", false, "bimg");
        public final static Property Bdesc = new Property(9, String.class, "bdesc", false, "bdesc");
        public final static Property Bsecurity = new Property(10, int.class, "bsecurity", false, "bsecurity");
        public final static Property Commited = new Property(11, int.class, "commited", false, "commited");
        public final static Property Deleted = new Property(12, int.class, "deleted", false, "deleted");
        /**
         * Kept in an INTEGER column as milliseconds since the epoch; bindValues converts it on the
         * way in and readEntity on the way out.
         */
        public final static Property Ctime = new Property(13, java.util.Date.class, "ctime", false, "ctime");
    }


    public BoxBeanDao(DaoConfig config) {
        super(config);
    }

    public BoxBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "boxes" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, INTEGER PRIMARY KEY makes id an alias of the row id, so inserting NULL there
        // lets SQLite choose the id. The int fields are NOT NULL because bindValues always binds
        // them.
        db.execSQL("CREATE TABLE " + constraint + "\"boxes\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"uniqid\" TEXT," + // 1: uniqid
                "\"qrcode\" TEXT," + // 2: qrcode
                "\"parentid\" INTEGER NOT NULL ," + // 3: parentid
                "\"parentuniqid\" TEXT," + // 4: parentUniqId
                "\"bname\" TEXT," + // 5: bname
                "\"border\" INTEGER NOT NULL ," + // 6: border
                "\"gcount\" INTEGER NOT NULL ," + // 7: gcount
                "\"bimg\" TEXT," + // 8: bimg
                "\"bdesc\" TEXT," + // 9: bdesc
                "\"bsecurity\" INTEGER NOT NULL ," + // 10: bsecurity
                "\"commited\" INTEGER NOT NULL ," + // 11: commited
                "\"deleted\" INTEGER NOT NULL ," + // 12: deleted
                "\"ctime\" INTEGER);"); // 13: ctime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement reads DROP TABLE IF EXISTS "boxes", which does nothing
        // when the table is absent; with false, a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"boxes\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // Null fields are skipped below. Without this clear, a statement reused from an earlier
        // entity would keep that entity's values in those slots instead of NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so NULL is inserted and SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The field-to-column pairing is the same in every method here: each field goes to the
        // column of its name.
        String uniqId = entity.getUniqid();
        if (uniqId != null) {
            stmt.bindString(2, uniqId);
        }

        String qrCode = entity.getQrcode();
        if (qrCode != null) {
            stmt.bindString(3, qrCode);
        }
        // Int fields are bound unconditionally, so a default of 0 is written as 0 and satisfies
        // the NOT NULL column.
        stmt.bindLong(4, entity.getParentid());

        String parentUniqId = entity.getParentUniqId();
        if (parentUniqId != null) {
            stmt.bindString(5, parentUniqId);
        }

        String bName = entity.getBname();
        if (bName != null) {
            stmt.bindString(6, bName);
        }
        stmt.bindLong(7, entity.getBorder());
        stmt.bindLong(8, entity.getGcount());

        String bImg = entity.getBimg();
        if (bImg != null) {
            stmt.bindString(9, bImg);
        }

        String bDesc = entity.getBdesc();
        if (bDesc != null) {
            stmt.bindString(10, bDesc);
        }
        stmt.bindLong(11, entity.getBsecurity());
        stmt.bindLong(12, entity.getCommited());
        stmt.bindLong(13, entity.getDeleted());

        // A Date 1000 ms after the epoch is bound as 1000 and read back by readEntity as new
        // Date(1000).
        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(14, ctime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        // Same indexes as the DatabaseStatement overload above, applied to an Android
        // SQLiteStatement, so a column change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uniqId = entity.getUniqid();
        if (uniqId != null) {
            stmt.bindString(2, uniqId);
        }

        String qrCode = entity.getQrcode();
        if (qrCode != null) {
            stmt.bindString(3, qrCode);
        }
        stmt.bindLong(4, entity.getParentid());

        String parentUniqId = entity.getParentUniqId();
        if (parentUniqId != null) {
            stmt.bindString(5, parentUniqId);
        }

        String bName = entity.getBname();
        if (bName != null) {
            stmt.bindString(6, bName);
        }
        stmt.bindLong(7, entity.getBorder());
        stmt.bindLong(8, entity.getGcount());

        String bImg = entity.getBimg();
        if (bImg != null) {
            stmt.bindString(9, bImg);
        }

        String bDesc = entity.getBdesc();
        if (bDesc != null) {
            stmt.bindString(10, bDesc);
        }
        stmt.bindLong(11, entity.getBsecurity());
        stmt.bindLong(12, entity.getCommited());
        stmt.bindLong(13, entity.getDeleted());

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(14, ctime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, hence offset + 0, and a NULL gives
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Book readEntity(Cursor cursor, int offset) {
        // Argument order must match the Book constructor. Each value comes from offset plus its
        // ordinal, for example bname from offset + 5 and ctime from offset + 13. The isNull checks
        // keep a NULL id or ctime from turning into 0 or into the epoch.
        Book entity = new Book(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uniqid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // qrcode
            cursor.getInt(offset + 3), // parentid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parentUniqId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bname
            cursor.getInt(offset + 6), // border
            cursor.getInt(offset + 7), // gcount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bimg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bdesc
            cursor.getInt(offset + 10), // bsecurity
            cursor.getInt(offset + 11), // commited
            cursor.getInt(offset + 12), // deleted
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // ctime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        // Overwrites every field of an existing Book, reading the same column positions as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQrcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentid(cursor.getInt(offset + 3));
        entity.setParentUniqId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBorder(cursor.getInt(offset + 6));
        entity.setGcount(cursor.getInt(offset + 7));
        entity.setBimg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBdesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBsecurity(cursor.getInt(offset + 10));
        entity.setCommited(cursor.getInt(offset + 11));
        entity.setDeleted(cursor.getInt(offset + 12));
        entity.setCtime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Book entity, long rowId) {
        // rowId equals the id SQLite stored, since id aliases the row id. Copying it into the
        // entity lets getKey and hasKey report it afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Book entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that existing Book instances can be refilled through the
        // three-argument readEntity.
        return true;
    }



    /** @inheritdoc */
    @Override
    public boolean hasKey(Book entity) {
        // Unlike getKey, this needs a non-null entity. It is true once an id has been assigned.
        return entity.getId() != null;
    }
}
