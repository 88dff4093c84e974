/*
 * Receives DownloadService results for one FragmDetails and turns them into UI changes. Result
 * code 8343 switches panels by "state", 8345 sets the progress text by "task", 8344 moves the
 * progress bar and 8346 shows an error dialog chosen by "exception". FragmDetails builds it with a
 * Handler created in install, so onReceiveResult runs on that handler's thread and can touch views
 * directly.
 */
package mnw.mcpe_seeds;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class DownloadReceiver extends ResultReceiver {

    final FragmDetails details;

    public DownloadReceiver(FragmDetails details, Handler handler) {
        super(handler);
        this.details = details;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if(resultCode == 8343) {
            switch(resultData.getInt("state")) {
                // State 4 shows the progress panel. State 5 shows the installed panel and records
                // the seed as downloaded. Other states are ignored.
                case 4:
                    details.showDownloading();
                    break;

                case 5:
                    details.showInstalled();
                    break;
            }
        } else if(resultCode == 8345) {
            switch (resultData.getInt("task")) {
                case 0:
                    details.progressText.setText(R.string.installing);
                    break;
                case 1:
                    details.progressText.setText(R.string.unzipping);
                    break;
            }
        } else if(resultCode == 8344) {
            int progress = resultData.getInt("progress");
            details.downloadProgressBar.setProgress(progress);
        } else if (resultCode == 8346) {
            AlertDialog.Builder builder = null;
            switch (resultData.getInt("exception")) {
                case 2:
                    builder = details.createDialogBuilder(R.string.installation_error, R.string.no_space_left);
                    break;
                case 3:
                    builder = details.createDialogBuilder(R.string.installation_error, R.string.installation_error);
                    break;
            }

            // Dialogs are skipped while the activity is finishing, because its window can no
            // longer show them; in that case the install button stays hidden as well.
            if(!details.activity.isFinishing()) {
                builder.setNegativeButton(android.R.string.ok, new DialogCancelListener(this));
                if (!details.activity.isFinishing()) {
                    builder.create().show();
                    details.showInstallButton();
                }
            }
        }
    }
}
