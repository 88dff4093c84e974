/*
 * Dialog button handler that opens Minecraft's store listing with a market view intent, started
 * through the details fragment it was given.
 */
package mnw.mcpe_seeds;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class InstallListener implements DialogInterface.OnClickListener {
    final FragmDetails details;

    InstallListener(FragmDetails details) {
        this.details = details;
    }

    // Opens Minecraft's store page
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mojang.minecraftpe"));
        details.startActivity(intent);
    }
}
