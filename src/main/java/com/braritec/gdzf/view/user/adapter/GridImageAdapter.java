/*
 * Keeps the list of LocalMedia picks and lays them out as picture cells. While the count is under
 * selectMax, one add cell follows them at position list.size(). Every cell is built in code with
 * the same three children, and binding switches their visibility by view type, so any holder can
 * serve either kind. Click handlers read the position from the holder at click time, because
 * deletes and drags shift rows. The list reference is shared with the caller through setList and
 * getData, and the delete handler relies on that.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of picked pictures of a publishing screen: a square cell per picture with a delete
 * mark, then an add cell while fewer than the maximum are picked. Tapping the add cell calls
 * onAddPicClick; tapping a picture reports its position; the delete mark reports its position
 * while the item is still in the list, then removes it unless the caller already has; a long press
 * hands the cell to the caller (to start dragging).
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context context;
    private final onAddPicClickListener onAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on picks; once it is reached the add cell disappears.
     */
    private int selectMax = 9;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;
    private OnItemLongClickListener itemLongClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        this.context = context;
        this.onAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Swaps in the caller's list without notifying, so the caller must refresh the view
     * afterwards.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteLisenter(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell while below the limit: with selectMax 9, 4 picks give 5
        // cells and 9 picks give 9.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last pick is the add cell; when the list is full, no
        // position reaches list.size().
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are given in dp and scaled by density: at density 2 the cell is 160 px tall with 8
        // px margins and a 40 px delete mark.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(context);
        int side = (int) (80 * density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side);
        int margin = (int) (4 * density);
        lp.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(lp);

        ImageView image = new ImageView(context);
        image.setId(R.id.grid_image_fiv);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView add = new TextView(context);
        add.setId(R.id.grid_image_add);
        add.setText("+");
        add.setTextSize(32);
        add.setTextColor(Color.parseColor("#999999"));
        add.setGravity(Gravity.CENTER);
        add.setBackgroundColor(Color.parseColor("#F4F4F4"));
        cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView del = new TextView(context);
        del.setId(R.id.grid_image_del);
        del.setText("×");
        del.setTextColor(Color.WHITE);
        del.setGravity(Gravity.CENTER);
        del.setBackgroundColor(Color.parseColor("#88000000"));
        int delSide = (int) (20 * density);
        cell.addView(del, new FrameLayout.LayoutParams(delSide, delSide, Gravity.TOP | Gravity.END));
        return new ViewHolder(cell, image, add, del);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The add cell shows only the plus view and hands the tap to onAddPicClickListener. It
        // returns before any list access, since position list.size() has no item.
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.add.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.del.setVisibility(View.GONE);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddPicClickListener != null) {
                        onAddPicClickListener.onAddPicClick();
                    }
                }
            });
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        holder.add.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.del.setVisibility(View.VISIBLE);
        LocalMedia media = list.get(position);
        Glide.with(context).load(shownPath(media)).into(holder.image);

        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the holder's current position, not the bound one, so a tap after earlier
                // deletes or a drag still hits the right item. NO_POSITION, or an index past the
                // end, means the row is on its way out, and the tap is ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    // Kept by reference so the check after the listener can tell whether the
                    // caller already took it out of the shared list.
                    LocalMedia deleted = list.get(index);
                    if (onItemDeleteListener != null) {
                        onItemDeleteListener.onItemDelete(index);
                    }
                    // Removes only if the same object still sits at that index; if the listener
                    // removed it through getData, this step is skipped.
                    if (index < list.size() && list.get(index) == deleted) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // Going from full to one below the limit brings back the add cell: with
                        // selectMax 9, deleting from 9 picks leaves 8, so a cell is inserted at
                        // position 8.
                        if (list.size() == selectMax - 1) {
                            notifyItemInserted(list.size());
                        }
                        // Rebinds every row from the removed index through the add cell, so each
                        // cell's listeners and picture match its new position. For example,
                        // deleting index 2 of 5 leaves 4 picks and refreshes positions 2 to 4.
                        notifyItemRangeChanged(index, list.size() + 1 - index);
                    }
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener == null) {
                    // Returning false leaves the long press unconsumed when no one listens.
                    return false;
                }
                // Hands over the holder itself, together with its current position, so the caller
                // can act on the row.
                itemLongClickListener.onItemLongClick(holder, holder.getAdapterPosition(), v);
                return true;
            }
        });
    }

    /** The cut picture if there is one, else the compressed one, else the original. */
    private static String shownPath(LocalMedia media) {
        // A set flag alone is not enough; an empty path falls through to the next choice.
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        return media.getPath();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;
        final TextView del;

        ViewHolder(View itemView, ImageView image, TextView add, TextView del) {
            super(itemView);
            this.image = image;
            this.add = add;
            this.del = del;
        }
    }
}
