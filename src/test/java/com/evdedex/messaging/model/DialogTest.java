package com.evdedex.messaging.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.MatrixCursor;

import com.evdedex.api.response.model.DialogData;
import com.evdedex.api.response.model.MultiDialog;
import com.evdedex.api.response.model.Participants;
import com.evdedex.api.response.types.CSAT;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.DialogType;
import com.evdedex.api.response.types.TTRType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogTest {

    @Test
    public void dialogFromADialogsRowHoldsItsValuesAndItsSequenceOnlyGrows() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"target_id", "brand_id", "conversation_id", "dialog_id", "dialog_type",
                "channel_type", "state", "request_id", "last_server_sequence", "assigned_agent_id", "ttr_type", "csat_status",
                "end_timestamp", "close_reason", "unread_msg_count", "start_timestamp", "concurrent_requests_counter"});
        cursor.addRow(new Object[]{"t", "b", "conv", "dlg", "POST_SURVEY", "COBROWSE", DialogState.CLOSE.ordinal(), 7L, 12, "agent",
                -1, CSAT.CSAT_SHOW_STATUS.SHOWN.ordinal(), 200L, CloseReason.AGENT.ordinal(), 3, 100L, 1});
        cursor.moveToFirst();
        Dialog dialog = new Dialog(cursor);
        cursor.close();

        assertEquals("b", dialog.getBrandId());
        assertEquals("conv", dialog.getConversationId());
        assertEquals("dlg", dialog.getDialogId());
        assertEquals(DialogType.POST_SURVEY, dialog.getDialogType());
        assertEquals(MultiDialog.ChannelType.COBROWSE, dialog.getChannelType());
        assertTrue(dialog.isClosed());
        assertEquals(7L, dialog.getRequestId());
        assertEquals("agent", dialog.getAssignedAgentId());
        assertEquals(TTRType.NORMAL, dialog.getConversationTTRType());
        assertEquals(CSAT.CSAT_SHOW_STATUS.SHOWN, dialog.isShowedCSAT());
        assertEquals(CloseReason.AGENT, dialog.getCloseReason());
        assertEquals(100L, dialog.getStartTimestamp());
        assertEquals(200L, dialog.getEndTimestamp());
        assertEquals(3, dialog.getUnreadMessages());
        assertEquals(1, dialog.getUpdateInProgress());
        assertEquals(12, dialog.getLastServerSequence());
        dialog.setLastServerSequence(5);
        assertEquals(12, dialog.getLastServerSequence());
        dialog.setLastServerSequence(13);
        assertEquals(13, dialog.getLastServerSequence());
    }

    @Test
    public void dialogFromServerDataOrLegacyConversationDataHoldsThoseValues() {
        ConversationData conversation = new ConversationData();
        conversation.targetId = "t";
        conversation.brandId = "b";
        conversation.conversationId = "conv";
        conversation.requestId = 9;
        conversation.state = ConversationState.CLOSE;
        conversation.conversationTTRType = TTRType.URGENT;
        conversation.assignedAgentId = "agent";
        conversation.startTs = 10;
        conversation.endTs = 20;
        conversation.unreadMessages = 2;
        conversation.closeReason = CloseReason.CONSUMER;
        DialogData data = new DialogData();
        data.isOpen = true;
        data.state = DialogState.OPEN;
        data.participantsDetails = new Participants();
        data.conversationId = "conv";
        data.dialogId = "dlg";
        data.dialogType = DialogType.MAIN;
        data.channelType = MultiDialog.ChannelType.MESSAGING;
        data.creationTs = 11;
        data.endTs = -1;

        Dialog dialog = new Dialog(data, conversation);
        assertTrue(dialog.isOpenOrPending());
        assertSame(data.participantsDetails, dialog.getParticipants());
        assertEquals("dlg", dialog.getDialogId());
        assertEquals(9L, dialog.getRequestId());
        assertEquals(TTRType.URGENT, dialog.getConversationTTRType());
        assertEquals("agent", dialog.getAssignedAgentId());
        assertEquals(11L, dialog.getStartTimestamp());
        assertEquals(2, dialog.getUnreadMessages());

        Dialog legacy = new Dialog(conversation);
        assertEquals("conv", legacy.getDialogId());
        assertEquals(DialogType.MAIN, legacy.getDialogType());
        assertTrue(legacy.isClosed());
        assertEquals(CloseReason.CONSUMER, legacy.getCloseReason());
        assertEquals(10L, legacy.getStartTimestamp());
        assertEquals(20L, legacy.getEndTimestamp());
        legacy.setDialogId("dlg");
        assertEquals(dialog, legacy);
    }
}
