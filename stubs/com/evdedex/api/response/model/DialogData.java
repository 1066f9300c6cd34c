// Stand-in for the messaging SDK's DialogData: one dialog of a conversation as the server reports it.
package com.evdedex.api.response.model;

import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.DialogType;
import com.evdedex.messaging.model.ConversationData;

public class DialogData {
    public boolean isOpen;
    public Participants participantsDetails;
    public String conversationId;
    public String dialogId;
    public DialogType dialogType;
    public MultiDialog.ChannelType channelType;
    public CloseReason closeReason;
    public DialogState state;
    public long creationTs;
    public long endTs;

    /** A legacy conversation has one (main) dialog, known by the conversation's id. */
    public static String extractDialogId(ConversationData data) {
        return data.conversationId;
    }
}
