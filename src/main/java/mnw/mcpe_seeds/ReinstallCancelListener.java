/*
 * Cancel button of the reinstall confirmation: closes the dialog and leaves the installed seed as
 * it is.
 */
package mnw.mcpe_seeds;

import android.content.DialogInterface;

class ReinstallCancelListener implements DialogInterface.OnClickListener {
    final FragmDetails details;

    ReinstallCancelListener(FragmDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
