/*
 * Holds one album row read from a grouped image_info cursor: a media store id, the album name, and
 * the cloud id used as the cover.
 */
package np.com.sureshkhatiwada.ims.data;

import android.database.Cursor;

public class AlbumItem {
    private int _ID;
    private String albumName;
    private String albumCover;

    public int get_ID() {
        return _ID;
    }

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
    /**
     * Reads columns by name, so the cursor must contain media_store_id, cloud_id and the grouping
     * column. _ID here takes media_store_id, not the table's own _id. The cover is the cloud id of
     * whichever row the cursor is on.
     */
    public static AlbumItem fromCursor(Cursor cursor, String groupByColumnName) {
        AlbumItem albumItem = new AlbumItem();
        albumItem._ID = cursor.getInt(cursor.getColumnIndex(ImageContract.Image.KEY_MEDIA_STORE_ID));
        albumItem.albumName = cursor.getString(cursor.getColumnIndex(groupByColumnName));
        albumItem.albumCover = cursor.getString(cursor.getColumnIndex(ImageContract.Image.KEY_CLOUD_ID));
        return albumItem;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }
}
