// Stand-in for the messaging SDK's UploadImageTask: uploads a new picture.
package com.evdedex.messaging.background;

import com.evdedex.messaging.background.filesharing.BaseUploadTask;
import com.evdedex.messaging.background.filesharing.image.UploadImageTaskBundle;

public class UploadImageTask extends BaseUploadTask {
    public UploadImageTask(UploadImageTaskBundle bundle, int timeoutMs) {
        super(bundle, false);
    }
}
