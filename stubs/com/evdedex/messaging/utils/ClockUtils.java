// Stand-in for the messaging SDK's ClockUtils. No server clock is known here, so the clock difference is 0.
package com.evdedex.messaging.utils;

public class ClockUtils {
    public static long addDiffToTimestamp(long timestamp) {
        return timestamp;
    }
}
