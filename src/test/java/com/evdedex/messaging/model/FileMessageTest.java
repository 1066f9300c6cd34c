package com.evdedex.messaging.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.MatrixCursor;
import android.os.Bundle;

import com.evdedex.infra.database.tables.FilesTable.LoadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileMessageTest {

    @Test
    public void fromCursorReadsAFilesRowPreferringAJoinedFileRowId() {
        FileMessage file = row(5, "preview", null, LoadStatus.IN_PROGRESS);
        assertEquals(5, file.getFileRowId());
        assertEquals(9, file.getRelatedMessageRowID());
        assertEquals("preview", file.getPreview());
        assertEquals("JPG", file.getFileType());
        assertEquals("/swift/a.jpg", file.getSwiftPath());
        assertEquals(LoadStatus.IN_PROGRESS, file.getLoadStatus());
        assertEquals(6, file(new String[]{"_id", "file_row_id"}, new Object[]{99, 6}, null, null, LoadStatus.NOT_STARTED).getFileRowId());
        assertNull(FileMessage.fromCursor(null));
        try (MatrixCursor messages = new MatrixCursor(new String[]{"_id"})) {
            assertNull(FileMessage.fromCursor(messages));
        }
    }

    @Test
    public void updateBundlesTheChangesAndFlagsTheImageAlreadyShown() {
        FileMessage file = row(5, "preview", null, LoadStatus.IN_PROGRESS);
        Bundle downloaded = file.update(row(5, "preview", "/local/a.jpg", LoadStatus.COMPLETED));
        assertFalse(downloaded.containsKey(FileMessage.EXTRA_FILE_ROW_ID));
        assertEquals("/local/a.jpg", downloaded.getString(FileMessage.EXTRA_LOCAL_URL));
        assertEquals(LoadStatus.COMPLETED.ordinal(), downloaded.getInt(FileMessage.EXTRA_LOAD_STATUS));
        assertEquals("JPG", downloaded.getString(FileMessage.EXTRA_FILE_TYPE));
        assertFalse(downloaded.containsKey(FileMessage.EXTRA_FULL_IMAGE_EXISTS));

        Bundle same = file.update(row(5, "preview", "/local/a.jpg", LoadStatus.COMPLETED));
        assertFalse(same.containsKey(FileMessage.EXTRA_LOAD_STATUS));
        assertTrue(same.getBoolean(FileMessage.EXTRA_FULL_IMAGE_EXISTS));
        assertTrue(file.update(null).isEmpty());

        Bundle previewOnly = row(7, "preview", null, LoadStatus.NOT_STARTED).getAllFileChanges();
        assertEquals(7, previewOnly.getLong(FileMessage.EXTRA_FILE_ROW_ID));
        assertTrue(previewOnly.getBoolean(FileMessage.EXTRA_PREVIEW_IMAGE_EXISTS));
        assertFalse(previewOnly.containsKey(FileMessage.EXTRA_FULL_IMAGE_EXISTS));
    }

    private static FileMessage row(long id, String preview, String localUrl, LoadStatus status) {
        return file(new String[]{"_id"}, new Object[]{id}, preview, localUrl, status);
    }

    private static FileMessage file(String[] idColumns, Object[] ids, String preview, String localUrl, LoadStatus status) {
        String[] columns = {"relatedMessageRowID", "preview", "fileType", "localUrl", "loadStatus", "swiftPath"};
        Object[] values = {9, preview, "JPG", localUrl, status.ordinal(), "/swift/a.jpg"};
        try (MatrixCursor cursor = new MatrixCursor(Stream.concat(Arrays.stream(idColumns), Arrays.stream(columns)).toArray(String[]::new))) {
            cursor.addRow(Stream.concat(Arrays.stream(ids), Arrays.stream(values)).toArray());
            cursor.moveToFirst();
            return FileMessage.fromCursor(cursor);
        }
    }
}
