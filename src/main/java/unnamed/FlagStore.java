/*
 * Wraps the shared PrefsHelper store with typed reads and writes. Every write goes through an
 * editor with apply, so the next read sees the new value at once while the disk write finishes
 * later. setFlag and isFlagSet are boolean shortcuts that default to false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and values of the app lock and the screens, kept in the PrefsHelper store.
 */
public class FlagStore {
    public static final String LOCK_ENABLED = "lock_enabled";
    /**
     * Uses the same key as PrefKeys, so both names read and write the same entry.
     */
    public static final String FIRST_RUN_FLAG = PrefKeys.FIRST_RUN_FLAG;
    public static final String flag = "flag";

    public static void putBoolean(Context context, String key, boolean value) {
        PrefsHelper.getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PrefsHelper.getPreferences(context).getBoolean(key, defaultValue);
    }

    public static boolean contains(Context context, String key) {
        return PrefsHelper.getPreferences(context).contains(key);
    }

    /**
     * The stored value of the key as the given type, or defaultValue when the key is absent.
     */
    public static <T> T get(Context context, Class<T> type, String key, T defaultValue) {
        Object value = PrefsHelper.getPreferences(context).getAll().get(key);
        // Values written by put come back only as Boolean or String. For example, put(context, k,
        // 5) stores "5", and get with Integer.class then throws ClassCastException from type.cast.
        return value == null ? defaultValue : type.cast(value);
    }

    /**
     * Stores a Boolean as a boolean, anything else as its text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PrefsHelper.getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Removes every stored key.
     */
    public static void clear(Context context) {
        // Also wipes the keys written through PrefsHelper and ThemeManager, since they use the
        // same store.
        PrefsHelper.getPreferences(context).edit().clear().apply();
    }

    public static void setFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static boolean isFlagSet(Context context, String key) {
        return getBoolean(context, key, false);
    }
}
