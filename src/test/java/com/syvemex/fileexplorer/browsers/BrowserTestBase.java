/*
 * Shared Robolectric base for the browser tests. Every test runs on the TestStorage shadow's phone
 * root, and the helpers drive the home screen, list rows, swipe menus, action modes, dialogs and
 * the more popup the way touches would. Before each test, resetState points the app's static paths
 * at that root and clears the static browse, selection and paste flags that both activities keep,
 * since statics outlive any one activity. Most helpers end with idle() so that work posted to the
 * main looper settles before the test reads lists or files. Row helpers find items by name in the
 * list the activity shows, so a test passes in the same fileList it later reads.
 */
package com.syvemex.fileexplorer.browsers;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.TestStorage;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ExternalActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.InternalActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.DocumentItemFactory;
import unnamed.InputDialog;
import unnamed.FileItem;
import unnamed.PrefsHelper;
import unnamed.SortPreferences;

/** Phone storage (and the card where a test mounts it) with helpers that drive the two browsers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStorage.class)
public abstract class BrowserTestBase {
    /**
     * Storage root for the current test, reassigned in resetState before every test.
     */
    File root;

    @Before
    public void resetState() {
        root = TestStorage.primary();
        // The static paths are rewritten per test so the app looks inside this test's storage and
        // not in a folder left by an earlier test.
        DocumentItemFactory.ROOT_PATH = root.getAbsolutePath();
        DocumentItemFactory.SECRET_FOLDER = root + "/MySecret007";
        // This static field is assigned from the current application so it never holds preferences
        // from an earlier test's application.
        FirstActivity.preferences = PrefsHelper.getPreferences(RuntimeEnvironment.getApplication());
        // Background work runs inline on the calling thread, so a load or paste has finished by
        // the time the call returns; only its posted results still need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each browser keeps its path, selection, count and action mode in static fields, so they
        // are cleared here; otherwise a selection from one test would show up as selected rows in
        // the next.
        InternalActivity.currentPath = null;
        InternalActivity.selectedItems.clear();
        InternalActivity.selectedCount = 0;
        InternalActivity.actionMode = null;
        ExternalActivity.currentPath = null;
        ExternalActivity.selectedItems.clear();
        ExternalActivity.selectedCount = 0;
        ExternalActivity.actionMode = null;
        // The shared paste and move flags go back to one fixed start state; a paste left pending
        // by one test would otherwise change what the next test's paste button does.
        SortPreferences.instance = null;
        SortPreferences.moveDone = SortPreferences.fromInternal = SortPreferences.pastePending = false;
        SortPreferences.cardMoveDone = SortPreferences.copyDone = true;
        SortPreferences.fromExternal = false;
    }

    /** Taps the home screen's tile and opens the browser it starts. */
    static <T extends Activity> ActivityController<T> fromHome(int tile, Class<T> type) {
        // Home goes through full setup so that its tiles have click handlers.
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(tile).performClick();
        // Under Robolectric the click only records the intent. The browser is then built from that
        // same intent, and assertNotNull fails the test if the tile started nothing.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Lets the browser's first listing post its results before the caller reads fileList.
        idle();
        return controller;
    }

    /**
     * Creates dir and any missing parents, then writes text as the whole content of the file. An
     * empty string gives a zero-length file. The file is returned so callers can chain on it, as
     * phoneBrowser does with setLastModified.
     */
    static File make(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
        return file;
    }

    static void idle() {
        // Runs every task that is already due on the main looper, including results posted by
        // background work that ran inline.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Item names in list order, so whole listings can be compared with Arrays.asList.
     */
    static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) names.add(item.getName());
        return names;
    }

    static int position(List<FileItem> items, String name) {
        // Index of the first item with this name, or -1 if there is none.
        return names(items).indexOf(name);
    }

    /** The list row view of the item, laid out on screen. */
    static View row(ListView list, int position) {
        // setSelection scrolls the row into the laid-out range. getChildAt counts from the first
        // visible row: for example, position 7 with first visible 5 gives child 2.
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The drawable resource shown by the row's icon view. */
    static int icon(ListView list, List<FileItem> items, String name, int iconId) {
        ImageView icon = row(list, position(items, name)).findViewById(iconId);
        // getCreatedFromResId gives the resource id the drawable was loaded from, so tests compare
        // it with R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Swipes the row left and taps its swipe menu button at index. */
    static void swipe(ListView list, List<FileItem> items, String name, int index) {
        // A leftward drag from near the right edge to x=10 opens the row's swipe menu as the
        // latest popup window. The menu's buttons are the direct children of its content view, in
        // order.
        drag(list, items, name, list.getWidth() - 10, 10);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(index).performClick();
        idle();
    }

    /** A finger drawn across the row from x0 to x1. */
    static void drag(ListView list, List<FileItem> items, String name, float x0, float x1) {
        View row = row(list, position(items, name));
        // Vertical middle of the row. getTop is relative to the list, which is the view that
        // receives the events.
        float y = row.getTop() + row.getHeight() / 2f;
        // Down, move and up share one down time and are 50 ms apart. The move goes to the
        // midpoint: on a 480 px list a leftward swipe goes 470, then 240, then 10.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
        idle();
    }

    /** True when the dialog shows the text on screen, as its title does. */
    static boolean shows(View view, String text) {
        // Only a TextView that is actually shown counts, so hidden text does not match. The loop
        // condition stops the search at views that are not groups.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static void tap(ListView list, List<FileItem> items, String name) {
        // The position is passed both as the position and as the id of the item click.
        int position = position(items, name);
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    static void longPress(ListView list, List<FileItem> items, String name) {
        // No idle() follows, so tests can long-press several rows one after another to build a
        // multi-selection.
        row(list, position(items, name)).performLongClick();
    }

    /** Clicks the item of the running action mode, as the mode's menu does. */
    static void modeAction(android.view.ActionMode mode, android.view.ActionMode.Callback callback, int id) {
        // The callback is called directly with the item found in the mode's own menu; no menu view
        // is clicked.
        MenuItem item = mode.getMenu().findItem(id);
        callback.onActionItemClicked(mode, item);
        idle();
    }

    /** Types into the latest InputDialog and presses OK. */
    static void input(String text) {
        // The cast throws if the latest dialog is not an InputDialog, so call this only right
        // after the action that opens one.
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.textField.setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    static void paste(Activity browser) {
        browser.findViewById(R.id.img_paste).performClick();
        idle();
    }

    /**
     * Presses the positive button of the latest AlertDialog, as a delete confirmation needs.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the more popup and clicks its item with the given title, e.g. "Sort". */
    static void more(Activity activity, String title) {
        activity.findViewById(R.id.img_more).performClick();
        idle();
        // The popup's items are read from its ListView adapter as MenuItem objects.
        ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // There is no break, so every item whose title matches is clicked; the null view is
        // accepted by performItemClick.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) {
                menu.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /**
     * Depth-first search that returns the first ListView under view, or null if there is none.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** Sorts through the more popup's dialog: 0 name, 1 date, 2 size. */
    static void sort(Activity activity, int which) {
        more(activity, "Sort");
        // which indexes the items of the sort dialog opened through the more popup.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }
}
