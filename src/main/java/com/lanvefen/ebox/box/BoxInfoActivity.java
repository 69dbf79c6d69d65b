package com.lanvefen.ebox.box;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.model2.Book;
import com.lanvefen.ebox.util.ImageHolder;

/**
 * 盒子信息：名称、描述、所在位置（上级盒子链）、二维码、宝贝数、子盒子数和照片。
 */
public class BoxInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_info);
        String boxUniqId = getIntent().getStringExtra("box_uniq_id");
        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
        Book box = BoxLoader.loadBox(db, boxUniqId);
        if (box == null) {
            return;
        }
        setTitle(box.getBname());
        ((TextView) findViewById(R.id.tvBoxName)).setText(box.getBname());
        String desc = box.getBdesc();
        ((TextView) findViewById(R.id.tvBoxDesc)).setText(desc == null || desc.isEmpty() ? getString(R.string.hint_nodesc) : desc);
        ((TextView) findViewById(R.id.tvQrcode)).setText(box.getQrcode());

        // 从自己沿 parentuniqid 往上走到顶层，顶层在前
        String path = box.getBname();
        Book parent = BoxLoader.loadBox(db, box.getParentUniqId());
        while (parent != null) {
            path = parent.getBname() + " > " + path;
            parent = BoxLoader.loadBox(db, parent.getParentUniqId());
        }
        ((TextView) findViewById(R.id.tvBoxPath)).setText(path);

        Cursor c = db.rawQuery("select (select count(id) from goods where boxuniqid=? and deleted=0), " +
                "(select count(id) from boxes where parentuniqid=? and deleted=0)", new String[]{boxUniqId, boxUniqId});
        c.moveToFirst();
        ((TextView) findViewById(R.id.tvGoodCount)).setText(String.valueOf(c.getInt(0)));
        ((TextView) findViewById(R.id.tvChildBoxCount)).setText(String.valueOf(c.getInt(1)));
        c.close();

        new ImageHolder(Cnt.getImageBoxPath() + box.getBimg()).showImage((ImageView) findViewById(R.id.imageView1),
                getResources().getDrawable(R.drawable.box_list), getWindowManager());
    }
}
