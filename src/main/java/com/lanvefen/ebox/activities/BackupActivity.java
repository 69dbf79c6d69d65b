/*
 * Shows cloud backup information and lets the user start a backup or restore that BackupService
 * carries out. Both buttons relaunch this activity in a cleared new task with a flag extra, and
 * the new instance's onCreate starts the service with a "cmd" of "backup" or "restore". Progress
 * arrives as local broadcasts on the BACKUPACTION filter, and ProgressReceiver copies it into the
 * text and the progress bar. On creation, a background task fetches the last backup's details from
 * the server and fills the info text.
 */
package com.lanvefen.ebox.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.gsonbeans.BackupInfoResBean;
import com.lanvefen.ebox.services.BackupService;

import app.core.HttpUtils;

import java.io.File;
import java.io.IOException;

public class BackupActivity extends BaseActivity {
	/**
	 * Extra key that carries BACKUP_FLAG or RESTORE_FLAG into a relaunched instance; without it,
	 * the activity only shows backup info.
	 */
	private static final String EXTRA_NEW_INTENT_FLAG = "com.lanvefen.ebox.BackupActivity.NewIntent_flag";
	private static final int BACKUP_FLAG = 10;
	private static final int RESTORE_FLAG = 20;
	TextView lastBackupText;
	ProgressBar progressBar;
	android.support.v4.content.LocalBroadcastManager broadcastManager;
	ProgressReceiver progressReceiver;
	TextView progressText;

	/**
	 * The text changes only when a "TEXT" extra is present, so earlier text stays otherwise; a
	 * missing "total" or "progress" extra defaults to 0 and empties the bar.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("TEXT") != null)
				progressText.setText(intent.getStringExtra("TEXT"));
			progressBar.setMax(intent.getIntExtra("total", 0));
			progressBar.setProgress(intent.getIntExtra("progress", 0));
		}
	}

	private void startBackupService() {
		Intent bkIntent = new Intent(this, BackupService.class);
		bkIntent.putExtra("cmd", "backup");
		startService(bkIntent);
	}

	private void startRestoreService() {
		Intent bkIntent = new Intent(this, BackupService.class);
		bkIntent.putExtra("cmd", "restore");
		startService(bkIntent);
	}

	/**
	 * The service is not started here: the relaunch with NEW_TASK and CLEAR_TASK replaces this
	 * instance, and the new one starts the backup from onCreate.
	 */
	public void backupFile(View v) {
		Intent newIntent = new Intent(this, BackupActivity.class);
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		newIntent.putExtra(EXTRA_NEW_INTENT_FLAG, BACKUP_FLAG);
		startActivity(newIntent);
	}

	@Override
	public void onBackPressed() {
		// While the service reports work in progress, the task goes to the background instead of
		// finishing, so this screen and its receiver stay alive to show progress.
		if (BackupService.isBackingUp || BackupService.isRestoring) {
			moveTaskToBack(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup);
		lastBackupText = (TextView) this.findViewById(R.id.tvLastBackup);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressText = (TextView) findViewById(R.id.tvProgress);
		progressText.setText("");
		broadcastManager = LocalBroadcastManager.getInstance(this);
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.lanvefen.ebox.BACKUPACTION");
		broadcastManager.registerReceiver(progressReceiver, intentFilter);
		new BackupInfoTask().execute((String) null);
		// The null check stops a recreated instance, such as one after rotation, from starting the
		// service a second time. Any flag value other than RESTORE_FLAG starts a backup.
		if (savedInstanceState == null && getIntent() != null) {
			if (getIntent().hasExtra(EXTRA_NEW_INTENT_FLAG)) {
				if (getIntent().getIntExtra(EXTRA_NEW_INTENT_FLAG, BACKUP_FLAG) == RESTORE_FLAG)
					startRestoreService();
				else
					startBackupService();
			}
		}
	}

	@Override
	protected void onDestroy() {
		broadcastManager.unregisterReceiver(progressReceiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Refuses with a toast while a restore or backup runs; otherwise it asks for confirmation,
	 * because restoring overwrites local data, and on OK it relaunches with RESTORE_FLAG.
	 */
	public void restoreFile(View v) {
		if (BackupService.isRestoring)
			Toast.makeText(getApplicationContext(), "正在恢复数据……", Toast.LENGTH_LONG)
				.show();
		else if (BackupService.isBackingUp)
			Toast.makeText(getApplicationContext(), "正在备份数据……", Toast.LENGTH_LONG)
				.show();
		else
			new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myAlertDialog))
					.setTitle(R.string.title_hint)
					.setMessage("恢复后本地数据将被覆盖,确定要恢复数据吗?")
					.setNegativeButton(R.string.label_cancel, null)
					.setPositiveButton(R.string.label_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent newIntent = new Intent(
											BackupActivity.this,
											BackupActivity.class);
									newIntent
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									newIntent.putExtra(EXTRA_NEW_INTENT_FLAG,
											RESTORE_FLAG);
									startActivity(newIntent);
								}

							}).show();

	}

	/**
	 * The outcome travels through the result field, not the Long return value, which is always
	 * null: an empty string means no backup, "-999" marks an IOException, and anything else is
	 * parsed as JSON.
	 */
	class BackupInfoTask extends AsyncTask<String, Integer, Long> {
		String result = "";

		@SuppressWarnings("deprecation")
		@Override
		protected Long doInBackground(String... params) {
			try {
				result = HttpUtils.requestString(Cnt.API_HOST + Cnt.API_GETBACKUPINFO
						+ "?userid="
						+ AppConfig.getInstance(BackupActivity.this).getUserId()
						+ "&userpass="
						+ AppConfig.getInstance(BackupActivity.this).getPassword(), "");
			} catch (IOException e) {
				result = "-999";
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// Checks run in order: empty response, failure sentinel, then JSON. A syntax error
			// shows the same failure text, and a null bean shows the no-info text.
			if ("".equals(this.result))
				lastBackupText.setText("您还没有备份过数据!");
			else if ("-999".equals(this.result))
				lastBackupText.setText("获取备份信息失败!");
			else {
				Gson gson = new Gson();
				BackupInfoResBean resBean;
				try {
					resBean = gson.fromJson(
						this.result, BackupInfoResBean.class);
				} catch (JsonSyntaxException e) {
					lastBackupText.setText("获取备份信息失败!");
					return;
				}
				if (resBean != null) {
					String info = "上次备份时间：" + resBean.getCtime();
					info += "\n\n备份文件大小：" + Formatter.formatFileSize(BackupActivity.this, resBean.getFilesize());
					info += "\n\n本地数据版本：" + AppConfig.getInstance(BackupActivity.this).getUserDataVersion();
					// The free-space line is optional: any exception while reading external
					// storage is swallowed, and the text is set without that line.
					try {
						File sd = Environment.getExternalStorageDirectory();
						if (sd != null) {
							long space = sd.getUsableSpace();
							info += "\n\nSd卡剩余空间：" + Formatter.formatFileSize(BackupActivity.this, space);
						}
					} catch (Exception ex) {
						
					}
					lastBackupText.setText(info);
				} else
					lastBackupText.setText("无备份信息！");
			}
		}
	}
}
