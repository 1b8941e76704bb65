/*
 * Shows a list of videos, either one folder's or all of them, in a RecyclerView. Tapping a row
 * plays it, and a long press starts a selection mode in which videos can be played or deleted.
 * onCreateView loads the list into the shared static videos field and wires up the adapter and a
 * gesture detector. It then picks an ad path from the minutes since a stored time and a stored
 * counter flag. Touches flow from onInterceptTouchEvent through the gesture listener into onClick
 * and the action mode callbacks, and the adapter holds the selection. Deleting removes the rows
 * from the adapter at once, deletes by ID in the background and then asks the dashboard to reload.
 */
package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity.DashboardActivity;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity.VideoPlayerActivitiy;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Adapter.VideosAdapter;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData.Video;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.StaticDataUtils.GetDatUtility;
import com.hd.video.player.max.videoplayer.Activity.Ideas.Utils;
import com.hd.video.player.max.videoplayer.CommonUtils.Utility;
import com.hd.video.player.max.videoplayer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class videosFragmentFm extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    public static final String TAG = "VideosFragmentFm";
    /**
     * Public and static, so every instance of this fragment and any other class share one list.
     * playVideo and the delete handler both index into it by adapter position.
     */
    public static List<Object> videos = new ArrayList<>();
    private View view;
    private Context context;
    private RecyclerView mRecyclerViewVideos;
    private GestureDetectorCompat gestureDetector;
    private VideosAdapter SRKVideosAdapter;
    /**
     * Non-null only while the selection mode is active. onClick uses it to decide between toggling
     * a selection and playing a video.
     */
    private ActionMode actionMode;
    /**
     * Null when the fragment was made without arguments, which makes onCreateView show all videos
     * and onResume show the all-videos title.
     */
    private Bundle folderArgs;

    private com.google.android.gms.ads.AdView mAdViewBottom;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;


    LinearLayout adContainer;
    AdView adView;
    SharedPreferences settings;
    String value;

    private NativeAdsManager manager;
    private NativeAdScrollView nativeAdScrollView;
    /**
     * Stays 0 when a stored time cannot be parsed, and 0 sends onCreateView to the native-ad
     * branch.
     */
    long diffMinutes;

    private InterstitialAd interstitialAd;

    /**
     * Day-month-year with a 24-hour clock. The stored time and today's date must both match it for
     * the minute difference to be non-zero.
     */
    public static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

    /**
     * No arguments are set, so an instance made here lists all videos rather than one folder.
     */
    public static videosFragmentFm newInstance() {
        return new videosFragmentFm();
    }

    // Returns the difference in minutes, or 0 if a date cannot be parsed
    public static long getMinutesBetweenDates(String dateBegin, String dateEnd) {

        // Parsing is strict, so a string in any other layout throws ParseException instead of
        // being read loosely.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        sdf.setLenient(false);

        Date d1 = null;
        Date d2 = null;
        long minutes = 0L;

        try {
            d1 = sdf.parse(dateBegin);
            d2 = sdf.parse(dateEnd);
            minutes = getUnitBetweenDates(d1, d2, TimeUnit.MINUTES);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return minutes;
    }

    /**
     * Subtracts the epoch milliseconds and converts them, which truncates toward zero. For
     * example, 90,000 ms gives 1 minute, 59,999 ms gives 0, and an end earlier by 90,000 ms gives
     * -1.
     */
    private static long getUnitBetweenDates(Date dateBegin, Date dateEnd, TimeUnit unit) {
        long timeDiff = dateEnd.getTime() - dateBegin.getTime();

        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        view = inflater.inflate(R.layout.fragment_videos_fm, container, false);

        // A non-null argument bundle is expected to carry folder_path here and folder_name for
        // onResume.
        folderArgs = getArguments();
        if (folderArgs != null) {
            videos = new GetDatUtility(getActivity()).fetchVideosByFolder(folderArgs.getString("folder_path"));
        } else {
            videos = DashboardActivity.allVideos;
        }
        SRKVideosAdapter = new VideosAdapter(context, videos);
        mRecyclerViewVideos = (RecyclerView) view.findViewById(R.id.mRecyclerViewVideos);

        LinearLayoutManager myLayoutManager1 = new LinearLayoutManager(context);
        myLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewVideos.setLayoutManager(myLayoutManager1);
        mRecyclerViewVideos.setHasFixedSize(true);
        mRecyclerViewVideos.setAdapter(SRKVideosAdapter);
        // This call replaces the vertical manager set three lines above with a new default
        // LinearLayoutManager, which is also vertical.
        mRecyclerViewVideos.setLayoutManager(new LinearLayoutManager(context));
        // The fragment observes every touch on the list, and onInterceptTouchEvent passes each one
        // to the gesture detector built next.
        mRecyclerViewVideos.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());

        try {
            adContainer = (LinearLayout) view.findViewById(R.id.banner_container);
            mAdViewBottom = (com.google.android.gms.ads.AdView) view.findViewById(R.id.adView);


            // The fallback value is in yyyy-MM-dd form, not DATE_FORMAT. If no stored value
            // exists, parsing fails and diffMinutes stays 0, which sends control to the native-ad
            // branch below.
            String dayThen = Utils.getPref(getActivity(), "LAST_TIME", "2018-03-28 12:43:00");
            // This must produce the same pattern as DATE_FORMAT so that getMinutesBetweenDates can
            // parse it back. It uses the default locale, while parsing uses Locale.US.
            String todaysDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());

            Log.e(TAG, "TODAY DATE --:" + todaysDate);
            Log.e(TAG, "dayThen --:" + dayThen);

            diffMinutes = getMinutesBetweenDates(dayThen, todaysDate);
            Log.e(TAG, "diffMinutes --:" + diffMinutes);

            settings = getActivity().getSharedPreferences("ADCOUNT", Context.MODE_PRIVATE);
            // An absent key reads as "FIRST", as in the folder list.
            value = settings.getString("ADCOUNTFIRST", "FIRST");
            System.out.println("SharedPreferences............................" + value);
        } catch (Exception e) {
            System.out.println("Alex Moreno..................PMF." + e.toString());
        }

        try {
            // The two tests on diffMinutes reduce to diffMinutes >= 1. The Google banner and
            // interstitial path runs only when at least one minute has passed and the flag is
            // SECOND, and every other case takes the native-ad path. For example, diffMinutes 0
            // takes the native path without reading value, while 5 with SECOND takes the else
            // branch. If value stayed null, the else check throws and the outer catch swallows it.
            if (!(diffMinutes >= 1 || diffMinutes == 1) || !value.equals("SECOND")) {
                // The bottom banner is destroyed and hidden on this path, so only the Facebook
                // native ads fill banner_container.
                if (mAdViewBottom != null) {
                    mAdViewBottom.destroy();
                }

                mAdViewBottom.setVisibility(View.GONE);
                try {
                    // Asks for a single native ad, using the placement ID held in
                    // DashboardActivity.FBNAtiveAds.
                    manager = new NativeAdsManager(getActivity(), "" + DashboardActivity.FBNAtiveAds, 1);
                    manager.setListener(new NativeAdsManager.Listener() {
                        @Override
                        public void onAdsLoaded() {
                            // This callback may run after the fragment's view is gone; the ads
                            // are then not shown.
                            if (getView() == null)
                                return;
                            nativeAdScrollView = new NativeAdScrollView(getActivity(), manager, NativeAdView.Type.HEIGHT_120);
                            LinearLayout nativeAdContainer = (LinearLayout) getView().findViewById(R.id.banner_container);
                            nativeAdContainer.addView(nativeAdScrollView);
                        }

                        @Override
                        public void onAdError(AdError adError) {
                        }
                    });
                    // Loading is asynchronous, and the view is added only in onAdsLoaded. An error
                    // is ignored and leaves the container empty.
                    manager.loadAds(NativeAd.MediaCacheFlag.ALL);
                } catch (Exception e) {
                    System.out.println("Alex Moreno..................PMF." + e.toString());
                }

                System.out.println("ADS Show In..........................Second2");
            } else {
                // Starts a Facebook interstitial that shows itself as soon as it loads, alongside
                // the Google banner set up below.
                ShowInterStialFB();

                // Resets the flag to FIRST so that the next list opened takes the native-ad path
                // until something stores SECOND again. commit writes the value synchronously, and
                // apply then queues the same value again.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("ADCOUNTFIRST", "FIRST");
                editor.commit();
                editor.apply();

                AdRequest adRequest = new AdRequest.Builder().build();
                // The banner stays hidden after the native path, so the listener makes it visible
                // only once an ad has actually loaded. A failure leaves it as it was.
                mAdViewBottom.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("GO", "--Google banner  onAdLoaded Bottom");
                        mAdViewBottom.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("GO", "--Google banner  onAdFailedToLoad" + errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        Log.e("GO", "--Google banner  onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.e("GO", "--Google banner  onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.e("GO", "--Google banner  onAdClosed");
                    }
                });
                mAdViewBottom.loadAd(adRequest);

                System.out.println("ADS Show In..........................Second");
            }
        } catch (Exception e) {
            System.out.println("Alex Moreno..................PMF." + e.toString());
        }
        return view;
    }

    /**
     * Creates a new interstitial on each call and shows it from onAdLoaded, so the ad appears as
     * soon as loading completes. Errors from loading are only logged.
     */
    private void ShowInterStialFB() {
        try {
            interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_Interstial));
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("fb", "FB FULL onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("fb", "FB FULL onInterstitialDismissed");
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    Log.e("fb", "FB FULL Error: " + error.getErrorMessage());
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
            };
            interstitialAd.setAdListener(adListener);
            interstitialAd.loadAd();
        } catch (Exception e) {
            System.out.println("Alex Moreno..................PMF." + e.toString());
        }
    }

    /**
     * The local mInterstitialAd hides the field of the same name, so the ad shown here is not the
     * one showInterstitial checks. It is shown only if it reports loaded when the load callback
     * fires.
     */
    private void setAdmobInterstitial(Context context) {
        final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Finishing the mode runs onDestroyActionMode, which clears the selection, so leaving the
        // screen never keeps a half-made selection.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Casts the host to DashboardActivity, so this fragment only works inside that activity.
        // The title is the folder_name argument or the all-videos string.
        if (folderArgs != null)
            ((DashboardActivity) getActivity()).setActionBarTitle(folderArgs.get("folder_name").toString());
        else
            ((DashboardActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.all_videos));
    }

    @Override
    public void onClick(View view) {
        // Taps that land outside a row come in as null from the gesture listener and are ignored
        // here.
        if (view != null && view.getId() == R.id.video_item) {
            // getChildAdapterPosition returns -1 for a view without an adapter position, and
            // playVideo rejects negative positions.
            final int selectedPosition = mRecyclerViewVideos.getChildAdapterPosition(view);
            if (actionMode != null) {
                myToggleSelection(selectedPosition);
                actionMode.invalidate();
                // Removing the last selected item through a tap ends selection mode, which then
                // clears the adapter state.
                if (SRKVideosAdapter.getSelectedItemCount() == 0)
                    actionMode.finish();
            } else {
                playVideo(selectedPosition);
            }
        }
    }

    private void playVideo(int selectedPosition) {
        // Skips when the fragment is detached, because getActivity would be null and startActivity
        // would fail.
        if (!isAdded() || selectedPosition < 0) return;
        Intent videoActivity = new Intent(getActivity(), VideoPlayerActivitiy.class);
        Bundle bundle = new Bundle();
        bundle.putInt("video_index", selectedPosition);
        // Passes the list's toString text rather than the Video objects. The player gets the index
        // plus this text inside the video_info bundle.
        bundle.putString("video_list", "" + videos);
        videoActivity.putExtra("video_info", bundle);
        startActivity(videoActivity);
    }

    /**
     * Flips the row's selected state in the adapter and writes the new count into the mode title,
     * so actionMode must be non-null when this is called.
     */
    private void myToggleSelection(int idx) {
        SRKVideosAdapter.toggleSelection(idx);
        String title = getString(R.string.selected_count, SRKVideosAdapter.getSelectedItemCount());
        actionMode.setTitle(title);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only observes the event, and returning false lets the RecyclerView keep
        // handling scrolls and flings itself.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_videos, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The first item of menu_videos is visible only when exactly one video is selected. With
        // zero selected, its visibility is left unchanged.
        if (SRKVideosAdapter.getSelectedItemCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (SRKVideosAdapter.getSelectedItemCount() > 1) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        final List<Integer> selectedItemPositions = SRKVideosAdapter.getSelectedItems();
        switch (item.getItemId()) {

            // Plays only the first selected position, which is why this action suits a single
            // selection.
            case R.id.menu_play:
                playVideo(selectedItemPositions.get(0));
                return true;
            case R.id.menu_delete:
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.srk_dialog_box_delete, null);

                TextView message = (TextView) dialogView.findViewById(R.id.message);
                TextView title_text = (TextView) dialogView.findViewById(R.id.title_text);
                title_text.setText(getResources().getString(R.string.delete_video));
                message.setText(getResources().getString(R.string.this_will_delete_video));
                Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
                Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);

                // The dialog is shown before the button listeners are attached, and both buttons
                // close it.
                final Dialog deleteDialog = new Dialog(getActivity());
                deleteDialog.setContentView(dialogView);

                deleteDialog.show();

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Long> ids = new ArrayList<>();
                        // Each ID is read from videos before the adapter removes its row. Walking
                        // from the end means that, when positions are in ascending order, removing
                        // one row does not shift the indices still to be read.
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                            final int selectedPosition = selectedItemPositions.get(i);

                            ids.add(((Video) (videos.get(selectedPosition))).get_ID());
                            SRKVideosAdapter.removeItem(selectedPosition);
                        }
                        // The rows disappear from the adapter immediately, while the actual
                        // deletion by ID runs off the main thread.
                        new AsyncDeleteVideos().execute(ids);
                        deleteDialog.dismiss();
                        mode.finish();
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });


                return true;
        }

        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field makes the next tap play a video and lets the next long press start a
        // fresh mode.
        actionMode = null;
        // Selections are cleared and the whole adapter redrawn, so no row keeps its highlighted
        // state.
        SRKVideosAdapter.clearSelections();
        refreshAdapter();
    }

    public void refreshAdapter() {
        SRKVideosAdapter.notifyDataSetChanged();
    }

    public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {
        // Taken when the task is made, so the delete and the reload also run after the list is left.
        private final Activity activity = getActivity();

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Long>... params) {
            // Runs on a background thread and receives only the first list passed to execute.
            new GetDatUtility(activity).deleteVideos(params[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ((DashboardActivity) activity).loadVideosAndFoldersList(true);
        }
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // findChildViewUnder returns null over empty space, which onClick ignores.
            onClick(mRecyclerViewVideos.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = mRecyclerViewVideos.findChildViewUnder(e.getX(), e.getY());
            // A long press only starts a mode when none is active and a row lies under the finger.
            // During a mode, long presses do nothing, and taps toggle selection instead.
            if (actionMode == null) {
                if (view == null) {
                } else {
                    // This fragment is the mode's callback, so the onCreateActionMode and
                    // onPrepareActionMode methods above drive the menu.
                    actionMode = getActivity().startActionMode(videosFragmentFm.this);
                    myToggleSelection(mRecyclerViewVideos.getChildAdapterPosition(view));
                    super.onLongPress(e);
                }
            }
        }
    }

    /**
     * Shows the field interstitial only if it has finished loading, and otherwise does nothing.
     */
    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void facebookBanner() {
        // Without a connection, the banner container is hidden instead of requesting an ad.
        if (Utility.isInternetConnected(getActivity())) {

            // The banner is added to the container before loading, so it occupies space as soon as
            // it is added.
            adView = new AdView(getActivity(), getString(R.string.fb_Banner), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();
            adView.setAdListener(new com.facebook.ads.AdListener() {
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
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }
}
