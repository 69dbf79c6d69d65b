/*
 * Adapts OkHttpUtils to the IUpdateHttpService interface of the XUpdate library, so its update
 * checks and downloads run over OkHttp. Each method starts an asynchronous request and relays the
 * OkHttpUtils callbacks to the library's callback: start and progress for downloads, success with
 * the body text or saved file, and errors. A download is tagged with its own URL, and
 * cancelDownload cancels every request carrying the tag it is given, so passing that URL stops the
 * download.
 */
package com.lanvefen.ebox.util;

import android.support.annotation.NonNull;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class OkHttpUpdater implements IUpdateHttpService {
    /**
     * Chooses how asyncPost sends its params: true sends them as one JSON body, false as form
     * fields; the no-argument constructor picks form fields.
     */
    private boolean usePost;

    public OkHttpUpdater() {
        this(false);
    }

    public OkHttpUpdater(boolean usePost) {
        this.usePost = usePost;
    }

    @Override
    public void download(@NonNull String url, @NonNull String fileDir, @NonNull String fileName, @NonNull final DownloadCallback callBack) {
        OkHttpUtils.get().url(url).tag(url).build().execute(new FileCallBack(fileDir, fileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                callBack.onProgress(progress, total);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callBack.onStart();
            }

            @Override
            public void onResponse(File response, int id) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(e);
            }
        });
    }

    /**
     * For example the params {version: 3} go out as the JSON text {"version":3} when usePost is
     * true, or as the form field version=3 otherwise.
     */
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callBack) {
        // JSON 方式或表单方式提交
        (usePost ? OkHttpUtils.postString().url(url)
                .content(UpdateUtils.toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                : OkHttpUtils.post().url(url)
                .params(toStringParams(params))
                .build()).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onSuccess(response);
            }
        });
    }

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callBack) {
        // The params are sent as query parameters on the URL, converted to text by toStringParams.
        OkHttpUtils.get().url(url)
                .params(toStringParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onSuccess(response);
                    }
                });
    }

    @Override
    public void cancelDownload(@NonNull String tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Turns each value into its toString text; the TreeMap orders keys alphabetically, and a null
     * value throws NullPointerException here.
     */
    private Map<String, String> toStringParams(Map<String, Object> params) {
        Map<String, String> stringMap = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            stringMap.put(entry.getKey(), entry.getValue().toString());
        }
        return stringMap;
    }
}
