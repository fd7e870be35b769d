/*
 * Holds one installed app's label, icon, size, package info, selection flag and path as public
 * mutable fields. List code can flip selected in place. Getters exist only for name, icon and
 * package info.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

/**
 * One installed app of the apps tab: label, icon, size and path of its package file.
 */
public class AppItem {
    public String name;
    public Drawable icon;
    public long size;
    public PackageInfo packageInfo;
    public boolean selected;
    public String path;

    public AppItem(String name, Drawable icon, long size, PackageInfo packageInfo, boolean selected, String path) {
        this.name = name;
        this.icon = icon;
        this.size = size;
        this.packageInfo = packageInfo;
        this.selected = selected;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
