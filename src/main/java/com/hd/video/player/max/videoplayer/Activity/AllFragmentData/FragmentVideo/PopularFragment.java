package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo;

/**
 * The video statuses, most-viewed first (req=popularstatus); the list itself is VideoStatusListFragment.
 */
public class PopularFragment extends VideoStatusListFragment {

    public PopularFragment() {
    }

    /** The statuses of one category: name under "section_number", the category id under "cid". */
    public static PopularFragment newInstance(String name, String catId) {
        // withCategory hands back the instance it was given, typed as PopularFragment.
        return withCategory(new PopularFragment(), name, catId);
    }

    @Override
    protected String req() {
        // PopularDpImagesFragment sends the same req; its statustype override is what tells the
        // two apart.
        return "popularstatus";
    }
}
