/*
 * Shows the folders of a video library inside DashboardActivity, with two buttons that open status
 * screens, and on each view creation picks between a banner and an interstitial ad. onCreateView
 * takes the folder list held by DashboardActivity, wraps it in FolderAdapter, and sends every row
 * touch to a gesture detector that calls back into onClick and the long-press handler. A tap opens
 * that folder's videos in place of this fragment. A long press starts an action mode in which taps
 * toggle selection and the menu deletes the selected folders or shows their details. Deletion runs
 * in AsyncDeleteFolders, which reloads the dashboard lists when it finishes. Ad state lives in the
 * "ADCOUNT" preferences and the "LAST_TIME" preference, and a Facebook interstitial is requested
 * through messageHandler after a two-second delay.
 */
package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.hd.video.player.max.videoplayer.Activity.Adapter.FBNativeAdAdapter;
import com.hd.video.player.max.videoplayer.Activity.Ideas.StatusMain;
import com.hd.video.player.max.videoplayer.Activity.MainActivity;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity.DashboardActivity;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity.MyApplication;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Adapter.FolderAdapter;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData.Folder;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.StaticDataUtils.GetDatUtility;
import com.hd.video.player.max.videoplayer.Activity.Ideas.Utils;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.utility;
import com.hd.video.player.max.videoplayer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own item touch listener, click target and action mode callback, so the
 * RecyclerView, the gesture listener and the contextual menu all route back into this one object.
 */
public class folderFragmentFm extends Fragment implements
        RecyclerView.OnItemTouchListener,
        View.OnClickListener,
        ActionMode.Callback {

    public static final String TAG = "AlbumsFragment";
    /**
     * The formatter in onCreateView uses the same pattern literal, so the current time it writes
     * parses back here.
     */
    public static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

    private View mView;
    private Context mContext;
    private FolderAdapter foldersAdapter;
    private GestureDetectorCompat gestureDetector;

    private RecyclerView mRecyclerViewFolders;

    /**
     * llVideoStatus and llDPStatus get click listeners; llVIDEODP is only styled in onCreateView.
     */
    private LinearLayout llVideoStatus, llVIDEODP,llDPStatus;
    /**
     * Non-null from a long press until onDestroyActionMode. While it is set, taps toggle selection
     * instead of opening a folder.
     */
    private ActionMode actionMode;
    /**
     * Replaced in onCreateView by DashboardActivity.folders, the same list given to
     * foldersAdapter. Adapter positions from the RecyclerView are used directly as indices into
     * it.
     */
    private List<Folder> mFolderList = new ArrayList<>();
    long diffMinutes;
    String FBNAtiveAds;
    InterstitialAd interstitialAd;
    /**
     * Either "FB" or "ADMOB", read from the "ADCOUNT" preferences. It picks the network for the
     * next interstitial.
     */
    String adchkedFBADMOB;
    private AdView adViewFB;


    private LinearLayout adContainer;

    public folderFragmentFm() {
        // Required empty public constructor
    }

    /**
     * Builds a new AdMob interstitial on every call and shows it as soon as it loads. Only the
     * listener's closure holds a reference to it.
     */
    private void setAdmobInterstitial(final Context mContext) {
        final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.admob_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // A load callback whose ad still reports as not loaded shows nothing.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }


    /**
     * Both strings must match DATE_FORMAT; if either fails to parse, the exception is logged and 0
     * is returned.
     */
    public static long getMinutesBetweenDates(String dateFirst, String dateSecond) {
        // Locale.US keeps parsing the same on every device locale. Non-lenient parsing rejects
        // out-of-range fields such as a 13th month instead of rolling them over.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setLenient(false);

        long minutes = 0;
        try {
            Date date1 = format.parse(dateFirst);
            Date date2 = format.parse(dateSecond);
            // The result is positive when dateFirst is earlier, and negative when the two are
            // given in reverse order.
            minutes = getUnitBetweenDates(date1, date2, TimeUnit.MINUTES);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * The result is end minus start, so a start after the end gives a negative count.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        long timeDiff = endDate.getTime() - startDate.getTime();


        // The conversion truncates toward zero. For example, 119,999 ms gives 1 minute and -30,000
        // ms gives 0.
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before anything below reads it; the adapter and layout manager both take
        // mContext.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_folder_fm, container, false);
        llVIDEODP = (LinearLayout) mView.findViewById(R.id.llVIDEODP);
        // setBackgroundTintList exists only from API 21. Older devices get the rounded drawable
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            llVIDEODP.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.colorAccent));
        } else {
            llVIDEODP.setBackgroundResource(R.drawable.round);
        }
        llVideoStatus = mView.findViewById(R.id.llVideoStatus);
        llVideoStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both status buttons check connectivity first and show a toast instead of opening
                // the screen when there is none.
                if (Utils.isInternetConnected(getActivity())) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                } else {
                    Toast.makeText(getActivity(), "Please Chked Internet Connection.!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        llDPStatus = mView.findViewById(R.id.llDPStatus);
        llDPStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isInternetConnected(getActivity())) {
                    StatusMain.startActivity(getActivity());

                } else {
                    Toast.makeText(getActivity(), "Please Chked Internet Connection.!!", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // The stored time is written only in the interstitial branch below, so the gap measures
        // time since the last interstitial path.
        String lastTime = Utils.getPref(getActivity(), "LAST_TIME", "2018-03-28 12:43:00");
        // No locale is given here, so the digits follow the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date date = new Date();
        String CurrentTime = dateFormat.format(date);
        // diffMinutes holds minutes since the stored LAST_TIME, so any gap of one minute or more
        // counts as "at least 1" in the check below. It is 0 when LAST_TIME does not parse with
        // DATE_FORMAT.
        diffMinutes = getMinutesBetweenDates(lastTime, CurrentTime);

        // Shows the banner normally; otherwise an interstitial, alternating between Facebook and AdMob.
        SharedPreferences preferencesCount = getActivity().getSharedPreferences("ADCOUNT", Context.MODE_PRIVATE);
        // On first run the defaults are "FIRST" and "FB", which lets the interstitial branch run
        // with the Facebook network.
        String ADCOUNTFIRST = preferencesCount.getString("ADCOUNTFIRST", "FIRST");
        adchkedFBADMOB = preferencesCount.getString("adchkedFBADMOB", "FB");
        adContainer = mView.findViewById(R.id.banner_container);
        try {
            // This reduces to diffMinutes < 1 || ADCOUNTFIRST is not "FIRST". The interstitial
            // branch runs only when at least one minute has passed and ADCOUNTFIRST is still
            // "FIRST"; once the Facebook path writes "SECOND", every later view takes the banner
            // branch.
            if (!(diffMinutes >= 1) && (diffMinutes != 1) || !ADCOUNTFIRST.equals("FIRST")) {
                adContainer.setVisibility(View.VISIBLE);

                // MyApplication.ADFLAG is cleared before the request, so later views in this
                // branch skip the AdMob interstitial until the flag is set true again.
                if (MyApplication.ADFLAG) {
                    MyApplication.ADFLAG = false;
                    setAdmobInterstitial(getActivity());
                }
                facebookBanner();
                System.out.println("ADS Show In..........................First 2");
            } else {

                // In this branch diffMinutes is at least 1.
                Log.e(TAG, "IN --:" + diffMinutes);

                // No banner is shown on this path; the container is emptied but its visibility is
                // left as it is.
                adContainer.removeAllViews();

                // Saving the current time restarts the gap that diffMinutes measures on later
                // views.
                Utils.setPref(getActivity(), "LAST_TIME", "" + CurrentTime);
                if (adchkedFBADMOB.equals("FB")) {

                    // The background thread only waits two seconds and then posts to
                    // messageHandler, so the ad itself is built on the main thread.
                    new Thread() {
                        public void run() {
                            try {
                                int Secs = 2;
                                Thread.sleep(Secs * 1000);
                            } catch (InterruptedException ignored) {
                            }
                            messageHandler.sendEmptyMessage(0);
                        }
                    }.start();

                    // After this write, ADCOUNTFIRST is "SECOND", which sends later views down the
                    // banner branch, and the next network is recorded as AdMob.
                    SharedPreferences.Editor editor = preferencesCount.edit();
                    editor.putString("ADCOUNTFIRST", "SECOND");
                    editor.putString("adchkedFBADMOB", "ADMOB");
                    editor.commit();
                    editor.apply();
                } else {

                    // Reached only while ADCOUNTFIRST is still "FIRST" and the stored network is
                    // not "FB". ADCOUNTFIRST is left unchanged and the next network goes back to
                    // FB.
                    setAdmobInterstitial(getActivity());
                    SharedPreferences.Editor editor = preferencesCount.edit();
                    editor.putString("adchkedFBADMOB", "FB");
                    editor.commit();
                    editor.apply();

                }

            }
        } catch (Exception e) {
            // Because the catch covers all of the ad code, a failure there still lets the folder
            // list below be built.
            System.out.println("Jordan Blake..................AF." + e.toString());
        }

        // The list itself is shared, so the fragment and the adapter work on the same reference
        // that DashboardActivity holds.
        mFolderList = DashboardActivity.folders;

        System.out.println("folders....................." + mFolderList.size());
        foldersAdapter = new FolderAdapter(mContext, mFolderList);
        mRecyclerViewFolders = (RecyclerView) mView.findViewById(R.id.mRecyclerViewFolders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewFolders.setLayoutManager(linearLayoutManager);

        // Row changes never resize the RecyclerView, so it can skip relayout of itself when items
        // change.
        mRecyclerViewFolders.setHasFixedSize(true);
        FBNAtiveAds = getResources().getString(R.string.fb_native);
        FBNativeAdAdapter.Builder builder = FBNativeAdAdapter.Builder.with(
                FBNAtiveAds,
                foldersAdapter);
        FBNativeAdAdapter mFBNativeAdAdapter = builder.build();

        // The RecyclerView's adapter is foldersAdapter itself.
        mRecyclerViewFolders.setAdapter(foldersAdapter);
        // The detector must exist before the first touch reaches onInterceptTouchEvent; it is
        // created on the next line, before the view is returned.
        mRecyclerViewFolders.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(mContext, new RecyclerViewOnGestureListener());


        return mView;
    }


    /**
     * The banner view is added to the container before it loads, so it takes its place once an ad
     * arrives. With no connection the container is hidden instead.
     */
    private void facebookBanner() {
        if (Utils.isInternetConnected(getActivity())) {
            adViewFB = new AdView(getActivity(), getString(R.string.fb_Banner), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adViewFB);
            adViewFB.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("fb", "--fbbanner  onError" + adError.getErrorMessage());

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("fb", "--fbbanner  onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("fb", "--fbbanner  onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("fb", "--fbbanner  onLoggingImpression");
                }
            });
            adViewFB.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDestroyView() {
        // The banner goes with the view it was added to.
        if (adViewFB != null)
            adViewFB.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Finishing the mode here runs onDestroyActionMode, which clears the selection before the
        // fragment leaves the screen.
        if (actionMode != null)
            actionMode.finish();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The host must be a DashboardActivity. The title and the checked drawer item are set
        // again each time the fragment comes back to the front.
        super.onResume();
        ((DashboardActivity) getActivity()).setActionBarTitle("Folders");
        ((DashboardActivity) getActivity()).checkNavigationDrawerItem("folders");
    }

    public static folderFragmentFm newInstance() {
        return new folderFragmentFm();
    }


    @Override
    public void onClick(View v) {
        // The view is null when a tap lands outside every row, because findChildViewUnder finds
        // nothing there.
        if (v != null) {
            int id = v.getId();
            // Only rows whose id is folder_item react.
            if (id == R.id.folder_item) {
                int selectedIndex = mRecyclerViewFolders.getChildAdapterPosition(v);
                if (actionMode != null) {
                    myToggleSelection(selectedIndex);
                    // Deselecting the last row ends the mode, which in turn clears selections and
                    // refreshes the list.
                    if (foldersAdapter.getSelectedItemCount() == 0)
                        actionMode.finish();
                } else {
                    // The folder's path and name from mFolderList at the tapped position go to
                    // videosFragmentFm as arguments.
                    Bundle b = new Bundle();
                    b.putString("folder_path", mFolderList.get(selectedIndex).getPath());
                    b.putString("folder_name", mFolderList.get(selectedIndex).getName());
                    videosFragmentFm videosFragmentFm = new videosFragmentFm();
                    videosFragmentFm.setArguments(b);

                    // Replaces this fragment in the shared container under the tag "open_folder".
                    // The transaction joins the back stack only when the stack is empty, so from
                    // here it holds at most one entry.
                    FragmentTransaction ft = getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, videosFragmentFm, "open_folder");
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        ft.commit();
                    } else {
                        ft.addToBackStack(null).commit();
                    }
                }
            }
        }
    }

    /**
     * Toggles the row in the adapter, then writes the new selected count into the action mode
     * title through the selected_count string.
     */
    private void myToggleSelection(int idx) {
        foldersAdapter.toggleSelection(idx);
        String title = getString(R.string.selected_count, foldersAdapter.getSelectedItemCount());
        actionMode.setTitle(title);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves scrolling and row handling to the RecyclerView; the detector only
        // watches the events to find taps and long presses.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_folders, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework that the menu was not changed.
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // The positions are read once, when the menu item is chosen. The delete button's listener
        // later uses this same list.
        final List<Integer> selectedItemPositions = foldersAdapter.getSelectedItems();
        int i;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                View alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.srk_dialog_box_delete, null);
                TextView text_tv = (TextView) alertLayout.findViewById(R.id.message);
                TextView header = (TextView) alertLayout.findViewById(R.id.title_text);
                header.setText(getResources().getString(R.string.delete_folder));
                text_tv.setText(getResources().getString(R.string.this_will_delete_folder));
                Button btn_ok = (Button) alertLayout.findViewById(R.id.btn_ok);
                Button btn_cancel = (Button) alertLayout.findViewById(R.id.btn_cancel);
                final Dialog deleteDialog = new Dialog(getActivity());
                deleteDialog.setContentView(alertLayout);

                deleteDialog.show();


                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> foldersPath = new ArrayList<>();
                        int i;
                        // Walking from the last entry means that, if the positions are in
                        // ascending order, each removal leaves the positions still to be read
                        // unchanged. For example, with 2 and 5 selected, removing 5 first keeps 2
                        // valid.
                        for (i = selectedItemPositions.size() - 1; i >= 0; i--) {
                            int cur = selectedItemPositions.get(i);
                            foldersPath.add(mFolderList.get(cur).getPath());
                            foldersAdapter.removeItem(cur);
                        }

                        // The paths are collected before the rows are removed. The task deletes
                        // them and then reloads the dashboard lists.
                        new AsyncDeleteFolders().execute(foldersPath);
                        deleteDialog.dismiss();
                        // Finishing the mode runs onDestroyActionMode, which clears the selection
                        // and refreshes the adapter.
                        mode.finish();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                return true;
            case R.id.menu_details:
                View bottomSheet;
                TextView total_videos, total_size, folder_name, folder_path;
                // Exactly one selected folder gets the detailed dialog; any other count gets the
                // summary dialog.
                if (foldersAdapter.getSelectedItemCount() == 1) {
                    bottomSheet = LayoutInflater.from(getActivity()).inflate(R.layout.srk_dialog_box_details_folder, null);
                    folder_name = (TextView) bottomSheet.findViewById(R.id.folder_name);
                    folder_path = (TextView) bottomSheet.findViewById(R.id.folder_path);
                    total_videos = (TextView) bottomSheet.findViewById(R.id.total_videos);
                    total_size = (TextView) bottomSheet.findViewById(R.id.size);
                    Button close = (Button) bottomSheet.findViewById(R.id.btn_ok);
                    // With one selection this loop runs once and fills the four fields from that
                    // folder.
                    for (i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        int cur = selectedItemPositions.get(i);
                        folder_name.setText(mFolderList.get(cur).getName());
                        folder_path.setText(mFolderList.get(cur).getPath());
                        total_videos.setText(String.format(Locale.US, "%d", mFolderList.get(cur).getTotalVideos()));
                        total_size.setText(utility.humanReadableByteCount(mFolderList.get(cur).getTotalSize(), false));
                    }
                    final Dialog detailsDialog = new Dialog(getActivity());
                    detailsDialog.setContentView(bottomSheet);
                    detailsDialog.show();


                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailsDialog.dismiss();
                        }
                    });
                } else {
                    TextView totalSize;
                    bottomSheet = LayoutInflater.from(getActivity()).inflate(R.layout.srk_dialog_box_details_multiple_folder, null);
                    totalSize = (TextView) bottomSheet.findViewById(R.id.video_size);
                    Button close = (Button) bottomSheet.findViewById(R.id.btn_ok);
                    TextView count = (TextView) bottomSheet.findViewById(R.id.total_selected);
                    count.setText("" + foldersAdapter.getSelectedItemCount());
                    // Sizes are summed in bytes before formatting. For example, folders of 1,000
                    // and 2,500 bytes give 3,500 bytes, passed to humanReadableByteCount with
                    // false.
                    long size = 0;
                    for (i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        size = size + mFolderList.get(selectedItemPositions.get(i)).getTotalSize();
                    }
                    totalSize.setText(utility.humanReadableByteCount(size, false));
                    final Dialog detailsDialog = new Dialog(getActivity());
                    detailsDialog.setContentView(bottomSheet);
                    detailsDialog.show();
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailsDialog.dismiss();
                        }
                    });
                }
                break;
        }
        // The details case breaks to here, so only the delete case reports the item as handled.
        return false;
    }


    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field lets the next long press start a new mode and makes taps open folders
        // again.
        actionMode = null;
        foldersAdapter.clearSelections();
        refreshAdapter();
    }

    public void refreshAdapter() {
        foldersAdapter.notifyDataSetChanged();
    }

    /**
     * Translates raw touches on the list into the fragment's click and selection actions.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A single tap is confirmed only after the double-tap window passes, then handled like a
         * click on the row under it.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View view = mRecyclerViewFolders.findChildViewUnder(e.getX(), e.getY());
            onClick(view);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = mRecyclerViewFolders.findChildViewUnder(e.getX(), e.getY());
            // A long press starts a mode only when none is active and the press lands on a row;
            // that row becomes the first selection.
            if (actionMode == null && view != null) {
                actionMode = getActivity().startActionMode(folderFragmentFm.this);
                int idx = mRecyclerViewFolders.getChildAdapterPosition(view);
                myToggleSelection(idx);
                super.onLongPress(e);
            }
        }
    }


    /**
     * Deletion runs off the main thread. The activity is taken when the task is made, so the delete
     * and the reload also run when the list has been left before the task ends.
     */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {
        /**
         * The field initializer runs when the task is created, so it holds whatever activity the
         * fragment had at that moment.
         */
        private final Activity activity = getActivity();

        @Override
        protected void onPreExecute() {
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<String>... params) {
            // Only the first list passed to execute is deleted.
            new GetDatUtility(activity).deleteFolders(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ((DashboardActivity) activity).loadVideosAndFoldersList(true);
        }
    }


    /**
     * Creates a new Facebook interstitial on every call, keeps it in interstitialAd, and shows it
     * from onAdLoaded. Errors are only logged.
     */
    private void ShowInterStialFB() {
        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_Interstial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("fb", "FB FULL onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("fb", "FB FULL onInterstitialDismissed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fb", "FB FULL Error: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("fb", "FB FULL onAdLoaded");
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("fb", "FB FULL  onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("fb", "FB FULL  onLoggingImpression");
            }
        });
        interstitialAd.loadAd();
    }


    /**
     * This is bound to the main thread's looper because it is created during fragment
     * construction. Any message leads to one Facebook interstitial request, unless the list has
     * been left since.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without this check, a message arriving after the fragment was detached would build
            // an ad with no activity.
            if (isAdded())
                ShowInterStialFB();
            System.out.println("ADS Show In..........................First");
        }
    };
}
