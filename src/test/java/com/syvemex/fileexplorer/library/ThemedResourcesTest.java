/*
 * Exercises ThemedResources' colour-list and drawable lookups against real AppCompat and app
 * resources, then its cache keyed by resource id and configuration. Each test empties cacheMap
 * first so an entry stored by one test cannot answer a lookup in another.
 */
package com.syvemex.fileexplorer.library;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.syvemex.fileexplorer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ThemedResources;

@RunWith(RobolectricTestRunner.class)
public class ThemedResourcesTest {
    /**
     * An AppCompat selector whose disabled colour differs from its default, used wherever a
     * stateful list is needed.
     */
    static final int SELECTOR = androidx.appcompat.R.color.abc_primary_text_material_light;
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ThemedResources.cacheMap.clear();
    }

    @Test
    public void colourListsAndDrawables() {
        ColorStateList list = ThemedResources.getColorStateList(context, SELECTOR);
        assertNotEquals(list.getDefaultColor(),
                list.getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        assertTrue(ThemedResources.inflateColorStateList(context, SELECTOR).isStateful());
        // menu1 is not a selector, so inflateColorStateList gives null for it while
        // getColorStateList still builds a one-colour list from it.
        assertNull(ThemedResources.inflateColorStateList(context, R.color.menu1));
        assertEquals(0xFF43A047, ThemedResources.getColorStateList(context, R.color.menu1).getDefaultColor());
        Drawable drawable = ThemedResources.getDrawable(context, R.drawable.ic_apk);
        assertTrue(drawable.getIntrinsicWidth() > 0);
    }

    @Test
    public void cacheHoldsPerConfiguration() {
        ColorStateList list = ColorStateList.valueOf(0xFF00FF00);
        ThemedResources.addToCache(context, SELECTOR, list);
        // The same object comes back, and a different id misses.
        assertSame(list, ThemedResources.getCachedColorStateList(context, SELECTOR));
        assertNull(ThemedResources.getCachedColorStateList(context, R.color.menu1));
        // Adding the land qualifier changes the configuration, so the entry stored under the old
        // one no longer matches.
        RuntimeEnvironment.setQualifiers("+land");
        assertNull(ThemedResources.getCachedColorStateList(context, SELECTOR));
    }
}
