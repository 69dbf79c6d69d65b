package com.lanvefen.ebox.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanvefen.ebox.model2.Annotation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "gtags".
 */
public class GoodTagBeanDao extends AbstractDao<Annotation, Long> {

    public static final String TABLENAME = "gtags";

    /**
     * Properties of entity Annotation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Gid = new Property(1, int.class, "gid", false, "gid");
        public final static Property Tagid = new Property(2, int.class, "tagid", false, "tagid");
        public final static Property Uniqid = new Property(3, String.class, "uniqid", false, "uniqid");
        public final static Property Guniqid = new Property(4, String.class, "guniqid", false, "guniqid");
        public final static Property Taguniqid = new Property(5, String.class, "taguniqid", false, "taguniqid");
        public final static Property Ctime = new Property(6, java.util.Date.class, "ctime", false, "ctime");
        public final static Property Commited = new Property(7, short.class, "commited", false, "commited");
        public final static Property Deleted = new Property(8, short.class, "deleted", false, "deleted");
    }


    public GoodTagBeanDao(DaoConfig config) {
        super(config);
    }

    public GoodTagBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Annotation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGid());
        stmt.bindLong(3, entity.getTagid());

        String uniqid = entity.getUniqid();
        if (uniqid != null) {
            stmt.bindString(4, uniqid);
        }

        String guniqid = entity.getGuniqid();
        if (guniqid != null) {
            stmt.bindString(5, guniqid);
        }

        String taguniqid = entity.getTaguniqid();
        if (taguniqid != null) {
            stmt.bindString(6, taguniqid);
        }

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(7, ctime.getTime());
        }
        stmt.bindLong(8, entity.getCommited());
        stmt.bindLong(9, entity.getDeleted());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Annotation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGid());
        stmt.bindLong(3, entity.getTagid());

        String uniqid = entity.getUniqid();
        if (uniqid != null) {
            stmt.bindString(4, uniqid);
        }

        String guniqid = entity.getGuniqid();
        if (guniqid != null) {
            stmt.bindString(5, guniqid);
        }

        String taguniqid = entity.getTaguniqid();
        if (taguniqid != null) {
            stmt.bindString(6, taguniqid);
        }

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(7, ctime.getTime());
        }
        stmt.bindLong(8, entity.getCommited());
        stmt.bindLong(9, entity.getDeleted());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Annotation readEntity(Cursor cursor, int offset) {
        return new Annotation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)),
            cursor.getShort(offset + 7),
            cursor.getShort(offset + 8)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Annotation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGid(cursor.getInt(offset + 1));
        entity.setTagid(cursor.getInt(offset + 2));
        entity.setUniqid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGuniqid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTaguniqid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCtime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setCommited(cursor.getShort(offset + 7));
        entity.setDeleted(cursor.getShort(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Annotation entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Annotation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Annotation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
