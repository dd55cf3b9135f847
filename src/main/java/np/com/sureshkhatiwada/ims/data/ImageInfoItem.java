/*
 * Holds one image_info row as plain fields for display. fromCursor fills it in one pass, and the
 * images adapter reads it.
 */
package np.com.sureshkhatiwada.ims.data;

import android.database.Cursor;

public class ImageInfoItem {
    private int _ID;
    private String location;
    /**
     * Holds the row's cloud_id, not a file system path; the adapter builds the thumbnail URI from
     * it.
     */
    private String path;
    private String dateTaken;
    private String title;
    /**
     * Byte count from the size column, kept as a long so values above the int range still fit.
     */
    private long size;
    /**
     * Read as a long here, while AlbumItem reads the same column as an int.
     */
    private long mediaStoreId;

    public int get_ID() {
        return _ID;
    }

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Looks every column up by name, so the cursor must contain all seven columns read here, as
     * ImageContract.Image.projection does; user_id is the only projected column not read. Each
     * call builds a new item from the cursor's current row and does not move the cursor.
     */
    public static ImageInfoItem fromCursor(Cursor cursor) {
        ImageInfoItem imageInfoItem = new ImageInfoItem();
        imageInfoItem._ID = cursor.getInt(cursor.getColumnIndex(ImageContract.Image._ID));
        imageInfoItem.path = cursor.getString(cursor.getColumnIndex(ImageContract.Image.KEY_CLOUD_ID));
        imageInfoItem.dateTaken = cursor.getString(cursor.getColumnIndex(ImageContract.Image.KEY_DATE));
        imageInfoItem.title = cursor.getString(cursor.getColumnIndex(ImageContract.Image.KEY_TITLE));
        imageInfoItem.size = cursor.getLong(cursor.getColumnIndex(ImageContract.Image.KEY_SIZE));
        imageInfoItem.location = cursor.getString(cursor.getColumnIndex(ImageContract.Image.KEY_LOCATION));
        imageInfoItem.mediaStoreId = cursor.getLong(cursor.getColumnIndex(ImageContract.Image.KEY_MEDIA_STORE_ID));
        return imageInfoItem;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getMediaStoreId() {
        return mediaStoreId;
    }

    public void setMediaStoreId(long mediaStoreId) {
        this.mediaStoreId = mediaStoreId;
    }
}
