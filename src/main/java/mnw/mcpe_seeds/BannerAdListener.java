/*
 * Listens to the banner ad in BaseActivity. A click that leaves the app is reported through the
 * activity's analytics tracker, and each load failure is logged to Crashlytics as a non-fatal
 * exception that carries the error code in its message.
 */
package mnw.mcpe_seeds;

import java.util.Map;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final BaseActivity activity;

    BannerAdListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication() {
        Map<String, String> event = new com.google.android.gms.analytics.l().a("AD").b("AD CLICKED").a();
        activity.tracker.send(event);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Crashlytics.logException(new Exception("onAdFailedToLoad [banner], errorCode: " + errorCode));
    }
}
