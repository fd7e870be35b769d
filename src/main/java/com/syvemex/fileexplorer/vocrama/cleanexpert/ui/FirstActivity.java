/*
 * Builds the home screen of a file browser. onCreate binds the views and shows total and free
 * space for primary shared storage. When a secondary volume such as an SD card exists, it shows
 * that volume's space too, and then it wires taps to other screens. The two static path finders
 * scan the app's per-volume external directories and strip the app-specific suffix to get a volume
 * root. onCreate stores that root in rootPath, which showSdStorageInfo reads. Drawer rows
 * highlight the chosen entry, and category tiles open DisplayActivity with an index extra that
 * selects the category.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity.SettingActivity;

import java.io.File;

import unnamed.BaseFileActivity;
import unnamed.FlagStore;
import unnamed.IntentHelper;
import unnamed.PrefsHelper;

public class FirstActivity extends BaseFileActivity {
    public LinearLayout appsLayout;
    public LinearLayout audioLayout;
    public LinearLayout documentLayout;
    public LinearLayout externalLayout;
    public DrawerLayout drawerLayout;
    public LinearLayout homeLayout;
    public LinearLayout imagesLayout;
    public LinearLayout internalLayout;
    public LinearLayout phoneLayout;
    public TextView phoneStorageText;
    public LinearLayout recentLayout;
    /**
     * Holds the root of the secondary volume once onCreate finishes, or null when none is found.
     * showSdStorageInfo builds a File from it, so it must be non-null before that call.
     */
    public String rootPath;
    public TextView sdStorageText;
    public LinearLayout sdLayout;
    public LinearLayout videoLayout;
    public LinearLayout zipLayout;
    /**
     * Static, so one reference is shared across instances and is reachable from other classes.
     * Each onCreate replaces it with the instance from PrefsHelper.
     */
    public static SharedPreferences preferences;
    /**
     * Static like preferences. onCreate reassigns it to this activity's toolbar image and attaches
     * the drawer-opening click listener to it.
     */
    public static ImageView toolbarImage;

    // Method to find the SD card path
    public static String findSdCardPath(Context context) {
        // getExternalFilesDirs returns one app directory per shared storage volume, with null for
        // a volume that is not available. Skipping nulls and the entry equal to
        // getExternalFilesDir, which is the primary one, leaves only secondary volumes, and the
        // first usable one wins.
        for (java.io.File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                // Example: "/storage/SDCARD/Android/data/com.example/files/external" has
                // "/Android/data" at index 15, so the substring is "/storage/SDCARD". lastIndexOf
                // picks the last occurrence if the segment repeats.
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index >= 0) {
                    return new File(file.getAbsolutePath().substring(0, index)).getPath();
                }
                // A directory without that segment is logged and skipped, and the loop moves on to
                // the next volume.
                Log.w("asd", "Unexpected external file dir: " + file.getAbsolutePath());
            }
        }
        // No SD card found
        return null;
    }

    // Method to find the external storage path
    public static String findExternalStoragePath(Context context) {
        // Runs the same scan as findSdCardPath, so both return the same result for the same
        // context.
        for (java.io.File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index >= 0) {
                    return new File(file.getAbsolutePath().substring(0, index)).getPath();
                }
                Log.w("asd", "Unexpected external file dir: " + file.getAbsolutePath());
            }
        }
        // Reached when there is no secondary volume or none contains the expected segment, so
        // callers must handle null.
        return null;
    }

    // Method to set up navigation drawer
    public final void setupNavigationDrawer(NavigationView navigationView) {
        // Settings opens SettingActivity, Theme ThemActivity. Returning true reports the selection as
        // handled, so the tapped item shows as checked.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Any item id other than nav_settings opens ThemActivity, so a new menu
                        // entry would also land there unless this test changes.
                        startActivity(new Intent(FirstActivity.this, menuItem.getItemId() == R.id.nav_settings ? SettingActivity.class : ThemActivity.class));
                        // drawerLayout is assigned in onCreate before setupNavigationDrawer runs,
                        // so it is set when this listener fires. The drawer closes in this
                        // activity while the new one starts.
                        drawerLayout.closeDrawers();
                        menuItem.setChecked(true);
                        return true;
                    }
                });
    }

    // Method to show phone storage info
    public final void showPhoneStorageInfo() {
        // Measures the root of primary shared storage. getTotalSpace gives the volume size and
        // getFreeSpace its unallocated bytes, and both are 0 if the path does not name a
        // partition.
        File path = Environment.getExternalStorageDirectory();
        long totalBytes = path.getTotalSpace();
        String formattedTotal = Formatter.formatFileSize(getApplicationContext(), totalBytes);
        long freeBytes = path.getFreeSpace();
        String formattedFree = Formatter.formatFileSize(getApplicationContext(), freeBytes);
        // The newline puts the free figure on a second line of txtPhone.
        phoneStorageText.setText(" TOTAL " + formattedTotal + " /\n FREE " + formattedFree);
    }

    // Method to show SD card storage info
    public final void showSdStorageInfo() {
        // rootPath must be non-null here, because new File(null) throws NullPointerException.
        // onCreate only calls this after findSdCardPath returned a path.
        File externalFilesDir = new File(rootPath);
        StatFs stat = new StatFs(externalFilesDir.getPath());

        float availableBlocks = stat.getAvailableBlocks();
        float totalBytes = stat.getTotalBytes();
        // Free space is available blocks times block size. For example, 1,000,000 blocks of 4096
        // bytes gives 4,096,000,000 bytes. The values are held as float and cast back to long for
        // formatting.
        float freeBytes = availableBlocks * stat.getBlockSize();

        String formattedTotalBytes = Formatter.formatFileSize(getApplicationContext(), (long) totalBytes);
        String formattedFreeBytes = Formatter.formatFileSize(getApplicationContext(), (long) freeBytes);
        sdStorageText.setText(" TOTAL " + formattedTotalBytes + "/ FREE "
                + formattedFreeBytes);
    }

    // Handle the back button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, since every findViewById below looks up views in activity_main.
        setContentView(R.layout.activity_main);

        IntentHelper.handleIntent(getIntent());

        preferences = PrefsHelper.getPreferences(getApplicationContext());
        if (preferences.getInt(this.getString(R.string.prefs_theme_key), 0) != 2) {
            preferences.getInt(this.getString(R.string.prefs_theme_key), 0);
        }

        toolbarImage = findViewById(R.id.img_toolbar);
        imagesLayout = findViewById(R.id.linear_images);
        audioLayout = findViewById(R.id.linear_audio);
        videoLayout = findViewById(R.id.linear_video);
        appsLayout = findViewById(R.id.linear_apps);
        documentLayout = findViewById(R.id.linear_document);
        zipLayout = findViewById(R.id.linear_zip);
        recentLayout = findViewById(R.id.linear_recent);
        phoneLayout = findViewById(R.id.linear_phone);
        sdLayout = findViewById(R.id.linear_sd);
        phoneStorageText = findViewById(R.id.txtPhone);
        sdStorageText = findViewById(R.id.txtSD);
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        homeLayout = findViewById(R.id.linear_home);
        internalLayout = findViewById(R.id.linear_internal);
        externalLayout = findViewById(R.id.linear_external);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setBackgroundColor(getResources().getColor(R.color.white));

        // Assigned before any listener that opens or closes the drawer is attached.
        drawerLayout = findViewById(R.id.drawer_layout);
        rootPath = findExternalStoragePath(getApplicationContext());

        toolbarImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                });
        showPhoneStorageInfo();
        rootPath = findExternalStoragePath(getApplicationContext());
        // rootPath ends up holding the secondary volume root, which is the value showSdStorageInfo
        // reads, so this assignment must stay ahead of that call.
        rootPath = findSdCardPath(getApplicationContext());
        // With no secondary volume the SD figures are skipped, which also keeps a null rootPath
        // away from showSdStorageInfo.
        if (findSdCardPath(getApplicationContext()) != null) {
            showSdStorageInfo();
        } else {
            sdStorageText.setText("Please Insert SD card");
        }
        setupNavigationDrawer(navigationView);
        homeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.reset();
                        // Exactly one drawer row gets main_belt and the other two get belt_color.
                        // The internal and external handlers below repeat this pattern for their
                        // own row.
                        homeLayout.setBackgroundColor(getResources().getColor(R.color.main_belt));
                        internalLayout.setBackgroundColor(getResources().getColor(R.color.belt_color));
                        externalLayout.setBackgroundColor(getResources().getColor(R.color.belt_color));
                        drawerLayout.closeDrawers();
                        // This instance finishes and a new FirstActivity is started in its place.
                        finish();
                        Intent intent = new Intent(FirstActivity.this, FirstActivity.class);
                        startActivity(intent);
                    }
                });

        internalLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeLayout.setBackgroundColor(getResources().getColor(R.color.belt_color));
                        internalLayout.setBackgroundColor(getResources().getColor(R.color.main_belt));
                        externalLayout.setBackgroundColor(getResources().getColor(R.color.belt_color));
                        drawerLayout.closeDrawers();
                        Intent intent = new Intent(FirstActivity.this, InternalActivity.class);
                        IntentHelper.launch(FirstActivity.this, intent);
                    }
                });

        externalLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeLayout.setBackgroundColor(getResources().getColor(R.color.belt_color));
                        internalLayout.setBackgroundColor(getResources().getColor(R.color.belt_color));
                        externalLayout.setBackgroundColor(getResources().getColor(R.color.main_belt));
                        drawerLayout.closeDrawers();
                        Intent intent = new Intent(FirstActivity.this, ExternalActivity.class);
                        IntentHelper.launch(FirstActivity.this, intent);
                    }
                });

        sdLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same screen as the drawer's external row, but leaves the row
                        // highlight unchanged.
                        Intent intent = new Intent(FirstActivity.this, ExternalActivity.class);
                        startActivity(intent);
                    }
                });
        phoneLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FirstActivity.this, InternalActivity.class);
                        IntentHelper.launch(FirstActivity.this, intent);
                    }
                });

        imagesLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each category tile animates the tapped view from full to 0.8 opacity,
                        // then opens DisplayActivity with an "index" extra. By attached tile the
                        // values are 0 images, 1 audio, 2 video, 3 apps, 4 zip, 5 document and 6
                        // recent.
                        v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                        Intent intent = new Intent(FirstActivity.this, DisplayActivity.class);
                        intent.putExtra("index", 0);
                        IntentHelper.launch(FirstActivity.this, intent);
                    }
                });

        audioLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                        Intent intent = new Intent(FirstActivity.this, DisplayActivity.class);
                        intent.putExtra("index", 1);
                        startActivity(intent);
                    }
                });

        videoLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                        Intent intent = new Intent(FirstActivity.this, DisplayActivity.class);
                        intent.putExtra("index", 2);
                        IntentHelper.launch(FirstActivity.this, intent);
                    }
                });

        appsLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                        Intent intent = new Intent(FirstActivity.this, DisplayActivity.class);
                        intent.putExtra("index", 3);
                        startActivity(intent);
                    }
                });

        zipLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An exception from the animation or launch is caught and its stack trace
                        // printed, so a failed launch leaves the home screen as it was.
                        try {
                            v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                            Intent intent = new Intent(FirstActivity.this, DisplayActivity.class);
                            intent.putExtra("index", 4);
                            IntentHelper.launch(FirstActivity.this, intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        documentLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here a caught exception is dropped without logging, so a failed launch
                        // shows no sign at all.
                        try {
                            v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                            Intent intent = new Intent(FirstActivity.this, DisplayActivity.class);
                            intent.putExtra("index", 5);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });

        recentLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                        Intent intent = new Intent(FirstActivity.this, DisplayActivity.class);
                        intent.putExtra("index", 6);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isFlagSet reports true, nothing is written. Otherwise the flag is stored as false on
        // every resume.
        boolean isFirstRun = FlagStore.isFlagSet(this, FlagStore.FIRST_RUN_FLAG);
        if (isFirstRun) {
            return;
        }
        FlagStore.setFlag(this, FlagStore.FIRST_RUN_FLAG, false);
    }
}
