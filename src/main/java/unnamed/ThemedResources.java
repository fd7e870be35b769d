/*
 * Resolves color state lists and drawables for a context. From API 23 color state lists come
 * straight from the framework. Below that they come from a static per-context cache, each entry
 * checked against the configuration saved with it, then from XML inflated with the context's
 * theme, then from ContextCompat. The cache is shared by all callers and guarded by a single lock.
 * Its weak keys let a context's entries go once the context is no longer reachable.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ThemedResources {
    /**
     * Holds one TypedValue per thread so isColorResource can reuse it without allocating; each
     * call on the same thread overwrites the value the previous call returned.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /**
     * Keys are held weakly, so a context's SparseArray is dropped once the context itself can be
     * collected; the inner arrays map resource id to the cached entry.
     */
    public static final WeakHashMap<Context, SparseArray<CacheEntry>> cacheMap = new WeakHashMap<>(0);
    /**
     * Every read and write of cacheMap and of its inner arrays happens while holding this object.
     */
    public static final Object lock = new Object();

    /**
     * Creates the context's array on first use. SparseArray.append falls back to a plain put when
     * the id is not larger than every key already stored, so a second store for the same id
     * replaces the first.
     */
    public static void addToCache(@NonNull Context context, int resId,
                                  @NonNull ColorStateList colorStateList) {
        synchronized (lock) {
            SparseArray<CacheEntry> entries = cacheMap.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                cacheMap.put(context, entries);
            }
            entries.append(resId, new CacheEntry(colorStateList, context.getResources()
                    .getConfiguration()));
        }
    }

    /**
     * A hit needs both the same context key and a configuration equal to the one saved with the
     * entry; any other case returns null so the caller inflates again.
     */
    public static ColorStateList getCachedColorStateList(@NonNull Context context, int resId) {
        synchronized (lock) {
            final SparseArray<CacheEntry> entries = cacheMap.get(context);
            if (entries != null && entries.size() > 0) {
                final CacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // Check if the configuration is the same
                    if (entry.configuration
                            .equals(context.getResources().getConfiguration())) {
                        return entry.colors;
                    } else {
                        // If the configuration is not the same, lets remove it
                        entries.remove(resId);
                    }
                }
            }
        }
        return null;
    }

    /**
     * From API 23 the framework call is used directly. Below that the order is cache, then local
     * inflation, then the ContextCompat fallback.
     */
    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            // The framework resolves theme attributes inside color state lists itself from this
            // level, so no cache or local inflation is used.
            return context.getColorStateList(resId);
        }

        ColorStateList tint = getCachedColorStateList(context, resId);
        if (tint != null) {
            return tint;
        }

        tint = inflateColorStateList(context, resId);
        if (tint != null) {
            // Stored with the current configuration, so the next call under the same configuration
            // returns it from the cache.
            addToCache(context, resId, tint);
            return tint;
        }

        // Reached when the resource is a plain color or local inflation returned null.
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    public static TypedValue getTypedValue() {
        TypedValue tv = typedValueCache.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueCache.set(tv);
        }
        return tv;
    }

    /**
     * Returns null both for plain color values and when inflation throws; the parser is closed in
     * finally on every path after it is opened.
     */
    public static ColorStateList inflateColorStateList(Context context, int resId) {
        if (isColorResource(context, resId)) {
            // The resource is a color, so we return null so that the framework can handle
            // this in the normal way
            return null;
        }
        final Resources r = context.getResources();
        final XmlResourceParser parser = r.getXml(resId);
        try {
            return ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
        } finally {
            parser.close();
        }
        return null;
    }

    public static boolean isColorResource(@NonNull Context context, @ColorRes int resId) {
        final Resources r = context.getResources();
        final TypedValue value = getTypedValue();
        // With resolveRefs true a chain of references is followed to the final value before its
        // type is tested.
        r.getValue(resId, value, true);
        // The color-int type range covers literal colors; a color state list file resolves to a
        // string-typed file path, falls outside the range and is inflated.
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    public static class CacheEntry {
        public final ColorStateList colors;
        public final Configuration configuration;

        public CacheEntry(@NonNull ColorStateList colors, @NonNull Configuration configuration) {
            this.colors = colors;
            // A copy is kept so later changes to the live Configuration object cannot alter the
            // saved snapshot the equals check compares against.
            this.configuration = new Configuration(configuration);
        }
    }
}
