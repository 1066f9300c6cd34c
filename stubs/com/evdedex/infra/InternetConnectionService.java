// Stand-in for the messaging SDK's InternetConnectionService: asks Android whether a network is connected.
package com.evdedex.infra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionService {
    public static boolean isNetworkAvailable() {
        if (!Infra.instance.isInitialized()) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) Infra.instance.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
