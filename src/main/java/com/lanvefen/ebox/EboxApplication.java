package com.lanvefen.ebox;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.lanvefen.ebox.database.DatabaseHelper;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.greendao.gen.DaoMaster;
import com.lanvefen.ebox.greendao.gen.DaoSession;
import com.lanvefen.ebox.util.DbContextWrapper;
import com.lanvefen.ebox.util.ExpiryAlarmScheduler;
import com.umeng.socialize.utils.ContextUtil;

/**
 * Opens the one app database at Cnt.getDbPath, shared by the raw SQL and greenDAO.
 */
public class EboxApplication extends Application {
    public static String channel = AppBuildInfo.FLAVOR;
    private static EboxApplication instance;
    private SQLiteDatabase database;
    private DaoSession daoSession;

    public static EboxApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextUtil.setContext(this);
        DatabaseHelper helper = new DatabaseHelper(new DbContextWrapper(this), Cnt.DATABASE_FILE);
        database = helper.getWritableDatabase();
        daoSession = new DaoMaster(database).newSession();
        ExpiryAlarmScheduler.scheduleExpiryAlerts(this);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
