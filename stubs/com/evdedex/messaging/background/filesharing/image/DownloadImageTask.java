// Stand-in for the messaging SDK's DownloadImageTask: downloads a picture.
package com.evdedex.messaging.background.filesharing.image;

import com.evdedex.messaging.background.DownloadFileTask;
import com.evdedex.messaging.background.filesharing.DownloadFileTaskBundle;

public class DownloadImageTask extends DownloadFileTask {
    public DownloadImageTask(DownloadFileTaskBundle bundle) {
        super(bundle);
    }
}
