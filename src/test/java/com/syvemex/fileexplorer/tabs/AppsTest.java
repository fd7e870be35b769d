/*
 * Installs packages through Robolectric's package manager, opens the apps tab and checks which
 * apps it lists and in what order. It also checks the package each row menu's info and uninstall
 * intents target.
 */
package com.syvemex.fileexplorer.tabs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.syvemex.fileexplorer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppBackupFragment;

public class AppsTest extends TabsTestBase {
    /** Installed non-system apps by name; the row menu opens app info or uninstall for its package. */
    @Test
    public void appsTab() {
        // Installed out of order with one system app, so the list must both sort and filter.
        install("org.beta", "Beta", 0);
        install("org.system", "Settings", ApplicationInfo.FLAG_SYSTEM);
        install("org.alpha", "Alpha", 0);
        install("org.gamma", "Gamma", 0);
        AppBackupFragment tab = openTab(R.id.linear_apps, AppBackupFragment.class);
        List<String> names = texts(tab.appGrid, R.id.list_app_name);
        // Only these four names are kept before comparing, since the tab may list other packages;
        // Settings must be gone and the rest alphabetical.
        List<String> mine = new ArrayList<>(names);
        mine.retainAll(asList("Alpha", "Beta", "Gamma", "Settings"));
        assertEquals(asList("Alpha", "Beta", "Gamma"), mine);

        // The row index comes from the shown list, since other apps may sort before Beta.
        int beta = names.indexOf("Beta");
        rowMenu(row(tab.appGrid, beta, R.id.img_more_main_apk), R.id.apk_info);
        Intent info = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // Info and uninstall both target the row's package as a package: URI.
        assertEquals("package:org.beta", info.getDataString());
        rowMenu(row(tab.appGrid, beta, R.id.img_more_main_apk), R.id.apk_unin);
        Intent uninstall = started();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:org.beta", uninstall.getDataString());
    }

    private static void install(String name, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + name + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
