// Stand-in for the messaging SDK's ReUploadFileTaskBundle: an upload bundle for a file already stored.
package com.evdedex.messaging.background.filesharing;

public class ReUploadFileTaskBundle<T extends ReUploadFileTaskBundle<T>> extends UploadFileTaskBundle<T> {
    long mOriginalMessageTime;

    public T addFileRowId(long fileRowId) {
        mFileRowId = fileRowId;
        return self();
    }

    public T addEventID(String eventId) {
        mEventId = eventId;
        return self();
    }

    public T addOriginalMessageTime(long originalMessageTime) {
        mOriginalMessageTime = originalMessageTime;
        return self();
    }
}
