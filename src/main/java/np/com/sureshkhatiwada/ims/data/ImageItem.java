package np.com.sureshkhatiwada.ims.data;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * One picture of the device's media store, as ImageSyncTask reads it.
 */
public class ImageItem {
    private int _ID;
    /**
     * The _data path of the picture: the file that is uploaded.
     */
    private String filePath;
    private String title;
    /**
     * DATE_TAKEN as text, milliseconds since the epoch.
     */
    private String dateTaken;
    private String latitude;
    private String longitude;
    private long size;

    public int get_ID() {
        return _ID;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTitle() {
        return title;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    /**
     * Null when the picture has no location.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public long getSize() {
        return size;
    }

    public static ImageItem fromCursor(Cursor cursor) {
        ImageItem imageItem = new ImageItem();
        imageItem._ID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        imageItem.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        imageItem.title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
        imageItem.dateTaken = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
        imageItem.latitude = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
        imageItem.longitude = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
        imageItem.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        return imageItem;
    }
}
