/*
 * Shows a dialog where the user picks a device calendar and then fills it with birthday events for
 * phone contacts. When calendar permission is held, onCreateDialog loads the calendar table into
 * the spinner. The OK button starts an AsyncTask whose background step first reads the existing
 * event titles into the static nameOfEvent list, then passes every contact phone number to
 * searchNumber. Each number is looked up in EtcDB. The first match's identification gives the
 * month and day, and addNewEvent creates an event in the selected calendar unless one with the
 * same title already exists.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.tuBasesDeDatos.calendarUtil.CalendarHelper;
import cu.lestebang.utiletecsa.tuBasesDeDatos.calendarUtil.CustomOnItemSelectedListener;
import cu.lestebang.utiletecsa.tuBasesDeDatos.calendarUtil.ReadCalendar;
import cu.lestebang.utiletecsa.tuBasesDeDatos.tuBD.DataTBD;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class CalendarActionsFragment extends DialogFragment {
    private ProgressDialog progressDialoge;
    private Spinner calendarIdSpinner;
    private Activity activity;
    /**
     * Static, so it outlives any single fragment. It is replaced by the calendar's event titles at
     * the start of each run and grows as events are added, which is how repeated titles are
     * skipped.
     */
    private static ArrayList<String> nameOfEvent = new ArrayList<>();
    private EtcDB etecsa;
    /**
     * Starts empty and is returned by addNewEvent. It is shown as a toast after the task only when
     * it is non-empty.
     */
    private String error ="";
    /**
     * Maps each spinner label to a calendar id held as a string. It stays null until calendars are
     * loaded with permission.
     */
    private Hashtable<String, String> calendarIdTable;

    public CalendarActionsFragment() {
        //Constructor vacio
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment CalendarActionsFragment.
     */
    static CalendarActionsFragment newInstance() {
        return new CalendarActionsFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        activity = getActivity();
        // The root is null because the AlertDialog supplies the parent for this view.
        View dialogView = inflater.inflate(R.layout.dialog_calendar, null);
        calendarIdSpinner = dialogView.findViewById(R.id.spSelectCalendar);
        calendarIdSpinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        // Without read/write permission the table stays null and the spinner stays empty;
        // addNewEvent loads them later.
        if (CalendarHelper.haveCalendarReadWritePermissions(activity)) {
            if (CalendarHelper.haveCalendarReadWritePermissions(activity)) {
                calendarIdTable = CalendarHelper.listCalendarId(activity);
                updateCalendarIdSpinner();
            }
        }
        //Instanciamos la BD
        etecsa = new EtcDB(getActivity().getApplicationContext());

        // Permission is checked again at click time. When it is missing, the permission is
        // requested and nothing is inserted on this click.
        builder.setView(dialogView).setPositiveButton(android.R.string.ok, (dialog, id) -> {
            if (CalendarHelper.haveCalendarReadWritePermissions(activity)) {
                // The thread pool executor runs the task alongside other AsyncTasks instead of
                // queueing it on the default serial executor.
                new insertarCumplesEnCalendario().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                //No tiene permisos para acceder
                CalendarHelper.requestCalendarReadWritePermission(activity);
            }
        })
                .setNegativeButton(R.string.cancelar, (dialog, id) -> Objects.requireNonNull(getDialog()).cancel());
        return builder.create();
    }

    private void updateCalendarIdSpinner() {
        if (calendarIdTable == null) {
            return;
        }
        List<String> calendarIdSpinnerList = new ArrayList<>();
        // Labels come in Hashtable enumeration order, which follows no defined sort.
        for (Enumeration<String> e = calendarIdTable.keys(); e.hasMoreElements(); ) {
            calendarIdSpinnerList.add(e.nextElement());
        }

        ArrayAdapter<String> calendarIdArrayAdapter = new ArrayAdapter<>(activity.getApplicationContext(), android.R.layout.simple_spinner_item, calendarIdSpinnerList);
        calendarIdArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        calendarIdSpinner.setAdapter(calendarIdArrayAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 99 is handled, and the toast appears only if the permissions are now
        // held. Every code still reaches the superclass.
        if (requestCode == 99) {
            if (CalendarHelper.haveCalendarReadWritePermissions(getActivity())) {
                Toast.makeText(activity.getApplicationContext(), "Tiene calendarios con permisos de lectura y escritura.", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Creates at most one event per title, where the title is the birthday string resource
     * followed by the contact name. It returns the shared error string unchanged.
     */
    private String addNewEvent(String responsable, String contactNumber, long beginMillis, long endMillis) {
        // This is reached when the dialog was created without permission; the table and spinner
        // are then filled on first use.
        if (calendarIdTable == null) {
            calendarIdTable = CalendarHelper.listCalendarId(activity);
            updateCalendarIdSpinner();
        }

        // With no calendar selected, nothing is created.
        if (calendarIdSpinner.getSelectedItem() != null) {
            String selectedCalendarId = calendarIdSpinner.getSelectedItem().toString();
            // The spinner shows the table keys, and the matching value is parsed as the numeric
            // calendar id. requireNonNull throws if the label is missing from the table.
            int calendar_id = Integer.parseInt(Objects.requireNonNull(calendarIdTable.get(selectedCalendarId)));
            // When the list is empty the event is created directly and its title recorded. A later
            // number of the same contact then finds that title and is skipped.
            if (nameOfEvent.size() > 0) {

                // Solo se crea el evento si no existe ya uno con el mismo titulo
                boolean exists = false;
                // Titles are compared exactly, so an event whose title differs only in case or
                // spacing is not treated as a duplicate.
                for (String evento : nameOfEvent) {
                    if (responsable != null && evento.equals(activity.getString(R.string.dialogCalendarNewBirt) + responsable)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    CalendarHelper.MakeNewCalendarEntry(activity, activity.getString(R.string.dialogCalendarNewBirt) + responsable, activity.getString(R.string.dialogCalendarNewCNBD) + contactNumber, beginMillis, true, calendar_id, 720);
                    nameOfEvent.add(activity.getString(R.string.dialogCalendarNewBirt) + responsable);
                }

            } else {
                CalendarHelper.MakeNewCalendarEntry(activity, activity.getString(R.string.dialogCalendarNewBirt) + responsable, activity.getString(R.string.dialogCalendarNewCNBD) + contactNumber, beginMillis, true, calendar_id, 720);
                nameOfEvent.add(activity.getString(R.string.dialogCalendarNewBirt) + responsable);
            }
        }
        return error;
    }

    @SuppressLint("Range")
    private void searchContact() {
        ContentResolver contentResolver = activity.getContentResolver();
        // All contacts are queried with no projection or filter. Each contact with a phone number
        // then gets its own query for its phone rows.
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if ((cursor != null ? cursor.getCount() : 0) > 0) {
            while (cursor != null && cursor.moveToNext()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    // The selection binds contactId as an argument, so only that contact's numbers
                    // return. A contact with several numbers calls searchNumber once per number.
                    Cursor pCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    assert pCursor != null;
                    while (pCursor.moveToNext()) {
                        String phoneNo = pCursor.getString(pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        searchNumber(name, phoneNo);
                    }
                    // Each phone cursor is closed inside the loop and the contacts cursor after
                    // it, so no cursor stays open once the scan ends.
                    pCursor.close();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private void searchNumber(String responsable, String phoneNumber) {
        if (phoneNumber != null) {
            // Keeps only digits and dots. For example, "+53 5-123 4567" becomes "5351234567", and
            // that form is passed to searchMovilByNumber.
            phoneNumber = phoneNumber.replaceAll("[^\\d.]", "");

            Calendar calendario = Calendar.getInstance();
            calendario.setTimeInMillis(calendario.getTimeInMillis());
            // Events always go into the current year, whatever year the identification holds.
            int currentYear = calendario.get(Calendar.YEAR);

            Calendar beginTime = Calendar.getInstance();
            // The database is opened for every number looked up. The search runs only when checkBD
            // succeeds; otherwise addresses stays null and the number is skipped.
            etecsa.open();
            if (etecsa.isOpen()) {
                PhoneEntry[] addresses = null;
                if (etecsa.checkBD()) {
                    addresses = etecsa.searchMovilByNumber(phoneNumber);
                }
                if (addresses != null) {
                    if (addresses.length > 0) {
                        List<DataTBD> bookList = fill_with_data(addresses);
                        // The name stored in the database for this number, not the contact's name,
                        // goes into the event description after the second string resource.
                        String nombre = String.valueOf(bookList.get(0).nombre);
                        // Only the first match is used; an identification that was not exactly 11
                        // digits was stored as 0, and "0".substring(2, 4) then throws instead of
                        // producing a date. Others are padded back to 11 digits, as the list shows
                        // them, so a leading zero (born 2000-2009) is kept.
                        long id = bookList.get(0).identificacion;
                        String ci = id == 0 ? "0" : String.format("%011d", id);
                        try {
                            // Mes y dia de nacimiento a partir del carnet de identidad
                            beginTime.set(currentYear, Integer.parseInt(String.valueOf(ci).substring(2, 4)) - 1, Integer.parseInt(String.valueOf(ci).substring(4, 6)), 7, 30);
                            long startMillis = beginTime.getTimeInMillis();
                            Calendar endTime = Calendar.getInstance();
                            endTime.set(currentYear, Integer.parseInt(String.valueOf(ci).substring(2, 4)) - 1, Integer.parseInt(String.valueOf(ci).substring(4, 6)), 8, 45);
                            long endMillis = endTime.getTimeInMillis();
                            error = addNewEvent(responsable, nombre, startMillis, endMillis);
                        } catch (StringIndexOutOfBoundsException strEx) {
                            strEx.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts each database entry one-to-one into a DataTBD, keeping the phone number and the
     * identification as longs.
     */
    private List<DataTBD> fill_with_data(PhoneEntry[] addresses) {
        List<DataTBD> addressBook = new ArrayList<>();
        for (int i = 0; i < addresses.length; i++) {
            long idNumeric = 0;
            if (!addresses[i].getIdentification().equals("")) {
                // An identification is kept only if it has exactly 11 characters after stripping
                // to digits and dots. Empty, shorter or longer ones become 0.
                String id = addresses[i].getIdentification().replaceAll("[^\\d.]", "");
                if (id.length()==11){
                    idNumeric = Long.parseLong(id);
                }
            }
            // Long.parseLong throws NumberFormatException if the stored number is not purely
            // numeric.
            addressBook.add(new DataTBD(
                    Long.parseLong(addresses[i].getNumber()),
                    addresses[i].getName(),
                    addresses[i].getAddress(),
                    addresses[i].getLocation(),
                    idNumeric,
                    addresses[i].getCode()
            ));
        }
        return addressBook;
    }

    private class insertarCumplesEnCalendario extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog ignores touches outside it, but the back button cancels it and
            // the task. A cancelled AsyncTask runs onCancelled instead of onPostExecute, so no
            // toast appears.
            progressDialoge = new ProgressDialog(activity);
            progressDialoge.setMessage(getString(R.string.tcfoi));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> cancel(true));
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Existing titles are read before the contact scan, so events already in the
                // calendar count as duplicates.
                nameOfEvent = ReadCalendar.readCalendarEvent(activity.getApplicationContext());
                searchContact();
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialoge != null && progressDialoge.isShowing()) {
                // Dismissal happens whether or not the fragment is still attached; the sync toast
                // still shows as long as the dialog was showing.
                dismissProgressDialog();
                Toast.makeText(activity, R.string.contactSync, Toast.LENGTH_LONG).show();
            }
            // Shows whatever text addNewEvent last left in error.
            if (!error.equals("")){
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (progressDialoge != null) {
            if (progressDialoge.isShowing()) {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached to the window manager; the exception is logged and ignored.
                try {
                    progressDialoge.dismiss();
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                }
            }
        }
    }
}
