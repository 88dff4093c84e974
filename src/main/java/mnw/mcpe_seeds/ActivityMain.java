/*
 * Hosts the app's screens as fragments in one content frame, starting at MenuFragment with no
 * back-stack entry. Fragments opened through showFragment go on the back stack. Every back-stack
 * change re-runs updateHomeAsUp, so the action bar's up arrow shows exactly when there is an entry
 * to pop, and the home button pops one entry. The activity owns one SeedDatabase and one
 * TypefaceHelper, which fragments reach through getDatabase and fontManager.
 */
package mnw.mcpe_seeds;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;

import mnw.util.SeedDatabase;

import valsatro.ui.TypefaceHelper;
import valsatro.util.ExitHandler;

public class ActivityMain extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    public TypefaceHelper fontManager;
    private SeedDatabase database;
    /**
     * Set by the field initialiser during construction, before onCreate runs; every transaction
     * and back-stack query in this class uses this one manager.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setHomeButtonEnabled(true);
        fragmentManager.addOnBackStackChangedListener(this);

        // Called once by hand because no back-stack change event fires for the starting state.
        updateHomeAsUp();

        database = new SeedDatabase(this);
        fontManager = new TypefaceHelper(this, "Roboto-Light.ttf");

        // The root fragment is not put on the back stack, so while it shows the count is 0, the up
        // arrow is hidden and a back press reaches the exit branch in onKeyDown.
        replaceFragment(new MenuFragment(), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean res;

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // At the root the guard keeps a home tap from popping anything, yet the tap is
                // still reported as handled.
                if(fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(menuItem);
                break;
        }
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Only at the root, with 0 entries, does a back press also go to ExitHandler; the
            // default key handling runs afterwards in every case.
            if(fragmentManager.getBackStackEntryCount() == 0) {
                ExitHandler.onExit(this, tracker, true);
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onBackStackChanged() {
        updateHomeAsUp();
    }

    public void updateHomeAsUp() {
        getActionBar().setDisplayHomeAsUpEnabled(fragmentManager.getBackStackEntryCount() > 0);
    }

    public void showFragment(Fragment fragment) {
        replaceFragment(fragment, true);
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        if(addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public SeedDatabase getDatabase() {
        return database;
    }

    public void setActionBarBackground() {
        // Sets the bar fully opaque, unlike the low alpha FragmDetails gives the same drawable
        // resource while scrolling.
        Drawable backgroundDrawable = getResources().getDrawable(R.drawable.ab_background);
        backgroundDrawable.setAlpha(255);
        getActionBar().setBackgroundDrawable(backgroundDrawable);
    }
}
