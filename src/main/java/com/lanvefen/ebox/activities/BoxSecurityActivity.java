/*
 * Lets the user set or change a local password whose hash is kept in the localpass column of
 * tblconfig. onCreate reads at most one row. If a row exists, it keeps the stored value in
 * localPasswd and shows the modify controls; otherwise it shows only the set button. The set and
 * modify dialogs report the new hash through listeners, which update localPasswd, so a later
 * modify dialog receives the current value.
 */
package com.lanvefen.ebox.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.dialogs.ModifyLocalPassDialog;
import com.lanvefen.ebox.dialogs.SetLocalPassDialog;

public class BoxSecurityActivity extends BaseActivity {
	private Button modifyPasswdButton;
	private Button setPasswdButton;
	private LinearLayout modifyPasswdLayout;
	private String localPasswd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_box_security);
		initViews();
		bindListeners();
		Cursor cursor = EboxApplication.getInstance().getDatabase()
				.query("tblconfig", new String[] { "localpass" }, null, null,
						null, null, null, "  1");
		// Which controls are shown depends on whether a config row exists, not on its content, so
		// a row with an empty localpass still shows the modify controls.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			localPasswd = cursor.getString(cursor.getColumnIndex("localpass"));
			setPasswdButton.setVisibility(View.GONE);
			modifyPasswdLayout.setVisibility(View.VISIBLE);
		} else {
			setPasswdButton.setVisibility(View.VISIBLE);
			modifyPasswdLayout.setVisibility(View.GONE);
		}
		cursor.close();
	}

	private void initViews() {
		modifyPasswdButton = (Button) findViewById(R.id.btnModifyPasswd);
		setPasswdButton = (Button) findViewById(R.id.btnSetPasswd);
		modifyPasswdLayout = (LinearLayout) findViewById(R.id.layoutModifyPasswd);
	}

	private void bindListeners() {
		setPasswdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetLocalPassDialog dlg = new SetLocalPassDialog();
				dlg.setListener(new SetLocalPassDialog.OnPasswordSetListener() {

					@Override
					public void onPasswordSet(String passwordMd5) {
						// Switches to the modify controls in place, without reading the database
						// again.
						localPasswd = passwordMd5;
						setPasswdButton.setVisibility(View.GONE);
						modifyPasswdLayout.setVisibility(View.VISIBLE);
					}
				});
				dlg.show(getSupportFragmentManager(), null);
			}
		});
		modifyPasswdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModifyLocalPassDialog dlg = new ModifyLocalPassDialog();
				dlg.setLocalPass(localPasswd);
				dlg.setListener(new ModifyLocalPassDialog.OnPasswordChangedListener() {
					
					@Override
					public void onChanged(String newPassMd5) {
						localPasswd = newPassMd5;
					}
				});
				dlg.show(getSupportFragmentManager(), null);
			}
		});
	}
}
