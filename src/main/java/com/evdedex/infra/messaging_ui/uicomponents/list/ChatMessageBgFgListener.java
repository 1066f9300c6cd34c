/*
 * Two no-argument callbacks, one for foreground and one for background.
 */
package com.evdedex.infra.messaging_ui.uicomponents.list;

public interface ChatMessageBgFgListener {
    void onForeground();

    void onBackground();
}
