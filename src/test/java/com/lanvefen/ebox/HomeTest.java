/*
 * Exercises the home activity and its tabs under Robolectric. It covers the dashboard's goods
 * count and newest-goods grid, switching tabs and the buttons that start other screens, state
 * after a recreate, search input, the scan flow with its instruction dialog and camera permission,
 * the first start of a new version, and the user agreement shown on one channel. Each test starts
 * with storage mounted, write permission granted, and run counters that say this is neither the
 * app's nor the version's first run. start() builds the activity and then lets two seconds of
 * main-looper time pass, so that delayed startup work runs before the asserts.
 */
package com.lanvefen.ebox;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvefen.ebox.activities.AboutActivity;
import com.lanvefen.ebox.activities.ExpireInfoActivity;
import com.lanvefen.ebox.activities.HomeBottomButtonsActivity;
import com.lanvefen.ebox.activities.SearchActivity;
import com.lanvefen.ebox.activities.SettingsActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.fragments.HomeFragment;
import com.lanvefen.ebox.good.GoodInfoActivity;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.widget.AdvGridview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (EboxHomeActivity) and the home dashboard (HomeFragment). */
public class HomeTest extends EboxTestCase {

    private final EboxApplication app = EboxApplication.getInstance();
    private final SQLiteDatabase db = app.getDatabase();
    private final SharedPreferences prefs = app.getSharedPreferences(Cnt.CFG_FILE, Context.MODE_PRIVATE);
    /**
     * The run-counter key for version 37, which the tests treat as the current version. The
     * migration test removes it to fake the first start of this version.
     */
    private final String versionKey = String.format(AppConfig.VERSION_RUN_COUNT_FORMAT, 37);

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Not the first run of the app nor of this version, unless a test says so.
        prefs.edit().putInt(AppConfig.APP_RUN_COUNT_KEY, 3).putInt(versionKey, 3).commit();
    }

    @After
    public void tearDown() {
        // channel is a static field, so without this reset the value one test sets would carry
        // over into later tests.
        EboxApplication.channel = AppBuildInfo.FLAVOR;
    }

    private static EboxHomeActivity start() {
        EboxHomeActivity home = Robolectric.setupActivity(EboxHomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    private static boolean tableExists(String name) {
        return one("select name from sqlite_master where type='table' and name=?", name) != null;
    }

    @Test
    public void startShowsTheGoodsCountAndTheNewestGoodsOutsideSecureBoxes() {
        // Box b2 is secure, so its 'ring' is counted but left out of the grid. The deleted g4
        // counts nowhere. That gives a total of 3 with 2 goods in the grid.
        db.execSQL("insert into boxes(id, uniqid, bname, bsecurity) values(1, 'b1', 'closet', 0)");
        db.execSQL("insert into boxes(id, uniqid, bname, bsecurity) values(2, 'b2', 'safe', 1)");
        db.execSQL("insert into goods(uniqid, gname, gbrand, boxid, boxuniqid) values('g1', 'rice', '', 0, 'b1')");
        db.execSQL("insert into goods(uniqid, gname, gbrand, boxid, boxuniqid) values('g2', 'ring', '', 0, 'b2')");
        db.execSQL("insert into goods(uniqid, gname, gbrand, boxid, boxuniqid) values('g3', 'tea', 'Lipton', 0, 'b1')");
        db.execSQL("insert into goods(uniqid, gname, deleted) values('g4', 'old', 1)");

        EboxHomeActivity home = start();
        assertEquals("3", ((TextView) home.findViewById(R.id.tvTotalGoodCount)).getText().toString());
        GridView goods = (GridView) home.findViewById(R.id.gridGoodList);
        assertEquals(2, goods.getAdapter().getCount());
        // The newest good comes first, and its full name puts a non-empty brand before the name.
        assertEquals("Lipton tea", ((Map) goods.getAdapter().getItem(0)).get("good_full_name"));
        assertEquals("rice", ((Map) goods.getAdapter().getItem(1)).get("good_full_name"));
        assertTrue(((AdvGridview) goods).isExpanded()); // all rows show inside the home scroll view

        long tap = System.currentTimeMillis();
        goods.performItemClick(null, 0, 0);
        assertTrue(System.currentTimeMillis() - tap < 1000); // the tap doesn't hold the screen
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("g3", open.getStringExtra("good_uniq_id"));

        // Deleting the closet with its goods in the boxes tab brings the count down.
        home.findViewById(R.id.imgbtnBoxList).performClick();
        idle();
        // Row 0 is the closet. Ticking delete-goods in the dialog removes its two goods too, which
        // leaves only the ring and a count of 1.
        popup(BoxesTest.row(home.findViewById(R.id.rvBoxeslist), 0), R.id.menu_delete_box);
        DialogFragment del = dialog(home);
        ((CheckBox) del.getView().findViewById(R.id.chkDeleteGoods)).setChecked(true);
        del.getView().findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals("1", ((TextView) home.findViewById(R.id.tvTotalGoodCount)).getText().toString());
    }

    /**
     * Only one tab is visible at a time: showing a tab hides the others. The tapped button
     * switches to its pressed drawable while the home button goes back to its normal one.
     */
    @Test
    public void theTabsSwitchAndTheButtonsOpenTheirScreens() {
        EboxHomeActivity home = start();
        Fragment homeTab = home.getSupportFragmentManager().findFragmentByTag("HOMETAG");
        assertTrue(homeTab.isVisible());

        home.findViewById(R.id.imgbtnGoodList).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("GOODLISTTAG").isVisible());
        assertTrue(homeTab.isHidden());
        assertEquals(R.drawable.list_press, shadowOf(((ImageButton) home.findViewById(R.id.imgbtnGoodList)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.home, shadowOf(((ImageButton) home.findViewById(R.id.imgbtnHome)).getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.imgbtnBoxList).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("BOXLISTTAG").isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("GOODLISTTAG").isHidden());

        home.findViewById(R.id.imgbtnHome).performClick();
        idle();
        assertTrue(homeTab.isVisible());

        home.findViewById(R.id.imgbtnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.imgbtnAdd).performClick();
        assertEquals(HomeBottomButtonsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.imgBtnExpireDate).performClick();
        assertEquals(ExpireInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.menuabout);
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back, pressed on the home tab, finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * After switching to the boxes tab and recreating, the restored fragments must not gain a
     * second HomeFragment. The home tab is the one shown, and a tap on boxes still switches tabs
     * normally.
     */
    @Test
    public void aRecreatedHomeShowsItsOneHomeTabOverTheRestoredOthers() {
        org.robolectric.android.controller.ActivityController<EboxHomeActivity> c = Robolectric.buildActivity(EboxHomeActivity.class).setup();
        c.get().findViewById(R.id.imgbtnBoxList).performClick();
        idle();
        c.recreate();
        idle();
        int homes = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) homes++;
        assertEquals(1, homes);
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("BOXLISTTAG").isHidden());
        c.get().findViewById(R.id.imgbtnBoxList).performClick();
        idle();
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("HOMETAG").isHidden());
    }

    @Test
    public void aSearchOpensTheResultsAndABlankOneIsRefused() {
        EboxHomeActivity home = start();
        EditText box = (EditText) home.findViewById(R.id.edtSearchBox);
        // Text made only of spaces counts as blank: a toast shows and no screen is started.
        box.setText("  ");
        home.findViewById(R.id.imgbtnSearch).performClick();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        box.setText("tea");
        // Enter in the search box starts the search just as the button does, passing the keyword
        // under SEARCH_KEYWORD_KEY.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("tea", search.getStringExtra(SearchActivity.SEARCH_KEYWORD_KEY));
    }

    @Test
    public void aScannedCodeThatIsNoSoldLabelIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        EboxHomeActivity home = start();
        // The instruction comes first; its "no more hints" turns it off and opens the scanner.
        home.findViewById(R.id.imgBtnScanBox).performClick();
        idle();
        // The neutral button stores 0 under SHOW_QRCODE_INSTRUCTION_KEY and starts the scanner
        // with request code 1200.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, prefs.getInt(AppConfig.SHOW_QRCODE_INSTRUCTION_KEY, 1));
        assertEquals(1200, shadowOf(home).getNextStartedActivityForResult().requestCode);

        // With the hint turned off, a second tap goes straight to the scanner and no dialog shows.
        ShadowDialog.reset();
        home.findViewById(R.id.imgBtnScanBox).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());

        // A scanned URL that is not a sold-box label is refused with the invalid-code toast, and
        // nothing is opened.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "http://app.example/box?code=1&cc=0"));
        assertEquals(home.getString(R.string.err_invalid_qrcode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScanAsksForTheCameraAndScansOnceGranted() {
        // The instruction is off, so the tap goes straight to the permission request, since the
        // camera is not granted in this test.
        prefs.edit().putInt(AppConfig.SHOW_QRCODE_INSTRUCTION_KEY, 0).commit();
        EboxHomeActivity home = start();
        HomeFragment homeTab = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("HOMETAG");
        home.findViewById(R.id.imgBtnScanBox).performClick();
        idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Denied for good: the system asks no more, so the app's settings are offered.
        homeTab.onRequestPermissionsResult(HomeFragment.REQUEST_CAMERA_PERMISSION,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.permission_camera_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Once the permission is granted, the fragment's result handler starts the scanner with
        // request code 1200.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        homeTab.onRequestPermissionsResult(HomeFragment.REQUEST_CAMERA_PERMISSION,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1200, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void theFirstStartOfANewVersionMigratesAndMakesTheFolders() throws Exception {
        // Removing the version-37 key while keeping a count for version 36 makes this start the
        // first one of the new version. Dropping tblconfig shows that the migration ran, because
        // the table comes back.
        prefs.edit().remove(versionKey).putInt(String.format(AppConfig.VERSION_RUN_COUNT_FORMAT, 36), 5).commit();
        db.execSQL("drop table tblconfig");
        start();
        assertTrue(tableExists("tblconfig"));
        assertEquals(1, prefs.getInt(versionKey, 0));
        // The app-wide count goes up from 3 to 4, while the new version's count starts at 1.
        assertEquals(4, prefs.getInt(AppConfig.APP_RUN_COUNT_KEY, 0));
        assertTrue(new File(Cnt.getImagePath() + "goods/").isDirectory());
        assertTrue(new File(Cnt.getImagePath() + "boxes/").isDirectory());

        // The next start of the same version leaves the database alone.
        db.execSQL("drop table tblconfig");
        start();
        assertFalse(tableExists("tblconfig"));
    }

    @Test
    public void onTheTencentChannelDisagreeingWithTheAgreementClosesTheAppAndAgreeingKeepsItOpen() {
        // On this channel the agreement dialog shows at start, and disagreeing finishes the
        // activity.
        EboxApplication.channel = "tencent";
        EboxHomeActivity home = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDisagree).performClick();
        idle();
        assertTrue(home.isFinishing());

        // Any other channel shows no agreement dialog at all.
        EboxApplication.channel = "xiaomi";
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());

        EboxApplication.channel = "tencent";
        home = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        idle();
        // Agreeing stores true under 'argee_useragreement', and the activity stays open.
        assertTrue(prefs.getBoolean("argee_useragreement", false));
        assertFalse(home.isFinishing());
    }
}
