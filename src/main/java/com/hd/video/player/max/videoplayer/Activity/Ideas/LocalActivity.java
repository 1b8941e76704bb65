/*
 * Base activity that gives subclasses interstitial ads, a themed progress loader, a static wait
 * dialog and storage-permission handling. canReadWritePermission checks the grant, and
 * openReadWritePermissionDialog asks for it, falling back to AlertDialogManager's settings dialog
 * when the system prompt is no longer offered. The Google interstitial shows itself as soon as it
 * loads; the Facebook path opens the shared ProgressDialog, which only its error callback closes.
 * getActivity returns this, so helpers written against FragmentActivity work inside this class.
 */
package com.hd.video.player.max.videoplayer.Activity.Ideas;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.hd.video.player.max.videoplayer.R;
import com.hd.video.player.max.videoplayer.progressview.MaterialProgressDialog;

public class LocalActivity extends AppCompatActivity {
    public AlertDialogManager alert = new AlertDialogManager();
    public Handler handler = new Handler();
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    InterstitialAd interstitialFacebookAd;
    MaterialProgressDialog materialProgressDialog;

    /**
     * Opens the static wait dialog first; show() is called right after loadAd, not from
     * onAdLoaded.
     */
    public void LoadAdFbInterstitial() {
        progressDialog(getActivity());
        interstitialFacebookAd = new InterstitialAd(this, getString(R.string.fb_Interstial));
        interstitialFacebookAd.loadAd();
        interstitialFacebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The only callback here that closes the wait dialog.
                progressDialogDismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialFacebookAd.show();
    }

    /**
     * onAdLoaded calls showInterstitial, so the ad appears as soon as it is ready; a failed load
     * does nothing beyond the superclass call.
     */
    public void GoogleInterstital() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Requires GoogleInterstital to have run first, because mInterstitialAd is null until then;
     * the isLoaded check stops a show before loading finishes.
     */
    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Passing true creates the loader once, recolors it with the theme color on every call and
     * runs it; passing false closes it only if it was ever created.
     */
    public void setProgress(boolean visibility) {
        try {
            if (visibility) {
                if (materialProgressDialog == null) {
                    materialProgressDialog = new MaterialProgressDialog(getActivity());

                }

                materialProgressDialog.setLoaderColor(Color.parseColor(Utils.getPref(getActivity(), Constant.APP_COLOR_THEME, ChangeConstants.APP_COLOR_BG_THEME)));
                materialProgressDialog.run();

            } else {
                if (materialProgressDialog != null)
                    materialProgressDialog.ClosePD();
            }
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * Branches are checked in order: a WRITE rationale, then a READ rationale, then the first-time
     * flag. On a fresh install no rationale is due and the flag is true, so the flag is cleared
     * and both permissions are requested. After one denial the rationale is due, so WRITE is
     * requested again. Once the system stops offering the rationale and the flag is false, the
     * settings dialog is shown instead.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void openReadWritePermissionDialog(int requestCode) {
        boolean isFirstTimePermission = Utils.getPref(getActivity(), Constant.firstTimePermission, true);
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestCode);

        } else {
            if (isFirstTimePermission) {

                // Cleared before the request, so it stays false even if the user leaves the system
                // prompt without answering.
                Utils.setPref(getActivity(), Constant.firstTimePermission, false);

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        requestCode);

            } else {

                alert.showReadWritePermissionDialog(getActivity());

            }
        }
    }

    public boolean canReadWritePermission() {
        // Below API 23, storage permissions are granted at install time, so there is nothing to
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Static, so one dialog is shared by all LocalActivity instances, and it keeps a reference to
     * the activity that created it.
     */
    public static ProgressDialog progressDialog;

    /**
     * Closes any dialog that is still showing before replacing it, so two wait dialogs never
     * stack.
     */
    public static void progressDialog(Activity mActivity) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(null);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public static void progressDialogDismiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


}
