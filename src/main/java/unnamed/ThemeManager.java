/*
 * Writes the theme number as an int under a key read from string resources, which is why a context
 * is needed.
 */
package unnamed;

import android.content.Context;

import com.syvemex.fileexplorer.R;

/**
 * Stores the chosen theme (1 default, 2 dark) under R.string.prefs_theme_key; BaseActivity
 * applies it.
 */
public class ThemeManager {

    public static void setTheme(Context context, int theme) {
        PrefsHelper.getPreferences(context).edit()
                .putInt(context.getString(R.string.prefs_theme_key), theme).apply();
    }
}
