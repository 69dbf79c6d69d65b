/*
 * SimpleAdapter for the good list that adds an optional checkbox and a list image to each row.
 * When selectable is on, each row shows its checkbox. The checked state is kept in the row map
 * under checkbox_checked and restored on every getView, because a recycled view would otherwise
 * show the state of another row. When selectable is off, the checkbox is hidden.
 */
package com.lanvefen.ebox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodListAdapter extends SimpleAdapter {
    private boolean selectable;
    LayoutInflater inflater;
    public GoodListAdapter(Context context, List<? extends Map<String, ?>> data,
                           int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Rows already shown change only when getView runs again, for example after
     * notifyDataSetChanged.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public class GoodCheckHolder{
        public CheckBox checkBox;
    };
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        final HashMap<String, Object> item = (HashMap<String, Object>) getItem(position);
        ImageView imgShow = (ImageView) view.findViewById(R.id.imageView1);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.chkGoodItem);
        // The holder is attached as a tag the first time a view is used; a reused view already
        // carries one.
        if(view.getTag()==null){
            GoodCheckHolder holder = new GoodCheckHolder();
            holder.checkBox = checkBox;
            view.setTag(holder);
        }
        else{
            GoodCheckHolder holder = (GoodCheckHolder)view.getTag();
        }


        if(selectable){


            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes straight into the row map, so the state outlives the view.
                    item.put("checkbox_checked", checkBox.isChecked());
                }
            });

            // A row map without the key counts as unchecked.
            if(item.containsKey("checkbox_checked") && (Boolean)item.get("checkbox_checked")){
                checkBox.setChecked(true);
            }
            else {
                checkBox.setChecked(false);
            }
        }
        else {
            checkBox.setVisibility(View.GONE);
        }

        // For goodimg1 "g1" the file is <image dir>goods/g1.4list; when it is missing, the
        // good_default drawable shows.
        String imgpath = Cnt.getImagePath() + "goods/" + item.get("goodimg1") + ".4list";
        File imgfile = new File(imgpath);
        if (imgfile.exists()) {


            Bitmap bitmap = BitmapFactory.decodeFile(imgpath);

            imgShow.setImageBitmap(bitmap);
        } else {
            imgShow.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.good_default));
        }


        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Only tvGoodDesc is given the hint_nodesc string, and only when its text is null or empty.
     */
    @Override
    public void setViewText(TextView v, String text) {
        //handle empty desc text
        if (v.getId() == R.id.tvGoodDesc) {
            if(text==null||text.isEmpty())
                text = v.getResources().getString(R.string.hint_nodesc);
        }
        super.setViewText(v, text);
    }

    Context context ;
    /**
     * context goes to the base adapter; context2 is the one later used for image resources.
     */
    public GoodListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                          String[] from, int[] to, Context context2, LayoutInflater inflater) {
        super(context, data, resource, from, to);
        this.context = context2;
        this.inflater = inflater;

    }
}
