// Stand-in for the messaging SDK's UploadImageTask: uploads a new picture; the picture is its own preview.
package com.evdedex.messaging.background;

import com.evdedex.messaging.background.filesharing.BaseUploadTask;
import com.evdedex.messaging.background.filesharing.image.UploadImageTaskBundle;

public class UploadImageTask extends BaseUploadTask {
    public UploadImageTask(UploadImageTaskBundle bundle, int timeoutMs) {
        super(bundle, false);
    }

    @Override
    protected String getPreviewPath(String localPath) {
        return localPath;
    }
}
