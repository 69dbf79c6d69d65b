/*
 * Binds one box row of a SimpleAdapter list. The base class first fills the mapped views, then
 * getView rewrites the name, good count, description and child-box count from the row map and
 * loads the row's list image. The add-good icon opens the good editor for that box through the
 * host fragment's activity. The child-box icon reports the box id to the OnChildBoxClickListener
 * set on the adapter. The constructor used decides whether a host exists, and so whether the
 * add-good icon shows.
 */
package com.lanvefen.ebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.box.BoxListFragment;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.good.GoodAddActivity;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxListAdapter extends SimpleAdapter {

    /**
     * Callback for the child-box icon; it receives the row's box_uniq_id value as a string.
     */
    public interface OnChildBoxClickListener
    {
        public void onChildBoxClick(String parentBoxUniqId);
    }

    private Context context;
    private BoxListFragment host;
    /**
     * Leaves host null, so every row hides its add-good icon.
     */
    public BoxListAdapter(Context context,
                          List<? extends Map<String, ?>> data,
                          int resource,
                          String[] from,
                          int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View view = super.getView(position, convertView, parent);
        final HashMap<String, Object> item = (HashMap<String, Object>) getItem(position);
        // Every row map must hold box_uniq_id, boxname, goodcount and child_box_count, because
        // toString is called on each of them below.
        final String boxUniqId = item.get("box_uniq_id").toString();
        ImageView imgShow = (ImageView) view.findViewById(R.id.imageView1);
        TextView tvBoxName = (TextView) view.findViewById(R.id.tvBoxName);
        tvBoxName.setText(item.get("boxname").toString());
        TextView tvGoodCount = (TextView) view.findViewById(R.id.tvGoodCount);
        tvGoodCount.setText(item.get("goodcount").toString());
        TextView tvBoxDesc = (TextView) view.findViewById(R.id.tvBoxDesc);
        // Goes through setViewText so that a null or empty description becomes the placeholder
        // string.
        setViewText(tvBoxDesc, (String) item.get("boxdesc"));
        TextView tvChildBoxCount = (TextView) view.findViewById(R.id.tvChildBoxCount);
        tvChildBoxCount.setText(item.get("child_box_count").toString());

        // Example: boximgpath "b1" gives <image dir>boxes/b1.4list. A missing key is concatenated
        // as the text null in the path.
        String imgpath = Cnt.getImagePath() + "boxes/" + item.get("boximgpath") + ".4list";
        File imgfile = new File(imgpath);
        Logger.i("Adapter img path: %s", imgpath);
        if (imgfile.exists()) {

            Bitmap bitmap = BitmapFactory.decodeFile(imgpath);

            imgShow.setImageBitmap(bitmap);
        } else {
            imgShow.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.box_list));
        }

        ImageView imgAddGood = (ImageView) view.findViewById(R.id.imgAddGood);
        if (imgAddGood != null) {
            // host is set only in a constructor, so every row of one adapter gets the same
            // visibility even on recycled views.
            if(host==null){
                imgAddGood.setVisibility(View.GONE);
            }
            imgAddGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodAddActivity.class);
                    intent.putExtra("dbaction", Cnt.DBACTION_NEW);
                    intent.putExtra("box_uniq_id", boxUniqId);
                    host.getActivity().startActivity(intent);
                }
            });

        }

        ImageView imgShowChildbox = (ImageView)view.findViewById(R.id.imgShowChildbox);
        // Reads box_uniq_id again at click time from the captured row map; with no listener set,
        // the tap does nothing.
        imgShowChildbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onChildBoxClick(item.get("box_uniq_id").toString());
                }
            }
        });


        return view;
    }

    /**
     * SimpleAdapter calls this for each bound TextView. Only the description view is given the
     * hint_nodesc string, and only when its text is null or empty.
     */
    @Override
    public void setViewText(TextView v, String text) {
        //handle empty desc text
        if (v.getId() == R.id.tvBoxDesc ) {
            if(text==null||text.isEmpty())
                text = v.getResources().getString(R.string.hint_nodesc);
        }
        super.setViewText(v, text);
    }


    /**
     * context goes to the base adapter, while context2 is kept for resources and for building the
     * add-good intent, and host starts that intent.
     */
    public BoxListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                          String[] from, int[] to, Context context2, BoxListFragment host) {
        super(context, data, resource, from, to);
        this.context = context2;
        this.host = host;
    }

    private OnChildBoxClickListener listener;

    public OnChildBoxClickListener getListener() {
        return listener;
    }

    public void setListener(OnChildBoxClickListener listener) {
        this.listener = listener;
    }



}
