/*
 * Creates or renames a top-level class row in the gclasses table. saveClass reads the name from
 * the input and the dbaction, classid and class_uniq_id extras, then checks undeleted rows for a
 * clashing name. It then inserts or updates and hands the row's id and uniq id back through
 * finishWithResult. When automatic sync is on in AppConfig, an upload is started after the save
 * attempt.
 */
package com.lanvefen.ebox.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.services.BackupService;
import com.lanvefen.ebox.util.AppConfig;

import java.util.UUID;

public class EditRootClassActivity extends BaseActivity {

	private EditText classNameInput = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_root_class_edit);

		classNameInput = (EditText) findViewById(R.id.edtClassName);
		classNameInput.setText(getIntent().getStringExtra("classname"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_root_class, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean handled = true;
		switch (id) {
		case R.id.menu_save:
			saveClass();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	private void saveClass() {
		int classid;
		String strClassName = "";
		String classuniqid;
		SQLiteDatabase db;
		Cursor c,newClassCursor;

		String newuniqid = "";

		// The name is not trimmed, so surrounding spaces are stored and take part in the duplicate
		// check.
		strClassName = classNameInput.getText().toString();
		if (strClassName.isEmpty()) {
			Toast.makeText(this, R.string.alert_input_content, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		db = EboxApplication.getInstance().getDatabase();
		classid = getIntent().getIntExtra("classid", -1);
		classuniqid = getIntent().getStringExtra("class_uniq_id");

		if (Cnt.DBACTION_NEW == getIntent().getIntExtra("dbaction",
				Cnt.DBACTION_INVALID)) // 新增一个分类
		{
			// For a new class the clash check covers only undeleted rows whose parent uniq id is
			// empty.
			c = db.rawQuery("select id from gclasses where clsname=?  and pntuniqid=''" +" and deleted=0"
					, new String[] { strClassName });
			if (c.getCount() > 0) // 存在相同的分类名称
			{
				Toast.makeText(this, R.string.alert_classname_existed,
						Toast.LENGTH_SHORT).show();
			} else {
				// A random UUID gives the new row a key known before the insert, so the row can be
				// read back to get the id the database assigned.
				newuniqid = UUID.randomUUID().toString();
				db.execSQL("insert into gclasses(uniqid, clsname, pntid, gcount) values(?, ?, 0, 0) ",
						new String[] { newuniqid, strClassName });
				
				//取得新插入分类的id
				newClassCursor = db.rawQuery("select id,uniqid from gclasses where uniqid=?", new String[] {newuniqid});
				// The id and uniqid of the new row are returned so the caller can
				// refresh its list.
				newClassCursor.moveToFirst();
				//传递回新分类的id，以刷新列表显示
				finishWithResult( newClassCursor.getInt(newClassCursor.getColumnIndex("id")) ,
						newClassCursor.getString(newClassCursor.getColumnIndex("uniqid")) );
				// finish only schedules the close, so closing the cursor after it still runs.
				newClassCursor.close();

			}
            c.close();

		} else if (Cnt.DBACTION_EDIT == getIntent().getIntExtra("dbaction",
				Cnt.DBACTION_INVALID)) // 修改一个分类
		{
			// On edit, the name must not match any other undeleted class, whatever its parent.
			c = db.rawQuery("select id from gclasses where clsname=? and uniqid<>? and deleted=0" ,
					new String[] { strClassName,classuniqid });
			if (c.getCount() > 0) {
				Toast.makeText(this, R.string.alert_classname_existed,
						Toast.LENGTH_SHORT).show();
			} else {
				// The row is matched by uniq id, not by classid, and the rename also sets commited
				// to 0.
				db.execSQL("update gclasses set clsname=?, commited=0 where uniqid=? ",
						new String[] { strClassName, classuniqid });
				finishWithResult(classid, classuniqid);
			}
            c.close();
		}

		// This runs after every branch, including when a duplicate name stopped the save or
		// dbaction matched neither case.
		if (AppConfig.getInstance(this).isSyncAutomatically())
			BackupService.startUpload(this, false);

	}

	/**
	 * Returns RESULT_OK with the class id and uniq id in the classid and class_uniq_id extras,
	 * then closes.
	 */
	private void finishWithResult(int classid, String classUniqId) {
		Intent i = new Intent();
		i.putExtra("classid", classid);
		i.putExtra("class_uniq_id", classUniqId);
		setResult(RESULT_OK, i);
		finish();
	}

}
