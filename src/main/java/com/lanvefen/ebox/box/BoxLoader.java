/*
 * Reads one box row, together with its newest cover image and a goods count, into a Book model.
 */
package com.lanvefen.ebox.box;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvefen.ebox.model2.Book;

public class BoxLoader {
    /**
     * Returns null when no box has this uniqid. The Book fields carry the box columns of their
     * names, but bimg the cover file and gcount the goods count.
     */
    public static Book loadBox(SQLiteDatabase db, String boxUniqId) {
        // The image join keeps only the newest imgs row per related uniqid and uses it only when
        // its imgtype is 2. goodcount counts every goods row for the box with no deleted filter,
        // and the box is matched whatever its deleted flag.
        String sql = "select b.*, " +
                " imgs.uniqid as boximg, " +
                " (select count(uniqid) from goods where boxuniqid=b.uniqid) as goodcount " +
                " from boxes b " +
                " left join " +
                " (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs " +
                " on imgs.relateduniqid=b.uniqid and imgs.imgtype=2 " +
                " where b.uniqid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{boxUniqId});
        Book book = null;
        // An unknown uniqid gives zero rows and leaves book null; on a match only the first row is
        // read.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            book = new Book();
            book.setId(cursor.getLong(cursor.getColumnIndex("id")));
            book.setUniqid(cursor.getString(cursor.getColumnIndex("uniqid")));
            book.setBname(cursor.getString(cursor.getColumnIndex("bname")));
            book.setQrcode(cursor.getString(cursor.getColumnIndex("qrcode")));
            book.setBdesc(cursor.getString(cursor.getColumnIndex("bdesc")));
            book.setBimg(cursor.getString(cursor.getColumnIndex("boximg")) + ".bjpg");
            book.setParentid(cursor.getInt(cursor.getColumnIndex("parentid")));
            book.setParentUniqId(cursor.getString(cursor.getColumnIndex("parentuniqid")));
            book.setBsecurity(cursor.getInt(cursor.getColumnIndex("bsecurity")));
            book.setGcount(cursor.getInt(cursor.getColumnIndex("goodcount")));
        }
        // Only the cursor is closed; the database belongs to the caller.
        cursor.close();

        return book;
    }
}
