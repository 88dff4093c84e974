/*
 * Sets up application-wide state. When the process starts it configures the shared ImageLoader
 * singleton and builds one DisplayImageOptions set, and screens read both from the public fields.
 * It also creates a single analytics Tracker on first demand, which every BaseActivity obtains
 * through getTracker.
 */
package mnw.mcpe_seeds;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {

    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        initDisplayOptions();
    }

    public static void initImageLoader(Context context) {
        // Three loader threads take requests in FIFO order. The disk cache holds at most 10 * 1024
        // * 1024 = 10,485,760 bytes and 20 files, each named by an MD5 hash, and the memory cache
        // keeps only one size of each image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCacheSize(10 * 1024 * 1024)
                .diskCacheFileCount(20)
                .build();
        ImageLoader.getInstance().init(config);
        ImageLoader.getInstance().handleSlowNetwork(true);
    }

    private void initDisplayOptions() {
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap memory
        // but drops alpha; images fade in over 100 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Synchronized so that two first calls at once cannot create two trackers; every later call
     * returns the same instance.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
