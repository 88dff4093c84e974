package mnw.mcpe_seeds;

import android.widget.CompoundButton;

import valsatro.util.PreferenceHelper;

class DontAskAgainListener implements CompoundButton.OnCheckedChangeListener {
    final FragmDetails details;

    DontAskAgainListener(FragmDetails details) {
        this.details = details;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(details.activity);
        prefs.putBoolean("dont_ask_again_reinst", isChecked);
    }
}
