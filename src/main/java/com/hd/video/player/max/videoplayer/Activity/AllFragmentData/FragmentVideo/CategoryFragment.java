/*
 * Lists the categories of one status type and opens the chosen one. onCreateView sets up an empty
 * list backed by two parallel lists. When a network is present, it asks the category endpoint for
 * that type, fills both lists from the JSON reply, and then notifies the adapter. A tap looks up
 * the name and id at the tapped index and passes them, with the type, to showCategory, which picks
 * the matching list fragment.
 */
package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentDPImage.PopularDpImagesFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentText.PopularTextFragment;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestHandlerUpdate;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestListenerUpdate;
import com.hd.video.player.max.videoplayer.CommonUtils.SpecialMethods;
import com.hd.video.player.max.videoplayer.R;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The categories of the status type in the "type" argument ("video", "dpimage" or "text"); a tap
 * shows that category's statuses in this fragment's own container, with Back returning here.
 */
public class CategoryFragment extends Fragment {

    /**
     * names and cids are parallel: index i in both belongs to the same category, and the click
     * handler relies on that.
     */
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> cids = new ArrayList<>();

    public CategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.status_fragment_list, container, false);
        // Falls back to "video" both when there are no arguments and when the key is missing.
        final String type = getArguments() == null ? "video" : getArguments().getString("type", "video");
        final RecyclerView list = rootView.findViewById(R.id.status_list);
        final View progress = rootView.findViewById(R.id.status_list_progress);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fields outlive the view: when Back returns here, onCreateView runs again on the same
        // instance, so old entries are dropped before the new request refills the lists.
        names.clear();
        cids.clear();
        list.setAdapter(new NameListAdapter(names, new NameListAdapter.OnNameClick() {
            @Override
            public void onClick(int position) {
                showCategory(type, names.get(position), cids.get(position));
            }
        }));

        // When offline, the view is returned with an empty list and no request is made.
        if (!new SpecialMethods(getActivity()).isNetworkConnected()) {
            Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();
            return rootView;
        }
        // "dpimage" maps to imagestatus, "text" to textstatus, and any other type to videostatus.
        String statustype = type.equals("dpimage") ? "imagestatus" : type.equals("text") ? "textstatus" : "videostatus";
        progress.setVisibility(View.VISIBLE);
        RequestHandlerUpdate.getInstance().makeRequest("http://status-api.example/api/api.php?req=category&statustype=" + statustype, new RequestListenerUpdate() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                progress.setVisibility(View.GONE);
                JSONArray data = responseBody.optJSONArray("data");
                // A reply without a "data" array adds nothing; optString gives an empty string for
                // a missing name or cid.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject category = data.optJSONObject(i);
                    names.add(category.optString("name"));
                    cids.add(category.optString("cid"));
                }
                list.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error) {
                // On failure only the spinner is hidden, and the list stays empty.
                progress.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    private void showCategory(String type, String name, String cid) {
        // The tap can arrive after the fragment has left its activity; in that case nothing opens.
        if (getActivity() == null)
            return;
        Fragment fragment;
        // Same mapping as the request: any type other than "dpimage" or "text" opens the video
        // list.
        if (type.equals("dpimage"))
            fragment = PopularDpImagesFragment.newInstance(name, cid);
        else if (type.equals("text"))
            fragment = PopularTextFragment.newInstance(name, cid);
        else
            fragment = PopularFragment.newInstance(name, cid);
        // Fragment.getId() is the id of the container this list was committed into.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .addToBackStack(null)
                .commit();
    }
}
