/*
 * Drives ToolbarActionMode over a real ActionBarContextView. Titles, the custom view and the title
 * hint set on the mode must appear on the bar, and item clicks and finish must reach the
 * ActionMode.Callback. The callback appends to events so the final list shows which callbacks ran
 * and in what order.
 */
package com.syvemex.fileexplorer.library;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import com.syvemex.fileexplorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToolbarActionMode;

@RunWith(RobolectricTestRunner.class)
public class ToolbarActionModeTest {
    final List<Object> events = new ArrayList<>();
    /**
     * Create records nothing, prepare records a marker, a click records its item and destroy
     * records a marker; the expected list holds no "prepare", so none of the steps below reach
     * onPrepareActionMode.
     */
    final ActionMode.Callback callback = new ActionMode.Callback() {
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            events.add("prepare");
            return true;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            events.add(item);
            return true;
        }

        public void onDestroyActionMode(ActionMode mode) {
            events.add("destroy");
        }
    };

    @Test
    public void passesTextsAndViewToBarAndReportsToCallback() {
        // ActionBarContextView is an AppCompat widget, so it is built in an AppCompat theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        ActionBarContextView bar = new ActionBarContextView(context);
        ToolbarActionMode mode = new ToolbarActionMode(context, bar, callback, false);
        mode.setTitle("2 selected");
        // Given as a resource id, the subtitle is resolved through the context, so getSubtitle
        // returns the text.
        mode.setSubtitle(R.string.app_name);
        assertEquals("2 selected", bar.getTitle());
        assertEquals(context.getString(R.string.app_name), mode.getSubtitle());
        View custom = new View(context);
        // The mode adds the view to the bar as its child; null clears it again.
        mode.setCustomView(custom);
        assertSame(bar, custom.getParent());
        assertSame(custom, mode.getCustomView());
        mode.setCustomView(null);
        assertNull(mode.getCustomView());
        mode.setTitleOptionalHint(true);
        assertTrue(bar.isTitleOptional());

        MenuItem item = mode.getMenu().add("Copy");
        ((MenuBuilder) mode.getMenu()).performItemAction(item, 0);
        mode.finish();
        // The expected list has one "destroy", so a second finish does not call
        // onDestroyActionMode again.
        mode.finish();
        assertEquals(List.of(item, "destroy"), events);
    }
}
