// Stand-in for the messaging SDK's UploadFileTaskCallback: the steps an upload task reports.
package com.evdedex.messaging.background;

import com.evdedex.messaging.background.filesharing.BaseUploadTask;

public interface UploadFileTaskCallback {
    void onFileAddedToDB();

    void onUploadFinishedSuccessfully(BaseUploadTask task);

    void onUploadFailed(BaseUploadTask task, Throwable e);
}
