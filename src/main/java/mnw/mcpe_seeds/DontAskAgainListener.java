/*
 * Persists the state of the reinstall dialog's don't-ask-again checkbox under
 * dont_ask_again_reinst. FragmDetails.onClick reads that key, and when it is true it skips the
 * dialog and installs straight away.
 */
package mnw.mcpe_seeds;

import android.widget.CompoundButton;

import valsatro.rating.PrefsStore;

class DontAskAgainListener implements CompoundButton.OnCheckedChangeListener {
    final FragmDetails details;

    DontAskAgainListener(FragmDetails details) {
        this.details = details;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsStore prefs = PrefsStore.getInstance(details.activity);
        prefs.setBoolean("dont_ask_again_reinst", isChecked);
    }
}
