package com.lanvefen.ebox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.GridView;

import com.lanvefen.ebox.activities.SelectTagsActivity;
import com.lanvefen.ebox.activities.TagManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TagsTest extends EboxTestCase {

    private static String live() {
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
        Activity a = Robolectric.buildActivity(TagManagerActivity.class).setup().get();
        add(a, "red，blue;green");
        assertEquals("blue green red", live());
        String blue = one("select uniqid from tags where tagname='blue'");
        EboxApplication.getInstance().getDatabase().execSQL("insert into gtags(uniqid, guniqid, taguniqid) values('gt', 'g1', ?)", new Object[]{blue});

        shadowOf(a).clickMenuItem(R.id.menuitem_delete);
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.layoutDelete).getVisibility());
        cell(a, 0).performClick(); // blue
        a.findViewById(R.id.btnDelete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("blue", one("select tagname from tags where deleted=1"));
        assertEquals("1|0", one("select deleted||'|'||commited from gtags"));
        assertEquals(2, ((GridView) a.findViewById(R.id.gvTagList)).getCount());

        // Adding a deleted name again brings back the same row.
        add(a, "blue");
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
        CheckBox old = cell(a, 0);
        assertTrue(!old.isChecked());
        old.performClick();
        idle();
        old.performClick();
        idle();
        add(a, "new");
        idle();
        assertEquals("[old=true, old=false, new=true]", got.toString());
        assertTrue(cell(a, 0).isChecked()); // "new" sorts first and is ticked

        Intent i = new Intent().putExtra("tag_array", new String[]{"old"});
        a = Robolectric.buildActivity(SelectTagsActivity.class, i).setup().get();
        assertTrue(cell(a, 1).isChecked());
    }
}
