/*
 * Wraps the Calendar provider in static calls: a check and a request for calendar read and write
 * permission, a map of calendars, and an insert of an event with one reminder. The event insert
 * and the reminder insert are two separate provider writes. The reminder needs the event id taken
 * from the first write's returned URI, so it is written only after the event insert succeeds.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos.calendarUtil;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * Calendars and events through the device's Calendar provider.
 */
public class CalendarHelper {
    /** Request code of the calendar permission request (CalendarActionsFragment checks 99). */
    private static final int CALENDAR_PERMISSION_REQUEST = 99;

    public static boolean haveCalendarReadWritePermissions(Context context) {
        // Both permissions are required: reading is needed to list calendars and writing to add
        // events.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the caller's onRequestPermissionsResult with code 99.
     */
    public static void requestCalendarReadWritePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                CALENDAR_PERMISSION_REQUEST);
    }

    /** The device's calendars: display name to calendar id. */
    public static Hashtable<String, String> listCalendarId(Context context) {
        Hashtable<String, String> calendars = new Hashtable<>();
        // The Calendar provider enforces READ_CALENDAR on this query. A null cursor leaves the map
        // empty.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Keyed by display name, so a later calendar with the same name replaces an
                // earlier one in the map.
                calendars.put(cursor.getString(1), cursor.getString(0));
            }
            cursor.close();
        }
        return calendars;
    }

    /**
     * Adds an event to the calendar with a reminder reminderMinutes before it. An all-day event
     * covers the local day of startTime, from UTC midnight to the next, as the provider wants.
     */
    public static void MakeNewCalendarEntry(Activity caller, String title, String description, long startTime,
                                            boolean allDay, int calendarId, int reminderMinutes) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        if (allDay) {
            // The local date of startTime is taken first, and the same year, month and day are
            // then set in UTC.
            Calendar local = Calendar.getInstance();
            local.setTimeInMillis(startTime);
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // clear() zeroes the hour, minutes, seconds and milliseconds, so DTSTART lands exactly
            // on UTC midnight. For example, a start at 23:30 local time in UTC-5 is 04:30 UTC the
            // next day, yet the local fields keep the earlier day. DTSTART is then that day's
            // 00:00 UTC and DTEND is 24 hours later.
            utc.clear();
            utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
            event.put(CalendarContract.Events.DTSTART, utc.getTimeInMillis());
            event.put(CalendarContract.Events.DTEND, utc.getTimeInMillis() + 24L * 60 * 60 * 1000);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
            event.put(CalendarContract.Events.ALL_DAY, 1);
        } else {
            event.put(CalendarContract.Events.DTSTART, startTime);
            // A timed event always lasts one hour from startTime.
            event.put(CalendarContract.Events.DTEND, startTime + 60L * 60 * 1000);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        }
        // Marks the event as having reminders, which the reminder row inserted below supplies.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        ContentResolver resolver = caller.getContentResolver();
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        // A null URI means the event was not stored, so no reminder is added.
        if (uri == null) return;

        ContentValues reminder = new ContentValues();
        // The inserted event's id is the last path segment of the returned URI.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }
}
