// Stand-in for the messaging SDK's DownloadDocumentTask: downloads a document.
package com.evdedex.messaging.background.filesharing.document;

import com.evdedex.messaging.background.DownloadFileTask;
import com.evdedex.messaging.background.filesharing.DownloadFileTaskBundle;
import com.evdedex.messaging.background.filesharing.FileSharingType;

public class DownloadDocumentTask extends DownloadFileTask {
    public DownloadDocumentTask(DownloadFileTaskBundle bundle, FileSharingType fileType) {
        super(bundle);
    }
}
