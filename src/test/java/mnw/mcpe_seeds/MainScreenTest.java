/*
 * Covers the main screen after a sync through the splash: tab titles and tab taps, seed counts per
 * page and the favourite toggle moving a seed in and out of Favorites, opening details from a row
 * and coming back with Up, and the three share buttons' intents.
 */
package mnw.mcpe_seeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MainScreenTest extends AppTestSupport {

    /**
     * The fragment now in the content frame, either the menu or the details.
     */
    private static Fragment current(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void tabsListSeedsAndFavoritesFollowTheToggle() {
        ActivityMain activity = launchMain();
        // The tab layout's only child is the tab strip, which holds one TextView per page.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.stl_tabs)).getChildAt(0);
        assertEquals("All", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("New", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("Favorites", ((TextView) strip.getChildAt(2)).getText().toString());

        // Tapping a tab turns the page and selects the tab
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_seeds)).getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());

        // The synced data gives three seeds in All and in New, and none in Favorites.
        assertEquals(3, page(activity, 0).getCount());
        assertEquals(3, page(activity, 1).getCount());
        assertEquals(0, page(activity, 2).getCount());

        ListView all = page(activity, 0);
        CheckBox favorite = (CheckBox) all.getChildAt(0).findViewById(R.id.cb_favorite);
        // The click toggles the box, and MenuFragment then requeries every list.
        favorite.performClick();
        assertEquals(1, page(activity, 2).getCount());
        // Fetched again because turning the pager can rebuild the page's list and its rows.
        all = page(activity, 0);
        assertTrue(((CheckBox) all.getChildAt(0).findViewById(R.id.cb_favorite)).isChecked());

        ((CheckBox) all.getChildAt(0).findViewById(R.id.cb_favorite)).performClick();
        assertEquals(0, page(activity, 2).getCount());
    }

    @Test
    public void rowOpensDetailsAndUpReturns() {
        ActivityMain activity = launchMain();
        ListView all = page(activity, 0);
        // The item click goes to MenuFragment.onItemClick, which opens details for the row's id.
        all.performItemClick(all.getChildAt(0), 0, all.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof FragmDetails);
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        // Details for the first row show that row's name.
        assertEquals(((TextView) all.getChildAt(0).findViewById(R.id.tv_seed_name)).getText().toString(),
                name.getText().toString());

        // Up returns to the menu, whose onResume sets the title back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof MenuFragment);
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle().toString());
    }

    @Test
    public void shareButtonsOpenTwitterWebAndSendTextWithTheLinkOnce() {
        ActivityMain activity = launchMain();
        activity.findViewById(R.id.ib_share_twitter).performClick();
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet"));

        activity.findViewById(R.id.ib_share_other).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.sharing_link_other)));

        // The Google+ share carries its link once, at the end of the text
        activity.findViewById(R.id.ib_share_gplus).performClick();
        String gplusText = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        String gplusLink = activity.getString(R.string.sharing_link_gplus);
        // indexOf finds the first match, so equality with text length minus link length means the
        // link appears once, at the end; for example, with 60 characters of text and a
        // 20-character link, indexOf must be 40.
        assertEquals(gplusText.length() - gplusLink.length(), gplusText.indexOf(gplusLink));
    }
}
