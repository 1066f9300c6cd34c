// Stand-in for the messaging SDK's FileSharingType: the file types that can be shared, named by their extension.
package com.evdedex.messaging.background.filesharing;

public enum FileSharingType {
    JPG(CommonFileType.IMAGE), M4A(CommonFileType.AUDIO), PDF(CommonFileType.DOCUMENT), UNKNOWN(CommonFileType.UNKNOWN);

    private final CommonFileType mCommonFileType;

    FileSharingType(CommonFileType commonFileType) {
        mCommonFileType = commonFileType;
    }

    public CommonFileType getCommonFileType() {
        return mCommonFileType;
    }

    public static FileSharingType getFileTypeFromExtension(String extension) {
        for (FileSharingType type : values()) {
            if (type != UNKNOWN && type.name().equalsIgnoreCase(extension)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public enum CommonFileType {
        IMAGE, AUDIO, DOCUMENT, UNKNOWN
    }
}
