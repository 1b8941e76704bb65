/*
 * Shows a paged list of popular text statuses fetched as JSON over HTTP, with the status adapter
 * wrapped in a native-ad adapter. onCreateView builds the base URL, requests the first batch and
 * wires up the scroll, refresh-button, swipe and page-picker handlers. Every request goes through
 * sendHttpRequest, whose callbacks run onPreExecute before the call and onPostExecute or onError
 * after it. The page, limit and total_rec fields are shared: a parsed response overwrites them,
 * and they decide whether endless scrolling fetches more and how many pages the picker offers.
 * Picking a page or refreshing clears arrayListStatus before the new request, so the list then
 * holds only that response's items.
 */
package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentText;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hd.video.player.max.videoplayer.Activity.Adapter.FBNativeAdAdapter;
import com.hd.video.player.max.videoplayer.Activity.Adapter.TextStatusAdapter;
import com.hd.video.player.max.videoplayer.CommonUtils.EndlessRecyclerOnScrollListener;
import com.hd.video.player.max.videoplayer.CommonUtils.JsonParse;
import com.hd.video.player.max.videoplayer.CommonUtils.SpecialMethods;
import com.hd.video.player.max.videoplayer.CommonUtils.SpeedyLinearLayoutManager;
import com.hd.video.player.max.videoplayer.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PopularTextFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_CATEGORYID = "cid";
    private static final int ITEMS_PER_AD = 8;
    private RecyclerView recyclerView;
    private TextStatusAdapter statusAdapter;
    private ArrayList<Object> arrayListStatus;
    private RelativeLayout rel_screen_loder;
    private Button btnRefresh;
    private CoordinatorLayout main_content;
    private SpecialMethods specialMethods;
    /**
     * Holds the most recent request URL, which is the base query plus a page parameter once
     * scrolling or the page picker has run.
     */
    private String URL = "http://status-api.example/api/api.php?req=popularstatus&statustype=textstatus&";
    private String activityType = "";
    /**
     * Base query ending in "&", rebuilt in onCreateView so that "page=N" can be appended directly.
     */
    private String fixUrl = "http://status-api.example/api/api.php?req=popularstatus&statustype=textstatus&";
    private SwipeRefreshLayout swipeRefreshLayout;
    private Animation animFadein;
    private FloatingActionButton floatingActionButton;
    private AlertDialog levelDialog;
    private int lastAdsCheckpoint = 0;
    /**
     * limit, page and total_rec mirror the last parsed response; while limit and total_rec are 0,
     * the load-more check total_rec > limit * page fails, so no further page is fetched.
     */
    private int limit = 0;
    private int page = 3;
    private int total_rec = 0;
    private String FBNAtiveAds;
    /**
     * Created empty in initData and handed to the adapter again after each response.
     */
    private ArrayList<Integer> ads;
    private LinearLayoutManager mLayoutManager;
    String req = "popularstatus";

    public PopularTextFragment() {
    }

    /**
     * The category id is added to fixUrl as a cid parameter; when it is absent, no cid is sent.
     */
    public static PopularTextFragment newInstance(String name, String catId) {
        PopularTextFragment fragment = new PopularTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, name);
        args.putString(ARG_SECTION_CATEGORYID, catId);
        fragment.setArguments(args);
        return fragment;
    }

    public static PopularTextFragment newInstance(String sectionNumber) {
        PopularTextFragment fragment = new PopularTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.fragment_latest_popular, container, false);
        // Read before initData, which passes this placement id to the native ad adapter.
        FBNAtiveAds = getResources().getString(R.string.fb_native);

        // initObject must run first, because initData uses the recyclerView, statusAdapter and
        // loader view that it creates.
        initObject(rootView);

        initData();

        // Both URLs are reset on each view creation, narrowed to the category when one is given.
        // Page numbers are appended by callers as "page=N".
        fixUrl = "http://status-api.example/api/api.php?req=" + req + "&statustype=textstatus&";
        if (getArguments() != null && getArguments().getString(ARG_SECTION_CATEGORYID) != null)
            fixUrl += "cid=" + getArguments().getString(ARG_SECTION_CATEGORYID) + "&";
        URL = fixUrl;
        // The first fetch happens only when a network is present; otherwise the list stays empty
        // until a refresh.
        if (specialMethods.isNetworkConnected())
            sendHttpRequest(fixUrl + "page=3");

        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Fetches only while more records remain, e.g. total_rec 45, limit 10, page 4
                // gives 45 > 40, so page 5 is requested; after that, 45 > 50 fails and loading
                // stops.
                if (total_rec > limit * page) {
                    page += 1;
                    URL = fixUrl + "page=" + page;
                    if (specialMethods.isNetworkConnected())
                        sendHttpRequest(URL);
                    else
                        Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFirstVisibleItem(int visibleItem) {
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (specialMethods.isNetworkConnected())
                    resetData();
                else
                    Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (total_rec > 0) {
                    // The number of pages is rounded up, e.g. 45 records with a limit of 10 gives
                    // ceil(4.5) = 5 entries, "Page 1" to "Page 5".
                    double val = Math.ceil(Double.parseDouble("" + total_rec) / Double.parseDouble("" + limit));
                    int x = (int) val;
                    CharSequence[] names = new CharSequence[x];
                    for (int i = 0; i < x; i++)
                        names[i] = "Page " + (i + 1);

                    AlertDialog.Builder levelDialogBuilder = new AlertDialog.Builder(getActivity());
                    levelDialogBuilder.setTitle(" Go to Page ");
                    // The current page is preselected; its entry's zero-based index is page - 1.
                    levelDialogBuilder.setSingleChoiceItems(names, page - 1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int item) {
                            // The dialog item is zero-based while the request and the page field
                            // use item + 1; the response then sets page from "page".
                            URL = fixUrl + "page=" + (item + 1);
                            page = item + 1;
                            Log.e("url", "" + URL);
                            // The list is cleared and notified before the request, so onPreExecute
                            // finds it empty and shows the full-screen loader instead of appending
                            // a placeholder row.
                            arrayListStatus.clear();
                            lastAdsCheckpoint = 0;
                            statusAdapter.notifyDataSetChanged();
                            if (specialMethods.isNetworkConnected())
                                sendHttpRequest(URL);
                            levelDialog.dismiss();
                        }

                    });
                    levelDialog = levelDialogBuilder.create();
                    levelDialog.show();
                }
            }
        });

        // Swipe-to-refresh is enabled or disabled only from the connectivity state at view
        // creation.
        if (specialMethods.isNetworkConnected())
            swipeRefreshLayout.setEnabled(true);
        else
            swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so that it runs after the layout is attached, leaving the refresh spinner off at
        // start.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return rootView;
    }

    private void initObject(View rootView) {
        arrayListStatus = new ArrayList<>();
        recyclerView =  rootView.findViewById(R.id.recycler_view);
        // The adapter shares arrayListStatus, so every change to the list is followed by
        // statusAdapter.notifyDataSetChanged().
        statusAdapter = new TextStatusAdapter(getActivity(), arrayListStatus);
        rel_screen_loder =  rootView.findViewById(R.id.rel_screen_loder);
        specialMethods = new SpecialMethods(getActivity());
        btnRefresh =  rootView.findViewById(R.id.btnRefresh);
        swipeRefreshLayout =  rootView.findViewById(R.id.swipe_refresh_layout);
        floatingActionButton =  rootView.findViewById(R.id.fab);
        floatingActionButton.setVisibility(View.VISIBLE);
        main_content =  rootView.findViewById(R.id.main_content);
        animFadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
    }

    private void initData() {

        mLayoutManager = new SpeedyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The RecyclerView receives the ad wrapper, while list changes are signalled on the
        // wrapped statusAdapter.
        FBNativeAdAdapter nativeAdapter = FBNativeAdAdapter.Builder.with(FBNAtiveAds, statusAdapter).build();
        recyclerView.setAdapter(nativeAdapter);

        // The loader stays hidden until the first request's onPreExecute decides whether to show
        // it.
        rel_screen_loder.setVisibility(View.GONE);
        ads = new ArrayList<>();
    }

    /**
     * On an empty list it shows the full-screen loader; otherwise it appends a null placeholder
     * row, which onPostExecute or onError later removes as the last element.
     */
    private void onPreExecute() {
        if (arrayListStatus.size() == 0)
            rel_screen_loder.setVisibility(View.VISIBLE);
        else {
            arrayListStatus.add(null);

        }
        statusAdapter.notifyDataSetChanged();
    }

    private void onPostExecute(JSONObject jsonObject) {
        floatingActionButton.setVisibility(View.VISIBLE);
        // Mirrors onPreExecute: an empty list means the loader was shown, while a non-empty one
        // ends with the placeholder, which is removed before the new items are appended.
        if (arrayListStatus.size() == 0)
            rel_screen_loder.setVisibility(View.GONE);
        else
            arrayListStatus.remove(arrayListStatus.size() - 1);

        // If a field is missing or not numeric, the fields after it keep their previous values,
        // and item parsing still runs with those values.
        try {
            page = Integer.parseInt(jsonObject.getString("page"));
            total_rec = Integer.parseInt(jsonObject.getString("total_rec"));
            limit = Integer.parseInt(jsonObject.getString("limit"));
            statusAdapter.setTotalRecord(total_rec);
            statusAdapter.setPage(page);
            statusAdapter.setLimit(limit);
        } catch (Exception e) {

        }
        JsonParse jsonParse = new JsonParse(getActivity());
        // Parsed items are appended after the existing ones, so successive scroll pages accumulate
        // in one list.
        arrayListStatus.addAll(jsonParse.parseStatus(jsonObject, page, limit));
        statusAdapter.notifyDataSetChanged();
        statusAdapter.setAds(ads);
    }

    /**
     * With an empty list only the loader is hidden; otherwise the trailing placeholder is removed.
     */
    private void onError() {

        if (arrayListStatus.size() == 0)
            rel_screen_loder.setVisibility(View.GONE);
        else
            arrayListStatus.remove(arrayListStatus.size() - 1);
        statusAdapter.notifyDataSetChanged();
    }

    private void sendHttpRequest(String URL) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, 50 seconds; a new client is created for every request.
        client.setTimeout(50000);
        client.get(URL, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Runs before the request is sent, so the loader or placeholder appears while it
                // is in flight.
                onPreExecute();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseStr = new String(responseBody, "UTF-8");
                    // An empty or malformed body ends the request as an error.
                    if (!responseStr.equals("")) {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        onPostExecute(jsonObject);
                    } else
                        onError();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onError();
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });

    }

    @Override
    public void onRefresh() {
        // The list is emptied here and again inside resetData; both clears come before the request
        // starts.
        arrayListStatus.clear();
        lastAdsCheckpoint = 0;
        statusAdapter.notifyDataSetChanged();
        if (specialMethods.isNetworkConnected())
            resetData();
        else
            Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();
        swipeRefreshLayout.setRefreshing(false);
        // The button stays hidden until the next onPostExecute makes it visible again.
        floatingActionButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Zeroing total_rec and limit blocks both load-more and the page picker (total_rec > 0) until
     * a response restores them.
     */
    void resetData() {
        page = 1;
        total_rec = 0;
        limit = 0;
        arrayListStatus.clear();
        lastAdsCheckpoint = 0;
        statusAdapter.notifyDataSetChanged();
        URL = fixUrl;
        sendHttpRequest(fixUrl + "page=3");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
