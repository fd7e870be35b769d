/*
 * Tests the crop screen opened from the viewer's bottom sheet. On the 200x100 red/blue picture,
 * each ratio button must give a crop of that ratio at full height. Saving the last (1:1) crop must
 * write one 100x100 file under "My FileManager", toast and close the screen. On the 8x8 picture,
 * 16:9 must be refused with a toast, leaving the whole picture as the crop.
 */
package com.syvemex.fileexplorer.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.CropActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ShowImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CropActivityTest extends ViewerTestBase {
    @Test
    public void ratiosAndSave() throws Exception {
        image("tiny.png", 8, 8, GREEN, GREEN, 1000_000);
        image("wide.png", 200, 100, RED, BLUE, 2000_000);
        // The list is newest first, so position 0 is wide.png (modified 2000_000) and position 1
        // is tiny.png.
        ShowImage viewer = openViewer(0, 2);
        CropActivity crop = crop(viewer);
        int[][] buttons = {{R.id.ratio169btn, 16, 9}, {R.id.ratio916btn, 9, 16}, {R.id.ratio34btn, 3, 4},
                {R.id.ratio43btn, 4, 3}, {R.id.ratio11btn, 1, 1}};
        for (int[] b : buttons) {
            crop.findViewById(b[0]).performClick();
            Bitmap part = crop.cropView.getCroppedImage();
            // Every ratio fits at the picture's full 100 px height: 16:9 asks for about 178 px of
            // width and 9:16 about 56, both within 200.
            assertEquals(100, part.getHeight());
            assertEquals((double) b[1] / b[2], (double) part.getWidth() / part.getHeight(), 0.02);
        }
        crop.findViewById(R.id.txt_save_crop).performClick();
        assertTrue(crop.isFinishing());
        assertEquals("Photo Saved To My FileManager", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(root, "My FileManager").listFiles();
        // The last ratio pressed was 1:1, so the file is a 100x100 square. Red at x=5 and blue at
        // x=94 show it straddles the picture's colour boundary at x=100.
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        assertTrue(near(out.getPixel(5, 50), RED));
        assertTrue(near(out.getPixel(94, 50), BLUE));

        // The viewer's pager is static, so moving it here changes which picture the next crop
        // screen gets.
        ShowImage.viewPager.setCurrentItem(1);
        crop = crop(viewer);
        crop.findViewById(R.id.ratio169btn).performClick();
        assertEquals(crop.getString(R.string.can_not_crop), ShadowToast.getTextOfLatestToast());
        assertEquals(8, crop.cropView.getCroppedImage().getWidth());
        assertEquals(8, crop.cropView.getCroppedImage().getHeight());
    }
}
