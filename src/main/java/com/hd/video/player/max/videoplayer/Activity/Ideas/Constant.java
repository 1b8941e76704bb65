/*
 * Preference keys, the public Pictures directory path, and the request codes that dialogs and
 * activities pass to startActivityForResult and permission requests.
 */
package com.hd.video.player.max.videoplayer.Activity.Ideas;

import android.os.Environment;

public class Constant {
    public static final String firstTimePermission = "firstTimePermission";
    /**
     * Resolved once, when the class is first loaded.
     */
    public static final String storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    public static final String APP_COLOR_THEME = "APP_COLOR_THEME";
    public static final String NOTIFICATION_GENERATE_COUNT = "notification_generate_count";
    public static final int REQ_CODE_SETTING = 111;
    /**
     * Request code for the share chooser opened by ChangeConstants.shareImageDialog.
     */
    public static final int DEFAULT_INTENT = 108;
    //change & manually maintain unique request code//
    public static int READ_WRITE_PERMISSION = 121;
    public static int READ_WRITE_PERMISSION_TATTOOIDES = 191;
    public static int SD_SCANNER_PERMISSION = 131;
}
