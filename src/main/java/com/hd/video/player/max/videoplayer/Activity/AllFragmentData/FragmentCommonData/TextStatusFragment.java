/*
 * Hosts a bottom navigation bar whose three items (latest, popular and category) each swap a child
 * screen into R.id.fragmenttext. onCreateView builds the three children and wires the listener
 * before committing the first screen. The listener reads those fields afterwards, so it depends on
 * onCreateView having run. Every swap is a replace through the activity's support fragment manager
 * and is pushed on the back stack, so Back steps through earlier tab choices.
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

import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentText.LatestTextFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentText.PopularTextFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo.CategoryFragment;
import com.hd.video.player.max.videoplayer.BottomViewPager.BottomNavigationViewNew;
import com.hd.video.player.max.videoplayer.R;

public class TextStatusFragment extends Fragment {
    /**
     * Bundle key for the section number passed to newInstance.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Created in onCreateView and reused on every tap, so a tab shows the same object each time it
     * is chosen.
     */
    LatestTextFragment latestTextFragment;
    PopularTextFragment popularTextFragment;
    CategoryFragment categoryFragment;

    /**
     * The bar of this fragment's view.
     */
    public BottomNavigationViewNew navigation;

    public TextStatusFragment() {

    }

    /**
     * Packs sectionNumber into the arguments bundle so it is restored when the framework
     * re-creates the fragment through the empty constructor.
     */
    public static TextStatusFragment newInstance(String sectionNumber) {
        TextStatusFragment fragment = new TextStatusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only for the three handled ids. Each case builds and commits its own
     * transaction, and any other id falls through to false with no transaction.
     */
    private BottomNavigationViewNew.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationViewNew.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_latest_text:
                    FragmentManager fnm = getActivity().getSupportFragmentManager();
                    FragmentTransaction tt = fnm.beginTransaction();
                    tt.replace(R.id.fragmenttext, latestTextFragment);
                    tt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    tt.addToBackStack(null);
                    tt.commit();
                    return true;
                case R.id.navigation_popular_text:
                    FragmentManager fnm1 = getActivity().getSupportFragmentManager();
                    FragmentTransaction tt1 = fnm1.beginTransaction();
                    tt1.replace(R.id.fragmenttext, popularTextFragment);
                    tt1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    tt1.addToBackStack(null);
                    tt1.commit();
                    return true;
                case R.id.navigation_catgory_text:
                    FragmentManager fnm2 = getActivity().getSupportFragmentManager();
                    FragmentTransaction tt2 = fnm2.beginTransaction();
                    tt2.replace(R.id.fragmenttext, categoryFragment);
                    tt2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Tells the CategoryFragment class, which the image and video hosts also use,
                    // that this host wants "text". The bundle replaces the arguments on the same
                    // instance on every tap.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "text");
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
        View rootView = inflater.inflate(R.layout.fragment_text, container, false);

        // Fresh children for each created view; earlier instances are no longer referenced by the
        // listener.
        latestTextFragment = new LatestTextFragment();
        popularTextFragment = new PopularTextFragment();
        categoryFragment = new CategoryFragment();

        navigation = rootView.findViewById(R.id.navigationnavigationtext);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        FragmentManager fnm = getActivity().getSupportFragmentManager();
        FragmentTransaction tt = fnm.beginTransaction();
        // The first screen is a separate new instance from latestTextFragment; it is not on the
        // back stack, so Back from it leaves the screen.
        tt.replace(R.id.fragmenttext, new LatestTextFragment());
        tt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        tt.commit();

        return rootView;
    }
}
