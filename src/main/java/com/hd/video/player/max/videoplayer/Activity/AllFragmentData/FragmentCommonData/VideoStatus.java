/*
 * Hosts a bottom navigation bar with four items (latest, popular, download and category videos),
 * each swapping a child screen into R.id.fragment. It also adds a search action to the options
 * menu. onCreateView turns on the options menu, builds the four children, wires the listener and
 * commits a first latest screen. The listener then replaces the container on each tap through the
 * activity's support fragment manager. Search runs in two steps: selecting the search item
 * installs a query listener on its SearchView, and submitting a query then opens SearchActivity
 * with the text.
 */
package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentCommonData;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo.CategoryFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo.DownloadFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo.LatestFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo.PopularFragment;
import com.hd.video.player.max.videoplayer.Activity.SearchActivity;
import com.hd.video.player.max.videoplayer.BottomViewPager.BottomNavigationViewNew;
import com.hd.video.player.max.videoplayer.R;

public class VideoStatus extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_CATEGORYID = "cid";

    /**
     * Child screens created in onCreateView and re-added by the listener as the same instance each
     * time their tab is chosen.
     */
    LatestFragment latestFragment;
    PopularFragment popularFragment;
    DownloadFragment downloadFragment;
    CategoryFragment categoryFragment;

    /**
     * The bar of this fragment's view.
     */
    BottomNavigationViewNew navigation;

    /**
     * Set when the search item is selected and read by the query listener on submit.
     */
    SearchView searchView;

    public VideoStatus() {

    }

    /**
     * Stores sectionNumber in the arguments bundle, kept when the framework re-creates the
     * fragment through the empty constructor.
     */
    public static VideoStatus newInstance(String sectionNumber) {
        VideoStatus fragment = new VideoStatus();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Two-argument form that also stores categoryid under "cid".
     */
    public static VideoStatus newInstance(String sectionNumber, String categoryid) {
        VideoStatus fragment = new VideoStatus();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_SECTION_CATEGORYID, categoryid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each of the four handled ids commits a replace pushed on the back stack, so Back returns to
     * the previous tab's screen, and then returns true. Any other id returns false.
     */
    private BottomNavigationViewNew.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationViewNew.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_latest:
                    FragmentManager fnm = getActivity().getSupportFragmentManager();
                    FragmentTransaction tt = fnm.beginTransaction();
                    tt.replace(R.id.fragment, latestFragment);
                    tt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    tt.addToBackStack(null);
                    tt.commit();
                    return true;
                case R.id.navigation_popular:
                    FragmentManager fnm1 = getActivity().getSupportFragmentManager();
                    FragmentTransaction tt1 = fnm1.beginTransaction();
                    tt1.replace(R.id.fragment, popularFragment);
                    tt1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    tt1.addToBackStack(null);
                    tt1.commit();
                    return true;
                case R.id.navigation_download:
                    FragmentManager fnm2 = getActivity().getSupportFragmentManager();
                    FragmentTransaction tt2 = fnm2.beginTransaction();
                    tt2.replace(R.id.fragment, downloadFragment);
                    tt2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    tt2.addToBackStack(null);
                    tt2.commit();
                    return true;
                case R.id.navigation_catgory:
                    FragmentManager fnm3 = getActivity().getSupportFragmentManager();
                    FragmentTransaction tt3 = fnm3.beginTransaction();
                    tt3.replace(R.id.fragment, categoryFragment);
                    tt3.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // This host passes "type" = "video"; the text and image hosts pass their own
                    // value to the same CategoryFragment class.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "video");
                    categoryFragment.setArguments(bundle);
                    tt3.addToBackStack(null);
                    tt3.commit();
                    return true;
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);

        // Without this call the framework would not call onCreateOptionsMenu, and the search
        // action would not appear.
        setHasOptionsMenu(true);

        latestFragment = new LatestFragment();
        popularFragment = new PopularFragment();
        downloadFragment = new DownloadFragment();
        categoryFragment = new CategoryFragment();

        navigation = rootView.findViewById(R.id.navigationnavigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Any exception from building or committing the first transaction is swallowed, and the
        // view is still returned without a first screen.
        try {
            FragmentManager fnm = getActivity().getSupportFragmentManager();
            FragmentTransaction tt = fnm.beginTransaction();
            // The first screen is a fresh LatestFragment, separate from latestFragment used by the
            // tab; it is not on the back stack, so Back from it leaves the screen.
            tt.replace(R.id.fragment, new LatestFragment());
            tt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            tt.commit();
        } catch (Exception e) {
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds menu_video's items to the menu before the default handling.
        inflater.inflate(R.menu.menu_video, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The query listener is attached only once the search item is selected, so submits before
        // that are not handled by this fragment. Each later selection installs a new listener over
        // the old one.
        if (item.getItemId() == R.id.menu_search) {
            // Relies on menu_video declaring a support SearchView as this item's action view; any
            // other view type would fail the cast.
            searchView = (SearchView) item.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Only an expanded search view opens SearchActivity, passing the query as
                    // "searchtext" with "mode" set to "search". Iconifying first closes the field,
                    // and the action view is collapsed either way.
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("searchtext", query);
                        intent.putExtra("mode", "search");
                        startActivity(intent);
                    }
                    item.collapseActionView();
                    // Returning false leaves SearchView free to run its default submit handling
                    // after this listener.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        }
        // Returns true for every item, including ones this fragment does not handle, marking the
        // event as consumed.
        return true;
    }

}
