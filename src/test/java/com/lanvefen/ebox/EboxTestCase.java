/*
 * A shared Robolectric base that resets static and preference state before each test and offers UI
 * and database helpers. resetStaticState restores Cnt's non-final String statics to the values
 * first seen, wipes the preferences and the AppConfig singleton, and clears the
 * LocalBroadcastManager singleton and BackupService's flags. view, type and text work under either
 * an Activity or a View. dialog, clickDialogButton, popupItem and pick reach UI that Robolectric
 * keeps outside the activity. Most helpers run idle() so work posted to the main looper has run
 * before a test inspects anything.
 */
package com.lanvefen.ebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvefen.ebox.box.AddBoxActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.services.BackupService;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.CodeDateUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test class extends this. Robolectric keeps static fields across the test classes that share a sandbox,
 * so each test starts from the state a fresh process has; below are the helpers several tests use.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EboxTestCase {
    /**
     * Maps each of Cnt's non-final static String fields to its initial value; shared by every test
     * in the sandbox.
     */
    private static Map<Field, Object> cntDefaults;

    @Before
    public void resetStaticState() throws Exception {
        // Captured only once, in the first test, so later tests restore the values from before any
        // test changed them.
        if (cntDefaults == null) {
            cntDefaults = new HashMap<>();
            for (Field f : Cnt.class.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == String.class) cntDefaults.put(f, f.get(null));
            }
        }
        for (Map.Entry<Field, Object> e : cntDefaults.entrySet()) e.getKey().set(null, e.getValue());
        freshPrefs();
        // Clearing the singleton makes the next getInstance build a new manager, dropping
        // receivers registered by earlier tests. This relies on the library's private field being
        // named mInstance.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        BackupService.isSyncUploading = false;
        BackupService.isSyncing = false;
        BackupService.isBackingUp = false;
        BackupService.isRestoring = false;
    }

    /**
     * Uses reflection with setAccessible so private statics can be set. A wrong name throws
     * NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A new process reads this test's preferences, as on a fresh install. */
    public static void freshPrefs() throws Exception {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the wipe is done before the next
        // read.
        RuntimeEnvironment.getApplication().getSharedPreferences(Cnt.CFG_FILE, 0).edit().clear().commit();
        // AppConfig caches its instance, so it is dropped to make the next getInstance read the
        // wiped file.
        setStatic(AppConfig.class, "instance", null);
    }

    /** The preferences LoginDialog leaves after a successful login. */
    public static void logIn() {
        // Stores user id "7", a user name and the MD5 hex of the password, not the password
        // itself.
        AppConfig c = AppConfig.getInstance(RuntimeEnvironment.getApplication());
        c.setUserId("7");
        c.setUserName("alice");
        c.setPassword(CodeDateUtils.md5Hex("secret"));
    }

    public static void wifiOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network with the shadow connectivity manager.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void idle() {
        // Runs the tasks queued on the main looper that are due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 30 s, idling the main looper and sleeping 20 ms each round, and fails with
     * "timed out". It suits work finishing on other threads.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    /** The first column of the first row, or null. */
    public static String one(SQLiteDatabase db, String sql, String... args) {
        // Any value comes back as text, e.g. sum(deleted) gives "2"; an empty result gives null.
        Cursor c = db.rawQuery(sql, args);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    public static String one(String sql, String... args) {
        return one(EboxApplication.getInstance().getDatabase(), sql, args);
    }

    /** root is an Activity or a View. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Object root, int id) {
        // The cast is unchecked, so a wrong view type fails with a ClassCastException in the
        // caller.
        return (T) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id));
    }

    public static void type(Object root, int id, String text) {
        ((EditText) view(root, id)).setText(text);
    }

    public static String text(Object root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** Clicks a button of the newest dialog (platform or AppCompat AlertDialog). */
    public static void clickDialogButton(int which) {
        // Both dialog classes expose getButton, taking DialogInterface.BUTTON_* values; idle
        // afterwards runs what the button posted.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        idle();
    }

    /** The newest dialog fragment the activity shows, after the pending transactions ran. */
    public static DialogFragment dialog(FragmentActivity activity) {
        // Runs pending transactions first, since a shown DialogFragment is added through a posted
        // commit. The last DialogFragment in the manager's list wins; null if there is none.
        idle();
        DialogFragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) found = (DialogFragment) f;
        }
        return found;
    }

    /** Runs the screen the activity started for a result, lets choose act on it, and hands its answer back. */
    public static Activity pick(Activity from, Class<? extends Activity> picker, Consumer<Activity> choose) {
        // Consumes the next start-for-result request and checks it targets the expected screen.
        IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(picker.getName(), req.intent.getComponent().getClassName());
        // The picker is built with the same intent, so it sees the caller's extras.
        Activity p = Robolectric.buildActivity(picker, req.intent).setup().get();
        choose.accept(p);
        // Delivers the picker's result code and intent to the caller's onActivityResult.
        shadowOf(from).receiveResult(req.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        return p;
    }

    /** Adds a box through AddBoxActivity and returns its uniqid. */
    public static String addBox(String name, String parent, boolean secure) {
        // The box is found by name afterwards, so names must be unique within a test, or another
        // row could be returned.
        android.content.Intent i = new android.content.Intent().putExtra("dbaction", 1);
        if (parent != null) i.putExtra("parent_box_uniq_id", parent);
        Activity a = Robolectric.buildActivity(AddBoxActivity.class, i).setup().get();
        type(a, R.id.edtBoxName, name);
        ((CheckBox) a.findViewById(R.id.chkSecurity)).setChecked(secure);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        // A save that was refused would leave a different result code and fail here.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return one("select uniqid from boxes where bname=?", name);
    }

    public static AppCompatActivity host(Fragment f) {
        // A bare host activity; commitNow attaches the fragment synchronously, and idle then runs
        // the loads it posted.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return a;
    }

    /** Clicks the item with this id in the newest popup menu. */
    public static void popupItem(int itemId) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a wrapper whose first child is the
        // list.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on item id rather than position, and clicks every item that matches.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) list.performItemClick(null, i, 0);
        }
        idle();
    }

    /** Long-presses the anchor and clicks the item with this id in its popup menu. */
    public static void popup(View anchor, int itemId) {
        // The long click opens the popup menu that popupItem then searches.
        anchor.performLongClick();
        popupItem(itemId);
    }
}
