/*
 * Sets up the toolbar and drawer. It shows the library at once if storage permission is held;
 * otherwise it asks, and the library appears after the permission result or the return from
 * settings. Showing the library refills the static folders and allVideos lists and opens the
 * folder list if the container is empty. Drawer items swap between the folder and all-videos
 * lists, clearing the back stack first. Fragments here use the framework android.app
 * FragmentManager.
 */
package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.hd.video.player.max.videoplayer.Activity.Ideas.Constant;
import com.hd.video.player.max.videoplayer.Activity.Ideas.LocalActivity;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Fragment.folderFragmentFm;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Fragment.videosFragmentFm;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData.Folder;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.StaticDataUtils.GetDatUtility;
import com.hd.video.player.max.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a drawer with the folders and all videos lists, shown once the storage
 * permissions are granted (LocalActivity asks for them).
 */
public class DashboardActivity extends LocalActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both lists are refilled in place by loadVideosAndFoldersList: the list screens hold these
     * very objects.
     */
    public static List<Folder> folders = new ArrayList<>();
    /**
     * Holds the Video objects read from the media store, in title order.
     */
    public static List<Object> allVideos = new ArrayList<>();
    /**
     * Ad unit string read from resources in onCreate; null until the first dashboard is created.
     */
    public static String FBNAtiveAds;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        FBNAtiveAds = getString(R.string.fb_native);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.library_drawer_open, R.string.library_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        if (canReadWritePermission()) {
            showLibrary();
        } else {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is checked again rather than read from grantResults; other request codes are
        // ignored.
        if (requestCode == Constant.READ_WRITE_PERMISSION && canReadWritePermission()) {
            showLibrary();
        }
    }

    /**
     * Back from the app's settings page, where the permission dialog sends the user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.READ_WRITE_PERMISSION && canReadWritePermission()) {
            showLibrary();
        }
    }

    /**
     * The lists are reloaded on every call, but a list fragment is only added to an empty
     * container, so one already shown or restored is kept.
     */
    private void showLibrary() {
        loadVideosAndFoldersList(false);
        if (getFragmentManager().findFragmentById(R.id.flyt_show_frag) == null) {
            showFragment(folderFragmentFm.newInstance());
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The new list is not stacked
        // on earlier screens, and back then leaves the activity.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.flyt_show_frag, fragment).commit();
    }

    /**
     * Refills folders and allVideos from the media store; refresh redraws the list shown.
     */
    public void loadVideosAndFoldersList(boolean refresh) {
        // Runs the media store queries on the caller's thread; from showLibrary that is the main
        // thread.
        GetDatUtility getDatUtility = new GetDatUtility(this);
        List<Object> videos = getDatUtility.fetchAllVideos();
        List<Folder> allFolders = getDatUtility.fetchAllFolders();
        // The same list objects are cleared and filled, not replaced, so adapters holding them see
        // the new contents.
        allVideos.clear();
        allVideos.addAll(videos);
        folders.clear();
        folders.addAll(allFolders);
        if (refresh) {
            // Any other fragment in the container is left as it is.
            Fragment shown = getFragmentManager().findFragmentById(R.id.flyt_show_frag);
            if (shown instanceof folderFragmentFm) {
                ((folderFragmentFm) shown).refreshAdapter();
            } else if (shown instanceof videosFragmentFm) {
                ((videosFragmentFm) shown).refreshAdapter();
            }
        }
    }

    public void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Marks the drawer item of the list shown: "folders" or "all videos".
     */
    public void checkNavigationDrawerItem(String name) {
        // Any other name leaves the checked item unchanged.
        if ("folders".equals(name)) {
            navigationView.setCheckedItem(R.id.library_nav_folders);
        } else if ("all videos".equals(name)) {
            navigationView.setCheckedItem(R.id.library_nav_all_videos);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.library_nav_folders) {
            showFragment(folderFragmentFm.newInstance());
        } else if (item.getItemId() == R.id.library_nav_all_videos) {
            showFragment(videosFragmentFm.newInstance());
        }
        // The drawer closes for every item; returning true marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only then leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
