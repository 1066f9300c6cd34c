// Stand-in for the messaging SDK's MessagesAsListAdapter: the message list, here only its link to the conversation screen.
package com.evdedex.infra.messaging_ui.uicomponents.list;

import com.evdedex.messaging.background.filesharing.FileSharingType;

public class MessagesAsListAdapter {
    final ConversationViewCallback conversationViewCallback;

    public MessagesAsListAdapter(ConversationViewCallback conversationViewCallback) {
        this.conversationViewCallback = conversationViewCallback;
    }

    public interface ConversationViewCallback {
        void onFileClicked(FileSharingType fileType, String localUrl, String swiftPath, long messageLocalId, long fileRowId, String conversationId);
    }
}
