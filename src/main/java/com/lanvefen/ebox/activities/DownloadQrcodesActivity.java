/*
 * Lists five QR code sizes for one order and copies the chosen size's download URL to the
 * clipboard. onCreate reads the order id and token from the intent. Only when both are present
 * does it bind the list and call populateList, which builds each URL from them, fills urlItems and
 * attaches the adapter and click listener. The click handler looks up urlItems by row position,
 * which works because the adapter is backed by that same list.
 */
package com.lanvefen.ebox.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadQrcodesActivity extends BaseActivity {
	private ListView qrcodeList = null;
	private SimpleAdapter adapter;
	private ArrayList<HashMap<String, String>> urlItems = new ArrayList<HashMap<String, String>>();
	private int orderId = 0;
	private String dlToken = "";

	private void bindViews() {
		this.qrcodeList = (ListView) findViewById(R.id.lvQrcodeUrls);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = null;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_qrcodes);

		intent = getIntent();
		orderId = intent.getIntExtra("orderid", 0);
		dlToken = intent.getStringExtra("orderdltoken");
		// A missing or zero orderid, or a missing token, leaves the activity open with an empty
		// list and only a toast.
		if (orderId == 0 || dlToken == null) {
			Toast.makeText(this, "无效的id，请重新打开下载页面！", Toast.LENGTH_LONG).show();
			return;
		}

		bindViews();
		populateList();

	}
	
	private void populateList(){
		// With orderId 42 and token "ab" this gives a base ending in /dlqrcodes/42/ab/, and the
		// 8cm entry appends 3.
		String basicUrl = String.format("http://service.example/dlqrcodes/%d/%s/", orderId, dlToken);
		HashMap<String, String> item;
		item = new HashMap<String, String>();
		item.put("itemname", "二维码尺寸(3cm x 3cm)");
		item.put("itemurl", basicUrl + "1");
		urlItems.add(item);
		
		item = new HashMap<String, String>();
		item.put("itemname", "二维码尺寸(5cm x 5cm)");
		item.put("itemurl", basicUrl + "2");
		urlItems.add(item);	
		
		item = new HashMap<String, String>();
		item.put("itemname", "二维码尺寸(8cm x 8cm)");
		item.put("itemurl", basicUrl + "3");
		urlItems.add(item);	
		
		item = new HashMap<String, String>();
		item.put("itemname", "二维码尺寸(12cm x 12cm)");
		item.put("itemurl", basicUrl + "4");
		urlItems.add(item);	
		
		item = new HashMap<String, String>();
		item.put("itemname", "二维码尺寸(17cm x 17cm)");
		item.put("itemurl", basicUrl + "5");
		urlItems.add(item);	

		// Only itemname is bound to a view; itemurl stays in the map for the click handler to
		// read.
		adapter = new SimpleAdapter(this, // 上下文
				urlItems, // 数据源
				R.layout.layout_downlaod_qrcodes_item,
				new String[] { "itemname" }, new int[] { R.id.tvDownloadUrl });
		qrcodeList.setAdapter(adapter); // 为ListView设置Adapter来绑定数据源
		
		qrcodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowid) {
				HashMap<String, String> item = urlItems.get(position);
				String itemUrl = item.get("itemurl");
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The URL is placed on the clipboard as plain text; nothing is downloaded here.
				clipboard.setText(itemUrl);
				Toast.makeText(DownloadQrcodesActivity.this, "网址已复制，请发送到您电脑上的qq中进行下载。", Toast.LENGTH_LONG).show();

				
			}
		});


	}

}
