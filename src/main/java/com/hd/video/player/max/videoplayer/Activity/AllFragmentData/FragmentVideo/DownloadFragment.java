/*
 * Builds a list of the file names in the download folder each time the view is created, and plays
 * the tapped file. The list is not rescanned while it is shown, so files that finish downloading
 * meanwhile appear only when the view is created again.
 */
package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.Activity.VideoViewActivity;
import com.hd.video.player.max.videoplayer.CommonUtils.ImageStorage;
import com.hd.video.player.max.videoplayer.R;
import com.hd.video.player.max.videoplayer.model.ModalTextStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The videos downloaded into Status/VidStatus (ImageStorage's folder); a tap plays one in
 * VideoViewActivity, which finds the downloaded file under the status's video name.
 */
public class DownloadFragment extends Fragment {

    public DownloadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.status_fragment_list, container, false);
        final ArrayList<String> names = new ArrayList<>();
        // An empty name yields the folder itself; listFiles returns null when the folder is
        // missing or unreadable, which leaves the list empty.
        File[] files = ImageStorage.getDownloadedImage("").listFiles();
        if (files != null) {
            // Files compare by path name, so the rows appear in name order.
            Arrays.sort(files);
            for (File file : files)
                if (file.isFile())
                    names.add(file.getName());
        }
        RecyclerView list = rootView.findViewById(R.id.status_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new NameListAdapter(names, new NameListAdapter.OnNameClick() {
            @Override
            public void onClick(int position) {
                // The status carries only the file name, set in both fields; all its other fields
                // stay unset.
                ModalTextStatus status = new ModalTextStatus();
                status.setName(names.get(position));
                status.setVideourl(names.get(position));
                Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                intent.putExtra("array", status);
                startActivity(intent);
            }
        }));
        TextView empty = rootView.findViewById(R.id.status_list_empty);
        empty.setText(R.string.status_no_downloads);
        // The empty message shows exactly when no file was found.
        empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        return rootView;
    }
}
