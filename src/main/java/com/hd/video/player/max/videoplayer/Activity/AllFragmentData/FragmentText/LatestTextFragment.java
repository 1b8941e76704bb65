package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentText;

/**
 * PopularTextFragment's list with the newest text statuses first (req lateststatus).
 */
public class LatestTextFragment extends PopularTextFragment {

    public LatestTextFragment() {
        // Only the request differs from PopularTextFragment.
        req = "lateststatus";
    }
}
