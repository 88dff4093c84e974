/*
 * Connects four share buttons in a view to this listener and starts a share flow for the clicked
 * one. bindButtons must run first, because it stores the activity that every share method uses to
 * read strings and start activities. The Twitter path offers only installed apps whose names
 * match, and falls back to a web link when none match. The other paths send the slogan and link
 * texts either through a generic text share or through a Google+ share intent.
 */
package mnw.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import mnw.mcpe_seeds.R;

import valsatro.ui.TypefaceHelper;

@SuppressLint("DefaultLocale")
public class ShareHelper implements View.OnClickListener {

    private ImageButton facebookButton, twitterButton, gplusButton, otherButton;
    private Activity activity;

    /**
     * Keeps the activity for later clicks; calling again rebinds to a new view and activity.
     */
    public void bindButtons(Activity activity, View v) {
        this.activity = activity;

        facebookButton = (ImageButton) v.findViewById(R.id.ib_share_fb);
        twitterButton = (ImageButton) v.findViewById(R.id.ib_share_twitter);
        gplusButton = (ImageButton) v.findViewById(R.id.ib_share_gplus);
        otherButton = (ImageButton) v.findViewById(R.id.ib_share_other);

        TypefaceHelper.setOnClickListeners(this, facebookButton, twitterButton, gplusButton, otherButton);
    }

    private void shareViaTwitter() {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/*");
        // Lists every activity that accepts a plain text SEND.
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                targetedShare.setType("text/*");

                // Matching is case-insensitive on the package or activity name; each match gets
                // its own intent pinned to that package with setPackage.
                if (info.activityInfo.packageName.toLowerCase().contains("twit") ||
                        info.activityInfo.name.toLowerCase().contains("twit") ||
                        info.activityInfo.packageName.toLowerCase().contains("touiteur")) {

                    targetedShare.putExtra(Intent.EXTRA_TEXT,
                                    activity.getString(R.string.slogan) + " " +
                                    activity.getString(R.string.sharing_text_short,
                                    activity.getString(R.string.sharing_link_twitter)));
                    targetedShare.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }

            if (!targetedShareIntents.isEmpty()) {
                // The first match becomes the chooser's main target and the rest go in as extra
                // initial intents, so three matches give one base intent plus two extras.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), activity.getString(R.string.select_app_to_share));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
                activity.startActivity(chooserIntent);
            } else {
                // Both fallbacks open the web link when no installed app matched.
                openTwitterWeb();
            }
        } else {
            openTwitterWeb();
        }
    }

    private void openTwitterWeb() {
        Intent tweetLink = new Intent(Intent.ACTION_VIEW);
        // The tweet text is already encoded into the query string, so any app that handles VIEW
        // for this URL can open it.
        tweetLink.setData(Uri.parse("https://twitter.com/intent/tweet?source=webclient&text=%23MineSeeds%3A+Seeds+for+Minecraft+PE+Android!+Discover+awesome+seeds%2C+install+them+and+play+right+away!+Get+the+magic%3A+http%3A%2F%2Fgoo.gl%2FCfduWk!"));
        activity.startActivity(tweetLink);
    }

    private void shareViaGplus(){
        Intent shareIntent = new com.google.android.gms.a.b(activity)
                .a("INSTALL", Uri.parse(activity.getString(R.string.sharing_link_gplus)), "")
                .a(activity.getString(R.string.slogan) + " " +
                                activity.getString(R.string.sharing_text,
                                        activity.getString(R.string.sharing_link_gplus)))
                .a(Uri.parse(activity.getString(R.string.sharing_link_gplus)))
                .a();

        // Started for a result with request code 0, so the result is returned to the bound
        // activity.
        activity.startActivityForResult(shareIntent, 0);
    }

    private void shareViaOther() {
        // Sent without a chooser, so the system resolves which app handles the text share.
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.setType("text/*");
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        mail.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.slogan) + " " +
                        activity.getString(R.string.sharing_text,
                                activity.getString(R.string.sharing_link_other)));
        activity.startActivity(mail);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id do nothing.
        switch (v.getId()) {
            case R.id.ib_share_twitter:
                shareViaTwitter();
                break;
            case R.id.ib_share_gplus:
                shareViaGplus();
                break;
            case R.id.ib_share_other:
                shareViaOther();
                break;
        }
    }

}
