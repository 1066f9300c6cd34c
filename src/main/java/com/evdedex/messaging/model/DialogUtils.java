/*
 * Adds a resolved system message to the message store when a dialog closes, and fetches or
 * refreshes agent profiles for a dialog's participants. addClosedDialogDivider asks amsMessages
 * whether a resolve message already exists, then picks who the divider is credited to. It hands
 * off to addResolvedDivider, which picks the message type from the dialog type and close reason,
 * and that calls addResolveMessage, which writes the message. updateParticipants looks up each
 * agent in amsUsers and sends an AgentProfileRequest when the profile is missing or empty, or when
 * a refresh is forced. Store work runs through query objects whose results arrive in
 * setPostQueryOnBackground callbacks.
 */
package com.evdedex.messaging.model;

import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile.UserType;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.DialogType;
import com.evdedex.infra.ICallback;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.log.LPLog;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.Messaging;
import com.evdedex.messaging.network.http.AgentProfileRequest;
import com.evdedex.messaging.utils.ClockUtils;

public class DialogUtils {

    protected final Messaging mController;
    private final static String TAG = "DialogUtils";

    public DialogUtils(Messaging controller){
        mController = controller;
    }

    /**
     * The callback gets onSuccess when the divider already exists or after it is stored. It gets
     * onError only when a MAIN dialog closed by TIMEOUT or SYSTEM is skipped. The existence check
     * keeps one divider per dialog even if the same close is handled twice.
     */
    public void addClosedDialogDivider(String consumerId, Dialog dialog, String agentId, final CloseReason closeReason, final boolean isTransfer, final ICallback<Void, Exception> callback){

        mController.amsMessages.isResolveMessageForDialogAdded(dialog.getDialogId()).setPostQueryOnBackground(isDialogResolved -> {
            String originatorId = agentId;
            if(isDialogResolved){
                LPLog.INSTANCE.d(TAG,"resolved divider for dialog: "+dialog.getDialogId()+ " already exists!");
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
            else{
                // A consumer close is credited to the consumer's originator id, and timeout and
                // system closes to no one (null). Every other reason keeps the agentId that was
                // passed in.
                if (closeReason == CloseReason.CONSUMER) {
                    originatorId =  mController.getOriginatorId(consumerId);
                }
                else if (closeReason == CloseReason.TIMEOUT || closeReason == CloseReason.SYSTEM){
                    originatorId = null;
                }
                LPLog.INSTANCE.d(TAG,"adding resolved divider for dialog: "+dialog.getDialogId());
                addResolvedDivider(dialog, originatorId, closeReason, isTransfer, callback);
            }
        }).execute();


        
    }

    private void addResolvedDivider(Dialog dialog, String originatorId, CloseReason closeReason, boolean isTransfer, ICallback<Void, Exception> callback) {

        // if this divider was added due to timeout - don't add it to the ui
        long timeStamp = ClockUtils.addDiffToTimestamp(dialog.getEndTimestamp());
        // Only MAIN dialogs skip the auto-closed cases. Any other dialog type always gets a
        // SYSTEM_DIALOG_RESOLVED message with the text "dialog closed", whatever the reason.
        if(dialog.getDialogType() == DialogType.MAIN) {
            if ((closeReason == CloseReason.TIMEOUT) || (closeReason == CloseReason.SYSTEM)) {
                LPLog.INSTANCE.d(TAG, "This conversation was Auto closed - Don't add Resolved message");
                if (callback != null) {
                    callback.onError(new Exception("This conversation timed out or Auto closed"));
                }
            } else {
                addResolveMessage(dialog.getDialogId(), timeStamp, "", originatorId, isTransfer, MessagingChatMessage.MessageType.SYSTEM_RESOLVED, callback);
            }
        }
        else{
            addResolveMessage(dialog.getDialogId(), timeStamp, "dialog closed", originatorId, isTransfer, MessagingChatMessage.MessageType.SYSTEM_DIALOG_RESOLVED, callback);
        }
    }



    private void addResolveMessage(final String dialogId, final long timestamp, String resolvedText, String agentId, boolean isTransfer, MessagingChatMessage.MessageType messageType, ICallback<Void, Exception> callback){
        LPLog.INSTANCE.d(TAG,"creating message resolve at time: "+timestamp+" timestamp: "+timestamp);
        // The id is the timestamp followed by "_-2", so a timestamp of 1000 gives "1000_-2", and
        // it matches the server sequence of -2 set below. Two resolve messages with the same
        // timestamp share an id.
        String messageId = String.valueOf(timestamp) + "_-2";

        MessagingChatMessage resolveMessage = new MessagingChatMessage(agentId, resolvedText, timestamp, dialogId, messageId, messageType,
                MessagingChatMessage.MessageState.RECEIVED, EncryptionVersion.NONE);
        resolveMessage.setServerSequence(-2);

        // The callback gets onSuccess whatever addMessage reports.
        mController.amsMessages.addMessage(resolveMessage, isTransfer).setPostQueryOnBackground(result -> {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }).execute();
    }

    public void updateParticipants(String sdkId, String[] agentIds, final UserType userType, final String dialogId, final boolean notifyAgentChanged, final boolean alwaysUpdate){
        updateParticipants(sdkId, agentIds, userType, dialogId, notifyAgentChanged, alwaysUpdate, null);
    }

    /**
     * Each non-empty agent id starts its own asynchronous lookup, so the callback may run once per
     * agent and in any order. Empty ids are only logged and never reach the callback, and an empty
     * array does nothing.
     */
    public void updateParticipants(String sdkId, String[] agentIds, final UserType userType, final String dialogId, final boolean notifyAgentChanged, final boolean alwaysUpdate, final ICallback<MessagingUserProfile, Exception> callback){

        for(String agentId: agentIds) {
            if (!TextUtils.isEmpty(agentId)) {
                mController.amsUsers.getUserById(agentId).setPostQueryOnBackground(result -> {
                    // For an unknown agent, it first saves a placeholder profile with empty names
                    // and the given user type, so that later lookups find a row, and then requests
                    // the full details.
                    if (result == null) {

                        MessagingUserProfile newUser = new MessagingUserProfile("", "", userType);
                        newUser.setOriginatorID(agentId);
                        mController.amsUsers.updateUserProfile(newUser);
                        LPLog.INSTANCE.i(TAG, "First time bringing information for another participant that joined dialog " + dialogId);

                        sendUpdateUserRequest(sdkId, agentId, dialogId, notifyAgentChanged, callback);
                    } else {
                        // For a known agent, the request is repeated only when the stored profile
                        // is empty or alwaysUpdate is set. Otherwise the cached profile goes
                        // straight to the callback.
                        if (result.isEmptyUser() || alwaysUpdate) {
                            sendUpdateUserRequest(sdkId, agentId, dialogId, notifyAgentChanged, callback);
                        } else {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    }
                }).execute();
            } else {
                LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000075, "Missing agent ID!");
            }
        }
    }

    /**
     * With an agent id, it runs an AgentProfileRequest that carries the callback. Without one, the
     * callback is never called: if dialogId is non-empty, it loads that dialog and reports a null
     * agent to onAgentDetailsChanged along with whether the dialog is open. Calls from
     * updateParticipants never reach the empty branch, since they filter out empty ids.
     */
    private void sendUpdateUserRequest(String sdkId, String agentId, String dialogId, boolean notifyAgentChanged, final ICallback<MessagingUserProfile, Exception> callback) {

        if (!TextUtils.isEmpty(agentId)) {
            new AgentProfileRequest(mController, sdkId, agentId, dialogId, notifyAgentChanged).setCallback(callback).execute();
        }
        else{
            if(TextUtils.isEmpty(dialogId)){
                LPLog.INSTANCE.d(TAG, "sendUpdateUserRequest: no dialog id");
                return;
            }

            mController.amsDialogs.queryDialogById(dialogId).setPostQueryOnBackground(result -> {
                LPLog.INSTANCE.d(TAG, "onResult: Calling agent details callback with null agent");
                mController.onAgentDetailsChanged(null, result.isOpen());
            }).execute();
        }
    }
}
