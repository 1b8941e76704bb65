package com.hd.video.player.max.videoplayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentCommonData.ImageStatus;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentCommonData.TextStatusFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentCommonData.VideoStatus;
import com.hd.video.player.max.videoplayer.CommonUtils.OnClearFromRecentService;
import com.hd.video.player.max.videoplayer.R;

/**
 * Status home: one tab each for the video, image and text screens. A screen is added to
 * R.id.status_container the first time its tab is chosen and afterwards only shown or hidden, so
 * the container its inner lists are committed into stays in the view tree.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Index i is both the tab position and the position newScreen builds for.
     */
    private static final String[] TAGS = {"status_video", "status_image", "status_text"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.status_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.status_title);

        // Swiping the app out of recents reaches this service, which cancels the downloads and
        // clears their notifications.
        startService(new Intent(this, OnClearFromRecentService.class));

        TabLayout tabLayout = findViewById(R.id.status_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.status_tab_video));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.status_tab_image));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.status_tab_text));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showScreen(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // On recreation the fragment manager restores the screens already added under these tags;
        // adding one here would create a duplicate.
        if (savedInstanceState == null)
            showScreen(0);
    }

    /**
     * One transaction adds or shows the chosen screen and hides the other two. A screen is never
     * removed, so its state and inner lists survive tab switches.
     */
    private void showScreen(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment screen = fm.findFragmentByTag(TAGS[i]);
            if (i == position) {
                if (screen == null)
                    ft.add(R.id.status_container, newScreen(i), TAGS[i]);
                else
                    ft.show(screen);
            } else if (screen != null) {
                ft.hide(screen);
            }
        }
        ft.commit();
    }

    private Fragment newScreen(int position) {
        if (position == 0)
            return VideoStatus.newInstance("0");
        if (position == 1)
            return ImageStatus.newInstance("1");
        return TextStatusFragment.newInstance("2");
    }
}
