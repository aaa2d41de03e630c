package live.ng.org.elections.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import live.ng.org.elections.model.UserDataModel;

/**
 * The type Database handler.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Logcat tag
    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "userManager";

    // Table Name
    private static final String TABLE_USER = "user_table";

    // Table Columns names
    private static final String KEY_ID = "user_id";
    private static final String KEY_STATUS = "status_id";
    private static final String KEY_FNAME = "fname";
    private static final String KEY_LNAME = "lname";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_CREATED_AT = "created_at";

    // Table Create Statements

    private static final String CREATE_TABLE_USER = "CREATE TABLE "
            + TABLE_USER + "(" + KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_STATUS + " INTEGER," +
            KEY_FNAME + " TEXT," +
            KEY_LNAME + " TEXT," +
            KEY_EMAIL + " TEXT," +
            KEY_PHONE + " TEXT," +
            KEY_CREATED_AT + " DATETIME" + ")";


    /**
     * Instantiates a new Database handler.
     *
     * @param context the context
     */
    public DatabaseHandler(Context context) {
        // Raising DATABASE_VERSION makes onUpgrade run on the next open, which drops user_table
        // and every stored row.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_TABLE_USER);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);

        // create new tables
        onCreate(db);
    }

    /**
     * To create a new user.
     *
     * @param user_details the user details
     * @return the long
     */
    public long createUser(UserDataModel user_details) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // user_id is the INTEGER PRIMARY KEY, so inserting an id that is already stored fails and
        // insert returns -1.
        values.put(KEY_ID, user_details.getUserid());
        values.put(KEY_STATUS, user_details.getStatus());
        values.put(KEY_FNAME, user_details.getFname());
        values.put(KEY_LNAME, user_details.getLname());
        values.put(KEY_EMAIL, user_details.getMail());
        values.put(KEY_PHONE, user_details.getPhone());
        values.put(KEY_CREATED_AT, getDateTime());

        // insert row
        long row_id = db.insert(TABLE_USER, null, values);

        // Row id of the new row, or -1 when the insert failed.
        return row_id;
    }

    /**
     * To delete a user.
     *
     * @return the long
     */
    public long deleteUser() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row; the returned value is the number of rows removed.
        long rows = db.delete(TABLE_USER, null, null);
        // drop the table and create it again, empty, for the next user
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
        return rows;
    }

    /**
     * To update a user.
     *
     * @return the long
     */
    public long updateUser(int user_statusid, int user_userid, String user_fname, String user_lname, String user_mail,
                           String user_phone) {
        SQLiteDatabase db = this.getWritableDatabase();

        // created_at is overwritten with the current time on every update, so it holds the time of
        // the last change.
        ContentValues values = new ContentValues();
        values.put(KEY_STATUS, user_statusid);
        values.put(KEY_FNAME, user_fname);
        values.put(KEY_LNAME, user_lname);
        values.put(KEY_EMAIL, user_mail);
        values.put(KEY_PHONE, user_phone);
        values.put(KEY_CREATED_AT, getDateTime());

        // update row
        long rows = db.update(TABLE_USER, values, KEY_ID + "=" + user_userid, null);

        // Number of rows changed; 0 when no row has that user_id.
        return rows;
    }

    /**
     * Close database.
     */
    public void closeDB() {
        // Getting the readable database may open it just so it can be closed.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

    /**
     * Get date time.
     *
     * @return the datetime
     */
    private String getDateTime() {
        // Local device time in SQLite's text datetime layout, 24-hour clock, with no time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Get all users
     *
     * @return the list of users.
     */
    public List<UserDataModel> getUser() {
        // Stays empty when the table has no rows.
        List<UserDataModel> user = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        // Logged at error level on every call.
        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                UserDataModel user_details = new UserDataModel();
                // A NULL integer column reads back as 0; created_at is stored but never read into
                // the model.
                user_details.setUserid(c.getInt(c.getColumnIndex(KEY_ID)));
                user_details.setStatus(c.getInt(c.getColumnIndex(KEY_STATUS)));
                user_details.setFname(c.getString(c.getColumnIndex(KEY_FNAME)));
                user_details.setLname((c.getString(c.getColumnIndex(KEY_LNAME))));
                user_details.setMail(c.getString(c.getColumnIndex(KEY_EMAIL)));
                user_details.setPhone(c.getString(c.getColumnIndex(KEY_PHONE)));
                // adding to users list
                user.add(user_details);
            } while (c.moveToNext());
        }
        c.close();
        return user;
    }

}
