// Stand-in for the messaging SDK's ReUploadImageTask: uploads a stored picture again.
package com.evdedex.messaging.background;

import com.evdedex.messaging.background.filesharing.BaseUploadTask;
import com.evdedex.messaging.background.filesharing.image.ReUploadImageTaskBundle;

public class ReUploadImageTask extends BaseUploadTask {
    public ReUploadImageTask(ReUploadImageTaskBundle bundle, int timeoutMs) {
        super(bundle, true);
    }
}
