/*
 * Shows a bottom navigation bar that swaps one of three child screens (latest, popular or category
 * images) into the container R.id.fragmentdpimage. onCreateView builds one instance of each child,
 * attaches the item listener and commits a first latest screen. After that, the listener does all
 * swapping, with one replace transaction per tap. Because the child fields are shared with the
 * listener, onCreateView must run before any tap. Every transaction goes through the activity's
 * support fragment manager, so the swapped screens belong to the activity rather than to this
 * fragment.
 */
package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentCommonData;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentDPImage.LatestDpImagesFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentDPImage.PopularDpImagesFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo.CategoryFragment;
import com.hd.video.player.max.videoplayer.BottomViewPager.BottomNavigationViewNew;
import com.hd.video.player.max.videoplayer.R;

public class ImageStatus extends Fragment {
    /**
     * Bundle keys under which the factories store the section number and, in the two-argument
     * form, the category id.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_CATEGORYID = "cid";

    /**
     * Child screens reused across taps: choosing a tab again re-adds the same object, so it keeps
     * its fields between visits. They stay null until onCreateView runs.
     */
    LatestDpImagesFragment latestDpImagesFragment;
    PopularDpImagesFragment popularDpImagesFragment;
    CategoryFragment categoryFragment;

    /**
     * The bar of this fragment's view.
     */
    public BottomNavigationViewNew navigation;

    /**
     * Empty public constructor, which the framework needs to re-create the fragment; arguments
     * come from newInstance instead.
     */
    public ImageStatus() {

    }

    /**
     * Stores sectionNumber in the arguments bundle, which the framework keeps and restores when it
     * re-creates the fragment.
     */
    public static ImageStatus newInstance(String sectionNumber) {
        ImageStatus fragment = new ImageStatus();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public static ImageStatus newInstance(String sectionNumber, String categoryid) {
        ImageStatus fragment = new ImageStatus();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_SECTION_CATEGORYID, categoryid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps each handled item id to a replace on the container, added to the back stack so Back
     * returns to the previous tab's screen. Returns true for the three handled ids and false for
     * any other id, which commits nothing.
     */
    private BottomNavigationViewNew.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationViewNew.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_latest_dpimage:
                    FragmentManager fnm = getActivity().getSupportFragmentManager();
                    FragmentTransaction tt = fnm.beginTransaction();
                    tt.replace(R.id.fragmentdpimage, latestDpImagesFragment);
                    tt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    tt.addToBackStack(null);
                    tt.commit();
                    return true;
                case R.id.navigation_popular_dpimage:
                    FragmentManager fnm1 = getActivity().getSupportFragmentManager();
                    FragmentTransaction tt1 = fnm1.beginTransaction();
                    tt1.replace(R.id.fragmentdpimage, popularDpImagesFragment);
                    tt1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    tt1.addToBackStack(null);
                    tt1.commit();
                    return true;
                case R.id.navigation_catgory_dpimage:
                    FragmentManager fnm2 = getActivity().getSupportFragmentManager();
                    FragmentTransaction tt2 = fnm2.beginTransaction();
                    tt2.replace(R.id.fragmentdpimage, categoryFragment);
                    tt2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // The "type" value "dpimage" is what sets this host apart from the text and
                    // video hosts, which pass "text" and "video" to the same CategoryFragment
                    // class. The bundle is rebuilt on each tap and set on the shared instance
                    // before the commit runs.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "dpimage");
                    categoryFragment.setArguments(bundle);
                    tt2.addToBackStack(null);
                    tt2.commit();
                    return true;
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);

        // New children are made each time the view is created, so any instances from an earlier
        // view are dropped and the listener uses only these.
        latestDpImagesFragment = new LatestDpImagesFragment();
        popularDpImagesFragment = new PopularDpImagesFragment();
        categoryFragment = new CategoryFragment();

        navigation = rootView.findViewById(R.id.navigationnavigationdpimage);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        FragmentManager fnm = getActivity().getSupportFragmentManager();
        FragmentTransaction tt = fnm.beginTransaction();
        // A fresh instance, not latestDpImagesFragment, is shown first, so the first tap on
        // "latest" replaces it with a different object.
        tt.replace(R.id.fragmentdpimage, new LatestDpImagesFragment());
        tt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The initial screen is not on the back stack, so Back from it leaves the screen.
        tt.commit();

        return rootView;
    }
}
