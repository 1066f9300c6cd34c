// Stand-in for the messaging SDK's ConversationData: a conversation as the server reports it.
package com.evdedex.messaging.model;

import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.TTRType;

public class ConversationData {
    public String targetId;
    public String brandId;
    public String conversationId;
    public long requestId;
    public ConversationState state;
    public TTRType conversationTTRType;
    public long startTs;
    public int unreadMessages;
    public CloseReason closeReason;
    public long endTs;
    public String assignedAgentId;

    public String getAssignedAgentId() {
        return assignedAgentId;
    }
}
