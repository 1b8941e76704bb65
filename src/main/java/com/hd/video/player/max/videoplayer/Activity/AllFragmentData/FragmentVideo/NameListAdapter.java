/*
 * Shows one string per row from a list it holds by reference, and passes taps back to its owner
 * through OnNameClick. Owners change that list themselves and then notify the adapter, as
 * CategoryFragment does after its request completes.
 */
package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.R;

import java.util.ArrayList;

/**
 * Rows of one name each (the categories, the downloaded files); a tap reports the row's position.
 */
class NameListAdapter extends RecyclerView.Adapter<NameListAdapter.NameHolder> {

    interface OnNameClick {
        void onClick(int position);
    }

    private final ArrayList<String> names;
    private final OnNameClick onNameClick;

    NameListAdapter(ArrayList<String> names, OnNameClick onNameClick) {
        this.names = names;
        this.onNameClick = onNameClick;
    }

    @Override
    public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_item_name, parent, false));
    }

    @Override
    public void onBindViewHolder(final NameHolder holder, int position) {
        holder.name.setText(names.get(position));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so it stays correct after rows
                // above are inserted or moved.
                onNameClick.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class NameHolder extends RecyclerView.ViewHolder {
        final TextView name;

        NameHolder(View view) {
            super(view);
            // The row layout's root view must be a TextView, or this cast fails.
            name = (TextView) view;
        }
    }
}
