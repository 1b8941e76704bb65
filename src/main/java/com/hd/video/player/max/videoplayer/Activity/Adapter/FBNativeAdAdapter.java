/*
 * Instances come only from Builder, because the constructor is private: Builder.with(placementId,
 * adapter) stores both values and build() passes them to the constructor. The constructor copies
 * the wrapped adapter's stable-id setting and registers one observer on it. From then on, each
 * change the wrapped adapter announces is announced again by the wrapper at the same positions,
 * which keeps a RecyclerView bound to the wrapper in step with the wrapped data.
 */
package com.hd.video.player.max.videoplayer.Activity.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps a list's adapter for a Facebook native ad placement. The wrapper places no ad rows and
 * shows exactly the wrapped adapter's rows: its counts, view types, holders and change
 * notifications pass straight through.
 */
public class FBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String placementId;
    /**
     * Kept as a raw type so holders of any type can be handed back to it; the unchecked-call
     * warnings this causes are suppressed on each forwarding method.
     */
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;

    @SuppressWarnings("rawtypes")
    private FBNativeAdAdapter(String placementId, RecyclerView.Adapter adapter) {
        this.placementId = placementId;
        this.adapter = adapter;
        // This is copied here, before any RecyclerView observes the wrapper, because
        // RecyclerView.Adapter rejects setHasStableIds once it has observers; getItemId also
        // forwards, so the ids match the wrapped adapter's.
        setHasStableIds(adapter.hasStableIds());
        // Wrapper and wrapped adapter share positions one to one, so every event below is re-sent
        // with its positions unchanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // The payload is passed on so that partial rebinds reach the payload variant of
                // onBindViewHolder below.
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Each moved item is announced as its own single move, offset by i: moving 2 items
                // from 3 to 7 sends 3 to 7 and then 4 to 8.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The wrapped adapter creates the holders, so the bind, recycle and attach callbacks below
        // always hand it holders of its own types.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The wrapped adapter decides how to use the payloads; RecyclerView's default for this
        // variant falls back to the two-argument bind.
        adapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return adapter.onFailedToRecycleView(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    public static class Builder {
        private final String placementId;
        @SuppressWarnings("rawtypes")
        private final RecyclerView.Adapter adapter;

        @SuppressWarnings("rawtypes")
        private Builder(String placementId, RecyclerView.Adapter adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        @SuppressWarnings("rawtypes")
        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(placementId, adapter);
        }

        public FBNativeAdAdapter build() {
            // Each build() call makes a new wrapper that registers another observer on the same
            // wrapped adapter.
            return new FBNativeAdAdapter(placementId, adapter);
        }
    }
}
