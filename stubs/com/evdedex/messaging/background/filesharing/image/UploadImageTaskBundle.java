// Stand-in for the messaging SDK's UploadImageTaskBundle: the upload bundle of a new picture.
package com.evdedex.messaging.background.filesharing.image;

import com.evdedex.messaging.background.filesharing.UploadFileTaskBundle;

public class UploadImageTaskBundle extends UploadFileTaskBundle<UploadImageTaskBundle> {
    private boolean mImageFromCamera;

    public UploadImageTaskBundle addImageFromCamera(boolean imageFromCamera) {
        mImageFromCamera = imageFromCamera;
        return this;
    }
}
