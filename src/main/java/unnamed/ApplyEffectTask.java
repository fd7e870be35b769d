/*
 * Runs apply on a background thread with the effect id passed to execute, then delivers the result
 * to the listener on the UI thread. apply builds a ColorMatrix for the id and draws the source
 * through it onto a new ARGB_8888 bitmap of the same size. It returns that new bitmap and leaves
 * the source untouched.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;

/**
 * Applies one EffectTypes effect to a bitmap off the UI thread and hands the new bitmap to the
 * listener on the UI thread. The source bitmap is left as it was.
 */
public class ApplyEffectTask extends AsyncTask<Integer, Void, Bitmap> {
    public interface OnEffectAppliedListener {
        void onEffectApplied(Bitmap bitmap);
    }

    public Context context;
    public Bitmap source;
    public OnEffectAppliedListener listener;

    public ApplyEffectTask(Context context, Bitmap source, OnEffectAppliedListener listener) {
        this.context = context;
        this.source = source;
        this.listener = listener;
    }

    @Override
    public Bitmap doInBackground(Integer... types) {
        // Only types[0] is read; any further ids are ignored.
        return apply(source, types[0]);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        listener.onEffectApplied(bitmap);
    }

    /** Draws source through the effect's colour matrix into a new bitmap of the same size. */
    public static Bitmap apply(Bitmap source, int type) {
        // Starts as the identity matrix, so an id outside the four cases yields an unchanged copy.
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case EffectTypes.GRAY:
                matrix.setSaturation(0);
                break;
            case EffectTypes.SEPIA:
                matrix.setSaturation(0);
                // Desaturates, then shifts the channels. For example, a grey value of 100 becomes
                // red 140, green 120 and blue 80, which gives the warm tint.
                matrix.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 20, 0, 0, 1, 0, -20, 0, 0, 0, 1, 0}));
                break;
            case EffectTypes.INVERT:
                // Each colour channel becomes 255 minus itself, so 200 turns into 55; alpha is
                // kept.
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case EffectTypes.BRIGHT:
                // Adds 60 to each colour channel. Results above 255 are clipped, so 220 becomes
                // 255.
                matrix.set(new float[]{1, 0, 0, 0, 60, 0, 1, 0, 0, 60, 0, 0, 1, 0, 60, 0, 0, 0, 1, 0});
                break;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
