/*
 * Shows the local data version and the uploaded versions, plus a setting for automatic sync. Its
 * backup and restore buttons hand the work to BackupService's static startUpload and startDownload
 * helpers.
 */
package com.lanvefen.ebox.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.services.BackupService;

public class DataSyncActivity extends BaseActivity {
	private TextView lastBackupText;
	private TextView localVersionText = null;

	/**
	 * A warning dialog must be confirmed first; only its positive button calls startUpload.
	 */
	public void backupFile(View v) {
		new AlertDialog.Builder(this).setTitle("重要提示")
				.setMessage("　　数据备份、恢复逻辑有重大修改。\n\n　　如果您原来有多台设备使用电子收纳专家，请只在数据最全的那台设备上进行首次数据备份操作。在这台设备上备份成功后，把其他设备上的电子收纳删除后再重新安装，然后进行数据恢复。")
				.setPositiveButton("现在备份", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BackupService.startUpload(DataSyncActivity.this, true);
					}
				}).setNegativeButton("先不备份", null).create().show();
	}

	@Override
	public void onBackPressed() {
		// While BackupService reports work in progress, back moves the task to the background
		// instead of finishing this activity.
		if (BackupService.isBackingUp || BackupService.isRestoring) {
			moveTaskToBack(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_sync);
		lastBackupText = (TextView) this.findViewById(R.id.tvLastBackup);
		localVersionText = (TextView) findViewById(R.id.tvLocalVersions);
		lastBackupText.setText("本地数据版本：" + AppConfig.getInstance(this).getUserDataVersion());
		localVersionText.setText("本地上传版本：" + AppConfig.getInstance(this).getCommittedVersions());
		((CheckBox) findViewById(R.id.cbSyncAutomatically)).setChecked(AppConfig.getInstance(this).isSyncAutomatically());
	}

	public void syncAutomaticallyClick(View v) {
		// Runs after the checkbox toggles, so isChecked already holds the new state, which is
		// written straight to AppConfig.
		AppConfig.getInstance(this).setSyncAutomatically(((CheckBox) v).isChecked());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public void restoreFile(View v) {
		// Unlike backup, restore starts the download at once, with no confirmation.
		BackupService.startDownload(this, true);
	}
}
