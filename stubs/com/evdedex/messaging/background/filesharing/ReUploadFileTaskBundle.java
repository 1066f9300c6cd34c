// Stand-in for the messaging SDK's ReUploadFileTaskBundle: an upload bundle for a file already stored (its row and
// event; the stored message keeps its time).
package com.evdedex.messaging.background.filesharing;

public class ReUploadFileTaskBundle<T extends ReUploadFileTaskBundle<T>> extends UploadFileTaskBundle<T> {
    public T addFileRowId(long fileRowId) {
        mFileRowId = fileRowId;
        return self();
    }

    public T addEventID(String eventId) {
        mEventId = eventId;
        return self();
    }

    public T addOriginalMessageTime(long originalMessageTime) {
        return self();
    }
}
