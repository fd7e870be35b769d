/*
 * Saves to My FileManager/IMG_<millis>.jpg under primary storage, creating the folder when needed.
 * Only a file whose write finished is scanned; on failure the caller gets null and no scan starts.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture as a JPEG file into the app's folder on primary storage and makes it known to
 * the media scanner, so galleries list it.
 */
public class ImageSaver {
    public static final String FOLDER = "My FileManager";

    /** Returns the written file, or null when it could not be written. */
    public File save(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), FOLDER);
        // If the folder can't be made, the FileOutputStream below throws FileNotFoundException,
        // which is an IOException, so save returns null.
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        return file;
    }
}
