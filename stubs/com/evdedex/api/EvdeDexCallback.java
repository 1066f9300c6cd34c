// Stand-in for the messaging SDK's EvdeDexCallback: the events the SDK reports to the host app.
package com.evdedex.api;

import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.sdk.LPConversationData;
import com.evdedex.api.sdk.PermissionType;
import com.evdedex.messaging.TaskType;
import com.evdedex.messaging.model.AgentData;

public interface EvdeDexCallback {
    void onError(TaskType type, String message);
    void onConversationStarted();
    void onConversationResolved();
    void onConversationStarted(LPConversationData data);
    void onConversationResolved(CloseReason reason);
    void onConversationMarkedAsUrgent();
    void onConversationMarkedAsNormal();
    void onConversationResolved(LPConversationData data);
    void onAgentAvatarTapped(AgentData agentData);
    void onAgentTyping(boolean isTyping);
    void onAgentDetailsChanged(AgentData agentData);
    void onConversationFragmentClosed();
    void onCsatLaunched();
    void onCsatSubmitted(String conversationId);
    void onCsatSubmitted(String conversationId, int starRating);
    void onCsatSkipped();
    void onCsatDismissed();
    void onStructuredContentLinkClicked(String uri);
    void onConnectionChanged(boolean isConnected);
    void onTokenExpired();
    void onUnauthenticatedUserExpired();
    void onUserDeniedPermission(PermissionType type, boolean doNotShowAgain);
    void onUserActionOnPreventedPermission(PermissionType type);
    void onOfflineHoursChanges(boolean isOfflineHoursOn);
}
