/*
 * Checks that picking a theme stores its number and restarts home in it. Also checks that
 * ImageDisplayActivity decodes a base64 "pathImage" extra into its image view, and that
 * undecodable bytes leave an empty drawable.
 */
package com.syvemex.fileexplorer.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ImageDisplayActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ThemActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class ThemeAndImageTest extends ShellTestBase {

    /** Picks the theme and returns the home screen it restarts at. */
    static FirstActivity pick(int option) {
        ThemActivity them = open(ThemActivity.class);
        // The option finishes the theme screen and starts home; opening home from that intent
        // mirrors the restart.
        them.findViewById(option).performClick();
        assertTrue(them.isFinishing());
        Intent next = shadowOf(them).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        return open(FirstActivity.class, next);
    }

    @Test
    public void themeIsStoredAndHomeRestartsInIt() {
        FirstActivity home = pick(R.id.txtDark);
        // Dark is stored as 2 and default as 1, under the key named by prefs_theme_key.
        assertEquals(2, prefs().getInt(home.getString(R.string.prefs_theme_key), 0));
        assertTrue(isDark(home));
        home = pick(R.id.txtDefault);
        assertEquals(1, prefs().getInt(home.getString(R.string.prefs_theme_key), 0));
        assertFalse(isDark(home));
    }

    static ImageView show(String data) {
        Intent intent = new Intent().putExtra("pathImage", data);
        return open(ImageDisplayActivity.class, intent).findViewById(R.id.image_view);
    }

    @Test
    public void base64ImageIsShown() {
        // A 3×2 opaque green bitmap in lossless PNG, so the decoded pixels compare exactly.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00FF00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Flag 0 is Base64.DEFAULT; width 3 and bottom-right pixel (2, 1) confirm the round trip.
        Bitmap shown = ((BitmapDrawable) show(Base64.encodeToString(png.toByteArray(), 0)).getDrawable()).getBitmap();
        assertEquals(3, shown.getWidth());
        assertEquals(0xFF00FF00, shown.getPixel(2, 1));

        // Bytes that are no image still yield a BitmapDrawable, but one holding no bitmap.
        BitmapDrawable empty = (BitmapDrawable) show(Base64.encodeToString("not an image".getBytes(), 0)).getDrawable();
        assertNull(empty.getBitmap());
    }
}
