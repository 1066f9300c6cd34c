/*
 * Checks where the two file-click callbacks send a click. Each callback reports the file's type,
 * local path, swift path and row id to the adapter's listener, plus a conversation id. On success
 * that id is the dialog's conversation id; on error it falls back to the dialog id the callback
 * was given.
 */
package com.evdedex.infra.messaging_ui.uicomponents.list;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.Dialog;
import com.evdedex.messaging.model.FileMessage;
import com.evdedex.messaging.model.FullMessageRow;
import com.evdedex.messaging.model.MessagingChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileClickCallbackTest {

    @Test
    public void fileClicksGoToTheDialogsConversationOrFallBackToTheDialogId() {
        List<String> clicks = new ArrayList<>();
        // The listener records every argument except fileRowId, in one space-separated string.
        MessagesAsListAdapter adapter = new MessagesAsListAdapter((type, localUrl, swiftPath, localId, fileRowId, conversationId) ->
                clicks.add(type + " " + localUrl + " " + swiftPath + " " + localId + " " + conversationId));
        // The message lives in dialog "dlg", the id used as the fallback below.
        MessagingChatMessage message = new MessagingChatMessage("c", "", 1, "dlg", "e", MessagingChatMessage.MessageType.CONSUMER_FILE,
                MessagingChatMessage.MessageState.PENDING, EncryptionVersion.NONE);
        message.setLocalId(4);
        FullMessageRow row = new FullMessageRow(message);
        Dialog dialog = new Dialog("brand", "brand");
        dialog.setConversationId("conv");

        new FileClickByExtensionCallback(adapter, "dlg", new FileMessage(null, "PDF", "/l.pdf", "/s.pdf", 4), row).onSuccess(dialog);
        new FileClickByExtensionCallback(adapter, "dlg", new FileMessage(null, "PDF", "/l.pdf", "/s.pdf", 4), row).onError(new Exception());
        new FileClickByTypeCallback(adapter, "dlg", new FileMessage(null, "JPG", "/l.jpg", "/s.jpg", 4), row).onSuccess(dialog);
        // An "exe" type is reported as UNKNOWN by the by-type callback, while "PDF" and "JPG" pass
        // through unchanged.
        new FileClickByTypeCallback(adapter, "dlg", new FileMessage(null, "exe", "/l.exe", "/s.exe", 4), row).onError(new Exception());
        // Two successes give "conv" from the dialog; two errors give "dlg".
        assertEquals(List.of("PDF /l.pdf /s.pdf 4 conv", "PDF /l.pdf /s.pdf 4 dlg", "JPG /l.jpg /s.jpg 4 conv", "UNKNOWN /l.exe /s.exe 4 dlg"), clicks);
    }
}
