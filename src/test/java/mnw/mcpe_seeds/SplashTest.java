package mnw.mcpe_seeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestSupport {

    private int countSeeds(ActivitySplash splash) {
        Cursor seeds = splash.database.queryAll();
        int count = seeds.getCount();
        seeds.close();
        return count;
    }

    @Test
    public void onlineLaunchSyncsSeedsThenOpensMain() {
        ActivitySplash first = launchSplash();
        assertEquals(3, countSeeds(first));
        assertEquals(first.getString(R.string.launching_app), first.updateProgressView.getText().toString());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());

        // A second launch asks only for seeds newer than the stored ones.
        ActivitySplash second = launchSplash();
        assertEquals(3, countSeeds(second));
    }

    @Test
    public void offlineLaunchOpensMainWithoutSync() {
        goOffline();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertNull(splash.database);
    }
}
