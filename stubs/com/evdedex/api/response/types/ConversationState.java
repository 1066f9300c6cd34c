// Stand-in for the messaging SDK's ConversationState.
package com.evdedex.api.response.types;

public enum ConversationState {
    OPEN, CLOSE
}
