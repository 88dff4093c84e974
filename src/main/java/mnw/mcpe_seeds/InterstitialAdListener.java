/*
 * Listens to BaseActivity's interstitial ad. A click that leaves the app is reported as "INT AD
 * CLICKED" through the activity's tracker, and closing the ad requests a fresh one.
 */
package mnw.mcpe_seeds;

import java.util.Map;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final BaseActivity activity;

    InterstitialAdListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication() {
        Map<String, String> event = new com.google.android.gms.analytics.l().a("AD").b("INT AD CLICKED").a();
        activity.tracker.send(event);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // An interstitial ad object shows one loaded ad, so without this reload the next due call
        // would have nothing to show.
        activity.loadInterstitial();
    }
}
