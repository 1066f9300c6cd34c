// Stand-in for the messaging SDK's UploadDocumentTask: uploads a document, new or stored.
package com.evdedex.messaging.background.filesharing.document;

import android.content.Context;

import com.evdedex.messaging.background.filesharing.BaseUploadTask;

public class UploadDocumentTask extends BaseUploadTask {
    public UploadDocumentTask(Context context, UploadDocumentTaskBundle bundle, int timeoutMs, boolean reUpload) {
        super(bundle, reUpload);
    }
}
