/*
 * Checks, under Robolectric, how FileMessage reads one files row from a cursor and how it reports
 * differences between itself and a newer row as a Bundle. The row helper builds a one-row
 * MatrixCursor in which only the name of the second id column, the preview, the local URL and the
 * load status vary. Each FileMessage is then read back through fromCursor, so every assertion goes
 * through the same parsing path.
 */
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

/**
 * A plain Application is configured, so the test does not depend on the app's own Application
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileMessageTest {

    @Test
    public void fromCursorReadsAFilesRowPreferringAJoinedFileRowId() {
        FileMessage file = row("size", "preview", null, LoadStatus.COMPLETED);
        assertEquals(5, file.getFileRowId());
        assertEquals(9, file.getRelatedMessageRowID());
        assertEquals("/swift/a.jpg", file.getSwiftPath());
        assertEquals(LoadStatus.COMPLETED, file.getLoadStatus());
        // When the second id column is named file_row_id, its 6 wins over _id 5; under the name
        // size, the 6 is ignored and the id stays 5.
        assertEquals(6, row("file_row_id", null, null, LoadStatus.NOT_STARTED).getFileRowId());
        // A null cursor gives null, and so does a cursor that lacks the files columns and has only
        // _id.
        assertNull(FileMessage.fromCursor(null));
        try (MatrixCursor messages = new MatrixCursor(new String[]{"_id"})) {
            assertNull(FileMessage.fromCursor(messages));
        }
    }

    @Test
    public void updateBundlesTheChangesAndFlagsTheImageAlreadyShown() {
        FileMessage file = row("size", "preview", null, LoadStatus.NOT_STARTED);
        // The row id is 5 in both rows, so it is left out; the new local URL and the status,
        // stored as its ordinal, are put in.
        Bundle downloaded = file.update(row("size", "preview", "/local/a.jpg", LoadStatus.COMPLETED));
        assertFalse(downloaded.containsKey(FileMessage.EXTRA_FILE_ROW_ID));
        assertEquals("/local/a.jpg", downloaded.getString(FileMessage.EXTRA_LOCAL_URL));
        assertEquals(LoadStatus.COMPLETED.ordinal(), downloaded.getInt(FileMessage.EXTRA_LOAD_STATUS));
        // The file type is in the bundle even though both rows say JPG.
        assertEquals("JPG", downloaded.getString(FileMessage.EXTRA_FILE_TYPE));
        // The first time a local URL appears, the full image is not yet flagged as existing.
        assertFalse(downloaded.containsKey(FileMessage.EXTRA_FULL_IMAGE_EXISTS));

        // The file already holds this URL and status from the previous update, so the unchanged
        // status is dropped and the full image is flagged.
        Bundle same = file.update(row("size", "preview", "/local/a.jpg", LoadStatus.COMPLETED));
        assertFalse(same.containsKey(FileMessage.EXTRA_LOAD_STATUS));
        assertTrue(same.getBoolean(FileMessage.EXTRA_FULL_IMAGE_EXISTS));
        assertTrue(file.update(null).isEmpty());

        // getAllFileChanges reports the whole file, not a difference: the row id and the preview
        // flag, but no full-image flag while the local URL is null.
        Bundle previewOnly = row("size", "preview", null, LoadStatus.NOT_STARTED).getAllFileChanges();
        assertEquals(5, previewOnly.getLong(FileMessage.EXTRA_FILE_ROW_ID));
        assertTrue(previewOnly.getBoolean(FileMessage.EXTRA_PREVIEW_IMAGE_EXISTS));
        assertFalse(previewOnly.containsKey(FileMessage.EXTRA_FULL_IMAGE_EXISTS));
    }

    /** A files row with _id 5 and 6 in the column extraColumn. */
    private static FileMessage row(String extraColumn, String preview, String localUrl, LoadStatus status) {
        try (MatrixCursor cursor = new MatrixCursor(new String[]{"_id", extraColumn, "relatedMessageRowID", "preview", "fileType", "localUrl", "loadStatus", "swiftPath"})) {
            cursor.addRow(new Object[]{5L, 6L, 9, preview, "JPG", localUrl, status.ordinal(), "/swift/a.jpg"});
            // A new MatrixCursor sits before its first row, and fromCursor reads the current row.
            cursor.moveToFirst();
            return FileMessage.fromCursor(cursor);
        }
    }
}
