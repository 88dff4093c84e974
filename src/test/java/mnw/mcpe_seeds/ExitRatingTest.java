/*
 * Checks the rating prompt that Back on the main screen may show: it appears on the third exit
 * once a day has passed since the first launch, Remind later restarts that wait and finishes the
 * activity, and No thanks stops it.
 */
package mnw.mcpe_seeds;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ExitRatingTest extends AppTestSupport {

    private ActivityMain activity;

    @Before
    public void openMainWithAStore() {
        // Registers an app for market links before the activity starts.
        registerHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=foo")), "com.example.store");
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** Presses Back on the main screen; returns the rating prompt if that showed one. */
    private Dialog exit() {
        // Counting dialogs before the key press tells a new prompt apart from any shown earlier.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    private void dayPasses() {
        SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
        // Moves the stored first launch 86,400,000 ms, one day, earlier instead of waiting; an
        // unset value counts as 0.
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - 24 * 60 * 60 * 1000L).commit();
    }

    private Dialog promptOnThirdExit() {
        assertFalse(exit() != null);
        dayPasses();
        assertFalse("second exit", exit() != null);
        Dialog prompt = exit();
        assertNotNull("third exit a day after the first", prompt);
        return prompt;
    }

    @Test
    public void remindLaterRestartsTheWait() {
        Dialog prompt = promptOnThirdExit();
        assertNotNull(prompt.findViewById(R.id.ll_rating_stars));
        prompt.findViewById(R.id.btn_rating_remind_later).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(activity.isFinishing());

        // The wait restarts from the reminder, so without a day passing there is no prompt.
        assertFalse("less than a day", exit() != null);
        dayPasses();
        assertNotNull(exit());
    }

    @Test
    public void noThanksStopsThePrompt() {
        promptOnThirdExit().findViewById(R.id.btn_rating_no_thanks).performClick();
        dayPasses();
        assertFalse(exit() != null);
    }
}
