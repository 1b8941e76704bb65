/*
 * Builds one status API URL when the view is created, fetches its first page and appends each
 * later page as the list is scrolled to its end. The paging fields page, limit and total_rec are
 * copied from every response and decide whether another page is asked for. A refresh puts them
 * back to their start values and empties the list. While a request runs, an empty list shows a
 * full-screen loader and a filled one may get a trailing null row. Both success and failure remove
 * that marker. Subclasses can override the request name, the status type, the layout manager, the
 * adapter and the loading row.
 */
package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hd.video.player.max.videoplayer.CommonUtils.EndlessRecyclerOnScrollListenerNewGrid;
import com.hd.video.player.max.videoplayer.CommonUtils.JsonParse;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestHandlerNew;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestListenerNew;
import com.hd.video.player.max.videoplayer.CommonUtils.SpecialMethods;
import com.hd.video.player.max.videoplayer.R;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * The paged list of video statuses shared by LatestFragment, PopularFragment and the search:
 * asks the status API for one page at a time (req from req(), narrowed by the "cid" argument or
 * the "search" argument) and loads the next page when the list is scrolled to its end.
 * PopularDpImagesFragment shows image statuses through the same paging in its own grid.
 */
public class VideoStatusListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument keys: the section name, the category id appended as "cid", and the search text
     * appended as "search".
     */
    static final String ARG_SECTION_NUMBER = "section_number";
    static final String ARG_SECTION_CATEGORYID = "cid";
    static final String ARG_SEARCH = "search";
    /**
     * Base of every request; the status type, the request name, any filter and "&page=" are
     * appended to it.
     */
    private static final String API_URL = "http://status-api.example/api/api.php?statustype=";

    private RecyclerView recyclerView;
    protected RecyclerView.Adapter<?> statusAdapter;
    protected ArrayList<Object> arrayListStatus;
    private RelativeLayout rel_screen_loder;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SpecialMethods specialMethods;
    private String fixUrl;
    /**
     * Paging state from the last response; while total_rec is 0, onLoadMore's check (0 > 0) asks
     * for nothing more.
     */
    private int limit = 0;
    private int page = 1;
    private int total_rec = 0;

    /** The status API request this list shows; LatestFragment and PopularFragment name theirs. */
    protected String req() {
        return "search";
    }

    /** The kind of statuses this list shows. */
    protected String statustype() {
        return "videostatus";
    }

    protected LinearLayoutManager layoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected RecyclerView.Adapter<?> adapter() {
        return new VideoStatusAdapter(getActivity(), arrayListStatus);
    }

    /** Whether a null loading row is appended while a further page loads. */
    protected boolean loadingRow() {
        return true;
    }

    /**
     * Sets only the search argument, so the URL keeps the default req() and has no category.
     */
    public static VideoStatusListFragment newSearch(String query) {
        VideoStatusListFragment fragment = new VideoStatusListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH, query);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Generic so a subclass gets its own type back; the name and category id become arguments read
     * in onCreateView.
     */
    protected static <T extends Fragment> T withCategory(T fragment, String name, String cid) {
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, name);
        args.putString(ARG_SECTION_CATEGORYID, cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest_popular, container, false);
        specialMethods = new SpecialMethods(getActivity());
        arrayListStatus = new ArrayList<>();
        statusAdapter = adapter();
        rel_screen_loder = rootView.findViewById(R.id.rel_screen_loder);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rootView.findViewById(R.id.fab).setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = layoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(statusAdapter);

        // For example "videostatus", request "search" and cid "5" give API_URL +
        // "videostatus&req=search&cid=5"; the page number is added per request.
        fixUrl = API_URL + statustype() + "&req=" + req();
        Bundle args = getArguments();
        if (args != null && args.getString(ARG_SECTION_CATEGORYID) != null)
            fixUrl += "&cid=" + args.getString(ARG_SECTION_CATEGORYID);
        // Encoding keeps spaces or '&' in the query from splitting the URL's parameters; a
        // category and a search can both be appended.
        if (args != null && args.getString(ARG_SEARCH) != null)
            fixUrl += "&search=" + android.net.Uri.encode(args.getString(ARG_SEARCH));

        // The listener's current_page is ignored; the server's page is used. With limit 10, page 2
        // and total_rec 25, 25 > 20 asks for page 3; after it, 25 > 30 stops.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Only while the pages read so far do not cover total_rec.
                if (total_rec > limit * page)
                    sendHttpRequest(page + 1);
            }
        });
        Button btnRefresh = rootView.findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);

        // The first page is requested as soon as the view exists.
        sendHttpRequest(1);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; the list's own loader or loading row shows progress
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        if (!specialMethods.isNetworkConnected()) {
            Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();
            return;
        }
        // Start values again, so the coming first response sets the paging state afresh.
        page = 1;
        total_rec = 0;
        limit = 0;
        arrayListStatus.clear();
        statusAdapter.notifyDataSetChanged();
        sendHttpRequest(1);
    }

    /**
     * Puts up a loading marker, then requests the given page asynchronously; the callbacks run
     * onPostExecute or take the marker down.
     */
    private void sendHttpRequest(int nextPage) {
        if (!specialMethods.isNetworkConnected()) {
            Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();
            return;
        }
        // With an empty list the full-screen loader shows; otherwise loadingRow() appends a null row.
        if (arrayListStatus.isEmpty())
            rel_screen_loder.setVisibility(View.VISIBLE);
        else if (loadingRow())
            arrayListStatus.add(null);
        statusAdapter.notifyDataSetChanged();
        RequestHandlerNew.getInstance().makeRequest(fixUrl + "&page=" + nextPage, new RequestListenerNew() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                // A detached fragment has no activity; its views and list are left alone.
                if (getActivity() == null)
                    return;
                onPostExecute(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error) {
                if (getActivity() == null)
                    return;
                rel_screen_loder.setVisibility(View.GONE);
                // Removes the first null, which is the loading row if one was added; with none,
                // the list is unchanged.
                arrayListStatus.remove(null);
                statusAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Takes the loading markers down, reads the paging numbers and appends the parsed items after
     * those already shown.
     */
    private void onPostExecute(JSONObject jsonObject) {
        rel_screen_loder.setVisibility(View.GONE);
        // The loading row goes before new items are added, so it never ends up in the middle of
        // the list.
        arrayListStatus.remove(null);
        try {
            // If any of the three keys is missing or not a number, the fields from that one on
            // keep their earlier values and the items are still parsed.
            page = Integer.parseInt(jsonObject.getString("page"));
            total_rec = Integer.parseInt(jsonObject.getString("total_rec"));
            limit = Integer.parseInt(jsonObject.getString("limit"));
        } catch (Exception e) {
        }
        arrayListStatus.addAll(new JsonParse(getActivity()).parseStatus(jsonObject, page, limit));
        statusAdapter.notifyDataSetChanged();
    }
}
