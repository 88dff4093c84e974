/*
 * Drives the seed details screen end to end after a sync through the splash: install downloads and
 * unzips a world and marks it downloaded, failures and a missing Minecraft or network each show
 * their dialog, reinstall honours the don't-ask box, and the video action opens the player.
 * DownloadService is started by the screen but run by hand on the test thread, so each test pops
 * the started intent and chooses when the download happens.
 */
package mnw.mcpe_seeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;

import com.google.android.youtube.player.StandInPlayer;

import mnw.util.DownloadService;

import valsatro.ui.FragmYTVideo;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class DetailsTest extends AppTestSupport {

    private ActivityMain activity;

    /**
     * Launching through the splash fills the database before the details screen opens.
     */
    private FragmDetails openDetails(String id) {
        activity = launchMain();
        return showDetails(id);
    }

    private FragmDetails showDetails(String id) {
        activity.showFragment(FragmDetails.newInstance(id));
        // Idling commits the fragment transaction, so the lookup below finds the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (FragmDetails) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs any work the click posted to the main looper before the test checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs the service on the intent that the screen started. */
    private void runStartedService() {
        // getNextStartedService takes the intent off the queue, so a later call sees only services
        // started after this one.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").startsWith("https://files.example/"));
        // Runs the download and unzip to the end before returning.
        runDownloadService(started);
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void installUnzipsTheWorldThenPlayStartsMinecraft() {
        // Done before opening so the install check finds the package.
        installMinecraft();
        openDetails("1");
        assertEquals("Village Valley", text(R.id.tv_name));
        assertEquals("1234567", text(R.id.tv_seed));
        assertEquals("Plains, Forest", text(R.id.tv_biomes));
        // The description's HTML is rendered, so no raw tag reaches the text.
        assertFalse(text(R.id.tv_description).contains("<b>"));
        // The cover comes from the image host
        waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_image)).getDrawable() != null);
        assertFalse(shown(R.id.tv_couldnt_load_image));
        // Scrolling moves the cover at half speed
        View scroll = activity.findViewById(R.id.sv_sv);
        // The expected translation uses the actual scrollY, which the layout may clamp below 40;
        // at 40 the cover would move 20.
        scroll.scrollTo(0, 40);
        assertTrue(scroll.getScrollY() > 0);
        assertEquals(scroll.getScrollY() * 0.5f, activity.findViewById(R.id.iv_image).getTranslationY(), 0.01f);

        click(R.id.btn_install);
        runStartedService();
        assertTrue(shown(R.id.rl_installed_panel));
        File worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
        assertTrue(new File(worlds, "VillageValley/levelname.txt").isFile());
        // The downloaded archive is removed once unpacked.
        assertFalse(new File(worlds, "tmp.zip").exists());
        assertFalse(shown(R.id.fl_btn_install));
        Cursor seed = activity.getDatabase().queryById("1");
        seed.moveToFirst();
        // Installing sets the seed's downloaded flag to 1 in the database.
        assertEquals(1, seed.getInt(seed.getColumnIndex("downloaded")));
        seed.close();

        click(R.id.btn_play);
        // Play starts an intent aimed at Minecraft's package.
        assertEquals("com.mojang.minecraftpe", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void failedDownloadShowsTheErrorAndTheInstallButtonAgain() {
        installMinecraft();
        openDetails("1");
        click(R.id.btn_install);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // Swaps in a url whose download fails, which the error dialog below confirms.
        runDownloadService(started.putExtra("url", "http://files.example/mineseeds/seeds/999.zip"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.installation_error), shadowOf(dialog).getMessage().toString());
        assertTrue(shown(R.id.fl_btn_install));
        assertFalse(shown(R.id.rl_installed_panel));
        // The negative button closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadErrorAfterRotationShowsOnTheNewScreen() {
        installMinecraft();
        openDetails("1");
        click(R.id.btn_install);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // Recreating between starting the service and its result checks that the error reaches the
        // new activity, not the destroyed one.
        mainController.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        runDownloadService(started.putExtra("url", "https://files.example/mineseeds/seeds/999.zip"));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's context wraps the activity, so its base is compared with the recreated
        // instance.
        assertEquals(mainController.get(), ((ContextWrapper) latestDialog().getContext()).getBaseContext());
    }

    @Test
    public void installWithoutMinecraftOffersTheStorePage() {
        openDetails("1");
        click(R.id.btn_install);
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.msg_minecraft_not_installed), shadowOf(dialog).getMessage().toString());
        // The positive button must open Minecraft's store listing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.mojang.minecraftpe",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Without Minecraft no download is started.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void installOfflineShowsTheNetworkDialog() {
        installMinecraft();
        openDetails("1");
        goOffline();
        click(R.id.btn_install);
        assertEquals(activity.getString(R.string.msg_network_error), shadowOf(latestDialog()).getMessage().toString());
        // Offline, the network dialog shows and no download starts.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void reinstallAsksUntilToldNotTo() {
        installMinecraft();
        activity = launchMain();
        // Marked before the screen opens so it starts with the installed panel.
        activity.getDatabase().markDownloaded("2");
        showDetails("2");
        assertTrue(shown(R.id.rl_installed_panel));

        click(R.id.btn_reinstall);
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.reinstallation_are_you_sure), shadowOf(dialog).getMessage().toString());
        ((CheckBox) dialog.findViewById(R.id.cb_dont_ask_reinst)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity.getApplication()).getNextStartedService());

        click(R.id.btn_reinstall);
        // No new dialog appears: the latest is still the first one, yet a download starts.
        assertEquals(dialog, latestDialog());
        assertNotNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void videoActionOpensThePlayerAndHidesTheBanner() throws Exception {
        openDetails("2");
        // The menu action replaces the details with SeedDetailFragment for the same seed.
        shadowOf(activity).clickMenuItem(R.id.action_youtube);
        shadowOf(Looper.getMainLooper()).idle();
        SeedDetailFragment video = (SeedDetailFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("Mesa Canyon", text(R.id.tv_video_name));
        assertEquals("-987654", text(R.id.tv_video_seed));
        assertEquals("Mesa, Desert", text(R.id.tv_video_biomes));
        assertEquals("Red mesa cliffs with an open mineshaft.", text(R.id.tv_video_description));
        // player is private to FragmYTVideo, so reflection is used to read the video it cued.
        Field player = FragmYTVideo.class.getDeclaredField("player");
        player.setAccessible(true);
        assertEquals("vidMesaCan2", ((StandInPlayer) player.get(video)).getCuedVideoId());
        // SeedDetailFragment.onResume hides the banner.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        FragmDetails noVideo = showDetails("3");
        RoboMenu menu = new RoboMenu(activity);
        // Seed 3 has no video, so building its menu leaves the video action hidden.
        noVideo.onCreateOptionsMenu(menu, activity.getMenuInflater());
        assertFalse(menu.findItem(R.id.action_youtube).isVisible());
    }
}
