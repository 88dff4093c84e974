/*
 * Confirm button of the reinstall dialog: runs FragmDetails.install again, with its game and
 * network checks, to download the seed once more.
 */
package mnw.mcpe_seeds;

import android.content.DialogInterface;

class ReinstallConfirmListener implements DialogInterface.OnClickListener {
    final FragmDetails details;

    ReinstallConfirmListener(FragmDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        details.install();
    }
}
