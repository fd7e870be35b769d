/*
 * Checks the delegate on a plain Activity. A created delegate hosts content views and turns a
 * Toolbar into the support action bar. The static activeDelegates registry of weak references adds
 * each delegate only once and drops entries whose referent is gone. setUp clears that registry
 * because it is static and would otherwise carry entries from one test into the next.
 */
package com.syvemex.fileexplorer.library;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

import unnamed.AppCompatDelegate;

@RunWith(RobolectricTestRunner.class)
public class AppCompatDelegateTest {
    Activity activity;

    @Before
    public void setUp() {
        AppCompatDelegate.activeDelegates.clear();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @Test
    public void createdDelegateShowsContentAndActionBar() {
        AppCompatDelegate delegate = AppCompatDelegate.create(activity, null);
        // onCreate runs before any content is set.
        delegate.onCreate(null);
        TextView text = new TextView(activity);
        text.setId(42);
        delegate.setContentView(text);
        // The delegate's findViewById finds the view it was given as content.
        assertSame(text, delegate.findViewById(42));
        Toolbar toolbar = new Toolbar(activity);
        delegate.addContentView(toolbar, new Toolbar.LayoutParams(100, 50));
        delegate.setSupportActionBar(toolbar);
        // A title set on the support action bar shows on the Toolbar it came from.
        delegate.getSupportActionBar().setTitle("Files");
        assertEquals("Files", toolbar.getTitle());
    }

    @Test
    public void registryAddsOnceAndPrunesClearedEntries() {
        AppCompatDelegate first = AppCompatDelegate.create(activity, null);
        AppCompatDelegate second = AppCompatDelegate.create(activity, null);
        // A reference with no referent sits in the registry before any add.
        AppCompatDelegate.activeDelegates.add(new WeakReference<>(null));
        AppCompatDelegate.addActiveDelegate(first);
        AppCompatDelegate.addActiveDelegate(first);
        AppCompatDelegate.addActiveDelegate(second);
        // Two entries remain, not four: the second add of first changes nothing, and the empty
        // reference is gone.
        assertEquals(2, AppCompatDelegate.activeDelegates.size());
        AppCompatDelegate.removeActiveDelegate(first);
        assertEquals(1, AppCompatDelegate.activeDelegates.size());
        assertSame(second, AppCompatDelegate.activeDelegates.get(0).get());
    }
}
