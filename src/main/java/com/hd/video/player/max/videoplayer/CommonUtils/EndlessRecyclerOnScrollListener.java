/*
 * Keeps the paging of the grid listener and, after each scroll, passes the parent's
 * firstVisibleItem to the subclass through onFirstVisibleItem.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The paging of EndlessRecyclerOnScrollListenerNewGrid, also reporting the first visible item
 * after each scroll.
 */
public abstract class EndlessRecyclerOnScrollListener extends EndlessRecyclerOnScrollListenerNewGrid {

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Read after super.onScrolled, so the parent has handled this scroll first.
        onFirstVisibleItem(firstVisibleItem);
    }

    public abstract void onFirstVisibleItem(int visibleItem);
}
