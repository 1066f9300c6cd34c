// Stand-in for the messaging SDK's UploadVoiceTask: uploads a new voice note.
package com.evdedex.messaging.background.filesharing.voice;

import com.evdedex.messaging.background.filesharing.BaseUploadTask;
import com.evdedex.messaging.background.filesharing.UploadFileTaskBundle;

public class UploadVoiceTask extends BaseUploadTask {
    public UploadVoiceTask(UploadFileTaskBundle<?> bundle, int timeoutMs) {
        super(bundle, false);
    }
}
