/*
 * Dialog button handler that closes its dialog through cancel, so the dialog's cancel listener, if
 * any, runs as well.
 */
package mnw.mcpe_seeds;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final DownloadReceiver receiver;

    DialogCancelListener(DownloadReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
