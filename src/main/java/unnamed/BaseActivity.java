/*
 * Lays the dark colour style over the activity's theme before creation when the stored theme
 * preference equals 2; an unset preference reads as 0. This runs before super.onCreate, so the
 * views created afterwards already use those colours.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvemex.fileexplorer.R;

/**
 * Base of the app's screens. With the dark theme stored (2), its colours are laid over the
 * activity's own theme, which keeps its action bar choice.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PrefsHelper.getPreferences(this).getInt(getString(R.string.prefs_theme_key), 0) == 2) {
            getTheme().applyStyle(R.style.DarkColors, true);
        }
        super.onCreate(savedInstanceState);
    }
}
