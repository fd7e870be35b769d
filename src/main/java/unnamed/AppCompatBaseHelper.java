/*
 * Sets a progress bar's indeterminate and progress drawables from its XML attributes and default
 * style. The attributes are read through TintTypedArray, and the indices 0 and 1 used below follow
 * the order of BASE_ATTRS.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.appcompat.widget.TintTypedArray;

/**
 * Base helper of the progress bar widgets: applies the indeterminate and progress drawables.
 */
public class AppCompatBaseHelper {
    /**
     * Reordering this array changes which drawable each getDrawableIfKnown index returns.
     */
    public static final int[] BASE_ATTRS = {
            android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};

    public final ProgressBar progressBar;

    public AppCompatBaseHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Only drawables known to the compat drawable manager are applied; the framework has already
     * loaded the others.
     */
    public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(progressBar.getContext(),
                attrs, BASE_ATTRS, defStyleAttr, 0);
        final Drawable indeterminate = a.getDrawableIfKnown(0);
        if (indeterminate != null) {
            progressBar.setIndeterminateDrawable(indeterminate);
        }
        final Drawable progress = a.getDrawableIfKnown(1);
        if (progress != null) {
            progressBar.setProgressDrawable(progress);
        }
        // Recycled only after both drawables are read; the array must not be used after this.
        a.recycle();
    }
}
