/*
 * Creates and versions the local organizer.db SQLite database, which holds a single image_info
 * table whose column names come from ImageContract.Image.
 */
package np.com.sureshkhatiwada.ims.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and that
     * discards every stored row.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "organizer.db";
    private static final String TEXT_TYPE = " TEXT";
    private static final String INT_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    /**
     * _ID is declared INTEGER PRIMARY KEY, which SQLite treats as an alias for the rowid.
     * cloud_id, title, location and date are text; user_id, size and media_store_id are integers.
     */
    private static final String SQL_CREATE_IMAGE_INFO_TABLE =
            "CREATE TABLE " + ImageContract.Image.TABLE_NAME + " (" +
                    ImageContract.Image._ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    ImageContract.Image.KEY_USER_ID + INT_TYPE + COMMA_SEP +
                    ImageContract.Image.KEY_TITLE + TEXT_TYPE + COMMA_SEP +
                    ImageContract.Image.KEY_LOCATION + TEXT_TYPE + COMMA_SEP +
                    ImageContract.Image.KEY_SIZE + INT_TYPE + COMMA_SEP +
                    ImageContract.Image.KEY_MEDIA_STORE_ID + INT_TYPE + COMMA_SEP +
                    ImageContract.Image.KEY_CLOUD_ID + TEXT_TYPE + COMMA_SEP +
                    ImageContract.Image.KEY_DATE + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_IMAGE_INFO_TABLE =
            "DROP TABLE IF EXISTS " + ImageContract.Image.TABLE_NAME;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_IMAGE_INFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and builds it again empty; no rows are carried
        // across.
        db.execSQL(SQL_DELETE_IMAGE_INFO_TABLE);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade takes the same drop-and-recreate path instead of the exception
        // SQLiteOpenHelper throws by default.
        onUpgrade(db, oldVersion, newVersion);
    }
}
