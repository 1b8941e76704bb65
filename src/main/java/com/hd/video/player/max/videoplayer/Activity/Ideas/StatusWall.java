/*
 * Full-screen viewer for a numbered series of remote images. The launching Intent gives the series
 * base address, and each image's address is that base plus the current number plus a fixed suffix.
 * Next and previous step the number in a ring from 1 to lastphoto, and each step reloads the view
 * through Glide. Save, set-as-wallpaper and share all start the same background download into a
 * timestamped file. flagsetwall, set alongside, tells the download's completion handler what to do
 * with the file next, and a save swaps the download button for a delete button.
 */
package com.hd.video.player.max.videoplayer.Activity.Ideas;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ZoomData.ImageMatrixTouchHandler;
import com.hd.video.player.max.videoplayer.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StatusWall extends LocalActivity implements View.OnClickListener {

    private LinearLayout llroot, llBottom;
    private Toolbar toolbar;
    /**
     * imgposition is the 1-based number of the image shown. lastphoto is the highest number in the
     * series: 90 unless onCreate picks another value from the base address.
     */
    int imgposition = 0, lastphoto = 90;
    String url, imageName, imgurl_name;
    /**
     * fileimg, imagpathwall and imageName describe the file of the latest save. The download task
     * writes to fileimg, and its completion handler reads imagpathwall and imageName.
     */
    File fileimg;
    FrameLayout frmDownload, frmdelete, frmSetAsWallpaper;
    ImageView imgFullPhoto, imgShare, imgSetAsWallpaper, imgDownload, img_next, img_previous, action_bar_icon_downloand;
    ProgressBar progress00;
    String imagpathwall, dirPath;
    /**
     * Says what follows a finished download: 0 nothing more, 1 the set-as chooser, 2 the share
     * dialog.
     */
    int flagsetwall = 0;
    /**
     * Counts the clicks handled by onClick, for the interstitial trigger there.
     */
    int adcount = 0;
    InterstitialAd interstitialAd;

    private void initUi() {
        setSupportActionBar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_wallpaper);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initUi();

        llroot = (LinearLayout) findViewById(R.id.llroot);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imgposition = bundle.getInt("imgposition", 0);
            imgurl_name = getIntent().getExtras().getString("imgurl_name");
        }


        // The first substring that matches sets the series length, so the order matters: a base
        // containing both "hug" and "love" gets 144. A base matching none of them keeps 90.
        if (imgurl_name.contains("English")) {
            lastphoto = 144;
        } else if (imgurl_name.contains("Hindi")) {
            lastphoto = 60;
        } else if (imgurl_name.contains("hug")) {
            lastphoto = 144;
        } else if (imgurl_name.contains("love")) {
            lastphoto = 90;
        } else if (imgurl_name.contains("whatsup")) {
            lastphoto = 606;
        } else if (imgurl_name.contains("gujrati_romance")) {
            lastphoto = 180;
        } else if (imgurl_name.contains("importent_things")) {
            lastphoto = 300;
        }

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_Interstial));

        // Without a connection the banner slot is hidden rather than left empty.
        if (Utils.isInternetConnected(getActivity())) {
            AdView adView = new AdView(this, getString(R.string.fb_Banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } else {
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.setVisibility(View.GONE);
        }

        imgFullPhoto = (ImageView) findViewById(R.id.imgFullPhoto);
        imgFullPhoto.setOnTouchListener(new ImageMatrixTouchHandler(this));

        imgSetAsWallpaper = (ImageView) findViewById(R.id.imgSetAsWallpaper);
        imgDownload = (ImageView) findViewById(R.id.imgDownload);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        img_previous = (ImageView) findViewById(R.id.img_previous);
        img_next = (ImageView) findViewById(R.id.img_next);
        action_bar_icon_downloand = (ImageView) findViewById(R.id.action_bar_icon_downloand);
        action_bar_icon_downloand.setOnClickListener(this);

        frmSetAsWallpaper = (FrameLayout) findViewById(R.id.frmSetAsWallpaper);
        frmDownload = (FrameLayout) findViewById(R.id.frmDownload);

        frmdelete = (FrameLayout) findViewById(R.id.frmdelete);
        frmdelete.setOnClickListener(this);
        // Delete stays hidden until a download succeeds.
        frmdelete.setVisibility(View.GONE);

        img_next.setOnClickListener(this);
        img_previous.setOnClickListener(this);
        frmSetAsWallpaper.setOnClickListener(this);
        frmDownload.setOnClickListener(this);

        progress00 = (ProgressBar) findViewById(R.id.progress00);

        // A start position of 0, the default when the extra is missing, becomes the last image;
        // for a "Hindi" base that is 60.
        Checkposition(imgposition);

        url = imgurl_name + imgposition + ChangeConstants.imgurl_name_end;
        if (Utils.isInternetConnected(getActivity())) {
            SetImage(url);
        } else {
            alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }
        // Cleared so the completion handler does nothing extra until SaveImage sets a path.
        imagpathwall = null;
    }

    /**
     * Shows a progress dialog while the interstitial loads and shows the ad once it has loaded.
     * The dialog is dismissed on both load and error.
     */
    private void LoadFBinterstital() {
        progressDialog(getActivity());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialogDismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                progressDialogDismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });
        interstitialAd.loadAd();
    }

    /**
     * Position 0, one before the first image, stands for the last image.
     */
    private void Checkposition(int i) {
        if (i == 0) {
            imgposition = lastphoto;
        }
    }

    @Override
    public void onBackPressed() {
        // Glide's memory cache is cleared on leaving, which drops the images this screen loaded.
        super.onBackPressed();
        Glide.get(getApplicationContext()).clearMemory();
        finish();
    }

    private void SetImage(String url) {

        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        // Both listener methods hide the spinner and return false, so Glide itself still puts the
        // image into imgFullPhoto, or applies its own failure handling.
        Glide.with(getApplicationContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }
        }).into(imgFullPhoto);
    }

    @Override
    public void onClick(View view) {

        // Every click on any registered view counts. On the sixth click, if online,
        // GoogleInterstital runs and the count restarts at zero.
        adcount++;
        if (adcount == 6 && Utils.isInternetConnected(getActivity())) {
            GoogleInterstital();
            adcount = 0;
        }

        switch (view.getId()) {

            case R.id.action_bar_icon_downloand:
                if (Utils.isInternetConnected(getActivity())) {
                    url = imgurl_name + imgposition + ChangeConstants.imgurl_name_end;
                    SaveImage(url);
                    // The flag is set after the download has started. That is still in time,
                    // because onPostExecute runs later on this same main thread. 2 sends the saved
                    // file to the share dialog.
                    flagsetwall = 2;
                } else {
                    alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                }
                break;

            case R.id.frmDownload:
                if (Utils.isInternetConnected(getActivity())) {
                    url = imgurl_name + imgposition + ChangeConstants.imgurl_name_end;
                    SaveImage(url);
                    // 0: save only, with no follow-up action.
                    flagsetwall = 0;
                } else {
                    alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                }
                break;

            case R.id.frmSetAsWallpaper:
                if (Utils.isInternetConnected(getActivity())) {
                    url = imgurl_name + imgposition + ChangeConstants.imgurl_name_end;
                    SaveImage(url);
                    // 1: open the set-as chooser once the file is saved.
                    flagsetwall = 1;
                } else {
                    alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                }
                break;

            case R.id.frmdelete:
                // dirPath is set only after a save, so without one delete does nothing. After a
                // save it deletes the last file written, and reports only a delete that happened.
                if (dirPath != null) {
                    if (!fileimg.delete())
                        break;
                    frmDownload.setVisibility(View.VISIBLE);
                    frmdelete.setVisibility(View.GONE);
                    alert.showAlertToast(getActivity(), getString(R.string.Deleted_successfully));
                }
                break;

            case R.id.img_next:
                frmDownload.setVisibility(View.VISIBLE);
                frmdelete.setVisibility(View.GONE);
                // Turns a position of 0 into lastphoto before stepping. With lastphoto 90,
                // position 90 becomes 90 % 90 + 1 = 1, and position 5 becomes 6.
                Checkposition(imgposition);
                // Next from the last image wraps to the first, previous from the first to the last.
                imgposition = imgposition % lastphoto + 1;
                url = imgurl_name + imgposition + ChangeConstants.imgurl_name_end;
                SetImage(url);
                break;
            case R.id.img_previous:
                frmDownload.setVisibility(View.VISIBLE);
                frmdelete.setVisibility(View.GONE);
                // Stepping back from 1 gives 0, which Checkposition turns into lastphoto.
                imgposition--;
                Checkposition(imgposition);
                url = imgurl_name + imgposition + ChangeConstants.imgurl_name_end;
                SetImage(url);
                break;

            default:
                break;
        }
    }

    private void SaveImage(String url) {
        // The name is fashionhub_<timestamp>_0<position>.jpg, so position 7 ends in _07.jpg and
        // position 12 in _012.jpg. Saves made in different seconds get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // Setting dirPath here is what lets the delete button act. CreateDir is asked to offer its
        // scan dialog if the folder cannot be made.
        dirPath = Utils.CreateDir(getActivity(), true);
        imageName = "fashionhub_" + timeStamp + "_0" + imgposition + ".jpg";
        fileimg = new File(dirPath + "/" + imageName);
        imagpathwall = dirPath + "/" + imageName;

        // The download runs off the main thread and writes to fileimg as set just above.
        new DownloadFileFromURL().execute(url);

    }

    /**
     * Has the media scanner index the file so a content Uri exists, then offers a "Set as:"
     * chooser for that Uri. If starting the chooser throws, it falls back to a plain image viewer.
     * A path that is not a regular file does nothing.
     */
    public void setAsWallPaper(String imgpath) {

        try {
            File file = new File(imgpath);
            if (file.isFile()) {
                MediaScannerConnection.scanFile(getActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, final Uri picUri) {
                        try {
                            // The scan callback is not guaranteed to arrive on the main thread, so
                            // the activity is started through runOnUiThread.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setDataAndType(picUri, "image/*");
                                        intent.putExtra("mimeType", "image/*");
                                        startActivity(Intent.createChooser(intent, "Set as:"));
                                        return;
                                    } catch (Exception e) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setDataAndType(picUri, "image/*");
                                            startActivity(intent);
                                            return;
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            });
                            return;
                        } catch (Exception e) {
                            alert.showAlertToast(getActivity(), getString(R.string.Fail_to_load_image));
                        }
                    }
                });
            }
        } catch (Exception e) {
            alert.showAlertToast(getActivity(), getString(R.string.Fail_to_load_image));
        }

    }

    /**
     * Downloads one address into fileimg. doInBackground returns the address on success and null
     * on any failure, and onPostExecute branches on that value.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Shows the progress bar before the download starts
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress00.setVisibility(View.VISIBLE);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // This first connection is used for the content length; the bytes themselves come
                // from a second stream opened by openStream.
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                // try-with-resources closes both streams even when reading or writing fails.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(fileimg)) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent done: 51200 of 204800 bytes gives 25. onProgressUpdate does
                        // nothing with it.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                return f_url[0];
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            // null tells onPostExecute that the download failed.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {


        }

        @Override
        protected void onPostExecute(String file_url) {
            progress00.setVisibility(View.GONE);
            if (file_url == null) {
                alert.showAlertToast(getActivity(), getString(R.string.Fail_to_load_image));
                return;
            }
            alert.showAlertToast(getActivity(), getString(R.string.Downloaded_successfully));
            // Swaps download for delete so the file just saved can be removed.
            frmDownload.setVisibility(View.GONE);
            frmdelete.setVisibility(View.VISIBLE);


            if (imagpathwall != null) {

                // The flag is reset before acting, so the next plain save does not repeat the
                // wallpaper or share step.
                if (flagsetwall == 1) {
                    flagsetwall = 0;
                    setAsWallPaper(imagpathwall);
                }

                if (flagsetwall == 2) {
                    flagsetwall = 0;
                    ChangeConstants.shareImageDialog(getActivity(), imagpathwall, imageName);
                }

            }


        }

    }
}
