/*
 * Fetches one image of a box or a good from the app's server and stores it on disk, and reports
 * whether Wi-Fi is available. downloadImageData posts the saved user id and password with the
 * image type and uniqid, parses the JSON reply into ImgDataBean, and on the success code writes
 * the full image and its list copy as uniqid.bjpg and uniqid.bjpg.4list.
 */
package com.lanvefen.ebox.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.gsonbeans.ImgDataBean;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ImageDownloader {

    /**
     * Returns false for a null context or when the device reports no Wi-Fi network info;
     * isAvailable says Wi-Fi can be used, not that it is connected.
     */
    public static boolean isWifiAvailable(Context context) {
        boolean ret = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null) {
                ret = wifiNetworkInfo.isAvailable();
            }
        }
        return ret;
    }


    /**
     * execute() blocks until the reply arrives, so this must run off the main thread, where
     * Android would throw NetworkOnMainThreadException. Returns false on I/O or JSON errors and on
     * any reply other than success.
     */
    public static boolean downloadImageData(Context context, int imgType, String uniqID) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppConfig.getInstance(context).getUserId());
        builder.add("userpass", AppConfig.getInstance(context).getPassword());
        builder.add("imgtype", String.valueOf(imgType));
        builder.add("uniqid", uniqID);

        final Request request = new Request.Builder().url(Cnt.IMG_API_HOST + "getuserimgdata").post(builder.build()).build();

        ImgDataBean imgDataBean;
        try {
            String jsonStr = okHttpClient.newCall(request).execute().body().string();
            Gson gson = new Gson();
            imgDataBean = gson.fromJson(jsonStr, ImgDataBean.class);
            if (imgDataBean != null && Cnt.RETCODE_SUCCESS.equals(imgDataBean.retcode)) {
                String imgPath = "";
                // Any imgType other than GOODS is stored in the box folder.
                if (imgType == Cnt.EBoxImageType.GOODS) {
                    imgPath = Cnt.getImageGoodPath() + uniqID + ".bjpg";
                } else {
                    imgPath = Cnt.getImageBoxPath() + uniqID + ".bjpg";
                }

                FileUtils.base64ToFile(imgDataBean.img, imgPath);
                FileUtils.base64ToFile(imgDataBean.img4list, imgPath + ".4list");

                // true reports a successful reply; the results of the two file writes are not
                // checked.
                return true;
            }
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
