/*
 * Checks that showInterstitialIfDue reaches the ad only on every sixth call, by swapping a
 * counting InterstitialAd into BaseActivity's private field.
 */
package mnw.mcpe_seeds;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InterstitialTest extends AppTestSupport {

    @Test
    public void interstitialShowsOnEverySixthCount() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        int[] shows = {0};
        // Counts each call to b, then passes it on.
        InterstitialAd counting = new InterstitialAd(activity) {
            @Override
            public void b() {
                shows[0]++;
                super.b();
            }
        };
        counting.setAdListener(new InterstitialAdListener(activity));
        Field field = BaseActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        field.set(activity, counting);
        activity.loadInterstitial();

        // Twelve calls with a show on every sixth call, at calls 6 and 12, give 2.
        for (int i = 0; i < 12; i++) {
            activity.showInterstitialIfDue();
        }
        assertEquals(2, shows[0]);
    }
}
