/*
 * Exposes one SQLite table through content URIs. Every query, insert, update and delete goes to
 * ImageContract.Image.TABLE_NAME. A URI ending in a numeric id narrows the operation to that row:
 * selectionFor and selectionArgsFor add an "_id=?" clause and its argument. Each write notifies
 * the URI it was given, and each query cursor watches its own URI, so cursors loaded from here can
 * requery after changes.
 */
package np.com.sureshkhatiwada.ims.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import np.com.sureshkhatiwada.ims.data.DatabaseHelper;
import np.com.sureshkhatiwada.ims.data.ImageContract;

/**
 * Serves the image_info table: IMAGES_URI for all rows, IMAGES_URI/&lt;_id&gt; for one.
 */
public class IMSContentProvider extends ContentProvider {

    public static final String AUTHORITY = "np.com.sureshkhatiwada.ims.contentprovider";
    public static final Uri IMAGES_URI = Uri.parse("content://" + AUTHORITY + "/images");
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    /**
     * Maps "images" to IMAGES and "images/<digits>" to IMAGE_ID; any other URI gives NO_MATCH, for
     * which getType returns null.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "images", IMAGES);
        uriMatcher.addURI(AUTHORITY, "images/#", IMAGE_ID);
    }

    private DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        // Only the helper is created here; each operation asks it for a readable or writable
        // database when that operation runs.
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * SQLiteQueryBuilder brackets the selection, which AlbumsFragment's GROUP BY selection needs.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(ImageContract.Image.TABLE_NAME);
        // groupBy and having are passed as null; selection and arguments arrive already narrowed
        // for a single-row URI.
        Cursor cursor = queryBuilder.query(databaseHelper.getReadableDatabase(), projection,
                selectionFor(uri, selection), selectionArgsFor(uri, selectionArgs), null, null,
                sortOrder);
        // Lists showing this cursor reload when the table changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case IMAGES:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".images";
            case IMAGE_ID:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".images";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert ignores the URI form and always adds to the table. SQLiteDatabase.insert returns
        // -1 when the insert fails, and that comes back as IMAGES_URI/-1.
        long id = databaseHelper.getWritableDatabase()
                .insert(ImageContract.Image.TABLE_NAME, null, values);
        // The notification goes to the URI the caller passed, not to the URI of the new row.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(IMAGES_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection on IMAGES_URI deletes every row; count is the number of rows removed.
        int count = databaseHelper.getWritableDatabase().delete(ImageContract.Image.TABLE_NAME,
                selectionFor(uri, selection), selectionArgsFor(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = databaseHelper.getWritableDatabase().update(ImageContract.Image.TABLE_NAME,
                values, selectionFor(uri, selection), selectionArgsFor(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * A single-row uri adds its _id to the selection, as a parameter.
     */
    private static String selectionFor(Uri uri, String selection) {
        // Worked example: IMAGES_URI/5 with selection "date=?" and args {d} becomes "(date=?) AND
        // (_id=?)" with args {d, "5"}; a null selection becomes just "(_id=?)".
        if (uriMatcher.match(uri) == IMAGE_ID) {
            return DatabaseUtils.concatenateWhere(selection, ImageContract.Image._ID + "=?");
        }
        return selection;
    }

    private static String[] selectionArgsFor(Uri uri, String[] selectionArgs) {
        if (uriMatcher.match(uri) == IMAGE_ID) {
            // The id is taken as text from the last path segment and appended after the caller's
            // args, matching the placeholder concatenateWhere placed last.
            return DatabaseUtils.appendSelectionArgs(selectionArgs,
                    new String[]{uri.getLastPathSegment()});
        }
        return selectionArgs;
    }
}
