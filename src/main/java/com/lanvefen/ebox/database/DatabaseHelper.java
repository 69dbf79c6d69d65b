package com.lanvefen.ebox.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvefen.ebox.greendao.gen.DaoMaster;
import com.lanvefen.ebox.util.DbMigrator;

import org.greenrobot.greendao.database.Database;

import d.c.a.j;

public class DatabaseHelper extends DaoMaster.DevOpenHelper {
    private Context context;
    public DatabaseHelper(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    /**
     * Neither hook calls super, so DbMigrator alone builds and upgrades the schema. It must
     * therefore handle both an empty database and an older one.
     */
    @Override
    public void onCreate(Database db) {
        j.a((Object) "greendao, on database create.....");
        // The cast only holds when the wrapped database is a platform SQLiteDatabase.
        DbMigrator.migrate(context, (SQLiteDatabase)db.getRawDatabase());
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        j.a((Object) "greendao, on database upgrade.....");
        DbMigrator.migrate(context, (SQLiteDatabase)db.getRawDatabase());
    }
}
