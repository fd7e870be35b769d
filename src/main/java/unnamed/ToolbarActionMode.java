package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Action mode shown in an ActionBarContextView. Title, subtitle and custom view are passed
 * straight to that view.
 */
public class ToolbarActionMode extends b1 implements p1.a {
    public Context context;
    public ActionBarContextView actionBarView;
    public b1.a callback;
    public p1 menu;
    public boolean closed;

    /**
     * Weak, so the mode does not keep the custom view alive. d() returns null once it is gone or
     * unset.
     */
    public WeakReference<View> customViewRef;

    public ToolbarActionMode(Context context, ActionBarContextView actionBarView, b1.a callback, boolean isFocusable) {
        this.context = context;
        this.actionBarView = actionBarView;
        this.callback = callback;
        menu = new p1(actionBarView.getContext());
        menu.W(1);
        // This object implements p1.a. a() forwards item clicks to callback.b and b() refreshes
        // via k().
        menu.V(this);
    }

    @Override
    public void s(boolean titleOptional) {
        super.s(titleOptional);
        actionBarView.setTitleOptional(titleOptional);
    }

    // Closes the mode only once and reports it to the callback.
    @Override
    public void c() {
        if (closed) {
            return;
        }
        closed = true;
        // Announces the state change to accessibility services before the callback runs.
        actionBarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        callback.d(this);
    }

    @Override
    public View d() {
        return (customViewRef != null) ? customViewRef.get() : null;
    }

    @Override
    public Menu e() {
        return menu;
    }

    @Override
    public MenuInflater f() {
        return new g1(actionBarView.getContext());
    }

    @Override
    public CharSequence g() {
        return actionBarView.getSubtitle();
    }

    @Override
    public CharSequence i() {
        return actionBarView.getTitle();
    }

    // Lets the callback refresh the menu.
    @Override
    public void k() {
        callback.a(this, menu);
    }

    @Override
    public boolean l() {
        return actionBarView.j();
    }

    @Override
    public void m(View view) {
        actionBarView.setCustomView(view);
        // Passing null clears the reference as well as the view.
        customViewRef = (view != null) ? new WeakReference<>(view) : null;
    }

    @Override
    public void n(int resId) {
        // Resource ids are resolved with the constructor's context.
        o(context.getString(resId));
    }

    @Override
    public void o(CharSequence subtitle) {
        actionBarView.setSubtitle(subtitle);
    }

    @Override
    public void q(int resId) {
        r(context.getString(resId));
    }

    @Override
    public void r(CharSequence title) {
        actionBarView.setTitle(title);
    }

    @Override
    public boolean a(p1 menu, MenuItem item) {
        return callback.b(this, item);
    }

    @Override
    public void b(p1 menu) {
        // Lets the callback update the menu first, then calls l() on the bar view.
        k();
        actionBarView.l();
    }
}
