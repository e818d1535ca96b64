/*
 * Drives the app through Robolectric from MainActivity's toolbar. BDActivity searches a SQLite
 * directory file built for each test and adds birthdays to the calendar for contacts it finds
 * there. AmarillasActivity queries a site the test starts. Each test grants permissions and
 * creates MainActivity, then opens a screen with open(), which clicks a menu item and builds the
 * activity from the Intent it started. Background results are awaited until an adapter or a toast
 * appears. Contacts and calendar data come from TableProvider over in-memory databases registered
 * under the platform authorities.
 */
package cu.lestebang.utiletecsa;

import static cu.lestebang.utiletecsa.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nononsenseapps.filepicker.FilePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import cu.lestebang.utiletecsa.amarillas.AmarillasActivity;
import cu.lestebang.utiletecsa.tuBasesDeDatos.BDActivity;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import standin.PamarillasSite;

/** Offline directory search, birthdays to the calendar and the yellow pages, from the main screen's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    /**
     * Gives each test a new empty directory, deleted after it, so a database file from one test
     * never reaches the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private MainActivity main;
    /**
     * Set only by the yellow-pages tests that start a site; tearDown stops it, and the
     * no-connection test relies on it staying null.
     */
    private PamarillasSite site;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so no screen stops at a runtime permission request: storage for the
        // database file and the picker, contacts and calendar for the birthday sync, and the rest
        // for the actions the screens may take.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // A resumed MainActivity whose options menu every open() call clicks and whose
        // started-activity queue open() reads.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (site != null) site.stop();
    }

    private void directory(boolean withTables) {
        // Stores the file's path as a pick would, so BDActivity finds a directory and does not ask
        // for one.
        PreferenceManager.saveDBRuta(app, directory(folder.getRoot(), withTables).getPath());
    }

    /** A directory file as the user would pick it: mobile and fixed lines. */
    private static File directory(File dir, boolean withTables) {
        // Always this name in the given folder, so the picker test can find the row by it.
        File file = new File(dir, "Contact2BD");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // With withTables the file holds movil (mobile lines, with the identity number ci the
        // birthday sync reads) and fix (fixed lines); without them it is still a valid SQLite
        // file, only with an unrelated table, which the screen must refuse.
        if (withTables) {
            db.execSQL("CREATE TABLE movil (number TEXT, name TEXT, ci TEXT, address TEXT, province TEXT)");
            db.execSQL("CREATE TABLE fix (number TEXT, name TEXT, address TEXT, province TEXT)");
            db.execSQL("INSERT INTO movil VALUES ('52123456', 'ANA MARIA PEREZ', '85031512345', 'CALLE 10 #4', '7')");
            db.execSQL("INSERT INTO movil VALUES ('53998877', 'MARIANA SOTO', '90120112345', 'AVE 41', '7')");
            // Two rows in one statement: the first has an identity number with a leading zero, the
            // second a three-digit one that cannot give a birth date.
            db.execSQL("INSERT INTO movil VALUES ('54111222', 'PEDRO DIAZ', '05071012345', 'CALLE 2', '7'), ('54333444', 'JOSE RUIZ', '123', 'CALLE 3', '7')");
            db.execSQL("INSERT INTO fix VALUES ('8301234', 'ANA GOMEZ', 'CALLE 23 #105', '7')");
            // A number also present in movil; the number search is expected to return a single row
            // for it.
            db.execSQL("INSERT INTO fix VALUES ('52123456', 'OFICINA CENTRAL', 'LINEA 1', '7')");
        } else {
            db.execSQL("CREATE TABLE otra (x TEXT)");
        }
        // Closed before the app opens the same file itself.
        db.close();
        return file;
    }

    /**
     * Clicks a MainActivity menu item, checks that the started Intent targets screen, and builds
     * that activity from the same Intent so its extras reach it; reading the Intent removes it
     * from the queue, so each call sees only the newest start.
     */
    private <T extends Activity> T open(int menuItem, Class<T> screen) {
        shadowOf(main).clickMenuItem(menuItem);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> rows(RecyclerView list, int textId) {
        // A RecyclerView only creates view holders during layout; measuring and laying it out in a
        // 1000 by 5000 box binds every row of these short lists, so
        // findViewHolderForAdapterPosition does not return null for them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        // Collects the text of view textId at every adapter position, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private List<String> search(BDActivity bd, int kind, String text) throws InterruptedException {
        RecyclerView list = bd.findViewById(R.id.recyclerviewODB);
        // Clearing the adapter and the last toast makes the await below wait for this search
        // alone, not for a result left by the previous one.
        list.setAdapter(null);
        ShadowToast.reset();
        ((Spinner) bd.findViewById(R.id.spSeleccionBusqueda)).setSelection(kind);
        // Lets the spinner's selection callback run before the text is typed, so the search uses
        // kind (0 for number, 1 for name as these tests use it).
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) bd.findViewById(R.id.etMainFind)).setText(text);
        bd.findViewById(R.id.btnSearch).performClick();
        await(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        // Null means no result list was set; the tests pair it with the toast the screen shows
        // instead.
        return list.getAdapter() == null ? null : rows(list, R.id.tvNombreTBD);
    }

    @Test
    public void numberSearchTriesMobileThenFixed() throws Exception {
        directory(true);
        BDActivity bd = open(R.id.action_tubd, BDActivity.class);
        // A number starting with 5 is looked up among mobiles first (also with the country code)
        List<String> found = search(bd, 0, "5352123456");
        // 5352123456 is 53 followed by the mobile 52123456; one row comes back even though
        // 52123456 is also in fix.
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).startsWith("ANA MARIA PEREZ\nCALLE 10 #4"));
        // Province code plus number finds the fixed line
        found = search(bd, 0, "78301234");
        // 78301234 is the fix row's province code 7 followed by its number 8301234.
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).startsWith("ANA GOMEZ"));
        // A number in neither table gives no list, only the toast checked next.
        assertNull(search(bd, 0, "99999999"));
        assertEquals(app.getString(R.string.tbdpnr), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameSearchFindsNamesByPrefixMobilesFirst() throws Exception {
        directory(true);
        BDActivity bd = open(R.id.action_tubd, BDActivity.class);
        List<String> found = search(bd, 1, "ana");
        // Two names start with ANA, and the movil row comes before the fix row.
        assertEquals(2, found.size());
        assertTrue(found.get(0).startsWith("ANA MARIA PEREZ"));
        assertTrue(found.get(1).startsWith("ANA GOMEZ"));
        // Only the start of the name counts: MARIANA is not found
        assertEquals("MARIANA SOTO\nAVE 41, La Habana", search(bd, 1, "Mari").get(0));
    }

    /**
     * Looks for a laid-out picker row whose android.R.id.text1 shows name; it returns null until
     * the picker has listed the folder, which the await before it waits out.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.text1);
            if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void directoryFileIsChosenInTheFilePickerOnTheFirstOpening() throws Exception {
        // The file is placed in external storage, where the picker opens; no path is saved in
        // preferences yet.
        File file = directory(Environment.getExternalStorageDirectory(), true);
        // No file chosen yet: the screen asks for one and OK opens the picker at external storage
        BDActivity bd = open(R.id.action_tubd, BDActivity.class);
        // Clears earlier starts so the next Intent read from bd is the picker's.
        shadowOf(app).clearNextStartedActivities();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posted, including the start of the picker.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(bd).getNextStartedActivity();
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        RecyclerView files = picker.findViewById(android.R.id.list);
        await(() -> row(files, file.getName()) != null);
        row(files, file.getName()).performClick();
        // Selecting the row and confirming finishes the picker with the chosen file in its result.
        picker.findViewById(com.nononsenseapps.filepicker.R.id.nnf_button_ok).performClick();
        assertTrue(picker.isFinishing());

        // Delivers the picker's result to the screen as the system would; the screen saves the
        // path and can search the file at once.
        shadowOf(bd).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(file.getPath(), PreferenceManager.readDBRuta(app));
        assertTrue(search(bd, 0, "5352123456").get(0).startsWith("ANA MARIA PEREZ"));
    }

    @Test
    public void fileWithoutTheTablesIsRefused() throws Exception {
        // A file that opens as a database but has neither a movil nor a fix table.
        directory(false);
        BDActivity bd = open(R.id.action_tubd, BDActivity.class);
        // The screen reports it like a search with no match: the same toast and no list.
        assertNull(search(bd, 0, "52123456"));
        assertEquals(app.getString(R.string.tbdpnr), ShadowToast.getTextOfLatestToast());
    }

    /** A content provider over an in-memory database, one table per last path segment. */
    public static class TableProvider extends ContentProvider {
        /**
         * Package-private so a test can reach the database through
         * Robolectric.setupContentProvider and create tables and rows directly.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // An in-memory database, so each provider starts empty.
            db = SQLiteDatabase.create(null);
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The last path segment names the table, so a URI ending in events reads the events
            // table; grouping and having are always null.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id; db.insert gives -1 when the insert fails, and that value
            // then ends the URI.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is updated or deleted; both methods report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The device's contacts provider, with no contacts yet. */
    private static SQLiteDatabase contactsProvider() {
        // Registers the provider under the contacts authority and keeps its database; the column
        // names are those of the contacts contract, where data1 holds a phone number.
        SQLiteDatabase contacts = Robolectric.setupContentProvider(TableProvider.class, ContactsContract.AUTHORITY).db;
        contacts.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER)");
        contacts.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)");
        return contacts;
    }

    /** The device's calendar provider, holding one calendar "Personal" (id 4) and no events. */
    private static SQLiteDatabase calendarWithPersonal() {
        // Registered under the calendar authority, with columns named as in the calendar contract.
        SQLiteDatabase calendar = Robolectric.setupContentProvider(TableProvider.class, CalendarContract.AUTHORITY).db;
        calendar.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT)");
        calendar.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                + " dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, allDay INTEGER, hasAlarm INTEGER)");
        calendar.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        // Id 4, checked later as each new event's calendar_id.
        calendar.execSQL("INSERT INTO calendars VALUES (4, 'Personal')");
        return calendar;
    }

    @Test
    public void birthdaysOfContactsInTheDirectoryBecomeAllDayEvents() throws Exception {
        directory(true);
        SQLiteDatabase contacts = contactsProvider();
        // Five contacts with one number each: two match movil rows with usable identity numbers,
        // one matches a row whose event already exists, one is in no table, and one matches a row
        // whose identity number is too short.
        contacts.execSQL("INSERT INTO contacts VALUES (1, 'Anita', 1), (2, 'Mariana', 1), (3, 'Desconocido', 1), (4, 'Pedrito', 1), (5, 'Jose', 1)");
        // The first number carries the country code, a space and a dash, yet still matches a movil
        // number.
        contacts.execSQL("INSERT INTO phones VALUES (1, '+53 5212-3456'), (2, '53998877'), (3, '54000000'), (4, '54111222'), (5, '54333444')");
        SQLiteDatabase calendar = calendarWithPersonal();
        // Already present, so no second event is added for this contact; it stays first when
        // ordered by _id.
        calendar.execSQL("INSERT INTO events (calendar_id, title) VALUES (4, 'Cumpleaños de Mariana')");

        BDActivity bd = open(R.id.action_tubd, BDActivity.class);
        // Opens the calendar dialog, a DialogFragment tagged dialog, once the idle runs the posted
        // fragment transaction.
        shadowOf(bd).clickMenuItem(1001);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) bd.getSupportFragmentManager().findFragmentByTag("dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The only calendar in the provider is preselected.
        assertEquals("Personal", ((Spinner) dialog.findViewById(R.id.spSelectCalendar)).getSelectedItem());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast appears when the sync ends, so all events are written after this wait.
        await(() -> app.getString(R.string.contactSync).equals(ShadowToast.getTextOfLatestToast()));

        // Anita's number is Ana María's mobile (born 15 March); Mariana already has her event;
        // the third number is not in the directory; Jose's identity number is not one
        Cursor events = calendar.rawQuery("SELECT title, description, dtstart, dtend, allDay, calendar_id, _id FROM events ORDER BY _id", null);
        // Three rows: the one inserted beforehand plus two new ones.
        assertEquals(3, events.getCount());
        events.moveToPosition(1);
        assertEquals("Cumpleaños de Anita", events.getString(0));
        assertEquals("Nombre en la base de datos: ANA MARIA PEREZ", events.getString(1));
        // Read in UTC because an all-day event starts at midnight UTC, hour 0 here.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(events.getLong(2));
        // The matched row's identity number 85031512345 gives 15 March, its digits 03 and 15 read
        // as month and day.
        assertEquals(Calendar.MARCH, day.get(Calendar.MONTH));
        assertEquals(15, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
        // 86,400,000 ms, exactly one day.
        assertEquals(24L * 60 * 60 * 1000, events.getLong(3) - events.getLong(2));
        assertEquals(1, events.getInt(4));
        assertEquals(4, events.getInt(5));
        Cursor reminder = calendar.rawQuery("SELECT minutes FROM reminders WHERE event_id = ?", new String[]{events.getString(6)});
        assertTrue(reminder.moveToFirst());
        // 720 minutes, twelve hours before the start.
        assertEquals(720, reminder.getInt(0));
        // Born in 2005: the leading zero of the identity number counts (10 July)
        events.moveToNext();
        day.setTimeInMillis(events.getLong(2));
        assertEquals("Cumpleaños de Pedrito", events.getString(0));
        // 05071012345 gives 10 July; its leading 0 is kept because the number is read as text.
        assertEquals(Calendar.JULY, day.get(Calendar.MONTH));
        assertEquals(10, day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aContactWithTwoNumbersInTheDirectoryGetsOneBirthday() throws Exception {
        directory(true);
        SQLiteDatabase contacts = contactsProvider();
        contacts.execSQL("INSERT INTO contacts VALUES (1, 'Anita', 1)");
        // The same contact twice, with two forms of one mobile number.
        contacts.execSQL("INSERT INTO phones VALUES (1, '+53 5212-3456'), (1, '52123456')");
        SQLiteDatabase calendar = calendarWithPersonal();

        BDActivity bd = open(R.id.action_tubd, BDActivity.class);
        shadowOf(bd).clickMenuItem(1001);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) bd.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog after the OK click, checked below to be closed once the sync toast
        // shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> app.getString(R.string.contactSync).equals(ShadowToast.getTextOfLatestToast()));

        // Both numbers are Ana María's mobile: one event, and the progress closes
        assertEquals(1, calendar.rawQuery("SELECT title FROM events", null).getCount());
        assertFalse(progress.isShowing());
    }

    /**
     * Opens a new yellow-pages screen from MainActivity on each call, fills in name and address,
     * and waits for a result list or a toast; the toast is reset first so an earlier one cannot
     * end the wait.
     */
    private AmarillasActivity searchPages(String name, String address) throws InterruptedException {
        ShadowToast.reset();
        AmarillasActivity pages = open(R.id.action_pamarillas, AmarillasActivity.class);
        ((EditText) pages.findViewById(R.id.etNombreAma)).setText(name);
        ((EditText) pages.findViewById(R.id.etDireccionAma)).setText(address);
        pages.findViewById(R.id.btnFindAmarilla).performClick();
        RecyclerView list = pages.findViewById(R.id.recyclerviewA);
        await(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        return pages;
    }

    @Test
    public void yellowPagesListTheMatchesAndARowCallsItsFirstNumber() throws Exception {
        // Listings the site serves: two taller businesses in different places, one business whose
        // name holds Rosa, and one residential listing.
        site = new PamarillasSite()
                .business("Taller El Rápido", "Calle 23 #105", "Vedado, La Habana", "78301234", "52001122")
                .business("Taller La Llave", "Ave 1ra", "Cienfuegos", "43512345")
                .business("Paladar Doña Rosa", "Calle 8", "Vedado, La Habana", "78887766")
                .residential("Rosa Pérez Díaz", "Calle 10 #4", "Playa, La Habana", "72034567")
                .start();
        // Only the business matching both the name and an address containing habana is listed; the
        // other taller is in Cienfuegos.
        AmarillasActivity pages = searchPages("taller", "habana");
        RecyclerView list = pages.findViewById(R.id.recyclerviewA);
        assertEquals(List.of("Taller El Rápido"), rows(list, R.id.titleA));
        // The description puts the place line first, then the street.
        assertEquals("Vedado, La Habana\nCalle 23 #105", rows(list, R.id.textViewDesA).get(0));
        // All numbers of a listing, one per line.
        assertEquals("78301234\n52001122", rows(list, R.id.textViewPhoneA).get(0));

        // A tap places a call to the first number only.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent call = shadowOf(pages).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:78301234", call.getDataString());
        // A long press goes to the screen's long-press listener, which calls no one.
        shadowOf(app).clearNextStartedActivities();
        // performLongClick returns true, so the press was consumed.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        assertNull(shadowOf(pages).getNextStartedActivity());

        // Only a residential listing matches: the site sends the search to the white pages
        pages = searchPages("rosa pérez", "");
        assertEquals(List.of("Rosa Pérez Díaz"), rows(pages.findViewById(R.id.recyclerviewA), R.id.titleA));
    }

    @Test
    public void yellowPagesWithoutAMatchShowAnEmptyResult() throws Exception {
        // The site answers, but nothing in it matches panadería.
        site = new PamarillasSite().business("Taller El Rápido", "Calle 23 #105", "Vedado, La Habana", "78301234").start();
        AmarillasActivity pages = searchPages("panadería", "");
        RecyclerView list = pages.findViewById(R.id.recyclerviewA);
        // An empty list, not a missing one.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, pages.findViewById(R.id.tvPamD).getVisibility());
    }

    @Test
    public void yellowPagesOutOfReachSayThereIsNoConnection() throws Exception {
        // No site is started, so the request fails and the screen shows the no-connection toast
        // instead of a list.
        AmarillasActivity pages = searchPages("taller", "");
        assertNull(((RecyclerView) pages.findViewById(R.id.recyclerviewA)).getAdapter());
        assertEquals(app.getString(R.string.downMMSActvNoconexion), ShadowToast.getTextOfLatestToast());
    }
}
