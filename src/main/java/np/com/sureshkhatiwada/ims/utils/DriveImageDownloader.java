package np.com.sureshkhatiwada.ims.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.squareup.picasso.Downloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picasso custom downloader to load images from Google Drive using Drive Id
 */

public class DriveImageDownloader implements Downloader {

    private static final String TAG = DriveImageDownloader.class.getSimpleName();
    private long size;
    private GoogleApiClient mGoogleApiClient;

    public DriveImageDownloader(GoogleApiClient mGoogleApiClient) {
        Log.d(TAG, "Drive image downloader set in picasso");
        this.mGoogleApiClient = mGoogleApiClient;
    }

    public DriveImageDownloader(GoogleApiClient mGoogleApiClient, long size) {
        this.mGoogleApiClient = mGoogleApiClient;
        this.size = size;
    }

    /**
     * await() blocks the calling thread until the Drive file is opened.
     */
    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        // Stays null when the open fails. The URI must be the 7-character prefix followed by an
        // encoded Drive id.
        Response response = null;

        // Drop the 7-character uri prefix to extract the drive id
        String driveId = uri.toString().substring(7);
        // Get a Drive File object using the Drive Id
        DriveFile file = DriveId.decodeFromString(driveId).asDriveFile();
        // Open the file
        DriveApi.DriveContentsResult driveContentsResult = file.open(
                mGoogleApiClient, DriveFile.MODE_READ_ONLY, null).await();
        if (driveContentsResult.getStatus().isSuccess()) {
            InputStream is = driveContentsResult.getDriveContents().getInputStream();
            // The whole file is decoded into one bitmap. The Response is marked not cached, with
            // length -1 meaning unknown.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // Return this file as a bitmap
            response = new Response(bitmap, false, -1);
        }

        // if not successful, return response as null

        return response;
    }

    @Override
    public void shutdown() {

    }
}
