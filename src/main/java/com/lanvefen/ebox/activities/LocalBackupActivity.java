/*
 * Backs up and restores the app database by copying the file between Cnt.getDbPath and a boxes.sdb
 * file under Cnt.getAppDataPath. Backup copies at once and tells the user which folder to copy
 * elsewhere. Restore needs two confirmations before it overwrites the live database with that
 * file.
 */
package com.lanvefen.ebox.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;

import app.core.FileUtils;

public class LocalBackupActivity extends BaseActivity {

    /**
     * This is the second restore confirmation, reached from the "我已拷贝" button in restoreFile. The
     * copy runs only on its positive button and goes in the reverse direction of backupFile.
     */
    DialogInterface.OnClickListener restoreConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            new AlertDialog.Builder(LocalBackupActivity.this).setTitle("提示")
                    .setMessage("本地数据将会被覆盖，确定进行数据恢复吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FileUtils.copyFile(Cnt.getAppDataPath(LocalBackupActivity.this) + "boxes.sdb", Cnt.getDbPath(LocalBackupActivity.this));
                            Toast.makeText(LocalBackupActivity.this, "数据恢复完成！", Toast.LENGTH_LONG).show();
                        }
                    }).setNegativeButton("取消", null).create().show();

        }
    };

    public void backupFile(View view) {

        // The restore listener reads the same boxes.sdb name, so a backup made here is exactly
        // what restore copies back.
        FileUtils.copyFile(Cnt.getDbPath(this), Cnt.getAppDataPath(this)+"boxes.sdb");
        new AlertDialog.Builder(LocalBackupActivity.this).setTitle("提示")
                .setMessage("数据已拷贝到 " + Cnt.getAppDataPath(LocalBackupActivity.this) + "，请将此目录拷贝到其他地方进行数据备份。")
                .setPositiveButton(R.string.title_ok, null).create().show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_backup);
    }

    public void restoreFile(View view) {
        new AlertDialog.Builder(LocalBackupActivity.this).setTitle("提示")
                .setMessage("请先将要恢复的数据目录拷贝到此路径：" + Cnt.getAppDataPath(LocalBackupActivity.this) + "然后进行数据恢复操作？")
                .setPositiveButton("我已拷贝", restoreConfirmListener)
                .setNegativeButton("还未拷贝", null).create().show();

    }
}
