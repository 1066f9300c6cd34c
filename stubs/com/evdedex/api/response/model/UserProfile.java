// Stand-in for the messaging SDK's UserProfile: the kinds of users in a conversation.
package com.evdedex.api.response.model;

public class UserProfile {
    public enum UserType {
        AGENT
    }
}
