package com.lanvefen.ebox.util;

import android.support.annotation.NonNull;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * With usePost false, which the no-argument constructor sets, asyncPost sends form fields. With
 * true it sends a body with JSON media type.
 */
public class OkHttpUpdater implements IUpdateHttpService {
    private boolean usePost;

    public OkHttpUpdater() {
        this(false);
    }

    public OkHttpUpdater(boolean usePost) {
        this.usePost = usePost;
    }

    /**
     * Forwards progress, start, success and error to callBack. On start, the superclass handling
     * runs before onStart is reported.
     */
    @Override
    public void download(@NonNull String url, @NonNull String fileDir, @NonNull String fileName, @NonNull final DownloadCallback callBack) {
        d.f.a.a.b_2.d().a(url).a((Object) url).a().b(new d.f.a.a.e.c_2(fileDir, fileName) {
            @Override
            public void a(float progress, long total, int id) {
                callBack.onProgress(progress, total);
            }

            @Override
            public void a(Request request, int id) {
                super.a(request, id);
                callBack.onStart();
            }

            @Override
            public void a(File response, int id) {
                callBack.onSuccess(response);
            }

            @Override
            public void a(Call call, Exception e, int id) {
                callBack.onError(e);
            }
        });
    }

    /**
     * Both branches deliver their results through the same onError/onSuccess pair.
     */
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callBack) {
        // JSON 方式或表单方式提交
        (usePost ? d.f.a.a.b_2.j().a(url)
                .b(com.xuexiang.xupdate.utils.g.a(params))
                .a(MediaType.parse("application/json; charset=utf-8"))
                .a()
                : ((d.f.a.a.d.g) d.f.a.a.b_2.h().a(url))
                .a(toStringParams(params))
                .a()).b(new d.f.a.a.e.d_2() {
            @Override
            public void a(Call call, Exception e, int id) {
                callBack.onError(e);
            }

            @Override
            public void a(String response, int id) {
                callBack.onSuccess(response);
            }
        });
    }

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callBack) {
        ((d.f.a.a.d.a_2) d.f.a.a.b_2.d().a(url))
                .a(toStringParams(params))
                .a()
                .b(new d.f.a.a.e.d_2() {
                    @Override
                    public void a(Call call, Exception e, int id) {
                        callBack.onError(e);
                    }

                    @Override
                    public void a(String response, int id) {
                        callBack.onSuccess(response);
                    }
                });
    }

    @Override
    public void cancelDownload(@NonNull String tag) {
        d.f.a.a.b_2.e().a(tag);
    }

    /**
     * The TreeMap sends parameters in key-sorted order. Every value must be non-null, because
     * toString() is called on each.
     */
    private Map<String, String> toStringParams(Map<String, Object> params) {
        Map<String, String> stringMap = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            stringMap.put(entry.getKey(), entry.getValue().toString());
        }
        return stringMap;
    }
}
