/*
 * Shows a list of Folder records in a RecyclerView, one itemlist_folder row per folder with its
 * name and video count, and tracks which rows the user has selected. The caller's list is held
 * directly, so removeItem changes it and then tells the RecyclerView which row went away.
 * Selection lives in a SparseBooleanArray keyed by adapter position: toggleSelection and
 * clearSelections change it and request a redraw, and onBindViewHolder reads it to pick each row's
 * background. getSelectedItems and getSelectedItemCount report the current selection to the
 * caller.
 */
package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData.Folder;
import com.hd.video.player.max.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolderView> {

    private List<Folder> folders;

    private Context context;

    /**
     * Holds only selected positions, each mapped to true; an unselected position is absent rather
     * than false, so its size equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private int previousPosition = 0;


    /**
     * View-type codes returned by getItemViewType; onBindViewHolder only fills rows whose code is
     * FOLDER_ITEM.
     */
    private int  FOLDER_ITEM = 0;
    private int  NATIVE_AD = 1;


    public FolderAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public FolderHolderView onCreateViewHolder(ViewGroup parent, int viewType) {

        View holderView ;

            // viewType is not consulted, so every row, whatever its type code, gets the folder
            // layout.
            holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_folder, parent, false);
            return new FolderHolderView(holderView);
    }

    @Override
    public void onBindViewHolder(FolderHolderView holder, int position) {
        // Rows whose view type is not FOLDER_ITEM are left unbound and keep whatever the recycled
        // holder last showed.
        if (getItemViewType(position) == FOLDER_ITEM) {
        if (position > previousPosition) {
            previousPosition = position;
        } else {
            previousPosition = position;
        }

        Folder data = folders.get(position);

        holder.tvFolderName.setText(data.getName());

        // The count is joined to a fixed suffix, so a folder with 12 videos shows "12 Video".
        holder.tvTotalVideosCount.setText((data.getTotalVideos()) + " Video");

        // The background is set in both branches because a recycled holder may still carry the
        // selected look of another position.
        if (selectedItems.get(position, false)) {
            holder.setItemActivated();
        } else {
            holder.setItemDeactivated();
        }

    }
    }

    public static void AnimationLoad(RecyclerView.ViewHolder holder, boolean isDown) {
        // The ObjectAnimator spins the row one full turn around X in 1000 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.itemView, "rotationX", 0, 360);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Removes from the shared list first so getItemCount already reflects the new size when the
     * removal is announced.
     */
    public void removeItem(int position) {
        folders.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * A second toggle of the same position deletes it: toggling 3, then 5, then 3 leaves a count
     * of 1 and items [5].
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * A full refresh is used because any row may have had the selected background.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come back in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }


    public static class FolderHolderView extends RecyclerView.ViewHolder {

        LinearLayout llFolderLayout;

        TextView tvFolderName, tvTotalVideosCount;

        FolderHolderView(View itemView) {
            super(itemView);

            llFolderLayout = (LinearLayout) itemView.findViewById(R.id.llFolderLayout);

            tvFolderName = (TextView) itemView.findViewById(R.id.tvFolderName);
            tvTotalVideosCount = (TextView) itemView.findViewById(R.id.tvTotalVideosCount);
        }

        public void setItemActivated() {
            llFolderLayout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            llFolderLayout.setBackgroundResource(R.color.folder_cardview);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every element is already typed Folder, so this returns FOLDER_ITEM for all non-null items
        // and -1 only for a null entry.
        Object item = folders.get(position);
        if (item instanceof Folder) {
            return FOLDER_ITEM;
        } else if (item instanceof Ad) {
            return NATIVE_AD;
        }
        return -1;
    }

}
