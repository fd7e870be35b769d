/*
 * Shared helpers for the shell tests: open builds an activity and takes it through setup, started
 * pops the next intent a screen sent, typePin presses digit buttons and idle advances the main
 * looper. prefs and isDark read stored settings and the resolved theme.
 */
package com.syvemex.fileexplorer.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;

import com.syvemex.fileexplorer.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.PrefsHelper;

/** Opens the shell's screens as a user does and reads what they started. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestBase {
    /**
     * Indexed by digit value, so DIGITS[7] is btn_7.
     */
    static final int[] DIGITS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so views can be clicked at
        // once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The class name of the next activity the screen started, or null. */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void typePin(Activity activity, String pin) {
        // c - '0' maps '0' to '9' onto 0 to 9; any other character indexes outside the array and
        // throws.
        for (char c : pin.toCharArray()) activity.findViewById(DIGITS[c - '0']).performClick();
    }

    static SharedPreferences prefs() {
        return PrefsHelper.getPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock and runs everything due within it, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Whether the screen's theme has a dark background. */
    static boolean isDark(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        // Color.luminance is 0 for black and 1 for white, so a background under half counts as
        // dark.
        return Color.luminance(value.data) < 0.5f;
    }
}
