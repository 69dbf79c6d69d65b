/*
 * Maps BookDetail entities to rows of the SQLite table "goods" for greenDAO's AbstractDao, which
 * calls these methods during its inserts, updates and queries. Properties fixes each column's
 * ordinal, type and name, and createTable builds the table with the same 27 columns in the same
 * order. The two bindValues overloads write an entity into statement parameters at index ordinal +
 * 1, and the readers turn a cursor row back into an entity from index offset + ordinal. Adding,
 * removing or reordering a column therefore means changing all of these together, or values land
 * in the wrong columns. Dates are kept as epoch milliseconds in INTEGER columns.
 */
package com.lanvefen.ebox.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanvefen.ebox.model2.BookDetail;

import org.greenrobot.greendao.Property;

/**
* DAO for table "goods"
*/
public class GoodBeanDao extends org.greenrobot.greendao.AbstractDao<BookDetail, Long> {

    /**
     * Table name for this DAO; the quoted literal "goods" in createTable and dropTable must stay
     * equal to it.
     */
    public static final String TABLENAME = "goods";

    /**
    * Properties of entity BookDetail.<br/>
    * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the cursor offset used by readEntity and is one less than the bind index
         * in bindValues. Id is the only one passed true, so it is the sole key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UniqId = new Property(1, String.class, "uniqId", false, "uniqid");
        /**
         * Properties typed with a primitive (int, float) correspond to NOT NULL columns and are
         * bound and read without null checks; the object-typed ones may be NULL.
         */
        public final static Property BoxId = new Property(2, int.class, "boxid", false, "boxid");
        public final static Property BoxUniqId = new Property(3, String.class, "boxUniqId", false, "boxuniqid");
        public final static Property ClassId = new Property(4, int.class, "classid", false, "classid");
        public final static Property ClassUniqId = new Property(5, String.class, "classUniqId", false, "classuniqid");
        public final static Property GName = new Property(6, String.class, "gname", false, "gname");
        /**
         * Declared as float but stored in a REAL column, so the value is widened to double when
         * bound and narrowed back by getFloat on read.
         */
        public final static Property GPrice = new Property(7, float.class, "gprice", false, "gprice");
        /**
         * Date properties such as this one and CTime hold epoch milliseconds in an INTEGER column;
         * a null Date is stored as NULL.
         */
        public final static Property GBuyTime = new Property(8, java.util.Date.class, "gbuytime", false, "gbuytime");
        public final static Property GBarCode = new Property(9, String.class, "gbarcode", false, "gbarcode");
        public final static Property GCount = new Property(10, int.class, "gcount", false, "gcount");
        public final static Property GBrand = new Property(11, String.class, "gbrand", false, "gbrand");
        public final static Property BrandId = new Property(12, int.class, "brandid", false, "brandid");
        public final static Property BrandUniqId = new Property(13, String.class, "branduniqid", false, "branduniqid");
        public final static Property GDesc = new Property(14, String.class, "gdesc", false, "gdesc");
        public final static Property GImg1 = new Property(15, String.class, "gimg1", false, "gimg1");
        public final static Property GImg2 = new Property(16, String.class, "gimg2", false, "gimg2");
        public final static Property GImg3 = new Property(17, String.class, "gimg3", false, "gimg3");
        public final static Property GImg4 = new Property(18, String.class, "gimg4", false, "gimg4");
        public final static Property GExpireDate = new Property(19, String.class, "expiredate", false, "expiredate");
        public final static Property GExpiredAlert = new Property(20, int.class, "expiredalert", false, "expiredalert");
        public final static Property GExpiredAlertDay = new Property(21, int.class, "expalertday", false, "expalertday");
        public final static Property GExpiredAlertEveryday = new Property(22, int.class, "expalerteveryday", false, "expalerteveryday");
        public final static Property GExpiredAlertTime = new Property(23, String.class, "expalerttime", false, "expalerttime");
        public final static Property Commited = new Property(24, int.class, "commited", false, "commited");
        public final static Property Deleted = new Property(25, int.class, "deleted", false, "deleted");
        public final static Property CTime = new Property(26, java.util.Date.class, "ctime", false, "ctime");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without attaching a DaoSession.
     */
    public GoodBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above, but also attaches the DAO to the given DaoSession.
     */
    public GoodBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "goods" (...), so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Property ordinals, since both readers pick values
        // by position. "id" is INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so an
        // insert that leaves it unbound gets a generated id.
        db.execSQL("CREATE TABLE " + constraint + "\"goods\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"uniqid\" TEXT," + // 1: uniqId
                "\"boxid\" INTEGER NOT NULL ," + // 2: boxid
                "\"boxuniqid\" TEXT," + // 3: boxUniqId
                "\"classid\" INTEGER NOT NULL ," + // 4: classid
                "\"classuniqid\" TEXT," + // 5: classUniqId
                "\"gname\" TEXT," + // 6: gname
                "\"gprice\" REAL NOT NULL ," + // 7: gprice
                "\"gbuytime\" INTEGER," + // 8: gbuytime
                "\"gbarcode\" TEXT," + // 9: gbarcode
                "\"gcount\" INTEGER NOT NULL ," + // 10: gcount
                "\"gbrand\" TEXT," + // 11: gbrand
                "\"brandid\" INTEGER NOT NULL ," + // 12: brandid
                "\"branduniqid\" TEXT," + // 13: branduniqid
                "\"gdesc\" TEXT," + // 14: gdesc
                "\"gimg1\" TEXT," + // 15: gimg1
                "\"gimg2\" TEXT," + // 16: gimg2
                "\"gimg3\" TEXT," + // 17: gimg3
                "\"gimg4\" TEXT," + // 18: gimg4
                "\"expiredate\" TEXT," + // 19: expiredate
                "\"expiredalert\" INTEGER NOT NULL ," + // 20: expiredalert
                "\"expalertday\" INTEGER NOT NULL ," + // 21: expalertday
                "\"expalerteveryday\" INTEGER NOT NULL ," + // 22: expalerteveryday
                "\"expalerttime\" TEXT," + // 23: expalerttime
                "\"commited\" INTEGER NOT NULL ," + // 24: commited
                "\"deleted\" INTEGER NOT NULL ," + // 25: deleted
                "\"ctime\" INTEGER);"); // 26: ctime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail; true turns that
        // case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"goods\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, BookDetail entity) {
        // Clearing first matters because a statement can be reused between entities: a nullable
        // field that is skipped below must end up NULL rather than keep the previous entity's
        // value.
        stmt.clearBindings();

        // A null id is left unbound, so the insert binds NULL for the INTEGER PRIMARY KEY and
        // SQLite assigns a new rowid, which updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uniqId = entity.getUniqId();
        if (uniqId != null) {
            stmt.bindString(2, uniqId);
        }
        // Primitive fields are bound without a check since their columns are NOT NULL; an int
        // widens to the long that bindLong takes.
        stmt.bindLong(3, entity.getBoxid());
 
        String boxUniqId = entity.getBoxUniqId();
        if (boxUniqId != null) {
            stmt.bindString(4, boxUniqId);
        }
        stmt.bindLong(5, entity.getClassid());
 
        String classUniqId = entity.getClassUniqId();
        if (classUniqId != null) {
            stmt.bindString(6, classUniqId);
        }
 
        String gName = entity.getGname();
        if (gName != null) {
            stmt.bindString(7, gName);
        }
        // A price of 2.5f is bound here as the double 2.5 and read back as 2.5f.
        stmt.bindDouble(8, entity.getGprice());
 
        // Stored as Date.getTime(), so a Date 1500 ms past the epoch is written as the integer
        // 1500 and rebuilt with new Date(1500) on read.
        java.util.Date gBuyTime = entity.getGbuytime();
        if (gBuyTime != null) {
            stmt.bindLong(9, gBuyTime.getTime());
        }
 
        String gBarCode = entity.getGbarcode();
        if (gBarCode != null) {
            stmt.bindString(10, gBarCode);
        }
        stmt.bindLong(11, entity.getGcount());
 
        String gbrand = entity.getGbrand();
        if (gbrand != null) {
            stmt.bindString(12, gbrand);
        }
        stmt.bindLong(13, entity.getBrandid());
 
        String brandUniqId = entity.getBranduniqid();
        if (brandUniqId != null) {
            stmt.bindString(14, brandUniqId);
        }
 
        String gDesc = entity.getGdesc();
        if (gDesc != null) {
            stmt.bindString(15, gDesc);
        }
 
        String gImg1 = entity.getGimg1();
        if (gImg1 != null) {
            stmt.bindString(16, gImg1);
        }
 
        String gImg2 = entity.getGimg2();
        if (gImg2 != null) {
            stmt.bindString(17, gImg2);
        }
 
        String gImg3 = entity.getGimg3();
        if (gImg3 != null) {
            stmt.bindString(18, gImg3);
        }
 
        String gImg4 = entity.getGimg4();
        if (gImg4 != null) {
            stmt.bindString(19, gImg4);
        }
 
        String gExpireDate = entity.getExpiredate();
        if (gExpireDate != null) {
            stmt.bindString(20, gExpireDate);
        }
        // These three int fields and commited/deleted below follow the same rule as the other
        // primitives: always bound, never NULL.
        stmt.bindLong(21, entity.getExpiredalert());
        stmt.bindLong(22, entity.getExpalertday());
        stmt.bindLong(23, entity.getExpalerteveryday());
 
        String gExpiredAlertTime = entity.getExpalerttime();
        if (gExpiredAlertTime != null) {
            stmt.bindString(24, gExpiredAlertTime);
        }
        stmt.bindLong(25, entity.getCommited());
        stmt.bindLong(26, entity.getDeleted());
 
        // The last parameter is index 27, matching ctime's ordinal 26 plus one.
        java.util.Date CTime = entity.getCtime();
        if (CTime != null) {
            stmt.bindLong(27, CTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookDetail entity) {
        // Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement.
        // Both overloads must use the same indexes and null handling, or stored rows would differ
        // depending on which statement type greenDAO used.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uniqId = entity.getUniqId();
        if (uniqId != null) {
            stmt.bindString(2, uniqId);
        }
        stmt.bindLong(3, entity.getBoxid());
 
        String boxUniqId = entity.getBoxUniqId();
        if (boxUniqId != null) {
            stmt.bindString(4, boxUniqId);
        }
        stmt.bindLong(5, entity.getClassid());
 
        String classUniqId = entity.getClassUniqId();
        if (classUniqId != null) {
            stmt.bindString(6, classUniqId);
        }
 
        String gName = entity.getGname();
        if (gName != null) {
            stmt.bindString(7, gName);
        }
        stmt.bindDouble(8, entity.getGprice());
 
        java.util.Date gBuyTime = entity.getGbuytime();
        if (gBuyTime != null) {
            stmt.bindLong(9, gBuyTime.getTime());
        }
 
        String gBarCode = entity.getGbarcode();
        if (gBarCode != null) {
            stmt.bindString(10, gBarCode);
        }
        stmt.bindLong(11, entity.getGcount());
 
        String gbrand = entity.getGbrand();
        if (gbrand != null) {
            stmt.bindString(12, gbrand);
        }
        stmt.bindLong(13, entity.getBrandid());
 
        String brandUniqId = entity.getBranduniqid();
        if (brandUniqId != null) {
            stmt.bindString(14, brandUniqId);
        }
 
        String gDesc = entity.getGdesc();
        if (gDesc != null) {
            stmt.bindString(15, gDesc);
        }
 
        String gImg1 = entity.getGimg1();
        if (gImg1 != null) {
            stmt.bindString(16, gImg1);
        }
 
        String gImg2 = entity.getGimg2();
        if (gImg2 != null) {
            stmt.bindString(17, gImg2);
        }
 
        String gImg3 = entity.getGimg3();
        if (gImg3 != null) {
            stmt.bindString(18, gImg3);
        }
 
        String gImg4 = entity.getGimg4();
        if (gImg4 != null) {
            stmt.bindString(19, gImg4);
        }
 
        String gExpireDate = entity.getExpiredate();
        if (gExpireDate != null) {
            stmt.bindString(20, gExpireDate);
        }
        stmt.bindLong(21, entity.getExpiredalert());
        stmt.bindLong(22, entity.getExpalertday());
        stmt.bindLong(23, entity.getExpalerteveryday());
 
        String gExpiredAlertTime = entity.getExpalerttime();
        if (gExpiredAlertTime != null) {
            stmt.bindString(24, gExpiredAlertTime);
        }
        stmt.bindLong(25, entity.getCommited());
        stmt.bindLong(26, entity.getDeleted());
 
        java.util.Date CTime = entity.getCtime();
        if (CTime != null) {
            stmt.bindLong(27, CTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset + 0; a NULL
        // there gives a null key rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookDetail readEntity(Cursor cursor, int offset) {
        // Arguments follow the BookDetail constructor order, which matches the ordinals. offset is
        // the index of this entity's first column, so the same reader works when the row holds
        // other columns before it. Nullable columns are checked with isNull first because a NULL
        // read with getLong would come back as 0 instead of null; NOT NULL columns are read
        // directly.
        BookDetail entity = new BookDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uniqId
            cursor.getInt(offset + 2), // boxid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // boxUniqId
            cursor.getInt(offset + 4), // classid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // classUniqId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gname
            cursor.getFloat(offset + 7), // gprice
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // gbuytime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // gbarcode
            cursor.getInt(offset + 10), // gcount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // gbrand
            cursor.getInt(offset + 12), // brandid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // branduniqid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // gdesc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // gimg1
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // gimg2
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // gimg3
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // gimg4
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // expiredate
            cursor.getInt(offset + 20), // expiredalert
            cursor.getInt(offset + 21), // expalertday
            cursor.getInt(offset + 22), // expalerteveryday
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // expalerttime
            cursor.getInt(offset + 24), // commited
            cursor.getInt(offset + 25), // deleted
            cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)) // ctime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookDetail entity, int offset) {
        // Fills an existing entity from the row instead of creating one, with the same offsets and
        // null rules as the constructor-based reader. Every field is overwritten, so fields whose
        // column is NULL become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBoxid(cursor.getInt(offset + 2));
        entity.setBoxUniqId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassid(cursor.getInt(offset + 4));
        entity.setClassUniqId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGprice(cursor.getFloat(offset + 7));
        entity.setGbuytime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setGbarcode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGcount(cursor.getInt(offset + 10));
        entity.setGbrand(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBrandid(cursor.getInt(offset + 12));
        entity.setBranduniqid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGdesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGimg1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGimg2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGimg3(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGimg4(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExpiredate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExpiredalert(cursor.getInt(offset + 20));
        entity.setExpalertday(cursor.getInt(offset + 21));
        entity.setExpalerteveryday(cursor.getInt(offset + 22));
        entity.setExpalerttime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCommited(cursor.getInt(offset + 24));
        entity.setDeleted(cursor.getInt(offset + 25));
        entity.setCtime(cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookDetail entity, long rowId) {
        // rowId is the id SQLite assigned on insert; because id is the rowid column, writing it
        // back gives the entity its new primary key, and the same value is returned to the base
        // DAO as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookDetail entity) {
        // Gives null both for a null entity and for an entity that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BookDetail entity) {
        // Unlike getKey, this reads from the entity without a null check, so it needs a non-null
        // entity; false means the entity has no id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that BookDetail objects may be changed after creation,
        // which matches the setters used by updateKeyAfterInsert and the in-place readEntity.
        return true;
    }
    
}
