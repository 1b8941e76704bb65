/*
 * Shows a paged grid of six remote images from one category, with next and previous buttons that
 * wrap around and image taps that open one image in StatusWall. onCreate reads the url_path extra,
 * sets lastphoto for that category and turns the name into a URL prefix, then wires the views and
 * loads page one through SetImages. onClick moves the shared im1..im6 positions one page at a time
 * and calls SetImages, which builds each URL from the prefix, a position and
 * ChangeConstants.imgurl_name_end. Every sixth click of any kind also tries to load and show a
 * Facebook interstitial when online.
 */
package com.hd.video.player.max.videoplayer.Activity.Ideas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hd.video.player.max.videoplayer.R;

public class StatusGrid extends LocalActivity implements View.OnClickListener {

    /**
     * Highest image number in the current category; 90 stays in effect when url_path names none of
     * the known categories. Every value set in onCreate (60, 90, 144, 180, 300, 606) divides by
     * six, so paging forward from 1 lands exactly on lastphoto-5..lastphoto.
     */
    int lastphoto = 90;
    int firstphoto = 1;
    /**
     * Page step for next and previous. The wrap branches in onClick hard-code six consecutive
     * slots, so a different step also means changing those offsets and the six image views.
     */
    int perframe = 6;
    FrameLayout frmImage01;
    FrameLayout frmImage02;
    FrameLayout frmImage03;
    FrameLayout frmImage04;
    FrameLayout frmImage05;
    FrameLayout frmImage06;
    FrameLayout frm_next;
    FrameLayout frm_previous;
    ProgressBar progressBar00;
    ProgressBar progressBar01;
    ProgressBar progressBar02;
    ProgressBar progressBar03;
    ProgressBar progressBar04;
    ProgressBar progressBar05;
    ProgressBar progressBar06;
    /**
     * Holds the category name from the intent first, then the URL prefix to which SetImages and
     * StatusWall append an image number and suffix.
     */
    String imgurl_name;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    ImageView img5;
    ImageView img6;
    /**
     * Image numbers shown in the six slots. They stay consecutive (im_k = im1 + k - 1): they start
     * at 1..6, each page move adds or subtracts the same step from all six, and both wrap branches
     * set six consecutive values.
     */
    int im1;
    int im2;
    int im3;
    int im4;
    int im5;
    int im6;
    private TextView imgNoMedia;
    private LinearLayout llroot;
    private Toolbar toolbar;
    /**
     * Created in onCreate, loaded and shown only by LoadFBinterstital, and released in onDestroy.
     */
    InterstitialAd interstitialAd;



    private void initUi() {
        setSupportActionBar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statsu_grid);
        toolbar = findViewById(R.id.toolbar);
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
        // Building the object requests no ad; LoadFBinterstital attaches a listener and calls
        // loadAd later.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_Interstial));
        // The banner loads only with a connection; offline its view is hidden rather than left as
        // an empty slot.
        if (Utils.isInternetConnected(getActivity())) {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }
        // The category must arrive as the url_path extra, as StatusMain sends it; without it the
        // activity is finished.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("url_path")) {
            imgurl_name = getIntent().getExtras().getString("url_path");
            // Per-category image counts, e.g. "Hindi" pages through 60 images, which is 10 pages
            // of six.
            if (imgurl_name.equals("English")) {
                lastphoto = 144;
            } else if (imgurl_name.equals("Hindi")) {
                lastphoto = 60;
            } else if (imgurl_name.equals("hug")) {
                lastphoto = 144;
            } else if (imgurl_name.equals("love")) {
                lastphoto = 90;
            } else if (imgurl_name.equals("whatsup")) {
                lastphoto = 606;
            } else if (imgurl_name.equals("gujrati_romance")) {
                lastphoto = 180;
            } else if (imgurl_name.equals("importent_things")) {
                lastphoto = 300;
            }
            // Image files are named "1 (N).jpg"; the number and suffix are appended when loading
            imgurl_name = "http://status-images.example/idea/" + imgurl_name + "/1%20(";
        } else {
            finish();
        }
        // First page: the slots show images 1 to 6.
        im1 = 1;
        im2 = 2;
        im3 = 3;
        im4 = 4;
        im5 = 5;
        im6 = 6;
        imgNoMedia = (TextView) findViewById(R.id.imgNoMedia);

        frm_next = findViewById(R.id.frm_next);
        frm_previous = findViewById(R.id.frm_previous);

        frmImage01 = findViewById(R.id.frmImage01);
        frmImage02 = findViewById(R.id.frmImage02);
        frmImage03 = findViewById(R.id.frmImage03);
        frmImage04 = findViewById(R.id.frmImage04);
        frmImage05 = findViewById(R.id.frmImage05);
        frmImage06 = findViewById(R.id.frmImage06);

        progressBar00 = (ProgressBar) findViewById(R.id.progressBar00);
        progressBar01 = (ProgressBar) findViewById(R.id.progressBar01);
        progressBar02 = (ProgressBar) findViewById(R.id.progressBar02);
        progressBar03 = (ProgressBar) findViewById(R.id.progressBar03);
        progressBar04 = (ProgressBar) findViewById(R.id.progressBar04);
        progressBar05 = (ProgressBar) findViewById(R.id.progressBar05);
        progressBar06 = (ProgressBar) findViewById(R.id.progressBar06);

        img1 = (ImageView) findViewById(R.id.image01);
        img2 = (ImageView) findViewById(R.id.image02);
        img3 = (ImageView) findViewById(R.id.image03);
        img4 = (ImageView) findViewById(R.id.image04);
        img5 = (ImageView) findViewById(R.id.image05);
        img6 = (ImageView) findViewById(R.id.image06);
        // All eight frames share this activity's onClick, which tells them apart by view id.
        frm_next.setOnClickListener(this);
        frm_previous.setOnClickListener(this);

        frmImage01.setOnClickListener(this);
        frmImage02.setOnClickListener(this);
        frmImage03.setOnClickListener(this);
        frmImage04.setOnClickListener(this);
        frmImage05.setOnClickListener(this);
        frmImage06.setOnClickListener(this);
        // Offline, no images are requested and the inherited alert helper shows a dialog instead;
        // the grid stays empty until a later next or previous tap calls SetImages.
        if (Utils.isInternetConnected(getActivity())) {
            SetImages(im1, im2, im3, im4, im5, im6);
        } else {
            alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title),
                    getString(R.string.connection_not_available));
        }

        // progressBar00 is hidden at once; SetImages only drives bars 01 to 06.
        progressBar00.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        // Releases the interstitial created in onCreate before the activity is torn down.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * Counts clicks on any of the eight frames since the last interstitial attempt; onClick resets
     * it when it reaches six.
     */
    int fbadcount = 0;

    /**
     * Shows a progress dialog, attaches a listener and requests the interstitial. The dialog
     * closes only when loading fails (onError) or succeeds (onAdLoaded, which shows the ad first),
     * so it stays up until the network answers.
     */
    private void LoadFBinterstital() {
        progressDialog(getActivity());
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load only closes the dialog; fbadcount was already reset, so the next
                // attempt comes six clicks later.
                progressDialogDismiss();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd.isAdLoaded()) {
                    // Show the ad
                    interstitialAd.show();

                }
                progressDialogDismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();

    }
    @Override
    public void onClick(View view) {
        // Every click, paging or opening an image, counts toward the ad: clicks 6, 12, 18 and so
        // on try to load it, and offline the count still resets, so the next try is again six
        // clicks away.
        fbadcount++;
        if (fbadcount == 6) {
            if (Utils.isInternetConnected(getActivity())) {
                LoadFBinterstital();
            }
            fbadcount = 0;
        }


        switch (view.getId()) {
            case R.id.frm_next:
                // Advances only while the last slot is below lastphoto. With 90 images, 79..84
                // moves to 85..90; at 85..90 im6 equals 90, so the else branch returns to the
                // first page.
                if (im6 < lastphoto) {
                    im1 = im1 + perframe;
                    im2 = im2 + perframe;
                    im3 = im3 + perframe;
                    im4 = im4 + perframe;
                    im5 = im5 + perframe;
                    im6 = im6 + perframe;


                    SetImages(im1, im2, im3, im4, im5, im6);

                } else {
                    // Past the last page the grid wraps to the first page, images 1 to 6.
                    im1 = 1;
                    im2 = 2;
                    im3 = 3;
                    im4 = 4;
                    im5 = 5;
                    im6 = 6;

                    SetImages(im1, im2, im3, im4, im5, im6);
                }

                break;
            case R.id.frm_previous:
                // Before the first page the grid wraps to the last page, lastphoto-5..lastphoto, e.g.
                // 85..90 for 90 images.
                if (im1 - perframe < firstphoto) {


                    im1 = lastphoto - 5;
                    im2 = lastphoto - 4;
                    im3 = lastphoto - 3;
                    im4 = lastphoto - 2;
                    im5 = lastphoto - 1;
                    im6 = lastphoto;

                    SetImages(im1, im2, im3, im4, im5, im6);
                } else {
                    // Steps back one page and reloads.
                    im1 = im1 - perframe;
                    im2 = im2 - perframe;
                    im3 = im3 - perframe;
                    im4 = im4 - perframe;
                    im5 = im5 - perframe;
                    im6 = im6 - perframe;

                    SetImages(im1, im2, im3, im4, im5, im6);
                }
                break;
            case R.id.frmImage01:

                // Each image frame opens StatusWall with its own slot's image number plus the URL
                // prefix, so StatusWall can rebuild the same address for that image.
                Intent int1 = new Intent(getBaseContext(), StatusWall.class);
                int1.putExtra("imgposition", im1);
                int1.putExtra("imgurl_name", imgurl_name);
                startActivity(int1);


                break;
            case R.id.frmImage02:
                Intent int2 = new Intent(getBaseContext(), StatusWall.class);
                int2.putExtra("imgposition", im2);
                int2.putExtra("imgurl_name", imgurl_name);
                startActivity(int2);


                break;
            case R.id.frmImage03:
                Intent int3 = new Intent(getBaseContext(), StatusWall.class);
                int3.putExtra("imgposition", im3);
                int3.putExtra("imgurl_name", imgurl_name);
                startActivity(int3);

                break;
            case R.id.frmImage04:
                Intent int4 = new Intent(getBaseContext(), StatusWall.class);
                int4.putExtra("imgposition", im4);
                int4.putExtra("imgurl_name", imgurl_name);
                startActivity(int4);

                break;
            case R.id.frmImage05:
                Intent int5 = new Intent(getBaseContext(), StatusWall.class);
                int5.putExtra("imgposition", im5);
                int5.putExtra("imgurl_name", imgurl_name);
                startActivity(int5);
                break;
            case R.id.frmImage06:
                Intent int6 = new Intent(getBaseContext(), StatusWall.class);
                int6.putExtra("imgposition", im6);
                int6.putExtra("imgurl_name", imgurl_name);
                startActivity(int6);
                break;

        }
    }

    /**
     * Shows all six spinners, then starts six independent Glide loads into img1..img6, each from
     * prefix + position + imgurl_name_end; position 7 in "love" gives ".../love/1%20(7" followed
     * by the suffix. Each listener hides only its own spinner on both success and failure, so a
     * broken image does not leave a spinner running, and returning false lets Glide go on with its
     * default handling. The application context keeps these loads from being tied to this
     * activity's lifecycle.
     */
    private void SetImages(int pos1, int pos2, int pos3, int pos4, int pos5, int pos6) {
        progressBar01.setVisibility(View.VISIBLE);
        progressBar02.setVisibility(View.VISIBLE);
        progressBar03.setVisibility(View.VISIBLE);
        progressBar04.setVisibility(View.VISIBLE);
        progressBar05.setVisibility(View.VISIBLE);
        progressBar06.setVisibility(View.VISIBLE);


        Glide.with(getApplicationContext())
                .load(imgurl_name + pos1 + ChangeConstants.imgurl_name_end)
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        progressBar01.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        progressBar01.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img1);
        // This request alone sets DiskCacheStrategy.NONE, so image two is fetched from the network
        // whenever it is not in Glide's memory cache.
        Glide.with(getApplicationContext())
                .load(imgurl_name + pos2 + ChangeConstants.imgurl_name_end)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {

                        progressBar02.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {

                        progressBar02.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img2);

        Glide.with(getApplicationContext())
                .load(imgurl_name + pos3 + ChangeConstants.imgurl_name_end)
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        progressBar03.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        progressBar03.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img3);
        Glide.with(getApplicationContext())
                .load(imgurl_name + pos4 + ChangeConstants.imgurl_name_end)
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {

                        progressBar04.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {

                        progressBar04.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img4);
        Glide.with(getApplicationContext())
                .load(imgurl_name + pos5 + ChangeConstants.imgurl_name_end)
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        progressBar05.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        progressBar05.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img5);

        Glide.with(getApplicationContext())
                .load(imgurl_name + pos6 + ChangeConstants.imgurl_name_end)
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        progressBar06.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {

                        progressBar06.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img6);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Empties Glide's memory cache after leaving, freeing the decoded grid images held there.
        Glide.get(getApplicationContext()).clearMemory();
        finish();
    }


}
