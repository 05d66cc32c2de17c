// Stand-in for the maker's image loader (not served here): told of a loaded bitmap or a failure.
package mmc.image;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFail();
}
