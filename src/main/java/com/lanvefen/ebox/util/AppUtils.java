package com.lanvefen.ebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.umeng.socialize.utils.ContextUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class AppUtils {
    /**
     * Returns 0 when the package cannot be found. The result becomes part of AppConfig's
     * per-version run count key.
     */
    public static int getVersionCode(Context context) {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //通过包管理器获取指定包名的包信息
        PackageInfo packInfo = null;
        int ver = 0;
        try {
            packInfo = pm.getPackageInfo(ContextUtil.getPackageName(), 0);
            //返回版本号
            ver = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
        }
        return ver;
    }

    public static boolean isNougatOrLater() {

        //判断手机系统版本号
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    }

    public static Uri getFileUri(Context context, String filePath) {
        if (isNougatOrLater()) {
            return FileProvider.getUriForFile(context, "com.lanvefen.ebox.provider", new File(filePath));
        } else {
            return Uri.fromFile(new File(filePath));
        }
    }

    public static void startCrop(String fp, Activity activity, int requestCode) {
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(3, 0, 1);
        Uri uri = Uri.fromFile(new File(fp));
        // The same URI is used for source and output, so the cropped image overwrites fp.
        UCrop.of(uri, uri).withOptions(options).start(activity, requestCode);
    }
}
