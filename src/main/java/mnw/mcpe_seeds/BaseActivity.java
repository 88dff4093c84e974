/*
 * Common base for the app's fragment activities. It inflates layout_base, loads a banner ad into
 * adView and prepares an interstitial, and passes the banner through the pause, resume and destroy
 * steps of the activity lifecycle. The shared Tracker from App is fetched in onStart, and this
 * package's ad listeners read it from there. showInterstitialIfDue rations interstitials with a
 * persisted counter, and hideAdView and showAdView let fragments toggle the banner.
 */
package mnw.mcpe_seeds;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

import valsatro.rating.PrefsStore;

public class BaseActivity extends FragmentActivity {

    protected Tracker tracker;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private PrefsStore prefs;

    @Override
    public void onStart() {
        super.onStart();
        // Fetched again on every start; App.getTracker returns the same instance each time.
        tracker = ((App) getApplication()).getTracker();

        Uri data = null;
        // If the launching intent has no data URI, data.toString() throws and the catch returns,
        // so only intents that carry a URI pass its string to the tracker.
        try {
            data = getIntent().getData();
            tracker.send(new com.google.android.gms.analytics.o().c(data.toString()).a());
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses get layout_base as their content view, so views such as R.id.adView must be
        // in that layout before findViewById runs.
        setContentView(R.layout.layout_base);

        prefs = PrefsStore.getInstance(this);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = createAdRequest();
        adView.loadAd(adRequest);
        adView.setAdListener(new BannerAdListener(this));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_unit_id));
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        // Loaded ahead of time so an ad can be ready when showInterstitialIfDue next runs;
        // InterstitialAdListener reloads one after each close.
        loadInterstitial();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.a();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        destroyAdView();
        super.onDestroy();
    }

    public AdRequest createAdRequest() {
        return new AdRequest.Builder().a();
    }

    void loadInterstitial() {
        AdRequest interstitialRequest = new AdRequest.Builder().a();
        interstitialAd.loadAd(interstitialRequest);
    }

    public void showInterstitialIfDue() {
        // Fetched on demand so the method still works if prefs has not been set yet.
        if(prefs == null) {
            prefs = PrefsStore.getInstance(this);
        }
        int count = prefs.incrementCounter("int_ad_call_count", 0);
        // The persisted counter advances on every call, so only a call whose returned count is a
        // multiple of 6, such as 6 or 12, can show an ad; other calls just move the count on.
        if (count % 6 == 0) {
            if(interstitialAd != null && interstitialAd.a()) {
                interstitialAd.b();
            }
        }
    }

    public void hideAdView() {
        // The visibility checks make hideAdView and showAdView repeatable: a second call does
        // nothing until the state flips.
        if (adView != null && adView.getVisibility() == View.VISIBLE) {
            adView.b();
            adView.setVisibility(View.GONE);
        }
    }

    public void showAdView() {
        if (adView != null && adView.getVisibility() == View.GONE) {
            adView.a();
            adView.setVisibility(View.VISIBLE);
        }
    }

    private void destroyAdView() {
        if (adView != null) {
            adView.removeAllViews();
            adView.c();
        }
    }
}
