// Stand-in for the messaging SDK's controller (Messaging): its tables (ams*), the brands' accounts and the
// connection, all kept in memory. Queries answer from what was stored.
package com.evdedex.messaging;

import android.content.ContentValues;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdedex.api.EvdeDexIntents;
import com.evdedex.infra.Infra;
import com.evdedex.infra.database.DataBaseCommand;
import com.evdedex.infra.network.socket.SocketManager;
import com.evdedex.infra.network.socket.SocketState;
import com.evdedex.infra.utils.LocalBroadcast;
import com.evdedex.messaging.background.filesharing.FileSharingType;
import com.evdedex.messaging.model.AgentData;
import com.evdedex.messaging.model.Conversation;
import com.evdedex.messaging.model.Dialog;
import com.evdedex.messaging.model.FileMessage;
import com.evdedex.messaging.model.MessagingChatMessage;
import com.evdedex.messaging.model.MessagingUserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Messaging {
    public final AmsMessages amsMessages = new AmsMessages();
    public final AmsUsers amsUsers = new AmsUsers();
    public final AmsDialogs amsDialogs = new AmsDialogs();
    public final AmsFiles amsFiles = new AmsFiles();
    public final AmsConversations amsConversations = new AmsConversations();
    public final AccountsController mAccountsController = new AccountsController();
    public final ConnectionController mConnectionController = new ConnectionController();

    /** The id the consumer of a brand writes its messages with. */
    public String getOriginatorId(String targetId) {
        return mAccountsController.getConsumerId(targetId);
    }

    /** Tells the host app who the agent is now; the agent of a closed dialog is no one. */
    public void onAgentDetailsChanged(MessagingUserProfile profile, boolean isDialogOpen) {
        AgentData agent = profile == null || !isDialogOpen ? null
                : new AgentData(profile.getFirstName(), profile.getLastName(), profile.getOriginatorId());
        EvdeDexIntents.sendOnAgentDetailsChanged(Infra.instance.getApplicationContext(), agent);
    }

    /** No masking rules are configured for a brand here, so the text goes out as written. */
    public String getMaskedMessage(String brandId, String message) {
        return message == null ? "" : message;
    }

    public static class AmsMessages {
        private final List<MessagingChatMessage> mMessages = new ArrayList<>();

        public DataBaseCommand<Long> addMessage(MessagingChatMessage message, boolean updateUi) {
            return new DataBaseCommand<>(() -> {
                synchronized (mMessages) {
                    mMessages.add(message);
                    message.setLocalId(mMessages.size());
                    return message.getLocalId();
                }
            });
        }

        public DataBaseCommand<Boolean> isResolveMessageForDialogAdded(String dialogId) {
            return new DataBaseCommand<>(() -> {
                synchronized (mMessages) {
                    for (MessagingChatMessage message : mMessages) {
                        if (TextUtils.equals(dialogId, message.getDialogId()) && (message.getMessageType() == MessagingChatMessage.MessageType.SYSTEM_RESOLVED
                                || message.getMessageType() == MessagingChatMessage.MessageType.SYSTEM_DIALOG_RESOLVED)) {
                            return true;
                        }
                    }
                }
                return false;
            });
        }

        public MessagingChatMessage getMessageByRowId(long rowId) {
            synchronized (mMessages) {
                return rowId >= 1 && rowId <= mMessages.size() ? mMessages.get((int) rowId - 1) : null;
            }
        }
    }

    public static class AmsUsers {
        private final Map<String, MessagingUserProfile> mUsers = Collections.synchronizedMap(new HashMap<>());

        public DataBaseCommand<MessagingUserProfile> getUserById(String originatorId) {
            return new DataBaseCommand<>(() -> mUsers.get(originatorId));
        }

        public void updateUserProfile(MessagingUserProfile profile) {
            mUsers.put(profile.getOriginatorId(), profile);
        }
    }

    public static class AmsDialogs {
        private final Map<String, Dialog> mDialogs = Collections.synchronizedMap(new HashMap<>());

        public DataBaseCommand<Dialog> queryDialogById(String dialogId) {
            return new DataBaseCommand<>(() -> mDialogs.get(dialogId));
        }

        public void addOrUpdateDialog(Dialog dialog) {
            mDialogs.put(dialog.getDialogId(), dialog);
        }

        public Dialog getOpenDialog(String targetId) {
            synchronized (mDialogs) {
                for (Dialog dialog : mDialogs.values()) {
                    if (dialog.isOpen() && TextUtils.equals(targetId, dialog.getTargetId())) {
                        return dialog;
                    }
                }
            }
            return null;
        }
    }

    /** The files table: rows of the columns FileMessage reads, joined to their message and its dialog. */
    public class AmsFiles {
        private final List<ContentValues> mRows = new ArrayList<>();

        public DataBaseCommand<Long> addFile(FileMessage file) {
            return new DataBaseCommand<>(() -> {
                ContentValues row = new ContentValues();
                row.put("relatedMessageRowID", file.getRelatedMessageRowID());
                row.put("preview", file.getPreview());
                row.put("fileType", file.getFileType());
                row.put("localUrl", file.getLocalUrl());
                row.put("loadStatus", file.getLoadStatus().ordinal());
                row.put("swiftPath", file.getSwiftPath());
                synchronized (this) {
                    mRows.add(row);
                    row.put("_id", (long) mRows.size());
                }
                return row.getAsLong("_id");
            });
        }

        public DataBaseCommand<FileMessage> getFileByFileRowId(long fileRowId) {
            return new DataBaseCommand<>(() -> {
                synchronized (this) {
                    if (fileRowId < 1 || fileRowId > mRows.size()) {
                        return null;
                    }
                    ContentValues row = mRows.get((int) fileRowId - 1);
                    try (MatrixCursor cursor = new MatrixCursor(row.keySet().toArray(new String[0]))) {
                        MatrixCursor.RowBuilder values = cursor.newRow();
                        row.keySet().forEach(column -> values.add(column, row.get(column)));
                        cursor.moveToFirst();
                        return FileMessage.fromCursor(cursor);
                    }
                }
            });
        }

        public synchronized void updateFile(long fileRowId, ContentValues values) {
            mRows.get((int) fileRowId - 1).putAll(values);
        }

        public DataBaseCommand<Integer> getNumOfLocalPathFromDB(String conversationId, String fileTypeString) {
            return new DataBaseCommand<>(() -> localPaths(conversationId, fileTypeString).size());
        }

        public DataBaseCommand<ArrayList<String>> getMultipleOldestLocalPathFromDB(String conversationId, int count, String fileTypeString) {
            return new DataBaseCommand<>(() -> {
                ArrayList<String> paths = localPaths(conversationId, fileTypeString);
                return new ArrayList<>(paths.subList(0, Math.min(count, paths.size())));
            });
        }

        public DataBaseCommand<Integer> removeLocalPathFromDB(String localPath) {
            return new DataBaseCommand<>(() -> {
                int removed = 0;
                synchronized (this) {
                    for (ContentValues row : mRows) {
                        if (TextUtils.equals(localPath, row.getAsString("localUrl"))) {
                            row.putNull("localUrl");
                            removed++;
                        }
                    }
                }
                return removed;
            });
        }

        /** The local paths of a conversation's files of one common type (IMAGE, AUDIO, DOCUMENT), oldest message first. */
        private synchronized ArrayList<String> localPaths(String conversationId, String fileTypeString) {
            List<ContentValues> rows = new ArrayList<>();
            for (ContentValues row : mRows) {
                MessagingChatMessage message = messageOf(row);
                Dialog dialog = message == null ? null : amsDialogs.queryDialogById(message.getDialogId()).executeSynchronously();
                if (!TextUtils.isEmpty(row.getAsString("localUrl")) && dialog != null && TextUtils.equals(conversationId, dialog.getConversationId())
                        && FileSharingType.getFileTypeFromExtension(row.getAsString("fileType")).getCommonFileType().name().equals(fileTypeString)) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong(row -> messageOf(row).getTimeStamp()));
            ArrayList<String> result = new ArrayList<>();
            rows.forEach(row -> result.add(row.getAsString("localUrl")));
            return result;
        }

        private MessagingChatMessage messageOf(ContentValues row) {
            return amsMessages.getMessageByRowId(row.getAsLong("relatedMessageRowID"));
        }
    }

    public static class AmsConversations {
        private final Map<String, Conversation> mConversations = new ConcurrentHashMap<>();

        public DataBaseCommand<Conversation> getConversationById(String brandId, String conversationId) {
            return new DataBaseCommand<>(() -> mConversations.get(brandId + "/" + conversationId));
        }

        public void addOrUpdateConversation(Conversation conversation) {
            mConversations.put(conversation.getBrandId() + "/" + conversation.getConversationId(), conversation);
        }
    }

    /** The brands' accounts: their consumer, token, service domains and the agent profiles their servers hold. */
    public static class AccountsController {
        private final Map<String, String> mValues = new ConcurrentHashMap<>();
        private final Map<String, MessagingUserProfile> mAgentProfiles = new ConcurrentHashMap<>();

        public void setServiceUrl(String brandId, String service, String domain) {
            mValues.put(brandId + "/service/" + service, domain);
        }

        public String getServiceUrl(String brandId, String service) {
            return mValues.get(brandId + "/service/" + service);
        }

        public void setToken(String brandId, String token) {
            mValues.put(brandId + "/token", token);
        }

        public String getToken(String brandId) {
            return mValues.get(brandId + "/token");
        }

        public void setConsumerId(String brandId, String consumerId) {
            mValues.put(brandId + "/consumer", consumerId);
        }

        public String getConsumerId(String brandId) {
            return mValues.get(brandId + "/consumer");
        }

        /** No certificates are pinned for the in-memory servers. */
        public List<String> getCertificatePinningKeys(String brandId) {
            return Collections.emptyList();
        }

        public String getConnectionUrl(String brandId) {
            String domain = getServiceUrl(brandId, "asyncMessagingEnt");
            return domain == null ? null : "ws://" + domain + "/ws_api/account/" + brandId + "/messaging/consumer";
        }

        public void putAgentProfile(String brandId, MessagingUserProfile profile) {
            mAgentProfiles.put(brandId + "/" + profile.getOriginatorId(), profile);
        }

        public MessagingUserProfile getAgentProfile(String brandId, String agentId) {
            return mAgentProfiles.get(brandId + "/" + agentId);
        }
    }

    public class ConnectionController {
        private final Set<String> mUpdatedBrands = ConcurrentHashMap.newKeySet();

        public boolean isSocketReady(String brandId) {
            return SocketManager.getInstance().getSocketState(mAccountsController.getConnectionUrl(brandId)) == SocketState.OPEN;
        }

        public boolean isUpdated(String brandId) {
            return mUpdatedBrands.contains(brandId);
        }

        /** Opens the brand's socket; its conversations being in memory already, the connection is up to date at once. */
        public void connect(String brandId) {
            SocketManager.getInstance().connect(mAccountsController.getConnectionUrl(brandId));
            mUpdatedBrands.add(brandId);
            Bundle extras = new Bundle();
            extras.putBoolean("BROADCAST_AMS_CONNECTION_UPDATE_EXTRA", true);
            LocalBroadcast.sendBroadcast("BROADCAST_AMS_CONNECTION_UPDATE_ACTION", extras);
        }
    }
}
