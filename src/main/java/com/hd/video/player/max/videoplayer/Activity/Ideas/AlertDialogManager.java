/*
 * Shows and tears down the app's modal dialogs and toasts, keeping the most recently built
 * AlertDialog in the materialDialog field. Each dialog method first calls dismissAlertDialog, then
 * builds a non-cancelable two-button dialog, stores and shows it, and tints both buttons with the
 * theme color from preferences. The positive buttons send the user to a system settings screen
 * through startActivityForResult, using request codes from Constant, so the calling activity gets
 * the return in onActivityResult. Every method catches exceptions and prints them instead of
 * throwing.
 */
package com.hd.video.player.max.videoplayer.Activity.Ideas;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.hd.video.player.max.videoplayer.R;

public class AlertDialogManager {
    public String TAG = "AlertDialogManager";
    /**
     * The dialog last shown by this manager, or null once dismissed, so a new dialog replaces the
     * old one instead of stacking on top of it.
     */
    private AlertDialog materialDialog;

    public void dismissAlertDialog() {

        try {

            // Dismiss only if it is still on screen, then cancel and clear the field so that a
            // second call does nothing.
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }

        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

    }

    /**
     * Used when the runtime storage request can no longer be shown: ALLOW opens this app's details
     * page in system settings, where the user grants the permission by hand, and the return
     * arrives with request code Constant.READ_WRITE_PERMISSION (121).
     */
    public void showReadWritePermissionDialog(final Activity activity) {

        try {

            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(activity));
            // The app name is inserted into the format placeholders of the permission message.
            builder.setMessage(String.format(activity.getString(R.string.allow_permission_read_write), activity.getString(R.string.AppName)));
            // Back and outside taps do not close it, so the user has to pick ALLOW or DENY.
            builder.setCancelable(false);
            builder.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" URI with this app's package name tells the settings screen
                        // which app's details to open.
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivityForResult(intent, Constant.READ_WRITE_PERMISSION);
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }
            });
            builder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            // getButton returns the buttons only after show() has created them, which is why
            // tinting comes after show(). A malformed stored color makes parseColor throw; the
            // catch below then leaves the dialog shown but untinted.
            int color = Color.parseColor(Utils.getPref(activity, Constant.APP_COLOR_THEME, ChangeConstants.APP_COLOR_BG_THEME));
            (materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE)).setTextColor(color);
            (materialDialog.getButton(DialogInterface.BUTTON_POSITIVE)).setTextColor(color);

        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * Short-duration toast; any failure is printed and not thrown.
     */
    public void showAlertToast(Context context, String message) {
        try {

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * Unlike the permission dialog, this uses the activity itself as the dialog context. Setting
     * opens the general Settings screen with REQ_CODE_SETTING (111), and Cancel closes the calling
     * activity.
     */
    public void showNointernetSettingDialog(final Activity activity, String title, String msg) {
        try {
            dismissAlertDialog();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(msg);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Setting",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            try {

                                if (dialog != null)
                                    dialog.dismiss();

                                Intent intent = new Intent(
                                        Settings.ACTION_SETTINGS);

                                activity.startActivityForResult(intent, Constant.REQ_CODE_SETTING);

                            } catch (Exception e) {
                                System.out.println("" + e.toString());
                            }
                        }
                    });

            alertDialogBuilder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {

                                if (dialog != null)
                                    dialog.dismiss();

                                activity.finish();
                            } catch (Exception e) {
                                System.out.println("" + e.toString());
                            }
                        }
                    });

            materialDialog = alertDialogBuilder.create();
            materialDialog.show();
            int color = Color.parseColor(Utils.getPref(activity, Constant.APP_COLOR_THEME, ChangeConstants.APP_COLOR_BG_THEME));
            (materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE)).setTextColor(color);
            (materialDialog.getButton(DialogInterface.BUTTON_POSITIVE)).setTextColor(color);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }
}
