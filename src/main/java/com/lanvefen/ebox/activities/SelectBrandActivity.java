/*
 * Lets the user pick a brand from the local brands table and returns the chosen id and name to the
 * caller as the activity result. loadBrands queries the database, optionally filtered by a
 * substring of the name, and orders rows by pinyin. It rebuilds brandItems and inserts a letter
 * header whenever the uppercased first pinyin letter changes. BrandAdapter renders both header
 * rows and brand rows from that single list. A side list shows a fixed letter index, and the
 * search handler reruns loadBrands with the typed text.
 */
package com.lanvefen.ebox.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectBrandActivity extends BaseActivity {

    /**
     * Twenty-seven entries, A to Z plus "#", used only to fill the side index list.
     */
    String[] indexLetters = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};

    ListView brandList = null;
    ListView navList = null;

    /**
     * Mixed rows: "branditemtype" 0 marks a letter header whose brandid is 0 and whose brandname
     * is the letter; 1 marks a real brand row.
     */
    ArrayList<HashMap<String,Object>> brandItems = new ArrayList<>();

    ArrayList<HashMap<String,String>> tagItems = new ArrayList<>();

    EditText searchInput = null;

    public void loadBrands(String keyword){

        // Cleared first so that each search replaces the previous rows instead of appending to
        // them.
        brandItems.clear();

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(this), null);
        Cursor c = null;
        if (keyword != null && !keyword.isEmpty()){
            // The keyword is bound as a parameter wrapped in % signs for a substring LIKE match;
            // for example, "ka" matches any name containing "ka". A null or empty keyword lists
            // every brand.
            c= db.rawQuery("select id, bname, bpinyin from brands where bname like ? order by bpinyin",new String[]{"%" + keyword +"%"});
        }else {
            c= db.rawQuery("select id, bname, bpinyin from brands order by bpinyin",null);
        }

        // Starts as "", which no one-character substring can equal, so the first brand row always
        // gets a header.
        String lastBrandTag = "";

        while (c.moveToNext()){
            HashMap<String, Object> item = new HashMap<>();

            String pinyin =  c.getString(c.getColumnIndex("bpinyin")).toUpperCase();
            // Rows arrive sorted by pinyin, so brands that share a first letter are contiguous and
            // get one header. For example, pinyin "anta", "aoli", "baixiang" yields header A, two
            // brands, header B, one brand.
            if (!pinyin.substring(0,1).equals(lastBrandTag)) {
                lastBrandTag = pinyin.substring(0,1);
                HashMap<String, Object> tagItem = new HashMap<>();
                tagItem.put("brandid", 0);
                tagItem.put("brandname", lastBrandTag);
                tagItem.put("branditemtype", 0);
                brandItems.add(tagItem);
            }

            item.put("brandid",c.getInt(c.getColumnIndex("id")));
            item.put("brandname", c.getString(c.getColumnIndex("bname")));
            item.put("branditemtype",1);

            brandItems.add(item);
        }

        // All rows are already copied into brandItems, so the cursor and database can be closed
        // before the adapter is built.
        c.close();
        db.close();

        // A new adapter is set on each load; it reads brandItems directly, so it always reflects
        // the latest query.
        BrandAdapter adapter= new BrandAdapter();
        brandList.setAdapter(adapter);

    }


    public void onBtnSearchClick(View view){

        // Empty input reloads the full list, because loadBrands treats an empty keyword like null.
        loadBrands(searchInput.getText().toString());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brand);

        brandList = (ListView) findViewById(R.id.lvBrands);
        // 列表项之间使用空白分隔线
        brandList.setDivider(this.getResources().getDrawable(R.drawable.blank_divider));
        navList = (ListView) findViewById(R.id.lvBrandRightNav);

        searchInput = (EditText) findViewById(R.id.edtSearch);


        // Full list on open; the side index is filled afterwards and is independent of the brand
        // rows.
        loadBrands(null);


        for (String tag : indexLetters){
            HashMap<String, String> item = new HashMap<>();
            item.put("tag",tag);
            tagItems.add(item);
        }

        // Each map's "tag" value is shown in the platform's single-line list item text view.
        SimpleAdapter adapter = new SimpleAdapter(this, tagItems,android.R.layout.simple_list_item_1,new String[]{"tag"},new int[]{android.R.id.text1});
        navList.setAdapter(adapter);

    }


    public class BrandAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return brandItems.size();
        }

        @Override
        public Object getItem(int position) {
            return brandItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows can be told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View brandview = null;
            // The stored type is an Integer, so equals(1) compares boxed values. A new view is
            // inflated on every call; convertView is not reused.
            if (brandItems.get(position).get("branditemtype").equals(1)) {
                final HashMap<String, Object> item = brandItems.get(position);

                brandview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_brand_item, null);
                TextView tv = (TextView) brandview.findViewById(R.id.tvBrandName);
                tv.setText(item.get("brandname").toString());

                tv.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        // Returns the brand's int id and name with RESULT_OK, then finish hands
                        // them back to the caller.
                        intent.putExtra("brandid", (int)item.get("brandid"));
                        intent.putExtra("brandname",item.get("brandname").toString());
                        setResult(RESULT_OK,intent);
                        finish();

                    }
                });

            } else{
                brandview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_brand_item_tag, null);
                TextView itemtagView = (TextView) brandview.findViewById(R.id.tvBrandTag);
                itemtagView.setText(brandItems.get(position).get("brandname").toString());

            }
            return brandview;
        }
    }



}
