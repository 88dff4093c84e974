/*
 * Button handler for the network-error dialog in FragmDetails; it cancels the dialog, which cannot
 * be dismissed any other way.
 */
package mnw.mcpe_seeds;

import android.content.DialogInterface;

class NetworkErrorCancelListener implements DialogInterface.OnClickListener {
    final FragmDetails details;

    NetworkErrorCancelListener(FragmDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
