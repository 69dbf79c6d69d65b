/*
 * Shows the progress of a BackupService upload or download and lets the user cancel it. Each
 * incoming intent, the launching one and any later one delivered through onNewIntent, carries the
 * sync type and counts. applyIntent writes those into the bar, the label and the cancel button
 * text, and closes the screen once the final step is reported. The cancel listener reads the
 * syncType stored by the latest applyIntent to choose which cancel call to make.
 */
package com.lanvefen.ebox.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.services.BackupService;

public class DataSyncProgressActivity extends BaseActivity {
	private ProgressBar progressBar = null;
	private TextView progressText = null;
	private Button cancelButton = null;
	private int syncType;

	/**
	 * The button is disabled after one press so a second cancel request cannot be sent. A later
	 * intent resets its label but never re-enables it.
	 */
	View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cancelButton.setText("正在取消...");
			cancelButton.setEnabled(false);
			if (syncType == BackupService.SYNC_TYPE_DOWNLOAD)
				BackupService.cancelDownload(DataSyncProgressActivity.this);
			else
				BackupService.cancelUpload(DataSyncProgressActivity.this);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_data_sync_progress);
		
		if(getActionBar()!=null)
			getActionBar().hide();


		bindViews();
		bindListeners();
		applyIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		applyIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed, so in this code the screen closes only when applyIntent calls finish.
		return; // Disable Back key
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(cancelListener);
	}

	private void bindViews() {
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar2);
		this.progressText = (TextView) findViewById(R.id.tvProgress);
		this.cancelButton = (Button) findViewById(R.id.btnCancelUpdate);
	}

	private void applyIntent(Intent intent) {
		int progress, totallength, sub_progress;
		// A missing sync_type counts as a download.
		this.syncType = intent.getIntExtra("sync_type", BackupService.SYNC_TYPE_DOWNLOAD);

		progress = intent.getIntExtra("sync_progress", 0);
		totallength = intent.getIntExtra("sync_totallength", 0);
		sub_progress = intent.getIntExtra("sync_sub_progress", 0);

		// The max is set before the progress so that the progress is clamped against the new
		// total, not the old one.
		this.progressBar.setMax(totallength);
		this.progressBar.setProgress(progress);

		if (syncType == BackupService.SYNC_TYPE_DOWNLOAD) {
			cancelButton.setText("取消更新");
			progressText.setText(String.format("正在更新数据(%d/%d)...", progress,
					totallength));
		} else {
			cancelButton.setText("取消上传");
			progressText.setText(String.format("正在上传数据(%d/%d)...", progress,
					totallength));

		}

		// Closes once the last step reports sub-progress 1. With totallength 10, progress 10 closes
		// it. With totallength 0, any progress of 0 or more closes it.
		if (progress >= totallength && sub_progress == 1) {
			finish();
		}
	}

}
