/*
 * Wraps a Context so that database path lookups and opens made through it all use the single file
 * at Cnt.getDbPath, whatever name the caller passes.
 */
package com.lanvefen.ebox.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.lanvefen.ebox.datatypes.Cnt;

import java.io.File;

public class DbContextWrapper extends ContextWrapper {
    private Context context;

    public DbContextWrapper(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public File getDatabasePath(String name){
        String dbPath = Cnt.getDbPath(context);
        return new File(dbPath);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name,int mode, SQLiteDatabase.CursorFactory factory) {
        // Swaps in the full path before delegating; mode, factory and error handler pass through
        // unchanged.
        return super.openOrCreateDatabase(Cnt.getDbPath(context),mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return super.openOrCreateDatabase(Cnt.getDbPath(context),	mode, factory, errorHandler);
    }

}
