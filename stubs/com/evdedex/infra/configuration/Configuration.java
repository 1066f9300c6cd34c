// Stand-in for the messaging SDK's Configuration: reads the SDK's configured values from the app's resources.
package com.evdedex.infra.configuration;

import com.evdedex.infra.Infra;

public class Configuration {
    public static int getInteger(int resId) {
        return Infra.instance.getApplicationContext().getResources().getInteger(resId);
    }
}
