// Stand-in for the messaging SDK's Infra: holds the application context the SDK was initialised with.
package com.evdedex.infra;

import android.content.Context;
import android.util.Log;

public class Infra {
    public static final Infra instance = new Infra();

    private Context mContext;
    private final Loggos mLoggos = new Loggos();

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isInitialized() {
        return mContext != null;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public Loggos getLoggos() {
        return mLoggos;
    }

    /** Stand-in for the SDK's usage reporting: logs the feature use it is told of. */
    public static class Loggos {
        public void reportFeatureStatistics() {
            Log.i("Loggos", "feature statistics reported");
        }
    }
}
