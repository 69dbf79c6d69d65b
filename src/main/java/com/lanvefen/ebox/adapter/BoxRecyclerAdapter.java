/*
 * Shows a box tree as a flat RecyclerView list of TreeNode rows, indenting each row's image by its
 * level and picking the expand or collapse icon from the node's expanded flag and child count. Row
 * taps, long presses and expand taps are passed to listeners that the owner sets. The adapter adds
 * or removes no rows itself, so showing or hiding children is left to the expand listener. The
 * add-good icon opens the good editor for the row's box through the host fragment's activity, and
 * it is hidden when no host was given.
 */
package com.lanvefen.ebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.box.BoxListFragment;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.good.GoodAddActivity;
import com.lanvefen.ebox.model.TreeNode;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

/**
 * RecyclerView adapter over a flat list of TreeNode rows, one per box.
 */
public class BoxRecyclerAdapter extends RecyclerView.Adapter<BoxRecyclerAdapter.BoxViewHolder> {
    /**
     * Backing list, used as given; getItemCount and the binds index into it directly, so changes
     * to it need a matching notify call before they show.
     */
    private List<TreeNode> items;
    private Context context;
    /**
     * When null, every row hides its add-good icon.
     */
    private BoxListFragment host = null;
    private ItemTouchHelper touchHelper;

    public BoxRecyclerAdapter(List<TreeNode> items,
                          Context context, BoxListFragment host, ItemTouchHelper touchHelper) {
        this.items = items;
        this.context = context;
        this.host = host;
        this.touchHelper = touchHelper;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 将Node填充到Holder中，并设置onclick事件，使用final定义外部可访问变量，让其通过闭包在onclick中被访问
     */

    @Override
    public void onBindViewHolder(@NonNull final BoxViewHolder holder, int position) {
        final TreeNode item = items.get(position);
        final String boxUniqId = item.getUniqId();

        // Nodes with level 0 keep their current image margin. Otherwise the start margin is 16 +
        // (level - 1) * 60, so level 1 gives 16, level 2 gives 76 and level 3 gives 136.
        if(item.getLevel()!=0) {
            int level = item.getLevel();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Margins are in pixels, and setMarginStart exists only from API 17. On older
                // devices the params are set back unchanged, so no indent appears.
                params.setMarginStart(16 + (level -1) * 60);
            }
            holder.imageView.setLayoutParams(params);
        }

        holder.nameView.setText(item.getName());
        holder.countView.setText(String.valueOf(item.getGoodCount()));
        // Only an exact empty string gets the placeholder; a null description is handed to setText
        // as is.
        holder.descView.setText("".equals(item.getDescription()) ? "暂无描述。":item.getDescription());
        holder.childCountView.setText(String.valueOf(item.getChildBoxCount()));

        // Expanded rows show the collapse icon. Collapsed rows show a disabled icon when there are
        // no child boxes, else the enabled icon.
        if (item.getExpanded()) {
            holder.expandButton.setImageResource(R.drawable.collapse);
        } else {
            if (item.getChildBoxCount() == 0) {
                holder.expandButton.setImageResource(R.drawable.expand_disable);
            } else {
                holder.expandButton.setImageResource(R.drawable.expand_enable);
            }
        }

        // For image name "b1" the file is <image dir>boxes/b1.4list, decoded at full size on each
        // bind. A missing file falls back to the box_list drawable.
        String imgpath = Cnt.getImagePath() + "boxes/" + item.getImageName() + ".4list";
        File imgfile = new File(imgpath);
        Logger.i("Adapter img path: %s", imgpath);
        if (imgfile.exists()) {

            Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
            holder.imageView.setImageBitmap(bitmap);
        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.box_list));
        }

        // addButton comes from findViewById and is null when the layout has no imgAddGood view.
        if (holder.addButton != null) {
            if(host==null){
                holder.addButton.setVisibility(View.GONE);
            }
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodAddActivity.class);
                    intent.putExtra("dbaction", Cnt.DBACTION_NEW);
                    intent.putExtra("box_uniq_id", boxUniqId);
                    host.getActivity().startActivity(intent);
                }
            });
        }

        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rows without child boxes ignore the tap, which matches their disabled icon.
                if (item.getChildBoxCount() == 0) return;

                // The listener sees the node with its old expanded flag. The flag flips only after
                // the listener returns, and only when a listener is set. The icon changes on the
                // next bind of this row.
                if (expandListener != null) {
                    expandListener.onExpandClick(item);
                    item.setExpanded(!item.getExpanded());
                }
            }
        });

    }

    private OnBoxItemClickListener itemClickListener;
    private OnBoxItemLongClickListener longClickListener;
    private OnBoxExpandListener expandListener;

    public OnBoxItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public OnBoxExpandListener getExpandListener() {
        return expandListener;
    }

    @Override
    @NonNull
    public BoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.box_list_itemv1,parent,false);
        return new BoxViewHolder(view);
    }

    public OnBoxItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnBoxItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setExpandListener(OnBoxExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setLongClickListener(OnBoxItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface OnBoxItemClickListener
    {
        void onItemClick(int position);
    }

    public interface OnBoxExpandListener
    {
        void onExpandClick(TreeNode item);
    }

    public interface OnBoxItemLongClickListener
    {
        /*
            view param is item view
         */
        void onItemLongClick(View view, int position);
    }

    /**
     * Inner, not static, so its handlers read the adapter's listener fields at click time. A
     * listener set after the holder was created still receives events.
     */
    public class BoxViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView = null;
        public TextView countView, descView, childCountView;
        public ImageView imageView, addButton, expandButton;



        public BoxViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tvBoxName);
            countView = (TextView)itemView.findViewById(R.id.tvGoodCount);
            descView = (TextView) itemView.findViewById(R.id.tvBoxDesc);
            childCountView = (TextView) itemView.findViewById(R.id.tvChildBoxCount);
            imageView = (ImageView)itemView.findViewById(R.id.imageView1);
            addButton = (ImageView) itemView.findViewById(R.id.imgAddGood);
            expandButton = (ImageView)itemView.findViewById(R.id.imgShowChildbox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        // getAdapterPosition gives the row's current position rather than the one
                        // at bind time, and it can be RecyclerView.NO_POSITION while the list is
                        // changing.
                        itemClickListener.onItemClick(BoxViewHolder.this.getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(longClickListener!=null){
                        longClickListener.onItemLongClick(itemView, BoxViewHolder.this.getAdapterPosition());
                    }
                    // Consumed, so no click follows the long press.
                    return true;
                }
            });

        }

    }
}
