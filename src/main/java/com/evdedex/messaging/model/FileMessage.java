/*
 * Holds a file attachment tied to a message row: preview, file type, local url, load status,
 * swiftPath and its own database row id. Changes are reported as Bundle extras keyed by the EXTRA_
 * constants. Instances come from the public constructor, which sets load status to NOT_STARTED, or
 * from a cursor row through fromCursor. update merges a newer copy into this one and returns what
 * changed plus image flags, while getAllFileChanges returns the full current state.
 */
package com.evdedex.messaging.model;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdedex.infra.database.tables.FilesTable;

public class FileMessage {

    public static final String EXTRA_PREVIEW_IMAGE_EXISTS = "EXTRA_PREVIEW_IMAGE_EXISTS";
    public static final String EXTRA_FULL_IMAGE_EXISTS = "EXTRA_FULL_IMAGE_EXISTS";
    public static final String EXTRA_PREVIEW = "EXTRA_PREVIEW";
    public static final String EXTRA_FILE_TYPE = "EXTRA_FILE_TYPE";
    public static final String EXTRA_LOCAL_URL = "EXTRA_LOCAL_URL";
    public static final String EXTRA_LOAD_STATUS = "EXTRA_LOAD_STATUS";
    public static final String EXTRA_FILE_ROW_ID = "EXTRA_FILE_ROW_ID";
    private String mPreview;
    private String mLocalUrl;
    private String mFileType;
    private long mFileRowId;
    private long mRelatedMessageRowID;
    private FilesTable.LoadStatus mLoadStatus;
    private String mSwiftPath;

    /**
     * A newly built file has row id 0 until update copies one across from a stored copy.
     */
    public FileMessage(String mPreview, String mFileType, String mLocalUrl, String swiftPath, long relatedMessageRowID) {
        this.mPreview = mPreview;
        this.mFileType = mFileType;
        this.mLocalUrl = mLocalUrl;
        this.mLoadStatus = FilesTable.LoadStatus.NOT_STARTED;
        this.mRelatedMessageRowID = relatedMessageRowID;
        this.mSwiftPath = swiftPath;
    }

    /**
     * Takes the row id from "file_row_id" when the query has that column, and otherwise from the
     * table's own "_id".
     */
    private FileMessage(Cursor cursor){
        int fileRowID = cursor.getColumnIndex("file_row_id");
        if(fileRowID != -1){
            mFileRowId = cursor.getLong(fileRowID);
        }
        else{
            mFileRowId = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        mRelatedMessageRowID = cursor.getInt(cursor.getColumnIndex("relatedMessageRowID"));
        mPreview = cursor.getString(cursor.getColumnIndex("preview"));
        mFileType = cursor.getString(cursor.getColumnIndex("fileType"));
        mLocalUrl = cursor.getString(cursor.getColumnIndex("localUrl"));

        // Load status is stored as a LoadStatus ordinal, so reordering that enum changes the
        // meaning of stored rows.
        int ordinal = cursor.getInt(cursor.getColumnIndex("loadStatus"));
        mLoadStatus = FilesTable.LoadStatus.values()[ordinal];

        mSwiftPath = cursor.getString(cursor.getColumnIndex("swiftPath"));
    }

    /**
     * Returns null for a null cursor, or for a row without the relatedMessageRowID column, since
     * the private constructor needs that column to read a file.
     */
    public static FileMessage fromCursor(Cursor cursor) {

        if(cursor == null){
            return null;
        }
        int relatedMessageId = cursor.getColumnIndex("relatedMessageRowID");
        if(relatedMessageId == -1){
            return null;
        }

        return new FileMessage(cursor);
    }

    public String getPreview() {
        return mPreview;
    }

    public String getSwiftPath() {
        return mSwiftPath;
    }

    public String getFileType() {
        return mFileType;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public long getFileRowId() {
        return mFileRowId;
    }

    public long getRelatedMessageRowID() {
        return mRelatedMessageRowID;
    }

    public FilesTable.LoadStatus getLoadStatus() {
        return mLoadStatus;
    }

    /**
     * A null argument changes nothing and returns an empty bundle. Otherwise the row id and load
     * status are added only when they change, preview and local url are always added with their
     * current values, and file type is added whenever it is non-null. swiftPath is copied but
     * never reported, and the file type is never taken from the argument.
     */
    public Bundle update(FileMessage fileMessage) {
        Bundle bundle = new Bundle();

        if(fileMessage == null){
            return bundle;
        }

        if(mFileRowId != fileMessage.getFileRowId()){
            mFileRowId = fileMessage.getFileRowId();
            bundle.putLong(EXTRA_FILE_ROW_ID, mFileRowId);
        }

        boolean imageChanged = false;

        if(!TextUtils.equals(mPreview, fileMessage.getPreview())){
            mPreview = fileMessage.getPreview();
            imageChanged = true;
        }
        bundle.putString(EXTRA_PREVIEW, mPreview);

        if(!TextUtils.equals(mLocalUrl, fileMessage.getLocalUrl())){
            mLocalUrl = fileMessage.getLocalUrl();
            imageChanged = true;
        }
        bundle.putString(EXTRA_LOCAL_URL, mLocalUrl);

        if(mLoadStatus != fileMessage.getLoadStatus()){
            mLoadStatus = fileMessage.getLoadStatus();
            bundle.putInt(EXTRA_LOAD_STATUS, mLoadStatus.ordinal());
        }
        if(!TextUtils.equals(mSwiftPath, fileMessage.getSwiftPath())){
            mSwiftPath = fileMessage.getSwiftPath();
        }

        if(mFileType != null){
            bundle.putString(EXTRA_FILE_TYPE, mFileType);
        }

        if(!bundle.isEmpty()){
            if(!imageChanged){
                // image unchanged: flag which image is already available
                if(!TextUtils.isEmpty(mLocalUrl)){
                    bundle.putBoolean(EXTRA_FULL_IMAGE_EXISTS, true);
                }
                else if(!TextUtils.isEmpty(mPreview)){
                    bundle.putBoolean(EXTRA_PREVIEW_IMAGE_EXISTS, true);
                }
            }
        }

        return bundle;
    }

    /**
     * Unlike update, this always reports the row id and load status and leaves out the file type.
     * It flags images with the same rule: the full image when a local url exists, otherwise the
     * preview.
     */
    public Bundle getAllFileChanges() {
        Bundle bundle = new Bundle();
        bundle.putString(FileMessage.EXTRA_PREVIEW, mPreview);
        bundle.putString(FileMessage.EXTRA_LOCAL_URL, mLocalUrl);
        bundle.putLong(FileMessage.EXTRA_FILE_ROW_ID, mFileRowId);
        if(!TextUtils.isEmpty(mLocalUrl)){
            bundle.putBoolean(FileMessage.EXTRA_FULL_IMAGE_EXISTS, true);
        }
        else if(!TextUtils.isEmpty(mPreview)){
            bundle.putBoolean(FileMessage.EXTRA_PREVIEW_IMAGE_EXISTS, true);
        }
        bundle.putInt(FileMessage.EXTRA_LOAD_STATUS, mLoadStatus.ordinal());
        return bundle;
    }
}
