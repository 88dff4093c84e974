package mnw.mcpe_seeds;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {

    public g_2 imageLoader = g_2.a();
    public d_2 displayOptions;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        initDisplayOptions();
    }

    public static void initImageLoader(Context context) {
        com.a.a.b.h config = new com.a.a.b.j(context)
                .b(3)
                .a(5)
                .a()
                .a(new com.a.a.a.a.b.c())
                .a(com.a.a.b.a.h.FIFO)
                .d(10 * 1024 * 1024)
                .c(20)
                .b();
        g_2.a().a(config);
        g_2.a().a(true);
    }

    private void initDisplayOptions() {
        displayOptions = new f_2()
                .a(true)
                .b(true)
                .a(new com.a.a.b.c.b(100))
                .a(Bitmap.Config.RGB_565)
                .a();
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance((Context) this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
