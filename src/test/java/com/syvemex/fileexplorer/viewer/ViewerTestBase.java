/*
 * Shared Robolectric setup for the viewer tests. Each test gets its own storage root, a fresh fake
 * media provider and a new gallery list, and AsyncTasks run inline. image() writes two-colour
 * pictures and lists them. openViewer() starts ShowImage the way a user would, through the images
 * tab. open() and crop() then build each further screen from the intent the previous one fired.
 * The main looper is only advanced where the tests call idle(). The Wallpaper shadow records the
 * bitmap the app sets, so tests can check its pixels.
 */
package com.syvemex.fileexplorer.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.syvemex.fileexplorer.FakeMediaProvider;
import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.TestStorage;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.CropActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.DisplayActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.EffectsActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.HorizontalListView;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ShowImage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.ImageGalleryFragment;
import unnamed.PrefsHelper;

/** Images the test wrote, listed in the images tab; helpers open the viewer and its screens from there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewerTestBase.Wallpaper.class)
public abstract class ViewerTestBase {
    /** Keeps the wallpaper set; Robolectric's own shadow does not load on SDK 35 (no WallpaperDescription). */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so it outlives a test; setUpStorage clears it.
         */
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap set, Rect hint, boolean backup, int which) {
            bitmap = set;
            return 1;
        }

        /**
         * Left empty, so the call has no effect under test.
         */
        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
        }
    }

    File root;

    @Before
    public void setUpStorage() {
        root = TestStorage.primary();
        // Cleared so a test whose wallpaper set fails cannot pass on the previous test's bitmap.
        Wallpaper.bitmap = null;
        FakeMediaProvider.install();
        // A new list: late page loads of an earlier test's viewer still read the old one.
        ImageGalleryFragment.images = new ArrayList<>();
        // The tests start at DisplayActivity and never build FirstActivity, so this static is
        // filled here from the test application.
        FirstActivity.preferences = PrefsHelper.getPreferences(RuntimeEnvironment.getApplication());
        // AsyncTasks run at once on the calling thread; a test may override this, as
        // EffectsActivityTest does to hold a save back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Writes a w x h image whose left half is `left` and right half `right`, listed in the tab. */
    File image(String name, int w, int h, int left, int right, long modified) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The whole image takes the right colour, then the left w/2 columns are painted over. For
        // w=200 that is x 0..99; for an odd w=15 only 7 columns.
        bitmap.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        new Canvas(bitmap).drawRect(0, 0, w / 2, h, paint);
        File file = new File(root, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The name's extension picks PNG or JPEG. JPEG stays lossy even at quality 100, one
            // reason near() allows some error.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The modified time sets the order in the tab: the tests rely on newest first.
        file.setLastModified(modified);
        FakeMediaProvider.add("images", file, 0);
        return file;
    }

    /** Opens the images tab, waits for its list, taps the item at pos and starts the viewer. */
    ShowImage openViewer(int pos, int count) throws Exception {
        Activity tab = Robolectric.buildActivity(DisplayActivity.class, new Intent().putExtra("index", 0)).setup().get();
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round until
        // the tab lists count images. The assert then fails clearly if it never does.
        for (int i = 0; i < 500 && ImageGalleryFragment.images.size() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, ImageGalleryFragment.images.size());
        for (Fragment f : ((DisplayActivity) tab).getSupportFragmentManager().getFragments()) {
            // The item click carries no view and id 0, so only pos reaches the gallery's listener.
            if (f instanceof ImageGalleryFragment) ((ImageGalleryFragment) f).gridView.performItemClick(null, pos, 0);
        }
        // The viewer is built from the intent the tab fired, so it gets the same extras a real tap
        // would give.
        return Robolectric.buildActivity(ShowImage.class, next(tab, ShowImage.class)).setup().get();
    }

    /** The intent the activity started last, checked to be for the screen `target`. */
    static Intent next(Activity activity, Class<?> target) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A started intent for any other screen fails here with both class names shown.
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the viewer's screen that the view `id` starts, e.g. img_edit. */
    static <T extends Activity> T open(ShowImage viewer, int id, Class<T> target) {
        viewer.findViewById(id).performClick();
        return Robolectric.buildActivity(target, next(viewer, target)).setup().get();
    }

    /** Opens the crop screen from the viewer's bottom sheet. */
    static CropActivity crop(ShowImage viewer) {
        viewer.findViewById(R.id.img_moreIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_crop).performClick();
        return Robolectric.buildActivity(CropActivity.class, next(viewer, CropActivity.class)).setup().get();
    }

    /** The effects screen on a 200x100 image, red on the left and blue on the right. */
    EffectsActivity effectsScreen() throws Exception {
        image("other.png", 40, 30, GREEN, GREEN, 1000_000);
        image("pic.png", 200, 100, RED, BLUE, 2000_000);
        return open(openViewer(0, 2), R.id.img_edit, EffectsActivity.class);
    }

    /** Taps the strip's item at position as a finger would, and returns the picture then shown. */
    static Bitmap choose(EffectsActivity effects, int position) {
        HorizontalListView strip = effects.findViewById(R.id.horlist);
        View item = strip.getChildAt(position);
        // Centre of the item in the strip's own coordinates: the scroll offset is taken off x. y
        // is half the item's height, measured from the strip's top.
        float x = item.getLeft() + item.getWidth() / 2f - strip.getScrollX(), y = item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 10 ms later at the same point, so the strip sees a tap and not a scroll.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Lets work posted by the tap run before the shown picture is read.
        idle();
        return shown(effects);
    }

    static Bitmap shown(EffectsActivity effects) {
        // The cast fails if finalImage holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) effects.finalImage.getDrawable()).getBitmap();
    }

    static boolean near(int color, int expected) {
        // Each RGB channel must be within 11; alpha is not compared. This absorbs JPEG and scaling
        // error.
        return Math.abs(Color.red(color) - Color.red(expected)) < 12
                && Math.abs(Color.green(color) - Color.green(expected)) < 12
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 12;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The three colours differ widely in every channel, so near() never mistakes one for another.
     */
    static final int RED = Color.rgb(200, 40, 40), GREEN = Color.rgb(40, 180, 60), BLUE = Color.rgb(30, 60, 200);
}
