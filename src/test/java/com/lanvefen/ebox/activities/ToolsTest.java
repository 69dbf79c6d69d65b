/*
 * Exercises the tools reached from settings: local backup and restore, and export of boxes and
 * photos into folders on external storage. It also covers the feedback form against a local
 * server, the about screen, the image options and the broadcast receiver that fills or clears test
 * data. External storage is marked mounted before each test, and seeded photo files go through
 * write(), which makes any missing folders first.
 */
package com.lanvefen.ebox.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.EboxTestCase;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.receivers.AutoTestReceiver;
import com.lanvefen.ebox.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.EboxStandInServer;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ToolsTest extends EboxTestCase {

    private final EboxApplication app = EboxApplication.getInstance();
    private final SQLiteDatabase db = app.getDatabase();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void localBackupThenRestoreBringsBackADeletedGood() {
        db.execSQL("insert into goods(uniqid, gname) values(?, ?)", new Object[]{"g1", "rice"});
        LocalBackupActivity activity = Robolectric.setupActivity(LocalBackupActivity.class);
        activity.findViewById(R.id.btnLocalBackup).performClick();
        // The backup is a copy of the database file in the app data folder.
        assertTrue(new File(Cnt.getAppDataPath(activity) + "boxes.sdb").exists());

        // Deleting the row after the backup leaves the restore as the only way g1 can come back.
        db.execSQL("delete from goods where uniqid=?", new Object[]{"g1"});
        activity.findViewById(R.id.btnLocalRestore).performClick();
        // The restore asks twice, and both dialogs must be confirmed.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", one("select count(*) from goods where uniqid='g1'"));
    }

    private static void write(String path, byte[] bytes) throws Exception {
        // Creates missing parent folders so a seeded photo can be written at any depth under the
        // image path.
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), bytes);
    }

    @Test
    public void exportWritesBoxFoldersWithTheGoodsPhotosFromImgs() throws Exception {
        db.execSQL("insert into boxes(uniqid, bname, parentid) values(?, ?, 0)", new Object[]{"b1", "kitchen"});
        // parentid 1 is b1's row id in a fresh table, so drawer sits inside kitchen; attic's
        // parent 9 does not exist.
        db.execSQL("insert into boxes(uniqid, bname, parentid) values(?, ?, 1)", new Object[]{"b2", "drawer"});
        db.execSQL("insert into boxes(uniqid, bname, parentid) values(?, ?, 9)", new Object[]{"b3", "attic"}); // its parent is gone
        // boxid 2 places spoon in drawer.
        db.execSQL("insert into goods(uniqid, gname, boxid) values(?, ?, 2)", new Object[]{"g1", "spoon"});
        db.execSQL("insert into imgs(uniqid, imgtype, relateduniqid) values(?, 2, ?)", new Object[]{"i1", "b1"});
        db.execSQL("insert into imgs(uniqid, imgtype, relateduniqid) values(?, 1, ?)", new Object[]{"i2", "g1"});
        // Box photos sit under boxes and good photos under goods, each named by its imgs uniqid
        // with the .bjpg extension.
        write(Cnt.getImagePath() + "boxes/i1.bjpg", new byte[]{1});
        write(Cnt.getImagePath() + "goods/i2.bjpg", new byte[]{2});

        ExportLocalActivity activity = Robolectric.setupActivity(ExportLocalActivity.class);
        activity.findViewById(R.id.btnStartExport).performClick();
        TextView progress = activity.findViewById(R.id.tvProgress);
        // Export reports through the progress text, so the test polls until that text starts with
        // the completion words.
        waitFor(() -> progress.getText().toString().startsWith("导出完成"));
        String data = Environment.getExternalStorageDirectory().getPath() + "/com.lanvefen.ebox/data/";
        // A box's photo is written as box.jpg inside that box's folder.
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(new File(data + "kitchen/box.jpg").toPath()));
        // A good's photo takes the good's name and lands in its box's folder, nested under the
        // parent box.
        assertArrayEquals(new byte[]{2}, Files.readAllBytes(new File(data + "kitchen/drawer/spoon.jpg").toPath()));
        // A box whose parent is missing is still exported as a top folder.
        assertTrue(new File(data + "attic").isDirectory());
    }

    @Test
    public void feedbackWithABadEmailIsRefusedAndAGoodOneReachesTheServer() throws Exception {
        EboxStandInServer server = new EboxStandInServer();
        // Feedback posts to this host, so the local server records what was sent.
        Cnt.JEOE_UTIL_HOST = server.url();
        try {
            FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
            EditText email = activity.findViewById(R.id.edtFeedbackEmail);
            email.setText("not-an-email");
            ((EditText) activity.findViewById(R.id.edtFeedbackContent)).setText("hello");
            activity.findViewById(R.id.btnSubmit).performClick();
            // The malformed address is refused with a toast before anything is sent.
            assertEquals(activity.getString(R.string.fb_err_invalidemail), ShadowToast.getTextOfLatestToast());

            // Mixed case, a dot, a hyphen and a digit are all accepted.
            email.setText("bob.li-2@Mail.COM");
            activity.findViewById(R.id.btnSubmit).performClick();
            waitFor(activity::isFinishing);
            assertEquals(activity.getString(R.string.fb_info_submitsucc), ShadowToast.getTextOfLatestToast());
            assertEquals(1, server.feedbacks.size());
            assertEquals("bob.li-2@Mail.COM", server.feedbacks.get(0).get("fbemail"));
            assertEquals("hello", server.feedbacks.get(0).get("fbcontent"));
            // The product field carries the app name and the same 1.3.1 version as the about
            // screen.
            assertEquals("储物盒 For Android 1.3.1", server.feedbacks.get(0).get("fbproduct"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("储物盒 1.3.1", ((TextView) activity.findViewById(R.id.tvAppVersion)).getText().toString());
    }

    @Test
    public void imageOptionsPersist() {
        ActivitySettingsImgOpts activity = Robolectric.setupActivity(ActivitySettingsImgOpts.class);
        CheckBox compress = activity.findViewById(R.id.cbCompressImg);
        CheckBox copy = activity.findViewById(R.id.cbCopyImg);
        // Both options start checked on a fresh install.
        assertTrue(compress.isChecked() && copy.isChecked());
        compress.performClick();
        // Unchecking stores 0 as an int; the fallback 1 would show if nothing had been written.
        assertEquals(0, app.getSharedPreferences(Cnt.CFG_FILE, Context.MODE_PRIVATE).getInt(AppConfig.OPT_COMPRESS_IMG_KEY, 1));
        assertEquals(1, app.getSharedPreferences(Cnt.CFG_FILE, Context.MODE_PRIVATE).getInt(AppConfig.OPT_COPY_IMG_KEY, 1));

        // A new screen reads the stored options back.
        activity = Robolectric.setupActivity(ActivitySettingsImgOpts.class);
        assertFalse(((CheckBox) activity.findViewById(R.id.cbCompressImg)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbCopyImg)).isChecked());
    }

    @Test
    public void autoTestReceiverAddsTestDataThenClearsIt() {
        new File(Cnt.getImageBoxPath()).mkdirs();
        new File(Cnt.getImageGoodPath()).mkdirs();
        app.sendBroadcast(new Intent(AutoTestReceiver.ACTION_AUTOTEST)
                .putExtra(AutoTestReceiver.KEY_CMD, AutoTestReceiver.CMD_ADD_ALL_DATA).putExtra(AutoTestReceiver.KEY_COUNT, 4));
        idle();
        assertEquals("4", one("select count(*) from boxes where bname like '盒子%'"));
        // Every generated good belongs to a box that exists.
        assertEquals("4", one("select count(*) from goods where gname like '物品%' and boxid in (select id from boxes)"));
        String img = Cnt.getImageGoodPath() + one("select gimg1 from goods");
        // Each good photo also has a list thumbnail file with the extra extension.
        assertTrue(new File(img).exists() && new File(img + Cnt.IMGFILE_4LIST_EXT).exists());

        app.sendBroadcast(new Intent(AutoTestReceiver.ACTION_AUTOTEST)
                .putExtra(AutoTestReceiver.KEY_CMD, AutoTestReceiver.CMD_CLEAR_ALL_DATA));
        idle();
        // Clearing leaves both tables empty.
        assertEquals("0", one("select (select count(*) from boxes) + (select count(*) from goods)"));
        // Clearing also deletes the photo files.
        assertFalse(new File(img).exists());
    }
}
