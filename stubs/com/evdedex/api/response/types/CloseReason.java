// Stand-in for the messaging SDK's CloseReason: who or what closed a dialog.
package com.evdedex.api.response.types;

public enum CloseReason {
    AGENT, CONSUMER, TIMEOUT, SYSTEM
}
