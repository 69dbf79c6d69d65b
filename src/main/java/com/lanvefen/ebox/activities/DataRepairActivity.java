/*
 * Repairs the parent links of the boxes table. Tapping start relaunches this activity, and the
 * intent arrives in onNewIntent, which migrates the database, runs the fixes, returns to the home
 * screen and finishes.
 */
package com.lanvefen.ebox.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanvefen.ebox.EboxHomeActivity;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.DbMigrator;

public class DataRepairActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_repair);
	}

	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DbMigrator.migrate(this, null);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(this), null);
		// Order matters: parentid is reset first, so the parentuniqid updates see the new value. A
		// box with id 5 and parentid 5 gets parentid 0, and unless a box with id 0 exists, the
		// last statement then clears its parentuniqid.
		db.execSQL("update boxes set parentid=0 where id=parentid");
		db.execSQL("update boxes set parentid=0 where parentid not in (select id from boxes)");
		db.execSQL("update boxes set parentuniqid='' where id=parentid");
		db.execSQL("update boxes set parentuniqid='' where parentid not in (select id from boxes)");
		db.close();
		Toast.makeText(this, R.string.data_repair_repair_finish, Toast.LENGTH_LONG).show();
		startActivity(new Intent(this, EboxHomeActivity.class));
		finish();
	}

	/**
	 * SINGLE_TOP makes the running instance receive this intent in onNewIntent, where the repair
	 * runs.
	 */
	public void onStartRepairClick(View v) {
		Intent intent = new Intent(this, DataRepairActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}
