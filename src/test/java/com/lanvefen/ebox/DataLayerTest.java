package com.lanvefen.ebox;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvefen.ebox.greendao.gen.DaoSession;
import com.lanvefen.ebox.model2.Annotation;
import com.lanvefen.ebox.model2.Book;
import com.lanvefen.ebox.model2.BookDetail;
import com.lanvefen.ebox.model2.Bookmark;
import com.lanvefen.ebox.model2.Highlight;
import com.lanvefen.ebox.model2.Reminder;
import com.lanvefen.ebox.model2.Shelf;
import com.lanvefen.ebox.util.DbMigrator;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataLayerTest extends EboxTestCase {

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
        while (c.moveToNext()) names.add(c.getString(1));
        c.close();
        return names;
    }

    @Test
    public void freshStartCreatesEveryTableAndColumn() {
        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
        // The app database is the file boxes.sdb in the app's files directory.
        assertTrue(db.getPath().endsWith("files/boxes.sdb"));
        // containsAll allows extra columns; only these must exist.
        assertTrue(columns(db, "boxes").containsAll(java.util.Arrays.asList("uniqid", "qrcode", "parentid", "parentuniqid",
                "bname", "border", "gcount", "bimg", "bdesc", "bsecurity", "commited", "deleted", "ctime")));
        assertTrue(columns(db, "goods").containsAll(java.util.Arrays.asList("uniqid", "boxuniqid", "classuniqid", "branduniqid",
                "gbarcode", "expiredate", "expiredalert", "expalertday", "expalerteveryday", "expalerttime", "commited", "deleted")));
        assertTrue(columns(db, "gtags").containsAll(java.util.Arrays.asList("uniqid", "guniqid", "taguniqid", "commited", "deleted")));
        assertTrue(columns(db, "tblconfig").contains("localpass"));
        // A raw insert that names few columns gets the defaults the lists filter on.
        db.execSQL("insert into boxes(bname) values(?)", new Object[]{"b"});
        // The defaults are deleted 0, commited 0 and an empty parentuniqid. If any of them were
        // NULL, the whole || expression would be NULL and one would return null.
        assertEquals("0|0|", one(db, "select deleted||'|'||commited||'|'||parentuniqid from boxes"));
    }

    @Test
    public void oldDatabaseIsMigrated() {
        // A separate file built in the old layout, with integer id links and no uniqid columns.
        File f = new File(EboxApplication.getInstance().getFilesDir(), "old.sdb");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        db.execSQL("create table boxes (id INTEGER PRIMARY KEY AUTOINCREMENT, bname TEXT, bimg TEXT, bdesc TEXT, gcount INTEGER, ctime INTEGER)");
        db.execSQL("create table gclasses (id INTEGER PRIMARY KEY AUTOINCREMENT, clsname TEXT, pntid INTEGER, gcount INTEGER, ctime INTEGER)");
        db.execSQL("create table goods (id INTEGER PRIMARY KEY AUTOINCREMENT, boxid INTEGER, classid INTEGER, gname TEXT, gprice REAL, gbuytime INTEGER, gcount INTEGER, gbrand TEXT, gdesc TEXT, gimg1 TEXT, gimg2 TEXT, gimg3 TEXT, gimg4 TEXT, ctime INTEGER)");
        db.execSQL("insert into boxes(bname, bimg) values('closet', 'aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee.bjpg')");
        db.execSQL("insert into gclasses(clsname, pntid) values('food', 0)");
        db.execSQL("insert into goods(boxid, classid, gname, gimg1) values(1, 1, 'rice', '11111111-2222-3333-4444-555555555555.bjpg')");

        // Migrates the given database in place.
        DbMigrator.migrate(EboxApplication.getInstance(), db);

        // Each box gets a generated uniqid 36 characters long.
        assertEquals(36, one(db, "select uniqid from boxes").length());
        // The old integer boxid and classid links are rewritten to the matching uniqid links.
        assertEquals(one(db, "select uniqid from boxes"), one(db, "select boxuniqid from goods"));
        assertEquals(one(db, "select uniqid from gclasses"), one(db, "select classuniqid from goods"));
        // The old class also becomes a tag, and gtags links the good to it.
        assertEquals("food", one(db, "select tagname from tags"));
        assertEquals(one(db, "select uniqid from goods") + one(db, "select uniqid from tags"),
                one(db, "select guniqid||taguniqid from gtags"));
        // The old image file names become imgs rows keyed by the name without its .bjpg suffix:
        // type 1 from goods and type 2 from boxes.
        assertEquals("11111111-2222-3333-4444-555555555555", one(db, "select uniqid from imgs where imgtype=1"));
        assertEquals("aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee", one(db, "select uniqid from imgs where imgtype=2"));
        // After the move, the old image column is emptied, and boxes get an empty parent id.
        assertEquals("", one(db, "select gimg1 from goods"));
        assertEquals("", one(db, "select parentuniqid from boxes"));
        // Closed here because this handle was opened outside the app.
        db.close();
    }

    /**
     * Inserts, then finds exactly one row by uniqid, then applies change and updates. Update finds
     * the row by the key that greenDAO's insert set on the entity. The stored column is read back
     * as text through raw SQL, e.g. gcount 3 gives "3".
     */
    private static <T> void roundTrip(AbstractDao<T, Long> dao, T entity, String uniqid, Runnable change, String column, String expected) {
        dao.insert(entity);
        List<T> found = dao.queryRaw("where uniqid=?", uniqid);
        assertEquals(1, found.size());
        change.run();
        dao.update(entity);
        assertEquals(expected, one(EboxApplication.getInstance().getDatabase(),
                "select " + column + " from " + dao.getTablename() + " where uniqid='" + uniqid + "'"));
    }

    @Test
    public void eachDaoInsertsFindsAndUpdates() {
        DaoSession s = EboxApplication.getInstance().getDaoSession();
        Date now = new Date();
        // The entities are built with a null id so that insert assigns one.
        final Book box = new Book(null, "u-box", "", 0, "", "closet", 0, 0, "", "", 0, 0, 0, now);
        roundTrip(s.getBoxBeanDao(), box, "u-box", () -> box.setBname("wardrobe"), "bname", "wardrobe");
        final BookDetail good = new BookDetail();
        good.setUniqId("u-good");
        good.setGname("rice");
        roundTrip(s.getGoodBeanDao(), good, "u-good", () -> good.setGcount(3), "gcount", "3");
        final Highlight cls = new Highlight(null, "u-cls", "", "food", 0, 0, now, (short) 0, (short) 0);
        roundTrip(s.getGoodClassBeanDao(), cls, "u-cls", () -> cls.setClsname("drink"), "clsname", "drink");
        final Reminder tag = new Reminder(null, "u-tag", "red", now, (short) 0, (short) 0);
        roundTrip(s.getTagBeanDao(), tag, "u-tag", () -> tag.setDeleted((short) 1), "deleted", "1");
        final Annotation gtag = new Annotation(null, 1, 2, "u-gtag", "u-good", "u-tag", now, (short) 0, (short) 0);
        roundTrip(s.getGoodTagBeanDao(), gtag, "u-gtag", () -> gtag.setCommited((short) 1), "commited", "1");
        final Bookmark brand = new Bookmark(null, "u-brand", "acme", "", "", 0, 0, now);
        roundTrip(s.getBrandBeanDao(), brand, "u-brand", () -> brand.setBname("zeta"), "bname", "zeta");
        final Shelf img = new Shelf(null, "u-img", (short) 1, "u-good", 0, "", 0, (short) 0, now, (short) 0, (short) 0);
        roundTrip(s.getImgBeanDao(), img, "u-img", () -> img.setImgsize(42), "imgsize", "42");
        // The image row was inserted with commited 0, so a raw query on that flag finds it.
        assertFalse(s.getImgBeanDao().queryRaw("where commited=0").isEmpty());
    }
}
