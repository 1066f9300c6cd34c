// Stand-in for the messaging SDK's TTRManager: the time-to-respond bookkeeping of a target (none is kept here).
package com.evdedex.messaging.model;

public class TTRManager {
    private final String mTargetId;

    public TTRManager(String targetId) {
        mTargetId = targetId;
    }
}
