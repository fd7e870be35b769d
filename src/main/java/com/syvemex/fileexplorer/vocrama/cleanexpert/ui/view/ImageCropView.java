/*
 * Shows an image fitted to the view under a movable crop frame of fixed aspect ratio. The frame is
 * held in bitmap pixels. onDraw maps it to view pixels through drawMatrix, and onTouchEvent
 * divides finger movement by that matrix's scale to move it. drawMatrix is only set in onDraw, so
 * a drag uses the scale of the last draw. setImageFilePath and setAspectRatio both rebuild the
 * frame centred, and getCroppedImage cuts it out using rounded bounds.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.EffectsActivity;

import java.io.IOException;

/**
 * Shows an image fitted to the view under a crop frame of the chosen aspect ratio. The frame is
 * the largest of that ratio, centred; a drag moves it inside the image, and getCroppedImage cuts
 * its part out of the image. The frame is kept in image pixels.
 */
public class ImageCropView extends View {
    public Bitmap bitmap;
    public RectF frame = new RectF();
    public int ratioX = 1, ratioY = 1;
    public boolean cropping;
    public float lastX, lastY;
    public Matrix drawMatrix = new Matrix();
    public Paint dimPaint = new Paint();
    public Paint framePaint = new Paint();

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Loads the file turned as its EXIF orientation says, and puts the frame on it. */
    public void setImageFilePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        try {
            int degrees = new ExifInterface(path).getRotationDegrees();
            // Rotation is only applied to a decoded bitmap. A failed decode leaves bitmap null,
            // and every other method then returns early.
            if (bitmap != null && degrees != 0) bitmap = EffectsActivity.rotateBitmap(bitmap, degrees);
        } catch (IOException e) {
            // No readable EXIF: the image stays as decoded.
        }
        // Re-applies the current ratio so the frame matches the new image's size.
        setAspectRatio(ratioX, ratioY);
    }

    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Picks the widest frame of ratio x:y that fits. For a 4000x3000 image at 1:1, min(4000,
        // 3000) gives a 3000x3000 frame spanning x 500 to 3500. At 16:9, min(4000, 5333) gives a
        // frame 4000 wide and 2250 high.
        float frameW = Math.min(w, h * x / y);
        float frameH = frameW * y / x;
        frame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        invalidate();
    }

    public Bitmap getViewBitmap() {
        return bitmap;
    }

    /** True while a finger is moving the frame. */
    public boolean isCropping() {
        return cropping;
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        Rect r = new Rect();
        // Rounding puts the cut on whole pixels. The frame edges stay within 0 and the bitmap
        // size, which are whole numbers, so the rounded edges do too.
        frame.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        // Fits the whole bitmap into the view, centred. It is rebuilt on every draw, so it follows
        // changes in view size.
        drawMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, drawMatrix, null);
        RectF f = new RectF();
        drawMatrix.mapRect(f, frame);
        // Four strips dim everything outside the frame: above, below, then left and right between
        // the frame's top and bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), f.top, dimPaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, dimPaint);
        canvas.drawRect(f, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cropping = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (bitmap == null) break;
                // View pixels to image pixels, then kept inside the image.
                float scale = drawMatrix.mapRadius(1);
                // A frame whose left edge is at 30 can move at most 30 pixels left, however far
                // the finger goes; the right edge is held in the same way.
                float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, (event.getX() - lastX) / scale));
                float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, (event.getY() - lastY) / scale));
                frame.offset(dx, dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cropping = false;
        }
        // Recorded on every event, including the down, so each move is measured from the previous
        // event.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
