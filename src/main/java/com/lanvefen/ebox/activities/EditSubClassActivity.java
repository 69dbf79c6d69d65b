/*
 * Creates or renames a class that sits under a parent class in the gclasses table. saveClass trims
 * the entered name and reads the parent and class ids, their uniq ids and the dbaction from the
 * launching intent. It rejects a name already used by an undeleted row, then inserts or updates.
 * On success it returns the launching intent unchanged with RESULT_OK, and an upload follows when
 * automatic sync is enabled.
 */
package com.lanvefen.ebox.activities;

import android.annotation.SuppressLint;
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

public class EditSubClassActivity extends BaseActivity {

	private EditText classNameInput = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sub_class_edit);
		
		this.classNameInput = (EditText) findViewById(R.id.edtClassName);
		this.classNameInput.setText(getIntent().getStringExtra("classname"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_sub_class, menu);
		return true;
	}

	@SuppressLint("NewApi")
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
		int parentclassid;
		int classid;
		String strClassName = "";
		String classuniqid,pcuniqid = "";
		SQLiteDatabase db;
		Cursor c;

		String newuniqid = "";

		// Trimming means a name made only of spaces is rejected as empty.
		strClassName = classNameInput.getText().toString().trim();
		if (strClassName.isEmpty()) {
			Toast.makeText(this, R.string.alert_input_content, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		db = EboxApplication.getInstance().getDatabase();
		parentclassid = getIntent().getIntExtra("classparentid", -1);
		classid = getIntent().getIntExtra("classid", -1);
		classuniqid = getIntent().getStringExtra("class_uniq_id");
		pcuniqid = getIntent().getStringExtra("class_parent_uniq_id");

		if (Cnt.DBACTION_NEW == getIntent().getIntExtra("dbaction",
				Cnt.DBACTION_INVALID)) // 新增一个分类
		{
			// Duplicate names are checked only under the same parent uniq id, among undeleted rows.
			c = db.rawQuery("select id from gclasses where clsname=? and pntuniqid=? and deleted=0" ,
					new String[] { strClassName, pcuniqid });
			// Returning here also skips the automatic upload at the end of the method.
			if (c.getCount() > 0) {
				Toast.makeText(this, R.string.alert_classname_existed,
						Toast.LENGTH_SHORT).show();
                c.close();
				return;
			}
			// An empty parent uniq id inserts nothing and does not finish, yet the cursor is still
			// closed and an upload may still start.
			if (!"".equals(pcuniqid)) {
				newuniqid = UUID.randomUUID().toString();
				// The new row stores both the parent's uniq id and its numeric id, taken from
				// class_parent_uniq_id and classparentid; a missing classparentid is stored as -1.
				db.execSQL("insert into gclasses(clsname, uniqid, pntuniqid, pntid, gcount) values(?, ?, ?, ?, 0) " ,new String[] { strClassName, newuniqid, pcuniqid, String.valueOf(parentclassid) });
				// The caller gets back its own extras, not the new row's id or uniq id.
				setResult(RESULT_OK, getIntent());
				finish();
			}
            c.close();
		} else if (Cnt.DBACTION_EDIT == getIntent().getIntExtra("dbaction",
				Cnt.DBACTION_INVALID)) // 修改一个分类
		{
			// On edit, the name must not match any other undeleted class in the table.
			c = db.rawQuery("select id from gclasses where clsname=? and uniqid<>? and deleted=0" ,
					new String[] { strClassName,classuniqid });
			if (c.getCount() > 0) {
				Toast.makeText(this, R.string.alert_classname_existed,
						Toast.LENGTH_SHORT).show();
                c.close();
				return;
			}
			// The row is matched by uniq id and gets the new name with commited set to 0.
			db.execSQL("update gclasses set clsname=?, commited=0 where uniqid=? ",
					new String[] { strClassName, classuniqid });
			setResult(RESULT_OK, getIntent());
			finish();
            c.close();
		}
		
		if (AppConfig.getInstance(this).isSyncAutomatically())
			BackupService.startUpload(this, false);
		
	}
}
