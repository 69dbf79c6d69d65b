package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

/**
 * Stand-in for XUpdate's UpdateUtils: the app's version code and the JSON form of the request
 * parameters.
 */
public class UpdateUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String toJson(Object src) {
        return new Gson().toJson(src);
    }
}
