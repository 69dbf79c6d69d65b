package com.lanvefen.ebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.WindowManager;

import com.lanvefen.ebox.datatypes.Cnt;
import com.umeng.socialize.utils.ContextUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.core.BitmapUtils;
import app.core.FileUtils;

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

    public static void startCrop(String filePath, Activity activity, int requestCode) {
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.SCALE);
        Uri uri = Uri.fromFile(new File(filePath));
        // The same URI is used for source and output, so the cropped image overwrites filePath.
        UCrop.of(uri, uri).withOptions(options).start(activity, requestCode);
    }

    /**
     * Honours the image options for a photo just taken or picked: with optcompressimg it is brought
     * down to the screen's size as a JPEG of quality 80; with optcopyimg a camera photo is first copied,
     * as taken, to the phone's pictures folder, where the album shows it.
     */
    public static void applyImageOptions(Context context, String path, boolean fromCamera) {
        AppConfig config = AppConfig.getInstance(context);
        if (fromCamera && config.getOptCopyImg() == 1) {
            File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String copy = new File(album, new File(path).getName().replace(Cnt.IMGFILE_EXT, Cnt.IMGFILE_EXT_NORMAL)).getPath();
            if (FileUtils.copyFile(path, copy)) {
                MediaScannerConnection.scanFile(context, new String[]{copy}, null, null);
            }
        }
        if (config.getOptCompressImg() == 1) {
            Bitmap bitmap = BitmapUtils.decodeFileForScreen((WindowManager) context.getSystemService(Context.WINDOW_SERVICE), path);
            if (bitmap != null) {
                try (OutputStream out = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
