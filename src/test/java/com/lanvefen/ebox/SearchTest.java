/*
 * Seeds a small set of goods, tags and boxes, then drives the search screen through Robolectric
 * and checks what it lists, opens and shows. The setup rows decide each expected count: "cup"
 * matches one good by name and one by a live tag, and one box by name. It misses a good whose tag
 * link is deleted and a good that is itself deleted. The helpers build the screen with a keyword
 * extra, lay out a grid so its rows exist, and read a text view from one row.
 */
package com.lanvefen.ebox;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvefen.ebox.activities.SearchActivity;
import com.lanvefen.ebox.adapter.GoodListAdapter;
import com.lanvefen.ebox.good.GoodInfoActivity;
import com.lanvefen.ebox.good.GoodListActivity;
import com.lanvefen.ebox.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends EboxTestCase {

    @Before
    public void setUp() {
        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
        db.execSQL("insert into goods(uniqid, gname, gdesc) values('g1', 'tea cup', ''), ('g2', 'mug', 'white'), ('g3', 'rice', ''), ('g4', 'old cup', '')");
        // g4 sits in box b1 but is deleted, so it must neither show as a found good nor count
        // toward that box's goods.
        db.execSQL("update goods set deleted=1, boxuniqid='b1' where uniqid='g4'");
        db.execSQL("insert into tags(uniqid, tagname) values('t1', 'cups')");
        db.execSQL("insert into gtags(uniqid, guniqid, taguniqid, deleted) values('gt1', 'g2', 't1', 0), ('gt2', 'g3', 't1', 1)"); // rice's tag was removed
        db.execSQL("insert into boxes(uniqid, bname, bdesc) values('b1', 'cup box', ''), ('b2', 'shelf', '')");
    }

    /**
     * Builds and runs the screen with the keyword in its intent, then lets queued main-thread work
     * finish before returning.
     */
    private static Activity search(String keyword) {
        Activity a = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra(SearchActivity.SEARCH_KEYWORD_KEY, keyword)).setup().get();
        idle();
        return a;
    }

    private static GridView grid(Activity a, int id) {
        GridView g = (GridView) a.findViewById(id);
        // A grid makes no child views until it is measured and laid out, and getChildAt would
        // return null before then; the tall size leaves room for every row these tests read.
        g.measure(800, 2000);
        g.layout(0, 0, 800, 2000);
        return g;
    }

    private static String text(GridView g, int pos, int id) {
        return ((TextView) g.getChildAt(pos).findViewById(id)).getText().toString();
    }

    @Test
    public void findsGoodsByNameAndTagAndBoxesByName() {
        // Recreating once after setup checks that the search survives a configuration change.
        Activity a = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra(SearchActivity.SEARCH_KEYWORD_KEY, "cup")).setup().recreate().get(); // turned
        idle();
        // A single fragment after recreation shows the old one was not added a second time.
        assertEquals(1, ((FragmentActivity) a).getSupportFragmentManager().getFragments().size());
        assertEquals("搜索结果 - cup", a.getTitle().toString());
        GridView goods = grid(a, R.id.gvSearchGood);
        // Two goods: mug through the live "cups" tag and tea cup by its name, while rice and old
        // cup are left out.
        assertEquals(2, goods.getCount());
        assertEquals("mug", text(goods, 0, R.id.tvGoodName1));
        assertEquals("tea cup", text(goods, 1, R.id.tvGoodName1));
        // tea cup's description is empty, so its row shows the placeholder text instead.
        assertEquals("暂无描述。", text(goods, 1, R.id.tvGoodDesc));
        HashMap<String, Object> row = new HashMap<>(); // a good without a photo, through the five-argument adapter
        row.put("goodname", "mug");
        GoodListAdapter five = new GoodListAdapter(a, Collections.singletonList(row), R.layout.good_list_item,
                new String[]{"goodname"}, new int[]{R.id.tvGoodName1});
        // The adapter must fill in the name from the map even though the row has no photo entry.
        assertEquals("mug", text(five.getView(0, null, goods), R.id.tvGoodName1));
        // Found goods bring the ad once, and its time is kept for the next search.
        assertEquals("广告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(AppConfig.getInstance(a).getSearchAdLastTime() > 0);

        // Position 1 is tea cup, so the opened good must be g1.
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        Intent good = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("g1", good.getStringExtra("good_uniq_id"));

        // Switching to the box tab runs a second query, hence the idle before its grid is read.
        a.findViewById(R.id.rbSearchBox).performClick();
        idle();
        GridView boxes = grid(a, R.id.lvBoxeslist);
        assertEquals(1, boxes.getCount());
        assertEquals("cup box", text(boxes, 0, R.id.tvBoxName));
        assertEquals("0", text(boxes, 0, R.id.tvGoodCount)); // its only good is deleted
        boxes.performItemClick(boxes.getChildAt(0), 0, 0);
        Intent box = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), box.getComponent().getClassName());
        assertEquals("b1", box.getStringExtra("box_uniq_id"));
        assertEquals("cup box", box.getStringExtra("boxname"));
    }

    @Test
    public void noMatchShowsTheNoResultTextAndNoAd() {
        Activity a = search("zzz");
        View alert = a.findViewById(R.id.tvNoGoodAlert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.gvSearchGood).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // a fresh install has never shown it
        assertEquals(0, AppConfig.getInstance(a).getSearchAdLastTime());
        a.findViewById(R.id.tvSearchNameIntb).performClick();
        // The link opens an outside web search with the unmatched keyword as its query.
        assertEquals("https://s.taobao.com/search?q=zzz", shadowOf(a).getNextStartedActivity().getDataString());

        a.findViewById(R.id.rbSearchBox).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNoBoxAlert).getVisibility());
        // With no box found, tapping the no-box text closes the screen.
        a.findViewById(R.id.tvNoBoxAlert).performClick();
        assertTrue(a.isFinishing());
    }
}
