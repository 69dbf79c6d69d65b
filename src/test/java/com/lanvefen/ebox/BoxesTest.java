package com.lanvefen.ebox;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvefen.ebox.activities.BoxSecurityActivity;
import com.lanvefen.ebox.box.AddBoxActivity;
import com.lanvefen.ebox.box.BoxInfoActivity;
import com.lanvefen.ebox.box.BoxListFragment;
import com.lanvefen.ebox.good.GoodListActivity;
import com.lanvefen.ebox.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lanvefen.ebox.LocalPasswordTest.dialog;
import static com.lanvefen.ebox.LocalPasswordTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoxesTest {

    static String one(String sql, String... args) {
        Cursor c = EboxApplication.getInstance().getDatabase().rawQuery(sql, args);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    /** Adds a box through AddBoxActivity and returns its uniqid. */
    static String addBox(String name, String parent, boolean secure) {
        Intent i = new Intent().putExtra("dbaction", 1);
        if (parent != null) i.putExtra("parent_box_uniq_id", parent);
        Activity a = Robolectric.buildActivity(AddBoxActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.edtBoxName)).setText(name);
        ((CheckBox) a.findViewById(R.id.chkSecurity)).setChecked(secure);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return one("select uniqid from boxes where bname=?", name);
    }

    static AppCompatActivity host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static View row(RecyclerView rv, int pos) {
        rv.measure(800, 2000);
        rv.layout(0, 0, 800, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String name(RecyclerView rv, int pos) {
        return ((TextView) row(rv, pos).findViewById(R.id.tvBoxName)).getText().toString();
    }

    /** Clicks the item with this id in the newest popup menu. */
    static void popup(View anchor, int itemId) {
        anchor.performLongClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((android.view.ViewGroup) content).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) list.performItemClick(null, i, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void treeListsExpandsSortsAndGuardsTheSecureBox() {
        Activity security = Robolectric.setupActivity(BoxSecurityActivity.class);
        security.findViewById(R.id.btnSetPasswd).performClick();
        DialogFragment set = dialog((AppCompatActivity) security);
        fill(set, R.id.edtPasswd, "4321");
        fill(set, R.id.edtConfirmPasswd, "4321");
        set.getView().findViewById(R.id.btnOk).performClick();

        String wardrobe = addBox("wardrobe", null, false);
        String drawer = addBox("drawer", wardrobe, false);
        String attic = addBox("attic", null, true);
        assertEquals("''|0", one("select quote(parentuniqid)||'|'||commited from boxes where uniqid=?", wardrobe));
        assertEquals(wardrobe, one("select parentuniqid from boxes where uniqid=?", drawer));

        BoxListFragment f = new BoxListFragment();
        AppCompatActivity a = host(f);
        RecyclerView rv = a.findViewById(R.id.rvBoxeslist);
        TextView stat = a.findViewById(R.id.tvBoxStat);
        assertEquals("共 2 个盒子", stat.getText().toString());
        assertEquals("attic", name(rv, 0)); // by name
        assertEquals("wardrobe", name(rv, 1));
        row(rv, 1).findViewById(R.id.imgShowChildbox).performClick();
        assertEquals("drawer", name(rv, 2));
        assertEquals("共 3 个盒子", stat.getText().toString());

        AppConfig.getInstance(a).setSortMode(0); // newest first; a REFRESHBOX reloads, keeping the expanded box
        android.support.v4.content.LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.lanvefen.ebox.REFRESHBOX"));
        assertEquals("attic", name(rv, 0));
        assertEquals("wardrobe", name(rv, 1));
        assertEquals("drawer", name(rv, 2));

        row(rv, 2).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(drawer, open.getStringExtra("box_uniq_id"));

        row(rv, 0).performClick(); // the secure box asks first
        assertNull(shadowOf(a).getNextStartedActivity());
        DialogFragment check = dialog(a);
        fill(check, R.id.edtPasswd, "1111");
        check.getView().findViewById(R.id.btnOk).performClick();
        assertEquals("密码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        fill(check, R.id.edtPasswd, "4321");
        check.getView().findViewById(R.id.btnOk).performClick();
        assertEquals(attic, shadowOf(a).getNextStartedActivity().getStringExtra("box_uniq_id"));
    }

    @Test
    public void boxInfoThenDeleteABoxWithoutAndWithItsChildren() {
        String wardrobe = addBox("wardrobe", null, false);
        String drawer = addBox("drawer", wardrobe, false);
        String shelf = addBox("shelf", null, false);
        String bin = addBox("bin", shelf, false);
        EboxApplication.getInstance().getDatabase().execSQL("insert into goods(uniqid, gname, boxuniqid) values('g1', 'socks', ?)", new Object[]{drawer});

        Activity info = Robolectric.buildActivity(BoxInfoActivity.class, new Intent().putExtra("box_uniq_id", drawer)).setup().get();
        assertEquals("wardrobe > drawer", ((TextView) info.findViewById(R.id.tvBoxPath)).getText().toString());
        assertEquals("1", ((TextView) info.findViewById(R.id.tvGoodCount)).getText().toString());
        assertEquals("0", ((TextView) info.findViewById(R.id.tvChildBoxCount)).getText().toString());
        assertEquals("暂无描述。", ((TextView) info.findViewById(R.id.tvBoxDesc)).getText().toString());

        AppCompatActivity a = host(new BoxListFragment());
        RecyclerView rv = a.findViewById(R.id.rvBoxeslist);
        assertEquals("wardrobe", name(rv, 1));
        popup(row(rv, 1), R.id.menu_delete_box);
        DialogFragment del = dialog(a);
        del.getView().findViewById(R.id.btnOk).performClick(); // children stay, moved to the top
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", one("select deleted from boxes where uniqid=?", wardrobe));
        assertEquals("0|", one("select deleted||'|'||parentuniqid from boxes where uniqid=?", drawer));
        assertEquals("drawer", name(rv, 0));
        assertEquals("shelf", name(rv, 1));

        popup(row(rv, 1), R.id.menu_delete_box);
        del = dialog(a);
        ((CheckBox) del.getView().findViewById(R.id.chkDeleteChildren)).setChecked(true);
        ((CheckBox) del.getView().findViewById(R.id.chkDeleteGoods)).setChecked(true);
        del.getView().findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", one("select sum(deleted) from boxes where uniqid in (?, ?)", shelf, bin));
        assertEquals("0", one("select deleted from goods where uniqid='g1'"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
