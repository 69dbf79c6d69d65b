/*
 * SimpleAdapter for tag checkboxes whose checked state is kept in each row map under
 * checkbox_checked. A checkbox tap stores the new state there. When the mode equals
 * Cnt.ActivityAction.SELECTOR, the tap also sends a local broadcast with the tag name and whether
 * the tag is now selected. In MANAGER mode nothing more happens.
 */
package com.lanvefen.ebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagListAdapter extends SimpleAdapter {
    private int mode = 0; //1: broadcast tag selection changes
    ArrayList<HashMap<String, Object>> items;
    private Context context;

    /**
     * Constructor
     *
     * @param mode 1: broadcast tag selection changes
     */
    public TagListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                          String[] from, int[] to, int mode) {
        super(context, data, resource, from, to);
        // The cast requires data to be an ArrayList of HashMap<String, Object>; the same list
        // backs the base adapter.
        this.items = (ArrayList<HashMap<String, Object>>) data;
        this.context = context;
        this.mode = mode;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbTagName);

        // Every row map needs a Boolean under checkbox_checked; a missing key makes the unboxing
        // throw.
        checkBox.setChecked((Boolean) items.get(position).get("checkbox_checked"));

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.get(position).put("checkbox_checked", ((CheckBox) v).isChecked());
                switch (TagListAdapter.this.mode) {

                    case Cnt.ActivityAction.MANAGER:

                        break;
                    case Cnt.ActivityAction.SELECTOR: //send broadcast
                        // Receivers registered with LocalBroadcastManager for action.select.tag
                        // get tag.selected and the checkbox text as tag.select.tagname.
                        Intent intent = new Intent("action.select.tag");
                        intent.putExtra("tag.selected", checkBox.isChecked());
                        intent.putExtra("tag.select.tagname", checkBox.getText());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                        break;


                }
            }
        });


        return view;
    }


}
