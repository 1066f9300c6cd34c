// Stand-in for the messaging SDK's UploadImageTaskBundle: the upload bundle of a new picture (its origin is not kept).
package com.evdedex.messaging.background.filesharing.image;

import com.evdedex.messaging.background.filesharing.UploadFileTaskBundle;

public class UploadImageTaskBundle extends UploadFileTaskBundle<UploadImageTaskBundle> {
    public UploadImageTaskBundle addImageFromCamera(boolean imageFromCamera) {
        return this;
    }
}
