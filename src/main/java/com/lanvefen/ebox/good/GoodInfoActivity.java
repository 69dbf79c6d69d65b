/*
 * Shows one stored good, found by the id in the "good_uniq_id" extra: its names, price, count,
 * description, expiry alert settings, class path, box name, photo and tags. loadGood queries
 * SQLite and fills every view, and it runs again when the edit screen returns RESULT_OK. The
 * options menu edits, soft-deletes or shares the good. Delete marks the row, may start an upload,
 * removes the photo files, sends local broadcasts and finishes the screen. The menu actions and
 * click handlers all read goodRecord, the shared state set by loadGood, so they expect a record to
 * have been found.
 */
package com.lanvefen.ebox.good;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cunoraz.tagview.TagView;
import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.box.BoxLoader;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.dialogs.BoxParentListDialog;
import com.lanvefen.ebox.model2.Book;
import com.lanvefen.ebox.model2.BookDetail;
import com.lanvefen.ebox.services.BackupService;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.AppUtils;
import com.lanvefen.ebox.util.ImageHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class GoodInfoActivity extends BaseActivity {

    /**
     * Replaced on every loadGood call. It becomes null when the lookup finds no row.
     */
    private BookDetail goodRecord;

    private TextView expiredDateView,goodNameView, brandNameView,tagsView, goodDescView, boxNameView, classNameView, goodCountView, goodPriceView, searchAllView, searchNameView, expAlertDayView, expAlertTimeView, expAlertEveryDayView;
    private TextView expiredAlertView;


    private TagView tagView;
    /**
     * Emptied at the start of each load and then refilled from the tag query.
     */
    private ArrayList<com.cunoraz.tagview.Tag> tagList = new ArrayList<>();

    /**
     * onCreate overwrites this with the intent extra. It is used for reloading, editing, deleting,
     * the tag query and the delete broadcast.
     */
    private String goodUniqId="";

    /**
     * Built in loadGood for the current photo path. The picture click asks it whether the file
     * exists before opening a viewer.
     */
    private ImageHolder photoLoader;
    private ImageView pictureView;

    private LinearLayout basicInfoLayout,searchAllLayout,searchNameLayout;
    private TableLayout basicInfoTable,expiredateTable;

    private ScrollView scrollView;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit-good request code is the edit screen started from the menu. The good is reloaded
        // only when the edit returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode==Cnt.ACTIVITYRESULT_CODE_EDITGOOD){
                loadGood(goodUniqId);

            }
        }
        // Every result is handed to the share SDK, whatever its code, so share callbacks can
        // finish after returning from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Read from the "positioninlist" extra, or -1 when it is absent, and passed unchanged to the
     * edit screen.
     */
    private int positionInList=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_info);
        // bindViews must run first because setListeners attaches handlers to the views it finds.
        // Both run before loadGood fills those views.
        bindViews();
        setListeners();

        Intent intent = getIntent();
        goodUniqId=intent.getStringExtra("good_uniq_id");
        positionInList = intent.getIntExtra("positioninlist",-1);
        // An empty id skips loading, leaving the layout's default texts.
        if (!"".equals(goodUniqId)){
            loadGood(goodUniqId);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_goodinfo, menu);
        return true;
    }

    public void onOpenBoxParentsDlgClick(View v) {
        // boxUniqId holds the id of the box the good sits in. An empty boxUniqId means no box, so there is
        // no parent chain to show.
        if ("".equals(goodRecord.getBoxUniqId())){
            Toast.makeText(GoodInfoActivity.this,"没有盒子信息!",Toast.LENGTH_LONG).show();
            return;
        }
        BoxParentListDialog dialog=new BoxParentListDialog();
        dialog.setBoxId(goodRecord.getBoxUniqId());
        dialog.setGoodName(goodRecord.getGname());
        dialog.show(getFragmentManager(), null);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit screen gets the edit action, the good id and the list position. The reload
        // after it happens in onActivityResult.
        if (item.getItemId() == R.id.menuitem_edit_good) {
            Intent intent = new Intent(this, GoodAddActivity.class);
            intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
            intent.putExtra("good_uniq_id", goodUniqId);
            intent.putExtra("positioninlist",positionInList);

            startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITGOOD);


        }else if (item.getItemId() == R.id.menuitem_delete_good) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(GoodInfoActivity.this).
                    setMessage("确定要删除 ["+goodRecord.getGname()+"] 吗？").
                    setTitle(R.string.title_hint);
            dialog.setPositiveButton(R.string.title_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
                            // A soft delete: the row stays, flagged deleted, and commited=0 marks
                            // it as changed for the next upload.
                            db.execSQL("update goods set deleted=1,commited=0 where uniqid=?", new String[]{goodUniqId});

                            // The upload starts only when automatic sync is enabled in the app
                            // config.
                            if(AppConfig.getInstance(GoodInfoActivity.this).isSyncAutomatically()){BackupService.startUpload(GoodInfoActivity.this,false);}


                            //删除物品图片文件
                            String path = Cnt.getImagePath();
                            // The photo file is named by gimg1. A second file with the ".4list"
                            // suffix sits beside it. Both are removed, and a failed delete is
                            // ignored.
                            File file=new File(path+"goods/"+goodRecord.getGimg1());//图片路径
                            file.delete();

                            File smallPhotoFile = new File(path+"goods/"+goodRecord.getGimg1()+".4list");//图片路径
                            smallPhotoFile.delete();

                            //删除后刷新物品列表
                            Intent intent = new Intent("com.lanvefen.ebox.DELETEGOOD");
                            intent.putExtra("good_uniq_id", goodUniqId);
                            // 发送本地广播：
                            LocalBroadcastManager.getInstance(GoodInfoActivity.this).sendBroadcast(intent);

                            // The box is told to refresh only when boxid is non-zero, using
                            // boxUniqId as the box id.
                            if (goodRecord.getBoxid()!=0){
                                //刷新本盒子
                                intent = new Intent("com.lanvefen.ebox.REFRESHBOX");
                                intent.putExtra("box_uniq_id", goodRecord.getBoxUniqId());
                                // 发送本地广播：
                                LocalBroadcastManager.getInstance(GoodInfoActivity.this).sendBroadcast(intent);
                            }

                            // The screen closes after the broadcasts because the good it shows no
                            // longer exists.
                            finish();

                        }
                    }
            );
            dialog.setNegativeButton(R.string.title_no, null);
            dialog.create().show();

        }else if (item.getItemId() == R.id.menuitem_share_good) {
            String path = Cnt.getImagePath();
            String photoPath = path+"goods/"+goodRecord.getGimg1();//图片路径
            File imgFile=new File(photoPath);//图片路径
            // Sharing needs the photo file. Returning true marks the menu item as handled.
            if (!imgFile.exists()){
                Toast.makeText(this,"宝贝还没有照片，不能分享哦！",Toast.LENGTH_LONG).show();
                return true;
            }

            UMImage image = new UMImage(this, imgFile);

            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;

            // With inJustDecodeBounds set, this decode fills only outWidth and outHeight and
            // returns no bitmap.
            BitmapFactory.decodeFile(photoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;
            // Downsample so the thumbnail is about 100px on its longer side
            int scaleFactor = Math.max(photoW/100, photoH /100);



            // Integer division can give zero for small photos. For a 1000x600 photo the factor is
            // max(10, 6) = 10. For a 64x48 photo it is max(0, 0) = 0, which becomes 1 here, so the
            // thumbnail is decoded at full size.
            if (scaleFactor <= 0) {
                scaleFactor = 1;
            }

            // Decode a downsampled thumbnail for the share preview
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor;



            Bitmap bitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
            UMImage thumb =  new  UMImage(this, bitmap);
            image.setThumb(thumb);

            // The share panel lists four targets. Only a successful share shows a toast, and
            // errors or cancels are silent.
            new ShareAction(this).withMedia(image)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Toast.makeText(GoodInfoActivity.this,"分享成功！",Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    })
                    .open();
        }

        // Every item, including ones not matched above, is reported as handled.
        return true;
    }

    /**
     * Only VISIBLE switches to GONE. Any other state, INVISIBLE included, switches to VISIBLE.
     */
    public void onToggleBasicInfoLayout(View view){
        if (basicInfoTable.getVisibility()==View.VISIBLE){
            basicInfoTable.setVisibility(View.GONE);
        }else{
            basicInfoTable.setVisibility(View.VISIBLE);
        }

    }

    public void onToggleExpiredateLayout(View view){
        if (expiredateTable.getVisibility()==View.VISIBLE){
            expiredateTable.setVisibility(View.GONE);
        }else{
            expiredateTable.setVisibility(View.VISIBLE);
        }
    }




    /**
     * When no row matches, only tagList is cleared and goodRecord set to null, and the views keep
     * their earlier contents.
     */
    public void loadGood(String uniqId){
        tagList.clear();

        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();

        goodRecord = GoodQuery.findByUniqId(db, uniqId);
        if (goodRecord != null) {

            goodNameView.setText(goodRecord.getGname());
            // A dash is shown when hasGbrand is false.
            brandNameView.setText(goodRecord.hasGbrand()?goodRecord.getGbrand():"-");

            goodPriceView.setText(String.valueOf(goodRecord.getGprice()));
            goodCountView.setText(String.valueOf(goodRecord.getGcount()));
            // A null or empty description falls back to the hint string.
            goodDescView.setText(goodRecord.getGdesc()!=null&&!goodRecord.getGdesc().isEmpty()?goodRecord.getGdesc():getString(R.string.hint_nodesc));


            searchNameView.setText(String.format(getString(R.string.goodinfoactivity_search_tb), goodRecord.getGname().trim()));

            // Without a gbrand, only the gname search is offered. Otherwise the gbrand and gname are
            // joined and trimmed, so a blank part leaves no stray space.
            if ("".equals(goodRecord.getGbrand())){
                searchAllLayout.setVisibility(View.GONE);
            }else{
                searchAllLayout.setVisibility(View.VISIBLE);
                searchAllView.setText(String.format(getString(R.string.goodinfoactivity_search_tb), (goodRecord.getGbrand()+" "+goodRecord.getGname()).trim()));
            }


            expiredDateView.setText(goodRecord.getExpiredate());
            // Only the value 1 shows "yes"; any other value shows "no". The every-day flag below
            // follows the same rule.
            expiredAlertView.setText(goodRecord.getExpiredalert()==1?"是":"否");
           // The days-before text is written only when expalertday (the alert days) is non-zero.
           // Otherwise the view keeps its layout default or its value from an earlier load.
           if (goodRecord.getExpalertday()!=0){
               expAlertDayView.setText("到期前 "+goodRecord.getExpalertday()+" 天");
           }

            expAlertTimeView.setText(goodRecord.getExpalerttime());

            expAlertEveryDayView.setText(goodRecord.getExpalerteveryday()==1?"是":"否");

            // Fills the class view from this good's class and that class's parent.
            showClassPath(db, goodRecord.getClassUniqId());

            // Reset to a dash first, so a box that is no longer found does not leave the previous
            // load's name.
            boxNameView.setText("-");
            Book box = BoxLoader.loadBox(db, goodRecord.getBoxUniqId());

            if (box != null) {
                boxNameView.setText(box.getBname());
            }

            String path = Cnt.getImagePath();
            String photoPath = path+"goods/"+goodRecord.getGimg1();

            // The no-picture drawable is passed as a fallback. Context.getDrawable(int) exists
            // only from Lollipop, so older versions take it from Resources.
            photoLoader = new ImageHolder(photoPath);;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                photoLoader.showImage(pictureView,getDrawable(R.drawable.nopicture),getWindowManager());
            }else{
                photoLoader.showImage(pictureView,getResources().getDrawable(R.drawable.nopicture),getWindowManager());
            }

            // The left join pairs each tag link with its tag. "tagname is not null" drops links
            // whose tag row is missing, and only links not marked deleted are read. The filter
            // uses the goodUniqId field.
            Cursor cursor = db.rawQuery("select * from gtags left join tags  on gtags.taguniqid=tags.uniqid where gtags.deleted=0 and tagname is not null and gtags.guniqid=?", new String[]{goodUniqId});

            while (cursor.moveToNext()) {
                // Names that are blank after trimming are skipped. Kept names are trimmed and
                // drawn on a light grey tag.
                if (!cursor.getString(cursor.getColumnIndex("tagname")).trim().isEmpty()){
                    com.cunoraz.tagview.Tag tag = new com.cunoraz.tagview.Tag(cursor.getString(cursor.getColumnIndex("tagname")).trim());
                    tag.layoutColor = getResources().getColor(R.color.lightgray);
                    tagList.add(tag);
                }

            }

            // With no tags, a "none" text is shown and tagView keeps its current visibility. With
            // tags, the text is hidden and tagView shown.
            if (tagList.size()==0){
                tagsView.setText("无");
                tagsView.setVisibility(View.VISIBLE);

            }else{
                tagsView.setVisibility(View.GONE);
                tagView.setVisibility(View.VISIBLE);

            }

            tagView.addTags(tagList);

            // Closed only after every row has been read into tagList.
            cursor.close();

        }
    }

    /**
     * Needs setContentView to have run, since every lookup searches the inflated activity layout.
     */
    public void bindViews() {

        scrollView = findViewById(R.id.ScrollView1);

        basicInfoLayout= findViewById(R.id.layoutBasicInfo);
        basicInfoTable= findViewById(R.id.tbllayoutBasicInfo);

        tagsView= findViewById(R.id.tvTags);
        brandNameView = findViewById(R.id.tvBrandName);
        boxNameView = findViewById(R.id.tvBoxName);
        goodDescView = findViewById(R.id.tvGoodDesc);
        goodNameView = findViewById(R.id.tvGoodName1);
        classNameView = findViewById(R.id.tvClassName);
        goodCountView = findViewById(R.id.tvGoodCount);
        goodPriceView = findViewById(R.id.tvGoodPrice);


        tagView = findViewById(R.id.tagView);
        pictureView = findViewById(R.id.imageView1);



        searchAllView = findViewById(R.id.tvSearchAllIntb);
        searchNameView = findViewById(R.id.tvSearchNameIntb);

        searchAllLayout= findViewById(R.id.layoutSearchAll);
        searchNameLayout= findViewById(R.id.layoutSearchName);

        expiredateTable= findViewById(R.id.tbllayoutExpiredate);

        expiredDateView = findViewById(R.id.tvExpiredDate);

        expAlertDayView = findViewById(R.id.tvExpAlertDay);
        expiredAlertView= findViewById(R.id.tvExpiredAlert);
        expAlertTimeView = findViewById(R.id.tvExpAlertTime);
        expAlertEveryDayView = findViewById(R.id.tvExpAlertEveryDay);

    }

    /**
     * Each handler reads goodRecord when clicked, not when attached, so it follows the latest
     * load.
     */
    public void setListeners() {

        searchAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // gbrand and gname are joined, trimmed, URL-encoded as UTF-8, and put into the
                    // search URL template. UTF-8 is always supported, so the catch is never
                    // reached.
                    Uri uri = Uri.parse(String.format(getString(R.string.taobao_search_url), URLEncoder.encode((goodRecord.getGbrand()+" "+goodRecord.getGname()).trim(), "UTF-8")));
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

        searchNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Uri uri = Uri.parse(String.format(getString(R.string.taobao_search_url), URLEncoder.encode(goodRecord.getGname().trim(), "UTF-8")));
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the photo in an outside viewer only when the holder reports the file exists.
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (photoLoader.fileExists()){
                    String path = Cnt.getImagePath();
                    String photoPath = path +"goods/"+goodRecord.getGimg1();//图片路径
                    File photoFile = new File(photoPath);

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // From Nougat on, the file is exposed as a content URI through the app's
                    // FileProvider authority. Earlier versions get a plain file URI.
                    intent.setDataAndType(AppUtils.isNougatOrLater()?FileProvider.getUriForFile(GoodInfoActivity.this, "com.lanvefen.ebox.provider", photoFile):Uri.fromFile(photoFile), "image/*");// 打开图片

                    // The grants let the chosen viewer open the content URI.
                    intent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                    intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                    startActivity(intent);
                }


            }
        });

    }

    /**
     * Runs two lookups, first the class by id and then its parent by pntuniqid, and shows them as
     * "parent -> class". A missing class row leaves both names empty.
     */
    public void showClassPath(SQLiteDatabase db, String uniqId) {
        Cursor cursor = db.rawQuery("select pntuniqid, clsname from gclasses where uniqid=?", new String[]{uniqId});
        String parentClassName = "";
        String thisClassName = "";

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            thisClassName = cursor.getString(cursor.getColumnIndex("clsname"));

            // The parent id is read from the first cursor before that cursor is replaced, because
            // the call's arguments are evaluated before the assignment. The first cursor is then
            // closed.
            Cursor classCursor = cursor;
            cursor = db.rawQuery("select clsname from gclasses where uniqid=?", new String[]{cursor.getString(cursor.getColumnIndex("pntuniqid"))});
            classCursor.close();
            // A parent id with no matching row leaves parentClassName empty.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                parentClassName =  cursor.getString(cursor.getColumnIndex("clsname"));
            }
        }
        cursor.close();

        // Only when both names are empty is "none" shown. A class without a parent row still uses
        // the arrow form, so a class named Fruit shows " -> Fruit".
        if ("".equals(parentClassName)&&"".equals(thisClassName)){
            classNameView.setText("无");
        }else{
            classNameView.setText(parentClassName+" -> "+thisClassName);
        }


    }


}
