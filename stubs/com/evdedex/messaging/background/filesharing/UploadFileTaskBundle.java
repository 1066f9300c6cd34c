// Stand-in for the messaging SDK's UploadFileTaskBundle: what an upload task needs; build checks the file can be read.
// The upload goes to the file server without REST, and its message keeps no text, so those two are not kept.
package com.evdedex.messaging.background.filesharing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evdedex.messaging.exception.FileSharingException;
import com.evdedex.messaging.network.http.RestRequestParams;

import java.io.File;

public class UploadFileTaskBundle<T extends UploadFileTaskBundle<T>> {
    String mBrandId;
    String mTargetId;
    protected Uri mFileUri;
    String mSwiftDomain;
    String mEventId;
    long mFileRowId = -1;
    int mTaskId;
    Context mContext;

    public T addMessage(String message) {
        return self();
    }

    public T addBrandId(String brandId) {
        mBrandId = brandId;
        return self();
    }

    public T addTargetId(String targetId) {
        mTargetId = targetId;
        return self();
    }

    public T addFileUri(Uri fileUri) {
        mFileUri = fileUri;
        return self();
    }

    public T addSwiftDomain(String swiftDomain) {
        mSwiftDomain = swiftDomain;
        return self();
    }

    public T addRestDomain(RestRequestParams restParams) {
        return self();
    }

    public T build(int taskId, Context context) throws FileSharingException {
        if (mFileUri == null || mFileUri.getPath() == null || !new File(mFileUri.getPath()).canRead()) {
            throw new FileSharingException("Cannot read the file " + mFileUri);
        }
        if (TextUtils.isEmpty(mSwiftDomain)) {
            throw new FileSharingException("No file server to upload to");
        }
        mTaskId = taskId;
        mContext = context;
        return self();
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }
}
