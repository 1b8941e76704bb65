package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The video's surface, sized through its layout parameters (its parent centres it and may let it overflow):
 * "Fit Screen" shows the whole video inside the given area, "Crop" fills the area keeping the video's shape,
 * "Stretch" takes the area's size and "100%" the video's own size. Pinch zoom scales the shown size by steps;
 * the zoom percentage is the shown width against the video's own width, so "100%" shows 100.
 */
public class ResizeSurfaceView extends SurfaceView {

    // One zoom step grows or shrinks the picture by a twentieth.
    private static final float ZOOM_STEP = 1.05f;
    /**
     * The size last set; 0 until the first adjustSize or zoom.
     */
    private int width, height;
    private int minWidth, maxWidth;
    private int zoomPercentage = 100;

    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void adjustSize(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight, String mode) {
        int[] size = sizeFor(surfaceWidth, surfaceHeight, videoWidth, videoHeight, mode);
        setSize(size[0], size[1], videoWidth);
    }

    /**
     * Sets the zoom range for a video of this size: from half its own size up to four times it.
     */
    public void saveMinMaxVideoSize(int videoWidth, int videoHeight) {
        // Example: a 1280-wide video zooms between 640 and 5120 wide.
        minWidth = videoWidth / 2;
        maxWidth = videoWidth * 4;
    }

    /**
     * Zooms in ("z_in") or out ("z_out") one step from the size shown, which is the mode's size until the
     * first zoom. A size already outside the zoom range is not pushed further out, nor pulled back in.
     */
    public void zoomVideo(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight, String mode, String zoomType) {
        int[] size = sizeFor(surfaceWidth, surfaceHeight, videoWidth, videoHeight, mode);
        if (width <= 0 || height <= 0) {
            width = size[0];
            height = size[1];
        }
        // No size event saved a range yet (the player's first one comes before onPrepared knows the size).
        if (maxWidth == 0) {
            saveMinMaxVideoSize(videoWidth, videoHeight);
        }
        int newWidth;
        if ("z_in".equals(zoomType)) {
            // Example: 1000 wide becomes 1050, capped at maxWidth. A width already above maxWidth
            // is its own cap, so it stays where it is.
            newWidth = Math.min(Math.round(width * ZOOM_STEP), Math.max(maxWidth, width));
        } else {
            newWidth = Math.max(Math.round(width / ZOOM_STEP), Math.min(minWidth, width));
        }
        // The height follows the mode's shape, so rounding does not add up over many steps.
        setSize(newWidth, Math.round((float) newWidth * size[1] / size[0]), videoWidth);
    }

    public int getZoomPercentage() {
        return zoomPercentage;
    }

    private static int[] sizeFor(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight, String mode) {
        if ("Stretch".equals(mode) || videoWidth <= 0 || videoHeight <= 0) {
            // An unknown video size fills the area.
            return new int[]{surfaceWidth, surfaceHeight};
        }
        if ("100%".equals(mode)) {
            return new int[]{videoWidth, videoHeight};
        }
        // The products are taken as long to avoid int overflow. Example: a 1920x1080 video in a
        // 1080x1920 area: 1920*1920 > 1080*1080, so the video is wider.
        boolean widerThanArea = (long) videoWidth * surfaceHeight > (long) surfaceWidth * videoHeight;
        // "Fit Screen" gives a video relatively wider than the area the area's width (else its height);
        // "Crop" gives it the area's height (else its width).
        if (widerThanArea == "Crop".equals(mode)) {
            // Example, "Crop" for that video: height 1920, width 1920*1920/1080 = 3413.
            return new int[]{(int) ((long) surfaceHeight * videoWidth / videoHeight), surfaceHeight};
        }
        // Example, "Fit Screen" for that video: width 1080, height 1080*1080/1920 = 607.
        return new int[]{surfaceWidth, (int) ((long) surfaceWidth * videoHeight / videoWidth)};
    }

    private void setSize(int width, int height, int videoWidth) {
        this.width = width;
        this.height = height;
        // Example: 1080 shown for a 1920-wide video gives 56.
        zoomPercentage = videoWidth > 0 ? Math.round(width * 100f / videoWidth) : 100;
        // The view must already sit in a layout, so that it has layout params to change.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
