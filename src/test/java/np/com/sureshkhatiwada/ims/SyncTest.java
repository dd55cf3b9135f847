/*
 * Robolectric tests of the picture sync against the test media store provider. TestPictures adds
 * pictures and runs the sync. The tests then read the media store, the IMSContentProvider table,
 * the notification title and the uploaded drive content to check the result. They cover a full
 * upload of three pictures, a picture already indexed, a picture whose file is missing, an empty
 * store, and DriveImageDownloader asked for a file that is not on the drive.
 */
package np.com.sureshkhatiwada.ims;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

import host.MediaStoreProvider;
import np.com.sureshkhatiwada.ims.contentprovider.IMSContentProvider;
import np.com.sureshkhatiwada.ims.data.ImageContract;
import np.com.sureshkhatiwada.ims.utils.DriveImageDownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both the sync and mediaStorePaths read pictures through this provider, so they see the
        // same rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void syncNowUploadsEachPictureRemovesItAndIndexesIt() throws Exception {
        TestPictures.add("a_temple.png", "2024-03-05 10:00", 27.70, 85.31);
        // The picture without coordinates and the one at 0, -30 are both expected to index with
        // location Unknown.
        TestPictures.add("b_plain.png", "2024-04-06 11:00", null, null);
        TestPictures.add("c_sea.png", "2024-05-07 12:00", 0.0, -30.0);
        // Index 0 is the first picture by title; its bytes are read now because the sync deletes
        // the file.
        File picture = new File(mediaStorePaths()[0]);
        byte[] pictureBytes = java.nio.file.Files.readAllBytes(picture.toPath());

        TestPictures.syncNow();

        // Every uploaded picture leaves the media store, and its file is deleted from disk.
        assertEquals(0, mediaStorePaths().length);
        assertFalse(picture.exists());
        assertEquals(context.getString(R.string.upload_complete), TestPictures.notificationTitle());
        // Sorting by title lines the rows up with the expected array below.
        try (Cursor rows = context.getContentResolver().query(IMSContentProvider.IMAGES_URI,
                ImageContract.Image.projection, null, null, "title")) {
            assertEquals(3, rows.getCount());
            String[][] expected = {{"a_temple", "2024-03-05", "Kathmandu"},
                    {"b_plain", "2024-04-06", "Unknown"}, {"c_sea", "2024-05-07", "Unknown"}};
            for (String[] row : expected) {
                rows.moveToNext();
                assertEquals(row[0], rows.getString(rows.getColumnIndex("title")));
                assertEquals(row[1], rows.getString(rows.getColumnIndex("date")));
                assertEquals(row[2], rows.getString(rows.getColumnIndex("location")));
                // Each row's size is compared with the first picture's byte count, so all three
                // test files are expected to have that same size.
                assertEquals(pictureBytes.length, rows.getLong(rows.getColumnIndex("size")));
            }
            rows.moveToFirst();
            // The first picture added has media store id 1, and the index keeps that id in
            // media_store_id.
            assertEquals(1, rows.getInt(rows.getColumnIndex("media_store_id")));
            GoogleApiClient client = new GoogleApiClient.Builder(context).build();
            // cloud_id holds an encoded DriveId; opening that file and reading its contents checks
            // the upload byte for byte.
            DriveId driveId = DriveId.decodeFromString(rows.getString(rows.getColumnIndex("cloud_id")));
            try (InputStream uploaded = driveId.asDriveFile().open(client, DriveFile.MODE_READ_ONLY,
                    null).await().getDriveContents().getInputStream()) {
                assertArrayEquals(pictureBytes, uploaded.readAllBytes());
            }
        }
    }

    @Test
    public void pictureAlreadyIndexedIsRemovedWithoutSecondUpload() throws Exception {
        Uri picture = TestPictures.add("indexed.png", "2024-03-05 10:00", null, null);
        ContentValues row = new ContentValues();
        // A row whose media_store_id matches the picture makes the sync treat the picture as
        // already uploaded.
        row.put(ImageContract.Image.KEY_MEDIA_STORE_ID, ContentUris.parseId(picture));
        row.put(ImageContract.Image.KEY_CLOUD_ID, "DriveId:earlier");
        context.getContentResolver().insert(IMSContentProvider.IMAGES_URI, row);

        TestPictures.syncNow();

        assertEquals(0, mediaStorePaths().length);
        // The drive folder is empty or absent, so no second upload took place.
        String[] driveFiles = new File(context.getFilesDir(), "drive").list();
        assertEquals(0, driveFiles == null ? 0 : driveFiles.length);
        try (Cursor rows = context.getContentResolver().query(IMSContentProvider.IMAGES_URI,
                ImageContract.Image.projection, null, null, null)) {
            // Still one row: the sync adds no second index entry for the picture.
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void pictureWhoseFileCannotBeReadStaysOnTheDevice() throws Exception {
        TestPictures.add("gone.png", "2024-03-05 10:00", null, null);
        // The media store row stays but its file is gone, so the upload cannot read the picture.
        new File(mediaStorePaths()[0]).delete();

        TestPictures.syncNow();

        // The unreadable picture stays in the store and gets no index row.
        assertEquals(1, mediaStorePaths().length);
        try (Cursor rows = context.getContentResolver().query(IMSContentProvider.IMAGES_URI,
                ImageContract.Image.projection, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void emptyStoreEndsAtOnce() throws Exception {
        // With no pictures, the sync still finishes and posts the completion title.
        TestPictures.syncNow();

        assertEquals(context.getString(R.string.upload_complete), TestPictures.notificationTitle());
    }

    @Test
    public void downloaderAnswersNothingForAFileNotOnTheDrive() throws Exception {
        GoogleApiClient client = new GoogleApiClient.Builder(context).build();

        // A URI naming a drive id that has no file makes load return null.
        assertNull(new DriveImageDownloader(client).load(Uri.parse("http://DriveId:missing"), 0));
    }

    private String[] mediaStorePaths() {
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, "title")) {
            // Paths come back in title order, so index 0 is the picture whose title sorts first.
            String[] paths = new String[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                paths[i] = cursor.getString(0);
            }
            return paths;
        }
    }
}
