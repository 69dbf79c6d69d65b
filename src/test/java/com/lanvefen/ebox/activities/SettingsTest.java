/*
 * Checks the settings screen, the data manager and data repair. A local server is started before
 * each test and stopped after it, and the update check's URL is pointed at it; login state comes
 * from the base test case's logIn. Most tests click a row and read the next started activity from
 * the shadow. The repair test seeds a box tree and follows the repair through its restart of its
 * own screen.
 */
package com.lanvefen.ebox.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.EboxHomeActivity;
import com.lanvefen.ebox.EboxTestCase;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.EboxStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the data manager and data repair. */
public class SettingsTest extends EboxTestCase {

    private final EboxApplication app = EboxApplication.getInstance();
    private final SQLiteDatabase db = app.getDatabase();
    private EboxStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new EboxStandInServer();
        // The update check reads this static URL, so its requests go to the local server.
        Cnt.CHECKUPDATE_HTTPS_URL = server.url() + "checkupdate.php";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void settingsShowTheLoginOrLogoutRowByState() {
        logIn();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        View loginRow = settings.findViewById(R.id.layoutLogin);
        View logoutRow = settings.findViewById(R.id.layoutLogout);
        // When logged in, only the logout row shows.
        assertEquals(View.GONE, loginRow.getVisibility());
        assertEquals(View.VISIBLE, logoutRow.getVisibility());

        logoutRow.performClick();
        idle();
        // Logging out must be confirmed in a dialog, after which the two rows swap.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, loginRow.getVisibility());
        assertEquals(View.GONE, logoutRow.getVisibility());
        SharedPreferences prefs = app.getSharedPreferences(Cnt.CFG_FILE, 0);
        // The "-" defaults differ from "", so "||" proves all three keys were set to empty
        // strings; removed keys would give "-|-|-".
        assertEquals("||", prefs.getString("UserId", "-") + "|" + prefs.getString("UserName", "-") + "|" + prefs.getString("Password", "-"));
    }

    @Test
    public void checkForAnUpdateAnswersLatestThenOffersANewerVersion() throws Exception {
        // The published version matches the 1.3.1 the app reports on its about screen, so the
        // check must answer that it is up to date.
        server.publishRelease(37, "1.3.1", "", new byte[4096]);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.tvCheckUpdate).performClick();
        // The answer comes back later, so the test polls for the toast rather than reading it at
        // once.
        waitFor(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests.contains("checkupdate.php"));

        // A newer version name with notes makes the check offer an upgrade dialog titled with
        // 1.3.2.
        server.publishRelease(38, "1.3.2", "新增扫码", new byte[4096]);
        settings.findViewById(R.id.tvCheckUpdate).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("是否升级到1.3.2版本？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theDataManagerAsksToLogInBeforeSync() {
        DataManagerActivity manager = Robolectric.setupActivity(DataManagerActivity.class);
        manager.findViewById(R.id.tvDataSync).performClick();
        // Without a login, sync shows a dialog with the sign-in hint instead of opening the sync
        // screen.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(manager.getString(R.string.hint_backup_not_signin),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(manager).getNextStartedActivity());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming opens the login dialog, found by its login button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_login) != null);

        logIn();
        manager.findViewById(R.id.tvDataSync).performClick();
        // Once logged in, the same row opens the sync screen directly.
        assertEquals(DataSyncActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks a row and checks which activity class the resulting intent names.
     */
    private static void assertOpens(Activity from, int row, Class<?> screen) {
        from.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsAndDataManagerRowsOpenTheirScreens() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertOpens(settings, R.id.tvDataManager, DataManagerActivity.class);
        assertOpens(settings, R.id.tvBoxSecurity, BoxSecurityActivity.class);
        assertOpens(settings, R.id.tvQrcode, QrcodeSettingsActivity.class);
        assertOpens(settings, R.id.tvImgOptions, ActivitySettingsImgOpts.class);
        assertOpens(settings, R.id.tvFeedback, FeedbackActivity.class);
        assertOpens(settings, R.id.tvAbout, AboutActivity.class);
        assertOpens(settings, R.id.tvUserAgreement, UserAgreementActivity.class);
        assertOpens(settings, R.id.tvPrivacy, PrivacyPolicyActivity.class);
        settings.findViewById(R.id.tvTellFriends).performClick();
        // The share row starts a chooser, which wraps the real share intent in EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Cnt.RECOMMEND_LINK));

        DataManagerActivity manager = Robolectric.setupActivity(DataManagerActivity.class);
        assertOpens(manager, R.id.tvZipBackup, BackupActivity.class);
        assertOpens(manager, R.id.tvLocalBackup, LocalBackupActivity.class);
        assertOpens(manager, R.id.tvExportLocal, ExportLocalActivity.class);
        assertOpens(manager, R.id.tvClassManager, ClassManagerActivity.class);
        assertOpens(manager, R.id.tvTagManager, TagManagerActivity.class);
        assertOpens(manager, R.id.tvDataRepair, DataRepairActivity.class);
    }

    private static String parentOf(String uniqid) {
        // Joins both parent columns with a bar, such as "1|b1", so one comparison checks that they
        // agree.
        return one("select parentid||'|'||parentuniqid from boxes where uniqid=?", uniqid);
    }

    @Test
    public void dataRepairMovesABoxWhoseParentIsGoneToTheTop() {
        // b1 is a top box and b2 its valid child; b3 points at a box that does not exist and b4 at
        // itself.
        db.execSQL("insert into boxes(id, uniqid, bname, parentid, parentuniqid) values(1, 'b1', 'closet', 0, '')");
        db.execSQL("insert into boxes(id, uniqid, bname, parentid, parentuniqid) values(2, 'b2', 'drawer', 1, 'b1')");
        db.execSQL("insert into boxes(id, uniqid, bname, parentid, parentuniqid) values(3, 'b3', 'lost', 9, 'b9')");
        db.execSQL("insert into boxes(id, uniqid, bname, parentid, parentuniqid) values(4, 'b4', 'loop', 4, 'b4')");

        ActivityController<DataRepairActivity> controller = Robolectric.buildActivity(DataRepairActivity.class).setup();
        DataRepairActivity repair = controller.get();
        repair.findViewById(R.id.btnStartRepair).performClick();
        // Starting repair launches this same screen again; the controller delivers that intent to
        // the live activity, and only then are the rows checked.
        Intent again = shadowOf(repair).getNextStartedActivity();
        assertEquals(DataRepairActivity.class.getName(), again.getComponent().getClassName());
        controller.newIntent(again);

        // The valid link is kept, while the missing and self parents are reset to the top: 0 and
        // an empty uniqid.
        assertEquals("1|b1", parentOf("b2"));
        assertEquals("0|", parentOf("b3"));
        assertEquals("0|", parentOf("b4"));
        assertEquals(repair.getString(R.string.data_repair_repair_finish), ShadowToast.getTextOfLatestToast());
        // When done, the screen returns home and finishes.
        assertEquals(EboxHomeActivity.class.getName(), shadowOf(repair).getNextStartedActivity().getComponent().getClassName());
        assertTrue(repair.isFinishing());
    }
}
