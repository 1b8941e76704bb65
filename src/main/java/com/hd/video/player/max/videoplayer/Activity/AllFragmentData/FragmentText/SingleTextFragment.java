/*
 * Shows one text string, passed in through the arguments bundle, in a TextView inflated from
 * item_fragment_text.
 */
package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentText;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.R;

public class SingleTextFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    public SingleTextFragment() {
    }

    public static SingleTextFragment newInstance(String text) {
        SingleTextFragment fragment = new SingleTextFragment();
        Bundle args = new Bundle();
        // The text is stored with putSerializable but read back with getString under the same key;
        // a String value satisfies both.
        args.putSerializable(ARG_SECTION_NUMBER, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.item_fragment_text, container, false);
        String smsText= getArguments().getString(ARG_SECTION_NUMBER);
        TextView txtSMS=(TextView)rootView.findViewById(R.id.txtSMS);
        txtSMS.setText(smsText);
        return rootView;
    }


}
