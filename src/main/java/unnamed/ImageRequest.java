package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/**
 * One Glide load being set up: placeholder and error images, then the view it goes into.
 */
public class ImageRequest {
    public RequestBuilder<Drawable> request;

    public ImageRequest(RequestBuilder<Drawable> request) {
        this.request = request;
    }

    public ImageRequest placeholder(int resId) {
        request = request.placeholder(resId);
        return this;
    }

    public ImageRequest error(int resId) {
        request = request.error(resId);
        return this;
    }

    /** Nothing left to set up; returns the request as it is. */
    public ImageRequest build() {
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
