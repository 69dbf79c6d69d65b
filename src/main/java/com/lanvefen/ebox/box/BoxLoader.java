package com.lanvefen.ebox.box;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvefen.ebox.model2.Book;

public class BoxLoader {
    /**
     * Returns null when no box has this uniqid. The Book fields carry box columns: title the
     * uniqid, coverUrl bname, author qrcode, hash bdesc, description the cover file, category
     * parentid, path parentuniqid, state bsecurity, pages the goods count.
     */
    public static Book loadBox(SQLiteDatabase mDb, String boxId) {
        String sql = "select b.*, " +
                " imgs.uniqid as boximg, " +
                " (select count(uniqid) from goods where boxuniqid=b.uniqid) as goodcount " +
                " from boxes b " +
                " left join " +
                " (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs " +
                " on imgs.relateduniqid=b.uniqid and imgs.imgtype=2 " +
                " where b.uniqid=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{boxId});
        Book book = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            book = new Book();
            book.setId(cursor.getLong(cursor.getColumnIndex("id")));
            book.setTitle(cursor.getString(cursor.getColumnIndex("uniqid")));
            book.setCoverUrl(cursor.getString(cursor.getColumnIndex("bname")));
            book.setAuthor(cursor.getString(cursor.getColumnIndex("qrcode")));
            book.setHash(cursor.getString(cursor.getColumnIndex("bdesc")));
            // A box with no cover image yields "null.bjpg".
            book.setDescription(cursor.getString(cursor.getColumnIndex("boximg")) + ".bjpg");
            book.setCategory(cursor.getInt(cursor.getColumnIndex("parentid")));
            book.setPath(cursor.getString(cursor.getColumnIndex("parentuniqid")));
            book.setState(cursor.getInt(cursor.getColumnIndex("bsecurity")));
            book.setPages(cursor.getInt(cursor.getColumnIndex("goodcount")));
        }
        cursor.close();

        return book;
    }
}
