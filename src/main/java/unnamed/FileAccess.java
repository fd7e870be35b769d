/*
 * Copies, moves, renames, deletes and creates files on paths that may lie on an SD card. Each
 * operation first tries the plain File call. When that fails, or the folder isn't writable, it
 * falls back to DocumentsContract on the persisted tree grant found by getTreeUri, and
 * getDocumentUri maps each path to its document. Copy and move are built from copyFile,
 * copyDirectory and delete, and openOutput chooses between a FileOutputStream and a content
 * stream. The fallbacks only reach the card once a tree has been picked and persisted with
 * grantTreeAccess.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ExternalActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File work that also reaches the SD card. Where a folder can be written as a plain File it is;
 * otherwise the call goes through the card's document tree that the user granted, where a file is
 * the document "<volume id>:<path under the card root>".
 */
public class FileAccess {

    /** The primary shared storage root. */
    public static String getDefaultStorage(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * True once the card's root tree is granted; until then opens the tree picker (answered in
     * ExternalActivity.onActivityResult) and returns false.
     */
    public static boolean requestStorageAccess(Activity activity) {
        if (getTreeUri(activity) != null) {
            return true;
        }
        ExternalActivity.openDocumentTree(activity);
        return false;
    }

    /** Keeps the read and write grant on the picked tree across restarts. */
    public static void grantTreeAccess(Context context, Uri treeUri) {
        // Without the persistable grant the permission ends with the process. getTreeUri reads
        // only persisted grants, so it would not find it.
        context.getContentResolver().takePersistableUriPermission(treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /** The granted card root tree, or null. */
    public static Uri getTreeUri(Context context) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            // Only grants with write access that ExternalActivity.isSdCardRoot accepts count, and
            // the first match is returned.
            if (permission.isWritePermission() && ExternalActivity.isSdCardRoot(permission.getUri())) {
                return permission.getUri();
            }
        }
        return null;
    }

    /** The document of the file in the granted card tree, or null when none covers it. */
    public static Uri getDocumentUri(Context context, File file) {
        Uri tree = getTreeUri(context);
        String root = ExternalActivity.getSdCardPath(context);
        String path = file.getAbsolutePath();
        // Appending a slash on both sides stops a sibling folder that shares the prefix from
        // matching. With root /storage/ABCD, /storage/ABCD2/x fails, while /storage/ABCD and
        // /storage/ABCD/x pass.
        if (tree == null || root == null || !(path + "/").startsWith(root + "/")) {
            return null;
        }
        // Appends the path under the card root, without its leading slash, to the tree's document
        // id. For example, root tree id "<volume id>:" and path root/DCIM/a.jpg give "<volume
        // id>:DCIM/a.jpg". The root itself maps to the tree's own document.
        String id = DocumentsContract.getTreeDocumentId(tree) + path.substring(root.length()).replaceFirst("^/", "");
        return DocumentsContract.buildDocumentUriUsingTree(tree, id);
    }

    /** A content Uri other apps can open: the card document, else the app's FileProvider. */
    public static Uri getUri(Context context, String path) {
        Uri uri = getDocumentUri(context, new File(path));
        if (uri != null) {
            return uri;
        }
        // The authority must match a FileProvider declared for the app. getUriForFile throws when
        // the path lies outside that provider's configured roots.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    /** True when the file's folder is writable as a File or through the granted tree. */
    public static boolean canAccess(Context context, File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        // A writable parent is enough for plain File work; failing that, a document in the granted
        // tree is enough.
        return (parent != null && parent.canWrite()) || getDocumentUri(context, file) != null;
    }

    public static boolean createFolder(Context context, File folder) {
        // mkdirs also creates missing parents, but the document fallback creates only the named
        // folder inside its parent's document.
        if (folder.mkdirs()) {
            return true;
        }
        return createDocument(context, folder, DocumentsContract.Document.MIME_TYPE_DIR) != null;
    }

    /** Renames the file or folder in place to newName. */
    public static boolean rename(Context context, File file, String newName) {
        if (file.renameTo(new File(file.getParentFile(), newName))) {
            return true;
        }
        Uri uri = getDocumentUri(context, file);
        try {
            return uri != null && DocumentsContract.renameDocument(context.getContentResolver(), uri, newName) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the file's copy in the folder destDir would be the file itself. */
    public static boolean isOwnTarget(File src, File destDir) {
        // Compares absolute paths, so copying a/b.txt into folder a counts as copying it onto
        // itself. Only absolute paths are compared, not canonical ones.
        return new File(destDir, src.getName()).getAbsoluteFile().equals(src.getAbsoluteFile());
    }

    /** Copies the file into the folder destDir under its own name; false, leaving it, onto itself. */
    public static boolean copyFile(Context context, File src, File destDir) {
        if (isOwnTarget(src, destDir)) {
            return false;
        }
        // An existing file at dest is written over rather than kept beside the copy.
        File dest = new File(destDir, src.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = openOutput(context, dest);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Copies the folder and everything in it into the folder destDir. */
    public static void copyDirectory(Context context, File src, File destDir) throws IOException {
        if (isOwnTarget(src, destDir)) {
            throw new IOException(src + " is already in " + destDir);
        }
        // The children are listed before the copy exists, so copying a folder into itself ends.
        File[] children = src.listFiles();
        File dest = new File(destDir, src.getName());
        // An existing folder at dest is merged into, and files with the same names in it are
        // written over.
        if (!dest.isDirectory() && !createFolder(context, dest)) {
            throw new IOException("Can't create " + dest);
        }
        if (children == null) {
            return;
        }
        // Subfolders recurse and throw on their own failures. The first file that fails stops the
        // rest, leaving a partial copy in place.
        for (File child : children) {
            if (child.isDirectory()) {
                copyDirectory(context, child, dest);
            } else if (!copyFile(context, child, dest)) {
                throw new IOException("Can't copy " + child);
            }
        }
    }

    /** Moves the file into the folder destDir; false, leaving it, when it is already there. */
    public static boolean moveFile(Context context, File src, File destDir) {
        if (isOwnTarget(src, destDir)) {
            return false;
        }
        // Renaming works within one volume. When it fails, the file is copied and then deleted,
        // and the delete runs only after a successful copy.
        if (src.renameTo(new File(destDir, src.getName()))) {
            return true;
        }
        return copyFile(context, src, destDir) && delete(context, src);
    }

    /** Moves the folder and everything in it into the folder destDir. */
    public static void moveDirectory(Context context, File src, File destDir) throws IOException {
        // Folders follow the same order: rename, else copy then delete. A failed copy throws
        // before delete runs, so the source survives.
        if (!src.renameTo(new File(destDir, src.getName()))) {
            copyDirectory(context, src, destDir);
            delete(context, src);
        }
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(Context context, File file) {
        // A path that no longer exists counts as deleted, even when deleteFile reported false.
        if (DocumentItemFactory.deleteFile(file.getAbsolutePath()) || !file.exists()) {
            return true;
        }
        Uri uri = getDocumentUri(context, file);
        try {
            return uri != null && DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean delete(Context context, String path) {
        return delete(context, new File(path));
    }

    /** A stream writing the file, through the card tree when its folder is not writable. */
    public static OutputStream openOutput(Context context, File file) throws IOException {
        // Writes go straight to the file when its folder is writable. Otherwise they go to a
        // document; for a new file, that document is first created with a type guessed from the
        // extension.
        if (file.getParentFile().canWrite()) {
            return new FileOutputStream(file);
        }
        Uri uri = file.exists() ? getDocumentUri(context, file) : createDocument(context, file, mimeType(file));
        if (uri == null) {
            throw new IOException("No access to " + file);
        }
        return context.getContentResolver().openOutputStream(uri);
    }

    /** Creates the file or folder as a document in its parent's document; null when that fails. */
    public static Uri createDocument(Context context, File file, String mimeType) {
        // The parent must itself map to a document in the granted tree. Any provider error while
        // creating becomes null.
        Uri parent = getDocumentUri(context, file.getParentFile());
        try {
            ContentResolver resolver = context.getContentResolver();
            return parent == null ? null : DocumentsContract.createDocument(resolver, parent, mimeType, file.getName());
        } catch (Exception e) {
            return null;
        }
    }

    public static String mimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An unknown or missing extension falls back to the generic binary type.
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * Closes quietly and accepts null, so finally blocks can close streams that were never opened.
     */
    public static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
