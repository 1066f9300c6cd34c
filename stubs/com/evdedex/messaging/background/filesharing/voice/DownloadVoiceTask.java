// Stand-in for the messaging SDK's DownloadVoiceTask: downloads a voice note.
package com.evdedex.messaging.background.filesharing.voice;

import com.evdedex.messaging.background.DownloadFileTask;
import com.evdedex.messaging.background.filesharing.DownloadFileTaskBundle;

public class DownloadVoiceTask extends DownloadFileTask {
    public DownloadVoiceTask(DownloadFileTaskBundle bundle) {
        super(bundle);
    }
}
