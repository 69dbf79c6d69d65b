/*
 * Serves as a menu of data tools: each button handler opens another activity (repair, sync, class
 * list, export, cloud zip backup, local backup, tags). Only the sync entry first checks that a
 * user is signed in.
 */
package com.lanvefen.ebox.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.dialogs.LoginDialog;

public class DataManagerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_manager);
	}

	public void onDataRepairClick(View v) {
		Intent intent = new Intent(this, DataRepairActivity.class);
		startActivity(intent);
	}

	// 备份、恢复数据
	public void onbtnBackupClick(View v) {
		// Both the user id and the user name must be non-empty; if either is empty, a sign-in
		// prompt shows instead of the navigation. The login success callback is empty, so after
		// signing in the user taps the button again to reach DataSyncActivity.
		if ("".equals(AppConfig.getInstance(DataManagerActivity.this).getUserId()) ||
				"".equals(AppConfig.getInstance(DataManagerActivity.this).getUserName())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myAlertDialog));
			builder.setTitle(R.string.title_hint)
				.setMessage(R.string.hint_backup_not_signin)
				.setCancelable(false)
				.setPositiveButton(R.string.label_signin, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginDialog loginDlg = new LoginDialog();
						loginDlg.setCallback(new LoginDialog.LoginListener() {
							@Override
							public void onLoginSucceeded() {
							}
						});
						// LoginDialog is shown with the platform fragment manager from
						// getFragmentManager, not the support one.
						loginDlg.show(getFragmentManager(), null);
					}
				})
				.setNegativeButton(R.string.label_cancel, null)
				.create().show();
		} else {
			Intent intent = new Intent(this, DataSyncActivity.class);
			startActivity(intent);
		}
	}

	// 班级管理
	public void onbtnClassManagerClick(View v) {
		Intent intent = new Intent(this, ClassManagerActivity.class);
		startActivity(intent);
	}

	// 导出数据
	public void onbtnExportLocalClick(View v) {
		Intent intent = new Intent(this, ExportLocalActivity.class);
		startActivity(intent);
	}

	// 云端压缩包备份、恢复
	public void onbtnZipBackupClick(View v) {
		Intent intent = new Intent(this, BackupActivity.class);
		startActivity(intent);
	}

	public void onbtnLocalBackupClick(View v) {
		Intent intent = new Intent(this, com.lanvefen.ebox.activities.LocalBackupActivity.class);
		startActivity(intent);
	}

	// 标签管理
	public void onbtnTagManagerClick(View v) {
		Intent intent = new Intent(this, TagManagerActivity.class);
		startActivity(intent);
	}
}
