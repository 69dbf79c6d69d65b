/*
 * Tests of the goods-class screens. Root classes and sub classes are added, renamed, picked and
 * deleted through ClassManagerActivity, GoodClassActivity and the two editors, and the editors are
 * replayed with pick. The test object itself subscribes to EventBus to catch the KeyPair the
 * picker posts. insertClasses seeds one root, one sub class and one classified good in raw SQL, so
 * two of the tests start from a known tree.
 */
package com.lanvefen.ebox;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvefen.ebox.activities.ClassManagerActivity;
import com.lanvefen.ebox.activities.EditRootClassActivity;
import com.lanvefen.ebox.activities.EditSubClassActivity;
import com.lanvefen.ebox.activities.GoodClassActivity;
import com.lanvefen.ebox.model3.KeyPair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassesTest extends EboxTestCase {
    /**
     * The last KeyPair delivered while this test object was registered.
     */
    private KeyPair posted;

    /**
     * EventBus's default posting mode calls this on the posting thread, so posted is already set
     * when the click that posts returns.
     */
    @Subscribe
    public void onClass(KeyPair k) { posted = k; }

    /** Runs the editor the host started, types a name, saves, and hands its result back. */
    private static Intent edit(Activity host, Class<? extends Activity> editor, String name) {
        // Saving must close the editor. The intent returned is the one the editor was started
        // with, which lets callers check the extras the manager sent.
        return pick(host, editor, e -> {
            type(e, R.id.edtClassName, name);
            shadowOf(e).clickMenuItem(R.id.menu_save);
            assertTrue(e.isFinishing());
        }).getIntent();
    }

    /** Long-press menu of the grid's first cell: picks the item at index. */
    private static void firstCellMenu(GridView grid, int index) {
        // A GridView creates no child views until it is measured and laid out, so getChildAt(0)
        // would otherwise be null.
        grid.measure(800, 800);
        grid.layout(0, 0, 800, 800);
        grid.showContextMenuForChild(grid.getChildAt(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    public void addRenameAndDeleteClasses() {
        Activity a = Robolectric.buildActivity(ClassManagerActivity.class).setup().get();
        a.findViewById(R.id.tvAddRootClass).performClick();
        edit(a, EditRootClassActivity.class, "food");
        // A new root class is stored with pntid 0 and deleted 0.
        String root = one("select uniqid from gclasses where clsname='food' and pntid=0 and deleted=0");

        GridView grid = a.findViewById(R.id.gvSubClass);
        // The grid lists the selected root's sub classes plus a trailing "+" cell; a new root has
        // none, so only the "+" cell remains.
        assertEquals(1, grid.getCount()); // only the "+" cell
        grid.performItemClick(null, 0, 0);
        Intent added = edit(a, EditSubClassActivity.class, "rice");
        // The editor's start intent carries the root's uniqid as the parent of the new sub class.
        assertEquals(root, added.getStringExtra("class_parent_uniq_id"));
        assertEquals(root, one("select pntuniqid from gclasses where clsname='rice'"));
        assertEquals(2, grid.getCount());
        // The "+" view from position 1 is passed back as the convertView for position 0, so the
        // adapter must rebind a recycled cell rather than keep the "+" content.
        View plus = grid.getAdapter().getView(1, null, grid);
        assertEquals("rice", ((TextView) grid.getAdapter().getView(0, plus, grid)).getText().toString()); // a recycled "+" cell

        // Rename the sub class through its context menu.
        firstCellMenu(grid, 0); // menu_edit_subclass
        Intent renamed = edit(a, EditSubClassActivity.class, "noodles");
        // The rename editor is started with the current name.
        assertEquals("rice", renamed.getStringExtra("classname"));
        // The root still has exactly one child row, now called noodles, so the rename updated in
        // place; its commited reads 0.
        assertEquals("0|noodles", one("select commited||'|'||clsname from gclasses where pntuniqid=?", root));

        // Delete the root class: its sub classes go with it.
        View label = ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.rvRootClass)).getChildAt(0);
        assertEquals("food", ((TextView) label).getText().toString());
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        label.showContextMenu();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // menu_del_rootclass
        // Lets posted main-thread work run so the delete confirmation is the latest dialog.
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The sum of 2 means the root and its one sub class are both flagged.
        assertEquals("2", one("select sum(deleted) from gclasses"));
        assertEquals(0, ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.rvRootClass)).getAdapter().getItemCount());
        // With no root left, the grid shows nothing, not even the "+" cell.
        assertEquals(0, grid.getCount()); // nor its sub classes and their "+"
    }

    /**
     * r1 is a root (pntid 0, empty pntuniqid) and s1 sits under it. Good g1 points at s1 with
     * classid 2 and commited 1, so a later reset of those fields is visible.
     */
    private static void insertClasses() {
        android.database.sqlite.SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
        db.execSQL("insert into gclasses(uniqid, clsname, pntid, pntuniqid) values('r1', 'food', 0, '')");
        db.execSQL("insert into gclasses(uniqid, clsname, pntid, pntuniqid) values('s1', 'rice', 1, 'r1')");
        db.execSQL("insert into goods(uniqid, gname, classid, classuniqid, commited) values('g1', 'jasmine', 2, 's1', 1)");
    }

    @Test
    public void pickingASubClassReturnsItAndPostsItsKeyPair() {
        insertClasses();
        // Registration wraps only the click, so this test object is not left on the default bus
        // for later tests.
        EventBus.getDefault().register(this);
        Activity a = Robolectric.buildActivity(GoodClassActivity.class).setup().get();
        ((GridView) a.findViewById(R.id.gvSubClass)).performItemClick(null, 0, 0);
        EventBus.getDefault().unregister(this);
        assertEquals("s1", posted.key);
        assertEquals("rice", posted.value);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("s1", shadowOf(a).getResultIntent().getStringExtra("class_uniq_id"));
        assertEquals("rice", shadowOf(a).getResultIntent().getStringExtra("classname"));
    }

    @Test
    public void duplicateNamesAreRefusedAndADeletedSubClassFreesItsGoods() {
        insertClasses();
        // The same dbaction extra serves both editors; the sub-class editor later gets a parent id
        // added to it.
        Intent i = new Intent().putExtra("dbaction", 1);
        Activity root = Robolectric.buildActivity(EditRootClassActivity.class, i).setup().get();
        type(root, R.id.edtClassName, "food");
        shadowOf(root).clickMenuItem(R.id.menu_save);
        // The duplicate root name is refused, so the count stays at 1.
        assertEquals("1", one("select count(*) from gclasses where clsname='food'"));
        Activity e = Robolectric.buildActivity(EditSubClassActivity.class, i.putExtra("class_parent_uniq_id", "r1")).setup().get();
        // Even with padding spaces, the sub-class name is refused. The editor stays open, which is
        // how a refused save shows, since a successful save finishes it.
        type(e, R.id.edtClassName, " rice ");
        shadowOf(e).clickMenuItem(R.id.menu_save);
        assertEquals("1", one("select count(*) from gclasses where clsname='rice'"));
        assertTrue(!e.isFinishing());

        Activity a = Robolectric.buildActivity(ClassManagerActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gvSubClass);
        // Menu index 1 deletes the sub class.
        firstCellMenu(grid, 1); // menu_del_subclass
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The sub class is soft-deleted and marked unsynced (commited 0).
        assertEquals("1|0", one("select deleted||'|'||commited from gclasses where uniqid='s1'"));
        // Its good loses both class references (classid 0, classuniqid empty) and is marked
        // unsynced.
        assertEquals("0||0", one("select classid||'|'||classuniqid||'|'||commited from goods where uniqid='g1'"));
        assertEquals(1, grid.getCount());
        // The editor refused earlier is still open; the same save now succeeds because s1 no
        // longer counts as a live duplicate.
        shadowOf(e).clickMenuItem(R.id.menu_save); // a deleted sub class's name may be used again
        assertEquals("1", one("select count(*) from gclasses where clsname='rice' and deleted=0"));

        // A deleted root's name may be used again, and the new row is the one handed back.
        EboxApplication.getInstance().getDatabase().execSQL("update gclasses set deleted=1 where uniqid='r1'");
        shadowOf(root).clickMenuItem(R.id.menu_save);
        // The result must carry the id of the new live row, not r1's.
        assertEquals(one("select uniqid from gclasses where clsname='food' and deleted=0"),
                shadowOf(root).getResultIntent().getStringExtra("class_uniq_id"));
    }
}
