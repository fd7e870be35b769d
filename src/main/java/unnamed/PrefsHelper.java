/*
 * Opens the private store named app_prefs. getPreferences works with any context. hasKey,
 * putBoolean and putInt need BaseApplication.appContext to be set first, since they pass it
 * straight to getPreferences. Writes use apply, so they return before the data reaches disk.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store, shared with FlagStore and ThemeManager. The calls without a
 * context use the application's (BaseApplication).
 */
public class PrefsHelper {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean hasKey(String key) {
        return getPreferences(BaseApplication.appContext).contains(key);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences(BaseApplication.appContext).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getPreferences(BaseApplication.appContext).edit().putInt(key, value).apply();
    }
}
