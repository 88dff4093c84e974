/*
 * Detail screen for one seed, created by newInstance with the seed id. Once the activity exists,
 * loadSeed reads the seed's row from the activity's SeedDatabase, and then the views are filled,
 * the cover image loads through the shared ImageLoader and the action bar fades in as the page
 * scrolls. The install button checks for the game and a network, then starts DownloadService with
 * a DownloadReceiver. The receiver drives three mutually exclusive panels (install button,
 * download progress, installed) through showDownloading, showInstalled and showInstallButton.
 * Dialog button listeners and the receiver call back into install, createDialogBuilder and the
 * package-private views.
 */
package mnw.mcpe_seeds;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import mnw.util.DownloadService;
import mnw.util.SeedDatabase;

import valsatro.http.HttpUtil;
import valsatro.rating.PackageChecker;
import valsatro.rating.PrefsStore;
import valsatro.ui.ObservableScrollView;
import valsatro.ui.ScrollListener;
import valsatro.ui.TypefaceHelper;

public class FragmDetails extends Fragment implements View.OnClickListener, ScrollListener {

    /**
     * Comes from the "id" argument; it selects the database row and names the download archive.
     */
    private String seedId;
    ActivityMain activity;
    private String seed;
    private String name;
    private String description;
    private String biomes;
    private String albumId;
    private String coverId;
    private String videoId;
    /**
     * Read from column 12 of the row; it decides whether the install button or the installed panel
     * shows first.
     */
    private boolean installed;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ActionBar actionBar;
    /**
     * Kept as a field so onScrolled can change its alpha without fetching the drawable again.
     */
    private Drawable actionBarBackground;
    private View view;
    private ObservableScrollView scrollView;
    private ImageView image;
    private FrameLayout imageContainer;
    private FrameLayout installButtonContainer;
    private LinearLayout downloadProgressPanel;
    private RelativeLayout installedPanel;
    private TextView nameView;
    private TextView descriptionView;
    private TextView seedView;
    private TextView biomesView;
    /**
     * These package-private views are updated from outside this class, by DownloadReceiver and
     * ImageLoadListener.
     */
    TextView progressText;
    TextView imageErrorView;
    ProgressBar downloadProgressBar;
    ProgressBar imageLoadingProgress;
    private Button installButton;
    private ImageButton reinstallButton;
    private Button playButton;


    /**
     * The id travels in the arguments bundle so it survives fragment recreation; onCreate reads it
     * back under the same "id" key.
     */
    public static final FragmDetails newInstance(String seedId) {
        FragmDetails fragment = new FragmDetails();
        Bundle args = new Bundle();
        args.putString("id", seedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The details screen shows the banner; the call does nothing if the banner is already
        // visible.
        activity.showAdView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        activity = (ActivityMain)getActivity();
        // Each creation of a details screen advances the interstitial counter, so opening seeds
        // counts toward the next ad.
        activity.showInterstitialIfDue();

        imageLoader = ((App)activity.getApplication()).imageLoader;
        displayOptions = ((App)activity.getApplication()).displayOptions;

        seedId = getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retaining the instance keeps fields such as seedId and the loaded seed across
        // configuration changes.
        setRetainInstance(true);
        // A retained fragment skips onCreate when the activity is recreated, so take the new one.
        activity = (ActivityMain) getActivity();
        actionBar = activity.getActionBar();

        // Must run before the views are filled, because name, description, seed, biomes, coverId
        // and installed all come from it.
        loadSeed();

        activity.getActionBar().setTitle("");

        actionBarBackground = getResources().getDrawable(R.drawable.ab_background);
        // An alpha of 10 out of 255 leaves the bar almost transparent over the cover image until
        // onScrolled raises it.
        actionBarBackground.setAlpha(10);
        actionBar.setBackgroundDrawable(actionBarBackground);

        view = getView();

        scrollView = (ObservableScrollView) view.findViewById(R.id.sv_sv);
        scrollView.addScrollListener(this);

        image = (ImageView) view.findViewById(R.id.iv_image);

        imageContainer = (FrameLayout) view.findViewById(R.id.fl_image);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        descriptionView = (TextView) view.findViewById(R.id.tv_description);
        seedView = (TextView) view.findViewById(R.id.tv_seed);
        biomesView = (TextView) view.findViewById(R.id.tv_biomes);

        installedPanel = (RelativeLayout) view.findViewById(R.id.rl_installed_panel);
        installButton = (Button) view.findViewById(R.id.btn_install);
        installButtonContainer = (FrameLayout) view.findViewById(R.id.fl_btn_install);
        reinstallButton = (ImageButton) view.findViewById(R.id.btn_reinstall);
        playButton = (Button) view.findViewById(R.id.btn_play);

        downloadProgressPanel = (LinearLayout) view.findViewById(R.id.ll_downloadProgress);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        imageErrorView = (TextView) view.findViewById(R.id.tv_couldnt_load_image);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.pb_pb);
        imageLoadingProgress = (ProgressBar) view.findViewById(R.id.pb_image_loading);

        // INVISIBLE keeps the install button's space in the layout, while GONE removes the
        // installed panel from it entirely.
        installButtonContainer.setVisibility(installed ? View.INVISIBLE : View.VISIBLE);
        installedPanel.setVisibility(installed ? View.VISIBLE : View.GONE);

        // The image URL is built from coverId; ImageLoadListener switches the spinner and the
        // error text as loading proceeds.
        imageLoader.displayImage("http://i.imgur.com/" + coverId + ".png", image, displayOptions, new ImageLoadListener(this));

        nameView.setText(name);
        // Parsed as HTML, so markup in the stored description is rendered as formatting rather
        // than shown as text.
        descriptionView.setText(Html.fromHtml(description));
        seedView.setText(seed);
        biomesView.setText(biomes);

        activity.fontManager.applyFont(descriptionView);

        TypefaceHelper.setOnClickListeners(this, imageContainer, installButton, reinstallButton, playButton);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fr_details, menu);
        // TextUtils.isEmpty is true for both null and an empty videoId, and in either case the
        // video item is hidden.
        menu.findItem(R.id.action_youtube).setVisible(!TextUtils.isEmpty(videoId));
    }

    // Fades the action bar in and moves the cover image at half speed while scrolling
    @Override
    public void onScrolled(int x, int y) {
        // Uses the view's own scrollY, not the x and y arguments. For example, with a 400 px
        // image, scrollY 200 gives progress 0.5 and alpha 127 (the cast drops the .5), and the
        // image moves down 100 px; scrollY 600 is clamped to progress 1 and alpha 255.
        int scrollY = scrollView.getScrollY();

        float progress = Math.min(Math.max((float) scrollY / image.getHeight(), 0), 1);
        int alpha = (int) (255 * progress);
        actionBarBackground.setAlpha(alpha);

        image.setTranslationY(scrollY * 0.5f);

        int[] screenCoordinates = new int[2];
        nameView.getLocationOnScreen(screenCoordinates);

        // Once the top of the name is 30 px or less from the top of the screen, the action bar
        // shows the name as its title; otherwise the title is cleared.
        if(screenCoordinates[1] <= 30) {
            actionBar.setTitle(name);
        } else {
            actionBar.setTitle("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_install:
                install();
                break;

            case R.id.btn_play:
                launchGame();
                break;

            case R.id.btn_reinstall:
                PrefsStore prefs = PrefsStore.getInstance(activity);
                // The default is false, so the confirmation dialog keeps appearing until its
                // checkbox is ticked (see DontAskAgainListener).
                boolean dontAskAgain = prefs.getBoolean("dont_ask_again_reinst", false);
                if(!dontAskAgain) {
                    showReinstallDialog();
                } else {
                    install();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean res;

        switch (menuItem.getItemId()) {
            case R.id.action_youtube:
                // showFragment puts the new screen on the back stack, so up or back returns to
                // this one.
                activity.showFragment(SeedDetailFragment.newInstance(videoId, name, description, seed, biomes));
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(menuItem);
                break;
        }
        return res;
    }

    public void loadSeed() {
        SeedDatabase database = activity.getDatabase();

        Cursor cursor = database.queryById(seedId);

        // If no row matches, the fields stay null and installed stays false.
        if(cursor.moveToFirst()) {
            // Columns are read by position: 2 through 8 give seed, name, description, biomes,
            // albumId, coverId and videoId in that order, so the query's column order must match
            // this.
            int columnIndex = 2;
            seed = cursor.getString(columnIndex++);
            name = cursor.getString(columnIndex++);
            description = cursor.getString(columnIndex++);
            biomes = cursor.getString(columnIndex++);
            albumId = cursor.getString(columnIndex++);
            coverId = cursor.getString(columnIndex++);
            videoId = cursor.getString(columnIndex++);
            // Only the exact value 1 counts as installed.
            installed = (cursor.getInt(12) == 1);
        }

        // The cursor is closed on both paths, whether or not a row was found.
        cursor.close();
    }

    private void launchGame() {
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // entry; then the missing-game dialog shows instead.
        Intent launchMc = activity.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");

        if(launchMc == null) {
            showMinecraftMissingDialog();
        } else {
            startActivity(launchMc);
        }
    }

    final void install() {
        String packageName = "com.mojang.minecraftpe";

        // The checks run in order: first the game must be installed, then the device must be
        // online. Only when both pass does the download start; a failed check opens its dialog and
        // nothing else happens.
        if(!PackageChecker.isInstalled(activity, packageName)) {
            showMinecraftMissingDialog();
        } else if(!HttpUtil.isOnline(activity)) {
            showNetworkErrorDialog();
        } else {
            // The archive name is the seed id, so for example id 17 requests 17.zip.
            String url = "https://files.example/mineseeds/seeds/" + seedId + ".zip";
            Intent downloadService = new Intent(activity, DownloadService.class);
            downloadService.putExtra("url", url);
            // new Handler() binds to the calling thread, here the main thread handling a click or
            // dialog button, so DownloadReceiver's callbacks may update views.
            downloadService.putExtra("receiver", new DownloadReceiver(this, new Handler()));
            activity.startService(downloadService);
        }
    }

    private void showMinecraftMissingDialog() {
        AlertDialog.Builder builder = createDialogBuilder(R.string.installation_error, R.string.msg_minecraft_not_installed);
        builder.setNegativeButton(android.R.string.cancel, new NotInstalledCancelListener(this));
        builder.setPositiveButton(R.string.install, new InstallListener(this));
        builder.create().show();
    }

    private void showNetworkErrorDialog() {
        AlertDialog.Builder builder = createDialogBuilder(R.string.installation_error, R.string.msg_network_error);
        builder.setPositiveButton(android.R.string.ok, new NetworkErrorCancelListener(this));
        builder.create().show();
    }

    private void showReinstallDialog() {
        AlertDialog.Builder builder = createDialogBuilder(R.string.reinstallation, R.string.reinstallation_are_you_sure);
        builder.setNegativeButton(android.R.string.cancel, new ReinstallCancelListener(this));
        builder.setPositiveButton(R.string.install, new ReinstallConfirmListener(this));
        // The custom view adds the don't-ask-again checkbox to the dialog.
        View layout = View.inflate(activity, R.layout.misc_dialog_reinstall, null);
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.cb_dont_ask_reinst);
        checkBox.setOnCheckedChangeListener(new DontAskAgainListener(this));
        builder.setView(layout);
        builder.create().show();
    }

    final AlertDialog.Builder createDialogBuilder(int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // setCancelable(false) means back presses and outside taps do not dismiss these dialogs;
        // only their buttons close them.
        builder.setTitle(title)
            .setMessage(message)
            .setIcon(R.drawable.ic_warning)
            .setCancelable(false);
        return builder;
    }

    public void showDownloading() {
        // Each of the three show methods sets all three panels, so exactly one panel is visible
        // after any of them; the install container uses INVISIBLE to keep its space.
        installButtonContainer.setVisibility(View.INVISIBLE);
        downloadProgressPanel.setVisibility(View.VISIBLE);
        installedPanel.setVisibility(View.GONE);
    }

    public void showInstalled() {
        installButtonContainer.setVisibility(View.INVISIBLE);
        downloadProgressPanel.setVisibility(View.GONE);
        installedPanel.setVisibility(View.VISIBLE);
        // Persists the download through markDownloaded, and reaching the installed state also
        // counts toward the next interstitial.
        activity.getDatabase().markDownloaded(seedId);
        activity.showInterstitialIfDue();
    }

    public void showInstallButton() {
        installButtonContainer.setVisibility(View.VISIBLE);
        downloadProgressPanel.setVisibility(View.GONE);
        installedPanel.setVisibility(View.GONE);
    }
}
