package unnamed;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Starts image loads through Glide for a context; with and get are the same.
 */
public class ImageLoader {
    public final RequestManager glide;

    public ImageLoader(RequestManager glide) {
        this.glide = glide;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader get(Context context) {
        return with(context);
    }

    public ImageRequest load(File file) {
        return new ImageRequest(glide.load(file));
    }

    public ImageRequest load(Uri uri) {
        return new ImageRequest(glide.load(uri));
    }
}
