/*
 * Checks rules shared by the viewer's screens. The EXIF orientation must turn the picture in the
 * crop view, the wallpaper and the effects screen alike. A crop ratio must be refused when the
 * picture's sides are smaller than its numbers. Saves into a folder that cannot be made must
 * report failure and keep the crop screen open. Each effect must give a known colour from the red
 * half of the test picture.
 */
package com.syvemex.fileexplorer.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.exifinterface.media.ExifInterface;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.CropActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.EffectsActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ShowImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.EffectTypes;

public class ViewerRulesTest extends ViewerTestBase {
    /** A 200x100 JPEG, red left and blue right, whose EXIF orientation tag is set to orientation. */
    File tagged(String name, int orientation, long modified) throws Exception {
        // The .jpg name makes image() write a JPEG. The tag is added afterwards, so the stored
        // pixels stay unturned and only the tag asks for a turn.
        File file = image(name, 200, 100, RED, BLUE, modified);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void exifOrientationTurnsThePicture() throws Exception {
        // orientation, then the width and the top left colour once turned
        int[][] cases = {{1, 200, RED}, {3, 200, BLUE}, {6, 100, RED}, {8, 100, BLUE}};
        // The modified time grows with the orientation, so newest first gives 8, 6, 3, 1.
        for (int[] c : cases) tagged("o" + c[0] + ".jpg", c[0], 1000_000 + c[0]);
        ShowImage viewer = openViewer(1, 4);
        CropActivity crop = crop(viewer);
        for (int[] c : cases) {
            // One crop view is reused, loading each tagged file in turn by path.
            crop.cropView.setImageFilePath(new File(root, "o" + c[0] + ".jpg").getPath());
            Bitmap b = crop.cropView.getViewBitmap();
            assertEquals(c[1], b.getWidth());
            assertTrue(near(b.getPixel(3, 3), c[2]));
        }
        // The viewer's list is newest first: position 1 is orientation 6.
        viewer.findViewById(R.id.img_setus).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnwall).performClick();
        Bitmap wall = Wallpaper.bitmap;
        // The wallpaper from orientation 6 must be turned like the crop view: red at the top
        // middle, blue near the bottom.
        assertTrue(near(wall.getPixel(wall.getWidth() / 2, 5), RED));
        assertTrue(near(wall.getPixel(wall.getWidth() / 2, wall.getHeight() - 5), BLUE));
        EffectsActivity effects = open(viewer, R.id.img_edit, EffectsActivity.class);
        effects.findViewById(R.id.img_rotate).performClick();
        Bitmap turned = shown(effects);
        // The effects screen starts from the picture already turned by orientation 6. One
        // clockwise rotate more makes a half turn of the stored pixels: 200 wide with blue on the
        // left.
        assertEquals(200, turned.getWidth());
        assertTrue(near(turned.getPixel(5, 50), BLUE));
    }

    @Test
    public void canCropNeedsTheRatioOnBothSides() throws Exception {
        File narrow = image("narrow.png", 15, 100, GREEN, GREEN, 1000_000);
        File small = image("small.png", 15, 8, GREEN, GREEN, 2000_000);
        File broken = new File(root, "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        // Only the two images are listed; broken.jpg is not added to the provider, so the viewer
        // holds two.
        CropActivity crop = crop(openViewer(0, 2));
        crop.cropView.setImageFilePath(narrow.getPath());
        // The cases pin each side against its own number: 15 px wide fails the 16 of 16:9, while
        // 15 ≥ 9 and 100 ≥ 16 allow 9:16. The 15x8 picture fails 16:9 on both sides.
        assertFalse(crop.canCrop(16, 9));
        assertTrue(crop.canCrop(9, 16));
        crop.cropView.setImageFilePath(small.getPath());
        assertFalse(crop.canCrop(16, 9));
        crop.findViewById(R.id.ratio169btn).performClick();
        assertEquals(crop.getString(R.string.can_not_crop), ShadowToast.getTextOfLatestToast());
        crop.cropView.setImageFilePath(broken.getPath());
        // A file that cannot be decoded allows no ratio, not even 1:1.
        assertFalse(crop.canCrop(1, 1));
        crop.findViewById(R.id.txt_save_crop).performClick();
        assertEquals(crop.getString(R.string.fail_to_crop), ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
    }

    @Test
    public void savesThatCannotBeWrittenSaySo() throws Exception {
        image("pic.png", 200, 100, RED, BLUE, 1000_000);
        // A plain file takes the folder's name, so neither screen can create the "My FileManager"
        // folder to save into.
        new File(root, "My FileManager").createNewFile();
        ShowImage viewer = openViewer(0, 1);
        open(viewer, R.id.img_edit, EffectsActivity.class).findViewById(R.id.txt_save).performClick();
        idle();
        assertEquals("Photo Not Saved", ShadowToast.getTextOfLatestToast());
        CropActivity crop = crop(viewer);
        crop.findViewById(R.id.txt_save_crop).performClick();
        assertEquals(crop.getString(R.string.fail_to_crop), ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
    }

    @Test
    public void eachEffectChangesThePixels() throws Exception {
        EffectsActivity effects = effectsScreen();
        // One expected colour per effect, indexed like EffectTypes.effects, each taken at (5, 50)
        // in the red (200, 40, 40) half.
        int[] expected = new int[EffectTypes.effects.size()];
        expected[EffectTypes.effects.indexOf(EffectTypes.GRAY)] = Color.rgb(74, 74, 74);
        expected[EffectTypes.effects.indexOf(EffectTypes.SEPIA)] = Color.rgb(114, 94, 54);
        // Invert takes each channel from 255: 255 - 200 = 55 and 255 - 40 = 215.
        expected[EffectTypes.effects.indexOf(EffectTypes.INVERT)] = Color.rgb(55, 215, 215);
        expected[EffectTypes.effects.indexOf(EffectTypes.BRIGHT)] = Color.rgb(255, 100, 100);
        for (int i = 0; i < expected.length; i++) {
            int pixel = choose(effects, i).getPixel(5, 50);
            assertTrue(EffectTypes.names[i] + " gave " + Integer.toHexString(pixel), near(pixel, expected[i]));
        }
    }
}
