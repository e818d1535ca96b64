/*
 * Shows the device call log as a paged list, filtered by call type and optionally by the SIM
 * chosen in preferences, and can export the log to a CSV file. onCreateView builds the list, finds
 * the subscription id for the preferred SIM slot and loads the first page through getCallDetails,
 * and downward scrolls load more pages. getCallDetails shares firstId (the paging position),
 * recordCallList, typeCallFilter and subscriptionId with the scroll listener, the filter dialog
 * and the export task. Choosing a filter resets firstId and clears the list before reloading.
 * Export runs getCallDetails(true) on a background executor behind a progress dialog, and that
 * call restores firstId when it ends.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CallLog;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opencsv.CSVWriter;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.registroYgasto.contactoLog.ContactLog;
import cu.lestebang.utiletecsa.registroYgasto.contactoLog.Recycler_View_AdapterL;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import j$.util.Objects;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TabCallFragment1 extends Fragment {
    /**
     * Upper bound on CallLog _ID for the next query; Integer.MAX_VALUE means start from the newest
     * entry, and each row read lowers it.
     */
    private int firstId = Integer.MAX_VALUE;
    private RecyclerView recyclerView;
    /**
     * Holds every page loaded so far; the same list is given to the adapter, so adapter positions
     * index it directly.
     */
    private List<ContactLog> recordCallList;
    private Recycler_View_AdapterL adapter;
    private RecyclerView mRecy;
    private RecordAdapter mAdapter;
    private int mScrollTotal;
    /**
     * Preferred SIM slot: 0, 1, or -1 when no SIM preference is set.
     */
    int simSlotPref;
    /**
     * Mode flag passed to on-screen page loads; the export task calls getCallDetails(true)
     * directly and sets this back to false afterwards.
     */
    private boolean isCSV = false;

    /**
     * Created in onPreExecute of the export task and dismissed in its onPostExecute.
     */
    private ProgressDialog progressDialoge;
    private final Util util = new Util();
    /**
     * Empty means no type filter; otherwise it holds one of the four localized choice strings,
     * which getCallDetails compares against getString to pick a CallLog TYPE value.
     */
    private String typeCallFilter = "";
    private int positionTypeCall = 0;


    /**
     * -1 means no SIM filter; otherwise queries add "subscription_id = ?" with this value.
     */
    int subscriptionId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the export and filter items never
        // appear.
        setHasOptionsMenu(true);

    }
    @Override
    public void onResume() {
        super.onResume();
        // getCurrentFocus can return null, so the keyboard is hidden only when some view has
        // focus.
        if (requireActivity().getCurrentFocus() != null) {
            Objects.requireNonNull((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_calls, container, false);

        ProgressBar pbLoadCallLog = view.findViewById(R.id.pbLoadCallLog);

        mRecy = view.findViewById(R.id.rvLogsCallOne);

        mAdapter = new RecordAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecy.setLayoutManager(layoutManager);
        mRecy.setAdapter(mAdapter);
        // Opens ContactoDetalleActivity for the tapped row; a null name, meaning no matching
        // contact, is replaced by the placeholder string tcfcd.
        mAdapter.setOnItemClickListener((position, itemView, holder) -> {
            Intent intent = new Intent(getActivity(), ContactoDetalleActivity.class);
            Bundle bundle = new Bundle();
            if (recordCallList.get(position).getName() == null) {
                bundle.putString("contactName", getString(R.string.tcfcd));
            } else {
                bundle.putString("contactName", recordCallList.get(position).getName());
            }
            bundle.putString("phoneNumber", recordCallList.get(position).getPhoneNumber());
            bundle.putString("typeDetail", "CALL");
            intent.putExtras(bundle);
            startActivity(intent);
        });

        // Paging state is reset each time the view is created, so a recreated view starts again
        // from the newest entry instead of continuing below an old firstId.
        firstId = Integer.MAX_VALUE;
        recordCallList = new ArrayList<>();
        simSlotPref = -1;
        // "sim1" and "sim2" map to slots 0 and 1; the subscription id of the SIM in that slot is
        // used in the subscription_id queries. Any other value, or no SIM found, keeps -1,
        // meaning no SIM filter.
        if (PreferenceManager.readSIM(getContext()).equals("sim1")) {
            simSlotPref = 0;
        } else if (PreferenceManager.readSIM(getContext()).equals("sim2")) {
            simSlotPref = 1;
        }
        // Reading subscriptions needs READ_PHONE_STATE; without it subscriptionId keeps its
        // current value. When several subscriptions match the slot, the last one wins.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            List<SubscriptionInfo> subscriptionInfoList = SubscriptionManager.from(getContext()).getActiveSubscriptionInfoList();
            if (subscriptionInfoList != null) {
                for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                    if (subscriptionInfo.getSimSlotIndex() == simSlotPref)
                        subscriptionId = subscriptionInfo.getSubscriptionId();
                }
            }
        }
        // The first page is loaded into recordCallList before the list is handed to the adapter.
        getCallDetails(isCSV);
        mAdapter.setDatas(recordCallList);
        // Any downward scroll step larger than 80 pixels loads the next page of up to 30 older
        // entries, wherever the list is positioned. When no older rows remain, nothing is
        // appended.
        mRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 80) {
                    getCallDetails(isCSV);
                    mAdapter.setDatas(recordCallList);
                    mAdapter.notifyItemInserted(recordCallList.size());

                }
            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Ids 201 and 101 match the items added in onCreateOptionsMenu.
        switch (item.getItemId()) {
            case 201:
                // Export runs on the thread pool so the cursor walk and file writing stay off the
                // main thread.
                new SaveCSVLogsCalls().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case 101:
                AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
                dialog.setTitle(R.string.tcftll);
                // Choice index to filter: 0 tcft means all types, 1 tcfr means outgoing, 2 tcfrc
                // means incoming, 3 tcfp means missed. The -1 argument leaves no choice
                // preselected.
                dialog.setSingleChoiceItems(new String[]{getString(R.string.tcft), getString(R.string.tcfr), getString(R.string.tcfrc),
                        getString(R.string.tcfp)}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positionTypeCall = which;
                        switch (which) {
                            case 0:
                                typeCallFilter = getString(R.string.tcft);
                                break;
                            case 1:
                                typeCallFilter = getString(R.string.tcfr);
                                break;
                            case 2:
                                typeCallFilter = getString(R.string.tcfrc);
                                break;
                            case 3:
                                typeCallFilter = getString(R.string.tcfp);
                                break;
                            default:
                                break;
                        }

                        // Paging restarts from the newest entry under the new filter, and the old
                        // rows are cleared first so rows from the previous filter are not mixed
                        // in. notifyDataSetChanged is used because the whole content changed.
                        firstId = Integer.MAX_VALUE;
                        recordCallList.clear();
                        getCallDetails(isCSV);
                        mAdapter.setDatas(recordCallList);
                        mAdapter.notifyDataSetChanged();
                        mRecy.scrollToPosition(0);
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                break;


        }

        // The base result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Add your menu entries here
        MenuItem exportCSV = menu.add(200, 201, 200, "Exportar a CSV");
        exportCSV.setIcon(R.drawable.ic_description_black_24dp);
        exportCSV.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // Item id 101 opens the call type filter dialog.
        MenuItem addFilterCall = menu.add(100, 101, 100, "addFilterCall");
        addFilterCall.setIcon(R.drawable.ic_filter_list_black_24dp);
        addFilterCall.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Loads up to 30 call log entries older than firstId; in CSV mode writes all entries to a file instead
    private void getCallDetails(Boolean csv) {
        // Page size: at most 30 rows are consumed per call, with no limit in CSV mode. The loop
        // still walks the whole cursor after the limit is reached, only skipping the body, so
        // firstId stops at the 30th row.
        int rowLimit = csv ? Integer.MAX_VALUE : 30;
        // Saved so an export, which rewinds firstId to the newest entry, can put the on-screen
        // paging position back at the end.
        int pagingFirstId = firstId;
        StringBuilder stringBuilder = new StringBuilder();
        CSVWriter csvWriter = null;
        if (csv) {
            // An export always restarts from the newest entry and writes every row; the
            // on-screen paging position is restored afterwards.
            firstId = Integer.MAX_VALUE;
            String csv_file = "calllogUtilEs";
            try {
                // The file is UtilEs/calllogUtilEs.csv under the external storage root, and
                // FileWriter truncates any earlier export. If the folder can't be created,
                // csvWriter stays null: rows are still collected but no file is written. The CSV
                // uses comma separators, no quote character, '"' as escape and "\n" line ends.
                File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UtilEs/");
                if (sd.exists() || sd.mkdir()) {
                    csvWriter = new CSVWriter(new FileWriter(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UtilEs" + File.separator + csv_file + ".csv"), ',', CSVWriter.NO_QUOTE_CHARACTER, '"', "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // A single Calendar is reused to split every row's timestamp.
        Calendar cal = Calendar.getInstance();

        String contactType, stringCall,ampm;

        // Both call log and contacts permissions are needed, because names are looked up per
        // number. Otherwise a toast is shown, the permissions are requested, and no rows are
        // loaded.
        if (util.PermissionUEReadCallLogs(getContext()) && util.PermissionUEContact(getContext())) {

            Cursor managedCursor = null;
            int count = 0;
            // Column order matters: strFields[0] to strFields[5] are read by index below.
            String[] strFields = {CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.PHONE_ACCOUNT_ID, CallLog.Calls._ID};


            if (!typeCallFilter.equals("")) {

                String typeCall = "";

                if (typeCallFilter.equals(getString(R.string.tcfr))) {
                    typeCall = String.valueOf(CallLog.Calls.OUTGOING_TYPE);

                } else if (typeCallFilter.equals(getString(R.string.tcfrc))) {
                    typeCall = String.valueOf(CallLog.Calls.INCOMING_TYPE);

                } else if (typeCallFilter.equals(getString(R.string.tcfp))) {
                    typeCall = String.valueOf(CallLog.Calls.MISSED_TYPE);


                } else if (typeCallFilter.equals(getString(R.string.tcft))) {
                    // The "all types" choice runs the same queries as having no filter.
                    if (subscriptionId != -1) {

                        // If the SIM-specific query returns no rows, the query is repeated without
                        // the SIM condition. For example, once the preferred SIM's older rows are
                        // used up, the next page comes from every SIM.
                        Cursor cur = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, "subscription_id = ? AND " + CallLog.Calls._ID + "  < ?", new String[]{String.valueOf(subscriptionId), String.valueOf(firstId)}, CallLog.Calls.DATE + " DESC");
                        if (Objects.requireNonNull(cur).getCount() == 0) {
                            managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, CallLog.Calls._ID + "  < ?", new String[]{String.valueOf(firstId)}, CallLog.Calls.DATE + " DESC");

                        } else {
                            managedCursor = cur;

                        }

                    } else {
                        managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, CallLog.Calls._ID + "  < ?", new String[]{String.valueOf(firstId)}, CallLog.Calls.DATE + " DESC");

                    }

                }

                // The three typed filters check READ_CALL_LOG again. Returning here skips writing
                // the file and restoring firstId.
                if (!typeCallFilter.equals(getString(R.string.tcft))) {
                    if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    if (subscriptionId != -1) {
                        // Bind order is type value, subscription id, then firstId, matching the
                        // three placeholders.
                        Cursor cur = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, CallLog.Calls.TYPE + " = ? AND subscription_id = ? AND " + CallLog.Calls._ID + "  < ?", new String[]{typeCall, String.valueOf(subscriptionId), String.valueOf(firstId)}, CallLog.Calls.DATE + " DESC");
                        if (Objects.requireNonNull(cur).getCount() == 0) {
                            managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls._ID + "  < ?", new String[]{typeCall, String.valueOf(firstId)}, CallLog.Calls.DATE + " DESC");

                        } else {
                            managedCursor = cur;

                        }

                    } else
                        managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls._ID + "  < ?", new String[]{typeCall, String.valueOf(firstId)}, CallLog.Calls.DATE + " DESC");
                }


            } else {
                if (subscriptionId != -1) {
                    Cursor cur = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, "subscription_id = ? AND " + CallLog.Calls._ID + "  < ?", new String[]{String.valueOf(subscriptionId), String.valueOf(firstId)}, CallLog.Calls.DATE + " DESC");
                    if (Objects.requireNonNull(cur).getCount() == 0) {
                        managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, CallLog.Calls._ID + "  < ?", new String[]{String.valueOf(firstId)}, CallLog.Calls.DATE + " DESC");

                    } else {
                        managedCursor = cur;

                    }
                } else {
                    managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, CallLog.Calls._ID + "  < ?", new String[]{String.valueOf(firstId)}, CallLog.Calls.DATE + " DESC");

                }

            }


            // Column indexes are looked up once per cursor rather than per row.
            int number = managedCursor.getColumnIndex(strFields[0]);
            int type = managedCursor.getColumnIndex(strFields[1]);
            int date = managedCursor.getColumnIndex(strFields[2]);
            int duration = managedCursor.getColumnIndex(strFields[3]);
            int phoneAccount = managedCursor.getColumnIndex(strFields[4]);

            while (managedCursor.moveToNext()) {
                if (rowLimit != 0) {
                    rowLimit--;
                    String phNumber = managedCursor.getString(number);
                    // Paging cursor: each row read lowers firstId to that row's _ID, so the next
                    // call's "_ID < firstId" query resumes below the last row shown. This assumes
                    // _ID order matches DATE DESC order; if an older call has a higher _ID it is
                    // skipped.
                    firstId = managedCursor.getInt(managedCursor.getColumnIndex(strFields[5]));

                    String callType = managedCursor.getString(type);


                    String callDate = managedCursor.getString(date);
                    // DATE holds epoch milliseconds as text.
                    Date callDayTime = new Date(Long.parseLong(callDate));

                    String callDuration = managedCursor.getString(duration);

                    String phAccount = managedCursor.getString(phoneAccount);


                    // Other call types, such as rejected or voicemail, give a null contactType, so
                    // the row is skipped. count and firstId still advance for it.
                    int dircode = Integer.parseInt(callType);
                    switch (dircode) {
                        case CallLog.Calls.OUTGOING_TYPE:
                            contactType = "Outgoing";
                            break;

                        case CallLog.Calls.INCOMING_TYPE:
                            contactType = "Incoming";
                            break;

                        case CallLog.Calls.MISSED_TYPE:
                            contactType = "Missed";
                            break;
                        default:
                            contactType = null;
                            break;
                    }

                    // count restarts at 0 on each call, so ContactLog ids restart at 1 for every
                    // page, and skipped rows still use up an id.
                    count++;


                    if (contactType != null) {

                        cal.setTimeInMillis(callDayTime.getTime());
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        // HOUR is 0 to 11, so 0 is shown as 12. AM_PM is 0 for a.m. and 1 for p.m.
                        int hour = cal.get(Calendar.HOUR);
                        int min = cal.get(Calendar.MINUTE);
                        int ampm2 = cal.get(Calendar.AM_PM);

                        if (hour == 0)
                            hour = 12;

                        // Numbers are not zero-padded and MONTH is 0-based. For example, day 7,
                        // month index 2, 9 hours and 5 minutes give "7/3/<year>  9:5".
                        String fecha = day + "/" + (month+1) + "/" + year + "  " + hour + ":" + min;
                        UtilRegistro utilRegistro = new UtilRegistro(getContext());

                        if (!csv) {

                            // The name may be null when no contact matches; the item click handler
                            // substitutes a placeholder. Duration is stored in seconds.
                            recordCallList.add(new ContactLog(count, utilRegistro.getContactName(phNumber), phNumber, contactType, fecha, Integer.parseInt(callDuration),ampm2));
                        } else {
                            String ncontacto;
                            // A found name is replaced by the placeholder only when the number is
                            // empty.
                            ncontacto = utilRegistro.getContactName(phNumber);
                            if (ncontacto != null) {
                                if (phNumber.length() == 0) {
                                    ncontacto = getString(R.string.tcfcd);

                                }
                            }

                            String hour_type;
                            // Only the text after the space is used later: splitting on the space
                            // yields "a.m." or "p.m." as ampm.
                            if (ampm2 == 0)
                                hour_type = date + " a.m.";
                            else
                                hour_type = date + " p.m.";

                            // The hour is recovered from fecha. "7/3/<year>  9:5" splits on ':'
                            // into "7/3/<year>  9" and "5"; the last two characters, " 9",
                            // trimmed, give 9. An hour of 11 gives "11".
                            String[] partFecha = fecha.split(":");

                            String parteH = partFecha[0];
                            int hora = Integer.parseInt(parteH.substring(parteH.length() - 2).trim());

                            int parteM = Integer.parseInt(partFecha[1]);


                            // The adapter's cost methods price each call. Outgoing and incoming
                            // calls also take the number, hour and a.m./p.m. flag.
                            switch (contactType) {
                                case "Missed":
                                    stringCall = mAdapter.timeCost(Integer.parseInt(callDuration));
                                    break;
                                case "Outgoing":
                                    stringCall = mAdapter.timeCostOutgoing(Integer.parseInt(callDuration), phNumber,hora,ampm2);
                                    break;
                                case "Incoming":
                                    stringCall = mAdapter.timeCostIngoing(Integer.parseInt(callDuration), phNumber,hora,ampm2);
                                    break;
                                default:
                                    stringCall = "0";
                                    break;
                            }

                            if (hour_type.contains(" ")) {
                                String[] hours = hour_type.split(" ");
                                ampm = hours[1];
                            } else
                                ampm = "";

                            // The cost text is expected to contain '$', and the piece after the
                            // first '$' is kept. For example, "$1.50" splits into "" and "1.50",
                            // giving "1.50". Without '$' the cost is "0".
                            if (stringCall.contains("$")) {
                                String[] call = stringCall.split("\\$");

                                stringCall = call[1];
                            } else
                                stringCall = "0";


                            // Fields are joined with '#' and records are ended with '&'; both are
                            // split back apart when writing the CSV. Field order matches the
                            // header row: date with a.m./p.m., name, number, type, duration, cost.
                            stringBuilder.append(fecha).append(" ").append(ampm).append("#").append(ncontacto).append("#").append(phNumber).append("#").append(contactType).append("#").append(callDuration).append("#").append(stringCall).append("&");

                        }
                    }
                }
            }
            // The cursor is closed only after every row has been walked, including the rows past
            // the limit.
            managedCursor.close();
        } else {
            Toast.makeText(getContext(), getString(R.string.cdaad), Toast.LENGTH_SHORT).show();
            SolicitarPermisoUECallLogs();
        }
        if (csv) {
            // Restoring firstId keeps the export from changing where the next on-screen page
            // starts.
            firstId = pagingFirstId;
            if (csvWriter != null) {
                csvWriter.writeNext(new String[]{"Fecha", "Nombre", "Número", "Tipo llamada", "Duración (Seg)", "Costo (CUP)"});
                // With no collected rows, splitting the empty builder gives one empty string, so
                // one row with a single empty value follows the header.
                String[] line = stringBuilder.toString().split("&");
                for (String s : line) {
                    String[] values = s.split("#");
                    csvWriter.writeNext(values);
                }

                try {
                    // Closing flushes the buffered rows and closes the underlying FileWriter.
                    csvWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    private void SolicitarPermisoUECallLogs() {
        // Both permissions are requested together under request code 1.
        ActivityCompat.requestPermissions(requireActivity(), new String[]{
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS}, 1);
    }


    /**
     * Wraps the export: shows a progress dialog, runs getCallDetails(true) in the background, and
     * dismisses the dialog when it finishes.
     */
    private class SaveCSVLogsCalls extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressDialoge = new ProgressDialog(getActivity());
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();

            // Outside touches can't dismiss the dialog, but a back press cancels it, and that
            // cancels the task. A cancelled AsyncTask calls onCancelled instead of onPostExecute.
            progressDialoge.setOnCancelListener(dialog -> cancel(true));
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // Any exception is printed and swallowed, so onPostExecute still runs and the
                // dialog is dismissed.
                getCallDetails(true);
                isCSV = false;


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog may already be gone, for example after a cancel, so it is dismissed only
            // if it is still showing.
            if (progressDialoge != null && progressDialoge.isShowing()) {
                progressDialoge.dismiss();
            }
            super.onPostExecute(aVoid);
        }

    }
}
