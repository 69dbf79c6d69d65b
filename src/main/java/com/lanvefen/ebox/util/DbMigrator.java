/*
 * Brings the app's SQLite database up to the current schema. It probes for each table and column
 * and runs only the create or alter steps whose target is missing, then backfills the new columns
 * of existing rows. Because of the probes, migrate can be rerun: on a database that is already up
 * to date, every probe succeeds and no statement runs. The steps run in a fixed order because
 * later backfills read columns that earlier steps add, such as the goods and boxes uniqids that
 * the imgs step copies. The remaining helpers turn cursors into JSON and add or look up a root
 * class, each opening its own connection.
 */
package com.lanvefen.ebox.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbMigrator {
    /**
     * Uses _db when it is given; when it is null, opens the file at Cnt.getDbPath directly. The
     * DDL text for most steps comes from string resources, so a step's exact columns are defined
     * there, not here.
     */
    public static void migrate(Context context, SQLiteDatabase _db){
        AppUtils.getVersionCode(context);
        String sql = "";
        SQLiteDatabase db;
        if(_db == null){
            db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(context), null);
        } else {
            db = _db;
        }

        // The base tables come first because the tags and gtags steps below read gclasses and
        // goods.
        if(!tableExists(db, "boxes")) {
            sql = context.getString(R.string.sql_createtblboxes);
            db.execSQL(sql);
        }

        if(!tableExists(db, "gclasses")) {
            sql = context.getString(R.string.sql_createtblgclasses);
            db.execSQL(sql);
        }

        if(!tableExists(db, "goods")) {
            sql = context.getString(R.string.sql_createtblgoods);
            db.execSQL(sql);
        }

        // A new tags table is seeded with one tag per distinct class name in gclasses. The list
        // check skips repeats in Java, and insert or ignore skips rows that the table's
        // constraints reject. When gclasses is empty, tags starts empty.
        if(!tableExists(db, "tags")) {
            sql = context.getString(R.string.sql_createtbltags);
            db.execSQL(sql);

            ArrayList<String> classNames = new ArrayList<String>();
            Cursor cursor = db.rawQuery("select clsname from gclasses", null);
            while(cursor.moveToNext()){
                if(!classNames.contains(cursor.getString(0))){
                    classNames.add(cursor.getString(0));
                }
            }
            cursor.close();
            for (String className : classNames){
                db.execSQL("insert or ignore into tags(tagname) values(?)", new String[]{className});
            }
        }

        if(!tableExists(db, "brands")) {
            sql = context.getString(R.string.sql_createtblbrand);
            db.execSQL(sql);
        }

        if(!tableExists(db, "gtags")) {
            sql = context.getString(R.string.sql_createtblgoodtags);
            db.execSQL(sql);

            // update gtags
            ArrayList<HashMap<String, String>> gclassMaps = new ArrayList<HashMap<String,String>>();
            // The left join keeps goods that have no class, giving them a null class name; the tag
            // subselect then matches nothing and yields null for tagid. For example, good 7 in a
            // class named Tools gets one gtags row pointing at the tag named Tools, with a fresh
            // random uniqid.
            Cursor cursor = db.rawQuery("select g.id,gc.clsname from goods g left join gclasses gc on g.classid=gc.id", null);
            while(cursor.moveToNext()){
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("gid", cursor.getString(0));
                map.put("classname", cursor.getString(1));
                gclassMaps.add(map);
            }
            cursor.close();
            for (HashMap<String, String> gclassMap : gclassMaps){
                db.execSQL("insert or ignore into gtags(uniqid, gid, tagid) values(?, ?, (select id from tags where tagname=?))",
                        new String[]{ UUID.randomUUID().toString(),gclassMap.get("gid"), gclassMap.get("classname")});
            }
        }

        // Each added column is then set explicitly on the rows that already exist, so old rows get
        // the same starting value whatever default the resource DDL declares.
        if(!columnExists(db, "goods", "brandid")) {
            sql = context.getString(R.string.sql_altertable4vercode4);
            db.execSQL(sql);
            db.execSQL("update goods set brandid=0");
        }
        if(!columnExists(db, "boxes", "qrcode")) {
            sql = context.getString(R.string.sql_altertbl4boxqrcode);
            db.execSQL(sql);
            db.execSQL("update boxes set qrcode=''");
        }
        if(!columnExists(db, "boxes", "bsecurity")) {
            sql = context.getString(R.string.sql_altertbl4boxsecurity);
            db.execSQL(sql);
            db.execSQL("update boxes set bsecurity=0");
        }
        if(!columnExists(db, "goods", "expiredate")) {
            sql = context.getString(R.string.sql_altertbl4expiredate);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_altertbl4expiredalert);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_altertbl4expalertday);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_altertbl4expireeveryday);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_altertbl4expalerttime);
            db.execSQL(sql);
            // Starting expiry settings for existing goods: no date, alert off, 30 days' notice at
            // noon, not daily. ExpiryAlarmScheduler only picks goods whose expiredate is non-empty
            // and whose expiredalert is 1, so none of these rows are scheduled until they are
            // edited.
            sql = "update goods set expiredate='', expiredalert=0, expalertday=30, expalerttime='12:00', expalerteveryday=0";
            db.execSQL(sql);
        }
        if(!columnExists(db, "boxes", "parentid")) {
            sql = context.getString(R.string.sql_altertbl4boxparentid);
            db.execSQL(sql);
            db.execSQL("update boxes set parentid=0");
        }
        if(!columnExists(db, "goods", "gbarcode")) {
            sql = context.getString(R.string.sql_altertbl4barcode);
            db.execSQL(sql);
            db.execSQL("update goods set gbarcode=''");
        }

        // Order inside this block matters. Boxes get their UUIDs first; then goods copy their
        // box's UUID by boxid, and boxes copy their parent's UUID by parentid. Copying before the
        // UUIDs exist would leave every link null.
        if(!columnExists(db, "boxes", "uniqid")) {
            sql = context.getString(R.string.sql_altertbl4boxuniqid);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_altertblboxes4parentuniqid);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_altertblgood4boxuniqid);
            db.execSQL(sql);

            // set boxes.uniqid
            ArrayList<String > boxIds = new ArrayList<String>();
            Cursor cursor = db.rawQuery("select id from boxes", null);
            while(cursor.moveToNext()){
                boxIds.add(cursor.getString(cursor.getColumnIndex("id")));
            }
            cursor.close();
            for (int bi=0; bi<boxIds.size(); bi++){
                db.execSQL("update boxes set uniqid=? where id=?",new Object[]{java.util.UUID.randomUUID().toString(), boxIds.get(bi)});
            }
            // set goods.boxuniqid
            db.execSQL("update goods set boxuniqid=(select uniqid from boxes where id=goods.boxid)");
            // set boxes.parentuniqid
            db.execSQL("update boxes set parentuniqid=(select b.uniqid from boxes b where b.id=boxes.parentid)");
            // A correlated subselect with no match yields null, so links to ids with no matching
            // box become ''. A top-level box with parentid 0 finds no box with id 0, when none
            // exists, and ends with parentuniqid ''.
            db.execSQL("update boxes set parentuniqid='' where parentuniqid is null");
            db.execSQL("update goods set boxuniqid='' where boxuniqid is null");
        }

        // Classes follow the same pattern: UUIDs first, then goods.classuniqid by classid and
        // gclasses.pntuniqid by pntid, with unmatched links set to ''.
        if(!columnExists(db, "gclasses", "uniqid")) {
            sql = context.getString(R.string.sql_altertblclasses4uniqid);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_altertblclasses4pntuniqid);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_altertblgood4classuniqid);
            db.execSQL(sql);

            // set gclasses.uniqid
            ArrayList<String > classIds = new ArrayList<String>();
            Cursor cursor = db.rawQuery("select id from gclasses", null);
            while(cursor.moveToNext()){
                classIds.add(cursor.getString(cursor.getColumnIndex("id")));
            }
            cursor.close();
            for (int ci=0; ci<classIds.size(); ci++){
                db.execSQL("update gclasses set uniqid=? where id=?",
                        new Object[]{java.util.UUID.randomUUID().toString(),classIds.get(ci)});
            }
            // set goods.classuniqid
            db.execSQL("update goods set classuniqid=(select uniqid from gclasses where id=goods.classid)");
            // set gclasses.pntuniqid
            db.execSQL("update gclasses set pntuniqid=(select c.uniqid from gclasses c where c.id=gclasses.pntid)");
            db.execSQL("update gclasses set pntuniqid='' where pntuniqid is null");
            db.execSQL("update goods set classuniqid='' where classuniqid is null");
        }

        // Goods get their UUIDs before the tags step because that step copies goods.uniqid into
        // gtags.guniqid.
        if(!columnExists(db, "goods", "uniqid")) {
            sql = context.getString(R.string.sql_altertblgood4uniqid);
            db.execSQL(sql);

            // set goods.uniqid
            ArrayList<String > goodIds = new ArrayList<String>();
            Cursor cursor = db.rawQuery("select id from goods", null);
            while(cursor.moveToNext()){
                goodIds.add(cursor.getString(cursor.getColumnIndex("id")));
            }
            cursor.close();
            for (int gi=0; gi<goodIds.size(); gi++){
                db.execSQL("update goods set uniqid=? where id=?",
                        new Object[]{java.util.UUID.randomUUID().toString(),goodIds.get(gi)});
            }
        }

        // Tags get UUIDs, then gtags gains guniqid and taguniqid, copied through its integer gid
        // and tagid. Rows whose good or tag no longer exists, or whose tagid is null, end with ''.
        if(!columnExists(db, "tags", "uniqid")) {
            sql = context.getString(R.string.sql_altertbltags4uniqid);
            db.execSQL(sql);

            // set tags.uniqid
            ArrayList<String > tagIds = new ArrayList<String>();
            Cursor cursor = db.rawQuery("select id from tags", null);
            while(cursor.moveToNext()){
                tagIds.add(cursor.getString(cursor.getColumnIndex("id")));
            }
            cursor.close();
            for (int gi=0; gi<tagIds.size(); gi++){
                db.execSQL("update tags set uniqid=? where id=?",
                        new Object[]{java.util.UUID.randomUUID().toString(),tagIds.get(gi)});
            }

            sql = context.getString(R.string.sql_altertblgtags4guniqid);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_altertblgtags4taguniqid);
            db.execSQL(sql);
            db.execSQL("update gtags set guniqid=(select uniqid from goods where id=gtags.gid)");
            db.execSQL("update gtags set taguniqid=(select uniqid from tags where id=gtags.tagid)");
            db.execSQL("update gtags set guniqid='' where guniqid is null");
            db.execSQL("update gtags set taguniqid='' where taguniqid is null");
        }

        // Brands get UUIDs, and goods copy them through brandid. Goods given brandid 0 by the
        // earlier brandid step match no brand, when no brand has id 0, and end with branduniqid
        // ''.
        if(!columnExists(db, "brands", "uniqid")) {
            sql = context.getString(R.string.sql_altertblbrands4uniqid);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_altertblgood4branduniqid);
            db.execSQL(sql);

            ArrayList<String > brandIds = new ArrayList<String>();
            Cursor cursor = db.rawQuery("select id from brands", null);
            while(cursor.moveToNext()){
                brandIds.add(cursor.getString(cursor.getColumnIndex("id")));
            }
            cursor.close();
            for (int gi=0; gi<brandIds.size(); gi++){
                db.execSQL("update brands set uniqid=? where id=?",
                        new Object[]{java.util.UUID.randomUUID().toString(),brandIds.get(gi)});
            }

            db.execSQL("update goods set branduniqid=(select uniqid from brands where id=goods.brandid)");
            db.execSQL("update goods set branduniqid='' where branduniqid is null");
        }

        // Every table gains commited and deleted flags, set to 0 on existing rows. Queries that
        // filter on deleted=0, such as the expiry scan, therefore keep seeing those rows.
        if(!columnExists(db, "boxes", "commited")) {
            sql = context.getString(R.string.sql_altertblboxes4commited);
            db.execSQL(sql);
            db.execSQL("update boxes set commited = 0");
        }
        if(!columnExists(db, "boxes", "deleted")) {
            sql = context.getString(R.string.sql_altertblboxes4deleted);
            db.execSQL(sql);
            db.execSQL("update boxes set deleted = 0");
        }
        if(!columnExists(db, "gclasses", "commited")) {
            sql = context.getString(R.string.sql_altertblclasses4commited);
            db.execSQL(sql);
            db.execSQL("update gclasses set commited = 0");
        }
        if(!columnExists(db, "gclasses", "deleted")) {
            sql = context.getString(R.string.sql_altertblclasses4deleted);
            db.execSQL(sql);
            db.execSQL("update gclasses set deleted = 0");
        }
        if(!columnExists(db, "goods", "commited")) {
            sql = context.getString(R.string.sql_altertblgood4commited);
            db.execSQL(sql);
            db.execSQL("update goods set commited = 0");
        }
        if(!columnExists(db, "goods", "deleted")) {
            sql = context.getString(R.string.sql_altertblgood4deleted);
            db.execSQL(sql);
            db.execSQL("update goods set deleted = 0");
        }
        if(!columnExists(db, "tags", "commited")) {
            sql = context.getString(R.string.sql_altertbltags4commited);
            db.execSQL(sql);
            db.execSQL("update tags set commited = 0");
        }
        if(!columnExists(db, "tags", "deleted")) {
            sql = context.getString(R.string.sql_altertbltags4deleted);
            db.execSQL(sql);
            db.execSQL("update tags set deleted = 0");
        }
        if(!columnExists(db, "gtags", "commited")) {
            sql = context.getString(R.string.sql_altertblgtags4commited);
            db.execSQL(sql);
            db.execSQL("update gtags set commited = 0");
        }
        if(!columnExists(db, "gtags", "deleted")) {
            sql = context.getString(R.string.sql_altertblgtags4deleted);
            db.execSQL(sql);
            db.execSQL("update gtags set deleted = 0");
        }
        if(!columnExists(db, "brands", "commited")) {
            sql = context.getString(R.string.sql_altertblbrands4commited);
            db.execSQL(sql);
            db.execSQL("update brands set commited = 0");
        }
        if(!columnExists(db, "brands", "deleted")) {
            sql = context.getString(R.string.sql_altertblbrands4deleted);
            db.execSQL(sql);
            db.execSQL("update brands set deleted = 0");
        }

        // Gives each existing gtags row its own random UUID, but only where the table still lacks
        // a uniqid column; the probe skips this block when the column is already there.
        if(!columnExists(db, "gtags", "uniqid")) {
            sql = context.getString(R.string.sql_altertblgtags4uniqid);
            db.execSQL(sql);

            ArrayList<String > gtagIds = new ArrayList<String>();
            Cursor cursor = db.rawQuery("select id from gtags", null);
            while(cursor.moveToNext()){
                gtagIds.add(cursor.getString(cursor.getColumnIndex("id")));
            }
            cursor.close();
            for (int gi=0; gi<gtagIds.size(); gi++){
                db.execSQL("update gtags set uniqid=? where id=?",
                        new Object[]{java.util.UUID.randomUUID().toString(),gtagIds.get(gi)});
            }
        }

        // Moving images into imgs needs goods.uniqid and boxes.uniqid, which the steps above
        // provide, so this step comes after them.
        if(!tableExists(db, "imgs")) {
            sql = context.getString(R.string.sql_createtblimgs);
            db.execSQL(sql);
            sql = context.getString(R.string.sql_createidximgs);
            db.execSQL(sql);
            // image type 1: goods, 2: boxes
            db.execSQL("insert into imgs(uniqid, imgtype, relateduniqid) select substr(gimg1, 1, 36),  ?, uniqid from goods",
                    new Object[]{Cnt.EBoxImageType.GOODS});
            db.execSQL("update goods set gimg1=''");
            // Boxes follow the same rule with bimg.
            db.execSQL("insert into imgs(uniqid, imgtype, relateduniqid) select substr(bimg, 1, 36),  ?, uniqid from boxes",
                    new Object[]{Cnt.EBoxImageType.BOXES});
            db.execSQL("update boxes set bimg=''");
        }

        if(!tableExists(db, "tblconfig")) {
            sql = context.getString(R.string.sql_createtbltblconfig);
            db.execSQL(sql);
        }

        // Existing boxes get a border equal to their id, so box 12 gets border 12, and ordering by
        // border matches ordering by id.
        if(!columnExists(db, "boxes", "border")) {
            db.execSQL("ALTER TABLE boxes ADD COLUMN border INTEGER DEFAULT 0");
            db.execSQL("update boxes set border=id");
        }
    }

    /**
     * Converts only the cursor's current row and leaves its position alone. Every value is stored
     * as a string and a null value as "", so numbers come back as text. An exception on one column
     * drops just that column.
     */
    public static JSONObject rowToJsonObject( Cursor cursor )
    {
        final int nTotalColumn = cursor.getColumnCount();
        JSONObject rowObject = new JSONObject();

        for( int i = 0; i < nTotalColumn; i++ )
        {
            if( cursor.getColumnName(i ) != null )
            {
                try
                {
                    if( cursor.getString( i ) != null )
                    {
                        rowObject.put( cursor.getColumnName(i ) ,  cursor.getString(i));
                    }
                    else
                    {
                        rowObject.put( cursor.getColumnName(i ) , "" );
                    }
                }
                catch( Exception e )
                {

                }
            }
        }

        return rowObject;
    }

    /**
     * Probes with a query whose where 1=0 returns no rows but still fails to compile when the
     * table is missing; any exception counts as absent. The name is spliced into the SQL, so it
     * must be a plain table name.
     */
    public static Boolean tableExists(SQLiteDatabase db, String tableName){
        try{
            String countQuery = "select * from " + tableName + " where 1=0";
            db.rawQuery(countQuery, null).close();
            return true;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Uses the same probe for one column: select colName from tableName fails to compile when
     * either the table or the column is missing, and either case returns false.
     */
    public static Boolean columnExists(SQLiteDatabase db, String tableName, String colName){
        try{
            String countQuery = "select " + colName + " from " + tableName + " where 1=0";
            db.rawQuery(countQuery, null).close();
            return true;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Opens its own connection, adds a top-level class with pntid 0 and gcount 0, then looks it up
     * by name. The looked-up id is not used, and the method returns true whenever no exception
     * escapes.
     */
    public static Boolean insertDefaultClass(Context context){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(context), null);
        db.execSQL("insert into gclasses (clsname, pntid, gcount) values('衣服', 0, 0)");
        getClassIdByName("衣服", context);

        db.close();

        return true;
    }

    /**
     * Returns the id of the first top-level class (pntid 0) with that name, in query order. With
     * no such class, moveToFirst returns false and getInt throws, so callers need the class to
     * exist.
     */
    public static int getClassIdByName(String clsName, Context context){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(context), null);
        String sql = "select * from gclasses where clsname=? and pntid=0";
        Cursor cur = db.rawQuery(sql, new String[]{clsName});
        cur.moveToFirst();
        int classId = cur.getInt(cur.getColumnIndex("id"));
        db.close();

        return classId;
    }


    /**
     * Reads from the first row whatever the cursor's position, converting each row as
     * rowToJsonObject does. It closes the cursor, so callers must not use it afterwards. An empty
     * cursor yields an empty array, because moveToFirst fails and isAfterLast is true at once.
     */
    public static JSONArray cursorToJsonArray(final Cursor cursor)	{
        final JSONArray resultSet = new JSONArray();

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            final int nTotalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();

            for( int i = 0; i < nTotalColumn; i++ )
            {
                if( cursor.getColumnName(i ) != null )
                {
                    try
                    {
                        if( cursor.getString( i ) != null )
                        {
                            rowObject.put( cursor.getColumnName(i ) ,  cursor.getString(i));
                        }
                        else
                        {
                            rowObject.put( cursor.getColumnName(i ) , "" );
                        }
                    }
                    catch( Exception e )
                    { ; }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }

        cursor.close();
        return resultSet;
    }
}
