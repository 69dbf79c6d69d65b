/*
 * Shows GoodRecord rows in a RecyclerView with name, description, count, tag names and a list
 * image. In select mode a checkbox tap and a row tap both write the new state into the record, and
 * every bind reads it back, so recycled holders show the right state. Outside select mode a row
 * tap goes to the item click listener. Long presses go to the long-click listener in either mode.
 */
package com.lanvefen.ebox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.model.GoodRecord;

import java.io.File;
import java.util.List;

/**
 * RecyclerView adapter over GoodRecord. In select mode, each record's selected flag holds its
 * selection state.
 */
public class GoodRecyclerAdapter extends RecyclerView.Adapter<GoodRecyclerAdapter.GoodViewHolder> {

    private boolean selectMode;
    /**
     * Used as given; the click handlers index into it by adapter position, so it must stay in step
     * with what was last notified.
     */
    private List<GoodRecord> items;
    private Context context;

    public GoodRecyclerAdapter(Context context, List<GoodRecord> goodRecords) {
        this.context = context;
        this.items = goodRecords;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GoodViewHolder holder, int position) {
        GoodRecord item = items.get(position);

        holder.nameView.setText(item.getName());
        // Only an empty description gets the placeholder text.
        holder.descView.setText("".equals(item.getDescription()) ? "暂无描述。" : item.getDescription());
        holder.countView.setText(String.valueOf(item.getCount()));
        if(selectMode){
            holder.checkBox.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, so it updates the record now bound to this
            // holder rather than one from an earlier bind.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setSelected(holder.checkBox.isChecked());
                }
            });
            // setChecked does not trigger an OnClickListener, so binding never writes back to the
            // record.
            holder.checkBox.setChecked(item.getSelected());
        }
        else{
            holder.checkBox.setVisibility(View.GONE);
        }

        // For image "g1" the file is <image dir>goods/g1.4list; otherwise the good_default
        // drawable shows.
        String imgpath = Cnt.getImagePath() + "goods/" + item.getImage() + ".4list";
        File imgfile = new File(imgpath);
        if (imgfile.exists()) {


            Bitmap bitmap = BitmapFactory.decodeFile(imgpath);

            holder.imageView.setImageBitmap(bitmap);
        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.good_default));
        }

        // Null tag names show as empty text.
        holder.tagView.setText(item.getTagNames()==null ? "" : item.getTagNames());
    }

    private OnGoodItemClickListener itemClickListener;
    private OnGoodItemLongClickListener longClickListener;

    public OnGoodItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    @NonNull
    public GoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.good_list_item_recyclerview,parent,false);
        return new GoodViewHolder(view);
    }

    public OnGoodItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnGoodItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnGoodItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Changes only which branch later binds and row taps take. Rows already bound keep their
     * checkbox visibility until they are rebound, for example after notifyDataSetChanged.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Receives the adapter position of a row tapped outside select mode.
     */
    public interface OnGoodItemClickListener
    {
        void onItemClick(int position);
    }

    public interface OnGoodItemLongClickListener
    {
        void onItemLongClick(View view, int position);
    }

    /**
     * Inner class, so the click handlers read selectMode, items and the listener fields as they
     * are at click time.
     */
    public class GoodViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView nameView = null;
        public TextView countView, descView, tagView;
        public ImageView imageView;
        public CheckBox checkBox;



        public GoodViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView)itemView.findViewById(R.id.tvGoodName1);
            tagView = itemView.findViewById(R.id.tvTagName);
            imageView = (ImageView)itemView.findViewById(R.id.imageView1);
            checkBox = itemView.findViewById(R.id.chkGoodItem);
            countView = (TextView) itemView.findViewById(R.id.tvGoodCount);
            descView = (TextView) itemView.findViewById(R.id.tvGoodDesc);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //in select mode toggle the selection, else call the click listener.
                    if(selectMode){
                        // A tap on the row does not run the checkbox's own click listener, so the
                        // checkbox is flipped by hand and the record is updated here as well.
                        checkBox.setChecked(!checkBox.isChecked());
                        items.get(getAdapterPosition()).setSelected(checkBox.isChecked());
                    }
                    else if(itemClickListener!=null){
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(longClickListener!=null){
                        // Passes the row view together with the current adapter position.
                        longClickListener.onItemLongClick(itemView,getAdapterPosition());
                    }
                    // Consumed, so no click follows the long press.
                    return true;
                }
            });


        }

    }
}
