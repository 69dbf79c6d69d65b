/*
 * Robolectric tests that drive the box screens and then check rows in the app database. Boxes are
 * created through addBox, which saves each one in AddBoxActivity. The list fragment is hosted in a
 * bare AppCompatActivity, and its RecyclerView rows are read through row, name and names, which
 * force a layout first so view holders exist. The steps inside each test are ordered on purpose:
 * later assertions read the expanded rows and the sort mode that earlier clicks left behind.
 */
package com.lanvefen.ebox;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvefen.ebox.activities.BoxSecurityActivity;
import com.lanvefen.ebox.adapter.BoxListAdapter;
import com.lanvefen.ebox.box.AddBoxActivity;
import com.lanvefen.ebox.box.BoxInfoActivity;
import com.lanvefen.ebox.box.BoxListFragment;
import com.lanvefen.ebox.box.SelectBoxActivity;
import com.lanvefen.ebox.good.GoodAddActivity;
import com.lanvefen.ebox.good.GoodListActivity;
import com.lanvefen.ebox.model.TreeNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BoxesTest extends EboxTestCase {

    /**
     * Measuring and laying out at a fixed 800x2000 makes the RecyclerView bind holders for the
     * positions that fit. Without this, findViewHolderForAdapterPosition returns null and the
     * itemView access throws.
     */
    static View row(RecyclerView rv, int pos) {
        rv.measure(800, 2000);
        rv.layout(0, 0, 800, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Reads the box-name label of the row at pos, laying the list out again first.
     */
    static String name(RecyclerView rv, int pos) {
        return text(row(rv, pos), R.id.tvBoxName);
    }

    /**
     * Joins every row's name in adapter order with single spaces, e.g. "attic wardrobe drawer". An
     * empty adapter gives "".
     */
    private static String names(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) b.append(i == 0 ? "" : " ").append(name(rv, i));
        return b.toString();
    }

    /**
     * A password is set on the security screen first, so the secure box opened later has one to
     * check against.
     */
    @Test
    public void treeListsExpandsSortsAndGuardsTheSecureBox() {
        Activity security = Robolectric.setupActivity(BoxSecurityActivity.class);
        security.findViewById(R.id.btnSetPasswd).performClick();
        DialogFragment set = dialog((AppCompatActivity) security);
        type(set.getView(), R.id.edtPasswd, "4321");
        type(set.getView(), R.id.edtConfirmPasswd, "4321");
        set.getView().findViewById(R.id.btnOk).performClick();

        // Builds a three-level tree: wardrobe > drawer > tray, plus attic, which is top-level and
        // secure.
        String attic = addBox("attic", null, true);
        String wardrobe = addBox("wardrobe", null, false);
        String drawer = addBox("drawer", wardrobe, false);
        addBox("tray", drawer, false);
        // quote() renders an empty string as '' and NULL as NULL, so "''|0" proves a top-level box
        // stores an empty parent id, not NULL, and starts with commited 0.
        assertEquals("''|0", one("select quote(parentuniqid)||'|'||commited from boxes where uniqid=?", wardrobe));
        assertEquals(wardrobe, one("select parentuniqid from boxes where uniqid=?", drawer));

        BoxListFragment f = new BoxListFragment();
        AppCompatActivity a = host(f);
        RecyclerView rv = a.findViewById(R.id.rvBoxeslist);
        TextView stat = a.findViewById(R.id.tvBoxStat);
        // Only top-level rows are listed at first, so the status text counts 2 and drawer and tray
        // stay hidden.
        assertEquals("共 2 个盒子", stat.getText().toString());
        assertEquals("attic wardrobe", names(rv)); // by name on a fresh install
        // Expanding wardrobe (row 1) inserts drawer right after it, and the count follows the
        // visible rows. Tray stays hidden because drawer itself is not expanded.
        row(rv, 1).findViewById(R.id.imgShowChildbox).performClick();
        assertEquals("attic wardrobe drawer", names(rv));
        assertEquals("共 3 个盒子", stat.getText().toString());

        a.findViewById(R.id.tvSortMode).performClick();
        popupItem(R.id.menuitem_boxsort_default); // newest first, keeping the expanded box
        // After the sort change, wardrobe keeps its drawer directly beneath it even though attic
        // was added before wardrobe.
        assertEquals("wardrobe drawer attic", names(rv));
        addBox("basement", null, false); // its REFRESHBOX reloads the list
        idle();
        assertEquals("basement wardrobe drawer attic", names(rv));

        // Row 2 is now drawer; a plain box opens GoodListActivity directly, passing its uniqid as
        // box_uniq_id.
        row(rv, 2).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(drawer, open.getStringExtra("box_uniq_id"));

        row(rv, 3).performClick(); // the secure box asks first
        assertNull(shadowOf(a).getNextStartedActivity());
        DialogFragment check = dialog(a);
        // A wrong password only raises the toast and leaves the same dialog usable, so the right
        // one can be typed into it straight away.
        type(check.getView(), R.id.edtPasswd, "1111");
        check.getView().findViewById(R.id.btnOk).performClick();
        assertEquals("密码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(check.getView(), R.id.edtPasswd, "4321");
        check.getView().findViewById(R.id.btnOk).performClick();
        assertEquals(attic, shadowOf(a).getNextStartedActivity().getStringExtra("box_uniq_id"));

        // Expand the drawer, fold and unfold the wardrobe, then open and close the drawer again:
        // it stays closed when the tree reloads.
        for (int i : new int[]{2, 1, 1, 2, 2}) row(rv, i).findViewById(R.id.imgShowChildbox).performClick();
        // Tray is absent, so drawer ended the toggles closed.
        assertEquals("basement wardrobe drawer attic", names(rv));
        addBox("garage", null, false);
        idle();
        assertEquals("garage basement wardrobe drawer attic", names(rv));
        // The keyword is set on the field directly before the reload; with it, the tree gives way
        // to a flat list of matches.
        f.keyword = "att"; // a search lists the matching boxes only
        f.loadBoxes("");
        assertEquals("attic", names(rv));

        // TreeNode equality goes by uniqid. Two separate nodes with the same id collapse to one
        // HashSet entry, which also needs their hash codes to agree. equals rejects both null and
        // a plain String holding the same id.
        TreeNode n = new TreeNode(), m = new TreeNode();
        n.setUniqId(drawer);
        m.setUniqId(drawer);
        assertFalse(n.equals(null) || n.equals(drawer));
        assertEquals(1, new HashSet<>(Arrays.asList(n, m)).size());
        // The box picker keeps one list when recreated; its adapter shows the stock image for a box without one.
        SelectBoxActivity pick = Robolectric.buildActivity(SelectBoxActivity.class).setup().recreate().get();
        assertEquals(1, pick.getSupportFragmentManager().getFragments().size());
        GridView grid = pick.findViewById(R.id.lvBoxeslist);
        // The cast relies on the grid's items being HashMap rows. getView with a null convertView
        // must inflate box_list_item itself; the call only has to run without throwing.
        new BoxListAdapter(pick, Collections.singletonList((HashMap<String, Object>) grid.getAdapter().getItem(0)),
                R.layout.box_list_item, new String[0], new int[0]).getView(0, null, grid);
    }

    /**
     * Checks the info screen for a child box, then deletes twice: once with no options, and once
     * with both "delete children" and "delete goods" checked.
     */
    @Test
    public void boxInfoThenDeleteABoxWithoutAndWithItsChildren() {
        String wardrobe = addBox("wardrobe", null, false);
        String drawer = addBox("drawer", wardrobe, false);
        String shelf = addBox("shelf", null, false);
        String bin = addBox("bin", shelf, false);
        // Goods are inserted in raw SQL: g1 in drawer, g2 in wardrobe, g3 in shelf and g4 in bin.
        EboxApplication.getInstance().getDatabase().execSQL("insert into goods(uniqid, gname, boxuniqid) values('g1', 'socks', ?), "
                + "('g2', 'coat', ?), ('g3', 'cup', ?), ('g4', 'pen', ?)", new Object[]{drawer, wardrobe, shelf, bin});

        Activity info = Robolectric.buildActivity(BoxInfoActivity.class, new Intent().putExtra("box_uniq_id", drawer)).setup().get();
        // Path, good count, child-box count and description are joined to compare in one go:
        // drawer holds one good (socks), has no child boxes, and its empty description shows the
        // placeholder.
        assertEquals("wardrobe > drawer|1|0|暂无描述。", text(info, R.id.tvBoxPath) + "|" + text(info, R.id.tvGoodCount) + "|"
                + text(info, R.id.tvChildBoxCount) + "|" + text(info, R.id.tvBoxDesc));

        AppCompatActivity a = host(new BoxListFragment());
        RecyclerView rv = a.findViewById(R.id.rvBoxeslist);
        // The top-level rows in name order are shelf then wardrobe, since drawer and bin are
        // children; so row 1 is wardrobe.
        assertEquals("wardrobe", name(rv, 1));
        popup(row(rv, 1), R.id.menu_delete_box);
        DialogFragment del = dialog(a);
        del.getView().findViewById(R.id.btnOk).performClick(); // children and goods stay, moved to the top
        idle();
        // Deleting is a soft delete: the row stays with deleted set to 1.
        assertEquals("1", one("select deleted from boxes where uniqid=?", wardrobe));
        // Drawer and good g2 lose their parent (empty, not NULL, or the concatenation would be
        // NULL) and stay undeleted, which lifts them to the top level.
        assertEquals("0|", one("select deleted||'|'||parentuniqid from boxes where uniqid=?", drawer));
        assertEquals("0|", one("select deleted||'|'||boxuniqid from goods where uniqid='g2'"));
        // Drawer is now top-level and sorts before shelf.
        assertEquals("drawer shelf", name(rv, 0) + " " + name(rv, 1));

        // Row 1 is now shelf, whose child bin and goods g3 and g4 go with it this time.
        popup(row(rv, 1), R.id.menu_delete_box);
        del = dialog(a);
        ((CheckBox) del.getView().findViewById(R.id.chkDeleteChildren)).setChecked(true);
        ((CheckBox) del.getView().findViewById(R.id.chkDeleteGoods)).setChecked(true);
        del.getView().findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals("2", one("select sum(deleted) from boxes where uniqid in (?, ?)", shelf, bin));
        // Ordering by uniqid gives g1, g3, g4. Drawer's socks (g1) are untouched, while shelf's
        // and bin's goods are flagged.
        assertEquals("0|1|1", one("select group_concat(deleted, '|') from (select deleted from goods where uniqid in ('g1', 'g3', 'g4') order by uniqid)"));
        // Only drawer remains listed.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /**
     * GoodListActivity for wardrobe shows its child boxes in a grid. Its option menu starts other
     * screens for wardrobe, and a child's context menu edits or deletes that child.
     */
    @Test
    public void aBoxScreenListsItsChildBoxWhoseMenusAddAndEdit() {
        String wardrobe = addBox("wardrobe", null, false);
        String drawer = addBox("drawer", wardrobe, false);
        Activity screen = Robolectric.buildActivity(GoodListActivity.class, new Intent().putExtra("box_uniq_id", wardrobe)).setup().get();
        RecyclerView boxes = screen.findViewById(R.id.gridBoxList);
        assertEquals("drawer", name(boxes, 0));

        shadowOf(screen).clickMenuItem(R.id.mItemAddGood);
        Intent i = shadowOf(screen).getNextStartedActivity();
        // Class name and extra are concatenated to check both at once. Adding a box passes the id
        // as parent_box_uniq_id, while the other two screens use box_uniq_id.
        assertEquals(GoodAddActivity.class.getName() + wardrobe, i.getComponent().getClassName() + i.getStringExtra("box_uniq_id"));
        shadowOf(screen).clickMenuItem(R.id.mitemBoxInfo);
        i = shadowOf(screen).getNextStartedActivity();
        assertEquals(BoxInfoActivity.class.getName() + wardrobe, i.getComponent().getClassName() + i.getStringExtra("box_uniq_id"));
        shadowOf(screen).clickMenuItem(R.id.mItemAddBox);
        i = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddBoxActivity.class.getName() + wardrobe, i.getComponent().getClassName() + i.getStringExtra("parent_box_uniq_id"));

        // Robolectric presents the context menu as an alert dialog, so items are chosen by index:
        // 0 is edit and 1 is delete.
        row(boxes, 0).showContextMenu();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // menu_edit_box
        // pick runs the AddBoxActivity that the screen started for a result, then feeds its answer
        // back to the screen.
        pick(screen, AddBoxActivity.class, e -> {
            assertEquals("drawer", text(e, R.id.edtBoxName));
            type(e, R.id.edtBoxName, "top drawer");
            shadowOf(e).clickMenuItem(R.id.menu_save);
        });
        idle();
        // Renaming keeps the box under the same parent.
        assertEquals("top drawer|" + wardrobe, one("select bname||'|'||parentuniqid from boxes where uniqid=?", drawer));
        assertEquals("top drawer", name(boxes, 0));

        row(boxes, 0).showContextMenu();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // menu_delete_box
        dialog((AppCompatActivity) screen).getView().findViewById(R.id.btnOk).performClick();
        idle();
        // Once the only child is gone, the title's count reads 0 and the whole child-box container
        // is GONE.
        assertEquals("子盒子(0)|" + View.GONE, text(screen, R.id.tvChildBoxTitle) + "|" + screen.findViewById(R.id.layoutBoxContainer).getVisibility());
    }
}
