/*
 * Shows a two-level category list from the gclasses table: top-level classes (pntid=0) in a
 * RecyclerView, and the children of the selected root in a grid that ends with a "+" cell.
 * Touching a root loads its children. Tapping a child posts a KeyPair on EventBus; in ACTION_PICK
 * mode it also returns the child to the host activity and finishes it. Adding and editing go
 * through EditRootClassActivity (request code 1) and EditSubClassActivity (request code 2), and
 * their OK results reload the lists. selectedRootId is the shared selection that the touch
 * handler, onActivityResult, loadRootClasses and the delete paths set and that the grid reads.
 */
package com.lanvefen.ebox.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.activities.EditRootClassActivity;
import com.lanvefen.ebox.activities.EditSubClassActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.model3.KeyPair;
import com.lanvefen.ebox.services.BackupService;
import com.lanvefen.ebox.util.AppConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassListFragment extends Fragment {
    private static final String ARG_FRAGMENT_ACTION = "fragment_action";

    public static final int ACTION_PICK = 1; //选择报出的货物的子分类
    public static final int ACTION_MANAGE = 2; //直接用来管理分类名，不返回选择的报出货物名

    /**
     * Read from the arguments in onCreate; only ACTION_PICK is tested, so any other value,
     * including the default 0, behaves as manage mode.
     */
    private int fragmentAction = 0; //标志是直接编辑分类名称，还是选择分类
    /**
     * An empty string means no root is chosen yet; loadRootClasses then takes the first root in
     * name order.
     */
    private String selectedRootId = "";//正在查看的下属分类的根分类

    private TextView addRootClassButton; //增加一级分类的加号图标
    private RecyclerView rootClassList; //一级分类RecyclerView
    private GridView subClassGrid = null; //二级分类GridView
    private View rootView; //父window对象

    /**
     * Each map holds class_uniq_id, classname and class_parent_uniq_id, the keys that the adapters
     * and menu handlers read.
     */
    private ArrayList<HashMap<String, Object>> rootClasses = new ArrayList<HashMap<String, Object>>(); //根分类集合
    /**
     * Same keys as rootClasses. After loadSubClasses, the last entry is the "+" placeholder with
     * an empty class_uniq_id. The grid adapter is built over this very list.
     */
    private ArrayList<HashMap<String, Object>> subClasses = new ArrayList<HashMap<String, Object>>(); //下属分类集合

    private RootClassAdapter rootAdapter; //根分类适配器


    /**
     * The action goes into the argument bundle so that onCreate can read it back, including when
     * the fragment is re-created.
     */
    public static ClassListFragment newInstance(int fragmentAction) {
        ClassListFragment fragment = new ClassListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT_ACTION, fragmentAction);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupAddRootButton(){
        this.addRootClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iNew = new Intent(getActivity(), EditRootClassActivity.class);
                iNew.putExtra("dbaction", Cnt.DBACTION_NEW);
                // Request code 1 sends an OK result to the root-class branch of onActivityResult,
                // which selects the returned class.
                ClassListFragment.this.startActivityForResult(iNew, 1);
            }
        });
    }

    /**
     * Must run after rootView is inflated and before setupAddRootButton and loadRootClasses, which
     * use these fields. Registering the list and the grid lets long presses reach
     * onCreateContextMenu.
     */
    private void bindViews(){

        rootClassList = (RecyclerView)rootView.findViewById(R.id.rvRootClass);
        rootClassList.setLayoutManager(new LinearLayoutManager(getActivity()));
        registerForContextMenu(rootClassList);

        this.subClassGrid = (GridView)this.rootView.findViewById(R.id.gvSubClass);
        registerForContextMenu(this.subClassGrid);
        this.addRootClassButton = (TextView)this.rootView.findViewById(R.id.tvAddRootClass);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled add or edit leaves both lists as they are.
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                case 1:
                    // A root was added or edited: its returned id becomes the selection, so the
                    // rebuilt root list focuses it and the grid shows its children.
                    this.selectedRootId = data.getStringExtra("class_uniq_id");
                    this.loadRootClasses();
                    this.loadSubClasses(data.getStringExtra("class_uniq_id"));

                    break;
                case 2:

                    // A child was added or edited: reload the children of the currently selected
                    // root.
                    this.refreshSubClasses();

                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo adpmi = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        if( (item.getItemId() == R.id.menu_edit_subclass) || (item.getItemId() == R.id.menu_del_subclass)) {
            // The menu position indexes the grid's adapter, whose items are the subClasses maps.
            String classuniqid = ((HashMap) this.subClassGrid.getItemAtPosition(adpmi.position)).get("class_uniq_id").toString();
            String classname = (String)((HashMap)this.subClassGrid.getItemAtPosition(adpmi.position)).get("classname");
            String pntuniqid = ((HashMap) this.subClassGrid.getItemAtPosition(adpmi.position)).get("class_parent_uniq_id").toString();

            if (item.getItemId() == R.id.menu_edit_subclass) {
                this.openEditSubClass(classuniqid, classname, pntuniqid);
            } else if(item.getItemId() == R.id.menu_del_subclass) {
                this.confirmDeleteSubClass(adpmi, classuniqid);
            }
        }
        if  ((item.getItemId() == R.id.menu_edit_rootclass) || (item.getItemId() == R.id.menu_del_rootclass)) {


            // Root entries carry the pressed label as their action view (set in
            // onCreateContextMenu). Its tag holds the root's map, stored by the touch listener in
            // RootClassAdapter.
            HashMap<String,Object> rootClass = (HashMap<String, Object>) item.getActionView().getTag();
            String classuniqid = rootClass.get("class_uniq_id").toString();
            String classname = (String) rootClass.get("classname");
            if(item.getItemId() == R.id.menu_edit_rootclass) {
                this.openEditRootClass(classuniqid, classname);
            } else if( item.getItemId() == R.id.menu_del_rootclass ){
                this.confirmDeleteRootClass(adpmi, classuniqid);
            }

        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, fragmentAction stays 0.
        if (getArguments() != null) {
            fragmentAction = getArguments().getInt(ARG_FRAGMENT_ACTION);

        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adpmi = (AdapterView.AdapterContextMenuInfo)menuInfo;
        //判断SubClassList的item
        //测试是否点在空分类上
        switch(v.getId()){
            case R.id.gvSubClass:

                // The "+" cell has an empty id, so no edit or delete menu is inflated for it.
                if(!"".equals(((HashMap) this.subClassGrid.getItemAtPosition(adpmi.position)).get("class_uniq_id").toString())) {
                    MenuInflater inflater = getActivity().getMenuInflater();
                    inflater.inflate(R.menu.menu_subclass_list_item, menu);
                }
                break;
            // Root labels are registered one by one in RootClassViewHolder. Both entries get the
            // pressed label as their action view so that onContextItemSelected can read the root
            // map from its tag.
            case R.id.tvRootClass:
                MenuInflater inflater = getActivity().getMenuInflater();
                inflater.inflate(R.menu.menu_rootclass_list_item, menu);
                menu.getItem(0).setActionView(v);
                menu.getItem(1).setActionView(v);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.fragment_good_class, container, false);
        // Views are bound first. loadRootClasses selects the first root when none is selected, and
        // refreshSubClasses then shows that root's children.
        bindViews();
        this.setupAddRootButton();
        this.loadRootClasses();
        this.refreshSubClasses();

        return this.rootView;
    }



    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Rebuilds rootClasses from the undeleted top-level rows, sorted with the localized collation,
     * and installs a fresh adapter. With no rows, the list is empty and selectedRootId keeps its
     * value.
     */
    public void loadRootClasses(){
        this.rootClasses.clear();
        Cursor cursor = EboxApplication.getInstance().getDatabase().rawQuery("Select * from gclasses where pntid=0 and deleted = 0 " +
                " order by clsname collate localized", null);
        while (cursor.moveToNext()) {
            HashMap<String,Object> item = new HashMap<String,Object>();
            if("".equals(this.selectedRootId)){
                this.selectedRootId = cursor.getString(cursor.getColumnIndex("uniqid"));
            }
            item.put("class_uniq_id", cursor.getString(cursor.getColumnIndex("uniqid")));
            item.put("classname", cursor.getString(cursor.getColumnIndex("clsname")));
            item.put("class_parent_uniq_id", cursor.getString(cursor.getColumnIndex("pntuniqid")));
            this.rootClasses.add(item);
        }
        cursor.close();

        // A new adapter rebinds every row, so onBindViewHolder runs again and moves focus to the
        // selected root.
        this.rootAdapter = new RootClassAdapter();
        this.rootClassList.setAdapter(this.rootAdapter);

    }

    public class RootClassViewHolder extends RecyclerView.ViewHolder {
        public TextView rootClassLabel;
        public RootClassViewHolder(View itemView) {
            super(itemView);
            this.rootClassLabel = (TextView)itemView.findViewById(R.id.tvRootClass);
            // Each label gets its own registration, so a long press reaches onCreateContextMenu
            // with the tvRootClass id.
            registerForContextMenu(this.rootClassLabel);
        }
    }

    public class RootClassAdapter extends RecyclerView.Adapter<RootClassViewHolder>{

        public RootClassAdapter(){



        }


        @Override
        public void onBindViewHolder(final RootClassViewHolder holder, int position) {
            final HashMap item = rootClasses.get(position);

            holder.rootClassLabel.setText((CharSequence) item.get("classname"));

            // Only the row whose id equals selectedRootId asks for focus, which is how the current
            // root is marked.
            if(selectedRootId.equals(item.get("class_uniq_id").toString())){
                holder.rootClassLabel.requestFocus();

            }


            // The work happens on ACTION_DOWN. Returning false leaves the event unconsumed, so the
            // view's own handling, including the long-press context menu, still runs.
            holder.rootClassLabel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                        loadSubClasses(item.get("class_uniq_id").toString());
                        holder.rootClassLabel.requestFocus();
                        // A long press begins with ACTION_DOWN, so this tag is set before
                        // onContextItemSelected reads it through the menu's action view.
                        holder.rootClassLabel.setTag(item);
                        selectedRootId = item.get("class_uniq_id").toString();
                    }

                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return rootClasses.size();
        }

        @Override
        public RootClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.root_class_item,parent,false);
            return new RootClassViewHolder(view);
        }
    }

    /**
     * Does nothing while no root is selected, and the grid keeps whatever it showed.
     */
    public void refreshSubClasses(){
        if(!"".equals(this.selectedRootId)){
            this.loadSubClasses(this.selectedRootId);
        }
    }

    /**
     * Queries the undeleted children whose pntuniqid equals rootClassId, sorted with the localized
     * collation, then appends the "+" placeholder and installs a new adapter and click listener.
     * For example, a root with children "B" and "A" yields [A, B, +].
     */
    public void loadSubClasses(String rootClassId) {
        this.subClasses.clear();
        Cursor cursor = EboxApplication.getInstance().getDatabase().rawQuery("Select * from gclasses where pntuniqid=? and deleted=0 " +
                " order by clsname collate localized ", new String[]{rootClassId});

        while (cursor.moveToNext()) {
            HashMap<String,Object> item = new HashMap<String,Object>();
            item.put("classname", cursor.getString(cursor.getColumnIndex("clsname")));
            item.put("class_uniq_id", cursor.getString(cursor.getColumnIndex("uniqid")));
            item.put("class_parent_uniq_id", cursor.getString(cursor.getColumnIndex("pntuniqid")));
            this.subClasses.add(item);
        }
        cursor.close();
        // The placeholder's empty id is what the click handler, onCreateContextMenu and
        // SubClassAdapter use to tell it from a real class. Its parent is taken from
        // selectedRootId, not from rootClassId.
        HashMap<String,Object> item = new HashMap<String,Object>();
        item.put("class_uniq_id", "");
        item.put("classname", "+");
        item.put("class_parent_uniq_id", selectedRootId);
        this.subClasses.add(item);

        // Only classname is bound, into the tvSubClass view of each cell.
        SubClassAdapter subAdapter = new SubClassAdapter(getActivity(), this.subClasses, R.layout.sub_class_item,
                new String[]{"classname"}, new int[]{R.id.tvSubClass});
        this.subClassGrid.setAdapter(subAdapter);

        this.subClassGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String classuniqid = ((HashMap) adapterView.getItemAtPosition(position)).get("class_uniq_id").toString();
                String classname = (String) ((HashMap) adapterView.getItemAtPosition(position)).get("classname");
                //点了＋
                if ("".equals(classuniqid)) {
                    Intent iNew = new Intent(getActivity(), EditSubClassActivity.class);
                    iNew.putExtra("dbaction", Cnt.DBACTION_NEW);
                    iNew.putExtra("class_parent_uniq_id", selectedRootId);
                    startActivityForResult(iNew, 2);

                } else {
                    // The KeyPair is posted in both modes. Only ACTION_PICK also returns the id
                    // and name to the host activity and closes it.
                    KeyPair keyPair = new KeyPair(classuniqid, classname);
                    EventBus.getDefault().post(keyPair);
                    if(fragmentAction == ACTION_PICK) {
                        Intent result = new Intent();
                        result.putExtra("class_uniq_id", classuniqid);
                        result.putExtra("classname", classname);
                        getActivity().setResult(Activity.RESULT_OK, result);

                        getActivity().finish();
                    }
                }
            }
        });

    }

    /**
     * Gives the placeholder cell's label the id tvAddSubClass. Real classes keep tvSubClass,
     * because SimpleAdapter binds the name by that id.
     */
    class SubClassAdapter extends SimpleAdapter {

        public SubClassAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled "+" cell gets its label id back, so the adapter binds the name into it.
            View added = convertView == null ? null : convertView.findViewById(R.id.tvAddSubClass);
            if (added != null) added.setId(R.id.tvSubClass);
            // SimpleAdapter finds tvSubClass in the view and sets the classname text, "+" for the
            // placeholder.
            View view = super.getView(position, convertView, parent);
            TextView label = (TextView)view.findViewById(R.id.tvSubClass);

            // subClasses is the same list the adapter holds, so positions match. With three
            // children, position 3 is the placeholder, and its label is renamed after "+" is
            // bound.
            if("".equals(subClasses.get(position).get("class_uniq_id").toString())){
                if(label != null) {
                    label.setId(R.id.tvAddSubClass);
                }
            }

            return view;
        }

    }

    /**
     * Request code 2, so a saved edit reloads the selected root's children.
     */
    private void openEditSubClass(String classuniqid, String classname, String pntuniqid) {
        Intent iEdit = new Intent(getActivity(), EditSubClassActivity.class);
        iEdit.putExtra("dbaction", Cnt.DBACTION_EDIT);
        iEdit.putExtra("class_uniq_id", classuniqid);
        iEdit.putExtra("classname", classname);

        iEdit.putExtra("class_parent_uniq_id", pntuniqid);
        startActivityForResult(iEdit, 2);
    }

    /**
     * Request code 1, so the returned id becomes the selected root.
     */
    private void openEditRootClass(String classuniqid, String classname) {
        Intent iEdit = new Intent(getActivity(), EditRootClassActivity.class);
        iEdit.putExtra("dbaction", Cnt.DBACTION_EDIT);
        iEdit.putExtra("class_uniq_id", classuniqid);
        iEdit.putExtra("classname", classname);
        startActivityForResult(iEdit, 1);
    }

    /**
     * On confirmation, soft-deletes the root and every class whose pntuniqid is its id, marking
     * them uncommitted, then rebuilds both lists.
     */
    private void confirmDeleteRootClass(AdapterView.AdapterContextMenuInfo adpmi, final String classuniqid){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.alert_confirm_del_rootclass);
        builder.setTitle(R.string.title_hint);
        builder.setPositiveButton(R.string.title_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
                        db.execSQL("update gclasses set deleted=1,commited=0 where uniqid=?",
                                new String[] { classuniqid });
                        db.execSQL("update gclasses set deleted=1,commited=0 where pntuniqid=?",
                                new String[] { classuniqid });
                        // Walks backwards so that a removal does not shift the indexes still to be
                        // visited.
                        for(int idx = rootClasses.size()-1; idx >=0; idx--) {
                            if(rootClasses.get(idx).get("class_uniq_id").equals(classuniqid)) {
                                rootClasses.remove(idx);
                            }
                        }
                        // Cleared so that loadRootClasses falls back to the first root left, whose
                        // sub classes replace the deleted ones (none when no root is left).
                        selectedRootId = "";
                        loadRootClasses();
                        // The grid is cleared first. When no root is left, selectedRootId stays
                        // empty, refreshSubClasses loads nothing, and the grid stays blank.
                        subClassGrid.setAdapter(null);
                        refreshSubClasses();

                    }
                });
        builder.setNegativeButton(R.string.title_no, null);
        builder.show();

    }

    /**
     * On confirmation, soft-deletes the child and detaches goods pointing at it (classid 0, empty
     * classuniqid). It then removes the child from subClasses and redraws the grid, starting an
     * upload when automatic sync is on.
     */
    private void confirmDeleteSubClass(AdapterView.AdapterContextMenuInfo adpmi, final String classuniqid){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.alert_confirm_del_subclass);
        builder.setTitle(R.string.title_hint);
        builder.setPositiveButton(R.string.title_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
                        db.execSQL("update gclasses set deleted=1, commited=0 where uniqid=?",
                                new String[] { classuniqid });
                        db.execSQL("update goods set classid=0, classuniqid='', commited=0 where classuniqid=?", new String[] {classuniqid});
                        // Walks backwards so that removals do not shift unvisited indexes. The
                        // placeholder's empty id never equals the non-empty id that reaches here.
                        for(int idx = subClasses.size()-1; idx >=0; idx--) {
                            if(subClasses.get(idx).get("class_uniq_id").equals(classuniqid)) {
                                subClasses.remove(idx);
                            }
                        }
                        ((SimpleAdapter) subClassGrid.getAdapter()).notifyDataSetChanged();
                        if(AppConfig.getInstance(getActivity()).isSyncAutomatically()) {
                            BackupService.startUpload(getActivity(), false);
                        }


                    }
                });
        builder.setNegativeButton(R.string.title_no, null);
        builder.show();

    }
}
