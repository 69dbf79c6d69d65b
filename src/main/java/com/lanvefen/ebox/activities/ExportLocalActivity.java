/*
 * Exports the box tree and item photos to a folder on external storage. A background thread reads
 * boxes from the app database into a map by id and a list. It makes one folder per box along its
 * parent chain and copies each box's newest image in as box.jpg. It then copies each good's newest
 * image into its box's folder, named after the good, or into a default folder when the box is not
 * found. Progress text reaches the screen through a Handler, since the worker thread cannot touch
 * views.
 */
package com.lanvefen.ebox.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.core.FileUtils;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ExportLocalActivity extends BaseActivity {

	/**
	 * This path is relative to the external storage root, and all exported folders go under it.
	 */
	private final static String DATA_DIR = "com.lanvefen.ebox/data/";
	private final static int MSG_PROGRESS = 0x01;
	private final static int MSG_DONE = 0x02;
	
	/**
	 * Filled by the export thread. boxPath walks parents through this map, so the map must be
	 * complete before any path is built.
	 */
	private HashMap<Integer, BoxRecord> boxesById = null;
	ArrayList<BoxRecord> boxes = null;
	
	private class BoxRecord {
		int boxId;
		int parentBoxId;
		String boxName;
		String boxImage;
		String boxDesc;
	}
	
	private TextView progressText = null;
	private Button openFolderButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export_local);
		initViews();
	}

	public void onStartExportClick(View view) {
		openFolderButton.setVisibility(View.GONE);
		// The export runs off the UI thread because it runs database queries and copies a file for
		// every box and every good.
		new Thread(exportTask).start();
	}
	
	public Runnable exportTask = new Runnable() {

		@Override
		public void run() {
			Cnt.getAppDataPath(ExportLocalActivity.this);
			String state = Environment.getExternalStorageState();

			// Without mounted external storage, nothing is written and the thread ends after the
			// toast.
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				// Toasts must be shown on the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ExportLocalActivity.this, "未插入sd卡！", Toast.LENGTH_LONG).show();
					}
				});
				return;
			}

			String exportPath = Environment.getExternalStorageDirectory().getPath() +  "/" + DATA_DIR;
			File exportDir = new File(exportPath);
			if (!exportDir.exists()) {
				exportDir.mkdirs();
			}

			// Goods whose box id matches no box are copied here.
			String defaultBoxPath = exportPath + "默认盒子/";
			File defaultBoxDir = new File(defaultBoxPath);
			if (!defaultBoxDir.exists()) {
				defaultBoxDir.mkdirs();
			}			

			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(ExportLocalActivity.this), null);
			// For each box, the subquery keeps only the newest imgs row per related uniqid, joined
			// only when it is a box image. The file name is that row's uniqid with the image
			// extension appended. Ordering by parentid lists boxes with parentid 0 first.
			Cursor boxCursor = db.rawQuery("select b.id, b.parentid, b.bname, imgs.uniqid||? as bimg, b.bdesc from boxes b left join (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs on imgs.relateduniqid=b.uniqid and imgs.imgtype=? order by b.parentid ", new String[]{Cnt.IMGFILE_EXT, String.valueOf(Cnt.EBoxImageType.BOXES)});
			BoxRecord box;
			boxesById = new HashMap<Integer, BoxRecord>(boxCursor.getCount()); 
			boxes = new ArrayList<BoxRecord>(boxCursor.getCount());

			while(boxCursor.moveToNext()) {
				box = new BoxRecord();
				box.boxId = boxCursor.getInt(boxCursor.getColumnIndex("id"));
				box.parentBoxId = boxCursor.getInt(boxCursor.getColumnIndex("parentid"));
				box.boxName = boxCursor.getString(boxCursor.getColumnIndex("bname"));
				box.boxImage = boxCursor.getString(boxCursor.getColumnIndex("bimg"));
				box.boxDesc = boxCursor.getString(boxCursor.getColumnIndex("bdesc"));
				boxesById.put(box.boxId, box);
				boxes.add(box);
			}
			boxCursor.close();

			int boxCount = boxes.size();
			// mkdirs also creates any missing parent folders, so a nested box's folder can be made
			// even before its parent's turn in the loop.
			for (int i = 0; i < boxCount; i++) {
				String boxFullPath = exportPath + boxPath(boxes.get(i));
				File boxDir = new File(boxFullPath);
				if (!boxDir.exists()) {
					boxDir.mkdirs();
				}

					try {
						// A short pause between boxes spaces out the progress messages.
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}

					Message msg = new Message();
					msg.what = MSG_PROGRESS;
					Bundle data = new Bundle();
					data.putString("progress", "正在创建盒子 " + boxFullPath);
					msg.setData(data);	
					progressHandler.sendMessage(msg);

					String boxImagePath = boxFullPath + "/" + "box.jpg";
					FileUtils.copyFile(Cnt.getImagePath() + "/boxes/" + boxes.get(i).boxImage, boxImagePath);
			}

			// Same newest-image join as for boxes, limited to good images.
			Cursor goodCursor = db.rawQuery("select g.id, g.boxid, g.gname, g.gdesc, imgs.uniqid||? as gimg1 from goods g left join (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs on imgs.relateduniqid=g.uniqid and imgs.imgtype=? ", new String[]{Cnt.IMGFILE_EXT, String.valueOf(Cnt.EBoxImageType.GOODS)});

			while(goodCursor.moveToNext()) {
				String goodName = goodCursor.getString(goodCursor.getColumnIndex("gname"));
				String goodDesc = goodCursor.getString(goodCursor.getColumnIndex("gdesc"));
				int boxId = goodCursor.getInt(goodCursor.getColumnIndex("boxid"));

				BoxRecord goodBox = boxesById.get(boxId);
				String goodImagePath;
				// A good whose box id is not in the map goes to the default folder. Otherwise it
				// goes to its box's full nested path.
				if (goodBox == null) {
					goodImagePath = defaultBoxPath;
				} else {
					goodImagePath = exportPath + boxPath(goodBox);
				}
				// The copy is named after the good. For example, a good "Tea" in "Kitchen/Drawer"
				// becomes Kitchen/Drawer/Tea.jpg under the export folder.
				goodImagePath += "/" + goodName + ".jpg";
				String srcImagePath = Cnt.getImagePath() + "/goods/" + goodCursor.getString(goodCursor.getColumnIndex("gimg1"));	
					
					Message msg = new Message();
					msg.what = MSG_PROGRESS;
					Bundle data = new Bundle();
					data.putString("progress", "正在复制 " + goodName + ".jpg");
					msg.setData(data);	
					progressHandler.sendMessage(msg);
				FileUtils.copyFile(srcImagePath, goodImagePath);
			}
			
			
			// The database is closed only after both cursors are done. The last progress text
			// shows the export folder.
			db.close();
			Message msg = new Message();
			msg.what = MSG_PROGRESS;
			Bundle data = new Bundle();
			data.putString("progress", "导出完成，导出目录为：\n" + exportPath);
			msg.setData(data);
			progressHandler.sendMessage(msg);
			progressHandler.sendEmptyMessage(MSG_DONE);
		}
	};
	
	private void initViews() {
		progressText = (TextView)findViewById(R.id.tvProgress);
		
		openFolderButton = (Button)findViewById(R.id.btnOpenFolder);
		openFolderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * The Handler is created with the activity on the UI thread, so handleMessage runs there and
	 * may update progressText. Only MSG_PROGRESS changes the text.
	 */
	private Handler progressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_PROGRESS) {
				String progress = msg.getData().getString("progress");
				progressText.setText(progress);
			}
		}
	};	
	
	/**
	 * parentid 0, or a parent box that is gone, marks a top-level box. A box "Drawer" inside
	 * top-level "Kitchen" gives "Kitchen/Drawer".
	 */
	private String boxPath(BoxRecord box) {
		String path = "";
		
		if (box.parentBoxId == 0 || boxesById.get(box.parentBoxId) == null) {
			path = box.boxName;
		} else {
			path = boxPath(boxesById.get(box.parentBoxId)) + "/" + box.boxName;
		}
		
		return path;
	}
}
