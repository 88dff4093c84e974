/*
 * Cancel button of the missing-game dialog: closes the dialog without installing, since the dialog
 * cannot be cancelled otherwise.
 */
package mnw.mcpe_seeds;

import android.content.DialogInterface;

class NotInstalledCancelListener implements DialogInterface.OnClickListener {
    final FragmDetails details;

    NotInstalledCancelListener(FragmDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
