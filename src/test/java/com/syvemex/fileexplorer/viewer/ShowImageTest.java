/*
 * Drives the full-screen viewer over three single-colour pictures. It covers the "n/total"
 * counter, sharing, setting the wallpaper, the details dialog reached two ways, starting the crop
 * and edit screens, and a delete that updates the counter, the pager and the shared gallery list.
 * The second test lists an undecodable file. It checks that file is refused as wallpaper and that
 * deleting the only picture closes the viewer.
 */
package com.syvemex.fileexplorer.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.TextView;

import com.syvemex.fileexplorer.FakeMediaProvider;
import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.CropActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.EffectsActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ShowImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ImageGalleryFragment;

public class ShowImageTest extends ViewerTestBase {
    /**
     * Reads the text of a TextView found by id inside a dialog; the cast fails if that view is not
     * a TextView.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void viewerActions() throws Exception {
        image("a.png", 40, 30, RED, RED, 1000_000);
        File b = image("b.png", 40, 30, GREEN, GREEN, 2000_000);
        image("c.png", 40, 30, BLUE, BLUE, 3000_000);
        // Listed newest first (c, b, a), so position 1 is b.png and the counter shows it one-based
        // as "2/3".
        ShowImage viewer = openViewer(1, 3);
        TextView count = viewer.findViewById(R.id.txt_count);
        assertEquals("2/3", count.getText().toString());

        viewer.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream must be the file on screen, b.png.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/b.png"));

        viewer.findViewById(R.id.img_setus).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnwall).performClick();
        // The Wallpaper shadow keeps the bitmap the app set; a green pixel shows b's picture went
        // through.
        assertTrue(near(Wallpaper.bitmap.getPixel(5, 5), GREEN));
        assertEquals("set wallpaper successfully..", ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.img_info).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("b.png", text(details, R.id.txtNameDetail));
        assertEquals(b.getAbsolutePath(), text(details, R.id.txtPathDetail));
        // The expected size comes from the same Formatter and context, so the check holds whatever
        // unit text the locale gives.
        assertEquals(Formatter.formatFileSize(viewer, b.length()), text(details, R.id.txtSizeDetail));
        details.dismiss();

        viewer.findViewById(R.id.img_moreIcon).performClick();
        // The bottom sheet's detail row must lead to the same details dialog as the info icon.
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_detail).performClick();
        assertEquals("b.png", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.txtNameDetail));
        viewer.findViewById(R.id.img_moreIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_crop).performClick();
        next(viewer, CropActivity.class);
        viewer.findViewById(R.id.img_edit).performClick();
        next(viewer, EffectsActivity.class);

        // Moving the pager must update the counter, so the screen follows page changes, not only
        // taps.
        ShowImage.viewPager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());
        ShowImage.viewPager.setCurrentItem(1);
        viewer.findViewById(R.id.img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(b.exists());
        // Back on position 1 after deleting b, the remaining list is (c, a), so the counter reads
        // "2/2" and the pager shrinks to two pages.
        assertEquals("2/2", count.getText().toString());
        assertEquals(2, ShowImage.viewPager.getAdapter().getCount());
        assertEquals("c.png", ImageGalleryFragment.images.get(0).name);
        assertEquals("a.png", ImageGalleryFragment.images.get(1).name);
    }

    @Test
    public void unreadableImageAsWallpaperThenItsDelete() throws Exception {
        File broken = new File(root, "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        // Listed in the images tab even though it cannot be decoded.
        FakeMediaProvider.add("images", broken, 0);
        ShowImage viewer = openViewer(0, 1);
        viewer.findViewById(R.id.img_setus).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnwall).performClick();
        assertEquals("No image was chosen", ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(broken.exists());
        // With no picture left, the delete finishes the viewer instead of leaving an empty pager.
        assertTrue(viewer.isFinishing());
    }
}
