// Stand-in for the messaging SDK's MessagingChatMessage: a stored chat message.
package com.evdedex.messaging.model;

import com.evdedex.infra.utils.EncryptionVersion;

public class MessagingChatMessage {
    private final String mOriginatorId;
    private final String mMessage;
    private final long mTimeStamp;
    private final String mDialogId;
    private final String mEventId;
    private final MessageType mMessageType;
    private MessageState mMessageState;
    private final EncryptionVersion mEncryptionVersion;
    private int mServerSequence;
    private long mLocalId = -1;

    public MessagingChatMessage(String originatorId, String message, long timeStamp, String dialogId, String eventId,
                                MessageType messageType, MessageState messageState, EncryptionVersion encryptionVersion) {
        mOriginatorId = originatorId;
        mMessage = message;
        mTimeStamp = timeStamp;
        mDialogId = dialogId;
        mEventId = eventId;
        mMessageType = messageType;
        mMessageState = messageState;
        mEncryptionVersion = encryptionVersion;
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

    public String getEventId() {
        return mEventId;
    }

    public MessageType getMessageType() {
        return mMessageType;
    }

    public MessageState getMessageState() {
        return mMessageState;
    }

    public void setMessageState(MessageState messageState) {
        mMessageState = messageState;
    }

    public void setServerSequence(int serverSequence) {
        mServerSequence = serverSequence;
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
        PENDING, SENT, RECEIVED
    }
}
