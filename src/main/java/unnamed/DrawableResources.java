package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * androidx ContextCompat under the name its callers use (getDrawable, getColorStateList).
 */
public class DrawableResources extends ContextCompat {

    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
