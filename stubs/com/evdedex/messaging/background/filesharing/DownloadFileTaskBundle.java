// Stand-in for the messaging SDK's DownloadFileTaskBundle: what a download task needs (the file's path and row, the
// file server and REST access); the ids that only label the task are not kept.
package com.evdedex.messaging.background.filesharing;

import android.content.Context;
import android.text.TextUtils;

import com.evdedex.messaging.exception.FileSharingException;
import com.evdedex.messaging.network.http.RestRequestParams;

public class DownloadFileTaskBundle {
    private String mRelativePath;
    private long mFileRowId;
    private String mSwiftDomain;
    private RestRequestParams mRestParams;
    private Context mContext;

    public DownloadFileTaskBundle addRelativePath(String relativePath) {
        mRelativePath = relativePath;
        return this;
    }

    public DownloadFileTaskBundle addBrandId(String brandId) {
        return this;
    }

    public DownloadFileTaskBundle addMessageRowId(long messageRowId) {
        return this;
    }

    public DownloadFileTaskBundle addFileRowId(long fileRowId) {
        mFileRowId = fileRowId;
        return this;
    }

    public DownloadFileTaskBundle addTargetId(String targetId) {
        return this;
    }

    public DownloadFileTaskBundle addSwiftDomain(String swiftDomain) {
        mSwiftDomain = swiftDomain;
        return this;
    }

    public DownloadFileTaskBundle addRestDomain(RestRequestParams restParams) {
        mRestParams = restParams;
        return this;
    }

    public DownloadFileTaskBundle addConversationId(String conversationId) {
        return this;
    }

    public DownloadFileTaskBundle build(Context context) throws FileSharingException {
        if (TextUtils.isEmpty(mRelativePath) || TextUtils.isEmpty(mSwiftDomain)) {
            throw new FileSharingException("Missing the file's path or the file server");
        }
        mContext = context;
        return this;
    }

    public String getRelativePath() {
        return mRelativePath;
    }

    public long getFileRowId() {
        return mFileRowId;
    }

    public String getSwiftDomain() {
        return mSwiftDomain;
    }

    public RestRequestParams getRestParams() {
        return mRestParams;
    }

    public Context getContext() {
        return mContext;
    }
}
