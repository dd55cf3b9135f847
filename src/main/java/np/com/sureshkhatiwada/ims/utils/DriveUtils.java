/*
 * Stores the chosen Drive folder id in the app's default preferences and uploads one device image
 * into that folder. An upload is a chain of asynchronous steps: request new Drive contents, copy
 * the image file into them on a worker thread, attach a title and a MIME type guessed from the
 * extension, then create the file in the saved folder. Only when that creation succeeds does the
 * listener receive the new file's Drive id string. A failure at any step is logged and the
 * listener is not called, so callers see a failure only as a missing callback.
 */
package np.com.sureshkhatiwada.ims.utils;

import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import np.com.sureshkhatiwada.ims.AppController;
import np.com.sureshkhatiwada.ims.data.ImageItem;

/**
 * Helper class for drive operations as well as related necessary methods.
 */

public class DriveUtils {

    /**
     * Preference key shared by saveSelectedFolderId, getSelectedFolderId and the upload thread,
     * which reads it directly.
     */
    private static final String DRIVE_FOLDER_ID = "drive_folder_id";
    private static final String EMPTY_STRING = "";

    private static final String TAG = DriveUtils.class.getSimpleName();

    public static void saveSelectedFolderId(String folderDriveId) {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DRIVE_FOLDER_ID, folderDriveId);
        // apply writes to disk asynchronously, but later reads through the same preferences see
        // the new value at once.
        editor.apply();
    }

    public static String getSelectedFolderId() {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        // Returns EMPTY_STRING when no folder has been saved.
        return preferences.getString(DRIVE_FOLDER_ID, EMPTY_STRING);
    }

    /**
     * Returns before any upload happens; the work continues in Drive callbacks and a separate
     * thread, so the listener is called later or not at all.
     */
    public static void saveImageToDrive(final GoogleApiClient mGoogleApiClient, final ImageItem imageItem,
                                        final DriveUtilsListener listener) {
        // Create a new contents resource for this item.
        final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback =
                new ResultCallback<DriveApi.DriveContentsResult>() {
                    @Override
                    public void onResult(DriveApi.DriveContentsResult result) {

                        // Without new contents there is nothing to write into, so the upload of
                        // this item ends here and the listener is never called.
                        if (!result.getStatus().isSuccess()) {
                            Log.i(TAG, "Failed to create new contents.");
                            return;
                        }

                        // Otherwise, we can write our data to the new contents.
                        // Get an output stream for the contents.
                        final DriveContents driveContents = result.getDriveContents();
                        // Reading the image file and creating the Drive file happen on a separate
                        // thread rather than inside this result callback.
                        new Thread() {
                            @Override
                            public void run() {
                                final ResultCallback<DriveFolder.DriveFileResult> fileCallback =
                                        new ResultCallback<DriveFolder.DriveFileResult>() {
                                            @Override
                                            public void onResult(
                                                    DriveFolder.DriveFileResult result) {
                                                // Creation failed, so there is no Drive id to
                                                // report.
                                                if (!result.getStatus().isSuccess()) {
                                                    // report failure
                                                    Log.e(TAG, "Error while trying to create the file");
                                                    return;
                                                }
                                                // ImageSyncTask stores this string as the cloud_id
                                                // of its database record.
                                                listener.uploadSuccess(result.getDriveFile()
                                                        .getDriveId().toString(), imageItem);
                                                Log.d(TAG, "Created a file with content: "
                                                        + result.getDriveFile().getDriveId());
                                            }
                                        };

                                // The picture's own file is uploaded.
                                File imageFile = new File(imageItem.getFilePath());
                                OutputStream outputStream = driveContents.getOutputStream();

                                InputStream inputStream = null;
                                try {
                                    inputStream = new FileInputStream(imageFile);
                                    // The whole image is read into one array sized from the file
                                    // length, then written to the Drive contents in a single
                                    // write.
                                    byte[] buffer = new byte[(int) imageFile.length()];
                                    inputStream.read(buffer);
                                    inputStream.close();
                                    outputStream.write(buffer);
                                } catch (IOException e) {
                                    // No file is created, so the picture stays on the device.
                                    Log.e(TAG, e.getMessage());
                                    return;
                                }

                                // Create the initial metadata - MIME type and title.
                                MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                                        .setTitle(imageItem.getTitle())
                                        .setMimeType(getMimeType(imageFile.getAbsolutePath()))
                                        .build();
                                // Reads the same key as getSelectedFolderId, so the folder is
                                // whichever was saved most recently when this thread runs, not
                                // when the upload was requested.
                                String folderId = AppController.getInstance().getDefaultPreferences()
                                        .getString(DRIVE_FOLDER_ID, EMPTY_STRING);

                                // Create a file in the given folder
                                Drive.DriveApi.getFolder(mGoogleApiClient,
                                        DriveId.decodeFromString(folderId))
                                        .createFile(mGoogleApiClient, metadataChangeSet, driveContents)
                                        .setResultCallback(fileCallback);

                            }
                        }.start();

                    }
                };

        Drive.DriveApi.newDriveContents(mGoogleApiClient)
                .setResultCallback(driveContentsCallback);
    }

    /**
     * Guesses the MIME type from the path's extension; for example, a path ending in .jpg yields
     * image/jpeg. Returns null when no extension is found or the platform table does not know it,
     * and that null goes into the file metadata.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Called once per successful upload with the new file's Drive id and the uploaded item.
     */
    public interface DriveUtilsListener {
        void uploadSuccess(String fileID, ImageItem imageItem);
    }
}
