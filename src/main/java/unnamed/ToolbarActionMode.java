/*
 * Runs an appcompat action mode on a given ActionBarContextView, whose title, subtitle, custom
 * view and title-optional state it reads and writes. A MenuBuilder owned by the mode reports item
 * picks and mode changes back here, and they are passed on to the ActionMode.Callback. finish()
 * closes the mode at most once, sending an accessibility event and then calling
 * onDestroyActionMode. The constructor does not call onCreateActionMode.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ToolbarActionMode extends ActionMode implements MenuBuilder.Callback {
    public Context context;
    public ActionBarContextView actionBarView;
    public ActionMode.Callback callback;
    public MenuBuilder menu;
    /**
     * Once true, later finish() calls return at once.
     */
    public boolean closed;

    /**
     * Weak, so the mode does not keep the custom view alive. getCustomView() returns null once
     * it is gone or unset.
     */
    public WeakReference<View> customViewRef;

    /**
     * The menu is built on the bar view's context, and items added to it default to showing as
     * actions when there is room.
     */
    public ToolbarActionMode(Context context, ActionBarContextView actionBarView, ActionMode.Callback callback, boolean isFocusable) {
        this.context = context;
        this.actionBarView = actionBarView;
        this.callback = callback;
        menu = new MenuBuilder(actionBarView.getContext());
        menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // This object implements MenuBuilder.Callback. onMenuItemSelected() forwards item clicks to
        // onActionItemClicked and onMenuModeChange() refreshes via invalidate().
        menu.setCallback(this);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        actionBarView.setTitleOptional(titleOptional);
    }

    // Closes the mode only once and reports it to the callback.
    @Override
    public void finish() {
        if (closed) {
            return;
        }
        closed = true;
        actionBarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        return (customViewRef != null) ? customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater on each call, on the bar view's context.
        return new SupportMenuInflater(actionBarView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return actionBarView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return actionBarView.getTitle();
    }

    // Lets the callback refresh the menu.
    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return actionBarView.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        actionBarView.setCustomView(view);
        customViewRef = (view != null) ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(int resId) {
        // The resource id is resolved through the mode's context, then passed to the CharSequence
        // overload.
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        actionBarView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBarView.setTitle(title);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // The callback's result says whether the click was handled.
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Lets the callback update the menu first, then shows the bar's overflow menu.
        invalidate();
        actionBarView.showOverflowMenu();
    }
}
