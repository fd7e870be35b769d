/*
 * Shared fixture and gesture helpers for the tab tests. setUpTabs gives each test card storage,
 * the fake media provider, empty static song, image and video lists, and AsyncTask work run
 * inline. Tests then write files with file() or media(), open the tab screen with openTab(), and
 * drive it with tap, longPress, act, rowMenu and confirm; each of these idles the main looper so
 * posted work is done before the next assertion. started() and chosen() read back the intents the
 * screen starts, and streams() reads the shared file names.
 */
package com.syvemex.fileexplorer.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvemex.fileexplorer.FakeMediaProvider;
import com.syvemex.fileexplorer.TestStorage;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.DisplayActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import unnamed.ImageGalleryFragment;
import unnamed.MusicData;
import unnamed.SongLoader;
import unnamed.VideoFragment;

/** Files on a device-like storage, the tab screen opened from a home tile, and the user's gestures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStorage.class)
public abstract class TabsTestBase {
    /**
     * Storage root read in setUpTabs after the card is set up; every path given to file() is
     * relative to it.
     */
    File root;
    /**
     * Tab screen built by the latest openTab; started(), chosen() and the tests' findViewById
     * calls read from it, so openTab must come first.
     */
    DisplayActivity screen;

    @Before
    public void setUpTabs() {
        // Must run before the storage root is read, so that root reflects this storage setup.
        TestStorage.withCard();
        root = Environment.getExternalStorageDirectory();
        FakeMediaProvider.install();
        // These lists are static, so they are cleared to keep entries loaded in an earlier test
        // from being seen.
        ImageGalleryFragment.images.clear();
        VideoFragment.videoList.clear();
        SongLoader.songs.clear();
        MusicData.songs.clear();
        // AsyncTask bodies run on the calling thread, so their results are posted to the looper
        // that idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Writes a file under the storage root, modified at second `age` (higher is newer). */
    File file(String path, int age) throws Exception {
        File file = new File(root, path);
        // Creates any missing folders, such as x/y for "x/y/c.doc".
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file holds its own path as bytes, so it is never empty.
            out.write(path.getBytes());
        }
        // Time is in milliseconds from a fixed base: age 3 gives base plus 3000, one second newer
        // than age 2.
        file.setLastModified(1_600_000_000_000L + age * 1000L);
        return file;
    }

    /** A file MediaStore lists under kind ("images", "audio" or "video"). */
    File media(String kind, String path, int age) throws Exception {
        File file = file(path, age);
        FakeMediaProvider.add(kind, file, 60_000);
        return file;
    }

    /** Taps the home tile, opens the tab screen it started and returns the tab's fragment. */
    <T extends Fragment> T openTab(int tile, Class<T> type) {
        // A fresh home activity is built on each call, and its tile click only records an intent;
        // that intent then builds the tab screen, so the screen receives exactly the extras the
        // tile sets.
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(tile).performClick();
        screen = Robolectric.buildActivity(DisplayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets the pager create its fragments and run their posted startup work before the
        // fragment is looked up.
        idle();
        return fragment(type);
    }

    /** The tab screen's fragment of that type (the shown tab and its neighbours exist). */
    <T extends Fragment> T fragment(Class<T> type) {
        // Only fragments attached now are searched, so a tab too far from the shown page fails
        // here with an AssertionError.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type + " not shown");
    }

    void idle() {
        // Advances the paused main looper by one second, running work that is due within that
        // time, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs posted work until the condition holds (the loaders query on their own threads). */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each a 10 ms sleep plus one idle, which is about 3 s of real time
        // before the final assertion fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
        // One more idle after success lets work posted by the finished load run before the caller
        // asserts.
        idle();
    }

    /** The texts of view `id` in the shown rows of a list. */
    static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        // Only the child views now laid out are read, so rows scrolled off-screen are not
        // included.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** View `id` of the shown row at position. */
    static View row(ViewGroup list, int position, int id) {
        // position is a child index among the shown views, which matches the adapter position
        // while the list is at its top.
        return list.getChildAt(position).findViewById(id);
    }

    /** The selection mark of the row or cell is drawn at its own size in a corner, not stretched over it. */
    static void assertMarkInCorner(ViewGroup list, int position, int frame) {
        FrameLayout view = (FrameLayout) row(list, position, frame);
        // Drawing the foreground into a bitmap of the view's size gives the drawable its bounds as
        // a real draw would.
        view.onDrawForeground(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect bounds = view.getForeground().getBounds();
        // A width equal to the intrinsic width means the mark is not stretched, and a top-left
        // corner within the padding places it at that corner.
        assertEquals(view.getForeground().getIntrinsicWidth(), bounds.width());
        assertTrue(bounds.left <= view.getPaddingLeft() && bounds.top <= view.getPaddingTop());
    }

    void tap(AbsListView list, int position) {
        // The list's item-click path runs with the child view, and the position is also passed as
        // the id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    void longPress(AbsListView list, int position) {
        // Calls the list's long-click listener directly with the child view and position; it fails
        // if the list has no such listener.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        idle();
    }

    /** Picks an item of the selection's action bar. */
    void act(ActionMode mode, int item) {
        // mode must be non-null, so a selection must already be active; the item is dispatched as
        // if the user had picked it.
        mode.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Selects rows 0 and 1 by their card (long press, then tap), which greys them, and shares them. */
    List<String> selectAndShare(ViewGroup list, int card, Supplier<ActionMode> mode, int share) {
        // A long click on the card starts the selection and a plain click on row 1 then adds it.
        row(list, 0, card).performLongClick();
        row(list, 1, card).performClick();
        idle();
        // A selected card has a background; its removal after the share shows the share ended the
        // selection.
        assertNotNull(row(list, 1, card).getBackground());
        act(mode.get(), share);
        assertNull(row(list, 1, card).getBackground());
        return streams(chosen());
    }

    /** Selects row 0 by its card and deletes it. */
    void selectAndDelete(ViewGroup list, int card, Supplier<ActionMode> mode, int delete) {
        row(list, 0, card).performLongClick();
        idle();
        act(mode.get(), delete);
        confirm();
    }

    /** Taps a row's more button and picks an item of its popup menu. */
    void rowMenu(View moreButton, int item) {
        moreButton.performClick();
        // The shadow records the popup the click just created, so the click must come before this
        // read.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    void confirm(int button) {
        // Presses a button of the latest dialog; BUTTON_NEGATIVE cancels, as the selection test
        // uses.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    void confirm() {
        confirm(AlertDialog.BUTTON_POSITIVE);
    }

    /** The text of view `id` in the latest dialog. */
    static String dialogText(int id) {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    Intent started() {
        // Each call consumes the next started intent and returns null when there is none, which
        // the selection test relies on.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The intent a chooser the screen started offers. */
    Intent chosen() {
        Intent chooser = started();
        // The share is wrapped in a chooser whose EXTRA_INTENT holds the real share intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** File names of the streams a share intent sends. */
    static List<String> streams(Intent share) {
        List<String> names = new ArrayList<>();
        // ACTION_SEND carries a single Uri; any other action is read as a list of Uris, as for a
        // share of two selected files.
        if (Intent.ACTION_SEND.equals(share.getAction())) {
            names.add(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        } else {
            for (Uri uri : share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) names.add(uri.getLastPathSegment());
        }
        return names;
    }
}
