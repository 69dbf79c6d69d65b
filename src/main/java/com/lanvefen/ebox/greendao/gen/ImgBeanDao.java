package com.lanvefen.ebox.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanvefen.ebox.model2.Shelf;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "imgs".
 */
public class ImgBeanDao extends AbstractDao<Shelf, Long> {

    public static final String TABLENAME = "imgs";

    /**
     * Properties of entity Shelf.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Uniqid = new Property(1, String.class, "uniqid", false, "uniqid");
        public final static Property Imgtype = new Property(2, short.class, "imgtype", false, "imgtype");
        public final static Property Relateduniqid = new Property(3, String.class, "relateduniqid", false, "relateduniqid");
        public final static Property Imgsize = new Property(4, int.class, "imgsize", false, "imgsize");
        public final static Property Imgmd5 = new Property(5, String.class, "imgmd5", false, "imgmd5");
        public final static Property Imgorder = new Property(6, int.class, "imgorder", false, "imgorder");
        public final static Property Isprimary = new Property(7, short.class, "isprimary", false, "isprimary");
        public final static Property Ctime = new Property(8, java.util.Date.class, "ctime", false, "ctime");
        public final static Property Commited = new Property(9, short.class, "commited", false, "commited");
        public final static Property Deleted = new Property(10, short.class, "deleted", false, "deleted");
    }


    public ImgBeanDao(DaoConfig config) {
        super(config);
    }

    public ImgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Shelf entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uniqid = entity.getUniqid();
        if (uniqid != null) {
            stmt.bindString(2, uniqid);
        }
        stmt.bindLong(3, entity.getImgtype());

        String relateduniqid = entity.getRelateduniqid();
        if (relateduniqid != null) {
            stmt.bindString(4, relateduniqid);
        }
        stmt.bindLong(5, entity.getImgsize());

        String imgmd5 = entity.getImgmd5();
        if (imgmd5 != null) {
            stmt.bindString(6, imgmd5);
        }
        stmt.bindLong(7, entity.getImgorder());
        stmt.bindLong(8, entity.getIsprimary());

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(9, ctime.getTime());
        }
        stmt.bindLong(10, entity.getCommited());
        stmt.bindLong(11, entity.getDeleted());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Shelf entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uniqid = entity.getUniqid();
        if (uniqid != null) {
            stmt.bindString(2, uniqid);
        }
        stmt.bindLong(3, entity.getImgtype());

        String relateduniqid = entity.getRelateduniqid();
        if (relateduniqid != null) {
            stmt.bindString(4, relateduniqid);
        }
        stmt.bindLong(5, entity.getImgsize());

        String imgmd5 = entity.getImgmd5();
        if (imgmd5 != null) {
            stmt.bindString(6, imgmd5);
        }
        stmt.bindLong(7, entity.getImgorder());
        stmt.bindLong(8, entity.getIsprimary());

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(9, ctime.getTime());
        }
        stmt.bindLong(10, entity.getCommited());
        stmt.bindLong(11, entity.getDeleted());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Shelf readEntity(Cursor cursor, int offset) {
        return new Shelf(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getShort(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getInt(offset + 6),
            cursor.getShort(offset + 7),
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)),
            cursor.getShort(offset + 9),
            cursor.getShort(offset + 10)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Shelf entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgtype(cursor.getShort(offset + 2));
        entity.setRelateduniqid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgsize(cursor.getInt(offset + 4));
        entity.setImgmd5(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgorder(cursor.getInt(offset + 6));
        entity.setIsprimary(cursor.getShort(offset + 7));
        entity.setCtime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setCommited(cursor.getShort(offset + 9));
        entity.setDeleted(cursor.getShort(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Shelf entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Shelf entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Shelf entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
