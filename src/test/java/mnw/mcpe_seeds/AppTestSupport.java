package mnw.mcpe_seeds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import mnw.util.DownloadService;

import valsatro.rating.PrefsStore;

/** Launches the app the way its host does, against the stub seed server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected Context context;
    /** Drives the main screen that launchMain started, for a recreate as on rotation. */
    protected ActivityController<ActivityMain> mainController;

    /** The stub seed server starts beside the tests; wait until it answers. */
    @BeforeClass
    public static void waitForSeedServer() throws InterruptedException {
        // Up to 100 tries 100ms apart, about ten seconds; returns on the first connection.
        for (int i = 0; i < 100; i++) {
            // A successful connect is the readiness check; the socket is closed at once.
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
    }

    @Before
    public void resetPrefsStore() throws Exception {
        // PrefsStore keeps its first context for the life of the class loader, across tests.
        Field instance = PrefsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target is null; clearing it makes the next use bind a fresh
        // context.
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until done holds, while background threads work. */
    public static void waitFor(BooleanSupplier done) {
        // At most 300 rounds of 50ms, about 15 seconds, before the assertion fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Runs posted main-thread work so results from background threads are delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a condition that turned true in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the launcher activity, waits for its sync and returns the splash. */
    public ActivitySplash launchSplash() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launcher).setup().get();
        // The splash starts the main screen only after its sync, so a started activity marks the
        // end.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** Syncs through the splash, then starts the main screen that the splash asked for. */
    public ActivityMain launchMain() {
        // getNextStartedActivity consumes the intent, so later peeks see only newer starts.
        Intent main = shadowOf(launchSplash()).getNextStartedActivity();
        mainController = Robolectric.buildActivity(ActivityMain.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return mainController.get();
    }

    /**
     * Runs DownloadService's work for an intent on this thread. Robolectric's ResultReceiver
     * calls back on the sending thread instead of posting to its handler, so the service's own
     * worker thread would touch the screen's views.
     */
    public static void runDownloadService(Intent intent) {
        try {
            DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
            // onHandleIntent is protected, so it is reached by reflection.
            Method work = DownloadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            work.setAccessible(true);
            // An exception thrown by the work arrives wrapped in InvocationTargetException and is
            // rethrown as RuntimeException.
            work.invoke(service, intent);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The list shown on a page, after turning the pager to it. */
    public static ListView page(ActivityMain activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_seeds);
        pager.setCurrentItem(position);
        // Lets the pager create the page's list before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The pager also holds neighbouring pages, so the list is matched by adapter, not by child
        // index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i);
            if (list.getAdapter() == menu.adapters[position]) {
                return list;
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }

    public void goOffline() {
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both transports and the active network are cleared, so every connectivity check reports
        // offline.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setActiveNetworkInfo(null);
    }

    /** Registers an app that answers an intent such as a market link or Minecraft's launcher. */
    public void registerHandler(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Makes Minecraft installed, with a launcher activity. */
    public void installMinecraft() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.mojang.minecraftpe";
        shadowOf(context.getPackageManager()).installPackage(info);
        registerHandler(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.mojang.minecraftpe"), "com.mojang.minecraftpe");
    }
}
