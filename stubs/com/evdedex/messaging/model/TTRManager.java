// Stand-in for the messaging SDK's TTRManager: the time-to-respond bookkeeping of a target (none is kept here).
package com.evdedex.messaging.model;

public class TTRManager {
    public TTRManager(String targetId) {
    }
}
