/*
 * Zooms the image with a pinch by scaling a matrix around the gesture focus, keeping the factor
 * between 1 and maxZoom. At factor 1 the view uses FIT_CENTER. The first pinch step copies the
 * fitted image matrix into zoomMatrix and switches to MATRIX. When the factor comes back to 1 it
 * switches back to FIT_CENTER and discards the zoomed matrix.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch zooms between the fitted size (1) and maxZoom, around the fingers.
 * Back at 1 it is fitted to the view again. Taps still reach the click listener.
 */
public class TouchImageView extends ImageView {
    public float maxZoom = 3.0f;
    public float zoom = 1.0f;
    public Matrix zoomMatrix = new Matrix();
    public ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1.0f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                if (zoom == 1.0f) {
                    // Starts from the fitted matrix, so the first step does not jump.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Scales by the ratio between the new and old zoom, so the total scale over the
                // fitted matrix always equals zoom. For example, zoom 2 with a gesture factor of
                // 1.2 gives next 2.4 and a step of 1.2.
                zoomMatrix.postScale(next / zoom, next / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = next;
                if (zoom == 1.0f) {
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
