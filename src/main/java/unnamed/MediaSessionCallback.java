package unnamed;

import android.os.IInterface;

/**
 * Callback of a media session client; IMediaSession hands it over as its binder.
 */
public interface MediaSessionCallback extends IInterface {
}
