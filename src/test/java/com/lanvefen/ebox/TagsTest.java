/*
 * Drives the tag manager and the tag picker, checking the tags and gtags tables after each step.
 * live() lists undeleted tag names in name order, and add() types names into the new-tag field and
 * presses add. cell() asks the grid adapter for a fresh check box, so its state comes from the
 * adapter rather than from a reused view. The picker test listens for the local broadcasts the
 * picker sends on each tick change.
 */
package com.lanvefen.ebox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.lanvefen.ebox.activities.SelectTagsActivity;
import com.lanvefen.ebox.activities.TagManagerActivity;
import com.lanvefen.ebox.good.GoodListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TagsTest extends EboxTestCase {

    private static String live() {
        // Names are sorted before group_concat joins them, so the result is stable, such as "blue
        // green red"; with no live tags SQLite returns null.
        return one("select group_concat(tagname, ' ') from (select tagname from tags where deleted=0 order by tagname)");
    }

    private static void add(Activity a, String names) {
        type(a, R.id.edtNewTagName, names);
        a.findViewById(R.id.btnAddNewTag).performClick();
    }

    /** The grid cell's check box, as the adapter builds it. */
    private static CheckBox cell(Activity a, int position) {
        GridView grid = a.findViewById(R.id.gvTagList);
        return (CheckBox) grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void addDeleteAndAddAgain() {
        Activity a = Robolectric.buildActivity(TagManagerActivity.class).setup().recreate().get(); // as after a rotation
        // The full-width comma and the semicolon both separate names, so this one entry adds three
        // tags.
        add(a, "red，blue;green");
        assertEquals("blue green red", live());
        String blue = one("select uniqid from tags where tagname='blue'");
        // Links blue to good g1, so deleting blue must also retire this link.
        EboxApplication.getInstance().getDatabase().execSQL("insert into gtags(uniqid, guniqid, taguniqid) values('gt', 'g1', ?)", new Object[]{blue});
        EboxApplication.getInstance().getDatabase().execSQL("insert into goods(uniqid, gname) values('g1', 'mug')");

        // The delete menu item turns on selection mode and shows the delete bar.
        shadowOf(a).clickMenuItem(R.id.menuitem_delete);
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.layoutDelete).getVisibility());
        cell(a, 0).performClick(); // blue
        a.findViewById(R.id.btnDelete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("blue", one("select tagname from tags where deleted=1"));
        // Deleting the tag sets the link's deleted flag to 1 and its commited flag to 0, rather
        // than removing the row.
        assertEquals("1|0", one("select deleted||'|'||commited from gtags"));
        // Only green and red are left in the grid.
        assertEquals(2, ((GridView) a.findViewById(R.id.gvTagList)).getCount());
        // Runs async tasks on the calling thread, so the goods list is filled before the next line
        // reads it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RecyclerView goods = host(new GoodListFragment()).findViewById(R.id.rvGoodList);
        assertEquals("", text(BoxesTest.row(goods, 0), R.id.tvTagName)); // the goods list no longer shows it

        // Adding a deleted name again brings back the same row.
        add(a, "blue");
        // The old uniqid comes back with deleted cleared; no new row is made.
        assertEquals(blue, one("select uniqid from tags where tagname='blue' and deleted=0"));
        assertEquals("blue green red", live());
    }

    @Test
    public void pickerBroadcastsEachSelection() {
        EboxApplication.getInstance().getDatabase().execSQL("insert into tags(uniqid, tagname) values('t1', 'old')");
        final List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(EboxApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getCharSequenceExtra("tag.select.tagname") + "=" + intent.getBooleanExtra("tag.selected", false));
            }
        }, new IntentFilter("action.select.tag"));

        // No "tag_array": the picker starts with nothing ticked.
        Activity a = Robolectric.buildActivity(SelectTagsActivity.class).setup().get();
        // old is the only tag so far, so it sits at position 0.
        CheckBox old = cell(a, 0);
        assertTrue(!old.isChecked());
        old.performClick();
        idle();
        old.performClick();
        idle();
        add(a, "new");
        idle();
        // Each click sends the name with its new state, and a tag added inside the picker arrives
        // already ticked.
        assertEquals("[old=true, old=false, new=true]", got.toString());
        assertTrue(cell(a, 0).isChecked()); // "new" sorts first and is ticked

        // A passed name array ticks those tags on open; with "new" now present, "old" sorts to
        // position 1.
        Intent i = new Intent().putExtra("tag_array", new String[]{"old"});
        a = Robolectric.buildActivity(SelectTagsActivity.class, i).setup().get();
        CheckBox ticked = cell(a, 1);
        assertTrue(ticked.isChecked());
        GridView grid = a.findViewById(R.id.gvTagList);
        assertFalse(((CheckBox) grid.getAdapter().getView(0, ticked, grid)).isChecked()); // a recycled row drops its tick
        cell(a, 1).performClick(); // untick "old", then add a tag: "old" stays unticked
        add(a, "x");
        assertFalse(cell(a, 1).isChecked());
    }
}
