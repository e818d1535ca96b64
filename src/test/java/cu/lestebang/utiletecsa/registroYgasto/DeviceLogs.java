/*
 * Fakes the phone's call log, SMS store and contacts for Robolectric tests, using one in-memory
 * SQLite database behind a ContentProvider. A test calls install() to register one instance for
 * all three authorities. It then fills rows through the chainable call(), sms() and contact()
 * methods. Code under test reads those rows through query(), which picks a table by the URI's
 * authority and path. Nothing written through the resolver is kept.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.Calendar;

/**
 * The phone's call log, SMS store and contacts, as providers holding the rows a test makes:
 * content://call_log/calls, content://sms, content://com.android.contacts/phone_lookup/NUMBER (matched
 * on the last 7 digits, as the phone does) and a picked phone row content://com.android.contacts/data/ID.
 */
public class DeviceLogs extends ContentProvider {

    /**
     * A null path gives an in-memory database, so each instance starts empty and its rows live
     * only as long as it does.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    public static DeviceLogs install() {
        DeviceLogs logs = new DeviceLogs();
        for (String authority : new String[]{"call_log", "sms", "com.android.contacts"}) {
            // The same instance serves every authority, so rows added later through the returned
            // object show up in resolver queries on any of them.
            ShadowContentResolver.registerProviderInternal(authority, logs);
        }
        return logs;
    }

    public DeviceLogs() {
        // call() and sms() never set subscription_id here or sub_id in sms, so those columns read
        // as null.
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, duration INTEGER, subscription_id TEXT)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, date INTEGER, type INTEGER, body TEXT, sub_id INTEGER)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT, min_match TEXT)");
        // The view renames number to data1 and keeps the contact's _id. Because INTEGER PRIMARY
        // KEY starts at 1, data/1 is the first contact added and data/2 the second.
        db.execSQL("CREATE VIEW data AS SELECT _id, display_name, number AS data1 FROM contacts");
    }

    /** The last 7 digits of a number, the part the phone's contact lookup compares. */
    private static String minMatch(String number) {
        // Non-digits are dropped first, so "+53 5123-4567" becomes 5351234567, and the last 7
        // digits give 1234567. A number of 7 or fewer digits is kept whole, since the start index
        // is clamped at 0. The number must not be null.
        String digits = number.replaceAll("\\D", "");
        return digits.substring(Math.max(0, digits.length() - 7));
    }

    /** Yesterday at the given hour and minute, in milliseconds. */
    public static long yesterdayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // The day moves back before the hour is set, so the result falls on the previous calendar
        // day whatever the current time is.
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    public DeviceLogs call(String number, int type, long date, int seconds) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("type", type);
        v.put("date", date);
        v.put("duration", seconds);
        db.insert("calls", null, v);
        return this;
    }

    public DeviceLogs sms(String address, int type, long date, String body) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("type", type);
        v.put("date", date);
        v.put("body", body);
        db.insert("sms", null, v);
        return this;
    }

    public DeviceLogs contact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("number", number);
        v.put("min_match", minMatch(number));
        db.insert("contacts", null, v);
        return this;
    }

    @Override
    public boolean onCreate() {
        // The tables are created in the constructor, so queries work even if this is never called.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        switch (uri.getAuthority()) {
            case "call_log":
                // Call log and SMS queries pass the caller's selection, arguments and sort order
                // straight to SQLite, so any column names used in them must match the tables
                // above.
                return db.query("calls", projection, selection, args, null, null, sortOrder);
            case "sms":
                return db.query("sms", projection, selection, args, null, null, sortOrder);
            default:
                // phone_lookup/NUMBER ignores the caller's selection and order and compares only
                // the last 7 digits, so 5351234567 finds a contact saved as 51234567.
                if (uri.getPathSegments().size() == 2 && uri.getPathSegments().get(0).equals("phone_lookup")) {
                    return db.query("contacts", projection, "min_match = ?", new String[]{minMatch(uri.getLastPathSegment())}, null, null, null);
                }
                if (uri.getPathSegments().size() == 2 && uri.getPathSegments().get(0).equals("data")) {
                    return db.query("data", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
                }
                // Contact data rows (photos) are not kept.
                return new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes through the resolver are dropped: insert gives null, and delete and update report
        // 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
