// Stand-in for the messaging SDK's ReUploadImageTaskBundle: the upload bundle of a stored picture; the picture is
// uploaded from its file URI, so its paths and origin are not kept.
package com.evdedex.messaging.background.filesharing.image;

import com.evdedex.messaging.background.filesharing.ReUploadFileTaskBundle;

public class ReUploadImageTaskBundle extends ReUploadFileTaskBundle<ReUploadImageTaskBundle> {
    public ReUploadImageTaskBundle addOriginalLocalPath(String originalLocalPath) {
        return this;
    }

    public ReUploadImageTaskBundle addThumbnailLocalPath(String thumbnailLocalPath) {
        return this;
    }

    public ReUploadImageTaskBundle addImageFromCamera(boolean imageFromCamera) {
        return this;
    }
}
