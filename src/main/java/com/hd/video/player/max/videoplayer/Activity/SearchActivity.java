/*
 * Shows the text of the "searchtext" extra as the toolbar title and, when "mode" is "search", puts
 * a search list for that text into R.id.status_container. The up arrow closes the screen.
 */
package com.hd.video.player.max.videoplayer.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo.VideoStatusListFragment;
import com.hd.video.player.max.videoplayer.R;

/**
 * The video statuses whose name or tag matches the "searchtext" extra ("mode" = "search"), in the
 * same paged list as the Latest and Popular tabs.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_activity_search);
        String searchText = getIntent().getStringExtra("searchtext");

        Toolbar toolbar = findViewById(R.id.status_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(searchText);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on first creation, so a restored list is not replaced by a second request; any
        // other mode leaves the container empty.
        if (savedInstanceState == null && "search".equals(getIntent().getStringExtra("mode")))
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.status_container, VideoStatusListFragment.newSearch(searchText))
                    .commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this screen and returns to whatever opened it.
        finish();
        return true;
    }
}
