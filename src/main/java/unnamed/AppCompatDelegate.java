/*
 * Defines a delegate that takes an activity's or dialog's lifecycle, content view, menu and action
 * bar calls, with both factories returning an AppCompatDelegateImpl. It also keeps static state: a
 * registry of live delegates held through weak references and a default night mode. Registering
 * through addActiveDelegate first drops the same delegate and any collected entries, so each
 * registration leaves one entry per delegate. All registry changes made here run under
 * delegatesLock.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class AppCompatDelegate {

    /**
     * Weak references keep a registered delegate, and what it points to, collectable; cleared
     * entries stay in the list until the next removal pass.
     */
    public static final ArrayList<WeakReference<AppCompatDelegate>>
            activeDelegates = new ArrayList<>();

    /**
     * Stays MODE_NIGHT_UNSPECIFIED until something assigns it, and getDefaultNightMode returns it
     * as it stands.
     */
    public static int nightMode = androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED;


    /**
     * Java locks are reentrant, so removeDelegateFromActives can synchronize again while a caller
     * already holds this lock.
     */
    public static final Object delegatesLock = new Object();

    public static AppCompatDelegate create(Activity activity, AppCompatCallback callback) {
        return new AppCompatDelegateImpl(activity, callback);
    }

    public static AppCompatDelegate create(Dialog dialog, AppCompatCallback callback) {
        return new AppCompatDelegateImpl(dialog, callback);
    }

    public static int getDefaultNightMode() {
        return nightMode;
    }

    public static void addActiveDelegate(AppCompatDelegate delegate) {
        synchronized (delegatesLock) {
            // We want to clear out any dead delegates
            removeDelegateFromActives(delegate);
            activeDelegates.add(new WeakReference<>(delegate));
        }
    }

    public static void removeActiveDelegate(AppCompatDelegate delegate) {
        synchronized (delegatesLock) {
            removeDelegateFromActives(delegate);
        }
    }

    /**
     * Matches by identity and also drops cleared references, removing through the iterator during
     * the loop: with entries [A, cleared, B], removing A leaves [B].
     */
    public static void removeDelegateFromActives(AppCompatDelegate toRemove) {
        synchronized (delegatesLock) {
            final Iterator<WeakReference<AppCompatDelegate>> i = activeDelegates.iterator();
            while (i.hasNext()) {
                final AppCompatDelegate delegate = i.next().get();
                if (delegate == toRemove || delegate == null) {
                    i.remove();
                }
            }
        }
    }

    public abstract void onCreate(Bundle savedInstanceState);

    /**
     * Returns the action bar used by this delegate.
     */
    public abstract ActionBar getSupportActionBar();

    public abstract void onPostCreate(Bundle savedInstanceState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPostResume();

    public abstract <T extends View> T findViewById(int id);

    public abstract void setContentView(View v);

    public abstract void setContentViewWithParams(View v, ViewGroup.LayoutParams lp);

    public abstract void addContentView(View v, ViewGroup.LayoutParams lp);

    @Deprecated
    public void attachBaseContext(Context c) {
    }

    /**
     * Passes the context to the deprecated hook, then returns that same context unchanged.
     */
    public Context wrapBaseContext(Context context) {
        attachBaseContext(context);
        return context;
    }

    public abstract void setSupportActionBar(Toolbar toolbar);

    public abstract MenuInflater getMenuInflater();

    public abstract void onSaveInstanceState(Bundle outState);

    public void onNightModeChanged(int mode) {
    }

    public abstract void installViewFactory();

    public abstract void setTitle(CharSequence title);

    public abstract void invalidateOptionsMenu();

    public abstract void onDestroy();


    public abstract boolean requestWindowFeature(int featureId);


    public abstract void setLocalNightMode(int mode);

    /**
     * The base returns unspecified; a subclass that stores a local mode has to override this.
     */
    public int getLocalNightMode() {
        return androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED;
    }
}
