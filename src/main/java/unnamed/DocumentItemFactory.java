/*
 * Lists folders as FileItem rows sorted by the stored order, and wraps recursive copy, delete,
 * size and media-scan work for the file screens. create and fromFile fill the same FileItem
 * constructor slots differently, so code reading a row must know which one built it. Copying goes
 * through FileAccess so SD card targets work. Deletion here uses plain File calls only.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Builds the FileItem rows of the file screens and does their plain file work. A browser row
 * holds the file name in path and name, the absolute path in title, "is a file" in selected,
 * "readable" in playable and the selection mark in hidden.
 */
public class DocumentItemFactory {

    /** Root of the primary shared storage, without a trailing slash. */
    public static String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String SECRET_FOLDER = ROOT_PATH + File.separator + "MySecret007";

    /**
     * The entries of the folder in the order stored by SortPreferences; empty when the folder
     * can't be listed.
     */
    public List<FileItem> listFiles(String path, Context context) {
        List<FileItem> items = new ArrayList<>();
        // listFiles returns null for a missing, unreadable or non-folder path, which leaves the
        // list empty.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                items.add(create(file));
            }
        }
        Collections.sort(items, SortPreferences.getInstance(context).getSortOrder(context).comparator());
        return items;
    }

    /** A browser row for the file; a folder's size counts as 0, so size sorts put them last. */
    public static FileItem create(File file) {
        return new FileItem(file.getName(), file.getAbsolutePath(), file.getName(), file.isFile(),
                file.canRead(), false, file.isFile() ? file.length() : 0, new Date(file.lastModified()), false);
    }

    /** A downloads row: the absolute path in path, the row mark in selected. */
    public static FileItem fromFile(File file) {
        return new FileItem(file.getAbsolutePath(), file.getAbsolutePath(), file.getName(), false,
                file.canRead(), false, file.length(), new Date(file.lastModified()), false);
    }

    /** Copies the file or folder at srcPath into the folder destDir; false when nothing was copied. */
    public boolean copy(Context context, String srcPath, String destDir) {
        File src = new File(srcPath);
        try {
            // Folders copy recursively and report failure by exception, which becomes false. Files
            // use copyFile's own boolean result.
            if (src.isDirectory()) {
                FileAccess.copyDirectory(context, src, new File(destDir));
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return FileAccess.copyFile(context, src, new File(destDir));
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A plain file lists as null, which ends the recursion. Failures among the children are
        // ignored, and only the final delete decides the result, which is false if anything
        // remained inside.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        return file.delete();
    }

    /** Deletes the file or folder and has the media scanner drop it from the index. */
    public static boolean delete(Context context, File file) {
        boolean deleted = deleteFile(file.getAbsolutePath());
        // The scan runs whether or not the delete succeeded, so the index is refreshed either way.
        prepareForOpen(file, context);
        return deleted;
    }

    /** Has the media scanner index the file as it is now, so other apps find it. */
    public static void prepareForOpen(File file, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Bytes in the file, or in all files under the folder. */
    public static long sizeOf(File file) {
        File[] children = file.listFiles();
        // A null listing means the path isn't a listable folder, so its own length is used.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            // For example, a folder holding files of 100 and 250 bytes plus a subfolder holding 50
            // bytes totals 400.
            size += sizeOf(child);
        }
        return size;
    }
}
