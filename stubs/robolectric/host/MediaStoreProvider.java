/*
 * Stand-in for the device's media store (MediaStore.Images.Media.EXTERNAL_CONTENT_URI), which
 * Robolectric has not. The start class and the tests register it under MediaStore.AUTHORITY.
 * See the README.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The pictures' table, in memory, with the columns that the sync reads. Deleting a row also
 * deletes its file (_data), as the device does.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "images";
    private SQLiteDatabase database;

    /**
     * Copies a picture into the device's Pictures folder and adds it to the media store.
     * Latitude and longitude may be null.
     */
    public static Uri addPicture(Context context, File picture, long dateTaken, Double latitude,
                                 Double longitude) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File copy = new File(folder, picture.getName());
        Files.copy(picture.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String name = picture.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, copy.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.TITLE,
                name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.SIZE, copy.length());
        values.put(MediaStore.Images.Media.LATITUDE, latitude);
        values.put(MediaStore.Images.Media.LONGITUDE, longitude);
        return context.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + TABLE + " ("
                + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY, "
                + MediaStore.Images.Media.DATA + " TEXT, "
                + MediaStore.Images.Media.DISPLAY_NAME + " TEXT, "
                + MediaStore.Images.Media.TITLE + " TEXT, "
                + MediaStore.Images.Media.DATE_TAKEN + " INTEGER, "
                + MediaStore.Images.Media.SIZE + " INTEGER, "
                + MediaStore.Images.Media.LATITUDE + " REAL, "
                + MediaStore.Images.Media.LONGITUDE + " REAL)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The uri is ignored, so an item uri such as one that insert returns still queries the
        // whole table. The device's media store limits such a query to that row.
        return database.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // This gives no MIME type for any uri, unlike the device's media store, which names a type
        // for its image uris.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update likewise ignore any id in the uri and act on every row the selection
        // matches, or on all rows when it is null.
        try (Cursor cursor = database.query(TABLE, new String[]{MediaStore.Images.Media.DATA},
                selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return database.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(TABLE, values, selection, selectionArgs);
    }
}
