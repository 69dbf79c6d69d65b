/*
 * Shows the goods of one box, identified by the box_uniq_id extra, in a GoodListFragment inside
 * layoutGoodContainer, and that box's child boxes in a RecyclerView. loadChildBoxes reads the
 * child boxes from SQLite into boxItems, which both adapters share. The toggle button switches
 * between a collapsed five-column grid and an expanded full-height list, and expanded tracks which
 * one is showing. Tapping a child box opens another GoodListActivity for it, and a long press
 * opens an edit/delete menu whose delete path ends in loadChildBoxes. A local REFRESHBOX broadcast
 * reloads the child boxes, and any activity result reloads the goods fragment.
 */
package com.lanvefen.ebox.good;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.box.AddBoxActivity;
import com.lanvefen.ebox.box.BoxInfoActivity;
import com.lanvefen.ebox.datatypes.Cnt;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示某个盒子中的物品和它的子盒子。
 * 物品在一个fragment中显示，子盒子列表可以展开和收起。
 */
public class GoodListActivity extends BaseActivity {

	/**
	 * Created on first use and then kept, so toggling reuses the same adapter; both adapters read
	 * boxItems, so neither holds its own copy of the data.
	 */
	GridBoxAdapter gridAdapter;
	ChildBoxAdapter linearAdapter;
	// 当前盒子的uniqid
	private String boxUniqId ;
	LinearLayout rootLayout;  // 根内容布局
	// 物品列表的布局
	LinearLayout goodContainer; // 显示当前盒子中的物品用的容器 
	/*
	 *  子盒子部分   *
	 */
	LinearLayout boxContainer;   // 显示所有子盒子用的盒子，所谓盒子的盒子. 
	ImageButton openBoxButton;   // 打开子盒子按钮
	/**
	 * Its layout manager and adapter are always swapped together: a grid with GridBoxAdapter when
	 * collapsed, and a vertical list with ChildBoxAdapter when expanded.
	 */
	RecyclerView boxListView;		// 显示子盒子列表。
	TextView childBoxTitle;
	
	/**
	 * Created in onCreate, but after recreation it is replaced by the instance the fragment
	 * manager restored, which is the one onActivityResult reloads.
	 */
	GoodListFragment goodFragment;
	
	/**
	 * Passed through e.c_2.a before it is used as the collapsed container height.
	 */
	final int collapsedHeight = 110; // 没有展开子盒子列表时的高度
	/**
	 * Read by the toggle, loadChildBoxes and onBackPressed; only the toggle click sets it to true.
	 */
	boolean expanded = false;// 没有展开
	// 保存所有的子盒子的信息， 用于启动新activity的时候再次打开。
	ArrayList<HashMap<String, Object>> boxItems = new ArrayList<HashMap<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_list);
		// The title starts as the boxname extra formatted into a string resource; loadBoxTitle
		// replaces it with the stored name when a refresh for this box arrives.
		setTitle(getString(R.string.title_activity_good_list,getIntent().getStringExtra("boxname")));
		boxUniqId = getIntent().getStringExtra("box_uniq_id"); 
		// Order matters: initViews fills the view fields that setClickListeners and loadChildBoxes
		// dereference, so both must run after it.
		initViews();
		setClickListeners();
		
		loadChildBoxes();
		goodFragment = new GoodListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("box_uniq_id", boxUniqId);
		bundle.putBoolean("showclass", false);
		goodFragment.setArguments(bundle);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// A recreated activity keeps the goods fragment the fragment manager restored.
		if (savedInstanceState == null) {
			ft.add(R.id.layoutGoodContainer, goodFragment);
		} else {
			goodFragment = (GoodListFragment) fm.findFragmentById(R.id.layoutGoodContainer);
		}
		// Committed on both paths. After recreation the transaction is empty and the
		// GoodListFragment built above is discarded.
		ft.commit();
		
		// 注册 广播接收器， 以便在启动其他activity之后返回的时候更新列表。
		IntentFilter intentFilter = new IntentFilter(
                "com.lanvefen.ebox.REFRESHBOX");
        // Unregistered in onDestroy, so the receiver lives as long as this activity instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
		
	}

	/**
	 * Each click on openBoxButton flips between the collapsed grid and the expanded list. The
	 * container height, arrow icon, layout manager and adapter change together, so they always
	 * match expanded.
	 */
	public void setClickListeners() {
		// 展开盒子列表。
		openBoxButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (expanded) {
					// 缩回去
					ViewGroup.LayoutParams params = boxContainer
							.getLayoutParams();
					// The collapsed height comes from e.c_2.a applied to collapsedHeight, the same
					// value that loadChildBoxes uses.
					params.height = e.c_2.a(GoodListActivity.this, collapsedHeight);
					boxContainer.setLayoutParams(params);

					// getBottom is read before the new height is laid out, so it is still the
					// expanded bottom. The container starts shifted down by that much and slides
					// into place in 200 ms; with a bottom of 900 px it starts 900 px lower.
					TranslateAnimation animation = new TranslateAnimation(0, 0, boxContainer.getBottom(), 0);
					animation.setDuration(200); // 设置动画持续时间 
					boxContainer.setAnimation(animation); 
					boxContainer.startAnimation(animation);

					openBoxButton
							.setImageResource(R.drawable.btn_open_arrow);
					// A RecyclerView holds one layout manager at a time, so a new one is set for
					// each mode; the grid has five columns.
					boxListView.setLayoutManager(new GridLayoutManager (GoodListActivity.this,5));
					if(gridAdapter==null)
					{
						gridAdapter = new GridBoxAdapter();
					}
					boxListView.setAdapter(gridAdapter);
					expanded = false;

				} else {
					// 展开Box Container
					ViewGroup.LayoutParams params = boxContainer
							.getLayoutParams();
					// Expanding fills the parent and has no animation.
					params.height = ViewGroup.LayoutParams.MATCH_PARENT;

					boxContainer.setLayoutParams(params);

					// 修改图标
					openBoxButton
							.setImageResource(R.drawable.btn_close_arrow);
					LinearLayoutManager llm = new LinearLayoutManager(GoodListActivity.this);
					boxListView.setLayoutManager(llm);
					if(linearAdapter==null)
					{
						linearAdapter = new ChildBoxAdapter();
					}
					boxListView.setAdapter(linearAdapter);
					expanded = true;
				} // end if
			}
		});
	}

	/**
	 * Looks up the views and sets the initial collapsed grid; it must run before any method that
	 * touches these fields.
	 */
	public void initViews() {
		rootLayout  = (LinearLayout)findViewById(R.id.layoutRoot);
		
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  

		// Sets the root's minimum height to the display height in pixels, so the content is at
		// least one screen tall.
		rootLayout .setMinimumHeight(dm.heightPixels); 
		
		goodContainer =  (LinearLayout) findViewById(R.id.layoutGoodContainer); // 显示当前盒子中的物品用的容器
		
		boxListView = (RecyclerView) findViewById(R.id.gridBoxList);
		// Starts in grid mode with five columns, matching the initial false value of expanded.
		boxListView.setLayoutManager(new GridLayoutManager (this,5));
		boxContainer = (LinearLayout) findViewById(R.id.layoutBoxContainer);
		openBoxButton = (ImageButton) findViewById(R.id.btnOpenBox);
		openBoxButton.setImageResource(R.drawable.btn_open_arrow);
		childBoxTitle = (TextView)findViewById(R.id.tvChildBoxTitle);
	}
	
	/**
	 * Reads the current box's name and description and shows them as the title and action-bar
	 * subtitle; if no row matches, nothing changes. Rows are ordered by id descending, so if
	 * several share the uniqid, the newest one wins.
	 */
	public void loadBoxTitle()
	{
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(this), null);
		Cursor cursor = db
				.rawQuery(
						"Select bname, bdesc from boxes  where uniqid=?  order by id desc ",
						new String[] { boxUniqId });
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			setTitle(cursor.getString(cursor.getColumnIndex("bname")));
			ActionBar actionBar = getSupportActionBar();
			if(actionBar!=null)
			{
				String bdesc = cursor.getString(cursor.getColumnIndex("bdesc"));
				// An empty description is replaced by placeholder text, so the subtitle still
				// shows something.
				if("".equals(bdesc))
				{
					bdesc = "暂无描述。";
				}
				actionBar.setSubtitle(bdesc); 
			}
		}
		cursor.close();
		// The database is opened for each call and closed here, so no connection is held between
		// loads.
		db.close();
		
	}
	
	/**
	 * Rebuilds boxItems from the database and brings the list, its title and the container in line
	 * with the result. It is called from onCreate, after a delete, and on each refresh broadcast.
	 * It uses boxListView, childBoxTitle and boxContainer, so those views must already be bound.
	 */
	public void loadChildBoxes()  {
		// Cleared first, so a repeated load replaces the rows instead of appending duplicates.
		boxItems.clear();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(this), null);
		String condition = " and b.parentuniqid=? ";
		
		// Selects undeleted boxes whose parentuniqid is the current box, newest id first; gcount
		// counts each box's undeleted goods. The imgs subquery keeps only the newest row per
		// relateduniqid before the imgtype=2 filter applies. A box therefore gets a boximg only
		// when its newest image row has that type; otherwise the left join gives null.
		String sqlQuery = "Select b.*, "
				+" (select count(id) from goods where boxuniqid=b.uniqid and deleted=0" +" ) as gcount, "
				+ " imgs.uniqid as boximg "
				+" from boxes b  "
				+" left join  "
				+" (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs " 
				+" on imgs.relateduniqid=b.uniqid and imgs.imgtype=2 "
				+"where b.deleted=0  "+condition +" order by b.id desc ";
		Logger.d((Object) sqlQuery);
		Cursor cursor = db
				.rawQuery(sqlQuery, new String[] { String.valueOf(boxUniqId) });
		// The count is shown even when it is zero, and it is set before the rows are read.
		childBoxTitle.setText(getString(R.string.goodlist_activity_child_box_title, cursor.getCount()));
		if (cursor.getCount() > 0)
		{
			this.boxListView.setVisibility(View.VISIBLE);
			// A fresh cursor sits before the first row, so moveToNext visits each row once.
			while (cursor.moveToNext())
			{
				String bdesc = cursor.getString(cursor.getColumnIndex("bdesc"));
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("box_uniq_id", cursor.getString(cursor.getColumnIndex("uniqid")));
				hashmap.put("boxname", cursor.getString(cursor.getColumnIndex("bname")));
				// Stored as a String because onBindViewHolder casts it to String.
				hashmap.put("goodcount", cursor.getString(cursor.getColumnIndex("gcount")));
				hashmap.put("boxdesc", bdesc);
				String img = cursor.getString(cursor.getColumnIndex("boximg"));
				// A box with no image gets an empty path. Otherwise .bjpg is added to the uniqid,
				// so abc becomes abc.bjpg, and onBindViewHolder later adds .4list.
				if(img==null)
				{
					hashmap.put("boximgpath", "");
				}
				else
				{
					hashmap.put("boximgpath", img + ".bjpg");
				}
				boxItems.add(hashmap);  // 方便跳转到下一个这个activity.
			}
			
			// Setting the adapter again, even the same instance, makes the RecyclerView drop its
			// item views and bind them again from boxItems, which is how new rows appear. The
			// manager and adapter follow expanded, so a reload keeps the current mode.
			if(!expanded)
			{
				boxListView.setLayoutManager(new GridLayoutManager (this,5));
				if(gridAdapter==null)
				{
					gridAdapter = new GridBoxAdapter();
				}
				boxListView.setAdapter(gridAdapter);
			}
			else
			{
				LinearLayoutManager llm = new LinearLayoutManager(GoodListActivity.this);
				boxListView.setLayoutManager(llm);
				if(linearAdapter==null)
				{
					linearAdapter = new ChildBoxAdapter();
				}
				boxListView.setAdapter(linearAdapter);
				
			}
		}
		else
		{
			// With no child boxes the list is hidden here, and the whole container is hidden
			// further down.
			this.boxListView.setVisibility(View.GONE);
		}
		// The height is reset only in collapsed mode; an expanded list keeps MATCH_PARENT.
		if(!expanded)
		{
			// 如果没有打开盒子列表，刷新完成后收回盒子列表。
			ViewGroup.LayoutParams params = boxContainer.getLayoutParams();
			params.height = e.c_2.a(this, collapsedHeight);
			boxContainer.setLayoutParams(params);

			expanded = false;
			
		}
		// 没有子盒子时隐藏子盒子容器
		if (boxItems.size() == 0)
		{
			boxContainer.setVisibility(View.GONE);
			
		}
		else
		{
			boxContainer.setVisibility(View.VISIBLE);
		}
		cursor.close();
		db.close();
	}	
	// 列表项的View Holder,带缩略图
	public class BoxViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Views are found by id in whichever item layout was inflated, and an id the layout lacks
		 * leaves its field null. onBindViewHolder null-checks the description, add button and item
		 * layout but not the name, count or thumbnail, so both layouts need those three.
		 */
		ImageView thumbnailView;
		ImageView addGoodButton;
		LinearLayout childBoxLayout; // 盒子在第一页的时候作为父盒子中的盒子放置。
		TextView boxNameView;
		TextView goodCountView;
		TextView boxDescView;
		LinearLayout boxItemLayout;

		public BoxViewHolder(View itemView) {
			super(itemView);
			thumbnailView = (ImageView)itemView.findViewById(R.id.imageView1);
			addGoodButton = (ImageView)itemView.findViewById(R.id.imgAddGood);
			childBoxLayout = (LinearLayout)itemView.findViewById(R.id.layoutChildBox);
			boxNameView = (TextView)itemView.findViewById(R.id.tvBoxName);
			goodCountView = (TextView)itemView.findViewById(R.id.tvGoodCount);
			boxDescView = (TextView)itemView.findViewById(R.id.tvBoxDesc);
			boxItemLayout = (LinearLayout)itemView.findViewById(R.id.layoutBoxItem );
			
			if (childBoxLayout != null) 
			{
				// 在子盒中不显示
				childBoxLayout.setVisibility(View.GONE);
			}
			
		}
	}
	

	/**
	 * 长按子盒子出现环境菜单，用于编辑和删除盒子。
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			android.view.ContextMenu.ContextMenuInfo menuInfo) {
		// Only the two box-row ids get the edit/delete items; any other view gets only what super
		// adds.
		int viewId = v.getId();
		switch (viewId) {
		case R.id.imageView1:
		case R.id.layoutBoxItem:
			
			getMenuInflater().inflate(R.menu.menu_boxlist_item, menu);
			MenuItem editItem = menu.findItem(R.id.menu_edit_box);
			// The tag is the same map object stored in boxItems, so box_uniq_id and positioninlist
			// must both be present, and positioninlist is only put during binding.
			HashMap<String, Object> hashmap =  ((HashMap<String, Object>) v.getTag());
			final String menuBoxId = hashmap.get("box_uniq_id").toString();
			// Captured when the menu opens.
			final int listPosition = (int)(hashmap.get("positioninlist"));
			MenuItem.OnMenuItemClickListener editClickListener = new MenuItem.OnMenuItemClickListener (){

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Intent intent = new Intent(GoodListActivity.this,AddBoxActivity.class);
					intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
					intent.putExtra("box_uniq_id",menuBoxId);
					// The edit result comes back through onActivityResult, which reloads the goods
					// list.
					startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITBOX);
					return false;
				}
			};
			
			editItem.setOnMenuItemClickListener(editClickListener);
			
			MenuItem deleteItem = menu.findItem(R.id.menu_delete_box);
			
            // Takes this activity so that, after the dialog's delete callback, DeleteDoneListener
            // can call loadChildBoxes.
            MenuItem.OnMenuItemClickListener deleteClickListener = new DeleteClickListener(this,menuBoxId,listPosition);
			deleteItem.setOnMenuItemClickListener(deleteClickListener);
			break;

		}
		// super runs for every view, including views with other ids.
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * 一个被创建，可以重复使用的 BoxViewHolder 适配器
	 * 创建一与回收 BoxViewHolder 关联的，没有数据的item, 并与相应的数据集关联起来
	 *
	 */
	public class BoxListAdapter extends RecyclerView.Adapter<BoxViewHolder> {

		/**
		 * Both subclasses take their size from the shared boxItems list.
		 */
		@Override
		public int getItemCount() {
			return boxItems.size();
		}

		@Override
		public void onBindViewHolder(BoxViewHolder viewHolder, int position) {
			HashMap<String, Object> item = boxItems.get(position);
			// Writes the current adapter position into the shared map. The context menu reads it
			// back, so it holds the position from that row's last bind.
			item.put("positioninlist", position);
			final HashMap<String, Object> box = boxItems.get(position);
			final String boxUniqId = box.get("box_uniq_id").toString();
			final String boxName= box.get("boxname").toString();			
			// Tapping a row opens a new GoodListActivity for that child box, passing its uniqid
			// and name, the same extras onCreate reads.
			View.OnClickListener onItemClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final String theBoxUniqId = box.get("box_uniq_id").toString();
					Intent intent = new Intent(GoodListActivity.this,GoodListActivity.class);
					intent.putExtra("dbaction",Cnt.DBACTION_EDIT);
					intent.putExtra("box_uniq_id", theBoxUniqId);
					intent.putExtra("boxname", box.get("boxname").toString());
					startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITBOX);
					// 动画
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
			};
			
			viewHolder.goodCountView.setText((String) box.get("goodcount"));
			if(viewHolder.boxDescView!=null)
			{
				String boxDesc = (String) box.get("boxdesc");
				// A null or empty description shows the no-description hint.
				if(boxDesc==null||"".equals(boxDesc))
				{
					boxDesc = getString(R.string.hint_nodesc);
				}
				viewHolder.boxDescView.setText(boxDesc);
			}
			if(viewHolder.boxItemLayout!=null)
			{
				viewHolder.boxItemLayout.setOnClickListener(onItemClickListener);
				viewHolder.boxItemLayout.setTag(box);
				// Registering on each bind is what makes a long press on the row reach
				// onCreateContextMenu.
				registerForContextMenu(viewHolder.boxItemLayout);
			}
			viewHolder.boxNameView.setText(boxName);
			viewHolder.boxNameView.setTag(box);
			// The path is Cnt.getImagePath() followed by boxes/, the stored name and .4list, for
			// example boxes/abc.bjpg.4list. With no image the name part is empty, and the default
			// drawable is shown whenever the file does not exist.
			String boxThumb =Cnt.getImagePath()+ "boxes/"+box.get("boximgpath");
			boxThumb = boxThumb + ".4list";
			File imgFile = new File(boxThumb);
			if(imgFile.exists()){
			    Bitmap bmp = BitmapFactory.decodeFile(boxThumb);
			    viewHolder.thumbnailView.setImageBitmap(bmp);
			} 
			else
			{
				viewHolder.thumbnailView.setImageDrawable(getResources().getDrawable(R.drawable.box_list)); // 没有照片的时候显示个默认图片
			}
			if(viewHolder.addGoodButton!=null)
			{
				viewHolder.addGoodButton.setOnClickListener( new View.OnClickListener (){
					@Override
					public void onClick(View view) {
		                Intent intent = new Intent(GoodListActivity.this,GoodAddActivity.class);
						intent.putExtra("dbaction", Cnt.DBACTION_NEW);
						// Here boxUniqId is the local value from this row's map, which shadows the
						// activity field, so the new good goes into the child box.
						intent.putExtra("box_uniq_id",boxUniqId );
		                // The edit-good request code is used for adding a good, and the edit-box one for
		                // box screens.
		                startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITGOOD);
					}
				
				} );
			}
		}

		@Override
		public BoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return null;
		}

	}; // end of BoxListAdatper
	
	/**
	 * 列表模式，子盒子列表展开时使用
	 */
	class ChildBoxAdapter extends BoxListAdapter {

		@Override
		public BoxViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
			// Inflated with attachToRoot false because the RecyclerView attaches item views
			// itself.
			LayoutInflater inflater = LayoutInflater.from(GoodListActivity.this);
			View itemView = inflater.inflate(
					R.layout.box_list_item_4_recyclerview, parentView, false);
			return new BoxViewHolder(itemView);
		}

	}

	/**
	 * 小格子模式，子盒子列表收起时使用
	 */
	class GridBoxAdapter extends BoxListAdapter {

		@Override
		public BoxViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
			// Same as the list adapter, but with the small grid item layout.
			LayoutInflater inflater = LayoutInflater.from(GoodListActivity.this);
			View itemView = inflater.inflate(R.layout.box_grid_item_small,
					parentView, false);
			return new BoxViewHolder(itemView);
		}

	}

	@Override
    public void onContextMenuClosed(Menu menu) {

        super.onContextMenuClosed(menu);
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu items have their own listeners that return false, so the selection also arrives
		// here; both cases only fall through to super.
		switch (item.getItemId()) {
		case R.id.menu_delete_box:
			break;
		case R.id.menu_edit_box:
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Runs for every request code and result code, including a cancelled one, and always reloads
	 * the goods fragment; the child boxes are not reloaded here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// 重新加载物品列表
		goodFragment.resetList();
		goodFragment.loadGoods();
	}

	// 刷新盒子列表的广播，如果正好是当前的盒子的盒子名更改了，刷新盒子名。
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// A missing or empty box_uniq_id means the broadcast is ignored. Any other id reloads
        	// the child boxes, and when it equals this activity's box, for example after the shown
        	// box is renamed, the title and subtitle are reloaded too.
        	String boxId = "";
        	if(intent.hasExtra("box_uniq_id"))
        	{
        		boxId = intent.getStringExtra("box_uniq_id");
        	}
        	if(!"".equals(boxId)){
        		loadChildBoxes();
        		if(boxId.equals(boxUniqId))
        		{
        			loadBoxTitle();
        		}
        	}
        }
    };
	
    @Override
    protected void onDestroy() {		
		// 注销广播
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.good_list, menu);
		return true;
	}

	/**
	 * While the list is expanded, back collapses it by running the toggle's collapse branch; only
	 * a back press while collapsed leaves the activity.
	 */
	@Override
	public void onBackPressed() {
		if(expanded)
		{
			openBoxButton.performClick(); // 模拟点击事件	
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.mItemAddGood)
		{
			// 从标题栏进入
			Intent intent = new Intent(this,GoodAddActivity.class);
			intent.putExtra("dbaction", Cnt.DBACTION_NEW);
			// The current box is where the new good is added, and the result reloads the goods
			// list.
			intent.putExtra("box_uniq_id", boxUniqId);
			startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITGOOD);
			return true;
		}
		else if(id==R.id.mitemBoxInfo)
		{
			// Box info is started without a result, and this branch falls through to the super
			// call's return value.
			Intent intent = new Intent(this,BoxInfoActivity.class);
			intent.putExtra("box_uniq_id", boxUniqId);
			startActivity(intent);
		}
		else if(id==R.id.mItemAddBox)
		{
			Intent intent = new Intent(this,AddBoxActivity.class);
			intent.putExtra("dbaction", Cnt.DBACTION_NEW);
			// 上层盒子的id
			intent.putExtra("parent_box_uniq_id", boxUniqId);
			// The new box's parent is this box; its result reloads only the goods fragment.
			startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITBOX);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	
}
