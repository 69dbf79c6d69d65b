/*
 * Opens the greenDAO database and sends both first creation and every upgrade through
 * DbMigrator.migrate, passing it the stored Context and the underlying Android database.
 */
package com.lanvefen.ebox.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvefen.ebox.greendao.gen.DaoMaster;
import com.lanvefen.ebox.util.DbMigrator;

import org.greenrobot.greendao.database.Database;

import com.orhanobut.logger.Logger;

public class DatabaseHelper extends DaoMaster.DevOpenHelper {
    private Context context;
    public DatabaseHelper(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    @Override
    public void onCreate(Database db) {
        Logger.d("greendao, on database create.....");
        // getRawDatabase returns Object, so this cast throws ClassCastException unless the wrapper
        // holds an android SQLiteDatabase.
        DbMigrator.migrate(context, (SQLiteDatabase)db.getRawDatabase());
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.d("greendao, on database upgrade.....");
        // oldVersion and newVersion are not passed on, so migrate gets the same inputs here as in
        // onCreate.
        DbMigrator.migrate(context, (SQLiteDatabase)db.getRawDatabase());
    }
}
