// Stand-in for the messaging SDK's AgentProfileRequest: fetches an agent's profile from the brand's account
// (kept in memory by Messaging.AccountsController), stores it and reports it.
package com.evdedex.messaging.network.http;

import com.evdedex.infra.ICallback;
import com.evdedex.messaging.Messaging;
import com.evdedex.messaging.model.MessagingUserProfile;

public class AgentProfileRequest {
    private final Messaging mController;
    private final String mBrandId;
    private final String mAgentId;
    private final String mDialogId;
    private final boolean mNotifyAgentChanged;
    private ICallback<MessagingUserProfile, Exception> mCallback;

    public AgentProfileRequest(Messaging controller, String brandId, String agentId, String dialogId, boolean notifyAgentChanged) {
        mController = controller;
        mBrandId = brandId;
        mAgentId = agentId;
        mDialogId = dialogId;
        mNotifyAgentChanged = notifyAgentChanged;
    }

    public AgentProfileRequest setCallback(ICallback<MessagingUserProfile, Exception> callback) {
        mCallback = callback;
        return this;
    }

    public void execute() {
        MessagingUserProfile profile = mController.mAccountsController.getAgentProfile(mBrandId, mAgentId);
        if (profile == null) {
            if (mCallback != null) {
                mCallback.onError(new Exception("No profile for agent " + mAgentId));
            }
            return;
        }
        mController.amsUsers.updateUserProfile(profile);
        if (mNotifyAgentChanged) {
            mController.amsDialogs.queryDialogById(mDialogId).setPostQueryOnBackground(dialog ->
                    mController.onAgentDetailsChanged(profile, dialog != null && dialog.isOpen())).execute();
        }
        if (mCallback != null) {
            mCallback.onSuccess(profile);
        }
    }
}
