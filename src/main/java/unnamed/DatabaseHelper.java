package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved_recordings table of downloaded videos. The database is opened lazily, on the first
 * getReadableDatabase or getWritableDatabase call, so a helper may be built with a null context as
 * long as it is never opened.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "saved_recordings.db";
    /**
     * A higher version makes existing databases run onUpgrade. That method changes nothing, so the
     * table stays as first created.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * One listener for all helpers: an insert through any instance is reported to it.
     */
    private static RecordingListener recordingListener;

    /**
     * Callers store their latest query here and close it themselves.
     */
    public Cursor cursor;

    public interface RecordingListener {
        void onRecordingInserted();
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Static: the last listener set replaces the previous one, and null clears it. The listener
     * stays referenced until it is replaced.
     */
    public static void setRecordingListener(RecordingListener listener) {
        recordingListener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT means SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE saved_recordings ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "recording_name TEXT, "
                + "file_path TEXT, "
                + "length INTEGER, "
                + "time_added INTEGER, "
                + "image_thumb BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Inserts one row, then tells the registered listener, if any.
     */
    public void addVideos(String name, String path, long length, long time, byte[] thumb) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("recording_name", name);
        values.put("file_path", path);
        values.put("length", length);
        values.put("time_added", time);
        values.put("image_thumb", thumb);
        // insert returns -1 on failure instead of throwing, and the listener is still told.
        db.insert("saved_recordings", null, values);
        if (recordingListener != null) {
            recordingListener.onRecordingInserted();
        }
    }
}
