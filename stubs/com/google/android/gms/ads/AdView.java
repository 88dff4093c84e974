// Stand-in for the Google Mobile Ads banner view: an empty box that serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {}

    public void setAdListener(AdListener listener) {}

    public void a() {}

    public void b() {}

    public void c() {}
}
