// Stand-in for the messaging SDK's PendingDialogData: data waiting for a dialog to be created (none is kept here).
package com.evdedex.messaging.model;

public class PendingDialogData {
}
