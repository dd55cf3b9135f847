/*
 * Names the image_info table and its columns. DatabaseHelper uses them to build the schema, and
 * the item classes use them to read cursors.
 */
package np.com.sureshkhatiwada.ims.data;

import android.provider.BaseColumns;

public class ImageContract {
    public static abstract class Image implements BaseColumns {
        public static final String TABLE_NAME = "image_info";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_TITLE = "title";
        public static final String KEY_DATE = "date";
        public static final String KEY_LOCATION = "location";
        public static final String KEY_SIZE = "size";
        public static final String KEY_CLOUD_ID = "cloud_id";
        public static final String KEY_MEDIA_STORE_ID = "media_store_id";

        /**
         * Lists all eight table columns. The order differs from the CREATE statement, which does
         * no harm because readers look columns up by name.
         */
        public static final String[] projection = {_ID, KEY_USER_ID, KEY_TITLE, KEY_SIZE,  KEY_DATE,  KEY_LOCATION, KEY_CLOUD_ID, KEY_MEDIA_STORE_ID};
    }
}
