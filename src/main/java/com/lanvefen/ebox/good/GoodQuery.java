/*
 * Loads one goods row, joined with its brand name and newest image, into a BookDetail. findById
 * and findByUniqId run the same select and differ only in the WHERE column. Each returns the first
 * matching row or null, and closes its cursor but leaves the database open for the caller.
 * fromCursor does the mapping and works with any query that selects the same column names.
 */
package com.lanvefen.ebox.good;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvefen.ebox.model2.BookDetail;

/**
 * Reads goods rows into BookDetail.
 */
public class GoodQuery {
	
	/**
	 * 根据goods表的id字段查找。
	 * @param db
	 * @param id
	 * @return
	 */
	@Deprecated
	public static BookDetail findById(SQLiteDatabase db,int id)
	{
		
		// Brands are joined on brandid. The imgs subquery takes the newest row per relateduniqid
		// and keeps it only if its imgtype is 1, which gives gimg or null.
		Cursor cursor = db
				.rawQuery(
						"select g.id, g.uniqid, g.boxid, g.boxuniqid, g.classid, g.classuniqid, g.gname, g.gdesc, g.brandid, g.gimg1, g.gcount, g.gprice, g.gimg2, g.gimg3, g.gimg4, g.gbrand, g.expiredate, g.expiredalert, g.expalertday,g.expalerteveryday, g.expalerttime, b.bname , imgs.uniqid as gimg "+
						" from goods g  "+
						" left join brands b on g.brandid=b.id "+
						" left join  "+
						" (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs " +
						" on imgs.relateduniqid=g.uniqid and imgs.imgtype=1 "+
						"where g.id=? ", new String[]{String.valueOf(id)});
		// With several matches only the first row is used; with none the method returns null.
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			BookDetail book = fromCursor(cursor);
			cursor.close();
			return book;
		}
		cursor.close();
		return null;
	}
	/**
	 * 根据goods表的uniqid字段查找，
	 * @param db
	 * @param uniqId
	 * @return
	 */
	public static BookDetail findByUniqId(SQLiteDatabase db,String uniqId)
	{
		
		Cursor cursor = db
				.rawQuery(
						"select g.id, g.uniqid, g.boxid, g.boxuniqid, g.classid, g.classuniqid, g.gname, g.gdesc, g.brandid, g.gimg1, g.gcount, g.gprice, g.gimg2, g.gimg3, g.gimg4, g.gbrand, g.expiredate, g.expiredalert, g.expalertday,g.expalerteveryday, g.expalerttime, b.bname , imgs.uniqid as gimg "+
						" from goods g  "+
						" left join brands b on g.brandid=b.id "+
						" left join  "+
						" (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs " +
						" on imgs.relateduniqid=g.uniqid and imgs.imgtype=1 "+
						" where g.uniqid=? ", new String[]{uniqId});
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			BookDetail book = fromCursor(cursor);
			cursor.close();
			return book;
		}
		cursor.close();
		return null;
	}
	/**
	 * Maps the cursor's current row, so the caller must first move the cursor onto a row. Columns
	 * are looked up by name, so every name read here must be in the select list, or getColumnIndex
	 * returns -1.
	 */
	public static BookDetail fromCursor(Cursor cursor)
	{
		
		BookDetail book = new BookDetail();
		
		book.setId(cursor.getLong(cursor.getColumnIndex("id")));
		book.setUniqId(cursor.getString(cursor.getColumnIndex("uniqid")));
		book.setGname(cursor.getString(cursor.getColumnIndex("gname")));
		book.setGbrand(cursor.getString(cursor.getColumnIndex("gbrand")));
		book.setGprice(cursor.getFloat(cursor.getColumnIndex("gprice")));
		book.setGcount(cursor.getInt(cursor.getColumnIndex("gcount")));
		book.setGdesc(cursor.getString(cursor.getColumnIndex("gdesc")));
		
		book.setExpiredate(cursor.getString(cursor.getColumnIndex("expiredate")));
		book.setExpiredalert(cursor.getInt(cursor.getColumnIndex("expiredalert")));
		book.setExpalerteveryday(cursor.getInt(cursor.getColumnIndex("expalertday")));
		book.setExpalertday(cursor.getInt(cursor.getColumnIndex("expalertday")));
		book.setExpalerttime(cursor.getString(cursor.getColumnIndex("expalerttime")));
		book.setExpalerteveryday(cursor.getInt(cursor.getColumnIndex("expalerteveryday")));
		
		// 一些重用字段
		book.setClassid(cursor.getInt(cursor.getColumnIndex("classid")));
		book.setClassUniqId(cursor.getString(cursor.getColumnIndex("classuniqid")));
		
		book.setBoxid(cursor.getInt(cursor.getColumnIndex("boxid")));
		
		book.setBoxUniqId(cursor.getString(cursor.getColumnIndex("boxuniqid")));
		
		// gimg1 holds the image file name. Example: gimg "abc" becomes "abc.bjpg".
		book.setGimg1(cursor.getString(cursor.getColumnIndex("gimg")) + ".bjpg");
		
		return book;
	 
	}
}
