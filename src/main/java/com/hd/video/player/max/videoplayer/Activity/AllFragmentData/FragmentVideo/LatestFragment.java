package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo;

/**
 * The video statuses, newest first (req=lateststatus); the list itself is VideoStatusListFragment.
 */
public class LatestFragment extends VideoStatusListFragment {

    public LatestFragment() {
    }

    /**
     * Only this value differs from PopularFragment, and there is no category factory here.
     */
    @Override
    protected String req() {
        return "lateststatus";
    }
}
