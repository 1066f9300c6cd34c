/*
 * Gives empty, do-nothing bodies for the callbacks of EvdeDexCallback, so a subclass overrides
 * only the events it needs and inherits silent no-ops for the rest. No state is kept and no call
 * order is required.
 */
package com.evdedex.api;

import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.sdk.LPConversationData;
import com.evdedex.api.sdk.PermissionType;
import com.evdedex.messaging.TaskType;
import com.evdedex.messaging.model.AgentData;

/**
 * This is a default implementation of {@link EvdeDexCallback}
 *
 * Client code should implement methods by overriding this class.
 *
 * @see com.evdedex.api.EvdeDexCallback
 */
public class EvdeDexCallbackImpl implements EvdeDexCallback {

    /**
     * Empty body, so reported errors are dropped unless a subclass overrides this.
     */
    @Override
    public void onError(TaskType taskType, String errorMessage) {

    }

    /**
     * Deprecated no-argument form; overriding it has no effect on the overload taking
     * LPConversationData, which keeps its own empty body.
     */
    @Override
    @Deprecated
    public void onConversationStarted() {

    }

    @Override
    @Deprecated
    public void onConversationResolved() {

    }

    @Override
    public void onConversationStarted(LPConversationData data) {

    }

    /**
     * Deprecated like the no-argument form; the overload taking LPConversationData is the one
     * without the deprecation mark.
     */
    @Override
    @Deprecated
    public void onConversationResolved(CloseReason closeReason) {

    }

    @Override
    public void onConversationMarkedAsUrgent() {

    }

    @Override
    public void onConversationMarkedAsNormal() {

    }

    @Override
    public void onConversationResolved(LPConversationData data) {

    }

    @Override
    public void onAgentAvatarTapped(AgentData agentData) {

    }

    @Override
    public void onAgentTyping(boolean isTyping) {

    }

    @Override
    public void onAgentDetailsChanged(AgentData agentData) {

    }

    @Override
    public void onConversationFragmentClosed() {

    }

    @Override
    public void onCsatLaunched() {

    }

    /**
     * Deprecated overload without the rating; the two-argument form below is separate and also
     * empty.
     */
    @Override
    @Deprecated
    public void onCsatSubmitted(String conversationId) {

    }

    @Override
    public void onCsatSubmitted(String conversationId, int rating) {

    }

    @Override
    public void onCsatSkipped() {

    }

    @Override
    public void onCsatDismissed() {

    }

    @Override
    public void onStructuredContentLinkClicked(String uri) {

    }

    @Override
    public void onConnectionChanged(boolean isConnected) {

    }

    /**
     * Empty, so token expiry causes no reaction here unless overridden.
     */
    @Override
    public void onTokenExpired() {

    }

    @Override
    public void onUnauthenticatedUserExpired() {

    }

    @Override
    public void onUserDeniedPermission(PermissionType type, boolean doNotShowAgainMarked) {

    }

    @Override
    public void onUserActionOnPreventedPermission(PermissionType type) {

    }

    /**
     * Empty like the rest; offline-hours changes are ignored by default.
     */
    @Override
    public void onOfflineHoursChanges(boolean offlineHoursOffered) {

    }
}
