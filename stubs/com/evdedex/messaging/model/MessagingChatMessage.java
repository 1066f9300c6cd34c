// Stand-in for the messaging SDK's MessagingChatMessage: a stored chat message (the parts that are read back).
package com.evdedex.messaging.model;

import com.evdedex.infra.utils.EncryptionVersion;

public class MessagingChatMessage {
    private final String mOriginatorId;
    private final long mTimeStamp;
    private final String mDialogId;
    private final MessageType mMessageType;
    private long mLocalId = -1;

    public MessagingChatMessage(String originatorId, String message, long timeStamp, String dialogId, String eventId,
                                MessageType messageType, MessageState messageState, EncryptionVersion encryptionVersion) {
        mOriginatorId = originatorId;
        mTimeStamp = timeStamp;
        mDialogId = dialogId;
        mMessageType = messageType;
    }

    public String getOriginatorId() {
        return mOriginatorId;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getDialogId() {
        return mDialogId;
    }

    public MessageType getMessageType() {
        return mMessageType;
    }

    /** Messages are not synchronised with a server here, so the sequence is not kept. */
    public void setServerSequence(int serverSequence) {
    }

    public long getLocalId() {
        return mLocalId;
    }

    public void setLocalId(long localId) {
        mLocalId = localId;
    }

    public enum MessageType {
        CONSUMER_FILE, SYSTEM_RESOLVED, SYSTEM_DIALOG_RESOLVED
    }

    public enum MessageState {
        PENDING, RECEIVED
    }
}
