// Stand-in for the messaging SDK's DialogState, with the mapping from a legacy conversation state.
package com.evdedex.api.response.types;

public enum DialogState {
    OPEN, CLOSE, PENDING;

    public static DialogState parse(ConversationState state) {
        if (state == null) {
            return PENDING;
        }
        return state == ConversationState.OPEN ? OPEN : CLOSE;
    }
}
