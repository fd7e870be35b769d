/*
 * Applies tick-mark attributes to a SeekBar through the helper, then draws the ticks onto a
 * bitmap. The test scans the bitmap's middle row to check both the tint and the number of ticks.
 */
package com.syvemex.fileexplorer.library;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppCompatSeekBarHelper;

@RunWith(RobolectricTestRunner.class)
public class AppCompatSeekBarHelperTest {
    @Test
    public void tickMarkAndTintFromAttributesDrawCountPlusOneTicks() {
        SeekBar seekBar = new SeekBar(RuntimeEnvironment.getApplication());
        // The drawable is white and tinted green with src_in, so every pixel it draws must come
        // out as pure green.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tickMark, "@android:color/white")
                .addAttribute(R.attr.tickMarkTint, "#FF00FF00")
                .addAttribute(R.attr.tickMarkTintMode, "src_in")
                .build();
        AppCompatSeekBarHelper helper = new AppCompatSeekBarHelper(seekBar);
        helper.applyAttributes(attrs, 0);
        assertNotNull(helper.tickMarkDrawable);

        // With max 4 and 10 px padding on each side of a 220 px bar, the 200 px track holds five
        // tick positions, 0 through 4.
        seekBar.setMax(4);
        seekBar.setPadding(10, 0, 10, 0);
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        seekBar.layout(0, 0, 220, 10);
        Bitmap bitmap = Bitmap.createBitmap(220, 10, Bitmap.Config.ARGB_8888);
        helper.drawTickMarks(new Canvas(bitmap));
        int ticks = 0;
        // Each drawn pixel must be green, and a tick is counted where a drawn pixel follows an
        // empty one, so a wide tick counts once.
        for (int x = 0; x < 220; x++) {
            int pixel = bitmap.getPixel(x, 5);
            if (pixel != 0) {
                assertEquals(Color.GREEN, pixel);
                if (bitmap.getPixel(x - 1, 5) == 0) {
                    ticks++;
                }
            }
        }
        assertEquals(5, ticks);
    }
}
