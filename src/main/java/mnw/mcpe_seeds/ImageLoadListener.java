/*
 * Mirrors the cover image load in FragmDetails. The spinner shows while the image loads and hides
 * when loading ends, and the error text shows only if loading failed. Cancellation changes neither
 * view.
 */
package mnw.mcpe_seeds;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
    final FragmDetails details;

    ImageLoadListener(FragmDetails details) {
        this.details = details;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        details.imageLoadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        details.imageLoadingProgress.setVisibility(View.INVISIBLE);
        details.imageErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        details.imageLoadingProgress.setVisibility(View.INVISIBLE);
        // The error text is cleared on success too, in case an earlier failed load left it
        // visible.
        details.imageErrorView.setVisibility(View.INVISIBLE);
    }
}
