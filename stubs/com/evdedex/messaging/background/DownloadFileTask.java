// Stand-in for the messaging SDK's DownloadFileTask: copies a file from the file server (a local folder, see
// BaseUploadTask.serverFile) into the app's downloads folder and stores where it is.
package com.evdedex.messaging.background;

import android.content.ContentValues;

import com.evdedex.infra.database.tables.FilesTable;
import com.evdedex.messaging.MessagingFactory;
import com.evdedex.messaging.background.filesharing.BaseUploadTask;
import com.evdedex.messaging.background.filesharing.DownloadFileTaskBundle;
import com.evdedex.messaging.exception.FileSharingException;

import java.io.File;
import java.io.IOException;

public class DownloadFileTask {
    private final DownloadFileTaskBundle mBundle;
    private DownloadFileTaskCallback mCallback;
    private boolean mStarted;

    public DownloadFileTask(DownloadFileTaskBundle bundle) {
        mBundle = bundle;
    }

    public void setCallBack(DownloadFileTaskCallback callback) {
        mCallback = callback;
    }

    private synchronized boolean start() {
        boolean first = !mStarted;
        mStarted = true;
        return first;
    }

    public void onConnectionAvailable() {
        if (start()) {
            mCallback.onReadyToGetUrl();
        }
    }

    public void onConnectionUnavailable() {
        if (start()) {
            mCallback.onDownloadFailed(this, new Exception("Connection unavailable"));
        }
    }

    /** Via REST the brand's REST access is needed; either way the bytes come from the file server. */
    public void startDownload(boolean viaRest) {
        if (viaRest && mBundle.getRestParams().isNotValid()) {
            mCallback.onDownloadFailed(this, new FileSharingException("No REST access to download the file"));
            return;
        }
        String relativePath = mBundle.getRelativePath();
        File local = new File(mBundle.getContext().getFilesDir(), "downloads/" + mBundle.getFileRowId() + "_" + new File(relativePath).getName());
        try {
            BaseUploadTask.copy(BaseUploadTask.serverFile(mBundle.getContext(), mBundle.getSwiftDomain(), relativePath), local);
        } catch (IOException e) {
            mCallback.onDownloadFailed(this, e);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("localUrl", local.getPath());
        values.put("loadStatus", FilesTable.LoadStatus.COMPLETED.ordinal());
        MessagingFactory.getInstance().getController().amsFiles.updateFile(mBundle.getFileRowId(), values);
        mCallback.onDownloadFinishedSuccessfully(local.getPath());
    }
}
