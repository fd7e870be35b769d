/*
 * Shows a switch that turns the app lock on or off and stores the choice as LOCK_ENABLED in
 * FlagStore. Turning it on also checks that a security answer and a PIN exist, and sends the user
 * to SecurityActivity when either is missing. onResume syncs the switch from the stored flag and
 * writes false on first run.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import com.syvemex.fileexplorer.R;

import unnamed.BaseActivity;
import unnamed.FlagStore;

public class SettingActivity extends BaseActivity {
    public ActionBar actionBar;
    public boolean lockEnabled;
    public SwitchCompat lockSwitch;

    /**
     * The flag is written before the checks, so it stays true even when the user is sent off to
     * finish setup.
     */
    public void applyLockState(boolean enabled) {
        if (enabled) {
            FlagStore.putBoolean(this, FlagStore.LOCK_ENABLED, enabled);
            // A missing answer and a missing PIN lead to the same screen, which goes on to collect
            // the answer and then the PIN.
            if (FlagStore.get(this, String.class, "securityanswer", null) == null) {
                startActivity(new Intent(getApplicationContext(), SecurityActivity.class));
                finish();
            } else if (FlagStore.get(this, String.class, "PASSWORD", null) == null) {
                startActivity(new Intent(getApplicationContext(), SecurityActivity.class));
                finish();
            }
        } else {
            FlagStore.putBoolean(this, FlagStore.LOCK_ENABLED, enabled);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
            actionBar.setTitle("Settings");
        }

        lockSwitch = (SwitchCompat) findViewById(R.id.cswitch);
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SettingActivity.this.applyLockState(isChecked);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // setChecked fires the change listener when the state changes, so restoring true here runs
        // applyLockState and can redirect if setup is incomplete.
        if (FlagStore.contains(this, FlagStore.LOCK_ENABLED)) {
            lockEnabled = FlagStore.getBoolean(this, FlagStore.LOCK_ENABLED, false);
            lockSwitch.setChecked(lockEnabled);
        } else {
            // First run: stores false without touching the switch, which keeps its layout default.
            FlagStore.putBoolean(this, FlagStore.LOCK_ENABLED, false);
        }
    }
}
