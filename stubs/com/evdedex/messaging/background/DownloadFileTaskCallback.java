// Stand-in for the messaging SDK's DownloadFileTaskCallback: the steps a download task reports.
package com.evdedex.messaging.background;

public interface DownloadFileTaskCallback {
    void onReadyToGetUrl();

    void onDownloadFinishedSuccessfully(String localPath);

    void onDownloadFailed(DownloadFileTask task, Throwable e);
}
