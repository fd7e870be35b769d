/*
 * Checks the image gallery: cells are ordered newest first from the loader's static list, a tap
 * outside a selection opens the viewer at that position, and inside a selection taps and long
 * presses toggle marks. The loader queries off the main thread, so the test waits for the grid or
 * the static list before each check.
 */
package com.syvemex.fileexplorer.tabs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ShowImage;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageGalleryFragment;
import unnamed.MediaItem;

public class ImagesTest extends TabsTestBase {
    /** Newest first; a tap opens the viewer there; long presses mark; share sends, delete removes. */
    @Test
    public void imagesTab() throws Exception {
        // Ages 2, 3 and 1 make b.jpg newest, then a.jpg, then c.png, which is the order the list
        // must show.
        File a = media("images", "DCIM/a.jpg", 2);
        File b = media("images", "DCIM/b.jpg", 3);
        File c = media("images", "Pictures/c.png", 1);
        ImageGalleryFragment tab = openTab(R.id.linear_images, ImageGalleryFragment.class);
        waitFor(() -> tab.gridView.getChildCount() == 3);
        // names() reads the fragment's static images list, not the grid cells.
        assertEquals(asList("b.jpg", "a.jpg", "c.png"), names());
        assertEquals(View.VISIBLE, tab.gridView.getVisibility());
        tap(tab.gridView, 1);
        Intent viewer = started();
        assertEquals(ShowImage.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the tapped position, 1, which is a.jpg in the newest-first order.
        assertEquals(1, viewer.getIntExtra("pos", -1));

        longPress(tab.gridView, 0);
        // With a selection active, this tap marks cell 2 instead of opening the viewer.
        tap(tab.gridView, 2);
        // The marked cell's overlay is half transparent while the unmarked cell 1 keeps alpha 0.
        assertEquals(0.5f, row(tab.gridView, 2, R.id.view_image).getAlpha(), 0);
        assertEquals(0f, row(tab.gridView, 1, R.id.view_image).getAlpha(), 0);
        assertMarkInCorner(tab.gridView, 2, R.id.frameLayout_image);
        act(tab.actionMode, R.id.image_share);
        // Cells 0 and 2, b.jpg and c.png, are the ones shared.
        assertEquals(asList("b.jpg", "c.png"), streams(chosen()));

        // Selects cells 0 and 1, b.jpg and a.jpg, for the delete.
        longPress(tab.gridView, 0);
        longPress(tab.gridView, 1);
        act(tab.actionMode, R.id.image_id);
        confirm();
        // Completion of the delete is seen as the static list shrinking to the one image left.
        waitFor(() -> ImageGalleryFragment.images.size() == 1);
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
    }

    /**
     * Collects item names from the static images list in its current order, so the result shows
     * the loader's sorting and not what the grid has drawn.
     */
    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (MediaItem item : ImageGalleryFragment.images) names.add(item.name);
        return names;
    }
}
