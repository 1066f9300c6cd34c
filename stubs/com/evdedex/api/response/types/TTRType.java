// Stand-in for the messaging SDK's TTRType: the urgency of a conversation.
package com.evdedex.api.response.types;

public enum TTRType {
    NORMAL, URGENT
}
