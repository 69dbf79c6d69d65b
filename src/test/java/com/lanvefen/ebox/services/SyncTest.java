/*
 * Exercises the backup service end to end: uploading unsent rows and photos, downloading numbered
 * data versions into an emptied device, a zip backup and restore, and when a sync may start at
 * all. setUp points the sync and API hosts at a fresh local server, logs in, creates the image
 * folders and turns Wi-Fi on. Tests press buttons on DataSyncActivity or BackupActivity;
 * Robolectric only records the services those presses start, so runStartedService takes the queued
 * intent and runs BackupService with it. Progress is read from toasts, the static BackupService
 * flags, each row's commited column and the server's request log.
 */
package com.lanvefen.ebox.services;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.EboxTestCase;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.activities.BackupActivity;
import com.lanvefen.ebox.activities.DataSyncActivity;
import com.lanvefen.ebox.activities.DataSyncProgressActivity;
import com.lanvefen.ebox.activities.SelectBrandActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.good.GoodAddActivity;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.ImageDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import standin.EboxStandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncTest extends EboxTestCase {
    private EboxStandInServer server;
    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        server = new EboxStandInServer();
        // Sync requests and ordinary API calls use separate host fields, so both are redirected.
        Cnt.SYNC_API_HOST = server.url();
        Cnt.API_HOST = server.url();
        app = EboxApplication.getInstance();
        db = EboxApplication.getInstance().getDatabase();
        // Every test but the logged-out one needs a user; that test clears the preferences again
        // itself.
        logIn();
        // The storage folders EboxHomeActivity makes on the first run, and Wi-Fi on.
        new File(Cnt.getImageGoodPath()).mkdirs();
        new File(Cnt.getImageBoxPath()).mkdirs();
        wifiOn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the service the app started, as Android would. */
    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // The service is created and given the intent once with start id 1, which runs the command
        // it carries.
        Robolectric.buildService(BackupService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void uploadThenDownloadOnAnEmptiedDeviceBringsEverythingBack() throws Exception {
        // A commited value of 0 marks a row as not yet uploaded; the five rows form one good in
        // one box with one tag and one photo.
        db.execSQL("insert into boxes(uniqid, bname, commited) values(?, ?, 0)", new Object[]{"box-1", "closet"});
        db.execSQL("insert into goods(uniqid, gname, boxuniqid, gprice, ctime, commited) values(?, ?, ?, ?, ?, 0)",
                new Object[]{"good-1", "rice", "box-1", 12.5, 1700000000000L});
        db.execSQL("insert into tags(uniqid, tagname, commited) values(?, ?, 0)", new Object[]{"tag-1", "food"});
        db.execSQL("insert into gtags(uniqid, guniqid, taguniqid, commited) values(?, ?, ?, 0)", new Object[]{"gt-1", "good-1", "tag-1"});
        db.execSQL("insert into imgs(uniqid, imgtype, relateduniqid, commited) values(?, 1, ?, 0)", new Object[]{"img-1", "good-1"});
        // Arbitrary bytes, compared byte for byte after the restore to prove the photo made the
        // round trip.
        byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, -1};
        File photoFile = new File(Cnt.getImageGoodPath(), "img-1.bjpg");
        try (FileOutputStream out = new FileOutputStream(photoFile)) { out.write(photo); }
        // The side file with the .4list suffix sits next to the photo.
        try (FileOutputStream out = new FileOutputStream(photoFile + ".4list")) { out.write(new byte[]{9}); }

        DataSyncActivity screen = Robolectric.setupActivity(DataSyncActivity.class);
        // The click must change the stored setting, not just the checkbox.
        screen.findViewById(R.id.cbSyncAutomatically).performClick();
        assertTrue(AppConfig.getInstance(app).isSyncAutomatically());
        // What the user adds or edits while the upload is on its way is left to send next time.
        server.duringUpload = () -> {
            db.execSQL("insert into goods(uniqid, gname, commited) values(?, ?, 0)", new Object[]{"good-4", "salt"});
            db.execSQL("update boxes set bname='wardrobe', commited=0 where uniqid='box-1'");
        };
        screen.findViewById(R.id.btnBackup).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        runStartedService();
        waitFor(() -> "数据上传完成！".equals(ShadowToast.getTextOfLatestToast()) && !BackupService.isSyncUploading);
        // The sent rows are now commited; only good-4, added during the upload, is still waiting.
        assertEquals("good-4", one("select group_concat(uniqid) from goods where commited=0"));
        // The box renamed during the upload keeps its new name and its 0, so marking the sent rows
        // did not overwrite the later edit.
        assertEquals("wardrobe|0", one("select bname||'|'||commited from boxes where uniqid='box-1'"));
        assertEquals("0", one("select count(*) from imgs where commited=0"));
        // The progress sheet the upload opened cancels the upload.
        DataSyncProgressActivity sheet = Robolectric.buildActivity(DataSyncProgressActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("正在上传数据(1/1)...", ((TextView) sheet.findViewById(R.id.tvProgress)).getText().toString());
        sheet.findViewById(R.id.btnCancelUpdate).performClick();
        // Cancelling reaches the service as a new start request carrying the cancel command.
        assertEquals(BackupService.CMD_CANCEL_UPLOAD_USER_DATA, shadowOf(app).getNextStartedService().getStringExtra(BackupService.EXTRA_CMD));
        // This device made both of its versions, so it downloads only version 1, the server's brand catalogue.
        screen.findViewById(R.id.btnRestore).performClick();
        runStartedService();
        // The wait also needs a queued service, which is the follow-up upload checked below.
        waitFor(() -> "数据更新完成！".equals(ShadowToast.getTextOfLatestToast()) && shadowOf(app).peekNextStartedService() != null);
        // Exactly one data download was asked for.
        assertEquals(1, Collections.frequency(server.requests, "getuserdata"));
        // A download is followed by an upload of what is left.
        assertEquals(BackupService.CMD_UPLOAD_USER_DATA, shadowOf(app).getNextStartedService().getStringExtra(BackupService.EXTRA_CMD));

        // The database is emptied and the app reinstalled, then the user logs in again.
        for (String t : new String[]{"boxes", "goods", "tags", "gtags", "imgs"}) db.execSQL("delete from " + t);
        photoFile.delete();
        // Clearing the preferences resets the stored data version, so the next download starts
        // from version 1.
        freshPrefs();
        logIn();
        // Without this reset the completion toast of the earlier download would still be the
        // latest and the check that no completion is reported would fail.
        ShadowToast.reset();
        screen = Robolectric.setupActivity(DataSyncActivity.class);
        // The server fails to read version 3: versions 1 and 2 are kept, 3 is not, and the update isn't
        // reported done. The sheet stays open after version 2 and closes on the failure.
        server.unreadable.add(3);
        screen.findViewById(R.id.btnRestore).performClick();
        runStartedService();
        // The request log is never cleared, so 4 means the earlier single download plus versions
        // 1, 2 and 3 of this attempt.
        waitFor(() -> Collections.frequency(server.requests, "getuserdata") == 4 && !BackupService.isSyncing);
        idle();
        // The version stays at 2, the last one read before the failure.
        assertEquals(2, AppConfig.getInstance(app).getUserDataVersion());
        assertNotEquals("数据更新完成！", ShadowToast.getTextOfLatestToast());
        // The newest started sheet is the one from the failure; the next one is skipped and the
        // third is the sheet shown after version 2.
        Intent failed = shadowOf(app).getNextStartedActivity(); // started screens come newest first
        shadowOf(app).getNextStartedActivity();
        DataSyncProgressActivity afterTwo = Robolectric.buildActivity(DataSyncProgressActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("正在更新数据(2/3)...", text(afterTwo, R.id.tvProgress));
        assertFalse(afterTwo.isFinishing());
        // The sheet started for the failure finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(DataSyncProgressActivity.class, failed).setup().get().isFinishing());
        server.unreadable.clear();
        // A second try with nothing unreadable goes on to version 3.
        screen.findViewById(R.id.btnRestore).performClick();
        runStartedService();
        waitFor(() -> "数据更新完成！".equals(ShadowToast.getTextOfLatestToast()) && !BackupService.isSyncing);

        // Price and creation time come back exactly, so numbers are not rounded on the way.
        assertEquals("rice|box-1|12.5|1700000000000", one("select gname||'|'||boxuniqid||'|'||gprice||'|'||ctime from goods where uniqid='good-1'"));
        assertEquals("closet", one("select bname from boxes where uniqid='box-1'"));
        assertEquals("food", one("select tagname from tags where uniqid='tag-1'"));
        assertEquals("good-1|tag-1", one("select guniqid||'|'||taguniqid from gtags where uniqid='gt-1'"));
        // A row that came from the server is marked as already sent.
        assertEquals("good-1|1", one("select relateduniqid||'|'||commited from imgs where uniqid='img-1'"));
        assertArrayEquals(photo, Files.readAllBytes(photoFile.toPath()));
        assertEquals("3", String.valueOf(AppConfig.getInstance(app).getUserDataVersion()));
        // The brand picker lists the catalogue under its letters, and the brand picked is kept on the good.
        Activity add = Robolectric.buildActivity(GoodAddActivity.class, new Intent().putExtra("dbaction", 1)).setup().get();
        type(add, R.id.edtGoodName, "phone");
        add.findViewById(R.id.tvBrandName).performClick();
        pick(add, SelectBrandActivity.class, p -> {
            ListView brands = p.findViewById(R.id.lvBrands);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < brands.getAdapter().getCount(); i++) {
                shown.append(((TextView) ((ViewGroup) brands.getAdapter().getView(i, null, brands)).getChildAt(0)).getText()).append(' ');
            }
            // Letter headers are rows of their own, so A, 安踏, H, 海尔, 华为 take positions 0 to 4.
            assertEquals("A 安踏 H 海尔 华为 X 小米 ", shown.toString());
            // Position 4 is therefore 华为.
            brands.getAdapter().getView(4, null, brands).findViewById(R.id.tvBrandName).performClick();
        });
        shadowOf(add).clickMenuItem(R.id.menu_save);
        // Both the brand name and its uniqid brand-3 are saved on the good.
        assertEquals("华为|brand-3", one("select gbrand||'|'||branduniqid from goods where gname='phone'"));
        // ImageDownloader fetches a photo, and gives up on an answer that is not JSON.
        Cnt.IMG_API_HOST = server.url();
        assertTrue(ImageDownloader.downloadImageData(app, 1, "img-1"));
        // The trailing question mark turns whatever the downloader appends into a query string, so
        // the request reaches the upload endpoint, whose answer is not JSON.
        Cnt.IMG_API_HOST = server.url() + Cnt.API_UPLOADFILE + "?";
        assertFalse(ImageDownloader.downloadImageData(app, 1, "img-1"));
    }

    @Test
    public void savingAGoodWithAutomaticSyncStartsTheUpload() {
        // With automatic sync on, a save alone must queue the upload.
        AppConfig.getInstance(app).setSyncAutomatically(true);
        Activity add = Robolectric.buildActivity(GoodAddActivity.class, new Intent().putExtra("dbaction", 1)).setup().get();
        type(add, R.id.edtGoodName, "tea");
        shadowOf(add).clickMenuItem(R.id.menu_save);
        // Only the queued intent is checked; the service is not run here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackupService.class.getName(), started.getComponent().getClassName());
        assertEquals(BackupService.CMD_UPLOAD_USER_DATA, started.getStringExtra(BackupService.EXTRA_CMD));
    }

    @Test
    public void notLoggedInNothingIsSent() throws Exception {
        // Clearing the preferences leaves no logged-in user.
        freshPrefs();
        db.execSQL("insert into goods(uniqid, gname, commited) values(?, ?, 0)", new Object[]{"good-2", "tea"});
        DataSyncActivity screen = Robolectric.setupActivity(DataSyncActivity.class);
        screen.findViewById(R.id.btnBackup).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        screen.findViewById(R.id.btnRestore).performClick();
        // Neither button queued a service and the server saw no request at all.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void zipBackupThenRestoreBringsBackADeletedGood() throws Exception {
        // The good names a fourth photo whose list file must survive the sweep that runs with the
        // backup.
        db.execSQL("insert into goods(uniqid, gname, gimg4) values(?, ?, ?)", new Object[]{"good-3", "hammer", "p4.bjpg"});
        File fourthList = new File(Cnt.getImageGoodPath(), "p4.bjpg" + Cnt.IMGFILE_4LIST_EXT);
        assertTrue(fourthList.createNewFile());
        // An answer that is not JSON (here an error code) says that the info could not be had.
        Cnt.API_GETBACKUPINFO = Cnt.API_UPLOADFILE;
        TextView failed = Robolectric.setupActivity(BackupActivity.class).findViewById(R.id.tvLastBackup);
        // The info is loaded in the background, so the test waits for any text before comparing.
        waitFor(() -> failed.getText().length() > 0);
        assertEquals("获取备份信息失败!", failed.getText().toString());
        // Restored so the next screen gets real backup info.
        Cnt.API_GETBACKUPINFO = "getbackupinfo.php";
        BackupActivity screen = Robolectric.setupActivity(BackupActivity.class);
        TextView info = screen.findViewById(R.id.tvLastBackup);
        waitFor(() -> info.getText().length() > 0);
        assertEquals("您还没有备份过数据!", info.getText().toString());

        screen.findViewById(R.id.btnBackup).performClick();
        // The backup button opens a new BackupActivity, built from the intent it started, which
        // then shows progress.
        ActivityController<BackupActivity> backingScreen = Robolectric.buildActivity(BackupActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        runStartedService();
        TextView progress = backingScreen.get().findViewById(R.id.tvProgress);
        // The flag alone is not enough; the progress text must also report the finished upload.
        waitFor(() -> !BackupService.isBackingUp && progress.getText().toString().startsWith("上传备份文件完成"));
        assertTrue(fourthList.exists()); // the unused-image sweep keeps the fourth photo's list file
        // Turning the device starts no second backup.
        BackupActivity backing = backingScreen.recreate().get();
        // The recreated screen must not queue the service again while a backup is known.
        assertNull(shadowOf(app).getNextStartedService());

        // The good is deleted after the backup so only a restore can bring it back.
        db.execSQL("delete from goods where uniqid='good-3'");
        backing.findViewById(R.id.btnRestore).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        BackupActivity restoring = Robolectric.buildActivity(BackupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        runStartedService();
        TextView restoreProgress = restoring.findViewById(R.id.tvProgress);
        waitFor(() -> !BackupService.isRestoring && "已完成数据恢复。".equals(restoreProgress.getText().toString()));
        assertEquals("hammer", one("select gname from goods where uniqid='good-3'"));

        // A restore whose download fails says so and leaves the data as it is.
        db.execSQL("insert into goods(uniqid, gname) values(?, ?)", new Object[]{"good-4", "saw"});
        // Points downloads at a file the server does not serve.
        Cnt.API_DOWNLOADFILE = "none.php";
        restoring.findViewById(R.id.btnRestore).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        BackupActivity again = Robolectric.buildActivity(BackupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // a failure as fast as the start leaves no restore running
        runStartedService();
        waitFor(() -> !BackupService.isRestoring && "下载文件失败，请重新尝试。".equals(text(again, R.id.tvProgress)));
        // The new good is still there, so the data was left as it was.
        assertEquals("saw", one("select gname from goods where uniqid='good-4'"));
    }
}
