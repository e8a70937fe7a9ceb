/*
 * Asks the system ConnectivityManager, through the Context given at construction, whether an
 * active network exists and is connected.
 */
package controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connection
{
    Context context;

    public Connection(Context context)
    {
        this.context = context;
    }

    public boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the call gives null, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
