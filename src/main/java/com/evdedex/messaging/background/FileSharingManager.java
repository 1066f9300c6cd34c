/*
 * Runs file uploads, re-uploads, downloads and the cleanup of old local files as Messages on this
 * dispatch queue. The public entry points, and the service actions that call them, pack their
 * arguments into a Bundle, register a progress listener and post the Message; the handler callback
 * set in the constructor sends it to the matching handle method. Each handle method refreshes the
 * cached swift domain and REST params, re-arms one shared timeout Message and builds an image,
 * voice or document task, which is held in an ordered queue until the connection is ready. When a
 * task finishes or fails, its listener is called and removed from its sparse map. A local
 * broadcast receiver is registered while tasks wait for a connection, and it is dropped together
 * with the timer once the queue that just shrank is empty.
 */
package com.evdedex.messaging.background;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.collection.LongSparseArray;

import com.evdedex.api.response.types.ConversationState;
import com.evdedex.infra.Infra;
import com.evdedex.infra.InternetConnectionService;
import com.evdedex.infra.LocalBroadcastReceiver;
import com.evdedex.infra.configuration.Configuration;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.log.LPLog;
import com.evdedex.infra.messaging.R;
import com.evdedex.infra.network.socket.SocketManager;
import com.evdedex.infra.network.socket.SocketState;
import com.evdedex.infra.utils.DateUtils;
import com.evdedex.infra.utils.DispatchQueue;
import com.evdedex.infra.utils.LocalBroadcast;
import com.evdedex.messaging.Messaging;
import com.evdedex.messaging.MessagingFactory;
import com.evdedex.messaging.background.filesharing.BaseUploadTask;
import com.evdedex.messaging.background.filesharing.DownloadFileTaskBundle;
import com.evdedex.messaging.background.filesharing.FileSharingType;
import com.evdedex.messaging.background.filesharing.ReUploadFileTaskBundle;
import com.evdedex.messaging.background.filesharing.UploadFileTaskBundle;
import com.evdedex.messaging.background.filesharing.document.DownloadDocumentTask;
import com.evdedex.messaging.background.filesharing.document.UploadDocumentTask;
import com.evdedex.messaging.background.filesharing.document.UploadDocumentTaskBundle;
import com.evdedex.messaging.background.filesharing.image.DownloadImageTask;
import com.evdedex.messaging.background.filesharing.image.ReUploadImageTaskBundle;
import com.evdedex.messaging.background.filesharing.image.UploadImageTaskBundle;
import com.evdedex.messaging.background.filesharing.voice.DownloadVoiceTask;
import com.evdedex.messaging.background.filesharing.voice.ReUploadVoiceTask;
import com.evdedex.messaging.background.filesharing.voice.UploadVoiceTask;
import com.evdedex.messaging.exception.FileSharingException;
import com.evdedex.messaging.model.Conversation;
import com.evdedex.messaging.network.http.RestRequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends DispatchQueue, so the handle methods run from the callback it invokes for each posted
 * Message, and postRunnable moves completion work onto that same queue. Implementing
 * ServiceActioner lets BackgroundActionsService pass intents in through actionFromService and ask
 * isPendingActions.
 */
public class FileSharingManager extends DispatchQueue implements BackgroundActionsService.ServiceActioner {

    private static final String TAG = "FileSharingManager";
    /**
     * Key and action of the local broadcast that sendFileUploadFailedStatus sends when building a
     * new upload task throws.
     */
    public static final String KEY_FILE_UPLOAD_ERROR = "KEY_FILE_UPLOAD_ERROR";
    public static final String BROADCAST_FILE_UPLOAD_FAILED = "BROADCAST_FILE_UPLOAD_FAILED";
    /**
     * Intent extra keys that the *FromService methods read. For a re-upload the caption comes from
     * SERVICE_EXTRA_MESSAGE, not from SERVICE_EXTRA_FILE_CAPTION.
     */
    public static final String SERVICE_EXTRA_EVENT_ID = "service_extra_event_id";
    public static final String SERVICE_EXTRA_FILE_URI = "service_extra_file_uri";
    public static final String SERVICE_EXTRA_FILE_CAPTION = "service_extra_file_caption";
    public static final String SERVICE_EXTRA_FILE_ROW_ID = "service_extra_file_row_id";
    public static final String SERVICE_EXTRA_TARGET_ID = "service_extra_target_id";
    public static final String SERVICE_EXTRA_BRAND_ID = "service_extra_brand_id";
    public static final String SERVICE_EXTRA_IMAGE_FROM_CAMERA = "service_extra_image_from_camera";
    public static final String SERVICE_EXTRA_CONVERSATION_ID = "extra_conversation_id";
    public static final String SERVICE_EXTRA_ORIGINAL_MESSAGE_TIME = "extra_original_message_time";
    public static final String SERVICE_EXTRA_MESSAGE = "service_extra_message";
    public static final String SERVICE_EXTRA_MESSAGE_ROW_ID = "service_extra_message_row_id";

    /**
     * Bundle keys that are used only inside this class, between the public entry points that build
     * a Message and the handle methods that read it back on the queue.
     */
    private static final String EVENT_ID = "EVENT_ID";
    private static final String ORIGINAL_MESSAGE_TIME = "ORIGINAL_MESSAGE_TIME";
    private static final String ORIGINAL_CONVERSATION_ID = "ORIGINAL_CONVERSATION_ID";
    private static final String ORIGINAL_LOCAL_URI_PATH = "ORIGINAL_LOCAL_URI_PATH";
    private static final String THUMBNAIL_LOCAL_URI_PATH = "THUMBNAIL_LOCAL_URI_PATH";
    private static final String BRAND_ID = "brandId";
    private static final String TARGET_ID = "targetId";
    private static final String FILE_URI = "uri";
    private static final String FILE_URI_LIST = "uriList";
    private static final String CAPTION = "caption";
    private static final String FILE_ROW_ID = "fileRowId";
    private static final String RELATIVE_PATH = "relativePath";
    private static final String MESSAGE_ROW_ID = "messageRowId";
    private static final String FILE_SHARING_TYPE = "fileSharingType";
    private static final String FILE_FROM_CAMERA = "fileFromCamera";

    /**
     * Next upload task id. uploadFile and reUploadFile each take the current value and increment
     * it, then use it as msg.arg2 and as the key in mFileUploadProgressListener, because no file
     * row id exists yet for a new upload. Being static, the counter is shared by every instance.
     */
    private static int UPLOAD_TASK_ID = 0;

    /**
     * These values go in msg.arg1 and pick the handle method. TYPE_MSG_CONNECTION_TIMEOUT is set
     * in msg.what instead; the handler checks it first, and removeTimer removes pending Messages
     * by that what value.
     */
    private static final int TYPE_UPLOAD_MSG_NEW_FILE = 1;
    private static final int TYPE_RE_UPLOAD_MSG_NEW_FILE = 2;
    private static final int TYPE_DOWNLOAD_MSG_NEW_FILE = 3;
    private static final int TYPE_MSG_CONNECTION_TIMEOUT = 4;
    private static final int TYPE_REMOVE_DOWNLOADED_LOCAL_FILES = 5;

    /**
     * Timeouts are read from configuration once, in the constructor. Each task kind re-arms the
     * shared timer with its own value.
     */
    private final Context mContext;
    private final Messaging mController;
    private final int mDownloadTimeoutMs;
    private final int mUploadImageTimeoutMs;
    private final int mUploadVoiceTimeoutMs;
    private final int mUploadDocumentTimeoutMs;
    /**
     * Swift domain cached after the first successful lookup. updateSwiftDomain looks it up again
     * only while it is empty.
     */
    private String mSwiftDomain;
    /**
     * Reused for every task and filled from the accounts controller only while isNotValid reports
     * true.
     */
    private RestRequestParams mRestParams = new RestRequestParams();
    /**
     * Non-null only while a wait for a connection update is registered. unregisterReceiver sets it
     * back to null, so waitForConnection can build a new one later.
     */
    private LocalBroadcastReceiver mLocalBroadcastReceiver = null;


    //map the specific progress listener for specific file using fileRowId
    private final LongSparseArray<FileDownloadProgressListener> mFileDownloadProgressListener = new LongSparseArray<>();

    // map the specific task for specific file using taskId since there is no fileRowId yet.
    private final SparseArray<FileUploadProgressListener> mFileUploadProgressListener = new SparseArray<>();

    // queued up files to upload.
    private final CopyOnWriteArrayList<BaseUploadTask> mQueuedUploadFiles = new CopyOnWriteArrayList<>();

    // queued up files to download.
    private final CopyOnWriteArrayList<DownloadFileTask> mQueuedDownloadFiles = new CopyOnWriteArrayList<>();

    /**
     * Reads the four timeouts and installs the callback that routes every Message posted to this
     * queue.
     */
    public FileSharingManager(Messaging controller, Context context) {
        super(TAG);
        mContext = context;
        mController = controller;
        mDownloadTimeoutMs = Configuration.getInteger(R.integer.download_file_timeout_ms);
        mUploadImageTimeoutMs = Configuration.getInteger(R.integer.image_upload_timeout_ms);
        mUploadVoiceTimeoutMs = Configuration.getInteger(R.integer.voice_upload_timeout_ms);
        mUploadDocumentTimeoutMs = Configuration.getInteger(R.integer.document_upload_timeout_ms);

        // The timeout Message uses msg.what, while every other Message uses msg.arg1, so the
        // timeout case is tested first and returns early.
        setHandleMessageCallback(msg -> {
            LPLog.INSTANCE.d(TAG, "onHandleMessage");
            if (msg.what == TYPE_MSG_CONNECTION_TIMEOUT) {
                // A timeout with both queues empty does nothing. Otherwise every queued upload and
                // download task is told the connection is unavailable.
                if (!mQueuedUploadFiles.isEmpty() || !mQueuedDownloadFiles.isEmpty()) {
                    LPLog.INSTANCE.d(TAG, "Timeout for sending files. aborting.");
                    abortConnection();
                }

                return;
            }

            // Removal Messages put no FILE_SHARING_TYPE, so getInt returns the -1 default and the
            // type becomes UNKNOWN. Any other value is used as an index into
            // FileSharingType.values().
            int fileSharingTypeOrdinal = msg.getData().getInt(FILE_SHARING_TYPE, -1);
            FileSharingType fileSharingType;
            if (fileSharingTypeOrdinal != -1) {
                fileSharingType = FileSharingType.values()[fileSharingTypeOrdinal];
            } else {
                fileSharingType = FileSharingType.UNKNOWN;
            }

            int msgType = msg.arg1;
            switch (msgType) {
                case TYPE_UPLOAD_MSG_NEW_FILE:
                    handleNewUploadRequest(fileSharingType, msg);
                    break;
                case TYPE_RE_UPLOAD_MSG_NEW_FILE:
                    handleReUploadRequest(fileSharingType, msg);
                    break;
                case TYPE_DOWNLOAD_MSG_NEW_FILE:
                    handleNewDownloadRequest(fileSharingType, msg);
                    break;
                case TYPE_REMOVE_DOWNLOADED_LOCAL_FILES:
                    // The list is null when the Bundle has no FILE_URI_LIST entry, and then
                    // nothing is deleted.
                    ArrayList<String> localUri = msg.getData().getStringArrayList(FILE_URI_LIST);
                    if (localUri != null)
                        removeLocalFilesFromDirectoryAndFilePathsFromDB(localUri);
                    break;
                default:
                    // An arg1 outside the four known values is only logged, and the Message is
                    // dropped.
                    LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000090, "Unknown message type " + msg.arg1 + " found");
                    break;
            }
        });
    }

    /**
     * Callback for one download, keyed by file row id in mFileDownloadProgressListener. One of the
     * two methods is called when the task ends, and then the entry is removed.
     */
    public interface FileDownloadProgressListener {
        void onDoneDownload();

        void onFailedDownload(Throwable e);
    }

    /**
     * Callback for one upload or re-upload, keyed by task id in mFileUploadProgressListener and
     * removed right after it is called.
     */
    public interface FileUploadProgressListener {
        void onDoneUpload();

        void onFailedUpload(Throwable e);
    }

    /**
     * Queues at most one download per file row id. A request whose row id already has a listener
     * registered does not post a Message; its listener is chained onto the existing one instead.
     */
    public void downloadFile(FileSharingType fileSharingType, String brandId, String targetId, String textUrl, long messageRowId, long fileRowId, String originalConversationId, FileDownloadProgressListener listener) {
        Message msg = new Message();
        Bundle data = new Bundle();

        msg.arg1 = TYPE_DOWNLOAD_MSG_NEW_FILE;

        data.putString(BRAND_ID, brandId);
        data.putString(TARGET_ID, targetId);
        data.putString(RELATIVE_PATH, textUrl);
        data.putLong(FILE_ROW_ID, fileRowId);
        data.putLong(MESSAGE_ROW_ID, messageRowId);
        data.putString(ORIGINAL_CONVERSATION_ID, originalConversationId);
        // Only the ordinal is stored, because a Bundle holds primitives; the handler turns it back
        // into the enum with values().
        data.putInt(FILE_SHARING_TYPE, fileSharingType.ordinal());

        msg.setData(data);

        // For example, with two calls for row 7: the first stores L1 and posts the Message. The
        // second finds L1 and stores a wrapper that calls L1 and then L2. When the single task
        // ends, the wrapper is called once and the entry is removed.
        FileDownloadProgressListener fileDownloadProgressListener = mFileDownloadProgressListener.get(fileRowId);
        if (fileDownloadProgressListener == null) {
            LPLog.INSTANCE.d(TAG, "Adding download image task");
            mFileDownloadProgressListener.put(fileRowId, listener);
            // waiting for the download task to finish. the download is running in background.
            sendMessage(msg);
        } else {
            LPLog.INSTANCE.d(TAG, "Adding download file listener, task for this file is already exists.");
            // the task already exists, so we add the listener to the specific file id.
            mFileDownloadProgressListener.put(fileRowId, new FileDownloadProgressListener() {
                @Override
                public void onDoneDownload() {
                    fileDownloadProgressListener.onDoneDownload();
                    listener.onDoneDownload();
                }

                @Override
                public void onFailedDownload(Throwable e) {
                    fileDownloadProgressListener.onFailedDownload(e);
                    listener.onFailedDownload(e);
                }
            });
        }
    }

    /**
     * Posts a new upload Message. Every call gets its own task id, so uploading the same URI twice
     * makes two separate tasks with two listeners.
     */
    public void uploadFile(FileSharingType fileSharingType, String brandId, String targetId, String uri, String caption, boolean isImageFromCamera, FileUploadProgressListener listener) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();

        msg.arg1 = TYPE_UPLOAD_MSG_NEW_FILE;

        data.putString(BRAND_ID, brandId);
        data.putString(TARGET_ID, targetId);
        data.putString(FILE_URI, uri);
        data.putString(CAPTION, caption);
        data.putBoolean(FILE_FROM_CAMERA, isImageFromCamera);
        data.putInt(FILE_SHARING_TYPE, fileSharingType.ordinal());

        msg.setData(data);

        //here we make sure we get different task for each new image. (as we won't have the fileRowId at this point..
        // we use taskId instead)
        final int currentTaskId = UPLOAD_TASK_ID++;
        // The handle method reads the task id back from arg2. It passes the id to the task bundle
        // and uses it to find this listener again on success or failure.
        msg.arg2 = currentTaskId;
        mFileUploadProgressListener.put(currentTaskId, listener);

        sendMessage(msg);
    }

    /**
     * Looks up the file row first and posts the re-upload Message from the query's background
     * callback. The original local path and the preview path therefore come from the stored file
     * record. The task id and the listener are registered only after that query returns.
     */
    public void reUploadFile(FileSharingType fileSharingType, String brandId, String targetId, String caption, String eventId, long originalMessageTime, long fileRowId, FileUploadProgressListener listener) {
        mController.amsFiles.getFileByFileRowId(fileRowId).setPostQueryOnBackground(fileMessage -> {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            msg.arg1 = TYPE_RE_UPLOAD_MSG_NEW_FILE;

            data.putString(BRAND_ID, brandId);
            data.putString(TARGET_ID, targetId);
            data.putString(EVENT_ID, eventId);
            data.putLong(ORIGINAL_MESSAGE_TIME, originalMessageTime);
            data.putLong(FILE_ROW_ID, fileRowId);
            // Used later both as the upload source URI and, for images, as the original local
            // path. The preview path becomes the image thumbnail path.
            data.putString(ORIGINAL_LOCAL_URI_PATH, fileMessage.getLocalUrl());
            data.putString(THUMBNAIL_LOCAL_URI_PATH, fileMessage.getPreview());
            data.putInt(FILE_SHARING_TYPE, fileSharingType.ordinal());
            data.putString(CAPTION, caption);

            msg.setData(data);

            //here we make sure we get different task for each new image that only shares the fileRowId
            final int currentTaskId = UPLOAD_TASK_ID++;
            msg.arg2 = currentTaskId;
            mFileUploadProgressListener.put(currentTaskId, listener);
            sendMessage(msg);
        }).execute();
    }


    /**
     * Removes the older files of the given target, keeping at most maxFilesCount of them.
     * Deletes files based on LocalPath only.
     *
     * @param maxFilesCount  number of files to keep
     * @param fileTypeString local file is one of IMAGE/VOICE/DOCUMENT
     */
    public void removeMultipleOlderFiles(String conversationId, int maxFilesCount, String fileTypeString) {
        // Counts the stored local paths of this type for the conversation in the background. Only
        // when the count is above maxFilesCount does it fetch the surplus oldest paths and post a
        // removal Message.
        LPLog.INSTANCE.d(TAG, "removeMultipleOlderFiles: removing older files if greater than: " + maxFilesCount +
                ". fileTypeString: " + fileTypeString);

        MessagingFactory.getInstance().getController()
                .amsFiles
                .getNumOfLocalPathFromDB(conversationId, fileTypeString)
                .setPostQueryOnBackground(numOfFiles -> {
            LPLog.INSTANCE.d(TAG, "removeMultipleOlderFiles: number of localUrl exist in DB: " + numOfFiles +
                    " (fileTypeString = " + fileTypeString + ")");

            // For example, with 25 stored paths and maxFilesCount 20, the 5 oldest paths are
            // fetched. With a count equal to or below the maximum, nothing happens.
            if (numOfFiles > maxFilesCount) {
                // Getting localUrl's that should be removed
                ArrayList<String> list = MessagingFactory.getInstance().getController().amsFiles
                        .getMultipleOldestLocalPathFromDB(conversationId, numOfFiles - maxFilesCount, fileTypeString)
                        .executeSynchronously();
                if (list != null) {
                    LPLog.INSTANCE.d(TAG, "removeMultipleOlderFiles: going to remove older files: " + list);

                    // The deletion is posted to this queue, so it is done by the
                    // TYPE_REMOVE_DOWNLOADED_LOCAL_FILES branch of the handler rather than on the
                    // query thread.
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    msg.arg1 = TYPE_REMOVE_DOWNLOADED_LOCAL_FILES;

                    data.putStringArrayList(FILE_URI_LIST, list);
                    data.putString(TARGET_ID, conversationId);

                    msg.setData(data);

                    sendMessage(msg);
                } else {
                    LPLog.INSTANCE.w(TAG, "onResult: received empty localUrl");
                }
            }
        }).execute();
    }

    /**
     * @return a comma separated string of all the message row ids currently awaiting upload on the LP Messaging Thread
     */
    public String getInProgressUploadMessageRowIdsString() {
        // Builds the string by appending each queued task's message row id plus a comma, then
        // cutting the last comma. For example, tasks with rows 12 and 15 give "12,15", and an
        // empty queue gives "".
        StringBuilder messageRowIdsString = new StringBuilder();
        // The copy-on-write list iterates over a snapshot, so tasks added or removed on the queue
        // during the loop do not disturb it.
        for (BaseUploadTask fileTask : mQueuedUploadFiles) {
            messageRowIdsString.append(fileTask.getMessageRowId());
            messageRowIdsString.append(",");
        }

        return (messageRowIdsString.length() > 0) ? messageRowIdsString.substring(0, messageRowIdsString.length() - 1) : "";
    }


    /**
     * Unpacks the Bundle posted by downloadFile, refreshes the service URLs the task bundle needs
     * and arms the download timeout before the task is built.
     */
    private void handleNewDownloadRequest(FileSharingType fileSharingType, Message msg) {
        Bundle data = msg.getData();
        String brandId = data.getString(BRAND_ID);
        String targetId = data.getString(TARGET_ID);
        String swiftPath = data.getString(RELATIVE_PATH);
        long fileRowId = data.getLong(FILE_ROW_ID);
        long messageRowId = data.getLong(MESSAGE_ROW_ID);
        String originalConversationId = data.getString(ORIGINAL_CONVERSATION_ID);

        LPLog.INSTANCE.d(TAG, "runNewDownloadFileTask: data.getString(RELATIVE_PATH) = " + swiftPath + " fileRowId = " + fileRowId + " messageRowId = " + messageRowId + " conversationId = " + originalConversationId);

        // fileRowId is used as a task id.
        updateServicesUrl(brandId);
        setTimeout(mDownloadTimeoutMs);
        // fileRowId is passed twice: once as the row id and once as extraUniqueId, the key that
        // the callbacks use to find the listener downloadFile registered.
        runNewDownloadFileTask(fileSharingType, brandId, targetId, swiftPath, messageRowId, fileRowId, fileRowId, originalConversationId);
    }


    /**
     * Builds the upload task for the file's common type, with a masked message made from the
     * caption, and arms that type's timeout. A FileSharingException thrown while building the
     * bundle or the task ends this request and is reported to its listener.
     */
    private void handleNewUploadRequest(FileSharingType fileSharingType, Message msg) {
        Bundle data = msg.getData();
        String brandId = data.getString(BRAND_ID);
        String targetId = data.getString(TARGET_ID);
        // The URI string from the Bundle is parsed here because the task bundles take a Uri.
        Uri uri = Uri.parse(data.getString(FILE_URI));
        String caption = data.getString(CAPTION);
        boolean isImageFromCamera = data.getBoolean(FILE_FROM_CAMERA, false);

        LPLog.INSTANCE.d(TAG, "runNewUploadFileTask: data.getString(FILE_URI) = " + data.getString(FILE_URI));

        updateServicesUrl(brandId);

        BaseUploadTask fileUploadTask;
        int currentTaskId = msg.arg2;

        try {
            // Only the image branch passes the camera flag. Documents get UploadDocumentTask with
            // false as the last argument, while handleReUploadRequest passes true for the same
            // type.
            if (fileSharingType.getCommonFileType() == FileSharingType.CommonFileType.IMAGE) {
                UploadImageTaskBundle taskBundle = new UploadImageTaskBundle();
                taskBundle.addMessage(mController.getMaskedMessage(brandId, caption))
                        .addBrandId(brandId)
                        .addTargetId(targetId)
                        .addFileUri(uri)
                        .addSwiftDomain(mSwiftDomain)
                        .addRestDomain(mRestParams)
                        .addImageFromCamera(isImageFromCamera)
                        .build(currentTaskId, mContext);

                fileUploadTask = new UploadImageTask(taskBundle, mUploadImageTimeoutMs);
                // Each new task replaces the pending timeout, so the countdown restarts for every
                // queued task, not only this one.
                setTimeout(mUploadImageTimeoutMs);
            } else if (fileSharingType.getCommonFileType() == FileSharingType.CommonFileType.AUDIO) {
                UploadFileTaskBundle taskBundle = new UploadFileTaskBundle();
                taskBundle.addMessage(mController.getMaskedMessage(brandId, caption))
                        .addBrandId(brandId)
                        .addTargetId(targetId)
                        .addFileUri(uri)
                        .addSwiftDomain(mSwiftDomain)
                        .addRestDomain(mRestParams)
                        .build(currentTaskId, mContext);

                fileUploadTask = new UploadVoiceTask(taskBundle, mUploadVoiceTimeoutMs);
                setTimeout(mUploadVoiceTimeoutMs);
            } else if (fileSharingType.getCommonFileType() == FileSharingType.CommonFileType.DOCUMENT) {
                UploadDocumentTaskBundle taskBundle = new UploadDocumentTaskBundle();
                taskBundle.addMessage(mController.getMaskedMessage(brandId, caption))
                        .addBrandId(brandId)
                        .addTargetId(targetId)
                        .addFileUri(uri)
                        .addSwiftDomain(mSwiftDomain)
                        .addRestDomain(mRestParams)
                        .build(currentTaskId, mContext);

                fileUploadTask = new UploadDocumentTask(mContext, taskBundle, mUploadDocumentTimeoutMs, false);
                setTimeout(mUploadDocumentTimeoutMs);
            } else {
                fileUploadTask = null;
            }

            // A type that is not image, audio or document leaves the task null, and the request
            // ends after logging.
            if (fileUploadTask == null) {
                LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000091, "handleNewUploadRequest: cannot crate UploadTask");
                return;
            }

            runNewUploadFileTask(fileUploadTask, brandId, currentTaskId);
        } catch (FileSharingException e) {
            LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000092, "Exception while handling new upload request.", e);
            sendFileUploadFailedStatus(e);
            mFileUploadProgressListener.get(currentTaskId).onFailedUpload(e);
            mFileUploadProgressListener.remove(currentTaskId);

            checkNoMoreUploadTasks();
        }
    }

    /**
     * Rebuilds a task from the stored file for an event that was sent before. Requests whose event
     * id is already queued are dropped.
     */
    private void handleReUploadRequest(FileSharingType fileSharingType, Message msg) {
        Bundle data = msg.getData();
        String eventId = data.getString(EVENT_ID);
        int currentTaskId = msg.arg2;

        //checking if this event id is already in progress (instead of death retries)
        for (BaseUploadTask fileUploadTask : mQueuedUploadFiles) {
            String taskEventId = fileUploadTask.getEventId();
            LPLog.INSTANCE.d(TAG, "createNewReUploadImageTask: event id: " + eventId + " taskEventId =" + taskEventId);
            if (TextUtils.equals(taskEventId, eventId)) {
                LPLog.INSTANCE.d(TAG, "createNewReUploadImageTask: event id: " + eventId + " is already in progress. no need to resend.");

                // no need to resend. task already in progress.
                return;
            }
        }

        final String brandId = data.getString(BRAND_ID);
        final String targetId = data.getString(TARGET_ID);
        final String caption = data.getString(CAPTION);
        String originalLocalUri = data.getString(ORIGINAL_LOCAL_URI_PATH);
        String thumbnailLocalUri = data.getString(THUMBNAIL_LOCAL_URI_PATH);
        long originalMessageTime = data.getLong(ORIGINAL_MESSAGE_TIME);
        long fileRowId = data.getLong(FILE_ROW_ID);
        // reUploadFile never puts FILE_FROM_CAMERA, so this reads the default false.
        boolean isImageFromCamera = data.getBoolean(FILE_FROM_CAMERA, false);

        LPLog.INSTANCE.d(TAG, "createNewReUploadImageTask: thumbnailLocalUriPath = " + thumbnailLocalUri);

        // Swift domain and REST params must be in place before the bundles below copy them in.
        updateServicesUrl(brandId);// update Swift domain and REST params from CSDS

        BaseUploadTask fileUploadTask = null;

        try {
            // Image re-uploads carry both the original path and the thumbnail path. Documents use
            // the document upload bundle with the event id, row id and original time. Audio uses
            // the generic re-upload bundle. Every branch parses originalLocalUri as the file
            // source.
            if (fileSharingType.getCommonFileType() == FileSharingType.CommonFileType.IMAGE) {
                ReUploadImageTaskBundle taskBundle = new ReUploadImageTaskBundle();
                taskBundle.addFileRowId(fileRowId)
                        .addOriginalLocalPath(originalLocalUri)
                        .addThumbnailLocalPath(thumbnailLocalUri)
                        .addEventID(eventId)
                        .addOriginalMessageTime(originalMessageTime)
                        .addBrandId(brandId)
                        .addTargetId(targetId)
                        .addFileUri(Uri.parse(originalLocalUri))
                        .addSwiftDomain(mSwiftDomain)
                        .addRestDomain(mRestParams)
                        .addMessage(mController.getMaskedMessage(brandId, caption))
                        .addImageFromCamera(isImageFromCamera)
                        .build(currentTaskId, mContext);

                fileUploadTask = new ReUploadImageTask(taskBundle, mUploadImageTimeoutMs);
                setTimeout(mUploadImageTimeoutMs);
            } else if (fileSharingType.getCommonFileType() == FileSharingType.CommonFileType.DOCUMENT) {
                UploadDocumentTaskBundle taskBundle = new UploadDocumentTaskBundle();
                taskBundle.addMessage(mController.getMaskedMessage(brandId, caption))
                        .addBrandId(brandId)
                        .addTargetId(targetId)
                        .addFileUri(Uri.parse(originalLocalUri))
                        .addSwiftDomain(mSwiftDomain)
                        .addRestDomain(mRestParams)
                        .addEventID(eventId)
                        .addFileRowId(fileRowId)
                        .addOriginalMessageTime(originalMessageTime)
                        .build(currentTaskId, mContext);

                fileUploadTask = new UploadDocumentTask(mContext, taskBundle, mUploadDocumentTimeoutMs, true);
                setTimeout(mUploadDocumentTimeoutMs);
            } else if (fileSharingType.getCommonFileType() == FileSharingType.CommonFileType.AUDIO) {
                ReUploadFileTaskBundle taskBundle = new ReUploadFileTaskBundle();
                taskBundle.addFileRowId(fileRowId)
                        .addEventID(eventId)
                        .addOriginalMessageTime(originalMessageTime)
                        .addMessage(mController.getMaskedMessage(brandId, caption))
                        .addBrandId(brandId)
                        .addTargetId(targetId)
                        .addFileUri(Uri.parse(originalLocalUri))
                        .addSwiftDomain(mSwiftDomain)
                        .addRestDomain(mRestParams)
                        .build(currentTaskId, mContext);

                fileUploadTask = new ReUploadVoiceTask(taskBundle, mUploadVoiceTimeoutMs);
                setTimeout(mUploadVoiceTimeoutMs);
            }

            // A type outside these three branches leaves the task null, and the request ends after
            // logging.
            if (fileUploadTask == null) {
                LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000093, "handleNewUploadRequest: uploadFileTask is null");
                return;
            }

            runNewUploadFileTask(fileUploadTask, brandId, currentTaskId);
        } catch (FileSharingException e) {
            LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000094, "Exception while handling upload request.", e);
            mFileUploadProgressListener.get(currentTaskId).onFailedUpload(e);
            mFileUploadProgressListener.remove(currentTaskId);

            checkNoMoreUploadTasks();
        }
    }

    /**
     * Refreshes both the swift domain and the REST params; each one is fetched only if the cached
     * value is empty or not valid.
     */
    private void updateServicesUrl(String brandId) {
        updateSwiftDomain(brandId);
        updateRestParams(brandId);
    }

    /**
     * Keeps a single pending timeout: any earlier one is removed before a new one is posted with
     * the given delay. When it fires, the handler aborts all queued tasks if either queue is
     * non-empty.
     */
    private void setTimeout(int timeoutInMs) {
        removeTimer();

        Message msg = new Message();
        msg.what = TYPE_MSG_CONNECTION_TIMEOUT;
        sendMessage(msg, timeoutInMs);
    }


    private void removeTimer() {
        removeMessage(TYPE_MSG_CONNECTION_TIMEOUT);
    }

    /**
     * The swift domain is looked up by the "swift" service name only while the cached value is
     * empty. If the lookup also gives an empty value, every queued task is told the connection is
     * unavailable.
     */
    private void updateSwiftDomain(String brandId) {
        if (TextUtils.isEmpty(mSwiftDomain)) {
            mSwiftDomain = mController.mAccountsController.getServiceUrl(brandId, "swift");

            if (TextUtils.isEmpty(mSwiftDomain)) {
                LPLog.INSTANCE.w(TAG, "No swift url from csds! can;t upload image.");
                abortConnection();
            }
        }
    }

    /**
     * Sets brand id, "asyncMessagingEnt" URL, token and pinning keys together while the params are
     * not valid. If they are still not valid afterwards, this is only logged and the task is built
     * with them as they are.
     */
    private void updateRestParams(String brandId) {
        if (mRestParams.isNotValid()) {
            mRestParams.setParams(
                    brandId,
                    mController.mAccountsController.getServiceUrl(brandId, "asyncMessagingEnt"),
                    mController.mAccountsController.getToken(brandId),
                    mController.mAccountsController.getCertificatePinningKeys(brandId));

            if (mRestParams.isNotValid()) {
                LPLog.INSTANCE.w(TAG, "No asyncMessagingEnt url from csds! can;t upload image.");
            }
        }

    }

    /**
     * Attaches the callback that drives the task's life in this queue, appends the task to the
     * ordered upload queue and starts the upload.
     */
    private void runNewUploadFileTask(final BaseUploadTask fileUploadTask, final String brandId, final int taskId) {
        fileUploadTask.setCallBack(new UploadFileTaskCallback() {
            @Override
            public void onFileAddedToDB() {
                waitForConnection(brandId);
            }

            @Override
            public void onUploadFinishedSuccessfully(BaseUploadTask uploadedFileTask) {
                // Completion work is posted onto this queue so that it runs in order with the
                // handle methods.
                postRunnable(() -> {
                    /* In case we successfully uploaded a file without an open socket -
                    don't send the publish, fail the message instead */
                    if (InternetConnectionService.isNetworkAvailable() && isSocketClose(brandId)) {
                        LPLog.INSTANCE.w(TAG, "onUploadFinishedSuccessfully: Socket is closed, Failing Message. " + uploadedFileTask.getEventId());
                        onUploadFailed(uploadedFileTask, new Exception("No open socket"));
                        return;
                    }


                    // take care of sending next messages
                    for (BaseUploadTask task : mQueuedUploadFiles) {
                        if (task.isUploadCompleted()) {
                            LPLog.INSTANCE.d(TAG, "onUploadFinishedSuccessfully: isUploadCompleted, sending message " + task.getEventId());

                            // The snapshot iterator of the copy-on-write list allows removing the
                            // task inside the loop. The listener is looked up by the task's own
                            // id, because this pass can finish tasks other than the one that
                            // triggered it.
                            task.sendPublishFile(false);

                            mQueuedUploadFiles.remove(task);

                            int currentTaskId = task.getTaskId();
                            LPLog.INSTANCE.d(TAG, "sending message " + task.getEventId() + " currentTaskId = " + currentTaskId);

                            mFileUploadProgressListener.get(currentTaskId).onDoneUpload();
                            mFileUploadProgressListener.remove(currentTaskId);
                        } else {
                            LPLog.INSTANCE.d(TAG, "onUploadFinishedSuccessfully: isUploadCompleted, waiting for earlier messages... " + task.getEventId());
                            return;
                        }
                    }

                    // Reached only when the loop cleared every task, so an empty queue also
                    // releases the timer and the receiver.
                    checkNoMoreUploadTasks();
                });

            }

            @Override
            public void onUploadFailed(BaseUploadTask failedFileTask, Throwable e) {
                LPLog.INSTANCE.d(TAG, "get: " + taskId);
                mQueuedUploadFiles.remove(failedFileTask);
                mFileUploadProgressListener.get(taskId).onFailedUpload(e);
                mFileUploadProgressListener.remove(taskId);

                checkNoMoreUploadTasks();

                LPLog.INSTANCE.w(TAG, "onUploadFailed: Upload Failed!. exception = " + e.getMessage() + failedFileTask.getEventId());
            }
        });

        // The task is added before startUpload runs, so the queue already holds it when its
        // callbacks look in the queue.
        mQueuedUploadFiles.add(fileUploadTask);//1. We set this queue to make sure files will be sent in order. the second file won't be sent before the first.

        fileUploadTask.startUpload(); // 2. We start to run the file upload to swift in the background.
    }

    /**
     * Builds a download task for the given type. Without a connection it waits. A
     * FileSharingException fails the listener keyed by extraUniqueId immediately, before anything
     * is queued.
     */
    private void runNewDownloadFileTask(FileSharingType fileSharingType, String brandId, String targetId, String swiftPath, long messageRowId, long fileRowId, long extraUniqueId, String conversationId) {
        LPLog.INSTANCE.d(TAG, "runNewDownloadFileTask: relativePath = " + swiftPath);

        final DownloadFileTask downloadFileTask;
        try {
            DownloadFileTaskBundle taskBundle = new DownloadFileTaskBundle();
            taskBundle.addRelativePath(swiftPath)
                    .addBrandId(brandId)
                    .addMessageRowId(messageRowId)
                    .addFileRowId(fileRowId)
                    .addTargetId(targetId)
                    .addSwiftDomain(mSwiftDomain)
                    .addRestDomain(mRestParams)
                    .addConversationId(conversationId)
                    .build(mContext);

            // createDownloadFileTask throws for types that are not image, audio or document, which
            // leads into the catch below.
            downloadFileTask = createDownloadFileTask(fileSharingType, taskBundle);
        } catch (FileSharingException e) {
            LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000095, "runNewDownloadFileTask: cannot create downloadTask", e);
            mFileDownloadProgressListener.get(extraUniqueId).onFailedDownload(e);
            mFileDownloadProgressListener.remove(extraUniqueId);
            return;
        }

        downloadFileTask.setCallBack(new DownloadFileTaskCallback() {
            @Override
            public void onReadyToGetUrl() {
                // runViaRest is only logged; the argument of startDownload is decided from the
                // conversation state below.
                boolean runViaRest = false;
                if (InternetConnectionService.isNetworkAvailable() && isSocketClose(brandId)) {
                    LPLog.INSTANCE.w(TAG, "onReadyToGetUrl: Socket is closed, running via rest");
                    runViaRest = true;
                }

                LPLog.INSTANCE.w(TAG, "onReadyToGetUrl: running via rest = " + runViaRest);

                // Reads the conversation synchronously, so this callback blocks until the query
                // returns.
                Conversation conversation = mController.amsConversations.getConversationById(brandId, conversationId).executeSynchronously();
                // download via rest only if the conversation was closed more than 24 hours ago
                downloadFileTask.startDownload(conversation.getState() == ConversationState.CLOSE && !DateUtils.isInTheLast24hours(conversation.getEndTimestamp()));
            }

            @Override
            public void onDownloadFinishedSuccessfully(String fullImageLocalPath) {
                // The task is removed before its listener is called, so a listener that checks
                // isPendingActions no longer counts this download.
                mQueuedDownloadFiles.remove(downloadFileTask);
                mFileDownloadProgressListener.get(extraUniqueId).onDoneDownload();
                mFileDownloadProgressListener.remove(extraUniqueId);
                LPLog.INSTANCE.d(TAG, "onDownloadFinishedSuccessfully: Download Completed. fullImageLocalPath = " + fullImageLocalPath);

                checkNoMoreDownloadTasks();
            }

            @Override
            public void onDownloadFailed(DownloadFileTask failedDownloadImageTask, Throwable e) {
                // Uses the task passed to the callback for the queue removal and the captured
                // extraUniqueId for the listener.
                mQueuedDownloadFiles.remove(failedDownloadImageTask);
                mFileDownloadProgressListener.get(extraUniqueId).onFailedDownload(e);
                mFileDownloadProgressListener.remove(extraUniqueId);

                checkNoMoreDownloadTasks();

                LPLog.INSTANCE.w(TAG, "onDownloadFailed: Download Failed!. exception = ", e);
            }
        });

        // Downloads, unlike uploads, wait for the connection right after being queued; the task
        // starts work only through onConnectionAvailable.
        mQueuedDownloadFiles.add(downloadFileTask);//1. We set this queue to make sure files will be sent in order. the second file won't be sent before the first.
        waitForConnection(brandId);
    }


    /**
     * Deletes each path only if it is a regular file. The path is removed from the database only
     * after the delete succeeds, and that database removal runs in the background, with its row
     * count only logged.
     */
    private void removeLocalFilesFromDirectoryAndFilePathsFromDB(ArrayList<String> localUriList) {
        for (String localUri : localUriList) {
            File file = new File(localUri);
            if (file.isFile()) {
                LPLog.INSTANCE.d(TAG, "removeLocalFilesFromDirectoryAndFilePathsFromDB: deleting file: " + localUri);
                if (file.delete()) {
                    LPLog.INSTANCE.d(TAG, "removeLocalFilesFromDirectoryAndFilePathsFromDB: file " + localUri + "removed successfully");
                    MessagingFactory.getInstance().getController().amsFiles.removeLocalPathFromDB(localUri)
                            .setPostQueryOnBackground(removedRowsCount -> {
                                // One removed row is the expected case. Zero or several rows are
                                // logged as warnings and change nothing else.
                                if (removedRowsCount == 1) {
                                    LPLog.INSTANCE.d(TAG, "onResult: Image LocalUrl " + localUri + " was removed from DB");
                                } else if (removedRowsCount == 0) {
                                    LPLog.INSTANCE.w(TAG, "onResult: no localUrl was removed");
                                } else {
                                    LPLog.INSTANCE.w(TAG, "onResult: number of rows removed: " + removedRowsCount);
                                }
                            }).execute();
                } else {
                    LPLog.INSTANCE.w(TAG, "removeLocalFilesFromDirectoryAndFilePathsFromDB: file was not removed (" + localUri + ")");
                }
            } else {
                LPLog.INSTANCE.w(TAG, "removeLocalFilesFromDirectoryAndFilePathsFromDB: File to remove is not a file (" + localUri + ")");
            }
        }

    }

    /**
     * Checks if socket is closed
     *
     * @return false if the socket is open or connecting
     */
    private boolean isSocketClose(String brandId) {
        String socketUrl = mController.mAccountsController.getConnectionUrl(brandId);
        SocketState socketState = SocketManager.getInstance().getSocketState(socketUrl);
        LPLog.INSTANCE.i(TAG, "Current socket state: " + socketState);
        switch (socketState) {
            case CONNECTING:
            case OPEN:
                return false;
            default:
                return true;
        }
    }

    /**
     * Checks only the upload queue. The timer and receiver are shared with downloads, so they are
     * released here even if downloads are still queued.
     */
    private void checkNoMoreUploadTasks() {
        if (mQueuedUploadFiles.isEmpty()) {
            LPLog.INSTANCE.d(TAG, "Finished handling all the messages");
            removeTimer();
            unregisterReceiver();
        }
    }

    /**
     * Same check for the download queue. The shared timer and receiver are released even if
     * uploads are still queued.
     */
    private void checkNoMoreDownloadTasks() {
        if (mQueuedDownloadFiles.isEmpty()) {
            LPLog.INSTANCE.d(TAG, "Finished handling all the messages");
            removeTimer();
            unregisterReceiver();
        }
    }

    /**
     * True while either queue holds a task. The service uses this through isPendingActions.
     */
    private boolean isFilesInProgress() {
        return (mQueuedUploadFiles.size() > 0) || (mQueuedDownloadFiles.size() > 0);
    }


    /**
     * Maps the common file type to a concrete download task. Only document tasks also receive the
     * full FileSharingType.
     */
    private DownloadFileTask createDownloadFileTask(FileSharingType fileType, DownloadFileTaskBundle taskBundle) throws FileSharingException {

        switch (fileType.getCommonFileType()) {
            case IMAGE:
                return new DownloadImageTask(taskBundle);

            case AUDIO:
                return new DownloadVoiceTask(taskBundle);

            case DOCUMENT:
                return new DownloadDocumentTask(taskBundle, fileType);

            default:
                String errMsg = "createDownloadFileTask: cannot create DownloadFileTask. Received unknown file type: " + fileType;
                LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000096, errMsg);
                throw new FileSharingException(errMsg);
        }
    }

    /**
     * If the socket is ready and the conversations are updated, every queued task is told at once.
     * Without network, all tasks are aborted. Otherwise a receiver is registered to wait for the
     * connection broadcasts.
     */
    private void waitForConnection(String brandId) {
        LPLog.INSTANCE.d(TAG, "waiting for connection..................");

        //if socket is already ready we can asume the conversations are up to date
        if (MessagingFactory.getInstance().getController().mConnectionController.isSocketReady(brandId) &&
                MessagingFactory.getInstance().getController().mConnectionController.isUpdated(brandId)) {
            updateConnectionAvailable();
            return;
        }

        if (!InternetConnectionService.isNetworkAvailable()) {
            abortConnection();
        } else if (mLocalBroadcastReceiver == null) {
            mLocalBroadcastReceiver = new LocalBroadcastReceiver.Builder()
                    .addAction("BROADCAST_AMS_CONNECTION_UPDATE_ACTION")
                    .addAction("BROADCAST_KEY_SOCKET_READY_ACTION")
                    .build((context, intent) -> {
                        // A socket-ready broadcast for this brand aborts only when the socket is
                        // not ready and there is also no network. A not-ready socket while network
                        // is up keeps waiting.
                        if (intent.getAction().equals("BROADCAST_KEY_SOCKET_READY_ACTION")) {
                            boolean isReady = intent.getBooleanExtra("BROADCAST_KEY_SOCKET_READY_EXTRA", false);
                            String socketBrandId = intent.getStringExtra("BROADCAST_KEY_BRAND_ID");
                            if (brandId.equals(socketBrandId)) {
                                if (!isReady && !InternetConnectionService.isNetworkAvailable()) {
                                    abortConnection();
                                }
                            }
                        } else if (intent.getAction().equals("BROADCAST_AMS_CONNECTION_UPDATE_ACTION")) {
                            boolean isConnectedToAms = intent.getBooleanExtra("BROADCAST_AMS_CONNECTION_UPDATE_EXTRA", false);

                            LPLog.INSTANCE.d(TAG, "waiting for connection - got update, connected = " + isConnectedToAms);
                            if (isConnectedToAms) {
                                updateConnectionAvailable();
                            } else if (!InternetConnectionService.isNetworkAvailable()) {
                                abortConnection();
                            }
                        }
                    });
        }
    }

    /**
     * Drops the receiver first, then tells every queued upload and download that the connection is
     * unavailable. The tasks stay in their queues; this method removes none of them.
     */
    private void abortConnection() {
        LPLog.INSTANCE.d(TAG, "Connection unavailable. aborting waiting tasks..");
        unregisterReceiver();
        for (BaseUploadTask fileTask : mQueuedUploadFiles) {
            fileTask.onConnectionUnavailable();
        }

        for (DownloadFileTask fileTask : mQueuedDownloadFiles) {
            fileTask.onConnectionUnavailable();
        }
    }

    /**
     * Safe to call repeatedly: it does nothing when no receiver is registered and nulls the field
     * after unregistering.
     */
    private void unregisterReceiver() {
        if (mLocalBroadcastReceiver != null) {
            mLocalBroadcastReceiver.unregister();
            mLocalBroadcastReceiver = null;
        }
    }

    /**
     * Tells every queued upload and download task that the connection is ready, in queue order.
     */
    private void updateConnectionAvailable() {
        for (BaseUploadTask imageTask : mQueuedUploadFiles) {
            imageTask.onConnectionAvailable();
        }

        for (DownloadFileTask fileTask : mQueuedDownloadFiles) {
            fileTask.onConnectionAvailable();
        }
    }

    @Override
    public void actionFromService(final Intent intent, BackgroundActionsService.ServiceActionCallbackListener serviceActionCallbackListener) {
        int actionType = intent.getIntExtra("extra_action_type", -1);
        int fileSharingTypeInt = intent.getIntExtra("extra_file_type", -1);
        LPLog.INSTANCE.d(TAG, "actionFromService: new action for service. Type = " + actionType);
        if (actionType == -1 || fileSharingTypeInt == -1) {
            LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000097, "actionFromService: received type -1. Cannot proceed with action");
            serviceActionCallbackListener.onFail(intent.getStringExtra(SERVICE_EXTRA_BRAND_ID));
            return;
        }

        // The intent's file type is used as an ordinal into FileSharingType.values().
        FileSharingType fileSharingType = FileSharingType.values()[fileSharingTypeInt];

        switch (actionType) {
            case 1: // upload
                uploadFileFromService(fileSharingType, intent, serviceActionCallbackListener);
                break;

            case 2: // download
                downloadFileFromService(fileSharingType, intent, serviceActionCallbackListener);
                break;

            case 3: // re-upload
                reUploadFileFromService(fileSharingType, intent, serviceActionCallbackListener);
                break;

        }
    }

    @Override
    public boolean isPendingActions() {
        return isFilesInProgress();
    }

    /**
     * Adapts a service download intent to downloadFile. Missing row ids default to -1, and the
     * listener reports the result to the service by brand id.
     */
    private void downloadFileFromService(FileSharingType fileSharingType, final Intent intent, final BackgroundActionsService.ServiceActionCallbackListener serviceActionCallbackListener) {
        final String brandId = intent.getStringExtra(SERVICE_EXTRA_BRAND_ID);
        final String targetId = intent.getStringExtra(SERVICE_EXTRA_TARGET_ID);
        final String fileUri = intent.getStringExtra(SERVICE_EXTRA_FILE_URI);
        final long fileRowId = intent.getLongExtra(SERVICE_EXTRA_FILE_ROW_ID, -1);
        final long messageRowId = intent.getLongExtra(SERVICE_EXTRA_MESSAGE_ROW_ID, -1);
        String conversationId = intent.getStringExtra(SERVICE_EXTRA_CONVERSATION_ID);
        // An empty URI is logged; the download is still requested with it.
        if (TextUtils.isEmpty(fileUri)) {
            LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000098, "downloadFile: Error getting one of the required params for uploading a file");
        }

        LPLog.INSTANCE.d(TAG, "downloadFile: starting a thread from the service. Download Params: swiftUri=" + fileUri);


        downloadFile(fileSharingType, brandId, targetId, fileUri, messageRowId, fileRowId, conversationId, new FileDownloadProgressListener() {
            @Override
            public void onDoneDownload() {
                serviceActionCallbackListener.onSuccess(brandId);

            }

            @Override
            public void onFailedDownload(Throwable e) {
                LPLog.INSTANCE.e(TAG, ErrorCode.ERR_00000099, "onFailedDownload", e);
                // Failure shows a toast on the main thread before telling the service.
                showToastMessage(R.string.lp_failed_download_toast_message);
                serviceActionCallbackListener.onFail(brandId);
            }
        });
    }


    /**
     * Adapts a service upload intent to uploadFile. On success the service is told and feature
     * statistics are reported once Infra is initialized.
     */
    private void uploadFileFromService(FileSharingType fileSharingType, final Intent intent, final BackgroundActionsService.ServiceActionCallbackListener serviceActionCallbackListener) {
        final String brandId = intent.getStringExtra(SERVICE_EXTRA_BRAND_ID);
        final String targetId = intent.getStringExtra(SERVICE_EXTRA_TARGET_ID);
        final String uri = intent.getStringExtra(SERVICE_EXTRA_FILE_URI);
        final String caption = intent.getStringExtra(SERVICE_EXTRA_FILE_CAPTION);
        final boolean isImageFromCamera = intent.getBooleanExtra(SERVICE_EXTRA_IMAGE_FROM_CAMERA, false);

        // An empty URI is logged; the upload is still requested with it.
        if (TextUtils.isEmpty(uri)) {
            LPLog.INSTANCE.e(TAG, ErrorCode.ERR_0000009A, "uploadImage: Error getting one of the required params for uploading an image");
        }

        LPLog.INSTANCE.d(TAG, "uploadImage: starting a thread from the service. Upload Params: imageUri=" + uri);

        uploadFile(fileSharingType, brandId, targetId, uri, caption, isImageFromCamera, new FileUploadProgressListener() {
            @Override
            public void onDoneUpload() {
                serviceActionCallbackListener.onSuccess(brandId);
                LPLog.INSTANCE.i(TAG, "Consumer successfully sent file. Type: " + fileSharingType);
                if (Infra.instance.isInitialized()) {
                    Infra.instance.getLoggos().reportFeatureStatistics();
                }
            }

            @Override
            public void onFailedUpload(Throwable e) {
                LPLog.INSTANCE.e(TAG, ErrorCode.ERR_0000009B, "Failed to send file. Type: " + fileSharingType + ". Reason: ", e);

                // retrieve proper error message
                if ("This file type is not supported".equals(e.getMessage())) {
                    showToastMessage(R.string.lp_failed_file_type_not_supported);
                } else {
                    showToastMessage(R.string.lp_failed_upload_toast_message);
                }

                serviceActionCallbackListener.onFail(brandId);
            }
        });
    }

    /**
     * Adapts a service re-upload intent to reUploadFile. A missing time or row id defaults to -1.
     */
    private void reUploadFileFromService(FileSharingType fileSharingType, final Intent intent, final BackgroundActionsService.ServiceActionCallbackListener serviceActionCallbackListener) {
        final String brandId = intent.getStringExtra(SERVICE_EXTRA_BRAND_ID);
        final String targetId = intent.getStringExtra(SERVICE_EXTRA_TARGET_ID);
        final String caption = intent.getStringExtra(SERVICE_EXTRA_MESSAGE);
        final String eventId = intent.getStringExtra(SERVICE_EXTRA_EVENT_ID);
        final long originalMessageTime = intent.getLongExtra(SERVICE_EXTRA_ORIGINAL_MESSAGE_TIME, -1);
        final long fileRowId = intent.getLongExtra(SERVICE_EXTRA_FILE_ROW_ID, -1);

        // The caption is masked before it is logged.
        LPLog.INSTANCE.d(TAG, "reUploadImage: starting a thread from the service. Upload Params: eventId = " + eventId + ", fileRowId = " + fileRowId + ", message = " + LPLog.INSTANCE.mask(caption));

        reUploadFile(fileSharingType, brandId, targetId, caption, eventId, originalMessageTime, fileRowId, new FileUploadProgressListener() {
            @Override
            public void onDoneUpload() {
                serviceActionCallbackListener.onSuccess(brandId);
                LPLog.INSTANCE.i(TAG, "Consumer successfully sent file. Type: " + fileSharingType);
                if (Infra.instance.isInitialized()) {
                    Infra.instance.getLoggos().reportFeatureStatistics();
                }
            }

            @Override
            public void onFailedUpload(Throwable e) {
                LPLog.INSTANCE.e(TAG, ErrorCode.ERR_0000009C, "Failed to send file. Type: " + fileSharingType + ". Reason: ", e);
                showToastMessage(R.string.lp_failed_upload_toast_message);
                serviceActionCallbackListener.onFail(brandId);
            }
        });
    }

    /**
     * Toasts are posted to the main looper, because the callers run on the queue or on background
     * query threads.
     */
    private void showToastMessage(int message) {
        new Handler(Looper.getMainLooper())
                .post(() -> Toast.makeText(mContext, message, Toast.LENGTH_LONG).show());
    }

    /**
     * Broadcasts the failure text under KEY_FILE_UPLOAD_ERROR. An exception without a message
     * sends nothing.
     */
    private void sendFileUploadFailedStatus(Exception e) {
        String errMsg = e.getMessage();
        if (errMsg != null) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_FILE_UPLOAD_ERROR, errMsg);
            LocalBroadcast.sendBroadcast(BROADCAST_FILE_UPLOAD_FAILED, bundle);
        }
    }
}
