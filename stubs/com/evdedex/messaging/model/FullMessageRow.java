// Stand-in for the messaging SDK's FullMessageRow: a message as the message list shows it.
package com.evdedex.messaging.model;

public class FullMessageRow {
    private final MessagingChatMessage mMessage;

    public FullMessageRow(MessagingChatMessage message) {
        mMessage = message;
    }

    public MessagingChatMessage getMessagingChatMessage() {
        return mMessage;
    }
}
