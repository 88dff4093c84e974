/*
 * Start-up screen. When the device is offline it opens the main activity at once. When online it
 * shows the splash layout and runs SeedsSyncTask, which pulls new seeds into SeedDatabase, reports
 * progress in updateProgressView and then calls openMain.
 */
package mnw.mcpe_seeds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import mnw.util.SeedDatabase;

import valsatro.http.HttpUtil;
import valsatro.ui.TypefaceHelper;

public class ActivitySplash extends Activity {

    SeedDatabase database;
    public TypefaceHelper fontManager;
    private TextView appNameView;
    TextView updateProgressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crashlytics is set up first because the sync task logs its exceptions through it.
        Fabric.with(this, new Crashlytics());

        if(!HttpUtil.isOnline(this)) {
            openMain();
        } else {
            // The database and fonts must exist before bindViews and before the task starts, since
            // the task reads database and updateProgressView from this activity.
            database = new SeedDatabase(this);
            fontManager = new TypefaceHelper(this, "Roboto-Light.ttf");

            setContentView(R.layout.act_splash);

            bindViews();

            new SeedsSyncTask(this).execute();
        }
    }

    private void bindViews() {
        appNameView = (TextView) findViewById(R.id.tv_app_name);
        updateProgressView = (TextView) findViewById(R.id.tv_update_progress);

        fontManager.applyFont("Minecrafter.ttf", appNameView);
    }

    public void openMain() {
        startActivity(new Intent(this, ActivityMain.class));
    }
}
