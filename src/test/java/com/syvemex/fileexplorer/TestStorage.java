/*
 * Shadows ContextImpl so that getExternalFilesDirs can add a card. The static card field is the
 * switch: primary sets it to null and withCard sets it to a new external dir. While card is null,
 * the override returns Robolectric's list untouched. Tests may also assign card directly to try a
 * different card name.
 */
package com.syvemex.fileexplorer;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The host's storage, laid out like a device: primary external storage mounted at the root of the
 * app's external files dir, and a removable card named like a real one whose app dir
 * getExternalFilesDirs lists after the primary one (Robolectric lists only the primary). Tests
 * that need the card add {@code @Config(shadows = TestStorage.class)} and call {@link #withCard()}.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class TestStorage extends ShadowContextImpl {
    public static File card;

    /** Mounts primary storage and returns its root. */
    public static File primary() {
        card = null;
        Context context = RuntimeEnvironment.getApplication();
        String dir = context.getExternalFilesDir(null).getAbsolutePath();
        // Cuts the app's external files path at "/Android/data", so
        // "X/Android/data/<package>/files" gives "X".
        File root = new File(dir.substring(0, dir.indexOf("/Android/data")));
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return root;
    }

    /** Mounts primary storage and a removable card, and returns the card's root. */
    public static File withCard() {
        primary();
        card = ShadowEnvironment.addExternalDir("1A2B-3C4D");
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        return card;
    }

    @Implementation
    @Override
    protected File[] getExternalFilesDirs(String type) {
        File[] dirs = super.getExternalFilesDirs(type);
        if (card == null) return dirs;
        String app = "Android/data/" + RuntimeEnvironment.getApplication().getPackageName();
        // With a null type the card dir is card/Android/data/<package>; with "Music" it also gets
        // "/Music" appended. mkdirs makes the dir exist for the caller.
        File cardDir = new File(card, type == null ? app : app + "/" + type);
        cardDir.mkdirs();
        // As on a device, a path on the card reports the card's volume as removable or not.
        ShadowEnvironment.setExternalStorageRemovable(cardDir, Environment.isExternalStorageRemovable(card));
        // Only the primary entry is kept, followed by the card dir, so while card is set the array
        // always has two entries.
        return new File[]{dirs[0], cardDir};
    }
}
