package com.lanvefen.ebox.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.activities.DataSyncProgressActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.greendao.gen.DaoSession;
import com.lanvefen.ebox.gsonbeans.GetUserDataVersionResponse;
import com.lanvefen.ebox.gsonbeans.ImgDataBean;
import com.lanvefen.ebox.gsonbeans.UpdateDataBean;
import com.lanvefen.ebox.gsonbeans.UploadDataResponse;
import com.lanvefen.ebox.gsonbeans.UploadImgResponse;
import com.lanvefen.ebox.model2.Annotation;
import com.lanvefen.ebox.model2.Book;
import com.lanvefen.ebox.model2.BookDetail;
import com.lanvefen.ebox.model2.Bookmark;
import com.lanvefen.ebox.model2.Highlight;
import com.lanvefen.ebox.model2.Reminder;
import com.lanvefen.ebox.model2.Shelf;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.DbMigrator;
import com.lanvefen.ebox.util.FileUtils;
import com.lanvefen.ebox.util.ImageDownloader;
import com.lanvefen.ebox.zip.ZipUtils;

import app.core.HttpUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupService extends Service {
    private static final String TAG = "BackupService";

    public static final String EXTRA_CMD = "cmd";
    public static final String CMD_UPLOAD_USER_DATA = "upload_user_data";
    public static final String CMD_DOWNLOAD_USER_DATA = "download_user_data";
    public static final String CMD_CANCEL_DOWNLOAD_USER_DATA = "cancel_download_user_data";
    public static final String CMD_CANCEL_UPLOAD_USER_DATA = "cancel_upload_user_data";
    public static final String EXTRA_SHOW_HINT = "showhint";

    public static boolean isBackingUp = false;
    public static boolean isRestoring = false;
    public static volatile boolean isSyncing = false;
    public static volatile boolean isSyncUploading = false;
    private UploadThread uploadThread;
    private DownloadThread downloadThread;

    private static final int MSG_SYNC_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_DONE = 10;
    private static final int MSG_DOWNLOAD_CANCELLED = 11;
    private static final int MSG_ALREADY_LATEST = 20;
    private static final int MSG_UPLOAD_DONE = 21;
    private SyncMessageHandler syncHandler = new SyncMessageHandler();

    class SyncMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SYNC_PROGRESS: {
                    Intent syncIntent = new Intent(BackupService.this, DataSyncProgressActivity.class);
                    syncIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle b = msg.getData();
                    syncIntent.putExtra(EXTRA_SYNC_TYPE, b.getInt(EXTRA_SYNC_TYPE));
                    syncIntent.putExtra(EXTRA_SYNC_PROGRESS, b.getInt(EXTRA_SYNC_PROGRESS));
                    syncIntent.putExtra(EXTRA_SYNC_TOTAL_LENGTH, b.getInt(EXTRA_SYNC_TOTAL_LENGTH));
                    syncIntent.putExtra(EXTRA_SYNC_SUB_PROGRESS, b.getInt(EXTRA_SYNC_SUB_PROGRESS));
                    startActivity(syncIntent);
                    break;
                }
                case MSG_DOWNLOAD_DONE: {
                    Toast.makeText(BackupService.this, "数据更新完成！", Toast.LENGTH_LONG).show();
                    break;
                }
                case MSG_DOWNLOAD_CANCELLED: {
                    Toast.makeText(BackupService.this, "数据更新被取消！", Toast.LENGTH_LONG).show();
                    break;
                }
                case MSG_ALREADY_LATEST: {
                    Toast.makeText(BackupService.this, "您的数据已经是最新的了！", Toast.LENGTH_LONG).show();
                    break;
                }
                case MSG_UPLOAD_DONE: {
                    Toast.makeText(BackupService.this, "数据上传完成！", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    }

    public class TimestampAdapter implements JsonSerializer<Timestamp>, JsonDeserializer<Timestamp> {
        private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
            String dateFormatAsString = dateFormat.format(new Date(src.getTime()));
            return new JsonPrimitive(dateFormatAsString);
        }

        @Override
        public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (!(json instanceof JsonPrimitive)) {
                throw new JsonParseException("The date should be a string value");
            }
            try {
                Date date = dateFormat.parse(json.getAsString());
                return new Timestamp(date.getTime());
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        }
    }

    public static final int SYNC_TYPE_DOWNLOAD = 1;
    public static final int SYNC_TYPE_UPLOAD = 2;
    public static final String EXTRA_SYNC_TYPE = "sync_type";
    public static final String EXTRA_SYNC_PROGRESS = "sync_progress";
    public static final String EXTRA_SYNC_TOTAL_LENGTH = "sync_totallength";
    public static final String EXTRA_SYNC_SUB_PROGRESS = "sync_sub_progress";

    private OkHttpClient httpClient = new OkHttpClient();

    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    class DownloadThread extends Thread {
        private Context context;
        private boolean cancelled = false;
        private boolean showHint = false;

        public DownloadThread(Context context, boolean showhint) {
            this.context = context;
            this.showHint = showhint;
        }

        private int fetchMaxVersion() {
            OkHttpClient httpClient = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("userid", AppConfig.getInstance(BackupService.this.context).getUserId());
            formBuilder.add("userpass", AppConfig.getInstance(BackupService.this.context).getPassword());
            Request request = new Request.Builder().url(Cnt.SYNC_API_HOST + "getuserdataversion").post(formBuilder.build()).build();
            try {
                String rs = httpClient.newCall(request).execute().body().string();
                Logger.d(rs);
                GetUserDataVersionResponse gres = new GsonBuilder().registerTypeAdapter(Timestamp.class, new TimestampAdapter()).setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(rs, GetUserDataVersionResponse.class);
                if ("1".equals(gres.retcode) && gres != null) {
                    if (gres.versioninfo != null) {
                        return gres.versioninfo.versionno;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (isSyncing || isSyncUploading) {
                return;
            }

            isSyncing = true;
            try {
                int max = fetchMaxVersion();
                Logger.d("MaxVersion: %d", max);
                int local = AppConfig.getInstance(context).getUserDataVersion();
                String[] arr = AppConfig.getInstance(context).getCommittedVersions().split(",");
                List<String> versionlist = Arrays.asList(arr);
                int totalcount = 0;
                for (int i = local + 1; i <= max; i++) {
                    int idx = versionlist.indexOf(String.valueOf(i));
                    if (idx < 0) {
                        totalcount++;
                    }
                }
                if (totalcount == 0) {
                    isSyncing = false;
                    if (showHint) {
                        syncHandler.sendEmptyMessage(MSG_ALREADY_LATEST);
                    }
                    return;
                }
                int committedcount = 1;
                for (int i = local + 1; i <= max; i++) {
                    int idx = versionlist.indexOf(String.valueOf(i));
                    if (idx < 0) {
                        sendProgress(committedcount, totalcount, 0);
                        if (!downloadData(i, i + 1)) {
                            sendProgress(totalcount, totalcount, 1);
                            isSyncing = false;
                            return;
                        }
                        AppConfig.getInstance(context).setUserDataVersion(i);
                        sendProgress(committedcount, totalcount, 1);

                        if (cancelled) {
                            sendProgress(totalcount, totalcount, 1);
                            syncHandler.sendEmptyMessage(MSG_DOWNLOAD_CANCELLED);
                            isSyncing = false;
                            return;
                        } else {
                            committedcount++;
                        }
                    }
                }
                if(committedcount>1) {
                    sendProgress(committedcount, totalcount, 1);
                    syncHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isSyncing = false;
            if(!cancelled) {
                startUpload(context, false);
            }
            super.run();
        }

        private void sendProgress(int committedcount, int totalcount, int submeter) {
            Message msg = new Message();
            msg.what = MSG_SYNC_PROGRESS;
            Bundle b = new Bundle();
            b.putInt(EXTRA_SYNC_TYPE, SYNC_TYPE_DOWNLOAD);
            b.putInt(EXTRA_SYNC_PROGRESS, committedcount);
            b.putInt(EXTRA_SYNC_TOTAL_LENGTH, totalcount);
            b.putInt(EXTRA_SYNC_SUB_PROGRESS, submeter);
            msg.setData(b);
            syncHandler.sendMessage(msg);
        }

        private boolean downloadImage(Shelf shelf) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("userid", AppConfig.getInstance(BackupService.this.context).getUserId());
            formBuilder.add("userpass", AppConfig.getInstance(BackupService.this.context).getPassword());
            formBuilder.add("imgtype", String.valueOf(shelf.getImgtype()));
            formBuilder.add("uniqid", shelf.getUniqid());
            Request request = new Request.Builder().url(Cnt.SYNC_API_HOST + "getuserimgdata").post(formBuilder.build()).build();
            int trycount = 0;
            while(true)
            {
                Log.d(TAG, "img uniqid:" + shelf.getUniqid() + ", trycount: " + trycount);
                try {
                    String rs = httpClient.newCall(request).execute().body().string();
                    ImgDataBean ib = new Gson().fromJson(rs, ImgDataBean.class);
                    if ("1".equals(ib.retcode) && ib != null) {
                        String folder;
                        if (shelf.getImgtype() == 1) {
                            folder = Cnt.getImageGoodPath();
                        } else {
                            folder = Cnt.getImageBoxPath();
                        }
                        String path = folder + shelf.getUniqid() + ".bjpg";
                        if (!isInsideFolder(folder, path)) {
                            return false;
                        }
                        FileUtils.base64ToFile(ib.img, path);
                        FileUtils.base64ToFile(ib.img4list, path + ".4list");
                    } else {
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (++trycount > 5) {
                        return false;
                    }
                    continue;
                }
                break;
            }
            return true;
        }

        private boolean downloadData(int startversion, int endversion) {
            DaoSession session;
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("userid", AppConfig.getInstance(BackupService.this.context).getUserId());
            formBuilder.add("userpass", AppConfig.getInstance(BackupService.this.context).getPassword());
            formBuilder.add("startversion", String.valueOf(startversion));
            formBuilder.add("endversion", String.valueOf(endversion));
            Request request = new Request.Builder().url(Cnt.SYNC_API_HOST + "getuserdata").post(formBuilder.build()).build();
            try {
                String jsonstr = httpClient.newCall(request).execute().body().string();
                UpdateDataBean u = new GsonBuilder().registerTypeAdapter(Timestamp.class, new TimestampAdapter()).setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(jsonstr, UpdateDataBean.class);
                if ("1".equals(u.retcode) && u != null) {
                    session = EboxApplication.getInstance().getDaoSession();
                    org.greenrobot.greendao.AbstractDao gooddao = session.getGoodBeanDao();
                    for (int i = 0; i < u.goods.size(); i++) {
                        Logger.d("update goods, uniqid: " + u.goods.get(i).uniqid);
                        BookDetail good = u.goods.get(i).toGoodBean();
                        List<BookDetail> d = gooddao.queryRaw("where uniqid=?", new String[]{good.getUniqId()});
                        if (d.size() > 0) {
                            good.setId(d.get(0).getId());
                            gooddao.update(good);
                        } else {
                            gooddao.insert(good);
                        }
                    }

                    org.greenrobot.greendao.AbstractDao boxdao = session.getBoxBeanDao();
                    for (int i = 0; i < u.boxes.size(); i++) {
                        Book box = u.boxes.get(i).toBoxBean();
                        List<Book> d = boxdao.queryRaw("where uniqid=?", new String[]{box.getUniqid()});
                        if (d.size() > 0) {
                            box.setId(d.get(0).getId());
                            boxdao.update(box);
                        } else {
                            boxdao.insert(box);
                        }
                    }

                    org.greenrobot.greendao.AbstractDao gcdao = session.getGoodClassBeanDao();
                    for (int i = 0; i < u.gclasses.size(); i++) {
                        Highlight gc = u.gclasses.get(i).toGoodClassBean();
                        List<Highlight> d = gcdao.queryRaw("where uniqid=?", new String[]{gc.getUniqid()});
                        if (d.size() > 0) {
                            gc.setId(d.get(0).getId());
                            gcdao.update(gc);
                        } else {
                            gcdao.insert(gc);
                        }
                    }
                    try {
                        org.greenrobot.greendao.AbstractDao tdao = session.getTagBeanDao();
                        for (int i = 0; i < u.tags.size(); i++) {
                            Reminder t = u.tags.get(i).toTagBean();
                            List<Reminder> d = tdao.queryRaw("where uniqid=?", new String[]{t.getUniqid()});
                            if (d.size() > 0) {
                                t.setId(d.get(0).getId());
                                tdao.update(t);
                            } else {
                                tdao.insert(t);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        org.greenrobot.greendao.AbstractDao gtdao = session.getGoodTagBeanDao();
                        for (int i = 0; i < u.gtags.size(); i++) {
                            Annotation gt = u.gtags.get(i).toGoodTagBean();
                            List<Annotation> d = gtdao.queryRaw("where uniqid=?", new String[]{gt.getUniqid()});
                            if (d.size() > 0) {
                                gt.setId(d.get(0).getId());
                                gtdao.update(gt);
                            } else {
                                gtdao.insert(gt);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        org.greenrobot.greendao.AbstractDao brdao = session.getBrandBeanDao();
                        for (int i = 0; i < u.brands.size(); i++) {
                            Bookmark br = u.brands.get(i).toBrandBean();
                            try {
                                List<Bookmark> d = brdao.queryRaw("where uniqid=?", new String[]{br.getUniqid()});
                                if (d.size() > 0) {
                                    br.setId(d.get(0).getId());
                                    brdao.update(br);
                                } else {
                                    brdao.insert(br);
                                }
                            } catch (Exception ex) {
                                Log.d(TAG, "brand: " + br.getBname() + ", uniqid: " + br.getUniqid());
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    org.greenrobot.greendao.AbstractDao imgdao = session.getImgBeanDao();
                    for (int i = 0; i < u.imgs.size(); i++) {
                        Shelf img = u.imgs.get(i).toImgBean();
                        // download img
                        if(downloadImage(img)) {
                            List<Shelf> d = imgdao.queryRaw("where uniqid=?", new String[]{img.getUniqid()});
                            if (d.size() > 0) {
                                img.setId(d.get(0).getId());
                                imgdao.update(img);
                            } else {
                                imgdao.insert(img);
                            }
                        }
                    }
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

    }

    class UploadThread extends Thread {
        private Context context;
        private boolean cancelled = false;
        private boolean showHint = false;

        public UploadThread(Context context, boolean showhint) {
            this.context = context;
            this.showHint = showhint;
        }

        private void sendProgress(int committedcount, int totalcount, int submeter) {
            Message msg = new Message();
            msg.what = MSG_SYNC_PROGRESS;
            Bundle b = new Bundle();
            b.putInt(EXTRA_SYNC_TYPE, SYNC_TYPE_UPLOAD);
            b.putInt(EXTRA_SYNC_PROGRESS, committedcount);
            b.putInt(EXTRA_SYNC_TOTAL_LENGTH, totalcount);
            b.putInt(EXTRA_SYNC_SUB_PROGRESS, submeter);

            msg.setData(b);
            syncHandler.sendMessage(msg);
        }

        private String buildUploadJson() {
            JSONObject jo = new JSONObject();
            int totalcount = 0;
            SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
            Cursor box_cursor = db.rawQuery("select * from boxes where commited=0 order by id", null);
            totalcount += box_cursor.getCount();
            JSONArray jaBoxes = DbMigrator.cursorToJsonArray(box_cursor);
            try {
                jo.put("boxes", jaBoxes);
            } catch (Exception ex) {

            }

            Cursor gclass_cursor = db.rawQuery("select * from gclasses where commited=0 order by id", null);
            totalcount += gclass_cursor.getCount();
            JSONArray jaGoodclasses = DbMigrator.cursorToJsonArray(gclass_cursor);
            try {
                jo.put("gclasses", jaGoodclasses);
            } catch (Exception ex) {

            }

            Cursor brand_cursor = db.rawQuery("select * from brands where commited=0 order by id", null);
            totalcount += brand_cursor.getCount();
            JSONArray jaBrands = DbMigrator.cursorToJsonArray(brand_cursor);
            try {
                jo.put("brands", jaBrands);
            } catch (Exception ex) {

            }

            Cursor tag_cursor = db.rawQuery("select * from tags where commited=0 order by id", null);
            totalcount += tag_cursor.getCount();
            JSONArray jaTags = DbMigrator.cursorToJsonArray(tag_cursor);
            try {
                jo.put("tags", jaTags);
            } catch (Exception ex) {

            }

            Cursor good_cursor = db.rawQuery("select * from goods where commited=0 order by id", null);
            totalcount += good_cursor.getCount();
            JSONArray jaGoods = DbMigrator.cursorToJsonArray(good_cursor);
            try {
                jo.put("goods", jaGoods);
            } catch (Exception ex) {

            }

            Cursor gtag_cursor = db.rawQuery("select * from gtags where commited=0 order by id", null);
            totalcount += gtag_cursor.getCount();
            JSONArray jaGoodTags = DbMigrator.cursorToJsonArray(gtag_cursor);
            try {
                jo.put("gtags", jaGoodTags);
            } catch (Exception ex) {

            }

            gtag_cursor.close();
            if (totalcount == 0) {
                return "";
            }

            return jo.toString();
        }

        /** Marks the rows sent in jsonstr, unless they were changed since: rows added or edited meanwhile are sent next time. */
        private void markCommitted(String jsonstr) {
            SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
            markCommitted(db, jsonstr, "boxes");
            markCommitted(db, jsonstr, "gclasses");
            markCommitted(db, jsonstr, "goods");
            markCommitted(db, jsonstr, "tags");
            markCommitted(db, jsonstr, "gtags");
            markCommitted(db, jsonstr, "brands");
        }

        private void markCommitted(SQLiteDatabase db, String jsonstr, String table) {
            try {
                JSONArray rows = new JSONObject(jsonstr).getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    String id = rows.getJSONObject(i).getString("id");
                    JSONArray now = DbMigrator.cursorToJsonArray(db.rawQuery("select * from " + table + " where id=?", new String[]{id}));
                    if (now.length() == 1 && now.getJSONObject(0).toString().equals(rows.getJSONObject(i).toString())) {
                        db.execSQL("update " + table + " set commited=1 where id=?", new Object[]{id});
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void uploadImages() {
            DaoSession session = EboxApplication.getInstance().getDaoSession();
            org.greenrobot.greendao.AbstractDao imgdao = session.getImgBeanDao();
            List<Shelf> noncommitedimgs = imgdao.queryRaw("where commited=0", new String[]{});
            if (noncommitedimgs.size() == 0) {
                Logger.d("No imgs to upload");
                return;
            }
            for (int i = 0; i < noncommitedimgs.size(); i++) {
                Shelf img = noncommitedimgs.get(i);
                String path;
                if (img.getImgtype() == 1) {
                    path = Cnt.getImageGoodPath() + img.getUniqid() + ".bjpg";
                } else {
                    path = Cnt.getImageBoxPath() + img.getUniqid() + ".bjpg";
                }

                File imgfile = new File(path);
                boolean updatedimgfile = false;
                if (img.getImgsize() == 0) {
                    img.setImgsize((int) imgfile.length());
                    updatedimgfile = true;
                }

                Logger.d("imggg md5 read: " + img.getImgmd5() + ", uniqid: " + img.getUniqid());
                if (img.getImgmd5() == null || "".equals(img.getImgmd5().trim())) {
                    String md5 = app.core.FileUtils.md5(imgfile);
                    Logger.d("imggg md5: " + md5 + ", uniqid: " + img.getUniqid());
                    img.setImgmd5(md5);
                    updatedimgfile = true;
                }

                if (updatedimgfile) {
                    imgdao.update(img);
                }

                if (cancelled) {
                    break;
                }
            }
            if (cancelled) {
                return;
            }

            Cursor iimg_cursor = imgdao.getDatabase().rawQuery("select * from imgs where commited=0 order by id", null);
            int totalcount = iimg_cursor.getCount();
            int committedcount = 1;
            while (iimg_cursor.moveToNext()) {
                sendProgress(committedcount, totalcount, 0);
                JSONObject jo = DbMigrator.rowToJsonObject(iimg_cursor);
                String uniqid = iimg_cursor.getString(iimg_cursor.getColumnIndex("uniqid"));
                try {
                    int imgtype = iimg_cursor.getInt(iimg_cursor.getColumnIndex("imgtype"));
                    String folder;
                    if (imgtype == 1) {
                        folder = Cnt.getImageGoodPath();
                    } else {
                        folder = Cnt.getImageBoxPath();
                    }
                    String filepath = folder + uniqid + ".bjpg";
                    File file = new File(filepath);
                    if (isInsideFolder(folder, filepath) && file.exists()) {
                        String base64 = FileUtils.fileToBase64(filepath);
                        String base64_4list = FileUtils.fileToBase64(filepath + ".4list");
                        jo.put("imgdata", base64);
                        jo.put("img4listdata", base64_4list);
                        String jsonstr = jo.toString();

                        OkHttpClient httpClient = new OkHttpClient();
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        formBuilder.add("userid", AppConfig.getInstance(BackupService.this.context).getUserId());
                        formBuilder.add("userpass", AppConfig.getInstance(BackupService.this.context).getPassword());
                        formBuilder.add("data", jsonstr);
                        Request request = new Request.Builder().url(Cnt.SYNC_API_HOST + "uploadimage").post(formBuilder.build()).build();

                        String rs = httpClient.newCall(request).execute().body().string();
                        UploadImgResponse ir = new Gson().fromJson(rs, UploadImgResponse.class);
                        if ("1".equals(ir.retcode)) {
                            //mark as commited
                            Logger.d("update commited for imgs, uniqid: " + ir.imguniqid);
                            imgdao.getDatabase().execSQL("update imgs set commited=1 where uniqid=?", (Object[]) new String[]{uniqid});
                        }
                        AppConfig.getInstance(context).setCommittedVersions(ir.newversionno);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                sendProgress(committedcount, totalcount, 1);
                if (cancelled) {
                    sendProgress(totalcount, totalcount, 1);
                    break;
                } else {
                    committedcount++;
                }
            }
            iimg_cursor.close();
        }

        private void uploadData() {
            String jsonstr = buildUploadJson();
            if ("".equals(jsonstr)) {
                Logger.d("No user data to upload");
                return;
            }
            Logger.d("jsonstr: %s", jsonstr);
            OkHttpClient httpClient = new OkHttpClient();

            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("userid", AppConfig.getInstance(BackupService.this.context).getUserId());
            formBuilder.add("userpass", AppConfig.getInstance(BackupService.this.context).getPassword());
            formBuilder.add("data", jsonstr);
            Request request = new Request.Builder().url(Cnt.SYNC_API_HOST + "uploaddata").post(formBuilder.build()).build();
            try {
                String rs = httpClient.newCall(request).execute().body().string();
                UploadDataResponse ir = new Gson().fromJson(rs, UploadDataResponse.class);
                if ("1".equals(ir.retcode)) {
                    markCommitted(jsonstr);
                }
                AppConfig.getInstance(context).setCommittedVersions(ir.newversionno);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            if (isSyncing || isSyncUploading) {
                return;
            }
            isSyncUploading = true;
            Logger.d("isSyncUploading = true;");
            try {
                uploadData();
                uploadImages();
                if(showHint) {
                    syncHandler.sendEmptyMessage(MSG_UPLOAD_DONE);
                }
            } catch (Exception ex) {

            }
            isSyncUploading = false;
            Logger.d("isSyncUploading = false;");
            super.run();
        }

        public void cancel() {
            cancelled = true;
            Logger.d( "uploadthread stopSafely");
        }
    }

    public BackupService() {
    }

    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(isBackingUp) {
            Toast.makeText(getApplicationContext(), "正在备份数据……", Toast.LENGTH_LONG).show();
        }
        else if (isRestoring)
        {
            Toast.makeText(getApplicationContext(), "正在恢复数据……", Toast.LENGTH_LONG).show();
        }
        else {
            do {
                if (intent == null) {
                    break;
                }
                if (!intent.hasExtra(EXTRA_CMD)) {
                    break;
                }
                String cmd = intent.getStringExtra(EXTRA_CMD);
                if (cmd == null) {
                    break;
                }
                if ("backup".equals(cmd)) {
                    BackupTask backupTask = new BackupTask();
                    isBackingUp = true;
                    backupTask.execute((String) null);
                }
                if ("restore".equals(cmd)) {
                    RestoreTask restoreTask = new RestoreTask();
                    isRestoring = true;
                    restoreTask.execute((String) null);
                }
                if (CMD_UPLOAD_USER_DATA.equals(cmd)) {
                    Logger.d( "start upload");
                    Boolean showhint = intent.getBooleanExtra(EXTRA_SHOW_HINT, false);
                    uploadThread = new UploadThread(getApplicationContext(), showhint);
                    uploadThread.start();
                }
                if (CMD_CANCEL_UPLOAD_USER_DATA.equals(cmd)) {
                    if (uploadThread == null) {
                        break;
                    }
                    Logger.d( "cancel upload");
                    uploadThread.cancel();
                }
                if (CMD_DOWNLOAD_USER_DATA.equals(cmd)) {
                    Boolean showhint = intent.getBooleanExtra(EXTRA_SHOW_HINT, false);
                    downloadThread = new DownloadThread(getApplicationContext(), showhint);
                    downloadThread.start();
                }
                if (CMD_CANCEL_DOWNLOAD_USER_DATA.equals(cmd)) {
                    if (downloadThread == null) {
                        break;
                    }
                    downloadThread.cancel();
                }
            }while(false);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void startDownload(Context context, boolean showHint) {
        if (isSyncing) {
            return;
        }
        if ("".equals(AppConfig.getInstance(context).getUserId()) ||
                "".equals(AppConfig.getInstance(context).getPassword())) {
            return;
        }

        if(!ImageDownloader.isWifiAvailable(context)){
            return;
        }

        Intent intent = new Intent(context, BackupService.class);
        intent.putExtra(BackupService.EXTRA_SHOW_HINT, showHint);
        intent.putExtra(BackupService.EXTRA_CMD, BackupService.CMD_DOWNLOAD_USER_DATA);
        context.startService(intent);
    }

    public static void startUpload(Context context, boolean showHint) {
        Logger.d( "read isSyncUploading " + isSyncUploading);
        if (isSyncUploading) {
            return;
        }
        if ("".equals(AppConfig.getInstance(context).getUserId()) ||
                "".equals(AppConfig.getInstance(context).getPassword())) {
            return;
        }
        if(!ImageDownloader.isWifiAvailable(context)){
            return;
        }
        Intent intent = new Intent(context, BackupService.class);
        intent.putExtra(BackupService.EXTRA_SHOW_HINT, showHint);
        intent.putExtra(BackupService.EXTRA_CMD, BackupService.CMD_UPLOAD_USER_DATA);
        context.startService(intent);
    }

    public static void cancelDownload(Context context) {
        Intent intent = new Intent(context, BackupService.class);
        intent.putExtra(BackupService.EXTRA_CMD, BackupService.CMD_CANCEL_DOWNLOAD_USER_DATA);
        context.startService(intent);
    }

    public static void cancelUpload(Context context) {
        Intent intent = new Intent(context, BackupService.class);
        intent.putExtra(BackupService.EXTRA_CMD, BackupService.CMD_CANCEL_UPLOAD_USER_DATA);
        context.startService(intent);
    }

    class RestoreTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected Long doInBackground(String... arg0) {
            String zipfilename = getExternalCacheDir() + "/backup.zip";
            Intent intent = new Intent("com.lanvefen.ebox.BACKUPACTION");
            intent.putExtra("TEXT", "开始下载文件...");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            if (!HttpUtils.downloadFile(Cnt.API_HOST + Cnt.API_DOWNLOADFILE + "?userid=" + AppConfig.getInstance(context).getUserId() + "&userpass=" + AppConfig.getInstance(context).getPassword(), zipfilename, true, true)) {
                intent.putExtra("TEXT", "下载文件失败，请重新尝试。");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                isRestoring = false;
                return null;
            }
            try {
                intent.putExtra("TEXT", "开始解压文件...");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                ZipUtils.unzip(zipfilename, Cnt.getAppDataPath(getApplicationContext()));
                intent.putExtra("TEXT", "已完成数据恢复。");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            } catch (IOException e) {
                intent.putExtra("TEXT", "解压缩失败，请重新尝试。");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                e.printStackTrace();
                isRestoring = false;
                return null;
            }

            File localdb = new File(Cnt.getDbPath(getApplicationContext()));
            File remotedb = new File(Cnt.getAppDataPath(getApplicationContext()) + "boxes.sdb");
            if(remotedb.exists()) {
                try {
                    app.core.FileUtils.copyFile(remotedb, localdb);
                    DbMigrator.migrate(getApplicationContext(), null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            isRestoring = false;
            return null;
        }
    }

    class BackupTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPostExecute(Long aLong) {
            stopSelf();
            super.onPostExecute(aLong);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... arg0) {
            FileUtils fileUtils = new FileUtils(getApplicationContext());
            fileUtils.clearUnusedImages();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String zipfilename = "backup" + sdf.format(new Date()) + ".zip";
            String zipfilefullname = getExternalCacheDir() + "/" + zipfilename;
            File localdb = new File(Cnt.getDbPath(getApplicationContext()));
            File remotedb = new File(Cnt.getAppDataPath(getApplicationContext()) + "boxes.sdb");
            try {
                app.core.FileUtils.copyFile(localdb, remotedb);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent("com.lanvefen.ebox.BACKUPACTION");
            try
            {
                intent.putExtra("TEXT", "开始压缩文件...");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                ZipUtils.compress(Cnt.getAppDataPath(getApplicationContext()), zipfilefullname);
                intent.putExtra("TEXT", "文件压缩完成。");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
            catch(IOException e)
            {
                intent.putExtra("TEXT", "压缩文件失败。");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                e.printStackTrace();
                remotedb.delete();
                new File(zipfilefullname).delete();
                isBackingUp = false;
                return null;
            }
            File zipfile = new File(zipfilefullname);
            try {
                intent.putExtra("TEXT", "上传备份文件...");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                HttpUtils.uploadFile(Cnt.API_HOST + Cnt.API_UPLOADFILE+"?userid="+ AppConfig.getInstance(context).getUserId()+"&userpass="+AppConfig.getInstance(context).getPassword()+"&filename="+zipfilename+"&filesize="+zipfile.length()+"&md5="+ app.core.FileUtils.md5(zipfile), zipfilefullname, true);
                intent.putExtra("TEXT", "上传备份文件完成，备份完成。");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            } catch (IOException e) {
                intent.putExtra("TEXT", "上传备份文件失败，请重试。");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                e.printStackTrace();
            }
            remotedb.delete();
            if(zipfile.exists()){
                zipfile.delete();
            }
            isBackingUp = false;
            return null;
        }
    }
}
