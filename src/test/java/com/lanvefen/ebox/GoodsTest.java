/*
 * Drives the goods screens end to end under Robolectric. One test adds a good through the add
 * screen with its class, brand, tag and photo pickers, then checks the stored row, both list
 * screens, the info screen, an edit, sharing and deletion. The other selects two goods on a box's
 * list and, in two rounds, sets their class and then moves them to another box. Both build on rows
 * seeded in setUp and read results back with SQL. Loads normally run inline, but the first test
 * briefly queues them to show that a page loaded for a recreated screen is not shown.
 */
package com.lanvefen.ebox;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cunoraz.tagview.TagView;
import com.lanvefen.ebox.activities.GoodClassActivity;
import com.lanvefen.ebox.activities.ImageEditorActivity;
import com.lanvefen.ebox.activities.SelectBrandActivity;
import com.lanvefen.ebox.activities.SelectTagsActivity;
import com.lanvefen.ebox.box.SelectBoxActivity;
import com.lanvefen.ebox.good.GoodAddActivity;
import com.lanvefen.ebox.good.GoodInfoActivity;
import com.lanvefen.ebox.good.GoodListActivity;
import com.lanvefen.ebox.good.GoodListFragment;
import com.lanvefen.ebox.good.GoodQuery;
import com.lanvefen.ebox.model.GoodRecord;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends EboxTestCase {

    /**
     * Runs every AsyncTask on the calling thread, so a load has finished by the next line, and
     * marks external storage as mounted so photo files can be written.
     */
    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
        // Seeds the parent class 'food' with the subclass 's1' 'rice' under it; the class pickers
        // below click subclass position 0 and the asserts expect 's1'. The three tags let the tag
        // picker leave one of them, 'old', unchecked.
        db.execSQL("insert into gclasses(uniqid, clsname, pntid, pntuniqid) values('r1', 'food', 0, ''), ('s1', 'rice', 1, 'r1')");
        db.execSQL("insert into brands(uniqid, bname, bpinyin) values('br1', 'Acme', 'acme')");
        db.execSQL("insert into tags(uniqid, tagname) values('t1', 'red'), ('t2', 'dry'), ('t3', 'old')");
    }

    /**
     * Reads the good name shown at an adapter position. No window lays the RecyclerView out, so it
     * is measured and laid out into an 800x2000 box by hand; without that,
     * findViewHolderForAdapterPosition returns null for an unbound position.
     */
    private static String goodName(RecyclerView rv, int pos) {
        idle(); // a loaded page reaches the list on the main thread
        rv.measure(800, 2000);
        rv.layout(0, 0, 800, 2000);
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tvGoodName1)).getText().toString();
    }

    /**
     * Adds a good with only a name into the given box through the add screen in mode dbaction 1
     * and its save menu. It returns the uniqid looked up by that name, so names passed in should
     * differ within a test.
     */
    static String addGood(String name, String box) {
        Activity add = Robolectric.buildActivity(GoodAddActivity.class,
                new Intent().putExtra("dbaction", 1).putExtra("box_uniq_id", box)).setup().get();
        type(add, R.id.edtGoodName, name);
        shadowOf(add).clickMenuItem(R.id.menu_save);
        return one("select uniqid from goods where gname=?", name);
    }

    @Test
    public void addAGoodWithPickersAndPhotoShowEditAndDeleteIt() throws Exception {
        String pantry = addBox("pantry", null, false);
        Activity add = Robolectric.buildActivity(GoodAddActivity.class,
                new Intent().putExtra("dbaction", 1).putExtra("box_uniq_id", pantry)).setup().get();
        assertEquals("pantry", text(add, R.id.tvBoxName));
        type(add, R.id.edtGoodName, "jasmine rice");
        type(add, R.id.edtGoodCount, "3");
        type(add, R.id.edtGoodPrice, "9.5");
        add.findViewById(R.id.tvClassName).performClick();
        pick(add, GoodClassActivity.class, p -> ((GridView) p.findViewById(R.id.gvSubClass)).performItemClick(null, 0, 0));
        add.findViewById(R.id.tvBrandName).performClick();
        pick(add, SelectBrandActivity.class, p -> {
            ListView brands = p.findViewById(R.id.lvBrands);
            brands.getAdapter().getView(1, null, brands).findViewById(R.id.tvBrandName).performClick(); // 0 is the "A" header
        });
        add.findViewById(R.id.tvTags).performClick();
        // The tag picker is built from the intent the add screen started, not through pick, so
        // that its checkboxes can be clicked one by one. Every tag except 'old' is checked, which
        // gives the two tags 'dry' and 'red' in the assert below.
        Activity tags = Robolectric.buildActivity(SelectTagsActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        GridView grid = tags.findViewById(R.id.gvTagList);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CheckBox box = grid.getAdapter().getView(i, null, grid).findViewById(R.id.cbTagName);
            if (!"old".contentEquals(box.getText())) box.performClick();
        }
        idle();
        // The tag text joins the checked names with '、'. The class text shows only the subclass,
        // which is why 'food -> ' is prefixed here.
        assertEquals("food -> rice|Acme|dry、red", "food -> " + text(add, R.id.tvClassName) + "|" + text(add, R.id.tvBrandName) + "|" + text(add, R.id.tvTags));

        // With the camera permission already granted, the camera button starts the capture for a
        // result instead of asking for the permission.
        shadowOf(EboxApplication.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        add.findViewById(R.id.btnCamera).performClick();
        IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's path begins with '/external'. Dropping that prefix and prepending the
        // external storage directory gives the file the capture should fill, and the test writes a
        // 1600x1200 JPEG there itself.
        String photo = Environment.getExternalStorageDirectory() + out.getPath().substring("/external".length());
        try (FileOutputStream os = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // RESULT_OK leads on to the image editor. Rotating right and confirming writes the photo
        // back to the same path and also leaves a '.4list' file beside it.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        pick(add, ImageEditorActivity.class, p -> {
            ((ImageEditorActivity) p).rotateRight(null);
            ((ImageEditorActivity) p).onBtnOKClick(null);
        });
        assertTrue(new File(photo + ".4list").exists());
        // The image options, both on by default: the photo is brought down to the screen, and a copy
        // of the camera photo as taken (rotated, 1200x1600) goes to the album.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo, bounds);
        // Rotated, the photo would be 1600 pixels high. The downscale brings it below that and no
        // taller than the display.
        assertTrue(bounds.outHeight < 1600 && bounds.outHeight <= add.getResources().getDisplayMetrics().heightPixels);
        // The album copy sits in the public Pictures folder under the same base name, with '.jpg'
        // in place of '.bjpg'. Its height of 1600 shows it is the rotated photo at full size.
        BitmapFactory.decodeFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new File(photo).getName().replace(".bjpg", ".jpg")).getPath(), bounds);
        assertEquals(1600, bounds.outHeight);
        shadowOf(add).clickMenuItem(R.id.menu_save);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        String good = one("select uniqid from goods where gname='jasmine rice'");
        // The concatenated row checks the box, the subclass, the brand name and its id, the count,
        // the price, and commited 0, meaning not yet uploaded.
        assertEquals(pantry + "|s1|Acme|br1|3|9.5|0", one("select boxuniqid||'|'||classuniqid||'|'||gbrand||'|'||branduniqid||'|'||gcount||'|'||gprice||'|'||commited from goods where uniqid=?", good));
        assertEquals("2", one("select count(*) from gtags where guniqid=? and deleted=0", good));
        // The photo's file name is the uniqid of the good's imgs row of type 1 plus '.bjpg'.
        assertEquals(new File(photo).getName(), one("select uniqid||'.bjpg' from imgs where relateduniqid=? and imgtype=1", good));

        // From here on, loads are collected in this list instead of running, so the screen can be
        // recreated while its first load is still pending.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // The box screen turns before its goods load; the page the old screen asked for is not shown.
        ActivityController<GoodListActivity> screen = Robolectric.buildActivity(GoodListActivity.class,
                new Intent().putExtra("box_uniq_id", pantry)).setup().recreate();
        // Runs every queued load, including the one started by the screen that the recreate
        // discarded.
        for (Runnable r : loads) r.run();
        RecyclerView boxGoods = screen.get().findViewById(R.id.rvGoodList);
        assertEquals(0, boxGoods.getAdapter().getItemCount()); // the list changes on the main thread only
        idle();
        // After the recreate the screen holds a single fragment, so the page shown comes from the
        // restored list and not from a second copy.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertEquals("jasmine rice", goodName(boxGoods, 0));
        // Loads run inline again for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
        // findById takes the good's integer id column, not its uniqid.
        assertEquals("jasmine rice", GoodQuery.findById(db, Integer.parseInt(one("select id from goods where uniqid=?", good))).getGname());
        // A GoodListFragment hosted on its own, with no box given, lists the same good at position
        // 0.
        Activity all = host(new GoodListFragment());
        RecyclerView list = all.findViewById(R.id.rvGoodList);
        assertEquals("jasmine rice", goodName(list, 0));

        Activity info = Robolectric.buildActivity(GoodInfoActivity.class, new Intent().putExtra("good_uniq_id", good)).setup().get();
        assertEquals("3|food -> rice|pantry|Acme", text(info, R.id.tvGoodCount) + "|" + text(info, R.id.tvClassName) + "|"
                + text(info, R.id.tvBoxName) + "|" + text(info, R.id.tvBrandName));
        // There is one chip per live tag: the two that were picked, and not 'old'.
        assertEquals(2, ((TagView) info.findViewById(R.id.tagView)).getChildCount());

        shadowOf(info).clickMenuItem(R.id.menuitem_edit_good);
        // Edit opens the add screen prefilled from the good. Its save returns to the info screen,
        // which shows the new name once the main thread idles.
        pick(info, GoodAddActivity.class, e -> {
            assertEquals("jasmine rice", text(e, R.id.edtGoodName));
            assertEquals(2, text(e, R.id.tvTags).split("、").length);
            type(e, R.id.edtGoodName, "basmati rice");
            // A camera shot the user cancels leaves the good's photo as it was.
            e.findViewById(R.id.btnCamera).performClick();
            shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            shadowOf(e).clickMenuItem(R.id.menu_save);
        });
        idle();
        assertEquals("basmati rice", text(info, R.id.tvGoodName1));
        // Ordering by id descending takes the newest imgs row. The name still matches because the
        // cancelled shot left the good's photo unchanged.
        assertEquals(new File(photo).getName(), one("select uniqid||'.bjpg' from imgs where relateduniqid=? and imgtype=1 order by id desc", good));
        // The list hosted on its own picks up the rename as well.
        assertEquals("basmati rice", goodName(list, 0));
        assertEquals("2", one("select count(*) from gtags where guniqid=? and deleted=0", good));

        shadowOf(info).clickMenuItem(R.id.menuitem_share_good); // the photo goes to the share sheet
        Intent share;
        // Started intents are drained until the ACTION_CHOOSER one is reached, since other starts
        // may come before it.
        do share = shadowOf(info).getNextStartedActivity(); while (!Intent.ACTION_CHOOSER.equals(share.getAction()));
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());

        // Deleting through the row's popup and confirming marks the row deleted with commited 0,
        // so the deletion is still to be uploaded. It also removes both photo files and the list
        // row.
        popup(list.findViewHolderForAdapterPosition(0).itemView, R.id.menu_delete_good);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1|0", one("select deleted||'|'||commited from goods where uniqid=?", good));
        assertFalse(new File(photo).exists());
        assertFalse(new File(photo + ".4list").exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void batchMoveTwoGoodsToAnotherBoxAndSetTheirClass() {
        String pantry = addBox("pantry", null, false);
        // A box inserted directly, with no description, between pantry and cellar. In the
        // newest-first box picker it lands at position 1, after cellar.
        EboxApplication.getInstance().getDatabase().execSQL("insert into boxes(uniqid, bname, bdesc) values('n1', 'synced', null)");
        String cellar = addBox("cellar", null, false);
        // Corn is listed after apples and beans, so positions 0 and 1 below are the two goods that
        // get selected.
        addGood("corn", pantry);
        String a = addGood("apples", pantry);
        String b = addGood("beans", pantry);
        // The pantry's own screen, which reloads its goods again after the list's own reload.
        Activity host = Robolectric.buildActivity(GoodListActivity.class, new Intent().putExtra("box_uniq_id", pantry)).setup().get();
        RecyclerView list = host.findViewById(R.id.rvGoodList);
        // Round 0 sets the class of both selected goods and round 1 moves them to cellar. Each
        // round first marks every good as uploaded, so the check at its end shows that the changed
        // goods went back to commited 0, with corn left out of that check.
        for (int round = 0; round < 2; round++) {
            EboxApplication.getInstance().getDatabase().execSQL("update goods set commited=1"); // as if uploaded
            goodName(list, 0);
            // The popup's 'more' item starts selection with the first row, and the plain click on
            // the second row adds it to the selection.
            popup(list.findViewHolderForAdapterPosition(0).itemView, R.id.menu_more);
            goodName(list, 1);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            if (round == 1) {
                host.findViewById(R.id.btnMoveToBox).performClick();
                pick(host, SelectBoxActivity.class, p -> {
                    GridView boxes = p.findViewById(R.id.lvBoxeslist); // newest first; a synced box may have no description
                    View noDesc = boxes.getAdapter().getView(1, null, boxes);
                    assertEquals("暂无描述。", ((TextView) noDesc.findViewById(R.id.tvBoxDesc)).getText().toString());
                    // Position 0 is cellar, the newest box.
                    boxes.performItemClick(null, 0, 0);
                });
            } else {
                host.findViewById(R.id.btnSetClassMulti).performClick();
                pick(host, GoodClassActivity.class, p -> ((GridView) p.findViewById(R.id.gvSubClass)).performItemClick(null, 0, 0));
            }
            // The bulk action ends selection, which hides the control buttons.
            assertEquals(View.GONE, host.findViewById(R.id.layoutCtrlBtns).getVisibility());
            assertEquals("0", one("select max(commited) from goods where gname<>'corn'")); // both goods go up with the next upload
        }
        assertEquals("corn", goodName(list, 0)); // the two moved out of the pantry; what stays is listed once
        assertEquals(1, list.getAdapter().getItemCount());
        // The count label agrees with the single remaining row.
        assertEquals("共 1 件宝贝", text(host, R.id.tvGoodCount));
        assertEquals(cellar + "|s1", one("select boxuniqid||'|'||classuniqid from goods where uniqid=?", a));
        assertEquals(cellar + "|s1", one("select boxuniqid||'|'||classuniqid from goods where uniqid=?", b));
        // GoodRecord equality goes by uniqid: a record equals neither null nor a plain String. Two
        // records with the same uniqid match inside a HashSet, which also needs their hashCodes to
        // agree.
        GoodRecord r = new GoodRecord(), same = new GoodRecord();
        r.setUniqId(a);
        same.setUniqId(a);
        assertFalse(r.equals(null) || r.equals(a));
        assertTrue(new HashSet<>(Collections.singleton(r)).contains(same));
    }
}
