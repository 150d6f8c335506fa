/*
 * Keeps notifications in a local SQLite table. Each row holds an autoincrement id, message text,
 * time text and an integer read_unread value. The helper opens the database on demand for each
 * call. Inserts and updates write rows, and the full-table cursor serves both outside readers and
 * the unread count.
 */
package code.com.handyman.LocalDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "DatabaseHelper.db";

    public static final String NOTIFICATION_TABLE_NAME = "notification";
    public static final String NOTIFICATION_COLUMN_ID = "id";
    public static final String NOTIFICATION_COLUMN_MESSAGE= "message";
    /**
     * getNumberOfUnreadNotifications counts the rows whose value in this column is 2.
     */
    public static final String NOTIFICATION_COLUMN_SEEN = "read_unread";
    public static final String NOTIFICATION_COLUMN_TIME= "time";

    /**
     * Raising this number makes onUpgrade drop and recreate the table, so stored rows are lost.
     */
    private static final int DATABASE_VERSION = 1;



     public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
         String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " +
                 NOTIFICATION_TABLE_NAME + "(" +
                 NOTIFICATION_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 NOTIFICATION_COLUMN_MESSAGE + " TEXT, " +
                 NOTIFICATION_COLUMN_TIME + " TEXT, " +
                 NOTIFICATION_COLUMN_SEEN + " INTEGER" + ")";

    db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

  /**
   * Reads every row through getAllNotifications and counts matches in Java, not in SQL. An empty
   * table gives 0. The finally block closes the cursor even if a read throws.
   */
  public   int getNumberOfUnreadNotifications() {
        Cursor res = getAllNotifications();
        int counter = 0;
        try {
            while (res.moveToNext()) {

                int readUnread = res.getInt(res.getColumnIndex(NOTIFICATION_COLUMN_SEEN));

                if (readUnread == 2) {
                    counter++;
                }
            }

            return counter;
        } finally {
            res.close();
        }
    }

    /**
     * Returns an open cursor over all rows; the caller owns it and must close it.
     */
    public Cursor getAllNotifications() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " + NOTIFICATION_TABLE_NAME, null);
        return res;
    }

    /**
     * Callers get true in every case, because the row id returned by insert is not examined.
     */
    public boolean insertNotification (String message,String time, int readUnread)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NOTIFICATION_COLUMN_MESSAGE, message);
        contentValues.put(NOTIFICATION_COLUMN_TIME, time);
        contentValues.put(NOTIFICATION_COLUMN_SEEN, readUnread);
        db.insert(NOTIFICATION_TABLE_NAME, null, contentValues);
        return true;
    }

    public boolean    update_read_unread(Integer id, int seenNotification) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NOTIFICATION_COLUMN_SEEN, seenNotification);

        // Matches the row by id through a bound argument. An id with no row changes nothing, yet
        // the method still returns true.
        db.update(NOTIFICATION_TABLE_NAME, contentValues, "id = ? ", new String[]{Integer.toString(id)});
        return true;
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
         sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE_NAME);
        onCreate(sqLiteDatabase);
    }


}
