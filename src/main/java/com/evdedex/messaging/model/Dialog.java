/*
 * Holds the client-side state of one dialog within a conversation: its ids, open or closed state,
 * assigned agent, TTR type, CSAT status, timestamps, unread count and the highest server sequence
 * seen. A Dialog is built from a target and brand id alone, from a legacy conversation record,
 * from a database cursor row, or from server dialog data paired with its conversation data. Every
 * other constructor first runs the two-argument one, so its defaults are in place before the
 * fields are overwritten. After construction, callers read and change the dialog through getters
 * and setters. Only setLastServerSequence filters what it is given.
 */
package com.evdedex.messaging.model;

import android.database.Cursor;

import com.evdedex.api.response.model.DialogData;
import com.evdedex.api.response.model.MultiDialog;
import com.evdedex.api.response.model.Participants;
import com.evdedex.api.response.types.CSAT;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.DialogType;
import com.evdedex.api.response.types.TTRType;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.log.FlowTags;
import com.evdedex.infra.log.LPLog;

public class Dialog {

    private static final String TAG = "Dialog";
    public static final String TEMP_DIALOG_ID = "TEMP_DIALOG";
    private DialogState mState;
    private String mTargetId;
    private Participants mParticipants = new Participants();
    private String mBrandId;
    private long mRequestId;
    private String mDialogId;
    private String mAssignedAgentId;
    private TTRManager mTTRManager;
    private TTRType mConversationTTRType = TTRType.NORMAL;
    private String mConversationId;
    private DialogType mDialogType;
    private MultiDialog.ChannelType mChannelType;
    private CSAT.CSAT_SHOW_STATUS mShowedCSAT;

    private CloseReason mCloseReason;
    private int mUnreadMessages;

    private long mStartTimestamp;
    private long mEndTimestamp;

    /**
     * Starting at -1 lets the first sequence the server sends, 0 or higher, pass the check in
     * setLastServerSequence; a cursor-built dialog takes the stored value instead.
     */
    private int mLastServerSequence = -1;
    /**
     * Loaded from the "concurrent_requests_counter" column; this class only stores it and hands it
     * back.
     */
    private int mUpdateInProgress;

    private PendingDialogData mPendingDialogData = new PendingDialogData();

    /**
     * Sets the defaults: end timestamp -1, CSAT status NO_VALUE, no close reason and the messaging
     * channel. It also creates a TTRManager for targetId. State, ids and dialog type stay null
     * until a caller or another constructor fills them in.
     */
    public Dialog(String targetId, String brandId) {
        mEndTimestamp = -1L;
        mShowedCSAT = CSAT.CSAT_SHOW_STATUS.NO_VALUE;
        mUpdateInProgress = 0;
        mCloseReason = null;

        mTargetId = targetId;
        mBrandId = brandId;
        mTTRManager = new TTRManager(targetId);
        mChannelType = MultiDialog.ChannelType.MESSAGING;
    }

    /**
     * Reads a legacy UMS record and logs an error every time it is used. The result is always a
     * MAIN dialog, and its dialog id comes from DialogData.extractDialogId applied to the
     * conversation data.
     */
    @Deprecated
    public Dialog(ConversationData data) {
        this(data.targetId, data.brandId);
        LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000063, "The new UMS is not with us, we're communicating with a legacy UMS");
        mConversationId = data.conversationId;
        mDialogId = DialogData.extractDialogId(data);
        mDialogType = DialogType.MAIN;
        mChannelType = MultiDialog.ChannelType.MESSAGING;
        mRequestId = data.requestId;
        mState = DialogState.parse(data.state);
        mConversationTTRType = data.conversationTTRType;
        mAssignedAgentId = data.getAssignedAgentId();
        mStartTimestamp = data.startTs;
        mUnreadMessages = data.unreadMessages;
        mCloseReason = data.closeReason;
        mEndTimestamp = data.endTs;
    }

    /**
     * Rebuilds a dialog from one stored row. Every named column must be in the cursor's
     * projection, because getColumnIndex returns -1 for an absent column.
     */
    public Dialog(Cursor cursor) {
        this(cursor.getString(cursor.getColumnIndex("target_id")),
                cursor.getString(cursor.getColumnIndex("brand_id")));
        mConversationId = cursor.getString(cursor.getColumnIndex("conversation_id"));
        mDialogId = cursor.getString(cursor.getColumnIndex("dialog_id"));
        mDialogType = DialogType.parse(cursor.getString(cursor.getColumnIndex("dialog_type")));
        mChannelType = MultiDialog.ChannelType.parse(cursor.getString(cursor.getColumnIndex("channel_type")));

        // State is stored as a DialogState ordinal, so reordering that enum changes the meaning of
        // rows already saved. An ordinal outside the enum throws ArrayIndexOutOfBoundsException.
        int ordinal = cursor.getInt(cursor.getColumnIndex("state"));
        mState = DialogState.values()[ordinal];

        mRequestId = cursor.getLong(cursor.getColumnIndex("request_id"));
        mLastServerSequence = cursor.getInt(cursor.getColumnIndex("last_server_sequence"));
        mAssignedAgentId = cursor.getString(cursor.getColumnIndex("assigned_agent_id"));

        // A stored -1 means no TTR type was saved, which keeps the NORMAL default. Any other value
        // is read as a TTRType ordinal.
        int ttrOrdinal = cursor.getInt(cursor.getColumnIndex("ttr_type"));
        if (ttrOrdinal != -1) {
            mConversationTTRType = TTRType.values()[ttrOrdinal];
        }

        mShowedCSAT = CSAT.CSAT_SHOW_STATUS.parse(cursor.getInt(cursor.getColumnIndex("csat_status")));
        mEndTimestamp = cursor.getLong(cursor.getColumnIndex("end_timestamp"));

        // A stored -1 leaves the close reason null, as the base constructor set it. For example, a
        // stored 0 selects the first CloseReason constant.
        int reasonOrdinal = cursor.getInt(cursor.getColumnIndex("close_reason"));
        if (reasonOrdinal != -1) {
            mCloseReason = CloseReason.values()[reasonOrdinal];
        }
        mUnreadMessages = cursor.getInt(cursor.getColumnIndex("unread_msg_count"));
        mStartTimestamp = cursor.getLong(cursor.getColumnIndex("start_timestamp"));
        mUpdateInProgress = cursor.getInt(cursor.getColumnIndex("concurrent_requests_counter"));
    }

    protected void setBrandId(String brandId) {
        mBrandId = brandId;
    }

    /**
     * Takes the dialog-level fields from dialogData. Request id, TTR type, assigned agent and
     * unread count come from the parent conversationData.
     */
    public Dialog(DialogData dialogData, ConversationData conversationData) {
        this(conversationData.targetId, conversationData.brandId);
        if(dialogData.isOpen){
            mState = DialogState.OPEN;
        }
        else{
            mState = DialogState.CLOSE;
        }
        // Only the reference is assigned, so this dialog and dialogData share one Participants
        // object, and a change made through either is seen by both.
        mParticipants = dialogData.participantsDetails;
        mConversationId = dialogData.conversationId;
        mDialogId = dialogData.dialogId;
        mDialogType = dialogData.dialogType;
        mChannelType = dialogData.channelType;
        mCloseReason = dialogData.closeReason;
        mState = dialogData.state;
        mRequestId = conversationData.requestId;
        mConversationTTRType = conversationData.conversationTTRType;
        mAssignedAgentId = conversationData.getAssignedAgentId();
        mStartTimestamp = dialogData.creationTs;
        mEndTimestamp = dialogData.endTs;
        mUnreadMessages = conversationData.unreadMessages;
    }

    public Participants getParticipants() {
        return mParticipants;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getBrandId() {
        return mBrandId;
    }

    public DialogState getState() {
        return mState;
    }

    /**
     * Logs only real transitions, but assigns the new state in every case, including null.
     */
    public void setState(DialogState state) {
        if(mState != state) {
            LPLog.INSTANCE.d(TAG, FlowTags.DIALOGS, "Changing state from '" + mState +"' to '" + state + "' of dialog: " + mDialogId);
        }
        mState = state;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public void setRequestId(long requestId) {
        mRequestId = requestId;
    }

    public String getAssignedAgentId() {
        return mAssignedAgentId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public void setDialogId(String dialogId) {
        mDialogId = dialogId;
    }

    public void setAssignedAgentId(String assignedAgentId) {
        mAssignedAgentId = assignedAgentId;
    }

    public int getLastServerSequence() {
        return mLastServerSequence;
    }

    /**
     * Keeps the maximum seen, so replayed or out-of-order updates cannot move it back. Example:
     * with the current value at 5, passing 3 leaves 5 and passing 7 stores 7.
     */
    public void setLastServerSequence(int lastServerSequence) {
        if(lastServerSequence > mLastServerSequence) {
            mLastServerSequence = lastServerSequence;
        }
    }

    public TTRType getConversationTTRType() {
        return mConversationTTRType;
    }

    public void setConversationTTRType(TTRType conversationTTRType) {
        LPLog.INSTANCE.d(TAG, "Setting conversation ttr type: " + conversationTTRType);
        mConversationTTRType = conversationTTRType;
    }

    public TTRManager getTTRManager() {
        return mTTRManager;
    }

    /**
     * Returns the stored CSAT_SHOW_STATUS value, not a boolean, and logs it at debug level on
     * every call.
     */
    public CSAT.CSAT_SHOW_STATUS isShowedCSAT() {
        LPLog.INSTANCE.d(TAG, "isShowedCSAT:" + mShowedCSAT);
        return mShowedCSAT;
    }

    public void setShowedCSAT(CSAT.CSAT_SHOW_STATUS showedCSAT) {
        LPLog.INSTANCE.d(TAG, "setShowedCSAT:" + showedCSAT);
        mShowedCSAT = showedCSAT;
    }

    public CloseReason getCloseReason() {
        return mCloseReason;
    }

    public void setCloseReason(CloseReason closedReason) {
        mCloseReason = closedReason;
    }

    public long getEndTimestamp() {
        return mEndTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        mEndTimestamp = endTimestamp;
    }

    public long getStartTimestamp() {
        return mStartTimestamp;
    }

    public int getUnreadMessages() {
        return mUnreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        mUnreadMessages = unreadMessages;
    }

    public void setStartTimestamp(long startTimestamp) {
        mStartTimestamp = startTimestamp;
    }

    public int getUpdateInProgress() {
        return mUpdateInProgress;
    }

    public void setUpdateInProgress(int updateInProgress) {
        mUpdateInProgress = updateInProgress;
    }

    /**
     * Returns the one PendingDialogData instance created with this dialog, so callers change it in
     * place.
     */
    public PendingDialogData getPendingData() {
        return mPendingDialogData;
    }

    public void setDialogType(DialogType dialogType) {
        mDialogType = dialogType;
    }

    public MultiDialog.ChannelType getChannelType() {
        return mChannelType;
    }

    public void setChannelType(MultiDialog.ChannelType channelType) {
        mChannelType = channelType;
    }

    public DialogType getDialogType() {
        return mDialogType;
    }

    public String getDialogId() {
        return mDialogId;
    }

    /**
     * A null or PENDING state makes both isOpen and isClosed return false.
     */
    public boolean isOpen() {
        return mState == DialogState.OPEN;
    }

    public boolean isClosed() {
        return mState == DialogState.CLOSE;
    }

    @Override
    public String toString() {
        return "Dialog: {conversationId: " + mConversationId + ", dialogId: " + mDialogId + ", state: " + mState + ", type: " + mDialogType + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Dialog){
            Dialog dialog = (Dialog) obj;
            if(dialog.getDialogId() != null && dialog.getDialogId().equals(getDialogId())){
                return true;
            }
        }
        return super.equals(obj);
    }

    /**
     * Unlike isOpen, this also counts PENDING as active.
     */
    public boolean isOpenOrPending(){
        return mState == DialogState.OPEN || mState == DialogState.PENDING;
    }

}
