/*
 * Reports whether a package is installed. getPackageInfo succeeds for an installed package and
 * throws NameNotFoundException otherwise, which maps to false.
 */
package valsatro.rating;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {
	
   public static boolean isInstalled(Context context, String packageName) {
       PackageManager pm = context.getPackageManager();
       boolean installed = false;
       try {
           pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
           installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
