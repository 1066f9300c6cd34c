/*
 * Forwards a file-message click to the adapter's conversation view callback, using the lowercased
 * file type as an extension to pick the sharing type. The lookup result decides only the
 * conversation id. On success it is the dialog's conversation id. On error it is the dialog id
 * given to the constructor. Either way the click is still forwarded.
 */
package com.evdedex.infra.messaging_ui.uicomponents.list;

import com.evdedex.infra.ICallback;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.log.LPLog;
import com.evdedex.messaging.background.filesharing.FileSharingType;
import com.evdedex.messaging.model.Dialog;
import com.evdedex.messaging.model.FileMessage;
import com.evdedex.messaging.model.FullMessageRow;

class FileClickByExtensionCallback implements ICallback<Dialog, Exception> {
    final MessagesAsListAdapter adapter;
    final String dialogId;
    final FileMessage mostUpdatedFileMessage;
    final FullMessageRow onClickCurrentChatMessage;

    FileClickByExtensionCallback(MessagesAsListAdapter adapter, String dialogId, FileMessage fileMessage, FullMessageRow fullMessageRow) {
        this.adapter = adapter;
        this.dialogId = dialogId;
        this.mostUpdatedFileMessage = fileMessage;
        this.onClickCurrentChatMessage = fullMessageRow;
    }

    public void onSuccess(Dialog dialog) {
        handleOnClick(dialog.getConversationId());
    }

    public void onError(Exception e) {
        // The error itself is ignored; only the fallback id changes.
        handleOnClick(this.dialogId);
    }

    /**
     * Every failure is caught and logged rather than thrown, including a null file type breaking
     * toLowerCase or a missing chat message.
     */
    private void handleOnClick(String convId) {
        try {
            this.adapter.conversationViewCallback.onFileClicked(FileSharingType.getFileTypeFromExtension(this.mostUpdatedFileMessage.getFileType().toLowerCase()), this.mostUpdatedFileMessage.getLocalUrl(), this.mostUpdatedFileMessage.getSwiftPath(), this.onClickCurrentChatMessage.getMessagingChatMessage().getLocalId(), this.mostUpdatedFileMessage.getFileRowId(), convId);
        } catch (Exception e) {
            LPLog.INSTANCE.e("MessagesAsListAdapter", ErrorCode.ERR_000000F2, "Failed to perform file action.", e);
        }
    }
}
