/*
 * Offers a menu of status categories; tapping one starts StatusGrid with a url_path extra naming
 * the image set to page through. onCreate wires the seven category rows to onClick, starts the
 * Google interstitial through the inherited GoogleInterstital, and requests a Facebook native ad
 * whose listener builds and fills the ad view once the ad arrives. onDestroy releases both
 * Facebook ad objects.
 */
package com.hd.video.player.max.videoplayer.Activity.Ideas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.hd.video.player.max.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class StatusMain extends LocalActivity implements View.OnClickListener {
    InterstitialAd interstitialAd;
    /**
     * The load listener reads title, body, icon and media from this same object that loadAd was
     * called on.
     */
    NativeAd nativeAd;
    LinearLayout ll_hindi, ll_english, ll_gujrati, ll_love, ll_hug, ll_gu_romance, ll_importent_thing;


    private LinearLayout llroot;
    private Toolbar toolbar;


    /**
     * Starts this screen from a caller's context with no extras, since the menu it shows is fixed.
     */
    public static void startActivity(@NonNull Context context) {
        Intent intent = new Intent(context, StatusMain.class);
        context.startActivity(intent);

    }

    private void initUi() {
        setSupportActionBar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_main);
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
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_Interstial));
        ll_english = (LinearLayout) findViewById(R.id.ll_english);
        ll_hindi = (LinearLayout) findViewById(R.id.ll_hindi);
        ll_gujrati = (LinearLayout) findViewById(R.id.ll_gujrati);
        ll_love = (LinearLayout) findViewById(R.id.ll_love);
        ll_hug = (LinearLayout) findViewById(R.id.ll_hug);
        ll_gu_romance = (LinearLayout) findViewById(R.id.ll_gu_romance);
        ll_importent_thing = (LinearLayout) findViewById(R.id.ll_importent_thing);

        // All seven rows share onClick, which dispatches on view id.
        ll_english.setOnClickListener(this);
        ll_hindi.setOnClickListener(this);
        ll_gujrati.setOnClickListener(this);
        ll_love.setOnClickListener(this);
        ll_hug.setOnClickListener(this);
        ll_gu_romance.setOnClickListener(this);
        ll_importent_thing.setOnClickListener(this);
        // Loads the Google interstitial and shows it once loaded.
        GoogleInterstital();
        // A field, so onDestroy can release it.
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        // Views are built only in onAdLoaded, so the container holds nothing ad-related until an
        // ad arrives.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failure is only logged; the containers stay as the layout defines them.
                Log.e("Fb Error", "fb native Error" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Unregister last ad
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }

                // Add the Ad view into the ad container.
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(StatusMain.this);
                // Inflate the Ad view.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(StatusMain.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered, but only the title and call-to-action views
                // react to clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Request an ad
        nativeAd.loadAd();

    }


    @Override
    protected void onDestroy() {
        // Releases both Facebook ad objects that onCreate created.
        nativeAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each row starts StatusGrid with a category string that StatusGrid matches to an image
        // count and URL folder, so the strings must match its checks exactly; "Hindi", for
        // instance, gives 60 images. Every row uses the same request code.
        switch (view.getId()) {
            case R.id.ll_english:
                Intent english = new Intent(getActivity(), StatusGrid.class);
                english.putExtra("url_path", "English");
                startActivityForResult(english, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;

            case R.id.ll_hindi:
                Intent hindi = new Intent(getActivity(), StatusGrid.class);
                hindi.putExtra("url_path", "Hindi");
                startActivityForResult(hindi, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;

            case R.id.ll_gujrati:
                Intent gujrati = new Intent(getActivity(), StatusGrid.class);
                // The Gujarati row sends the "whatsup" set, which StatusGrid sizes at 606 images,
                // 101 pages of six.
                gujrati.putExtra("url_path", "whatsup");
                startActivityForResult(gujrati, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;

            case R.id.ll_love:
                Intent love = new Intent(getActivity(), StatusGrid.class);
                love.putExtra("url_path", "love");
                startActivityForResult(love, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;
            case R.id.ll_hug:
                Intent hug = new Intent(getActivity(), StatusGrid.class);
                hug.putExtra("url_path", "hug");
                startActivityForResult(hug, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;

            case R.id.ll_gu_romance:
                Intent gu_romance = new Intent(getActivity(), StatusGrid.class);
                gu_romance.putExtra("url_path", "gujrati_romance");
                startActivityForResult(gu_romance, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;

            case R.id.ll_importent_thing:
                Intent importent_things = new Intent(getActivity(), StatusGrid.class);
                importent_things.putExtra("url_path", "importent_things");
                startActivityForResult(importent_things, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;


        }
    }
}
