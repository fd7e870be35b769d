/*
 * Offers two theme choices: each saves a theme code through ThemeManager (2 for the dark entry, 1
 * for the default one) and then reopens FirstActivity.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvemex.fileexplorer.R;

import unnamed.BaseActivity;
import unnamed.ThemeManager;

public class ThemActivity extends BaseActivity {
    public TextView defaultThemeText, darkThemeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_them);

        defaultThemeText = findViewById(R.id.txtDefault);
        darkThemeText = findViewById(R.id.txtDark);

        darkThemeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeManager.setTheme(getApplicationContext(), 2);
                openFirstActivity();
            }
        });

        defaultThemeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeManager.setTheme(getApplicationContext(), 1);
                openFirstActivity();
            }
        });
    }

    /**
     * Finishing removes this screen from the back stack, so Back doesn't return here. Passing 0, 0
     * to overridePendingTransition suppresses the switch animation, so the restart under the new
     * theme looks immediate.
     */
    public void openFirstActivity(){
        Intent i = new Intent(this, FirstActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(0, 0);
    }

}
