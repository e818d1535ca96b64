/*
 * Lists event titles from the Calendar provider with one query on the events table that asks for
 * the title column only, with no filter and no sort order.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos.calendarUtil;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;

/**
 * Reads the device's Calendar provider.
 */
public class ReadCalendar {
    /** The titles of every event in every calendar. */
    public static ArrayList<String> readCalendarEvent(Context context) {
        ArrayList<String> titles = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE}, null, null, null);
        // A null cursor yields an empty list, and a row with no title adds a null entry.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
            cursor.close();
        }
        return titles;
    }
}
