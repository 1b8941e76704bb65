/*
 * Static helpers shared by the screens in this package. Typed setPref/getPref pairs store and read
 * values in one private SharedPreferences file named after the app's package. isInternetConnected
 * checks the mobile and Wi-Fi networks, and two format overloads turn date strings or millisecond
 * times into text. CreateDir makes the save folder under Constant.storagePath and returns its
 * absolute path or an empty string. It relies on isSDcardMounted, hasExternalStoragePermission and
 * GetDialogContext, and reads the theme colour through getPref.
 */
package com.hd.video.player.max.videoplayer.Activity.Ideas;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.hd.video.player.max.videoplayer.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static String TAG = Utils.class.getSimpleName();

    /**
     * Each setter writes with apply, which updates memory at once and saves to disk in the
     * background; any exception is printed and dropped. The overload is chosen by the value's
     * static type. Reading a key with a type other than the one it was written with throws
     * ClassCastException from SharedPreferences.
     */
    public static void setPref(Context ctx, String key, String data) {
        try {
            SharedPreferences mSharedPref = ctx.getSharedPreferences(ctx.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor mShareEdit = mSharedPref.edit();
            mShareEdit.putString(key, data);
            mShareEdit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the setters, the getters catch nothing, so a wrong-type read reaches the caller.
     */
    public static String getPref(Context ctx, String key, String defValue) {
        SharedPreferences mSharedPref = ctx.getSharedPreferences(ctx.getPackageName(),
                Context.MODE_PRIVATE);
        return mSharedPref.getString(key, defValue);
    }

    public static void setPref(Context ctx, String key, int data) {
        try {
            SharedPreferences mSharedPref = ctx.getSharedPreferences(ctx.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor mShareEdit = mSharedPref.edit();
            mShareEdit.putInt(key, data);
            mShareEdit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPref(Context ctx, String key, int defValue) {
        SharedPreferences mSharedPref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return mSharedPref.getInt(key, defValue);
    }

    public static void setPref(Context ctx, String key, long data) {
        try {
            SharedPreferences mSharedPref = ctx.getSharedPreferences(ctx.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor mShareEdit = mSharedPref.edit();
            mShareEdit.putLong(key, data);
            mShareEdit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getPref(Context ctx, String key, long defValue) {
        SharedPreferences mSharedPref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return mSharedPref.getLong(key, defValue);
    }

    /**
     * A null Boolean fails when unboxed for putBoolean; the exception is caught and nothing is
     * stored.
     */
    public static void setPref(Context ctx, String key, Boolean data) {
        try {
            SharedPreferences mSharedPref = ctx.getSharedPreferences(ctx.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor mShareEdit = mSharedPref.edit();
            mShareEdit.putBoolean(key, data);
            mShareEdit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * defValue is unboxed, so passing null throws NullPointerException.
     */
    public static boolean getPref(Context ctx, String key, Boolean defValue) {
        SharedPreferences mSharedPref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        return mSharedPref.getBoolean(key, defValue);
    }

    /**
     * True if the mobile or Wi-Fi network is connected or still connecting. Other network types
     * are not checked. A missing ConnectivityManager or any exception yields false.
     */
    public static boolean isInternetConnected(Context ctx) {
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityMgr != null) {
                NetworkInfo mobile = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // Check if wifi or mobile network is available or not. If any of them is available or
                // connected then it will return true, otherwise false;
                if (mobile != null) {
                    if (mobile.isConnectedOrConnecting()) {
                        return true;
                    }
                }

                if (wifi != null) {
                    if (wifi.isConnectedOrConnecting()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        return false;
    }


    /**
     * Uses the Holo light dialog theme from API 11 on and the older light no-title theme below
     * that; CreateDir builds its dialog with this context.
     */
    public static ContextThemeWrapper GetDialogContext(Activity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            return new ContextThemeWrapper(mActivity, android.R.style.Theme_Light_NoTitleBar);
        }
    }

    /**
     * Only the fully mounted state counts, so read-only media gives false.
     */
    public static boolean isSDcardMounted() {
        boolean isAvailable = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Parses input with inputpattern and prints it again with outputpattern, both in the default
     * locale. A bad inputpattern throws from the constructor, which is outside the try. A bad
     * outputpattern or unparseable input is printed and yields "". parse(String) may stop before
     * the end of input, so trailing text is ignored.
     */
    public static String format(String input, String inputpattern, String outputpattern) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputpattern, Locale.getDefault());
        String converted = "";
        try {
            Date formatdate = inputFormat.parse(input);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputpattern, Locale.getDefault());
            converted = outputFormat.format(formatdate);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
        return converted;
    }

    /**
     * time is in milliseconds since the epoch. Here the formatter is built inside the try, so a
     * bad pattern also yields "".
     */
    public static String format(long time, String pattern) {
        String converted = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            converted = inputFormat.format(new Date(time));
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
        return converted;
    }

    /**
     * checkCallingOrSelfPermission also counts a permission held by this app itself.
     */
    public static boolean hasExternalStoragePermission(Context ctx) {
        int perm = ctx.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the absolute path of Category_name under Constant.storagePath once that folder
     * exists, creating it if needed. It returns "" when storage is not mounted, write permission
     * is missing or the folder still does not exist. In that last case, if the storage root exists
     * and isShowScanDialog is true, it also shows a dialog offering a media scan.
     */
    public static String CreateDir(final Activity activity, boolean isShowScanDialog) {
        String dirPath = "";
        if (Utils.isSDcardMounted() && Utils.hasExternalStoragePermission(activity)) {
            // mkdirs also makes missing parents. Its result is not used; the exists checks below
            // decide the outcome.
            File originalDir = new File(Constant.storagePath, ChangeConstants.Category_name);
            if (!originalDir.exists()) {
                originalDir.mkdirs();
            }

            File catDir = new File(Constant.storagePath, ChangeConstants.Category_name);
            if (!catDir.exists()) {
                catDir.mkdirs();
            }

            File saveDir = new File(Constant.storagePath, ChangeConstants.Category_name);
            // dirPath stays "" unless the folder exists at this point.
            if (saveDir.exists()) {
                dirPath = saveDir.getAbsolutePath();
            }

            // The dialog is offered only when the storage root exists but the folder could not be
            // made under it.
            if (new File(Constant.storagePath).exists()) {
                if (!saveDir.exists()) {
                    if (isShowScanDialog) {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(GetDialogContext(activity));

                            builder.setMessage(R.string.sdcard_scan_message);
                            builder.setCancelable(true);
                            builder.setPositiveButton(R.string.btn_sdcard_scan, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }

                                        // Asks the media scanner to scan the storage folder.
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Constant.storagePath)));
                                        activity.sendBroadcast(intent);

                                    } catch (Exception e) {
                                        System.out.println("" + e.toString());
                                    }
                                }
                            });

                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        System.out.println("" + e.toString());
                                    }
                                }
                            });

                            // Buttons are coloured after show because AlertDialog creates its
                            // buttons then; getButton before show returns null.
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                            // The colour comes from the stored theme string, or
                            // ChangeConstants.APP_COLOR_BG_THEME if none is stored. A string
                            // parseColor cannot read throws into the outer catch, which leaves the
                            // dialog shown with default button colours.
                            int color = Color.parseColor(Utils.getPref(activity, Constant.APP_COLOR_THEME, ChangeConstants.APP_COLOR_BG_THEME));
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                        } catch (Exception e) {
                            System.out.println("" + e.toString());
                        }
                    }
                }
            }
        }


        return dirPath;
    }


}
