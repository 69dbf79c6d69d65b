/*
 * Handles test-automation broadcasts. onReceive reads the cmd extra and dispatches to one of four
 * helpers: clearAllData empties the box, goods and related tables, exportData copies the database
 * file out, addTestData inserts generated boxes and goods, and killSelf ends the process. The
 * received Context is stored in a field that the three data helpers read, so they work only after
 * onReceive has set it. clearAllData and addTestData each open the database at the path from
 * Cnt.getDbPath and close it when they finish.
 */
package com.lanvefen.ebox.receivers;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Process;
import android.widget.Toast;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.FileUtils;
import com.lanvefen.ebox.zip.FileRemover;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * 用于自动化测试
 */
public class AutoTestReceiver extends BroadcastReceiver {

	/**
	 * Action string for this receiver; onReceive does not check the action, only the cmd extra.
	 */
	public static final String ACTION_AUTOTEST = "com.lanvefen.ebox.action_autotest";
	
	/**
	 * 用于判断命令的关键词
	 */
	public static final String KEY_CMD = "cmd";
	/**
	 * 添加的数据量
	 */
	public static final String KEY_COUNT = "count";
	
	/**
	 * 清除所有数据
	 */
	public static final String CMD_CLEAR_ALL_DATA = "cmd_clearalldata";
	
	/**
	 * 增加所有数据
	 */
	public static final String CMD_ADD_ALL_DATA = "cmd_addalldata";
	
	/**
	 * 拷贝db文件
	 */
	public static final String CMD_COPY_DB_TO_SDCARD = "cmd_copydb2sdcard";
	
	/**
	 * 杀死当前程序
	 */
	public static final String CMD_KILL_SELF = "cmd_killself";
	
	/**
	 * Set at the start of each onReceive call, before dispatch; the helpers read it instead of
	 * taking a parameter.
	 */
	private Context context;
	
	
	/**
	 * 清除所有数据
	 */
	private void clearAllData(){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(context), null);
		// Rows are deleted table by table, so the database file and its schema stay in place.
		db.execSQL("delete from boxes");
		db.execSQL("delete from goods");
		db.execSQL("delete from gclasses");
		db.execSQL("delete from tags");
		db.execSQL("delete from gtags");
		db.execSQL("delete from brands");
		// vacuum rebuilds the file so that the space freed by the deletes is given back.
		db.execSQL("vacuum");
		
		FileUtils fileUtils = new FileUtils(this.context);
		// Runs only after every delete has finished and before the database is closed.
		fileUtils.clearUnusedImages();
		db.close();
	}
	
	
	/**
	 * 把数据导出
	 */
	private void exportData(){
		String dbPath = Cnt.getDbPath(this.context);
		String sdCardPath = Cnt.getAppDataPath(this.context);
		Toast.makeText(context, sdCardPath, Toast.LENGTH_LONG).show();
		// The file name is appended straight onto the data path, so that path needs a trailing
		// separator for the copy to land inside it.
		app.core.FileUtils.copyFile(dbPath, sdCardPath + "boxes.sdb");
	}
	
	/**
	 * 杀死自己进程
	 */
	private void killSelf(){
		// 延时一下再kill
		Handler handler = new Handler();
		// The kill is posted to run 100 ms later on a handler bound to the looper of the thread
		// that called onReceive, so onReceive returns before the process dies.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Process.killProcess(Process.myPid());
			}
		}, 100);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// A missing or unrecognized cmd matches no branch, and the broadcast is then ignored.
		String cmd = intent.getStringExtra(KEY_CMD);
		if (CMD_CLEAR_ALL_DATA.equals(cmd)) {
			clearAllData();
		} else if (CMD_ADD_ALL_DATA.equals(cmd)) {
			// A missing count extra gives 0, so no rows are added, but the template images are
			// still copied and both toasts still show.
			addTestData(intent.getIntExtra(KEY_COUNT, 0));
		} else if (CMD_COPY_DB_TO_SDCARD.equals(cmd)) {
			exportData();
		} else if (CMD_KILL_SELF.equals(cmd)) {
			killSelf();
		}
	}
	
	/**
	 * 增加测试数据
	 * count为生成多少个box和good, box和good的生成数量一致
	 * 现在的生成策略是: box: 50%的box在根下, 50%的box在另一个box下
	 * 	good: 每个都随机选择一个box
	 */
	private void addTestData(int count){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(context), null);
		ArrayList<Integer> boxIds = new ArrayList<Integer>(count);
		ArrayList<String> boxUniqIds = new ArrayList<String>(count);
		// Each template image is copied once from the raw resources, and every generated row then
		// gets its own copy under a fresh UUID file name.
		String tmpImageBoxPath = Cnt.getImagePath() + "boxes/tmpbox.png";
		FileUtils.copyRawResource(context, R.raw.sample_box, tmpImageBoxPath);
		FileRemover.prepareImage(tmpImageBoxPath);
		String tmpImageGoodPath = Cnt.getImagePath() + "goods/tmpgood.png";
		FileUtils.copyRawResource(context, R.raw.sample_good, tmpImageGoodPath);
		FileRemover.prepareImage(tmpImageGoodPath);
		
		// A parentid of 0 places a box at the root.
		Integer rootId = 0;
		
		// 添加box
		for(int i=0; i<count; i++){
			Logger.d("auto test add box: %d", i);
			String uniqId = UUID.randomUUID().toString();
			ContentValues cv = new ContentValues();
			cv.put("uniqid", uniqId);
			
			String name = "盒子" + i;
			cv.put("bname", name);
			
			Random random = new Random();
			
			// The first box always goes to the root because no parent exists yet. Each later box
			// flips a coin between the root and a random earlier box. For example, with count 3,
			// box 0 sits at the root, and boxes 1 and 2 each have a 50% chance of getting a parent
			// among the boxes already inserted.
			if(boxIds.size() == 0){
				cv.put("parentid", rootId);
			}else{
				int choice = random.nextInt(2);
				if(choice == 1){
					cv.put("parentid", boxIds.get(random.nextInt(boxIds.size())));
				}else{
					cv.put("parentid", rootId);
				}
			}
			
			
			
			String bimg = UUID.randomUUID().toString() + ".bjpg";
			String boxImgSavePath = Cnt.getImagePath() + "boxes/" + bimg;
			cv.put("bimg", bimg);
			
			String bdesc = "盒子" + i + "描述";
			cv.put("bdesc", bdesc);
			
			// 伪造已提交
			cv.put("commited", 1);
			
			// The template and its .4list companion are both copied under the new name that is
			// stored in bimg.
			app.core.FileUtils.copyFile(tmpImageBoxPath, boxImgSavePath);
			app.core.FileUtils.copyFile(tmpImageBoxPath + ".4list", boxImgSavePath + ".4list");
			
			long rowid = db.insert("boxes", null, cv);
			// The new row is read back by its rowid to learn its id and uniqid, which the goods
			// loop later references.
			Cursor cur = db.rawQuery("select * from boxes where rowid=?", new String[]{String.valueOf(rowid)});
			cur.moveToNext();
			boxIds.add(cur.getInt(cur.getColumnIndex("id")));
			boxUniqIds.add(cur.getString(cur.getColumnIndex("uniqid")));
			cur.close();
		}
		
		Toast.makeText(context, "添加盒子完成!", Toast.LENGTH_SHORT).show();
		
		// 添加物品
		for(int i=0; i<count; i++){
			Logger.d("auto test add good: %d", i);
			String uniqId = UUID.randomUUID().toString();
			Random random = new Random();
			// The same index is used for both lists, so boxid and boxuniqid always name the same
			// box.
			int randomBoxIndex = random.nextInt(boxIds.size());
			
			ContentValues cv = new ContentValues();
			cv.put("uniqid", uniqId);
			
			String name = "物品" + i;
			cv.put("gname", name);
			
			String brand = "";
			cv.put("gbrand", brand);
			String desc = "";
			cv.put("gdesc", desc);
			
			cv.put("boxid", boxIds.get(randomBoxIndex));
			cv.put("boxuniqid", boxUniqIds.get(randomBoxIndex));
			
			// 伪造已提交
			cv.put("commited", 1);
			
			String img = UUID.randomUUID().toString() + ".bjpg";
			String imgFullPath = Cnt.getImagePath() + "goods/" + img;
			
			app.core.FileUtils.copyFile(tmpImageGoodPath, imgFullPath);
			app.core.FileUtils.copyFile(tmpImageGoodPath + ".4list", imgFullPath + ".4list");
			// gimg1 stores only the file name; the folder prefix from Cnt.getImagePath is used
			// only for the copy.
			cv.put("gimg1", img);
			db.insert("goods", null, cv);
		}
		
		Toast.makeText(context, "添加物品完成!", Toast.LENGTH_SHORT).show();

		db.close();
	}
}
