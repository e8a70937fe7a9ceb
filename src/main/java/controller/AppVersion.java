/*
 * Reads this app's version name from the package manager and returns it prefixed with "version: ",
 * or an empty string when the lookup throws.
 */
package controller;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.Log;

public class AppVersion extends Application
{
    public String getAppVersion()
    {
        String version = "";
        try
        {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            version = "version: "+versionName;
        }
        catch (
                Exception e)
        {
            Log.e("Version Ex", e.toString());
        }
        return version;
    }
}
