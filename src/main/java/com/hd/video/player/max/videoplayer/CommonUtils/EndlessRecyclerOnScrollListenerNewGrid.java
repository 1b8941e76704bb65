/*
 * Calls onLoadMore with a rising page number when a RecyclerView laid out by a LinearLayoutManager
 * scrolls near its last item. Between scroll events it keeps the item count seen at the last load
 * and a loading flag. A new page is requested only after the adapter has grown since the previous
 * request.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListenerNewGrid extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    private int current_page = 1;
    private LinearLayoutManager mLinearLayoutManager;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 1;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    public EndlessRecyclerOnScrollListenerNewGrid(LinearLayoutManager linearLayoutManager) {

        this.mLinearLayoutManager = linearLayoutManager;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // An empty list resets the state, so the next data is treated as a fresh first load.
        if (visibleItemCount == 0) {
            previousTotal = 0;
            loading = true;
        }
        if (loading) {
            // The count must exceed previousTotal by at least two; from 10 items, loading is
            // cleared only at 12.
            if (totalItemCount>(previousTotal+1)) {

                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With 20 items, 5 visible and the first visible at 14: 15 <= 15, so page 2 is requested
        // and loading blocks further calls.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached

            current_page++;

            onLoadMore(current_page);

            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);

}
