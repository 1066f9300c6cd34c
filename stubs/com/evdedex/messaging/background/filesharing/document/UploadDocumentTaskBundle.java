// Stand-in for the messaging SDK's UploadDocumentTaskBundle: build also refuses a file that is not a document.
package com.evdedex.messaging.background.filesharing.document;

import android.content.Context;

import com.evdedex.messaging.background.filesharing.FileSharingType;
import com.evdedex.messaging.background.filesharing.ReUploadFileTaskBundle;
import com.evdedex.messaging.exception.FileSharingException;

public class UploadDocumentTaskBundle extends ReUploadFileTaskBundle<UploadDocumentTaskBundle> {
    @Override
    public UploadDocumentTaskBundle build(int taskId, Context context) throws FileSharingException {
        String path = mFileUri == null ? "" : String.valueOf(mFileUri.getPath());
        FileSharingType type = FileSharingType.getFileTypeFromExtension(path.substring(path.lastIndexOf('.') + 1));
        if (type.getCommonFileType() != FileSharingType.CommonFileType.DOCUMENT) {
            throw new FileSharingException("This file type is not supported");
        }
        return super.build(taskId, context);
    }
}
