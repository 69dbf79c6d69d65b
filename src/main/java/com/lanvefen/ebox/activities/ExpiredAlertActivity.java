/*
 * Shows one good's expiry reminder, built entirely from the intent extras that launched it: its
 * ids, name, expiry date, brand and image file. onCreate copies the extras into fields, initViews
 * fills the screen from them, and bindSearchClicks wires the two search rows to open a web search.
 * The button handlers reuse the same fields. One clears the good's alert flag in the database, one
 * opens the good's edit screen, and one schedules a broadcast to the alert receiver a day later
 * with the same extras, so the reminder can appear again.
 */
package com.lanvefen.ebox.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.good.GoodInfoActivity;
import com.lanvefen.ebox.services.BackupService;
import com.lanvefen.ebox.services.ExpiredAlertReceiver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class ExpiredAlertActivity extends BaseActivity {

	/**
	 * Captured once in onCreate, so the next-day alarm counts from when the screen opened, not
	 * from when the button is pressed.
	 */
	Calendar calendar;
	TextView searchNameText = null;
	TextView searchAllText = null;
	TextView alertText = null;
	TextView alertNameText = null;

	LinearLayout searchAllLayout = null;
	LinearLayout searchNameLayout = null;

	/**
	 * Stays -1 when the intent has no "goodid" extra. It is also the request code of the next-day
	 * alarm.
	 */
	private int goodId = -1;	
	private String goodUniqId = "";
	private String goodName = "";
	private String expireDate = "";
	private String brandName = "";
	private String goodImage = "";
	
	public void closeAlertOfGood(View view) {
		// Finds the row by unique id rather than goodId, sets expiredalert to 0 and resets
		// commited to 0. An upload starts only when automatic sync is on.
		EboxApplication.getInstance().getDatabase().execSQL("update goods set expiredalert=0,commited=0 where uniqid=?", new String[]{goodUniqId});
		if (AppConfig.getInstance(this).isSyncAutomatically()) {
			BackupService.startUpload(this, false);
		}
		Toast.makeText(this, goodName + " 的保质期提醒已关闭!", Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expired_alert);

		calendar = Calendar.getInstance();
		goodId = getIntent().getIntExtra("goodid", -1);
		goodUniqId = getIntent().getStringExtra("good_uniq_id");
		goodName = getIntent().getStringExtra("goodname");
		expireDate = getIntent().getStringExtra("expiredate");
		brandName = getIntent().getStringExtra("brandname");
		goodImage = getIntent().getStringExtra("goodimg1");

		// initViews must run before bindSearchClicks, because it assigns the two layouts that get
		// the listeners.
		initViews();

		bindSearchClicks();		
	}

	public void openGoodInfo(View view){
		Intent intent = new Intent(this, GoodInfoActivity.class);
		intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
		intent.putExtra("goodid", goodId);
		intent.putExtra("good_uniq_id", goodUniqId);
		this.startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITGOOD);
	}

	public void setNextDayAlert(View view){
		// Every extra this activity read is sent again, so the receiver can raise the same
		// reminder with the same data.
		Intent intent = new Intent(Cnt.ACTION_EXPIRED_ALERT);
		intent.setClass(this, ExpiredAlertReceiver.class);
		intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
		intent.putExtra("goodid", goodId);
		intent.putExtra("good_uniq_id", goodUniqId);
		intent.putExtra("goodname", goodName);
		intent.putExtra("expiredate", expireDate);
		intent.putExtra("brandname", brandName);
		intent.putExtra("goodimg1", goodImage);

		// Using goodId as the request code keeps one pending broadcast per good. AlarmManager
		// treats a repeat for the same good as the same alarm and replaces its time.
		PendingIntent pendIntent = PendingIntent.getBroadcast(this, goodId
				, intent, 0);
		AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
		Calendar  nextAlarm = Calendar.getInstance();
		nextAlarm.setTimeInMillis(calendar.getTimeInMillis());
		// For example, a screen opened at 20:30 gives an alarm at 20:30 the next day. RTC_WAKEUP
		// wakes the device if it is asleep.
		nextAlarm.add(Calendar.DATE, 1);
		alarmMgr.set(AlarmManager.RTC_WAKEUP,
				nextAlarm.getTimeInMillis(), pendIntent);	
		Toast.makeText(this, "明日提醒设置成功!", Toast.LENGTH_LONG).show();
	}
	
	public void bindSearchClicks() {
		searchAllLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri;
				try {
					// Brand and name are joined, trimmed and URL-encoded as UTF-8, then put into
					// the search URL string resource. The trim drops the leading space when
					// brandName is empty.
					uri = Uri.parse(String.format(getString(R.string.taobao_search_url),URLEncoder.encode((brandName + " " + goodName).trim(), "UTF-8")));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

		searchNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri;
				try {
					// Same lookup, using only the good's name.
					uri = Uri.parse(String.format(getString(R.string.taobao_search_url),URLEncoder.encode(goodName.trim(), "UTF-8")));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});		
	}

	public void initViews() {
		searchAllLayout = (LinearLayout)findViewById(R.id.layoutSearchAll);
		searchNameLayout = (LinearLayout)findViewById(R.id.layoutSearchName);	

		// Image files sit in a "goods" folder under the app's image path, named by the goodimg1
		// extra.
		String drawableFullPath = Cnt.getImagePath() + "goods/" + goodImage;
		File imageFile = new File(drawableFullPath);
		ImageView imageView = (ImageView)findViewById(R.id.imageView1);
		
		if (imageFile.isFile()){

			final BitmapFactory.Options options = new BitmapFactory.Options();

			// The first pass reads only the image's size without allocating pixels, so the sample
			// size can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(drawableFullPath, options);
			int height = options.outHeight;
			int width = options.outWidth;
			int screenWidth = 0;
			int screenHeight = 0;
			// Display.getSize exists only from this API level. Older devices use the deprecated
			// width and height getters.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
				Point outSize = new Point();
				getWindowManager().getDefaultDisplay().getSize(outSize);
				screenWidth = outSize.x;
				screenHeight = outSize.y;
			} else {
				screenWidth = getWindowManager().getDefaultDisplay().getWidth();
				screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			}

			// Downsample images larger than the screen
			int inSampleSize = 1;
			// Takes the larger of the integer image-to-screen ratios. For example, a 3000x4000
			// image on a 1080x1920 screen gives ratios 2 and 2, so it decodes at about half size
			// on each side.
			if (height > screenHeight || width > screenWidth) {
				int heightRatio = height / screenHeight;
				int widthRatio = width / screenWidth;
				inSampleSize = Math.max(widthRatio, heightRatio);
			}
			// Keeps the sample size at least 1 before the full decode.
			if (inSampleSize <= 0) {
				inSampleSize = 1;
			}
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;

			Bitmap bmp = BitmapFactory.decodeFile(drawableFullPath, options);
			imageView.setImageBitmap(bmp);			
		} else {
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.nopicture));
		}
		
		
		searchAllText = (TextView)findViewById(R.id.tvSearchAllIntb);
		searchNameText = (TextView)findViewById(R.id.tvSearchNameIntb);

		alertText = (TextView)findViewById(R.id.tvAlertText);
		alertNameText = (TextView)findViewById(R.id.tvAlertName);
		alertNameText.setText(goodName);
		alertText.setText("将于 " + expireDate + " 过期, 要尽快使用哦!");
		
		// The brand-plus-name search row is made visible only when a brand is present. The
		// name-only row's text is always set.
		if (brandName != null && !"".equals(brandName)) {
			searchAllLayout.setVisibility(View.VISIBLE);
			searchAllText.setText(String.format(getString(R.string.goodinfoactivity_search_tb), brandName + " " +goodName));						
		}
		searchNameText.setText(String.format(getString(R.string.goodinfoactivity_search_tb), goodName));
	}
}
