/*
 * Shows the boxes of one parent from the local SQLite database as a list and lets the user open,
 * edit, delete, reorder, expand and sort them. loadBoxes fills the shared boxItems list, which the
 * adapter renders. It then replays expandBox for each box remembered in expandedBoxItems, so
 * expanded branches survive a reload. Expand and collapse clicks edit boxItems in place.
 * currentParentId and parentBoxStack track which parent is shown and where back navigation goes,
 * keyword narrows the query, and a local REFRESHBOX broadcast triggers a reload that can scroll to
 * a given box. onCreateView must run before loadBoxes, because loadBoxes needs the layout manager,
 * adapter and views it creates.
 */
package com.lanvefen.ebox.box;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.adapter.BoxRecyclerAdapter;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.dialogs.BoxDeleteDialog;
import com.lanvefen.ebox.dialogs.PasswordCheckDialog;
import com.lanvefen.ebox.good.GoodListActivity;
import com.lanvefen.ebox.model.TreeNode;
import com.lanvefen.ebox.util.AppConfig;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Shows boxes as a flat list shaped like a tree: a box's children are inserted right after it, and
 * TreeNode.getLevel holds the nesting level, 1 for rows from loadBoxes and one more per expandBox
 * step.
 */
public class BoxListFragment extends Fragment {

    public static final String TAG = "BoxlistFragment";

    private View rootView = null;
    private RecyclerView recyclerView = null;
    private TextView boxStatText = null;
    private TextView sortModeText = null;
    private BoxRecyclerAdapter adapter = null;
    private LinearLayoutManager layoutManager;
    /**
     * The same list object is handed to BoxRecyclerAdapter, so every edit here needs an adapter
     * notify or a new setAdapter call before it shows on screen.
     */
    private ArrayList<TreeNode> boxItems = new ArrayList<TreeNode>();
    /**
     * Boxes the user has expanded, kept across loadBoxes calls; they are matched with indexOf, so
     * TreeNode.equals decides whether a fresh node from a reload finds its entry.
     */
    private ArrayList<TreeNode> expandedBoxItems = new ArrayList<TreeNode>();

    LinearLayout conditionLayout = null;
    LinearLayout keywordConditionLayout = null;
    //显示“返回上一级”的条件，linearlayout id=layoutShowParentBox
    public LinearLayout parentBoxLayout;
    public TextView currentBoxText;
    /**
     * Parent ids for back navigation; goBackToParent and the parent-box bar click each pop one and
     * pass it to loadBoxes.
     */
    public LinkedList<String> parentBoxStack = new LinkedList<String>();
    /**
     * An empty string means the top level is shown.
     */
    public String currentParentId = "";
    /**
     * When non-empty, loadBoxes adds a LIKE filter on name and description and shows the keyword
     * bar.
     */
    public String keyword = "";

    /*处理移动*/
    private ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Rows can be dragged only up and down and swiping is disabled, so onSwiped has
            // nothing to handle.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;// 拖拽
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);//直接返回我们需要的标识


        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            int sourcePosition = viewHolder.getAdapterPosition();
            int targetPosition = target.getAdapterPosition();
            // boxItems moves with the row, so clicks and menus find the box shown; a reload shows
            // the stored order again.
            boxItems.add(targetPosition, boxItems.remove(sourcePosition));
            adapter.notifyItemMoved(sourcePosition, targetPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press does not start a drag; the helper is given to the adapter when it is
            // built, and long clicks open the item menu instead.
            return false;
        }


    });

    private void setupListeners() {
        adapter.setItemClickListener(new BoxRecyclerAdapter.OnBoxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is an index into boxItems, which the adapter displays directly.
                final TreeNode node = boxItems.get(position);
                // Security value 1 marks a protected box: its goods list opens only from the
                // dialog's onVerified callback, while any other value opens it at once.
                if (node.getSecurity() == 1) {
                    //保密箱子先校验密码
                    PasswordCheckDialog dlg = new PasswordCheckDialog();
                    dlg.setListener(new PasswordCheckDialog.OnPasswordVerifiedListener() {
                        @Override
                        public void onVerified() {
                            openGoodList(node);
                        }

                    });
                    dlg.show(getActivity().getSupportFragmentManager(), null);
                } else {
                    openGoodList(node);
                }
            }
        });
        adapter.setLongClickListener(new  BoxRecyclerAdapter.OnBoxItemLongClickListener() {
            @Override
            public void onItemLongClick(View v,final int position) {
                PopupMenu popup = new PopupMenu(getActivity(),v);
                MenuInflater menuInflater = popup.getMenuInflater();
                menuInflater.inflate(R.menu.menu_boxlist_item, popup.getMenu());
                popup.setGravity(Gravity.CENTER);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // position was captured when the menu opened, so the box is read from that
                        // index at click time.
                        TreeNode node = boxItems.get(position);
                        String boxUniqId = node.getUniqId();
                        String imageName = node.getImageName();

                        if (item.getItemId() == R.id.menu_edit_box) {


                            //修改箱
                            Intent intent = new Intent(getActivity(), AddBoxActivity.class);
                            intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
                            intent.putExtra("box_uniq_id", boxUniqId);
                            intent.putExtra("positioninlist", position);
                            // Started on the activity with the edit-box request code, so the result
                            // reaches the activity, not this fragment's onActivityResult.
                            getActivity().startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITBOX);
                        } else if (item.getItemId() == R.id.menu_delete_box) {



                            BoxDeleteDialog dlg = new BoxDeleteDialog();
                            dlg.setBoxId(boxUniqId);
                            dlg.setCallback(new BoxDeleteDialog.DeleteListener() {
                                @Override
                                public void onBoxDeleted() {
                                    // Runs only after the dialog reports the deletion; the row at
                                    // the captured position is dropped from the list without
                                    // reloading from the database.
                                    boxItems.remove(position);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            dlg.show(getActivity().getSupportFragmentManager(), null);

                        }
                        return false;

                    }

                });
                popup.show();


            }
        });
        adapter.setExpandListener(new BoxRecyclerAdapter.OnBoxExpandListener()  {
            @Override
            public void onExpandClick(TreeNode node) {
                // The adapter hands back the node object itself, so indexOf finds its current row.
                int position = boxItems.indexOf(node);
                boolean expanded = boxItems.get(position).getExpanded();


                if (expanded) {
                    //如果是展开状态=》收起点击layout当前层级以下的子项目
                    int maxidx = position;
                    maxidx++;
                    int lastChildIdx = maxidx;

                    //往下找出层级不小于第一个子箱层级的最后一项
                    for (  ;  maxidx< boxItems.size() && boxItems.get(maxidx).getLevel()>= boxItems.get(position+1).getLevel()  ;maxidx++){
                        Log.d(TAG,"maxidx: "+maxidx);
                        lastChildIdx = maxidx;
                    }
                    // Removes from the end back toward the clicked row, so the indices still to be
                    // removed do not shift.
                    for (int i=lastChildIdx ; i>position;i--) {
                        Log.d(TAG,"remove idx: "+lastChildIdx);
                        boxItems.remove(i);
                    }

                    //更新统计
                    boxStatText.setText(String.format(getResources().getString(R.string.info_boxlist_allbox_count), boxItems.size()));
                    //删除父箱展开的列表信息
                    int idx = expandedBoxItems.indexOf(node);
                    if (idx >= 0) {
                        expandedBoxItems.remove(idx);
                    }

                    //更新显示
                    adapter.notifyDataSetChanged();
                } else {
                    // Added only when absent, so repeated expands keep a single entry for
                    // loadBoxes to replay.
                    if (expandedBoxItems.indexOf(node)<0) {
                        expandedBoxItems.add(node);
                    }
                    //显示展开层下的子项目
                    expandBox(node);
                }
            }
        });
        sortModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(),sortModeText);
                MenuInflater menuInflater = popup.getMenuInflater();
                menuInflater.inflate(R.menu.menu_box_sortmode, popup.getMenu());
                popup.setGravity(Gravity.CENTER);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Starts as BYNAME, so an item matching neither id also selects name
                        // order.
                        int sortMode = Cnt.SortMode.BYNAME;
                        if (item.getItemId() == R.id.menuitem_boxsort_byname) {
                            sortMode = Cnt.SortMode.BYNAME;
                        }  else if (item.getItemId() == R.id.menuitem_boxsort_default) {
                            sortMode = Cnt.SortMode.DEFAULT;
                        }
                        // The choice is saved in AppConfig, and the list is reloaded from the top
                        // level only when it differs from the stored mode.
                        if (sortMode != AppConfig.getInstance(getActivity()).getSortMode()) {
                            AppConfig.getInstance(getActivity()).setSortMode(sortMode);
                            loadBoxes("");
                        }
                        return false;

                    }

                });
                popup.show();


            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so layoutManager, adapter and the views that loadBoxes touches
        // already exist.
        loadBoxes("");


        Button add = (Button) rootView.findViewById(R.id.btnAddBox);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新增
                Intent intent = new Intent(getActivity(), AddBoxActivity.class);
                intent.putExtra("dbaction", Cnt.DBACTION_NEW);
                startActivity(intent);
            }
        });

        ImageButton clearKeyword = (ImageButton) rootView.findViewById(R.id.btnClearKeyword);
        clearKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is cleared before loadBoxes so the LIKE filter is dropped; the bars
                // are hidden here because loadBoxes only ever makes them visible.
                keyword = "";
                keywordConditionLayout.setVisibility(View.GONE);
                conditionLayout.setVisibility(View.GONE);

                //清除关键字条件
                loadBoxes("");

            }


        });

    }
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The box id is optional; without it the list is reloaded but not scrolled.
            String boxUniqId = "";
            if (intent.hasExtra("box_uniq_id")) {
                boxUniqId = intent.getStringExtra("box_uniq_id");
            }

            if ("com.lanvefen.ebox.REFRESHBOX".equals(intent.getAction())) {
                // Reloads the top level whatever parent was shown before.
                loadBoxes("");

                Log.i(TAG, "receiver: bid: " + boxUniqId);
                if (!"".equals(boxUniqId)) {
                    // The probe node carries only the uniqid, so the lookup finds the box only if
                    // TreeNode equality compares uniqids.
                    TreeNode node = new TreeNode();
                    node.setUniqId(boxUniqId);
                    int idx = boxItems.indexOf(node);
                    Log.i(TAG, "receiver: idx: " + idx);
                    // indexOf gives -1 when the box is not in the reloaded list, for example a
                    // child box whose parent is not expanded.
                    if (idx>-1) {
                        recyclerView.scrollToPosition(idx);
                    }

                }
            }

        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Goes through LocalBroadcastManager, so only broadcasts sent inside this app with this
        // action arrive; the receiver is removed again in onDestroyView.
        IntentFilter intentFilter = new IntentFilter("com.lanvefen.ebox.REFRESHBOX");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, intentFilter);

        super.onCreate(savedInstanceState);


    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.menu_boxlist_item, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_boxes_list, container, false);
        boxStatText = (TextView) rootView.findViewById(R.id.tvBoxStat);
        sortModeText = (TextView) rootView.findViewById(R.id.tvSortMode);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvBoxeslist);
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

        // The adapter keeps references to boxItems and the touch helper; it is attached to the
        // RecyclerView in loadBoxes, not here.
        adapter = new BoxRecyclerAdapter(boxItems, getActivity(), this,touchHelper);

        conditionLayout = (LinearLayout) rootView.findViewById(R.id.layoutCondition);
        keywordConditionLayout = (LinearLayout) rootView.findViewById(R.id.layoutKeywordCondition);
        //默认不显示
        conditionLayout.setVisibility(View.GONE);
        keywordConditionLayout.setVisibility(View.GONE);

        parentBoxLayout = (LinearLayout) rootView.findViewById(R.id.layoutShowParentBox);
        // Hidden at start; the back handlers hide it again once the top level is reached.
        parentBoxLayout.setVisibility(View.GONE);
        currentBoxText = (TextView) rootView.findViewById(R.id.tvCurrentBox);

        parentBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to go back to when the stack is empty.
                if (parentBoxStack.size() == 0) {
                    return;
                }
                String parentUid = parentBoxStack.pop();

                loadBoxes(parentUid);
                // loadBoxes has just set currentParentId, so an empty value means the top level is
                // shown and the bar is no longer needed.
                if ("".equals(currentParentId)) {
                    parentBoxLayout.setVisibility(View.GONE);
                }

            }
        });

        setupListeners();
        return rootView;
    }



    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    //返回上一级
    public boolean goBackToParent() {
        // Returns false at the top level so the caller can handle the back press itself. Otherwise
        // it pops one parent and reloads. The stack must then hold an entry, because
        // LinkedList.pop throws NoSuchElementException on an empty list.
        if ("".equals(currentParentId)) {

            return false;
        }
        String parentUid = parentBoxStack.pop();
        loadBoxes(parentUid);
        if ("".equals(currentParentId)) {
            //如果当前父箱变了，且变为空，则去掉返回父箱条件；否则保留
            parentBoxLayout.setVisibility(View.GONE);
        }
            return true;
    }

    public void loadBoxes(String parentId) {
        // The list is cleared first; the adapter still holds it and sees the new rows when it is
        // set again below.
        boxItems.clear();

        //获取当前行信息
        int firstItemPos = layoutManager.findLastVisibleItemPosition();
        View firstItemView = layoutManager.findViewByPosition(firstItemPos);
        //获取该元素距离顶部的距离
        int offset = 0;
        if (firstItemView != null) {
           offset = firstItemView.getTop();
        }


        // A new connection is opened for each load and closed at the end of the method.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(getActivity()), null);
        // collate LOCALIZED in the name ordering sorts by this database locale.
        db.setLocale(Locale.SIMPLIFIED_CHINESE);


        String conditionStr = "";
        if (!keyword.isEmpty()) {
            conditionStr += " and (b.bname like ?  or b.bdesc like ?) ";
            keywordConditionLayout.setVisibility(View.VISIBLE);
            conditionLayout.setVisibility(View.VISIBLE);
            TextView keywordText = (TextView) rootView.findViewById(R.id.tvKeyword);
            keywordText.setText(keyword);
        }




        // The default order puts the highest ids first; BYNAME sorts by name instead.
        String orderByStr = " order by b.id desc ";
        if (AppConfig.getInstance(getActivity()).getSortMode() == Cnt.SortMode.BYNAME) {
            orderByStr = " order by b.bname collate LOCALIZED ";
        }


        //父箱id通过参数绑定传入
        String parentArg = String.valueOf(parentId);
        // Three or two placeholders, and two more for a keyword: the first fills the parentuniqid
        // column, the rest the parent conditions. Example: for parent "P" args are {P, P, P}; for
        // "" they are {"", ""} and the literal '' condition needs no argument.
        String sql = "Select b.id, b.uniqid, b.bname, b.bdesc, b.bsecurity, ? as parentuniqid, 1 as blevel,  " +
                " (select count(id) from  goods where boxuniqid=b.uniqid and deleted=0) as gcount,  " +//商品数
                " (select count(b2.uniqid) from boxes b2 where b2.parentuniqid=b.uniqid  and b2.deleted=0) as childboxcount,  " +//子箱数
                " imgs.uniqid as boximg " +
                " from boxes b " +
                " left join " +
                " (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs " +
                " on imgs.relateduniqid=b.uniqid and imgs.imgtype=2 " +
                " where b.deleted=0 and b.parentuniqid=? " +
                (!"".equals(parentId) ? " and b.parentuniqid=? " : " and b.parentuniqid=''")
                + conditionStr + orderByStr;
        String[] args = !"".equals(parentId)
                ? new String[]{parentArg, parentArg, parentArg}
                : new String[]{parentArg, parentArg};
        if (!keyword.isEmpty()) {
            // The keyword is bound twice after the parent arguments, once per LIKE placeholder.
            args = Arrays.copyOf(args, args.length + 2);
            args[args.length - 2] = args[args.length - 1] = "%" + keyword + "%";
        }


        Logger.d((Object)sql);
        Cursor cursor = db.rawQuery(sql,args);


        while (cursor.moveToNext()) {
            String boxDesc = cursor.getString(cursor.getColumnIndex("bdesc"));

            String parentUniqId = cursor.getString(cursor.getColumnIndex("parentuniqid"));


            TreeNode node = new TreeNode();

            node.setUniqId(cursor.getString(cursor.getColumnIndex("uniqid")));//箱子id
            node.setParentUniqId(parentUniqId);
            node.setName(cursor.getString(cursor.getColumnIndex("bname")));
            node.setDescription(boxDesc);
            node.setGoodCount(cursor.getInt(cursor.getColumnIndex("gcount")));//商品数
            // The cover file name is the image uniqid plus .bjpg; when the left join finds no
            // image, the string becomes "null.bjpg".
            node.setImageName(cursor.getString(cursor.getColumnIndex("boximg")) + ".bjpg");// 注意.bjpg箱子封面图片
            node.setChildBoxCount(cursor.getInt(cursor.getColumnIndex("childboxcount")));//子箱数
            node.setSecurity(cursor.getInt(cursor.getColumnIndex("bsecurity"))); //保密
            // blevel is the constant 1 from the query, so every row of a load starts at the first
            // level.
            node.setLevel(cursor.getInt(cursor.getColumnIndex("blevel")));




            //找出父箱
            TreeNode parentProbe = new TreeNode();
            // The parentuniqid column is the bound parentId, so all rows of one load look up the
            // same parent. A row goes right after that box if it is already in boxItems, and at
            // the end otherwise.
            parentProbe.setUniqId(cursor.getString(cursor.getColumnIndex("parentuniqid")));
            int index = boxItems.indexOf(parentProbe);
            //如果父箱在treelist里就在父箱后插入，否则在最后插入
            if (index >= 0) {
                boxItems.add(index+1, node);
            } else {
                boxItems.add(node);
            }
        }

        //遍历已经展开的触发展开并将子孙的拉一拉
        //找不到父箱会是-1,所以要排除
        for(int i=0; i< expandedBoxItems.size();i++) {
            // Replays each remembered expansion against the freshly built nodes; the expanded flag
            // is set only on boxes that still have children.
            int idx = boxItems.indexOf(expandedBoxItems.get(i));
            if (idx >=0) {
                if (boxItems.get(idx).getChildBoxCount() >0) {
                    boxItems.get(idx).setExpanded(true);
                }
                // A remembered child box is found only if its parent's expansion has already
                // inserted it, so entries take effect in the order they were added.
                expandBox(expandedBoxItems.get(i));
            }
        }


        // Setting the adapter again makes the RecyclerView bind the whole rebuilt list.
        recyclerView.setAdapter(adapter);

        //滚动到之前的位置
        layoutManager.scrollToPositionWithOffset(firstItemPos, offset);


        if (keyword.isEmpty()) {
            boxStatText.setText(String.format(getResources().getString(R.string.info_boxlist_allbox_count), boxItems.size()));
        } else {
            // In search mode the count is the number of rows the query matched, not boxItems.size,
            // which also includes rows added by expansions.
            boxStatText.setText(String.format(getResources().getString(R.string.info_boxlist_searchbox_count), keyword,cursor.getCount()));
        }


        // The cursor stays open until here because the search count above reads it.
        cursor.close();
        db.close();

        // Set last, so the back handlers that check it right after loadBoxes see the new parent.
        currentParentId = parentId;

    }


    public void expandBox(final TreeNode parentNode) {
        // The lookup uses a probe carrying only the uniqid, so it can find the node for a stored
        // TreeNode after a reload has replaced the list's nodes.
        TreeNode probe = new TreeNode();
        probe.setUniqId(parentNode.getUniqId());
        int expandPosition = boxItems.indexOf(probe);
        // Nothing is queried when the box is not in the list.
        if (expandPosition == -1 ) {
            return;
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(getActivity()), null);
        db.setLocale(Locale.SIMPLIFIED_CHINESE);
        String orderByStr = " order by b.id desc ";
        if (AppConfig.getInstance(getActivity()).getSortMode() == Cnt.SortMode.BYNAME) {
            orderByStr = " order by b.bname collate LOCALIZED ";
        }


        String conditionStr = "";

        // This third placeholder repeats the parent condition and matches the three bound values
        // below: one for the parentuniqid column and two for the equal conditions.
        conditionStr += " and b.parentuniqid=? ";


        String sql = "Select b.id, b.uniqid, b.bname, b.bdesc, b.bsecurity, ? as parentuniqid, 1 as blevel,  " +
                " (select count(id) from  goods where boxuniqid=b.uniqid and deleted=0) as gcount,  " +//商品数
                " (select count(b2.uniqid) from boxes b2 where b2.parentuniqid=b.uniqid and b2.deleted=0) as childboxcount,  " +//子箱数
                " imgs.uniqid as boximg " +
                " from boxes b " +
                " left join " +
                " (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs " +
                " on imgs.relateduniqid=b.uniqid and imgs.imgtype=2 " +
                " where b.deleted=0  " +
                " and b.parentuniqid=? " +
                conditionStr + orderByStr;


        //父箱id通过参数绑定传入
        String parentArg = String.valueOf(parentNode.getUniqId());
        Cursor cursor = db.rawQuery(sql, new String[]{parentArg, parentArg, parentArg});
        List<TreeNode> items = new ArrayList<TreeNode>(cursor.getCount());

        while (cursor.moveToNext()) {
            String boxDesc = cursor.getString(cursor.getColumnIndex("bdesc"));

            String parentUniqId = cursor.getString(cursor.getColumnIndex("parentuniqid"));

            TreeNode node = new TreeNode();

            node.setUniqId(cursor.getString(cursor.getColumnIndex("uniqid")));
            node.setParentUniqId(parentUniqId);
            node.setName(cursor.getString(cursor.getColumnIndex("bname")));
            node.setDescription(boxDesc);
            node.setGoodCount(cursor.getInt(cursor.getColumnIndex("gcount")));//商品数
            node.setImageName(cursor.getString(cursor.getColumnIndex("boximg")) + ".bjpg");// 注意.bjpg箱子封面图片
            node.setChildBoxCount(cursor.getInt(cursor.getColumnIndex("childboxcount")));//子箱数
            node.setSecurity(cursor.getInt(cursor.getColumnIndex("bsecurity"))); //保密
            // Children are one level deeper than their parent; the query's blevel column is not
            // read here.
            node.setLevel(parentNode.getLevel()+1);

            items.add(node);


        }


        // Children go right after the parent in query order, pushing the rows below them further
        // down.
        boxItems.addAll(expandPosition+ 1, items);
        adapter.notifyDataSetChanged();
        if (keyword.isEmpty()) {
            boxStatText.setText(String.format(getResources().getString(R.string.info_boxlist_allbox_count), boxItems.size()));
        } else {
            // While a keyword is set, the count shown is the number of children just added.
            boxStatText.setText(String.format(getResources().getString(R.string.info_boxlist_searchbox_count), keyword,cursor.getCount()));
        }

        cursor.close();

        db.close();

    }
    private void openGoodList(TreeNode node) {
        // The box id, name and edit action go to the goods list, and the zoom animation replaces
        // the default transition.
        String boxId = node.getUniqId().toString();
        Intent intent = new Intent(getActivity(), GoodListActivity.class);

        intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
        intent.putExtra("box_uniq_id", boxId);
        intent.putExtra("boxname", node.getName());


        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
