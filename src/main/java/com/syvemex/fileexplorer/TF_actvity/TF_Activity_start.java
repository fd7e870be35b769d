/*
 * Runs the start screen. onCreate lays out the view, hands the launching intent and the ad slots
 * to IntentHelper, wires the start button, asks for storage access on Android 6.0 and later, and
 * attaches a popup menu for sharing, rating and a store link. The start button chooses between the
 * PIN lock screen and FirstActivity from two stored flags. Pressing back shows an interstitial ad
 * and then a bottom exit dialog; its Yes button sends the user to the home screen and closes this
 * activity.
 */
package com.syvemex.fileexplorer.TF_actvity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity.LockScreenActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;

import unnamed.BaseActivity;
import unnamed.FlagStore;
import unnamed.IntentHelper;

public class TF_Activity_start extends BaseActivity {
    public LinearLayout startButton;
    public ImageView moreButton;
    public Dialog dialog;

    public void requestStoragePermissions() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is zero only when both
        // permissions are granted. One denial gives -1 and two denials give -2.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The explanation dialog appears only after an earlier refusal. Its OK button issues the
        // same request, while Cancel leaves the permissions ungranted without asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage("Write External Storage permissions are required to do the task.");
            dialogBuilder.setTitle("Please grant those permissions");
            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(TF_Activity_start.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
            });
            dialogBuilder.setNegativeButton("Cancel", null);
            dialogBuilder.create().show();
        } else {
            // Both branches pass request code 123, so any result for either request arrives under
            // the same code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        }
    }

    public void setupStartButton() {
        startButton = findViewById(R.id.start_btn);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock screen opens only when LOCK_ENABLED is true and a PASSWORD entry
                // exists. If the flag is on but no password was saved, the user goes straight to
                // FirstActivity.
                Intent intent = new Intent(TF_Activity_start.this.getApplicationContext(), FlagStore.getBoolean(TF_Activity_start.this, FlagStore.LOCK_ENABLED, false) && FlagStore.contains(TF_Activity_start.this, "PASSWORD") ? LockScreenActivity.class : FirstActivity.class);
                IntentHelper.startWithIntent(TF_Activity_start.this, intent);
            }
        });
    }

    public final void showExitDialog() {

        // A new Dialog is created and stored in the field on every back press, so the click
        // listeners below always close the latest one.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.back_dailog);
        dialog.setCancelable(true);

        // The window settings make the dialog full width, anchored to the bottom, with a
        // transparent background, so only the layout's own shapes show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The dialog is passed in along with the container id; the activity layout uses the same
        // id at onCreate.
        IntentHelper.loadNativeAdInto(this, dialog, R.id.native_ad_container);


        TextView TF_tvYes = dialog.findViewById(R.id.tvYes);
        TF_tvYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();

                // Launching the home intent with NEW_TASK moves the app to the background, and
                // finish then removes this activity from the stack.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        });

        TextView TF_tvNo = dialog.findViewById(R.id.tvNo);
        TF_tvNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The No button opens a store developer page and then closes the dialog, leaving
                // this activity open.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(it);

                dialog.dismiss();
                dialog.cancel();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this screen directly. Leaving
        // goes through the dialog's Yes button.
        IntentHelper.showInterstitialAd();
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        IntentHelper.handleIntent(getIntent());

        IntentHelper.loadNativeAd(this, R.id.native_ad_container);
        IntentHelper.loadBannerAd(this, R.id.fbbanner);

        setupStartButton();

        // Runtime permission requests exist only from API 23. Earlier versions grant storage
        // access at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestStoragePermissions();

        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh PopupMenu anchored to the more button is built on every tap.
                PopupMenu popup = new PopupMenu(TF_Activity_start.this, moreButton);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_main, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share:
                                Intent TF_Main_Intent = new Intent(Intent.ACTION_SEND);
                                TF_Main_Intent.setType("text/plain");
                                TF_Main_Intent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
                                // The shared text carries a store listing link built from this
                                // app's package name.
                                TF_Main_Intent.putExtra(Intent.EXTRA_TEXT, " Create By : https://play.google.com/store/apps/details?id=" + TF_Activity_start.this.getPackageName());
                                TF_Activity_start.this.startActivity(Intent.createChooser(TF_Main_Intent, "Choose sharing method"));

                                break;
                            case R.id.rate:
                                Intent TF_Main_Intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + TF_Activity_start.this.getApplication().getPackageName()));
                                TF_Activity_start.this.startActivity(TF_Main_Intent1);
                                break;
                            case R.id.more:
                                Intent TF_Main_Intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                                TF_Activity_start.this.startActivity(TF_Main_Intent2);

                                break;
                            default:
                                break;
                        }
                        // Returning true for every item, including ids that match no case, marks
                        // the click as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

}
