/*
 * Lists mobile-balance transfer notifications read from the device's SMS store, sent from the
 * address in smsCenter, and shows the received, sent and per-transfer fee totals. Two passes share
 * the fragment's fields. getSMSDetails builds the row list, paged by _id when no filter or full
 * date range is set and loaded whole otherwise. getSMSDetailsFull reads only bodies to recompute
 * the three totals over every matching message. The list task runs first and, when it finishes,
 * starts the totals task, whose reset of the sums means the displayed figures come from the full
 * pass. Both passes need READ_SMS and READ_CONTACTS, and a SIM subscription, when one is found,
 * narrows the queries, falling back to all SIMs when nothing matches.
 */
package cu.lestebang.utiletecsa.registroYgasto.transferStats;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the two date labels; every query result and sum lives in this
 * instance's fields, which the two AsyncTasks below read and write.
 */
public class TabTransferenciaFragment1 extends Fragment implements View.OnClickListener {
    private RecordTransferAdapter mAdapter;
    private RecyclerView mRecy;
    private ProgressBar pbLoadTransfers;
    /**
     * Rows shown by the adapter; the adapter is handed this same list, so clearing or appending
     * here changes what it displays after the next setDatas or notify call.
     */
    private List<ContactLogTransfer> recordTransferList = new ArrayList<>();
    /**
     * Paging cursor for the unfiltered query: it starts above any real _id so the first page has
     * no upper bound, and after each page it holds the smallest _id read, since rows come in _id
     * DESC order. Example: a page with ids 500 down to 471 leaves 471, and the next page asks for
     * _id < 471.
     */
    private int firstId = Integer.MAX_VALUE;
    private int mScrollTotal;
    /**
     * Sender address every query requires; only messages whose address equals it exactly are read.
     */
    private final String smsCenter = "ETECSA";
    private final Util util = new Util();
    private TextView tvTotalReceived, tvTotalSended, tvTotalTaxSend, btnSelectDateStartTransfer, btnSelectDateEndTransfer;
    /**
     * Range picked in the two dialogs, each at midnight local time; the range applies only when
     * both are set, and then it takes precedence over the type filter in the SQL, though the
     * per-row type check in the loops still applies.
     */
    private Date datesStart, datesEnd;
    private String dateStart, dateEnd;
    /**
     * Running sums written by both passes; the totals task zeroes them before its full pass, so
     * the labels show that pass's result.
     */
    private double costReceived = 0, costSended = 0, costByTaxSended = 0;
    /**
     * Set from the filter dialog; both passes compare it to fixed literals, and a text matching
     * none of them selects the paged, unfiltered branch.
     */
    private String typeTransferFilter = "";
    private boolean loadAllTransfers = false;
    private boolean loadAllTransfersTotalCost = false;
    /**
     * Allows scroll-driven paging; the list task turns it off, so after a filter or date load the
     * list stays as loaded.
     */
    private boolean loadOnly = true;
    /**
     * Slot index from the SIM preference: 0, 1, or -1 when neither is chosen.
     */
    int simSlotPref;
    /**
     * Subscription matching simSlotPref; it stays -1 when no slot matches or READ_PHONE_STATE is
     * missing, and then no query filters by sub_id.
     */
    int subscriptionId = -1;

    /**
     * Registers for options-menu callbacks so that onCreateOptionsMenu adds the filter item.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Handles only the filter item, id 601, by offering three transfer kinds in a single-choice
     * dialog with nothing preselected; other items go straight to the superclass.
     */
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 601) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.tmtransfer);
            String[] listTypeAmount = {
                    getString(R.string.tcft),
                    getString(R.string.tstr),
                    getString(R.string.tsts)

            };
            builder.setSingleChoiceItems(listTypeAmount, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    switch (whichButton) {
                        case 0:
                            typeTransferFilter = getString(R.string.tcft);
                            break;
                        case 1:
                            typeTransferFilter = getString(R.string.tstr);
                            break;
                        case 2:
                            typeTransferFilter = getString(R.string.tsts);
                            break;

                    }
                    // Both permissions are rechecked because the list pass reads SMS and looks up
                    // contact names; without them only the request is made and nothing reloads.
                    if (!util.PermissionUEReadSMS(getContext()) || !util.PermissionUEContact(getContext())) {
                        SolicitarPermisoUEREAD_SMS();
                    } else {
                        // The reload clears the list and the sums first, in the task's
                        // onPreExecute.
                        new CargaSegundoPlanoLogsTransferedSMSs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the filter item in group 600 with id 601, the id onOptionsItemSelected checks; the
     * title is a plain string and the icon is shown in the action bar when there is room.
     */
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        MenuItem m = menu.add(600, 601, 600, "addFilterTRANSF");
        m.setIcon(R.drawable.ic_filter_list_black_24dp);
        m.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Binds the views, then, only when both permissions are held, resolves the SIM subscription,
     * loads the first page synchronously on the main thread and starts the totals task. Without
     * the permissions the list stays empty and the total labels are not set.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transferencia, container, false);
        pbLoadTransfers = view.findViewById(R.id.pbLoadTransfers);
        mRecy = view.findViewById(R.id.rvLogsTransfer);
        tvTotalReceived = view.findViewById(R.id.tvTotalReceived);
        // Shares the raw received total as plain text through ACTION_SEND, which replaces the
        // action given to the constructor; the value is the unformatted double, for example 1234.5
        // rather than 1234.50.
        tvTotalReceived.setOnClickListener(v -> {
            Intent intent = new Intent("com.cubaplusapps.unlockutiles.MainActivity");
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(costReceived));
            intent.setType("text/plain");
            startActivity(intent);
        });
        tvTotalSended = view.findViewById(R.id.tvTotalSended);
        tvTotalTaxSend = view.findViewById(R.id.tvTotalTaxSend);
        btnSelectDateStartTransfer = view.findViewById(R.id.btnSelectDateStartTransfer);
        btnSelectDateEndTransfer = view.findViewById(R.id.btnSelectDateEndTransfer);
        btnSelectDateStartTransfer.setOnClickListener(this);
        btnSelectDateEndTransfer.setOnClickListener(this);
        // The adapter gets the activity as context; its rows are supplied later through setDatas.
        mAdapter = new RecordTransferAdapter(getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setReverseLayout(false);
        mRecy.setLayoutManager(mLayoutManager);
        mRecy.setAdapter(mAdapter);
        if (!util.PermissionUEReadSMS(getContext()) || !util.PermissionUEContact(getContext())) {
            SolicitarPermisoUEREAD_SMS();
        } else {
            // A preference of sim1 maps to slot 0 and sim2 to slot 1; any other value leaves -1,
            // which no SubscriptionInfo slot index equals.
            simSlotPref = -1;
            if (PreferenceManager.readSIM(getContext()).equals("sim1")) simSlotPref = 0;
            else if (PreferenceManager.readSIM(getContext()).equals("sim2")) simSlotPref = 1;
            SubscriptionManager subManager = SubscriptionManager.from(getContext());
            // Reading active subscriptions needs READ_PHONE_STATE; without it subscriptionId keeps
            // its value and the queries cover all SIMs.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                List<SubscriptionInfo> activeSubscriptionInfoList = subManager.getActiveSubscriptionInfoList();
                // If two subscriptions reported the same slot, the later one in the list would
                // win; every entry is logged whether or not it matches.
                if (activeSubscriptionInfoList != null) for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                    if (subscriptionInfo.getSimSlotIndex() == simSlotPref)
                        subscriptionId = subscriptionInfo.getSubscriptionId();
                    Log.d("info", "subscriptionId:" + subscriptionId + " name: " + subscriptionInfo.getDisplayName() + " number:" +
                            subscriptionInfo.getSimSlotIndex());
                }
            }
            // Resetting the paging cursor and the list makes the first getSMSDetails call start
            // from the newest message.
            firstId = Integer.MAX_VALUE;
            recordTransferList = new ArrayList<>();
            getSMSDetails();
            mAdapter.setDatas(recordTransferList);
            // While loadOnly is still true, each downward scroll event of more than 30 pixels
            // fetches the next 30 older rows on the main thread and appends them to the shared
            // list.
            mRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (loadOnly && dy > 30) {
                        getSMSDetails();
                        mAdapter.setDatas(recordTransferList);
                        mAdapter.notifyItemInserted(recordTransferList.size());
                    }
                }
            });
            // The totals come from this full pass, whose onPreExecute zeroes whatever the first
            // page added.
            new CargaSegundoPlanoLogsTotalTransferedSMSs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
        return view;
    }

    /**
     * Requests SMS and contacts access together with request code 1; no load starts here, so data
     * appears only on a later load.
     */
    private void SolicitarPermisoUEREAD_SMS() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS}, 1);
    }

    /**
     * Picks one query from the date range, the type filter and the subscription, then turns each
     * row into a ContactLogTransfer and adds its amount to the sums. Only the unfiltered, undated
     * branch is limited to 30 rows and advances firstId; the others return every match, newest
     * first. Each sub_id query that returns no rows is repeated without sub_id.
     */
    @SuppressLint("SimpleDateFormat")
    private void getSMSDetails() {
        // This provider URI is not tied to one box; the address and body patterns do the
        // selecting.
        Uri uriSms = Uri.parse("content://sms");
        // Without READ_SMS nothing is queried, and the list and the sums are left unchanged.
        if (util.PermissionUEReadSMS(getContext())) {
            String[] reqCols = new String[]{"_id", "address", "date", "type", "body", "sub_id"};
            {
                Cursor cursor = null;
                // Both bounds must be set; with only a start date, the type-filter branches below
                // are used.
                if (datesEnd != null & datesStart != null) {
                    // Bounds are epoch milliseconds, the unit of the SMS date column.
                    String datesInit = String.valueOf(datesStart.getTime());
                    // One day added so the end date is included entirely
                    String datesFin = String.valueOf(datesEnd.getTime() + 86400000);

                    // A known subscription narrows the range query to that SIM first.
                    if (subscriptionId != -1) {
                        cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                "sub_id = ? AND date  BETWEEN ? AND ? AND (body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                new String[]{String.valueOf(subscriptionId), datesInit, datesFin, smsCenter}, "_id DESC");
                        assert cursor != null;
                        // No rows for this SIM, so the same range is repeated over every SIM.
                        if (cursor.getCount() == 0) {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "date  BETWEEN ? AND ? AND (body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                    new String[]{datesInit, datesFin, smsCenter}, "_id DESC");
                        }
                    } else {
                        cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                "date  BETWEEN ? AND ? AND (body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                new String[]{datesInit, datesFin, smsCenter}, "_id DESC");
                    }
                } else {
                    // Without a full date range the filter text picks the query; these typed
                    // branches load every match at once, so paging does not apply to them.
                    if (typeTransferFilter.equals("Realizadas")) {
                        if (subscriptionId != -1) {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "sub_id = ? AND body LIKE '%Usted ha transferido%' AND address = ?",
                                    new String[]{String.valueOf(subscriptionId), smsCenter}, "_id DESC");
                            assert cursor != null;
                            if (cursor.getCount() == 0) {
                                cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                        "body LIKE '%Usted ha transferido%' AND address = ?",
                                        new String[]{smsCenter}, "_id DESC");
                            }
                        } else {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "body LIKE '%Usted ha transferido%' AND address = ?",
                                    new String[]{smsCenter}, "_id DESC");
                        }
                    } else if (typeTransferFilter.equals("Recibidas")) {
                        if (subscriptionId != -1) {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "sub_id = ? AND body LIKE '%Usted ha recibido%' AND address = ?",
                                    new String[]{String.valueOf(subscriptionId), smsCenter}, "_id DESC");
                            assert cursor != null;
                            if (cursor.getCount() == 0) {
                                cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                        "body LIKE '%Usted ha recibido%' AND address = ?",
                                        new String[]{smsCenter}, "_id DESC");
                            }
                        } else {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "body LIKE '%Usted ha recibido%' AND address = ?",
                                    new String[]{smsCenter}, "_id DESC");
                        }
                    } else if (typeTransferFilter.equals("Todas")) {
                        if (subscriptionId != -1) {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "(body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ? AND sub_id = ?",
                                    new String[]{smsCenter, String.valueOf(subscriptionId)}, "_id DESC");
                            assert cursor != null;
                            if (cursor.getCount() == 0) {
                                cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                        "(body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                        new String[]{smsCenter}, "_id DESC");
                            }
                        } else {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "(body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                    new String[]{smsCenter}, "_id DESC");
                        }

                    } else {
                        if (subscriptionId != -1) {
                            // Like the fallback and the no-SIM branch, this sub_id query advances
                            // with firstId on each scroll call.
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "_id  < ? AND (body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ? AND sub_id = ?",
                                    new String[]{String.valueOf(firstId), smsCenter, String.valueOf(subscriptionId)}, "_id DESC LIMIT 30");
                            assert cursor != null;
                            // An empty page for this SIM repeats the same step without sub_id,
                            // still bounded by firstId.
                            if (cursor.getCount() == 0) {
                                cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                        "_id  < ? AND (body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                        new String[]{String.valueOf(firstId), smsCenter}, "_id DESC LIMIT 30");
                            }
                        } else {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "_id  < ? AND (body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                    new String[]{String.valueOf(firstId), smsCenter}, "_id DESC LIMIT 30");
                        }
                    }
                }
                String recivedBody, sendedBody;
                // moveToFirst is false for an empty result, which leaves the list and the sums as
                // they were; otherwise the loop walks getCount rows, moving to the next row at the
                // end of each pass.
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        String dateTime = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                        // Rows arrive in _id DESC order, so the value left after the loop is the
                        // smallest id of this page, which becomes the upper bound for the next
                        // page.
                        firstId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        long dateTimeIntoMillis = Long.parseLong(dateTime);
                        @SuppressLint("SimpleDateFormat") Date dateTimeIntoDate = new Date(dateTimeIntoMillis);
                        String body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                        String resultCUC;
                        String name = "", phoneNumber = "";

                        // Calendar fields are taken in the default time zone.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(dateTimeIntoDate.getTime());
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // HOUR runs 0 to 11, so 0 is shown as 12 and the AM/PM flag travels
                        // separately; for example 00:15 gives hour 12 with AM_PM 0, and 12:15
                        // gives hour 12 with AM_PM 1.
                        int hour = calendar.get(Calendar.HOUR);
                        if (hour == 0) hour = 12;
                        int minute = calendar.get(Calendar.MINUTE);
                        int second = calendar.get(Calendar.SECOND);
                        int AmPm = calendar.get(Calendar.AM_PM);

                        // Parts are not zero padded and the month is made 1-based, so 3 seconds
                        // past 9:05 shows as 9:5:3.
                        String dateTimeBuilded = day + "/" + (month + 1) + "/" + year + "  " + hour + ":" + minute + ":" + second;
                        // The amount is every digit and dot before the first CUP or CUC, else
                        // before the first del, else before the first al. Example: a body starting
                        // Usted ha transferido 25.00 CUP keeps the text before CUP, which strips
                        // to 25.00; any earlier digits in that prefix are joined into the same
                        // string.
                        if (body.contains("CUP")) {
                            resultCUC = body.split("CUP")[0];
                            resultCUC = resultCUC.replaceAll("[^\\d.]", "");
                        } else if (body.contains("CUC")) {
                            resultCUC = body.split("CUC")[0];
                            resultCUC = resultCUC.replaceAll("[^\\d.]", "");
                        } else if (!body.contains("CUC") && !body.contains("CUP") && body.contains("del")) {
                            resultCUC = body.split("del")[0];
                            resultCUC = resultCUC.replaceAll("[^\\d.]", "");
                        } else {
                            resultCUC = body.split("al")[0];
                            resultCUC = resultCUC.replaceAll("[^\\d.]", "");
                        }
                        // The number is the digits and dots between the first numero and the
                        // balance sentence; the two spellings, without and with a space after the
                        // dot, are tried in that order, and a body with neither leaves phoneNumber
                        // empty, which skips the contact lookup.
                        if (body.contains(".Saldo")) {
                            recivedBody = body.split(".Saldo")[0];
                            phoneNumber = recivedBody.split("numero")[1].replaceAll("[^\\d.]", "");
                        } else if (body.contains(". Saldo")) {
                            sendedBody = body.split(". Saldo")[0];
                            phoneNumber = sendedBody.split("numero")[1].replaceAll("[^\\d.]", "");
                        }
                        // The lookup matches the number against saved contacts; no match labels
                        // the row desconocido, while an IllegalArgumentException from the query
                        // only logs and leaves the name empty.
                        if (!phoneNumber.equals("")) {
                            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                            ContentResolver cr = requireContext().getContentResolver();
                            try {
                                Cursor cs = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
                                assert cs != null;
                                if (cs.getCount() > 0) {
                                    if (cs.moveToFirst()) {
                                        name = cs.getString(cs.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                    }
                                } else {
                                    name = "desconocido";
                                }
                                cs.close();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        // In the typed modes only rows of that kind are listed and summed, which
                        // also applies when the date-range query returned both kinds. Each sent
                        // transfer adds a flat 5 to the fee total, so three sent rows give 15
                        // whatever their amounts.
                        if (typeTransferFilter.equals("Realizadas")) {
                            if (body.contains("Usted ha transferido")) {
                                costSended += Double.parseDouble(resultCUC);
                                costByTaxSended += 5;
                                // The id passed is the row's position in this cursor, so it
                                // restarts at 0 on every page.
                                recordTransferList.add(new ContactLogTransfer(i, dateTimeBuilded, body, resultCUC, phoneNumber, name, AmPm));
                            }
                        } else if (typeTransferFilter.equals("Recibidas")) {
                            if (body.contains("Usted ha recibido")) {
                                costReceived += Double.parseDouble(resultCUC);
                                recordTransferList.add(new ContactLogTransfer(i, dateTimeBuilded, body, resultCUC, phoneNumber, name, AmPm));
                            }
                        } else {
                            // Unfiltered mode classifies by the word "transferido"; anything else
                            // counts as received; a row without a parsed amount adds nothing. The
                            // row is listed even when its amount is empty.
                            if (body.contains("transferido") && !resultCUC.isEmpty()) {
                                costSended += Double.parseDouble(resultCUC);
                                costByTaxSended += 5;
                            } else if (!resultCUC.isEmpty()) {
                                costReceived += Double.parseDouble(resultCUC);
                            }
                            recordTransferList.add(new ContactLogTransfer(i, dateTimeBuilded, body, resultCUC, phoneNumber, name, AmPm));
                        }


                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Recomputes the three sums over every matching message, reading only bodies. It mirrors the
     * query choice in getSMSDetails without paging, so any filter text other than the two typed
     * ones counts all transfers at once. It adds to the sums without clearing them and depends on
     * the totals task's onPreExecute to zero them first.
     */
    private void getSMSDetailsFull() {
        Uri uriSms = Uri.parse("content://sms");
        if (util.PermissionUEReadSMS(getContext())) {
            String[] reqCols = new String[]{"body"};
            loadAllTransfersTotalCost = false;
            {
                Cursor cursor = null;
                // The date range again overrides the type filter in the SQL, while the loop's type
                // check still decides what is summed.
                if (datesEnd != null & datesStart != null) {
                    String datesInit = String.valueOf(datesStart.getTime());
                    String datesFin = String.valueOf(datesEnd.getTime() + 86400000);
                    if (subscriptionId != -1) {
                        cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                "date  BETWEEN ? AND ? AND (body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ? AND sub_id = ?",
                                new String[]{datesInit, datesFin, smsCenter, String.valueOf(subscriptionId)}, "_id DESC");
                        assert cursor != null;
                        // An empty result for this SIM repeats the same range over all SIMs.
                        if (cursor.getCount() == 0) {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "date  BETWEEN ? AND ? AND (body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                    new String[]{datesInit, datesFin, smsCenter}, "_id DESC");
                        }
                    } else
                        cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                "date  BETWEEN ? AND ? AND (body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                new String[]{datesInit, datesFin, smsCenter}, "_id DESC");

                } else {
                    // Each typed branch narrows the SQL to its kind and retries without sub_id
                    // when the SIM yields nothing.
                    if (typeTransferFilter.equals("Realizadas")) {
                        if (subscriptionId != -1) {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "body LIKE '%Usted ha transferido%' AND address = ? AND sub_id = ?",
                                    new String[]{smsCenter, String.valueOf(subscriptionId)}, "_id DESC");
                            assert cursor != null;
                            if (cursor.getCount() == 0) {
                                cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                        "body LIKE '%Usted ha transferido%' AND address = ?",
                                        new String[]{smsCenter}, "_id DESC");
                            }
                        } else
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "body LIKE '%Usted ha transferido%' AND address = ?",
                                    new String[]{smsCenter}, "_id DESC");

                    } else if (typeTransferFilter.equals("Recibidas")) {
                        if (subscriptionId != -1) {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "body LIKE '%Usted ha recibido%' AND address = ? AND sub_id = ?",
                                    new String[]{smsCenter, String.valueOf(subscriptionId)}, "_id DESC");
                            assert cursor != null;
                            if (cursor.getCount() == 0) {
                                cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                        "body LIKE '%Usted ha recibido%' AND address = ?",
                                        new String[]{smsCenter}, "_id DESC");
                            }
                        } else
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "body LIKE '%Usted ha recibido%' AND address = ?",
                                    new String[]{smsCenter}, "_id DESC");
                    } else {
                        if (subscriptionId != -1) {
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "(body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ? AND sub_id = ?",
                                    new String[]{smsCenter, String.valueOf(subscriptionId)}, "_id DESC");
                            assert cursor != null;
                            if (cursor.getCount() == 0) {
                                cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                        "(body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                        new String[]{smsCenter}, "_id DESC");
                            }
                        } else
                            cursor = requireActivity().getContentResolver().query(uriSms, reqCols,
                                    "(body LIKE '%Usted ha transferido%' OR body LIKE '%Usted ha recibido%') AND address = ?",
                                    new String[]{smsCenter}, "_id DESC");
                    }
                }
                // Amount parsing matches the listing pass, so both passes read the same figure
                // from a given body.
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        String body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                        String resultCUC;

                        if (body.contains("CUP")) {
                            resultCUC = body.split("CUP")[0];
                            resultCUC = resultCUC.replaceAll("[^\\d.]", "");
                        } else if (body.contains("CUC")) {
                            resultCUC = body.split("CUC")[0];
                            resultCUC = resultCUC.replaceAll("[^\\d.]", "");
                        } else if (!body.contains("CUC") && !body.contains("CUP") && body.contains("del")) {
                            resultCUC = body.split("del")[0];
                            resultCUC = resultCUC.replaceAll("[^\\d.]", "");
                        } else {
                            resultCUC = body.split("al")[0];
                            resultCUC = resultCUC.replaceAll("[^\\d.]", "");
                        }
                        // The fee is a flat 5 per sent message here too; two sent transfers of
                        // 10.00 and 40.00 give 50.00 sent and 10.00 fee.
                        if (typeTransferFilter.equals("Realizadas")) {
                            if (body.contains("Usted ha transferido")) {
                                costSended += Double.parseDouble(resultCUC);
                                costByTaxSended += 5;
                            }
                        } else if (typeTransferFilter.equals("Recibidas")) {
                            if (body.contains("Usted ha recibido")) {
                                costReceived += Double.parseDouble(resultCUC);
                            }

                        } else {
                            // As in the listing pass, a row without a parsed amount adds nothing.
                            if (body.contains("transferido") && !resultCUC.isEmpty()) {
                                costSended += Double.parseDouble(resultCUC);
                                costByTaxSended += 5;
                            } else if (!resultCUC.isEmpty())
                                costReceived += Double.parseDouble(resultCUC);
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Dispatches the two date labels by view id; any other view that uses this listener is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSelectDateStartTransfer) {
            showTimePickerDialogStartTransfer();
        } else if (id == R.id.btnSelectDateEndTransfer) {
            showTimePickerDialogEndTransfer();
        }
    }

    /**
     * Opens a picker on today's date; choosing a date sets datesStart and the label but starts no
     * load, which waits for the end date.
     */
    private void showTimePickerDialogStartTransfer() {
        final java.util.Calendar c = java.util.Calendar.getInstance();
        int mYear = c.get(java.util.Calendar.YEAR);
        int mMonth = c.get(java.util.Calendar.MONTH);
        int mDay = c.get(java.util.Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
                (view, year, monthOfYear, dayOfMonth) -> {
                    btnSelectDateStartTransfer.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    // The time of day is cleared, so the range starts at midnight of the chosen day.
                    c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                    c.set(java.util.Calendar.MILLISECOND, 0);
                    datesStart = c.getTime();
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Stores the end date at midnight, updates its label, and reloads only when a start date
     * exists on or before it. Example: a start on the 10th and an end on the 9th leave the list as
     * it was, though the label still shows the 9th.
     */
    private void showTimePickerDialogEndTransfer() {
        final java.util.Calendar c = java.util.Calendar.getInstance();
        int mYear = c.get(java.util.Calendar.YEAR);
        int mMonth = c.get(java.util.Calendar.MONTH);
        int mDay = c.get(java.util.Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
                (view, year, monthOfYear, dayOfMonth) -> {
                    c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                    c.set(java.util.Calendar.MILLISECOND, 0);
                    datesEnd = c.getTime();
                    btnSelectDateEndTransfer.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    // Equal dates are allowed and cover that one whole day, because the query adds
                    // a day to the end.
                    if (datesStart != null && (datesStart.before(datesEnd) || datesStart.equals(datesEnd))) {
                        if (!util.PermissionUEReadSMS(getContext()) || !util.PermissionUEContact(getContext())) {
                            SolicitarPermisoUEREAD_SMS();
                        } else {
                            new CargaSegundoPlanoLogsTransferedSMSs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * List task: on the main thread it clears the list and the sums and shows the spinner, then
     * runs getSMSDetails on a pool thread, and finally starts the totals task and shows the rows.
     */
    private class CargaSegundoPlanoLogsTransferedSMSs extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            costReceived = 0;
            costSended = 0;
            costByTaxSended = 0;
            pbLoadTransfers.setVisibility(View.VISIBLE);
            mRecy.setVisibility(View.GONE);
            recordTransferList.clear();
            // Turning loadOnly off stops scroll paging, since the list now holds a filtered or
            // dated result loaded whole.
            loadAllTransfers = true;
            loadOnly = false;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An exception here is only logged; rows added before it are still shown.
            try {
                getSMSDetails();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Started before the list is shown; its onPreExecute zeroes the sums this pass built,
            // so the labels show the full pass.
            new CargaSegundoPlanoLogsTotalTransferedSMSs().executeOnExecutor(THREAD_POOL_EXECUTOR);

            mAdapter.setDatas(recordTransferList);
            // A fresh layout manager starts the list at its first item, the newest message.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setReverseLayout(false);
            mRecy.setLayoutManager(mLayoutManager);
            pbLoadTransfers.setVisibility(View.GONE);
            mRecy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Totals task: it zeroes the sums, runs getSMSDetailsFull off the main thread, then writes the
     * three labels.
     */
    private class CargaSegundoPlanoLogsTotalTransferedSMSs extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            costReceived = 0;
            costSended = 0;
            costByTaxSended = 0;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // An exception is only logged; the labels then show whatever was summed before it.
                getSMSDetailsFull();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Amounts use two decimals in the default locale, so 1234.5 shows as 1234.50, or with
            // a comma in locales that use one.
            tvTotalReceived.setText("Recibido: $" + String.format(Locale.getDefault(), "%.2f", costReceived));
            tvTotalSended.setText("Enviado: $" + String.format(Locale.getDefault(), "%.2f", costSended));
            tvTotalTaxSend.setText("Impuesto: $" + String.format(Locale.getDefault(), "%.2f", costByTaxSended));

        }
    }

}
