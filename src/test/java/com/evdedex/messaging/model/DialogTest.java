/*
 * Builds Dialog objects from a database row and from server data, and checks the fields each
 * source fills. It also checks how the server sequence is updated, toString, and equality between
 * a legacy dialog and a server one.
 */
package com.evdedex.messaging.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.MatrixCursor;

import com.evdedex.api.response.model.DialogData;
import com.evdedex.api.response.model.MultiDialog;
import com.evdedex.api.response.types.CSAT;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.TTRType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogTest {

    @Test
    public void dialogFromADialogsRowReadsItsColumnsAndItsSequenceOnlyGrows() {
        // Column names of a dialogs table row. Enums are stored by ordinal, except dialog and
        // channel types, which are stored as names.
        MatrixCursor cursor = new MatrixCursor(new String[]{"target_id", "brand_id", "conversation_id", "dialog_id", "dialog_type",
                "channel_type", "state", "request_id", "last_server_sequence", "assigned_agent_id", "ttr_type", "csat_status",
                "end_timestamp", "close_reason", "unread_msg_count", "start_timestamp", "concurrent_requests_counter"});
        // ttr_type -1 is read back as NORMAL, as asserted below.
        cursor.addRow(new Object[]{"t", "b", "conv", "dlg", "POST_SURVEY", "COBROWSE", DialogState.CLOSE.ordinal(), 7L, 12, "agent",
                -1, CSAT.CSAT_SHOW_STATUS.SHOWN.ordinal(), 200L, CloseReason.AGENT.ordinal(), 3, 100L, 1});
        cursor.moveToFirst();
        Dialog dialog = new Dialog(cursor);
        cursor.close();

        assertEquals("Dialog: {conversationId: conv, dialogId: dlg, state: CLOSE, type: POST_SURVEY}", dialog.toString());
        assertEquals(MultiDialog.ChannelType.COBROWSE, dialog.getChannelType());
        assertEquals(TTRType.NORMAL, dialog.getConversationTTRType());
        assertEquals(CSAT.CSAT_SHOW_STATUS.SHOWN, dialog.isShowedCSAT());
        assertEquals(CloseReason.AGENT, dialog.getCloseReason());
        dialog.setLastServerSequence(5);
        // Sequence 5 is below the stored 12, so the value stays 12.
        assertEquals(12, dialog.getLastServerSequence());
        dialog.setLastServerSequence(13);
        // 13 is higher, so it replaces 12.
        assertEquals(13, dialog.getLastServerSequence());
    }

    @Test
    public void dialogFromServerDataTakesItsStateAndALegacyOneIsTheConversationsMainDialog() {
        ConversationData conversation = new ConversationData();
        conversation.targetId = "t";
        conversation.brandId = "b";
        conversation.conversationId = "conv";
        conversation.state = ConversationState.CLOSE;
        conversation.conversationTTRType = TTRType.URGENT;
        conversation.assignedAgentId = "agent";
        DialogData data = new DialogData();
        // isOpen is false but the state is PENDING, and isOpenOrPending below follows the state.
        data.isOpen = false;
        data.state = DialogState.PENDING;
        data.dialogId = "dlg";
        data.creationTs = 11;

        Dialog dialog = new Dialog(data, conversation);
        assertTrue(dialog.isOpenOrPending());
        assertEquals(TTRType.URGENT, dialog.getConversationTTRType());
        assertEquals("agent", dialog.getAssignedAgentId());
        // The start timestamp comes from the dialog data's creation time, 11.
        assertEquals(11L, dialog.getStartTimestamp());

        Dialog legacy = new Dialog(conversation);
        // Built from the conversation alone, the dialog takes the conversation id as its dialog
        // id, the conversation's state, and type MAIN.
        assertEquals("Dialog: {conversationId: conv, dialogId: conv, state: CLOSE, type: MAIN}", legacy.toString());
        assertNotEquals(dialog, legacy);
        assertNotEquals(legacy, new Dialog("t", "b"));
        legacy.setDialogId("dlg");
        // Equal once the dialog ids match, even though one dialog is PENDING and the other CLOSE.
        assertEquals(dialog, legacy);
    }
}
