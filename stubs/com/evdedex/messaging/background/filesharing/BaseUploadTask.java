// Stand-in for the messaging SDK's BaseUploadTask: stores a file's message and file rows, then copies the file's
// bytes to the file server, which here is a local folder per server domain (serverFile), where downloads find them.
package com.evdedex.messaging.background.filesharing;

import android.content.ContentValues;
import android.content.Context;

import com.evdedex.infra.database.tables.FilesTable;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.Messaging;
import com.evdedex.messaging.MessagingFactory;
import com.evdedex.messaging.background.UploadFileTaskCallback;
import com.evdedex.messaging.model.Dialog;
import com.evdedex.messaging.model.FileMessage;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public abstract class BaseUploadTask {
    private final UploadFileTaskBundle<?> mBundle;
    private final boolean mReUpload;
    private final Messaging mController = MessagingFactory.getInstance().getController();
    private UploadFileTaskCallback mCallback;
    private String mEventId;
    private long mFileRowId;
    private long mMessageRowId = -1;
    private boolean mFinished;
    private volatile boolean mUploadCompleted;

    protected BaseUploadTask(UploadFileTaskBundle<?> bundle, boolean reUpload) {
        mBundle = bundle;
        mReUpload = reUpload;
        mEventId = bundle.mEventId;
        mFileRowId = bundle.mFileRowId;
    }

    public void setCallBack(UploadFileTaskCallback callback) {
        mCallback = callback;
    }

    public int getTaskId() {
        return mBundle.mTaskId;
    }

    public String getEventId() {
        return mEventId;
    }

    public long getMessageRowId() {
        return mMessageRowId;
    }

    public boolean isUploadCompleted() {
        return mUploadCompleted;
    }

    public void startUpload() {
        String localPath = mBundle.mFileUri.getPath();
        if (mReUpload) {
            mMessageRowId = mController.amsFiles.getFileByFileRowId(mFileRowId).executeSynchronously().getRelatedMessageRowID();
        } else {
            mEventId = UUID.randomUUID().toString();
            Dialog dialog = mController.amsDialogs.getOpenDialog(mBundle.mTargetId);
            MessagingChatMessage message = new MessagingChatMessage(mController.getOriginatorId(mBundle.mTargetId), null,
                    System.currentTimeMillis(), dialog == null ? Dialog.TEMP_DIALOG_ID : dialog.getDialogId(), mEventId,
                    MessagingChatMessage.MessageType.CONSUMER_FILE, MessagingChatMessage.MessageState.PENDING, EncryptionVersion.NONE);
            mMessageRowId = mController.amsMessages.addMessage(message, true).executeSynchronously();
            String fileType = FileSharingType.getFileTypeFromExtension(extension(localPath)).name();
            mFileRowId = mController.amsFiles.addFile(new FileMessage(null, fileType, localPath, null, mMessageRowId)).executeSynchronously();
        }
        mCallback.onFileAddedToDB();
    }

    private synchronized boolean finish() {
        boolean first = !mFinished;
        mFinished = true;
        return first;
    }

    public void onConnectionAvailable() {
        if (!finish()) {
            return;
        }
        String localPath = mBundle.mFileUri.getPath();
        String relativePath = "/" + mBundle.mBrandId + "/" + UUID.randomUUID() + "." + extension(localPath);
        try {
            copy(new File(localPath), serverFile(mBundle.mContext, mBundle.mSwiftDomain, relativePath));
        } catch (IOException e) {
            mCallback.onUploadFailed(this, e);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("swiftPath", relativePath);
        values.put("loadStatus", FilesTable.LoadStatus.COMPLETED.ordinal());
        mController.amsFiles.updateFile(mFileRowId, values);
        mUploadCompleted = true;
        mCallback.onUploadFinishedSuccessfully(this);
    }

    public void onConnectionUnavailable() {
        if (finish()) {
            mCallback.onUploadFailed(this, new Exception("Connection unavailable"));
        }
    }

    /** The file's message is stored already and there is no chat server to publish it to. */
    public void sendPublishFile(boolean isResend) {
    }

    public static File serverFile(Context context, String domain, String relativePath) {
        return new File(new File(context.getFilesDir(), "fileserver/" + domain), relativePath);
    }

    public static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static String extension(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }
}
