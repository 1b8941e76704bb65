/*
 * Holds app-wide string constants, including the default theme color and the store link, plus the
 * image-sharing helper. shareImageDialog builds an ACTION_SEND intent with the file as its stream,
 * the app name as its subject and getShareText as its body, then opens a chooser with request code
 * Constant.DEFAULT_INTENT, silently ignoring any exception.
 */
package com.hd.video.player.max.videoplayer.Activity.Ideas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hd.video.player.max.videoplayer.R;

import java.io.File;

@SuppressWarnings("ALL")
public class ChangeConstants {

    //background & default color//
    public static final String COLOR_DEFAULT_DISABLE = "#FF0000";// RED

    /**
     * Fallback theme color when the APP_COLOR_THEME preference is unset; the dialogs and the
     * progress loader parse it with Color.parseColor.
     */
    public static final String APP_COLOR_BG_THEME = "#FFFFFF";

    public static final String SERVER_URL = "http://server.example/";


    public static final String Category_name = "fashionhub";
    static final String tiny_url = "https://play.google.com/store/apps/details?id=com.hd.video.player.max.videoplayer";

    public static final String imgurl_name_end = ").jpg";

    public static String TAG = "ChangeConstants";


    public static void shareImageDialog(Activity mActivity, String filePath, String bitmapPath) {
        try {

            String shareText = "";

            shareText += mActivity.getString(R.string.AppName);

            Intent shareScreen = new Intent(Intent.ACTION_SEND);
            shareScreen.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            shareScreen.putExtra(Intent.EXTRA_TEXT, "" + getShareText(mActivity, shareText));
            shareScreen.putExtra(Intent.EXTRA_SUBJECT, "" + mActivity.getString(R.string.AppName));
            shareScreen.setType("image/*");
            // Lets the app chosen in the chooser read the file URI.
            shareScreen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mActivity.startActivityForResult(Intent.createChooser(shareScreen, "Share image by..."), Constant.DEFAULT_INTENT);
        } catch (Exception e) {

        }
    }

    public static String getShareText(Context mContext, String appName) {

        // Returns the share_text resource, then ":" and a newline, then the store link.
        return mContext.getString(R.string.share_text) + ":\n" + tiny_url;
    }


}
