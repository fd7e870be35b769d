/*
 * Reads a SeekBar's thumb, tick mark and tick mark tint attributes and keeps the tick mark
 * drawable in step with the seek bar. applyAttributes parses the attributes, installs the thumb,
 * sets the tick mark through setTickMark and then tints it. drawTickMarks spreads evenly spaced
 * copies of the tick mark across the track, while drawableStateChanged and
 * jumpDrawablesToCurrentState pass view state changes on to it. setTickMark links the drawable to
 * the seek bar so it can trigger redraws.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.R;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

/**
 * Helper class that applies the attributes of the SeekBar widget and draws its tinted tick marks.
 */
public class AppCompatSeekBarHelper extends AppCompatBaseHelper {

    public final SeekBar seekBar;

    /**
     * Null means no tick marks are drawn; after tinting it may hold a wrapped, mutated copy of the
     * drawable given to setTickMark.
     */
    public Drawable tickMarkDrawable;
    public ColorStateList tickMarkTintList = null;
    public PorterDuff.Mode tickMarkTintMode = null;
    /**
     * These flags record whether a tint or mode was given at all, so a null tint list from the
     * attributes still counts as set.
     */
    public boolean hasTickMarkTint = false;
    public boolean hasTickMarkTintMode = false;

    public AppCompatSeekBarHelper(SeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    /**
     * This method applies the given attributes to {@link #seekBar}.
     */
    @Override
    public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        super.applyAttributes(attrs, defStyleAttr);

        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(seekBar.getContext(), attrs,
                R.styleable.AppCompatSeekBar, defStyleAttr, 0);

        // Records where each attribute value came from, for view inspection tools; it does not
        // change how the seek bar looks.
        ViewCompat.saveAttributeDataForStyleable(
                seekBar,
                seekBar.getContext(),
                R.styleable.AppCompatSeekBar,
                attrs,
                a.getWrappedTypeArray(),
                defStyleAttr,
                0
            );

        // The thumb is replaced only when the attribute is present; otherwise the seek bar keeps
        // its current thumb.
        final Drawable drawable = a.getDrawable(R.styleable.AppCompatSeekBar_android_thumb);
        if (drawable != null) {
            seekBar.setThumb(drawable);
        }

        final Drawable tickMarkDrawable =
                a.getDrawable(R.styleable.AppCompatSeekBar_tickMark);
        // Runs before the tint attributes are read, so the applyTickMarkTint call inside it uses
        // the old flags; the call after recycle applies the parsed ones.
        setTickMark(tickMarkDrawable);

        if (a.hasValue(R.styleable.AppCompatSeekBar_tickMarkTintMode)) {
            // If the stored int is not a known mode, parseTintMode returns its second argument,
            // here the current mode.
            tickMarkTintMode = DrawableUtils.parseTintMode(
                    a.getInt(R.styleable.AppCompatSeekBar_tickMarkTintMode, -1), tickMarkTintMode);
            hasTickMarkTintMode = true;
        }

        if (a.hasValue(R.styleable.AppCompatSeekBar_tickMarkTint)) {
            tickMarkTintList = a.getColorStateList(R.styleable.AppCompatSeekBar_tickMarkTint);
            hasTickMarkTint = true;
        }

        a.recycle();

        applyTickMarkTint();
    }

    /**
     * Reapplies the current tick mark tint to the current tick mark drawable.
     */
    public final void applyTickMarkTint() {
        if (tickMarkDrawable != null && (hasTickMarkTint || hasTickMarkTintMode)) {
            // mutate() keeps the tint from reaching other drawables that share this one's constant
            // state, and the wrapper supplies tint support on older platform versions.
            tickMarkDrawable = DrawableCompat.wrap(tickMarkDrawable.mutate());

            if (hasTickMarkTint) {
                DrawableCompat.setTintList(tickMarkDrawable, tickMarkTintList);
            }

            if (hasTickMarkTintMode) {
                DrawableCompat.setTintMode(tickMarkDrawable, tickMarkTintMode);
            }

            // The drawable (or one of its children) may not have been
            // stateful before applying the tint, so let's try again.
            if (tickMarkDrawable.isStateful()) {
                tickMarkDrawable.setState(seekBar.getDrawableState());
            }
        }
    }

    public void drawTickMarks(Canvas canvas) {
        if (tickMarkDrawable != null) {
            // With max at 0 or 1 nothing is drawn; otherwise max+1 marks are drawn, one for each
            // step from 0 to max inclusive.
            final int count = seekBar.getMax();
            if (count > 1) {
                final int w = tickMarkDrawable.getIntrinsicWidth();
                final int h = tickMarkDrawable.getIntrinsicHeight();
                // A negative intrinsic size means the drawable has none, so the mark falls back to
                // 2 by 2 pixels.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                // Bounds are centered on the origin, so each translate below places the center of
                // a mark.
                tickMarkDrawable.setBounds(-halfW, -halfH, halfW, halfH);

                // Example: width 200 with padding 10 on each side and max 4 gives spacing 45, so
                // mark centers fall at x 10, 55, 100, 145 and 190, at half the view height.
                final float spacing = (seekBar.getWidth() - seekBar.getPaddingLeft()
                        - seekBar.getPaddingRight()) / (float) count;
                final int saveCount = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                for (int i = 0; i <= count; i++) {
                    tickMarkDrawable.draw(canvas);
                    canvas.translate(spacing, 0);
                }
                // Undoes every translate above, so later drawing on this canvas is unaffected.
                canvas.restoreToCount(saveCount);
            }
        }
    }

    public void drawableStateChanged() {
        final Drawable tickMark = tickMarkDrawable;
        if (tickMark != null && tickMark.isStateful()) {
            // setState returns true only when the drawable's look changed, so the seek bar is
            // redrawn only then.
            if (tickMark.setState(seekBar.getDrawableState())) {
                seekBar.invalidateDrawable(tickMark);
            }
        }
    }

    public void jumpDrawablesToCurrentState() {
        final Drawable tickMark = tickMarkDrawable;
        if (tickMark != null) {
            // Skips any running state transition animation and shows the final state at once.
            tickMark.jumpToCurrentState();
        }
    }

    public void setTickMark(final Drawable tickMark) {
        if (tickMarkDrawable != null) {
            // Detaching the old drawable stops its invalidation requests from reaching the seek
            // bar.
            tickMarkDrawable.setCallback(null);
        }

        tickMarkDrawable = tickMark;

        if (tickMark != null) {
            // With the seek bar as callback, the drawable can ask for the seek bar to be redrawn.
            tickMark.setCallback(seekBar);
            // Copies the view's layout direction so drawables that mirror in right-to-left layouts
            // do so.
            DrawableCompat.setLayoutDirection(tickMark, ViewCompat.getLayoutDirection(seekBar));
            if (tickMark.isStateful()) {
                tickMark.setState(seekBar.getDrawableState());
            }
            applyTickMarkTint();
        }

        // Redraw the seek bar with the new tick mark.
        seekBar.invalidate();
    }
}
