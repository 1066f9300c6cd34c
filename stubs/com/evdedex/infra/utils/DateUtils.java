// Stand-in for the messaging SDK's DateUtils.
package com.evdedex.infra.utils;

public class DateUtils {
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    public static boolean isInTheLast24hours(long timestamp) {
        return System.currentTimeMillis() - timestamp < DAY_MS;
    }
}
