/*
 * Shows the undeleted tags as a checkable grid, adds tags typed into a text box, and soft-deletes
 * the ticked ones after confirmation. Reads and inserts go through TagBeanDao with Reminder beans,
 * while deletion uses raw SQL on tags and gtags. selectedTagList is the shared selection: the
 * setters replace it, loadTags pre-ticks rows from it, and the add handler rebuilds it from the
 * grid's ticks. In SELECTOR mode, each added tag is also sent as a local ACTION_SELECT_TAG
 * broadcast. With automatic sync on, additions and deletions start an upload.
 */
package com.lanvefen.ebox.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.adapter.TagListAdapter;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.greendao.gen.TagBeanDao;
import com.lanvefen.ebox.model2.Reminder;
import com.lanvefen.ebox.services.BackupService;
import com.lanvefen.ebox.util.AppConfig;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TagListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TagListFragment extends Fragment {
    /**
     * Broadcast fired when the fragment requests a toggle for a tag.
     * The intent carries {@link #EXTRA_TAG_NAME} and {@link #EXTRA_TAG_SELECTED}.
     */
    public static final String ACTION_SELECT_TAG = "action.select.tag";
    /** Extra key holding the tag that changed selection. */
    public static final String EXTRA_TAG_NAME = "tag.select.tagname";
    /** Extra key indicating whether the tag is selected. */
    public static final String EXTRA_TAG_SELECTED = "tag.selected";
    private static final String ARG_FRAGMENT_ACTION = "fragment_action";
    private static final String ARG_EXTRA_PARAM = "param2";
    private int fragmentAction = 0;
    private String extraParam;
    /**
     * Set only by setSelectedTagNames, and null until then.
     */
    private String[] selectedTagNames;

    private View rootView = null;
    private EditText tagNameInput = null;
    private Button addTagButton = null;
    private LinearLayout editLayout = null;
    private LinearLayout deleteLayout = null;
    private Button deleteButton = null;
    private Button cancelDeleteButton = null;

    /**
     * Each map holds tag_taguniqid, tag_tagname and checkbox_checked. The same list is handed to
     * TagListAdapter, so it is always rebuilt in place and never replaced.
     */
    private ArrayList<HashMap<String, Object>> tagItems = new ArrayList<HashMap<String, Object>>(); //已有标签集合
    private TagBeanDao tagDao;
    /**
     * getSelectedTagList returns this list itself, not a copy.
     */
    private ArrayList<String> selectedTagList = new ArrayList<String>();

    private GridView tagGrid = null; //已有标签GID对象

    private TagListAdapter tagAdapter;

    public TagListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TagListFragment.
     */
    public static TagListFragment newInstance(int fragmentAction, String extraParam) {
        TagListFragment fragment = new TagListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT_ACTION, fragmentAction);
        args.putString(ARG_EXTRA_PARAM, extraParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentAction = getArguments().getInt(ARG_FRAGMENT_ACTION);
            extraParam = getArguments().getString(ARG_EXTRA_PARAM);

        }
        // The DAO must exist before onCreateView, because loadTags uses it there.
        tagDao = EboxApplication.getInstance().getDaoSession().getTagBeanDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tag_list, container, false);
        // Views are bound before the listeners use them, and loadTags fills tagItems before the
        // adapter is created over it.
        bindViews();
        bindListeners();
        this.loadTags();
        this.setupAdapter();

        return rootView;
    }

    public String[] getSelectedTagNames(){
        // Returns only what setSelectedTagNames stored. Tags added or ticked later show up in
        // getSelectedTagList instead.
        return this.selectedTagNames;
    }

    public List<String> getSelectedTagList(){
        return this.selectedTagList;
    }

    private void bindViews(){
        tagGrid = (GridView) rootView.findViewById(R.id.gvTagList);
        tagNameInput = (EditText)rootView.findViewById(R.id.edtNewTagName);
        addTagButton = (Button)rootView.findViewById(R.id.btnAddNewTag);
        editLayout = (LinearLayout)rootView.findViewById(R.id.layoutEdit);
        deleteLayout = (LinearLayout)rootView.findViewById(R.id.layoutDelete);
        deleteButton = (Button)rootView.findViewById(R.id.btnDelete);
        cancelDeleteButton = (Button)rootView.findViewById(R.id.btnCancelDelete);
    }

    private void setupAdapter(){
        // fragmentAction is passed on to the adapter. Only tag_tagname is bound, into the
        // cbTagName view.
        tagAdapter = new TagListAdapter(getActivity(), tagItems, R.layout.layout_taglist_item, new String[]{"tag_tagname"},
                new int[]{R.id.cbTagName}, fragmentAction);
        tagGrid.setAdapter(tagAdapter);

    }

    private void bindListeners(){
        addTagButton.setOnClickListener(addClickListener);
        cancelDeleteButton.setOnClickListener(cancelClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
    }

    /**
     * Splits the input on ASCII and full-width commas and semicolons, and handles each piece as a
     * tag. For example, "a，b;c" gives a, b and c. Existing names are ticked; new names are
     * inserted, or revived when a deleted row has that name.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tagnames = tagNameInput.getText().toString();
            // An empty input does nothing. Whitespace-only input passes this check, and its blank
            // pieces are skipped below.
            if("".equals(tagnames)){
                return;
            }
            tagNameInput.setText("");
            // The ticks in the grid are what is chosen so far; the added tags join them below.
            selectedTagList.clear();
            for (HashMap<String, Object> item : tagItems) {
                // Every map from loadTags has checkbox_checked, so the cast does not meet a
                // missing key here.
                if ((Boolean) item.get("checkbox_checked")) selectedTagList.add((String) item.get("tag_tagname"));
            }
            String[] tagArr = tagnames.replace("，",",").replace("；",",")
                    .replace(";",",").split(",");
            for (String tag : tagArr) {
                // A blank piece (spaces, or two separators in a row) is no tag.
                if ("".equals(tag.trim())) continue;
                if(fragmentAction == Cnt.ActivityAction.SELECTOR) {
                    // In selector mode, each added name goes to the front of the selection.
                    selectedTagList.add(0, tag);
                }
                // broadcastSelection returns at once outside SELECTOR mode.
                broadcastSelection(tag, true);
                //看是否重复
                int foundIndex = findTagIndex(tag);
                //此标签已经存在
                if (foundIndex >= 0) {
                    Logger.d(tag+" is exist");
                    //找出列表中名称相同的项position
                    HashMap<String, Object> item = tagItems.get(foundIndex);
                    item.put("checkbox_checked", true);
                    //提示用户已经选择了这个标签
                    Toast.makeText(getActivity(), " 已选择标签： " + tag, Toast.LENGTH_LONG).show();
                    tagAdapter.notifyDataSetChanged();
                } else {
                    //不存在则在数据库中插入此标签
                    Reminder taginfo = new Reminder();
                    taginfo.setTagname(tag);
                    taginfo.setDeleted((short) 0);
                    taginfo.setCommited((short) 0);

                    // A name absent from the grid may still exist as a deleted row, because
                    // loadTags shows only undeleted tags. That row is revived with its old id and
                    // uniqid instead of being inserted again.
                    List<Reminder> foundTags = tagDao.queryRaw(" where tagname=?", new String[]{tag});
                    if(foundTags.size() > 0) {
                        taginfo.setId(foundTags.get(0).getId());
                        taginfo.setUniqid(foundTags.get(0).getUniqid());
                        taginfo.setCtime(new Date());
                        taginfo.setDeleted((short) 0);
                        taginfo.setCommited((short) 0);
                        tagDao.update(taginfo);

                    }else {
                        // Brand-new tags get a random UUID as their uniqid.
                        taginfo.setUniqid(UUID.randomUUID().toString());
                        taginfo.setCtime(new Date());
                        tagDao.insert(taginfo);

                    }
                }
            }
            // Reloading picks up inserted and revived tags and re-ticks the names found in
            // selectedTagList.
            loadTags();
            tagAdapter.notifyDataSetChanged();
            if (AppConfig.getInstance(getActivity()).isSyncAutomatically()) {
                BackupService.startUpload( getActivity(), false);
            }

        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // 设置参数
            builder.setMessage("确定要删除这些标签吗？").setTitle(R.string.title_hint).setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs only on the positive button; the negative button just dismisses the
                    // dialog.
                    deleteCheckedTags();
                }
            }).setNegativeButton(R.string.title_no, null);
            AlertDialog dialog = builder.create();
            dialog.show();

        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showEditMode();
        }
    };

    public void showEditMode(){
        // Swaps which of the two button bars is shown; showDeleteMode below does the reverse.
        editLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
    }

    public void showDeleteMode(){
        editLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds tagItems in place from the undeleted tags sorted by name, skipping blank names, and
     * ticks each name found in selectedTagList. For example, tags [x, y] with selection [y] give x
     * unticked and y ticked.
     */
    private void loadTags() {
        tagItems.clear();
        List<Reminder> tags = tagDao.queryBuilder().where(
                TagBeanDao.Properties.Deleted.eq("0")).orderAsc(
                TagBeanDao.Properties.Tagname).list();
        for (int i=0;i<tags.size();i++) {
            Reminder beanTag = tags.get(i);

            HashMap<String, Object> item = new HashMap<String, Object>();
            String tagName = beanTag.getTagname();
            if("".equals(tagName.trim())){
                continue;
            }
            item.put("tag_taguniqid", beanTag.getUniqid());
            item.put("tag_tagname", tagName);
            if(selectedTagList != null && selectedTagList.indexOf(tagName) >= 0) {
                item.put("checkbox_checked", true);
            } else {
                item.put("checkbox_checked", false);
            }

            tagItems.add(item);
        }
    }

    /**
     * 删除选定的标签
     */
    private void deleteCheckedTags() {

        // Walks backwards so that removing index i does not shift rows not yet visited.
        for (int i = tagItems.size()-1; i >= 0; i--) {
            HashMap<String,Object> item = tagItems.get(i);
            if (item.containsKey("checkbox_checked") && (Boolean)item.get("checkbox_checked")) {
                SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
                // Soft-deletes the tag's links in gtags, found through its name, then every tags
                // row with that name, marking all of them uncommitted.
                db.execSQL("update gtags set deleted=1, commited=0 where taguniqid in(select uniqid from tags where tagname=?)",
                        new Object[]{item.get("tag_tagname")});
                db.execSQL(
                        "update tags set deleted=1, commited=0 where tagname=?",
                        new Object[]{item.get("tag_tagname")});
                tagItems.remove(i);

                // Sits inside the loop, so one upload is started per deleted tag.
                if (AppConfig.getInstance(getActivity()).isSyncAutomatically()) {
                    BackupService.startUpload(getActivity(), false);
                }
            }
        }
        // The adapter holds tagItems, so one notification after the loop redraws all removals.
        tagAdapter.notifyDataSetChanged();

    }
    public void setSelectedTagNames(String[] selectedTagNames) {
        this.selectedTagNames = selectedTagNames;
        // Copied into an ArrayList because Arrays.asList is fixed-size, while the add handler
        // clears and appends to selectedTagList.
        List<String> wrapper = Arrays.asList(selectedTagNames);
        this.selectedTagList = new ArrayList<String>(wrapper);
    }

    public void setSelectedTagList(ArrayList<String> selectedTagList) {
        // Keeps the caller's list itself, so the add handler's changes are visible to the caller.
        this.selectedTagList = selectedTagList;
    }

    /** Returns the index of the tag if it already exists in the list, -1 otherwise. */
    private int findTagIndex(String tagName) {
        int size = this.tagItems.size();
        for (int i = 0; i < size; i++) {
            // Compares with equals, so a match must be exact and case-sensitive.
            if (this.tagItems.get(i).get("tag_tagname").equals(tagName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Notify listeners that a tag was toggled.
     */
    private void broadcastSelection(String tagName, boolean selected) {
        // Only SELECTOR mode broadcasts. LocalBroadcastManager delivers the intent to receivers
        // registered within this app.
        if (this.fragmentAction != Cnt.ActivityAction.SELECTOR) {
            return;
        }

        Intent intent = new Intent(ACTION_SELECT_TAG);
        intent.putExtra(EXTRA_TAG_SELECTED, selected);
        intent.putExtra(EXTRA_TAG_NAME, tagName);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

}
