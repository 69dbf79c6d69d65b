/*
 * Lists undeleted goods that have an expiry date, in expiry order, with the days left and a
 * thumbnail for each. loadGoods queries goods joined to their latest image and rebuilds the shared
 * items list. It then either creates ExpiryAdapter or notifies it, so reloads reuse the same list
 * object. Tapping a row opens GoodInfoActivity for a result, and any return from it runs loadGoods
 * again so changes show up.
 */
package com.lanvefen.ebox.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.good.GoodInfoActivity;
import com.lanvefen.ebox.util.CodeDateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpireInfoActivity extends BaseActivity
{
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	ExpiryAdapter adapter = null;
	ListView listView = null;
	private TextView noExpireAlert = null;
	public final static int REQUEST_GOOD_INFO = 1;
	
	private void bindViews() {
		listView = (ListView) findViewById(R.id.lvGoods);
		noExpireAlert = (TextView) findViewById(R.id.tvNoExpdateAlert);
	}

	public void loadGoods()
	{
		// Clearing first keeps old rows from doubling up when loadGoods runs again after
		// GoodInfoActivity returns.
		items.clear();

		SQLiteDatabase db = EboxApplication.getInstance().getDatabase();

		String sql = "Select g.id, g.uniqid, g.gname, g.boxuniqid,  g.expiredate, imgs.uniqid as gimg1, g.gdesc, g.gbrand from goods g ";
		// The subquery keeps only the highest-id image per related uniq id, across all image
		// types. The join then keeps that image only if it has type 1, so a good whose newest
		// image is another type gets a null gimg1.
		sql += " left join  (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs ";
		sql += " on imgs.relateduniqid=g.uniqid and imgs.imgtype=1 ";
		// Empty strings are excluded, so only goods with some expiry value are listed.
		sql += " where g.deleted=0 and g.expiredate <> '' ";

		// SQLite compares the stored strings, so dates sort chronologically only when they share
		// one fixed-width format.
		sql += " order by g.expiredate ";

		Cursor c = db.rawQuery(sql, null);
		// The empty-state message is shown exactly when the query returns no rows.
		if(c.getCount()>0 )
			noExpireAlert.setVisibility(View.GONE);
		else
			noExpireAlert.setVisibility(View.VISIBLE);
		
		while (c.moveToNext())
		{
			String gdesc = c.getString(c.getColumnIndex("gdesc"));
			HashMap<String, Object> map = new HashMap<String, Object>();
			int goodid = c.getInt(c.getColumnIndex("id"));
			map.put("goodid", c.getInt(c.getColumnIndex("id")));
			map.put("good_uniq_id",c.getString(c.getColumnIndex("uniqid")) );
			map.put("goodname", c.getString(c.getColumnIndex("gname")));
			map.put("gooddesc", gdesc);
			map.put("brandname",c.getString(c.getColumnIndex("gbrand")));
			map.put("box_uniq_id", c.getInt(c.getColumnIndex("boxuniqid")));
			map.put("expiredate", c.getString(c.getColumnIndex("expiredate")));
			String gimguniqid = c.getString(c.getColumnIndex("gimg1"));
			// With no matching image goodimg1 is empty; otherwise a uniq id such as abc becomes
			// abc.bjpg, which getView extends with .4list.
			if (gimguniqid == null)
			{
				map.put("goodimg1", "");
			}
			else
			{
				map.put("goodimg1", gimguniqid + ".bjpg");
			}

			items.add(map);

		}
		c.close();

		// The listener is set again on every load, replacing the previous one.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowid) {
				// The item comes from the adapter, which is backed by items, so it is the map
				// built above for that row.
				HashMap<String, Object> map =(HashMap<String, Object>)listView.getItemAtPosition(position);
		     	int goodId =(Integer) map.get("goodid") ;
		     	
		     	Intent intent = new Intent(ExpireInfoActivity.this,GoodInfoActivity.class);
		     	intent.putExtra("good_uniq_id", (map.get("good_uniq_id")).toString()); 
				 startActivityForResult( intent, REQUEST_GOOD_INFO );
				 
				 overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
				
			}
		});

		// Only the first load creates the adapter; later loads just notify it, because items is
		// the same list it already holds.
		if (adapter == null)
		{

			adapter = new ExpiryAdapter(this, // 上下文
					items, // 数据源
					R.layout.expire_info_item,
					new String[] { "goodname", "expiredate", "brandname" },
					new int[] { R.id.tvGoodName1, R.id.tvExpiredate,R.id.tvGoodBrand });
			listView.setAdapter(adapter); // 为ListView设置Adapter来绑定数据源
		}
		else
		{
			adapter.notifyDataSetChanged();

		}

	}

	class ExpiryAdapter extends SimpleAdapter
	{

		public ExpiryAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to)
		{
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = super.getView(position, convertView, parent);
			HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);
			String expiredate = (String) map.get("expiredate");

			ImageView img = (ImageView) v.findViewById(R.id.imageView1);

			TextView lefttv = (TextView) v.findViewById(R.id.tvLeftDays);


			// The day count comes from CodeDateUtils.daysSinceToday applied to the stored string,
			// and is shown with a 天 suffix.
			int leftdays = CodeDateUtils.daysSinceToday(expiredate);
			lefttv.setText(String.valueOf(leftdays) + "天");

			// For goodimg1 abc.bjpg this is the image path plus goods/abc.bjpg.4list; with no
			// image the file name is just .4list.
			String imgflname= Cnt.getImagePath()+ "goods/"+ map.get("goodimg1") + ".4list";
			File thumbFile = new File(imgflname);
			// When the thumbnail file is absent, the default drawable is shown with FIT_CENTER
			// scaling instead.
			if (!thumbFile.exists())
			{
				img.setScaleType(ScaleType.FIT_CENTER);
				img.setImageDrawable(getResources().getDrawable(R.drawable.good_default));
			}
			else
			{
				Bitmap bm;

				// The file is decoded at full size on every getView call, with no caching.
				bm = BitmapFactory.decodeFile(imgflname);

				img.setImageBitmap(bm);
			}

			return v;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Any result code reloads the list, so returning without changes also refreshes it.
		case REQUEST_GOOD_INFO:
			loadGoods();

			break;
		
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expire_info);

		bindViews();
		loadGoods();

	}

}
