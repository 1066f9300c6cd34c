// Stand-in for the messaging SDK's Conversation: a stored conversation.
package com.evdedex.messaging.model;

import com.evdedex.api.response.types.ConversationState;

public class Conversation {
    private final String mBrandId;
    private final String mConversationId;
    private final ConversationState mState;
    private final long mEndTimestamp;

    public Conversation(ConversationData data) {
        mBrandId = data.brandId;
        mConversationId = data.conversationId;
        mState = data.state;
        mEndTimestamp = data.endTs;
    }

    public String getBrandId() {
        return mBrandId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public ConversationState getState() {
        return mState;
    }

    public long getEndTimestamp() {
        return mEndTimestamp;
    }
}
