// Stand-in for the Google Mobile Ads listener: empty callbacks for subclasses.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLeftApplication() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}
}
