/*
 * Shows the chain of boxes from the top-level box down to a given box, under a good's name.
 * onCreateView reads all box rows once and rescans that cursor for each step up, following
 * parentuniqid. It stops when an empty parent marks the root or when an id matches no row. The
 * names collected feed a SimpleAdapter keyed on "boxname". setBoxId and setGoodName must be called
 * before the view is created, since both are read there.
 */
package com.lanvefen.ebox.dialogs;

import android.app.DialogFragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxParentListDialog extends DialogFragment {
    private View rootView = null;
    private ListView listView = null;
    private TextView goodNameView = null;
    /**
     * Built top-down: each box found is inserted at index 0, so the root ends up first.
     */
    private ArrayList<HashMap<String, String>> parentBoxList = new ArrayList<>();
    private String boxId = "", goodName = "";

    private void bindViews() {
        listView = (ListView) rootView.findViewById(R.id.lvBoxParents);
        goodNameView = (TextView) rootView.findViewById(R.id.tvGoodName);
        goodNameView.setText(goodName);
    }

    public String getBoxId() {
        return boxId;
    }

    public String getGoodName() {
        return goodName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_box_parent_list, container);
        getDialog().setTitle(R.string.title_box_tree_dialog);

        bindViews();
        // walk up the parent chain until a root box is reached
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(getActivity()), null);

        Cursor pCur = db.rawQuery("select * from boxes", null);
        String myBoxId = boxId;
        boolean isRoot = false;
        // For box C under B under A, where A's parent is empty, the passes find C, then B, then A,
        // and the list becomes A, B, C. The first pass matches boxId itself, so the box is part of
        // its own chain.
        do {
            // Each pass restarts from the first row, because a parent can sit anywhere in the
            // table.
            pCur.moveToFirst();
            while (!pCur.isAfterLast()) {
                if (myBoxId.equals(pCur.getString(pCur
                        .getColumnIndex("uniqid")))) {

                    myBoxId = pCur.getString(pCur
                            .getColumnIndex("parentuniqid"));
                    HashMap<String, String> tmpItem = new HashMap<String, String>();
                    tmpItem.put("boxname", pCur.getString(pCur
                            .getColumnIndex("bname")));
                    parentBoxList.add(0, tmpItem);
                    // An empty parent id ends the walk after the current box has been added.
                    if ("".equals(myBoxId)) {
                        isRoot = true;
                    }
                    break;
                }
                pCur.moveToNext();
            }
            // the box was not found, so the chain cannot go further
            if (pCur.isAfterLast()) {
                // This also covers an empty table or a boxId that matches no row, leaving the list
                // empty.
                break;
            }
        } while (!isRoot);
        pCur.close();

        db.close();
        ListAdapter parentListAdapter = new SimpleAdapter(getActivity(), parentBoxList, R.layout.boxtree_simple_list_item, new String[]{"boxname"}, new int[]{R.id.tvBoxName});
        listView.setAdapter(parentListAdapter);
        return rootView;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }
}
