/*
 * Scans the device's external image store and uploads each image that has no record in the app's
 * own image table, deleting images that already have one. doInBackground only starts the uploads
 * through DriveUtils. Each finished upload comes back through uploadSuccess, which deletes the
 * device copy, inserts a record and publishes progress. The listener hears the start, every
 * progress value, and completion once the scan loop ends.
 */
package np.com.sureshkhatiwada.ims.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import np.com.sureshkhatiwada.ims.contentprovider.IMSContentProvider;
import np.com.sureshkhatiwada.ims.data.ImageContract;
import np.com.sureshkhatiwada.ims.data.ImageItem;

public class ImageSyncTask extends AsyncTask<Void, Integer, Boolean> implements
        DriveUtils.DriveUtilsListener {

    private final String TAG = ImageSyncTask.class.getSimpleName();
    private Context context;
    private ImageSyncCompletionListener listener;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Images still to upload in this pass: set from the cursor count, lowered for each image
     * already recorded, and used as the divisor for progress.
     */
    private int totalImages = 0;

    /**
     * Uploads confirmed so far; grows by one per uploadSuccess call.
     */
    private int uploadedImages = 0;

    public ImageSyncTask(Context context, GoogleApiClient mGoogleApiClient,
                         ImageSyncCompletionListener listener) {
        super();
        this.context = context;
        this.mGoogleApiClient = mGoogleApiClient;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onSyncStarted();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread by AsyncTask's contract; only the first published value is
        // forwarded.
        listener.onSyncProgressUpdate(values[0]);

        super.onProgressUpdate(values);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE
        };

        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);

        if (c != null) {
            // Total number of images
            totalImages = c.getCount();

            while (c.moveToNext()) {
                ImageItem imageItem = ImageItem.fromCursor(c);
                // Images already recorded count as uploaded: their MediaStore row is removed and
                // they leave the total, so 5 images with 2 recorded give a total of 3.
                if (!isImageUploaded(imageItem.get_ID())) {
                    DriveUtils.saveImageToDrive(mGoogleApiClient, imageItem, this);
                } else {
                    // Delete uploaded image
                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]
                                    {String.valueOf(imageItem.get_ID())});
                    totalImages--;
                }
            }
            c.close();
        }

        // With nothing left to upload no uploadSuccess call will publish progress, so 100 is
        // published here to mark completion.
        if (totalImages == 0) {
            // No images need to be uploaded
            publishProgress(100);
        }

        // Always true; onPostExecute passes it on, so onSyncComplete receives true after each
        // scan.
        return true;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        listener.onSyncComplete(success);

        Log.d(TAG, "Sync Task execution completed");
    }

    private boolean isImageUploaded(int imageId) {
        Cursor cursor = context.getContentResolver().query(IMSContentProvider.IMAGES_URI,
                ImageContract.Image.projection, "media_store_id=?", new String[]{String.valueOf(imageId)}, null);
        // Counts as uploaded only when exactly one record matches; a null cursor, no match or
        // several matches give false.
        boolean exists = (cursor == null) ? false : (cursor.getCount() == 1);
        if (cursor != null) cursor.close();
        return exists;
    }

    @Override
    public void uploadSuccess(String fileID, ImageItem imageItem) {
        Log.d(TAG, "Image " + imageItem.getTitle() + " uploaded");
        // as the image has been uploaded, delete the image from device
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?", new String[]
                        {String.valueOf(imageItem.get_ID())});

        // upload success, so save an entry in the local database
        // also prepare data for adding in local database
        ContentValues cv = new ContentValues();
        String location = "Unknown";
        // Latitude and longitude are kept as strings and parsed here; unless both are present, the
        // location stays Unknown.
        if (imageItem.getLatitude() != null && imageItem.getLongitude() != null) {
            AddressUtils addressUtils = new AddressUtils(context.getApplicationContext());
            // First, try to get the location using latitude and longitude
            location = addressUtils.getAddress(Double.parseDouble(imageItem.getLatitude()),
                    Double.parseDouble(imageItem.getLongitude()));
        }
        String date = "1970-01-01";
        // DATE_TAKEN holds epoch milliseconds, formatted as year-month-day in the device's default
        // time zone; the fixed fallback date is used when it is absent.
        if (imageItem.getDateTaken() != null) {
            Date inDate = new Date(Long.parseLong(imageItem.getDateTaken()));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = dateFormat.format(inDate);
        }
        cv.put("location", location);
        cv.put("cloud_id", fileID);
        cv.put("date", date);
        cv.put("media_store_id", imageItem.get_ID());
        cv.put("size", imageItem.getSize());
        cv.put("title", imageItem.getTitle());
        context.getContentResolver().insert(IMSContentProvider.IMAGES_URI, cv);

        // update the number of images uploaded till now
        uploadedImages++;
        // update the progress
        int progress = (int) ((float) uploadedImages / (float) totalImages * 100);
        publishProgress(progress);
    }

    /**
     * All three methods are invoked from AsyncTask's main-thread hooks: start before the scan,
     * progress per published value, completion after doInBackground returns.
     */
    public interface ImageSyncCompletionListener {
        void onSyncStarted();

        void onSyncProgressUpdate(int uploadedPercentage);

        void onSyncComplete(boolean executionSucceeded);
    }

}
