/*
 * Tests the effects screen on a 200x100 picture, red left and blue right. The strip must have one
 * labelled item per effect, and choosing gray must tint the pixels. Each rotate tap turns the
 * picture a quarter. Saving must write one file the width of the root layout, show a toast and
 * hand the path to the media scanner. The last part holds the save task back to prove the saved
 * picture is fixed at the tap.
 */
package com.syvemex.fileexplorer.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.EffectsActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EffectTypes;

public class EffectsActivityTest extends ViewerTestBase {
    @Test
    public void stripRotateAndSave() throws Exception {
        EffectsActivity effects = effectsScreen();
        HorizontalListView strip = effects.findViewById(R.id.horlist);
        // The strip's children must match EffectTypes.effects one for one, in order, with labels
        // from EffectTypes.names.
        assertEquals(EffectTypes.effects.size(), strip.getChildCount());
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertEquals(EffectTypes.names[i], ((TextView) strip.getChildAt(i).findViewById(R.id.txt_filter)).getText().toString());
        }
        // The pixel at (5, 50) lies in the red left half, so this checks what gray makes of red.
        int gray = choose(effects, EffectTypes.effects.indexOf(EffectTypes.GRAY)).getPixel(5, 50);
        assertTrue(near(gray, Color.rgb(74, 74, 74)));

        effects.findViewById(R.id.img_rotate).performClick();
        // One tap makes the picture 100 wide with red at the top and blue at the bottom: the left
        // edge moved to the top, a clockwise quarter turn.
        assertEquals(100, shown(effects).getWidth());
        assertTrue(near(shown(effects).getPixel(50, 5), RED));
        assertTrue(near(shown(effects).getPixel(50, 194), BLUE));
        effects.findViewById(R.id.img_rotate).performClick();
        // A second tap gives a half turn: 200 wide again, with blue now on the left.
        assertEquals(200, shown(effects).getWidth());
        assertTrue(near(shown(effects).getPixel(5, 50), BLUE));

        effects.findViewById(R.id.txt_save).performClick();
        // The executor runs the save task at once; idle lets the main-thread work it posted, such
        // as the toast, run.
        idle();
        assertEquals("Photo Saved To My FileManager", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(root, "My FileManager").listFiles();
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved width is the root layout's, not the picture's 200. The colours still show the
        // half-turned picture, blue left and red right.
        assertEquals(effects.rootLayout.getWidth(), out.getWidth());
        assertTrue(near(out.getPixel(out.getWidth() / 4, out.getHeight() / 2), BLUE));
        assertTrue(near(out.getPixel(out.getWidth() * 3 / 4, out.getHeight() / 2), RED));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));

        // What is saved is the picture as shown at the tap, whenever the task gets to run.
        List<Runnable> later = new ArrayList<>();
        // Tasks are queued instead of run, so the save runs only after two more rotations have
        // brought the picture back to red on the left.
        ShadowPausedAsyncTask.overrideExecutor(later::add);
        effects.findViewById(R.id.txt_save).performClick();
        effects.findViewById(R.id.img_rotate).performClick();
        effects.findViewById(R.id.img_rotate).performClick();
        later.forEach(Runnable::run);
        idle();
        saved = new File(root, "My FileManager").listFiles();
        // The later of the two paths is taken as the new file; it must still be blue on the left,
        // as shown at the tap.
        Arrays.sort(saved);
        assertEquals(2, saved.length);
        out = BitmapFactory.decodeFile(saved[1].getPath());
        assertTrue(near(out.getPixel(out.getWidth() / 4, out.getHeight() / 2), BLUE));
    }
}
