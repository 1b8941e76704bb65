package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentDPImage;

/**
 * PopularDpImagesFragment's grid with the newest image statuses first (req lateststatus).
 */
public class LatestDpImagesFragment extends PopularDpImagesFragment {

    /**
     * Only the order differs; the category, grid, download and share come from the parent.
     */
    @Override
    protected String req() {
        return "lateststatus";
    }
}
