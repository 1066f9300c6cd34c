/*
 * Single no-argument click callback for a quick reply action.
 */
package com.evdedex.infra.messaging_ui.uicomponents.structuredcontent;

public interface QRActionClickListener {
    void onClick();
}
