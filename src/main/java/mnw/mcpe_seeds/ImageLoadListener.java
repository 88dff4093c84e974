package mnw.mcpe_seeds;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.a.a.b.f.a_2 {
    final FragmDetails details;

    ImageLoadListener(FragmDetails details) {
        this.details = details;
    }

    @Override
    public void a(String imageUri, View view) {
        details.imageLoadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
        details.imageLoadingProgress.setVisibility(View.INVISIBLE);
        details.imageErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        details.imageLoadingProgress.setVisibility(View.INVISIBLE);
        details.imageErrorView.setVisibility(View.INVISIBLE);
    }
}
