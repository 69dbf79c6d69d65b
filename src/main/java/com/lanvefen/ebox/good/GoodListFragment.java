/*
 * Shows a paged, scrollable list of goods from the app's SQLite database. The list can be limited
 * to one box, taken from the box_uniq_id argument, and to one class chosen in a picker.
 * LoadGoodsTask queries one page on a background thread and appends it on the main thread.
 * Scrolling to the end starts the next page, while a change of class or sort mode, or a refresh
 * broadcast, calls resetList and then loadGoods. Long-press opens a per-item menu for edit, delete
 * or select mode, where batch buttons delete, move or reclassify the selected goods. Local
 * broadcasts keep this list and box views in step with edits and deletes.
 */
package com.lanvefen.ebox.good;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.activities.GoodClassActivity;
import com.lanvefen.ebox.adapter.GoodRecyclerAdapter;
import com.lanvefen.ebox.box.SelectBoxActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.model3.Marker;
import com.lanvefen.ebox.model.GoodRecord;
import com.lanvefen.ebox.services.BackupService;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.CodeDateUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodListFragment extends Fragment {
    /**
     * Set in onCreateView before initViews, which looks every view up from it.
     */
    public View rootView = null;
    /**
     * Backing list shared with the adapter; it is only changed in place and never reassigned, so
     * the adapter always sees the same instance.
     */
    private List<GoodRecord> goods = new ArrayList<>();
    private RecyclerView goodList = null;
    private TextView goodCountText = null;
    private LinearLayout conditionLayout = null;
    private LinearLayout classConditionLayout = null;

    /**
     * Kept as a field so the scroll listener can read the first visible position and item count.
     */
    private LinearLayoutManager layoutManager;
    private int pageSize = 30;
    private int pageIndex = 0;
    /**
     * Number of rows already fetched for the current filter and sort, used as the SQL offset of
     * the next page; each non-stale query advances it by the rows it returned.
     */
    private int loadOffset = 0;
    /** Counts resetList calls, so a load started before the latest reset can tell it is stale. */
    private int resetCount = 0;
    /**
     * Count shown in tvGoodCount; it rises by each appended page, drops by one per removal, and
     * the scroll listener compares it with the last visible position to decide when to load more.
     */
    private int goodCount = 0;
    /**
     * Reads goods directly; changes to goods are followed by notifyDataSetChanged, except in
     * resetList, which leaves that to the next load.
     */
    private GoodRecyclerAdapter adapter;
    /**
     * Set by the scroll listener before it starts a load and cleared in onPostExecute, so repeated
     * idle events at the end of the list start only one scroll load at a time.
     */
    private boolean isLoading = false;
    public ImageView loadingImage = null;
    /**
     * Empty string means no class filter; set from the class picker result and cleared by tapping
     * the current class text.
     */
    private String classId = "";
    /**
     * Empty means all goods except those in boxes with bsecurity=1; otherwise only this box's
     * goods are listed.
     */
    private String boxId = "";

    private Button deleteButton;
    private Button moveToBoxButton;
    private Button setClassButton;
    private Button cancelButton;
    private LinearLayout controlButtonsLayout;

    private LinearLayout loadingLayout;

    private TextView showClassText;
    private TextView sortModeText;
    private TextView currentClassText;



    /**
     * Request codes ACTIVITYRESULT_CODE_SELECTBOX (move to box) and ACTIVITYRESULT_CODE_SELECTCLASS
     * (set class) are used next to this one; keep all three distinct.
     */
    public static final int CLASS_PICK_REQUEST = 100;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_list, container, false);
        // Views must be looked up before the adapter and listeners are attached to them.
        initViews();
        setupAdapter();
        setupClickListeners();
        // boxId has to be set before the first loadGoods below, since the background query reads
        // it.
        if (getArguments() != null && getArguments().containsKey("box_uniq_id")) {
            boxId = getArguments().getString("box_uniq_id");
        }


        // The same receiver handles all three actions; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("com.lanvefen.ebox.REFRESHGOOD");
        filter.addAction("com.lanvefen.ebox.REFRESHALLGOODS");
        filter.addAction("com.lanvefen.ebox.DELETEGOOD");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
        // First page; the list starts empty with loadOffset at 0.
        loadGoods();


        return rootView;
    }

    /**
     * Binds the adapter to goods and wires tap, scroll-to-end paging and the long-press menu.
     */
    private void setupAdapter() {
        adapter = new GoodRecyclerAdapter(getActivity(), goods);
        goodList.setAdapter(adapter);
        adapter.setItemClickListener(new GoodRecyclerAdapter.OnGoodItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tap opens the detail screen for the record at that adapter position, passing
                // only its uniq id.
                GoodRecord goodRecord = goods.get(position);
                String guniqid = goodRecord.getUniqId();
                Intent intent = new Intent(getActivity(), GoodInfoActivity.class);
                intent.putExtra("good_uniq_id", guniqid);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        });

        goodList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with goodCount 30, 8 children on screen and first visible position 22,
                // 8 + 22 = 30 reaches goodCount, so a load starts once scrolling is idle.
                int childcount = recyclerView.getChildCount();
                int currentitemcount = layoutManager.getItemCount();
                // load the next page once the end of the list is reached and scrolling has stopped
                if (childcount + layoutManager.findFirstVisibleItemPosition() >= goodCount && newState==RecyclerView.SCROLL_STATE_IDLE) {
                    // Without this guard, several idle events at the end of the list could start
                    // overlapping loads that read the same offset.
                    if (!isLoading) {
                        isLoading = true;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        loadGoods();
                    }
                }
            }
        });

        adapter.setLongClickListener(new GoodRecyclerAdapter.OnGoodItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                final PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_goodlist_item, popupMenu.getMenu());
                popupMenu.setGravity(Gravity.CENTER);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Edit and delete both need the record's ids, read from goods at the
                        // position captured when the menu was opened.
                        if (menuItem.getItemId() == R.id.menu_edit_good || menuItem.getItemId() == R.id.menu_delete_good) {
                            GoodRecord goodRecord = goods.get(position);
                            String guniqid = goodRecord.getUniqId();
                            String imageName = goodRecord.getImage();
                            String boxUniqid = goodRecord.getBoxUniqId();
                            if (menuItem.getItemId() == R.id.menu_edit_good) {
                                // editGood also passes the position as the positioninlist extra,
                                // the same extra updateReceiver reads to refresh one row by
                                // position.
                                editGood(guniqid, position);
                            } else if (menuItem.getItemId() == R.id.menu_delete_good) {
                                confirmDeleteGood(position, guniqid, boxUniqid, imageName);
                            }
                        }
                        if (menuItem.getItemId() == R.id.menu_more) {
                            // The batch delete, move and set-class actions act on every loaded
                            // record that is selected, and cancel clears it on all of them.
                            goods.get(position).setSelected(true);
                            adapter.setSelectMode(true);
                            adapter.notifyDataSetChanged();
                            controlButtonsLayout.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });
                popupMenu.show();

            }
        });

    }


    /**
     * Looks up views from rootView and sets their initial visibility: batch buttons, the loading
     * panel and the class condition bar stay hidden until needed.
     */
    public void initViews() {
        goodCountText = (TextView) rootView.findViewById(R.id.tvGoodCount);
        goodCountText.setText("");
        goodList = (RecyclerView) rootView.findViewById(R.id.rvGoodList);
        layoutManager = new LinearLayoutManager(getActivity());
        goodList.setLayoutManager(layoutManager);

        showClassText = (TextView) rootView.findViewById(R.id.tvShowClass);
        sortModeText = (TextView) rootView.findViewById(R.id.tvSortMode);

        // Only an explicit showclass=false hides the class picker entry; with no such argument it
        // stays visible.
        if (getArguments() != null && getArguments().containsKey("showclass") && !getArguments().getBoolean("showclass")) {
            showClassText.setVisibility(View.GONE);
        }

        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        deleteButton = (Button) rootView.findViewById(R.id.btnDelete);
        moveToBoxButton = (Button) rootView.findViewById(R.id.btnMoveToBox);
        setClassButton = (Button) rootView.findViewById(R.id.btnSetClassMulti);

        controlButtonsLayout = (LinearLayout) rootView.findViewById(R.id.layoutCtrlBtns);
        controlButtonsLayout.setVisibility(View.GONE);

        // Pulses the loading image between 50% and 80% of its size around its centre, restarting
        // every 200 ms without end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 0.8f, 0.5f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(200);
        loadingImage = (ImageView) rootView.findViewById(R.id.imgLoading);
        loadingImage.setAnimation(scaleAnimation);
        loadingImage.startAnimation(scaleAnimation);


        loadingLayout = (LinearLayout) rootView.findViewById(R.id.layoutLoading);
        loadingLayout.setVisibility(View.GONE);

        currentClassText = (TextView) rootView.findViewById(R.id.tvCurrClass);
        conditionLayout = (LinearLayout) rootView.findViewById(R.id.layoutCondition);
        classConditionLayout = (LinearLayout) rootView.findViewById(R.id.layoutClassCondition);

        conditionLayout.setVisibility(View.GONE);


    }

    /**
     * Starts one LoadGoodsTask at the current loadOffset; callers that change the filter or sort
     * call resetList first so the query starts from row 0.
     */
    public void loadGoods() {
        new LoadGoodsTask().execute();
    }

    /**
     * Fetches one page of goods for the current box, class and sort mode, then appends it to the
     * list on the main thread.
     */
    class LoadGoodsTask extends AsyncTask<String, Long, Integer> {
        // Filled off the main thread. goods, which the adapter reads, changes on the main thread
        // only.
        private List<GoodRecord> page = new ArrayList<>();
        // A load whose list was reset after it started neither moves loadOffset nor appends.
        private final int startedAtReset = resetCount;

        @Override
        protected void onPreExecute() {
            // Shows the loading panel; onPostExecute hides it once a page is appended.
            loadingLayout.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Uses the application's shared connection, unlike the helpers below that open and
            // close their own.
            SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
            // Sets the locale that the LOCALIZED collation uses when sorting by name.
            db.setLocale(Locale.SIMPLIFIED_CHINESE);

            List<String> selectionArgs = new ArrayList<>();
            String selectClassCondition = "";
            // The class clause is built here but appended after the where clause, and its argument
            // is added first so it lines up with the first placeholder.
            if (!"".equals(classId)) {
                selectClassCondition += " and g.classuniqid=? ";
                selectionArgs.add(String.valueOf(classId));
            }

            // The imgs subquery keeps only the newest row (highest id) per related good, and the
            // join takes it only when its imgtype is 1. alltags joins a good's live tag names with
            // '、'; a good with no tags gets null.
            String sqlStatement = "Select g.*, imgs.uniqid as gimg, alltags.tagname from goods g  left join  (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs  on imgs.relateduniqid=g.uniqid and imgs.imgtype=1 " +
                    "left join (\n" +
                    "select group_concat(tagname, '、') as tagname, uniqid from(\n" +
                    "select g.uniqid,t.tagname from goods g \n" +
                    "left join gtags gt on g.uniqid=gt.guniqid and gt.deleted=0\n" +
                    "left join tags t on t.uniqid=gt.taguniqid\n" +
                    ") group by uniqid) as alltags on alltags.uniqid=g.uniqid" +
                    " where g.deleted=0  ";
            // Example: classId c and boxId b give args [c, b], matching the class placeholder and
            // then the box placeholder in the SQL text.
            if (!"".equals(boxId)) {
                sqlStatement += selectClassCondition;
                sqlStatement += " and g.boxuniqid=? ";
                selectionArgs.add(String.valueOf(boxId));
            } else {
                sqlStatement += selectClassCondition + " and g.boxuniqid not in (select uniqid from boxes where bsecurity=1)";
            }
            // Name sort uses the locale-aware collation; the default sort puts the highest id
            // first.
            sqlStatement += (AppConfig.getInstance(getActivity()).getGoodSortMode() == Cnt.SortMode.BYNAME ? " order by g.gname collate LOCALIZED " : " order by g.id desc ");
            // Example: pageSize 30 and loadOffset 60 fetch rows 61 to 90 of the filtered, sorted
            // result.
            sqlStatement += " limit " + pageSize + " offset " + loadOffset;
            Logger.d((Object) sqlStatement);
            Cursor cursor = db.rawQuery(sqlStatement, selectionArgs.toArray(new String[0]));
            // This holds the same lock as the synchronized resetList, so a reset cannot fall
            // between the check and the add; a stale load leaves the fresh offset at 0.
            synchronized (GoodListFragment.this) {
                if (startedAtReset == resetCount) {
                    loadOffset += cursor.getCount();
                }
            }
            while (cursor.moveToNext()) {
                // Columns are looked up by name on each row; g.* supplies the goods columns, and
                // gimg and tagname come from the two joins.
                String desc = cursor.getString(cursor.getColumnIndex("gdesc"));
                String brand = cursor.getString(cursor.getColumnIndex("gbrand"));
                String name = cursor.getString(cursor.getColumnIndex("gname"));
                GoodRecord record = new GoodRecord();
                record.setId(cursor.getInt(cursor.getColumnIndex("id")));
                record.setUniqId(cursor.getString(cursor.getColumnIndex("uniqid")));
                record.setName(name);
                record.setDescription(desc);
                record.setBrand(brand);
                record.setFullName(CodeDateUtils.appendWithSpace(brand, name));
                record.setBoxUniqId(cursor.getString(cursor.getColumnIndex("boxuniqid")));
                record.setCount(cursor.getInt(cursor.getColumnIndex("gcount")));
                record.setTagNames(cursor.getString(cursor.getColumnIndex("tagname")));
                // The list image name is the uniq id of the chosen image row with .bjpg appended.
                String imgUrl = cursor.getString(cursor.getColumnIndex("gimg")) + ".bjpg";

                if (imgUrl == null) {
                    record.setImage("");
                } else {
                    record.setImage(imgUrl);
                }
                page.add(record);
            }
            cursor.close();

            // onPostExecute reads page rather than this result.
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the main thread after the query. It appends the page, refreshes the count and
            // the list, then clears isLoading so the next scroll can load again. A fragment that
            // has gone meanwhile has no list to show.
            if (!isAdded() || startedAtReset != resetCount) {
                return;
            }
            // Example: a first page of 30 rows makes goodCount 30; a second page of 12 makes it
            // 42.
            goods.addAll(page);
            goodCount += page.size();
            goodCountText.setText(getString(R.string.info_goodlist_all_count, goodCount));
            adapter.notifyDataSetChanged();
            loadingLayout.setVisibility(View.GONE);
            isLoading = false;
            super.onPostExecute(integer);
        }
    }

    /**
     * Queries the first pageSize goods synchronously on the calling thread with its own
     * connection, with no box or class filter, and reads the image name from gimg1. Each row is
     * inserted at the head of goods, so rows A, B, C in query order end up as C, B, A before the
     * existing records. loadOffset is not changed.
     */
    public void loadGoodsSync() {
        String selectClassCondition = "";
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(getActivity()), null);
        db.setLocale(Locale.SIMPLIFIED_CHINESE);
        String sqlStatement = "Select * from goods  where deleted=0 " + selectClassCondition + (AppConfig.getInstance(getActivity()).getGoodSortMode() == Cnt.SortMode.BYNAME ? " order by gname collate LOCALIZED " : " order by id desc ");
        sqlStatement += " limit " + pageSize;
        Cursor cursor = db.rawQuery(sqlStatement, null);
        while (cursor.moveToNext()) {
            String desc = cursor.getString(cursor.getColumnIndex("gdesc"));
            String brand = cursor.getString(cursor.getColumnIndex("gbrand"));
            String name = cursor.getString(cursor.getColumnIndex("gname"));
            GoodRecord record = new GoodRecord();
            record.setId(cursor.getInt(cursor.getColumnIndex("id")));
            record.setUniqId(cursor.getString(cursor.getColumnIndex("uniqid")));
            record.setName(name);
            record.setDescription(desc);
            record.setBrand(brand);
            record.setBoxUniqId(cursor.getString(cursor.getColumnIndex("boxuniqid")));
            record.setCount(cursor.getInt(cursor.getColumnIndex("gcount")));
            record.setFullName(CodeDateUtils.appendWithSpace(brand, name));

            String imgUrl = cursor.getString(cursor.getColumnIndex("gimg1"));
            if (imgUrl == null) {
                record.setImage("");
            } else {
                record.setImage(imgUrl);
            }
            goods.add(0, record);

            goodCount++;
        }
        cursor.close();
        db.close();

        goodCountText.setText(String.format(getResources().getString(R.string.info_goodlist_all_count), goodCount));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations: the EventBus subscription from onCreate and the broadcast
        // receiver from onCreateView.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        super.onDestroy();
        Logger.i("onDestroy");
    }

    /**
     * Returns true when it has used the back press to leave select mode through the cancel
     * button's handler, and false to let the host handle back.
     */
    public boolean handleBackPressed() {
        if (adapter.isSelectMode()) {
            cancelButton.performClick();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky Marker events already posted are delivered to onGoodEvent on the main thread as
        // soon as this registers.
        EventBus.getDefault().register(this);
        Logger.i("onCreate");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled; a cancelled picker leaves the filter and the
        // selection as they were.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case CLASS_PICK_REQUEST:
                    // The new classId must be set before resetList and loadGoods so the fresh
                    // query filters by it.
                    classId = intent.getStringExtra("class_uniq_id");
                    conditionLayout.setVisibility(View.VISIBLE);
                    currentClassText.setText(intent.getStringExtra("classname"));
                    resetList();
                    loadGoods();

                    break;
                // Results from the pickers started by the move and set-class buttons; both act on
                // the records still flagged as selected.
                case Cnt.ACTIVITYRESULT_CODE_SELECTBOX:
                    batchMoveToBox(intent);
                    break;
                case Cnt.ACTIVITYRESULT_CODE_SELECTCLASS:
                    batchSetClass(intent);
                    break;
            }
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        return false;
    }

    /**
     * Clears loaded rows and paging state. It does not notify the adapter; the following load does
     * that. A load already running then is dropped.
     */
    public synchronized void resetList() {
        // Bumping resetCount first marks every running LoadGoodsTask as stale. Example: a task
        // created while the count was 3 sees 4 after a reset and drops its page.
        resetCount++;
        pageIndex = 0;
        loadOffset = 0;
        goodCount = 0;
        goods.clear();
    }

    /**
     * Wires the batch buttons, the class filter text and the sort-mode menu; each filter or sort
     * change resets the list and loads the first page.
     */
    public void setupClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves select mode and clears the selected flag on every loaded record;
                // handleBackPressed and the batch actions reuse it through performClick.
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
                controlButtonsLayout.setVisibility(View.GONE);
                for (int i = 0; i < goods.size(); i++) {
                    GoodRecord goodRecord = goods.get(i);
                    goodRecord.setSelected(false);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_hint).setMessage("确定删除这些宝贝吗？");
                builder.setPositiveButton(R.string.title_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int deleteCount = 0;
                        // Walks from the end so that removing index j does not shift records still
                        // to be visited. Example: with 2 and 5 selected out of 6, index 5 goes
                        // first, then 2, both at their original positions.
                        for (int j = goods.size() - 1; j >= 0; j--) {
                            GoodRecord goodRecord = goods.get(j);
                            if (goodRecord.getSelected()) {
                                deleteCount += 1;
                                goods.remove(j);
                                String guniqid = goodRecord.getUniqId();
                                String imageName = goodRecord.getImage();
                                // Each selected good is marked deleted in the database and its
                                // image files are removed.
                                deleteGoodData(guniqid, imageName);
                                goodCount--;
                                goodCountText.setText(getString(R.string.info_goodlist_all_count, goodCount));
                            }
                        }
                        // The upload starts once after the whole batch, and only when automatic
                        // sync is on.
                        if (AppConfig.getInstance(getActivity()).isSyncAutomatically()) {
                            BackupService.startUpload(getActivity(), false);
                        }

                        // With nothing selected, no broadcast is sent and select mode stays on.
                        if (deleteCount > 0) {
                            // notify that box count is changed
                            Intent intent = new Intent("com.lanvefen.ebox.REFRESHBOX");
                            intent.putExtra("box_uniq_id", "");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            Intent deleteGoodIntent = new Intent("com.lanvefen.ebox.DELETEGOOD");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(deleteGoodIntent);
                            adapter.notifyDataSetChanged();
                            cancelButton.performClick();
                        }

                    }
                });
                builder.setNegativeButton(R.string.title_cancel, null);
                builder.show();
            }
        });

        moveToBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen box comes back through onActivityResult as
                // ACTIVITYRESULT_CODE_SELECTBOX and is applied by batchMoveToBox.
                Intent intent = new Intent(getActivity(), SelectBoxActivity.class);
                startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_SELECTBOX);
            }
        });

        setClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen class comes back as ACTIVITYRESULT_CODE_SELECTCLASS and is applied by
                // batchSetClass.
                Intent intent = new Intent(getActivity(), GoodClassActivity.class);
                startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_SELECTCLASS);
            }
        });

        currentClassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the shown class clears the class filter and reloads from row 0.
                classId = "";
                conditionLayout.setVisibility(View.GONE);
                resetList();
                loadGoods();
            }
        });

        showClassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GoodClassActivity.class);
                // The picker's result arrives with CLASS_PICK_REQUEST and sets the class filter.
                startActivityForResult(intent, CLASS_PICK_REQUEST);
            }
        });

        sortModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PopupMenu popupMenu = new PopupMenu(getActivity(), sortModeText);
                popupMenu.getMenuInflater().inflate(R.menu.menu_box_sortmode, popupMenu.getMenu());
                popupMenu.setGravity(Gravity.CENTER);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Every item except the default item keeps name sort. Example: choosing
                        // the default item gives DEFAULT, while choosing by-name or any other item
                        // gives BYNAME.
                        int sortMode = Cnt.SortMode.BYNAME;
                        if (menuItem.getItemId() != R.id.menuitem_boxsort_byname && menuItem.getItemId() == R.id.menuitem_boxsort_default) {
                            sortMode = Cnt.SortMode.DEFAULT;
                        }

                        // Only a real change is saved and reloaded, so picking the current mode
                        // leaves the loaded pages as they are.
                        if (sortMode != AppConfig.getInstance(getActivity()).getGoodSortMode()) {
                            AppConfig.getInstance(getActivity()).setGoodSortMode(sortMode);
                            resetList();
                            loadGoods();
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Writes the chosen class to every selected good, opening and closing a connection per good,
     * then leaves select mode and reloads the list.
     */
    private void batchSetClass(Intent intent) {
        String classUniqId = intent.getStringExtra("class_uniq_id");
        for (int i = goods.size() - 1; i >= 0; i--) {
            GoodRecord goodRecord = goods.get(i);
            if (goodRecord.getSelected()) {
                String guniqid = goodRecord.getUniqId();
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(getActivity()), null);
                // Each write to goods in this file also sets commited to 0 along with the change.
                db.execSQL("update goods set classuniqid=?, commited=0 where uniqid=?", new String[]{classUniqId, guniqid});
                db.close();
            }
        }
        Toast.makeText(getActivity(), "批量设置分类成功！", Toast.LENGTH_LONG).show();
        // Cancel runs before the reset so the selected flags are cleared; the reload then builds
        // fresh records from the database.
        cancelButton.performClick();
        resetList();
        loadGoods();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoodEvent(Marker data) {

    }

    /**
     * Moves every selected good to the chosen box in the database, then reloads the list.
     */
    private void batchMoveToBox(Intent intent) {
        String boxUniqId = intent.getStringExtra("box_uniq_id");
        for (int i = goods.size() - 1; i >= 0; i--) {
            GoodRecord goodRecord = goods.get(i);
            if (goodRecord.getSelected()) {
                String guniqid = goodRecord.getUniqId();
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(getActivity()), null);
                db.execSQL("update goods set boxuniqid=?, commited=0 where uniqid=?", new String[]{boxUniqId, guniqid});
                db.close();
            }
        }
        Toast.makeText(getActivity(), "批量移动到盒子成功！", Toast.LENGTH_LONG).show();
        cancelButton.performClick();
        resetList();
        loadGoods();
        // The broadcast carries the destination box id and is sent after the reload has been
        // started.
        Intent refreshBoxIntent = new Intent("com.lanvefen.ebox.REFRESHBOX");
        refreshBoxIntent.putExtra("box_uniq_id", boxUniqId);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(refreshBoxIntent);
    }

    /**
     * Finds the loaded record by uniq id and reloads it from the database; an id not in the list
     * is ignored. indexOf matches through GoodRecord.equals against a probe that holds only the
     * uniq id.
     */
    public void refreshGood(String guniqid) {
        GoodRecord g = new GoodRecord();
        g.setUniqId(guniqid);
        int pos = goods.indexOf(g);
        if (pos < 0) {
            return;
        }
        refreshGoodAt(pos);
    }


    /**
     * Re-reads one good with the same joins as the page query and updates the record object in
     * place, so it keeps its position; a position outside goods does nothing.
     */
    public void refreshGoodAt(int pos) {
        if (pos >= 0 && pos < goods.size()) {
            GoodRecord record = goods.get(pos);
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(getActivity()), null);
            Cursor cursor = db.rawQuery("select g.*, imgs.uniqid as gimg, alltags.tagname from goods g " +
                            " left join  (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs  on imgs.relateduniqid=g.uniqid and imgs.imgtype=1 " +
                            "left join (\n" +
                            "select group_concat(tagname, '、') as tagname, uniqid from(\n" +
                            "select g.uniqid,t.tagname from goods g \n" +
                            "left join gtags gt on g.uniqid=gt.guniqid and gt.deleted=0\n" +
                            "left join tags t on t.uniqid=gt.taguniqid\n" +
                            ") group by uniqid) as alltags on alltags.uniqid=g.uniqid" +
                            " where g.uniqid=?",
                    new String[]{record.getUniqId()});

            // Updates the record from each row returned; with no row, the record keeps its old
            // values but the adapter is still notified.
            while (cursor.moveToNext()) {
                String brand = cursor.getString(cursor.getColumnIndex("gbrand"));
                String name = cursor.getString(cursor.getColumnIndex("gname"));
                record.setBrand(brand);
                record.setName(name);
                record.setDescription(cursor.getString(cursor.getColumnIndex("gdesc")));

                // As in the page query, the image name is gimg with .bjpg appended.
                record.setImage(cursor.getString(cursor.getColumnIndex("gimg")) + ".bjpg");
                record.setBoxUniqId(cursor.getString(cursor.getColumnIndex("boxuniqid")));
                record.setCount(cursor.getInt(cursor.getColumnIndex("gcount")));
                record.setFullName(CodeDateUtils.appendWithSpace(brand, name));
                record.setTagNames(cursor.getString(cursor.getColumnIndex("tagname")));
            }
            cursor.close();
            db.close();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Starts the editor from the host activity, so its result goes to the activity's
     * onActivityResult and not to this fragment's.
     */
    private void editGood(String guniqid, int position) {
        Intent intent = new Intent(getActivity(), GoodAddActivity.class);
        intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
        intent.putExtra("good_uniq_id", guniqid);
        intent.putExtra("positioninlist", position);
        getActivity().startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITGOOD);
    }

    /**
     * On confirmation, removes the good from the list, marks it deleted and removes its images,
     * starts an upload if auto sync is on, then broadcasts REFRESHBOX for its box and DELETEGOOD
     * for its id.
     */
    private void confirmDeleteGood(final int position, final String guniqid, final String boxUniqid, final String imageName) {

        AlertDialog.Builder deleteConfirmDialog = new AlertDialog.Builder(getActivity());
        deleteConfirmDialog.setMessage(R.string.alert_confirm_del_good);
        deleteConfirmDialog.setTitle(R.string.title_hint);
        deleteConfirmDialog.setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                goods.remove(position);
                adapter.notifyDataSetChanged();


                deleteGoodData(guniqid, imageName);

                if (AppConfig.getInstance(getActivity()).isSyncAutomatically()) {
                    BackupService.startUpload(getActivity(), false);
                }

                goodCount--;
                goodCountText.setText(getString(R.string.info_goodlist_all_count, goodCount));
                // An empty box id skips the box refresh broadcast.
                if (!"".equals(boxUniqid)) {
                    Intent intent = new Intent("com.lanvefen.ebox.REFRESHBOX");
                    intent.putExtra("box_uniq_id", boxUniqid);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
                // This fragment's own receiver also gets this broadcast, after goods.remove above
                // has already run.
                if (!"".equals(guniqid)) {
                    Intent intent = new Intent("com.lanvefen.ebox.DELETEGOOD");
                    intent.putExtra("good_uniq_id", guniqid);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            }
        });
        deleteConfirmDialog.setNegativeButton(R.string.title_no, null);
        deleteConfirmDialog.show();
    }

    /**
     * Soft-deletes the good with deleted=1, so the page query's deleted=0 filter skips it from
     * then on. File.delete returns false rather than throwing when a file is missing, and that
     * result is ignored here.
     */
    private void deleteGoodData(String guniqid, String imageName) {
        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
        db.execSQL("update goods set deleted=1, commited=0 where uniqid=?", new String[]{guniqid});
        String imgDir = Cnt.getImagePath();


        // The file name part is the imageName argument, and ".4list" is the second file removed
        // next to it.
        String oriImg = imgDir + "goods/" + imageName;
        File file = new File(oriImg);
        file.delete();
        file = new File(oriImg + ".4list");
        file.delete();
    }

    /**
     * LocalBroadcastManager delivers these on the main thread, so the receiver may change goods
     * and the views directly.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lanvefen.ebox.DELETEGOOD".equals(action)) {
                // A missing extra leaves the id empty, and the probe is then looked up with an
                // empty uniq id.
                String guniqid = "";
                if (intent.hasExtra("good_uniq_id")) {
                    guniqid = intent.getStringExtra("good_uniq_id");
                }
                Logger.d((Object) ("guniqid in deleteGoodReceiver: " + guniqid));
                GoodRecord probe = new GoodRecord();
                probe.setUniqId(guniqid);
                int index = goods.indexOf(probe);
                // A delete for a good not in the loaded pages changes neither the list nor the
                // count.
                if (index >= 0) {
                    goods.remove(index);
                    adapter.notifyDataSetChanged();

                    goodCount--;
                    goodCountText.setText(getString(R.string.info_goodlist_all_count, goodCount));
                }

            } else if ("com.lanvefen.ebox.REFRESHALLGOODS".equals(action)) {
                // Refresh-all reloads from row 0 with the current filter and sort.
                resetList();
                loadGoods();
            } else if ("com.lanvefen.ebox.REFRESHGOOD".equals(action)) {
                String guniqid = "";
                if (intent.hasExtra("good_uniq_id")) {
                    guniqid = intent.getStringExtra("good_uniq_id");
                }
                // A non-negative positioninlist refreshes that row directly, whatever id it holds;
                // a negative or missing one falls back to a lookup by id. Example: 4 refreshes
                // goods.get(4), while -1 searches for good_uniq_id.
                if (intent.hasExtra("positioninlist")) {
                    int posInlist = intent.getIntExtra("positioninlist", -1);
                    if (posInlist < 0) {
                        refreshGood(guniqid);
                    } else {
                        refreshGoodAt(posInlist);
                    }
                } else {
                    refreshGood(guniqid);
                }

            }
        }
    };
}
