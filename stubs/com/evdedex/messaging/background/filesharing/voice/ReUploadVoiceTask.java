// Stand-in for the messaging SDK's ReUploadVoiceTask: uploads a stored voice note again.
package com.evdedex.messaging.background.filesharing.voice;

import com.evdedex.messaging.background.filesharing.BaseUploadTask;
import com.evdedex.messaging.background.filesharing.ReUploadFileTaskBundle;

public class ReUploadVoiceTask extends BaseUploadTask {
    public ReUploadVoiceTask(ReUploadFileTaskBundle<?> bundle, int timeoutMs) {
        super(bundle, true);
    }
}
