/*
 * Drives FileSharingManager against the shared messaging controller: uploads, re-uploads,
 * downloads, pruning of old local files and service-intent actions. Listener callbacks are
 * recorded as strings in one event list. Work runs on the main looper and on threads named
 * FileSharingManager, so each step is pumped with flush before results are checked. Accounts get
 * fresh names because the controller is shared, and connect(brand) is what lets queued transfers
 * go ahead.
 */
package com.evdedex.messaging.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evdedex.api.response.types.ConversationState;
import com.evdedex.infra.messaging.R;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.Messaging;
import com.evdedex.messaging.MessagingFactory;
import com.evdedex.messaging.background.filesharing.FileSharingType;
import com.evdedex.messaging.model.Conversation;
import com.evdedex.messaging.model.ConversationData;
import com.evdedex.messaging.model.Dialog;
import com.evdedex.messaging.model.FileMessage;
import com.evdedex.messaging.model.MessagingChatMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileSharingManagerTest {
    /**
     * Counts across test methods, so each account name is new even though MessagingFactory hands
     * back the same controller.
     */
    private static int brands;
    /**
     * Copy-on-write because listeners may append from the manager's own looper threads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Context context;
    private Messaging controller;
    private FileSharingManager manager;
    private String brand;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MessagingFactory.getInstance().init(context);
        controller = MessagingFactory.getInstance().getController();
        brand = account();
        manager = new FileSharingManager(controller, context);
    }

    @Test
    public void uploadsEachKindOfFileAndDownloadsItOncePerFileRow() throws IOException {
        // Connected before the uploads, so they run at once rather than waiting for a connection.
        controller.mConnectionController.connect(brand);
        manager.uploadFile(FileSharingType.JPG, brand, brand, file("a.jpg").getPath(), "look", false, upload("jpg"));
        manager.uploadFile(FileSharingType.M4A, brand, brand, file("b.m4a").getPath(), "", false, upload("m4a"));
        manager.uploadFile(FileSharingType.PDF, brand, brand, file("c.pdf").getPath(), "", false, upload("pdf"));
        flush();
        // One event per upload, in the order the uploads were asked for.
        assertEquals(Arrays.asList("up jpg", "up m4a", "up pdf"), events);

        // File row 1 belongs to the first upload, a.jpg, whose swift path is downloaded next.
        FileMessage image = controller.amsFiles.getFileByFileRowId(1).executeSynchronously();
        String other = account();
        conversation(other, ConversationState.OPEN);
        events.clear();
        // The other account has an open conversation but no connection yet, so both downloads
        // wait.
        manager.downloadFile(FileSharingType.JPG, other, other, image.getSwiftPath(), 1, 1, "conv", download("first"));
        manager.downloadFile(FileSharingType.JPG, other, other, image.getSwiftPath(), 1, 1, "conv", download("second"));
        flush();
        assertTrue(events.isEmpty());
        controller.mConnectionController.connect(other);
        flush();
        // Connecting the other account releases both queued downloads, and each listener hears
        // once.
        assertEquals(Arrays.asList("down first", "down second"), events);
        String downloaded = controller.amsFiles.getFileByFileRowId(1).executeSynchronously().getLocalUrl();
        // The downloaded file holds "a.jpg", the text file() wrote into the uploaded image.
        assertEquals("a.jpg", new String(Files.readAllBytes(new File(downloaded).toPath())));
    }

    @Test
    public void reUploadsOneEventIdOnce() throws IOException {
        stored("d.jpg", 1); // message row 1, file row 1
        manager.reUploadFile(FileSharingType.JPG, brand, brand, "", "event", 1, 1, upload("first"));
        // A second re-upload for the same event id and rows while the first is pending.
        manager.reUploadFile(FileSharingType.JPG, brand, brand, "", "event", 1, 1, upload("second"));
        flush();
        // Before connecting, message row 1 is reported as in progress.
        assertEquals("1", manager.getInProgressUploadMessageRowIdsString());
        controller.mConnectionController.connect(brand);
        flush();
        // Only the first listener hears, and the in-progress list is empty afterwards.
        assertEquals(Arrays.asList("up first"), events);
        assertEquals("", manager.getInProgressUploadMessageRowIdsString());
    }

    @Test
    public void failsWhenTheFileCannotBeReadOrTheConnectionTimesOutOrTheKindIsUnknown() throws IOException {
        // No connect is made, so this upload waits for a connection.
        manager.uploadFile(FileSharingType.JPG, brand, brand, file("e.jpg").getPath(), "", false, upload("waiting"));
        // The pdf path points at a file that was never written, so the upload fails at once.
        manager.uploadFile(FileSharingType.PDF, brand, brand, new File(context.getCacheDir(), "none.pdf").getPath(), "", false, upload("unreadable"));
        flush();
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("fail unreadable: Cannot read the file"));
        // Exactly one row id, 1, is still in progress: the waiting jpg.
        assertEquals("1", manager.getInProgressUploadMessageRowIdsString());

        for (Looper looper : queues()) {
            // Moving every manager looper forward by the image upload timeout makes the waiting
            // upload give up.
            shadowOf(looper).idleFor(Duration.ofMillis(context.getResources().getInteger(R.integer.image_upload_timeout_ms)));
        }
        flush();
        assertEquals("fail waiting: Connection unavailable", events.get(1));

        // A download of the UNKNOWN type fails, and its message is only checked for the prefix.
        manager.downloadFile(FileSharingType.UNKNOWN, brand, brand, "unknown", 1, 1, "conv", download("unknown"));
        flush();
        assertTrue(events.get(2).startsWith("fail unknown: "));
    }

    @Test
    public void removesTheOldestLocalFilesOfAConversationPastTheCount() throws IOException {
        Dialog dialog = new Dialog(brand, brand);
        dialog.setDialogId("dialog");
        dialog.setConversationId("conv");
        // Stored so messages in dialog "dialog" belong to conversation "conv".
        controller.amsDialogs.addOrUpdateDialog(dialog);
        File newest = stored("1.jpg", 300);
        File oldest = stored("2.jpg", 100);
        File older = stored("3.jpg", 200);
        // Timestamps 300, 100 and 200 for the three images and 50 for the pdf; file rows follow
        // the order 1 to 4.
        File document = stored("4.pdf", 50);

        // Keeping one image in "conv" leaves only the newest, 300, and deletes 100 and 200. The
        // pdf is not an image and stays, even though it is the oldest.
        manager.removeMultipleOlderFiles("conv", 1, "IMAGE");
        flush();
        assertTrue(newest.exists());
        assertFalse(oldest.exists());
        assertFalse(older.exists());
        assertTrue(document.exists());
        // File row 2 is 2.jpg, whose local url is cleared along with the file.
        assertNull(controller.amsFiles.getFileByFileRowId(2).executeSynchronously().getLocalUrl());
    }

    @Test
    public void runsServiceActionsToTheirListener() throws IOException {
        // An intent with a brand but no action or file type fails straight back to its listener.
        manager.actionFromService(new Intent().putExtra(FileSharingManager.SERVICE_EXTRA_BRAND_ID, brand), service("no type"));
        assertEquals(Arrays.asList("fail no type"), events);

        controller.mConnectionController.connect(brand);
        // A .txt file sent as the PDF type fails and shows the not-supported toast checked below.
        manager.actionFromService(action(1, FileSharingType.PDF, file("g.txt").getPath()), service("text"));
        manager.actionFromService(action(1, FileSharingType.JPG, file("f.jpg").getPath()), service("upload"));
        flush();
        assertEquals(Arrays.asList("fail no type", "fail text", "success upload"), events);
        assertEquals(context.getString(R.string.lp_failed_file_type_not_supported), ShadowToast.getTextOfLatestToast());

        // The conversation is closed before the download, and the download still succeeds.
        conversation(brand, ConversationState.CLOSE);
        String swiftPath = controller.amsFiles.getFileByFileRowId(1).executeSynchronously().getSwiftPath();
        manager.actionFromService(action(2, FileSharingType.JPG, swiftPath).putExtra(FileSharingManager.SERVICE_EXTRA_FILE_ROW_ID, 1L)
                .putExtra(FileSharingManager.SERVICE_EXTRA_CONVERSATION_ID, "conv"), service("download"));
        flush();
        assertEquals("success download", events.get(3));
    }

    private String account() {
        // Each call gives a new name and sets, for that name, the two service urls and a token.
        String name = "brand" + (++brands);
        controller.mAccountsController.setServiceUrl(name, "swift", "localhost");
        controller.mAccountsController.setServiceUrl(name, "asyncMessagingEnt", "localhost");
        controller.mAccountsController.setToken(name, "token");
        return name;
    }

    /**
     * Stores conversation "conv" for the brand in the given state, ending now.
     */
    private void conversation(String brandId, ConversationState state) {
        ConversationData data = new ConversationData();
        data.brandId = brandId;
        data.conversationId = "conv";
        data.state = state;
        data.endTs = System.currentTimeMillis();
        controller.amsConversations.addOrUpdateConversation(new Conversation(data));
    }

    /**
     * Writes the file's own name as its contents, so a later read can tell which file came back.
     */
    private File file(String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(name);
        }
        return file;
    }

    /**
     * Adds a pending consumer file message in dialog "dialog" with the given timestamp, then a
     * file row pointing at a new local file with no swift path. The file row is linked to that
     * message row.
     */
    private File stored(String name, long timestamp) throws IOException {
        MessagingChatMessage message = new MessagingChatMessage(null, "", timestamp, "dialog", name, MessagingChatMessage.MessageType.CONSUMER_FILE,
                MessagingChatMessage.MessageState.PENDING, EncryptionVersion.NONE);
        long row = controller.amsMessages.addMessage(message, false).executeSynchronously();
        File file = file(name);
        // The text after the first dot, upper-cased, becomes the file type: "2.jpg" gives "JPG".
        String type = name.substring(name.indexOf('.') + 1).toUpperCase();
        controller.amsFiles.addFile(new FileMessage(null, type, file.getPath(), null, row)).executeSynchronously();
        return file;
    }

    private Intent action(int type, FileSharingType fileType, String uri) {
        // The file type goes in as its ordinal, and the brand serves as both brand and target.
        return new Intent().putExtra("extra_action_type", type).putExtra("extra_file_type", fileType.ordinal())
                .putExtra(FileSharingManager.SERVICE_EXTRA_BRAND_ID, brand).putExtra(FileSharingManager.SERVICE_EXTRA_TARGET_ID, brand)
                .putExtra(FileSharingManager.SERVICE_EXTRA_FILE_URI, uri);
    }

    private FileSharingManager.FileUploadProgressListener upload(String name) {
        return new FileSharingManager.FileUploadProgressListener() {
            public void onDoneUpload() {
                events.add("up " + name);
            }

            public void onFailedUpload(Throwable e) {
                events.add("fail " + name + ": " + e.getMessage());
            }
        };
    }

    private FileSharingManager.FileDownloadProgressListener download(String name) {
        return new FileSharingManager.FileDownloadProgressListener() {
            public void onDoneDownload() {
                events.add("down " + name);
            }

            public void onFailedDownload(Throwable e) {
                events.add("fail " + name + ": " + e.getMessage());
            }
        };
    }

    private BackgroundActionsService.ServiceActionCallbackListener service(String name) {
        return new BackgroundActionsService.ServiceActionCallbackListener() {
            public void onSuccess(String brandId) {
                events.add("success " + name);
            }

            public void onFail(String brandId) {
                events.add("fail " + name);
            }
        };
    }

    /**
     * Collects the live loopers of threads named FileSharingManager, which is where the manager
     * runs its work.
     */
    private static List<Looper> queues() {
        List<Looper> loopers = new ArrayList<>();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("FileSharingManager".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                loopers.add(looper);
            }
        }
        return loopers;
    }

    /**
     * Four rounds let work that passes back and forth between the main looper and the manager's
     * loopers run to its end before the test checks.
     */
    private static void flush() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Looper looper : queues()) {
                shadowOf(looper).idle();
            }
        }
    }
}
