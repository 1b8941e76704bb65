package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ZoomData;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Touch listener for an ImageView: one finger drags the picture, two fingers pinch-zoom it around their middle.
 * On the first touch of a new picture it starts from the picture fitted into the view and switches the view to
 * ScaleType.MATRIX, then moves the picture through the view's image matrix. A picture set later (next, previous) is
 * fitted the same way before it is drawn, not drawn through the zoom of the one before it.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Touch slop in pixels. Two fingers closer than this neither start nor update a zoom, which
     * keeps newDist / oldDist off very small distances.
     */
    private final float minPinch;
    /**
     * The drawable the matrix was last fitted to. Any other drawable counts as a new picture.
     */
    private Drawable fittedDrawable;
    private float oldDist = 1f;
    private int mode = NONE;

    public ImageMatrixTouchHandler(Context context) {
        minPinch = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // fit() sets fittedDrawable just below, so this listener is added only on the
                // handler's first touch.
                if (fittedDrawable == null) {
                    imageView.getViewTreeObserver().addOnPreDrawListener(() -> {
                        Drawable shown = imageView.getDrawable();
                        // Refits a picture swapped in while the view is in MATRIX mode before it
                        // is drawn. Returning true lets the frame go on.
                        if (shown != null && shown != fittedDrawable && imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
                            fit(imageView, shown);
                            imageView.setImageMatrix(matrix);
                        }
                        return true;
                    });
                }
                // The picture is refitted when it has changed or the scale type was reset.
                // Otherwise the current zoom and position stay.
                if (drawable != fittedDrawable || imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    fit(imageView, drawable);
                }
                // Moves are measured from the matrix at touch-down and are not summed move by
                // move.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than the slop leave the mode as it was.
                if (oldDist > minPinch) {
                    savedMatrix.set(matrix);
                    // The pivot stays at the pinch's starting middle for the whole pinch.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // For example, down at (100,100) and now at (130,90) places the picture 30
                    // right and 10 up of where it was at touch-down.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > minPinch) {
                        matrix.set(savedMatrix);
                        // For example, fingers 200 px apart at the start and 300 px now give 1.5
                        // times the zoom held at the pinch's start.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on dragging from where it is now.
                int up = event.getActionIndex();
                int left = up == 0 ? 1 : 0;
                savedMatrix.set(matrix);
                start.set(event.getX(left), event.getY(left));
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // The matrix is pushed to the view on every event, also after UP.
        imageView.setImageMatrix(matrix);
        return true;
    }

    /**
     * A new picture: starts it centred and fitted into the view, which then shows it through the matrix.
     */
    private void fit(ImageView imageView, Drawable drawable) {
        // CENTER keeps the aspect ratio and shows the whole picture, centred in the view.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        fittedDrawable = drawable;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Reads pointers 0 and 1, so it is only called while at least two fingers are down.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
