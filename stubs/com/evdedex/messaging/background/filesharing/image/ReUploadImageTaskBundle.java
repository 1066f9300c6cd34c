// Stand-in for the messaging SDK's ReUploadImageTaskBundle: the upload bundle of a stored picture.
package com.evdedex.messaging.background.filesharing.image;

import com.evdedex.messaging.background.filesharing.ReUploadFileTaskBundle;

public class ReUploadImageTaskBundle extends ReUploadFileTaskBundle<ReUploadImageTaskBundle> {
    private String mOriginalLocalPath;
    private String mThumbnailLocalPath;
    private boolean mImageFromCamera;

    public ReUploadImageTaskBundle addOriginalLocalPath(String originalLocalPath) {
        mOriginalLocalPath = originalLocalPath;
        return this;
    }

    public ReUploadImageTaskBundle addThumbnailLocalPath(String thumbnailLocalPath) {
        mThumbnailLocalPath = thumbnailLocalPath;
        return this;
    }

    public ReUploadImageTaskBundle addImageFromCamera(boolean imageFromCamera) {
        mImageFromCamera = imageFromCamera;
        return this;
    }
}
