/*
 * Shows an indeterminate spinner as the only content of a dialog. run and ClosePD act only when
 * the showing state calls for it, so a repeated call does nothing.
 */
package com.hd.video.player.max.videoplayer.progressview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A borderless, non-cancelable dialog holding one spinning ProgressBar in the loader colour, over the dimmed screen.
 */
public class MaterialProgressDialog extends Dialog {
    private final ProgressBar progressBar;

    public MaterialProgressDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView adds content, or the
        // window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
        if (getWindow() != null) {
            // A transparent window background leaves only the spinner visible, without the dialog
            // frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back and outside touches cannot close it; it stays until it is dismissed in code.
        setCancelable(false);
    }

    public void setLoaderColor(int color) {
        // setIndeterminateTintList exists from API 21; older versions tint the drawable with an
        // SRC_IN colour filter instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void run() {
        if (!isShowing()) {
            show();
        }
    }

    public void ClosePD() {
        if (isShowing()) {
            dismiss();
        }
    }
}
