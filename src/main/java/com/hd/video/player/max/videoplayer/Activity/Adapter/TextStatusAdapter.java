/*
 * Binds a list that mixes ModalTextStatus entries with null placeholders. The view type is chosen
 * per position by whether the entry is null; loading rows get a bare holder, and text rows show
 * the status text and its number against the total given through setTotalRecord. The list is held
 * by reference, so its owner changes it and then notifies this adapter. A tap replaces the
 * fragment container found above the row and commits that change to the back stack.
 */
package com.hd.video.player.max.videoplayer.Activity.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentText.SingleTextFragment;
import com.hd.video.player.max.videoplayer.R;
import com.hd.video.player.max.videoplayer.model.ModalTextStatus;

import java.util.ArrayList;

/**
 * Rows of text statuses; a null entry is the loading row. A tapped text opens in
 * SingleTextFragment in the container that holds the list, and Back returns to the list.
 */
public class TextStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private Context context;
    private ArrayList<Object> arrayListStatus;
    /**
     * Shown as the second number of each row's count; it stays 0 until setTotalRecord is called.
     */
    private int totalRecord;
    private int page;
    private int limit;
    private ArrayList<Integer> ads;

    public TextStatusAdapter(Context context, ArrayList<Object> arrayListStatus) {
        this.context = context;
        this.arrayListStatus = arrayListStatus;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setAds(ArrayList<Integer> ads) {
        this.ads = ads;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry picks the loading layout; onBindViewHolder then skips it because its holder
        // is not a TextViewHolder.
        return arrayListStatus.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_LOADING)
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.dptext_item_loading, parent, false)) {
            };
        return new TextViewHolder(inflater.inflate(R.layout.dptext_item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TextViewHolder))
            return;
        // Every non-null entry must be a ModalTextStatus, or this cast fails.
        final ModalTextStatus status = (ModalTextStatus) arrayListStatus.get(position);
        final TextViewHolder textHolder = (TextViewHolder) holder;
        // For example, s_count 5 and totalRecord 120 show "5 / 120".
        textHolder.txtCount.setText(status.getS_count() + " / " + totalRecord);
        textHolder.txtStatus.setText(status.getTextstatus());
        textHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list fragment's root (main_content) sits in the container to show the text in.
                View root = view;
                // Precondition: the row must sit inside a view with id main_content whose parent
                // is the container to replace; the loop climbs one parent per step until it
                // reaches that view.
                while (root.getId() != R.id.main_content)
                    root = (View) root.getParent();
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(((View) root.getParent()).getId(), SingleTextFragment.newInstance(status.getTextstatus()))
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListStatus.size();
    }

    /**
     * The two text views are looked up once per holder and reused on every rebind.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView txtCount;
        TextView txtStatus;

        TextViewHolder(View itemView) {
            super(itemView);
            txtCount = itemView.findViewById(R.id.dptext_txtCount);
            txtStatus = itemView.findViewById(R.id.dptext_txtStatus);
        }
    }
}
