/*
 * Estimates phone spending from the device call log and SMS store and shows it in one Android tab.
 * onCreateView first maps the SIM preference to a slot and looks up that slot's real subscription
 * id. It then runs the call pass and the SMS pass, which query the content providers for an
 * optional date range and price each record. timeCostOutgoing, timeCostIngoing and smsCost price
 * calls and messages. Both passes share the twelve month accumulators and the mValues array, and
 * the cost totals are summed for the full-cost label. Picking an end date on or after the start
 * date resets the month totals and reruns both passes in the same order.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Constants;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import j$.util.Objects;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Listens for clicks on the two date labels; the chosen dates only narrow the provider queries and
 * never change the pricing rules.
 */
public class TabEstadisticCallSMS extends Fragment implements View.OnClickListener {

    /**
     * Month accumulators, one per calendar month. The call pass fills them in cents, then the SMS
     * pass resets them and refills them with message costs.
     */
    private Double Dic;
    private Double Nov;
    private Double Oct;
    private Double Sep;
    private Double Ago;
    private Double Jul;
    private Double Jun;
    private Double May;
    private Double Abr;
    private Double Mar;
    private Double Feb;
    private Double Ene;
    private TextView tvCallRealizadas;
    private TextView tvCallRecibidas;
    private TextView tvTotalCallPagadas;
    private TextView btnSelectDateStart, btnSelectDateEnd;
    private TextView statGraphSMSCall, tvSMSEnviados, tvGastoT;
    /**
     * Row 0 takes the monthly call cost in CUP (cents divided by 100); row 1 takes the raw monthly
     * SMS cost. Index 0 is January and index 11 is December.
     */
    private final float[][] mValues = {{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
            {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}
    };

    private final Util util = new Util();
    private Date datesStart, datesEnd;
    private String dateStart, dateEnd;
    /**
     * Running totals read by onCreateView for the full-cost label. Each is assigned only when its
     * pass gets that far, so it keeps its old value, starting at 0.00, otherwise.
     */
    private double costCal = 0.00;
    private double costSms = 0.00;
    private double costTrasfer = 0.00;
    /**
     * Slot index from the SIM preference: 0 for "sim1", 1 for "sim2", and -1 when neither is set.
     */
    int simSlotPref;
    /**
     * Set to the same 0 or 1 as the slot and used only in the log line. The provider queries
     * filter on subscriptionIdSMS instead.
     */
    int subscriptionId = -1;
    int subscriptionIdSMS = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The month totals are zeroed before any pass reads them with +=, because the boxed Double
        // fields start out null and would throw on unboxing.
        View view = inflater.inflate(R.layout.fragment_tab_stadistic, container, false);
        inicializarValoresEnCero();

        btnSelectDateStart = view.findViewById(R.id.btnSelectDateStart);
        btnSelectDateEnd = view.findViewById(R.id.btnSelectDateEnd);

        btnSelectDateStart.setOnClickListener(this);
        btnSelectDateEnd.setOnClickListener(this);

        tvCallRealizadas = view.findViewById(R.id.tvCallRealizadas);
        tvCallRecibidas = view.findViewById(R.id.tvCallRecibidas);
        tvTotalCallPagadas = view.findViewById(R.id.tvTotalCallPagadas);
        tvSMSEnviados = view.findViewById(R.id.tvSMSEnviados);
        tvGastoT = view.findViewById(R.id.tvGastoT);
        TextView tvFullCost = view.findViewById(R.id.tvFullCost);

        simSlotPref = -1;
        // Any preference other than "sim1" or "sim2" leaves simSlotPref at -1, so no subscription
        // matches and both passes read every SIM.
        if (PreferenceManager.readSIM(getContext()).equals("sim1")) {
            simSlotPref = 0;
            subscriptionId = 0;
        } else if (PreferenceManager.readSIM(getContext()).equals("sim2")) {
            simSlotPref = 1;
            subscriptionId = 1;
        }

        SubscriptionManager subscriptionManager = SubscriptionManager.from(getContext());

        // Without READ_PHONE_STATE the subscription list is never read, so subscriptionIdSMS stays
        // -1 and the queries are not filtered by SIM.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

            if (subscriptionInfoList != null) {
                for (SubscriptionInfo subInfo : subscriptionInfoList) {
                    // Only the active subscription in the preferred slot sets subscriptionIdSMS,
                    // so a slot with no active SIM leaves it at -1.
                    if (subInfo.getSimSlotIndex() == simSlotPref) {
                        subscriptionIdSMS = subInfo.getSubscriptionId();
                    }
                    Log.d("info", "subscriptionId:" + subscriptionId + " name: " + subInfo.getDisplayName() + " number:" + subInfo.getSimSlotIndex());
                }
            }
        }


        // The call pass must run first: it copies its month totals into mValues[0] before the SMS
        // pass resets and reuses the same month fields.
        getCostAllCallS();
        getCostAllSMSS();
        // Call cost is already in CUP (cents divided by 100), while the SMS and transfer totals
        // are added as they are.
        String fullcost = getString(R.string.fullcostRegisterLog, String.valueOf(costCal + costSms + costTrasfer));
        tvFullCost.setText(fullcost);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard when some view in the activity still has focus. requireNonNull
        // throws if the input service is unavailable.
        if (requireActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            Objects.requireNonNull(imm).hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Zeroes all twelve month accumulators so that a rerun does not add onto the previous totals.
     */
    private void inicializarValoresEnCero() {
        Ene = Feb = Mar = Abr = May = Jun = Jul = Ago = Sep = Oct = Nov = Dic = 0.00;
    }

    //Time Picker Dialogs
    private void showTimePickerDialogStart() {
        // The time of day is set to midnight, so datesStart is the start of the picked day.
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date. Only the callback's chosen date is stored, after the
        // time of day has been cleared.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Crear el DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
                (view, year1, monthOfYear, dayOfMonth) -> {
                    // Establecer la nueva fecha seleccionada
                    calendar.set(year1, monthOfYear, dayOfMonth, 0, 0, 0);
                    // Zeroing the milliseconds makes two picks of the same day give equal Dates,
                    // which the end picker relies on.
                    calendar.set(Calendar.MILLISECOND, 0);
                    // Obtener la fecha seleccionada como un objeto Date
                    datesStart = calendar.getTime();
                    // DatePicker months are 0-based, so March shows as "d/3/yyyy".
                    btnSelectDateStart.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year1);

                }, year, month, day);
        // Mostrar el DatePickerDialog
        datePickerDialog.show();
    }

    /**
     * Like the start picker, but only this picker triggers a recompute, so the start date must be
     * picked first.
     */
    private void showTimePickerDialogEnd() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Crear el DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
                (view, year1, monthOfYear, dayOfMonth) -> {
                    // Establecer la nueva fecha seleccionada
                    calendar.set(year1, monthOfYear, dayOfMonth, 0, 0, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // Obtener la fecha seleccionada como un objeto Date
                    datesEnd = calendar.getTime();
                    btnSelectDateEnd.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year1);
                    // The passes rerun only for a valid range. An end before the start, or an end
                    // picked before any start, just updates the label and keeps the old totals.
                    if (datesStart != null) {
                        // Equal dates are accepted because both are midnight of the same day; the
                        // queries then cover that single day.
                        if (datesStart.before(datesEnd) || datesStart.equals(datesEnd)) {
                            // The month totals are reset before the call pass, and the SMS pass
                            // resets them again after the call totals are saved into mValues.
                            inicializarValoresEnCero();
                            getCostAllCallS();
                            getCostAllSMSS();
                        }
                    }
                }, year, month, day);

        // Mostrar el DatePickerDialog
        datePickerDialog.show();

    }

    /**
     * Prices each call record in cents and fills mValues[0] and the three call labels. It also
     * stores the total in CUP in costCal for the full-cost label.
     */
    private void getCostAllCallS() {
        double totalCallGo = 0.0;
        double totalCallIng = 0.0;
        // If the util permission check fails, the method changes nothing, so the labels and
        // costCal keep their current values.
        if (util.PermissionUEReadCallLogs(this.getContext())) {

            // "subscription_id" is named directly as the column used by the SIM filter; the loop
            // reads only the first four columns.
            String[] project = {CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION, "subscription_id"};
            Cursor managedCursor = null;
            String number = "";
            String callType = "";
            String callDate = "";
            String callDuration = "";

            // Both dates must be set for a range query. Otherwise the whole log is read, which is
            // what happens on the first pass from onCreateView.
            if (datesEnd != null & datesStart != null) {
                String datesStartMillis = String.valueOf(datesStart.getTime());
                // One day is added to the end so the whole end day is covered. With start and end
                // both on 1 March, the inclusive BETWEEN spans 1 March 00:00 to 2 March 00:00.
                String datesEndMillis = String.valueOf(datesEnd.getTime() + TimeUnit.DAYS.toMillis(1));

                // Returns before any query when READ_CALL_LOG is denied, leaving every label and
                // total unchanged.
                if (ActivityCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Here subscriptionIdSMS is the subscription id found in onCreateView for the
                // preferred slot; -1 means no SIM preference or no id found, so no filter is
                // applied.
                if (subscriptionIdSMS != -1) {
                    managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, project,
                            "subscription_id = ? AND " + CallLog.Calls.DATE + " BETWEEN ? AND ?",
                            new String[]{String.valueOf(subscriptionIdSMS), datesStartMillis, datesEndMillis}, null);
                    // requireNonNull throws if the provider returns no cursor. A filtered query
                    // with zero rows falls back to the same range for all SIMs.
                    if (Objects.requireNonNull(managedCursor).getCount() == 0) {
                        //Si no se encontraron registros con el subscription_id esto significa que no se reconoce el mismo
                        //por lo que se procede a mostrar todos los registros
                        managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, project,
                                CallLog.Calls.DATE + " BETWEEN ? AND ?", new String[]{datesStartMillis, datesEndMillis}, null);
                    }
                } else {
                    managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, project,
                            CallLog.Calls.DATE + " BETWEEN ? AND ?", new String[]{datesStartMillis, datesEndMillis}, null);
                }
            } else {
                // With no date range, the whole call log is read, still filtered by subscription
                // when an id was found.
                if (subscriptionIdSMS != -1) {
                    managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, project, "subscription_id = ?",
                            new String[]{String.valueOf(subscriptionIdSMS)}, null);
                    if (Objects.requireNonNull(managedCursor).getCount() == 0) {
                        //Si no se encontraron registros con el subscription_id esto significa que no se reconoce el mismo
                        //por lo que se procede a mostrar todos los registros
                        managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, project, null, null, null);
                    }
                } else {
                    managedCursor = requireActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, project, null, null, null);
                }
            }

            // getColumnIndex returns -1 for a column the provider lacks, and a read with -1 then
            // fails inside the loop.
            int numberColumn = managedCursor.getColumnIndex(project[0]);
            int callTypeColumn = managedCursor.getColumnIndex(project[1]);
            int callDateColumn = managedCursor.getColumnIndex(project[2]);
            int callDurationColumn = managedCursor.getColumnIndex(project[3]);

            while (managedCursor.moveToNext()) {
                number = managedCursor.getString(numberColumn);
                callType = managedCursor.getString(callTypeColumn);
                callDate = managedCursor.getString(callDateColumn);
                // DATE holds epoch milliseconds as text. Parsing fails if a row has no value.
                Date callDayTime = new Date(Long.parseLong(callDate));
                callDuration = managedCursor.getString(callDurationColumn);
                int type = Integer.parseInt(callType);

                //Obtener el mes de la llamada
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(callDayTime.getTime()); // Utiliza el timestamp de la llamada
                int month = calendar.get(Calendar.MONTH);
                // HOUR is the 12-hour clock (0 to 11), so it is passed with AM_PM to
                // RecordAdapter.isDayNight, whose true result selects the night rate.
                int hourOfDay = calendar.get(Calendar.HOUR);
                int hourPeriod = calendar.get(Calendar.AM_PM);

                double costCallIngoing = 0.00;
                double consCallOutgoing = 0.00;

                // Types other than incoming and outgoing, such as missed calls, keep both costs at
                // 0 and so add nothing to any total.
                switch (type) {
                    case CallLog.Calls.INCOMING_TYPE:
                        // Cost is in cents. For example, a 60 second night-time call from a number
                        // that qualifies gives round(500 / 120 * 60) = 250 cents.
                        if (number != null) costCallIngoing = timeCostIngoing(Integer.parseInt(callDuration), number, hourOfDay, hourPeriod);
                        totalCallIng += costCallIngoing;
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        // Outgoing calls with an empty number cost 0; a non-empty number is
                        // required because timeCostOutgoing reads its first character.
                        if (number.length() != 0) consCallOutgoing = timeCostOutgoing(Integer.parseInt(callDuration), number, hourOfDay, hourPeriod);
                        totalCallGo += consCallOutgoing;
                        break;
                }

                // Only calls within 365 days before Constants.MILLISCURRENTTIME go into month
                // buckets, while the totals count every row. That window can hold part of the same
                // month twice, and both parts land in one bucket.
                if (Long.parseLong(callDate) > Constants.MILLISCURRENTTIME - TimeUnit.DAYS.toMillis(365)) {
                    // Calendar months are 0-based, so month + 1 maps January to case 1.
                    switch (month + 1) {
                        case 1:
                            Ene += consCallOutgoing + costCallIngoing;
                            break;
                        case 2:
                            Feb += consCallOutgoing + costCallIngoing;
                            break;
                        case 3:
                            Mar += consCallOutgoing + costCallIngoing;
                            break;
                        case 4:
                            Abr += consCallOutgoing + costCallIngoing;
                            break;
                        case 5:
                            May += consCallOutgoing + costCallIngoing;
                            break;
                        case 6:
                            Jun += consCallOutgoing + costCallIngoing;
                            break;
                        case 7:
                            Jul += consCallOutgoing + costCallIngoing;
                            break;
                        case 8:
                            Ago += consCallOutgoing + costCallIngoing;
                            break;
                        case 9:
                            Sep += consCallOutgoing + costCallIngoing;
                            break;
                        case 10:
                            Oct += consCallOutgoing + costCallIngoing;
                            break;
                        case 11:
                            Nov += consCallOutgoing + costCallIngoing;
                            break;
                        case 12:
                            Dic += consCallOutgoing + costCallIngoing;
                            break;
                    }
                }
            }
            // The cents are turned into CUP, and the trailing "f" is a float suffix that
            // Float.parseFloat accepts. For example, Ene = 250.0 gives "2.5f", which becomes 2.5f.
            mValues[0][0] = Float.parseFloat(Ene / 100 + "f");
            mValues[0][1] = Float.parseFloat(Feb / 100 + "f");
            mValues[0][2] = Float.parseFloat(Mar / 100 + "f");
            mValues[0][3] = Float.parseFloat(Abr / 100 + "f");
            mValues[0][4] = Float.parseFloat(May / 100 + "f");
            mValues[0][5] = Float.parseFloat(Jun / 100 + "f");
            mValues[0][6] = Float.parseFloat(Jul / 100 + "f");
            mValues[0][7] = Float.parseFloat(Ago / 100 + "f");
            mValues[0][8] = Float.parseFloat(Sep / 100 + "f");
            mValues[0][9] = Float.parseFloat(Oct / 100 + "f");
            mValues[0][10] = Float.parseFloat(Nov / 100 + "f");
            mValues[0][11] = Float.parseFloat(Dic / 100 + "f");
            // Outgoing and incoming totals stay in cents until each label divides by 100, so 1250
            // cents shows as 12.5 CUP.
            double totalCall = totalCallGo + totalCallIng;
            tvCallRealizadas.setText(getString(R.string.tcfr) + ":" + totalCallGo / 100 + " CUP");
            tvCallRecibidas.setText(getString(R.string.tcfrc) + ":" + totalCallIng / 100 + " CUP");
            tvTotalCallPagadas.setText("Total: " + totalCall / 100 + " CUP");
            // costCal is stored in CUP, which is why onCreateView can add it directly to the SMS
            // and transfer totals.
            costCal = totalCall / 100;
            managedCursor.close();
        }
    }

    /**
     * Returns the cost of one outgoing call in cents, as a whole number. Most matches charge rate
     * / 60 per second, so 90 seconds at the night rate of 250 gives round(250 / 60 * 90) = 375.
     */
    private Double timeCostOutgoing(int dur, String adress, int hourOfDay, int hourPeriod) {
        double costPerMinuteLocal = Constants.centavos;
        // The friend numbers are read as one string and matched by substring, so any stored format
        // that contains the six digits counts as a match.
        String friendsNums = PreferenceManager.readFriendsNums(getContext());
        String vFriendsPrice = PreferenceManager.readVFriendPrice(getContext());
        // Tarifa aplicada en horario nocturno
        double costPerMinuteNight = 250.0;

        // A friend number matches on its last 6 digits, and only numbers longer than 6 characters
        // are checked. "500" sets both rates to 500 by day; at night it only sets the day rate to
        // 250, which night calls do not use. "gratis" makes both rates 0.
        if (adress.length() > 6 && friendsNums.contains(adress.substring(adress.length() - 6))) {
            // Any other friend price leaves the default rates, so a friend's call is priced like
            // any other number.
            switch (vFriendsPrice) {
                case "500":
                    if (RecordAdapter.isDayNight(hourOfDay, hourPeriod)) {
                        costPerMinuteLocal = 250;
                    } else {
                        costPerMinuteLocal = 500;
                        costPerMinuteNight = 500;
                    }
                    break;

                case "gratis":
                    costPerMinuteLocal = 0;
                    costPerMinuteNight = 0;
            }
        }

        int totalCostPenny = 0;

        // Every number in this exclusion list, matched by substring or exact equality, costs 0
        // cents whatever its duration.
        if (!adress.contains("+53995") && !adress.contains("*99") && !adress.contains("*+995") && !adress.contains("*666") && !adress.contains("*123") &&
                !adress.contains("*2266") && !adress.contains("52642266") && !adress.equals("103") && !adress.equals("104") && !adress.equals("105") &&
                !adress.equals("106") && !adress.equals("107") && !adress.equals("118")) {

            // charAt(0) needs a non-empty number, which the caller guarantees. The "+535" test is
            // already covered by the "+53" test before it.
            if (adress.charAt(0) == '5' || adress.contains("+53") || adress.contains("+535")) {

                // A true result from isDayNight bills at costPerMinuteNight, otherwise at
                // costPerMinuteLocal, both as cents per second times the duration in seconds.
                if (RecordAdapter.isDayNight(hourOfDay, hourPeriod)) {
                    if (dur != 0) totalCostPenny += (int) Math.round(costPerMinuteNight / 60 * dur);
                } else {
                    if (dur != 0) totalCostPenny += (int) Math.round(costPerMinuteLocal / 60 * dur);
                }

            } else if (!adress.contains("+119")) {
                if (adress.contains("+5")) {
                    // An 11-character "+5" number gets the normal rates; any other length is
                    // charged 45 cents per second, so 60 seconds gives 2700.
                    if (adress.length() == 11) {
                        if (RecordAdapter.isDayNight(hourOfDay, hourPeriod)) {
                            if (dur != 0) totalCostPenny += (int) Math.round(costPerMinuteNight / 60 * dur);
                        } else {
                            if (dur != 0) totalCostPenny += (int) Math.round(costPerMinuteLocal / 60 * dur);
                        }
                    } else totalCostPenny += (int) Math.round(45 * dur);


                } else if (!adress.equals("000000")) {
                    // A "+" prefix without "+53", or a "00" prefix, gets the flat 45 cents per
                    // second; every other number gets the day or night rate.
                    if ((adress.startsWith("+") && !adress.contains("+53")) || adress.startsWith("00")) {
                        totalCostPenny += (int) Math.round(45 * dur);
                    } else {
                        if (RecordAdapter.isDayNight(hourOfDay, hourPeriod)) {
                            if (dur != 0) totalCostPenny += (int) Math.round(costPerMinuteNight / 60 * dur);
                        } else {
                            if (dur != 0) totalCostPenny += (int) Math.round(costPerMinuteLocal / 60 * dur);
                        }
                    }
                }
            } else {
                // Math.round on the int product 45 * dur widens it to float, and the int result is
                // added unchanged for normal durations.
                totalCostPenny += Math.round(45 * dur);
            }
        }
        return (double) totalCostPenny;
    }

    /**
     * Returns the cost of one incoming call in cents. Numbers of three characters or fewer, and
     * those starting with "+535", "5" or "00", cost 0.0.
     */
    private Double timeCostIngoing(int dur, String number, int hourOfDay, int hourPeriod) {
        double costPerMinuteLocal = Constants.centavos;
        if (number.length() > 3 && !number.startsWith("+535") && !number.startsWith("5") && !number.startsWith("00")) {
            int totalCostPenny = 0;
            if (RecordAdapter.isDayNight(hourOfDay, hourPeriod)) {
                // 500 / 120 cents per second is 250 cents per minute. A 30-second call gives
                // round(500 / 120 * 30) = 125.
                int costNight = dur != 0 ? (int) Math.round((double) 500 / 120 * dur) : 0;
                // Inside this branch the "+535" and "5" checks are always false. So the night-time
                // cost is added when the number starts with "99", or when the SIM1 preference is
                // none of the three codes listed.
                if (number.startsWith("+535") || number.startsWith("5") || number.startsWith("99") || !PreferenceManager.readSIM1(getContext()).equals("*111") &&
                        !PreferenceManager.readSIM1(getContext()).equals("*222*2") &&
                        !PreferenceManager.readSIM1(getContext()).equals("*136"))
                    totalCostPenny += costNight;
            } else {
                // By day the charge is Constants.centavos / 60 cents per second, with no extra
                // preference check.
                if (dur != 0) totalCostPenny += (int) Math.round(costPerMinuteLocal / 60 * dur);
            }
            return (double) totalCostPenny;
        } else {
            return 0.0;
        }
    }

    /**
     * Prices sent messages and counts transfer notices, then fills mValues[1], the two SMS labels,
     * costSms and costTrasfer.
     */
    private void getCostAllSMSS() {
        // The labels are set to zero first, so they read 0.0 when READ_SMS is denied or the cursor
        // has no rows.
        tvSMSEnviados.setText(getString(R.string.tsmsfe) + ": " + 0.0 + " CUP");
        tvGastoT.setText(getString(R.string.tsmsftc) + ": " + 0.0 + " CUP");
        Uri uri = Uri.parse("content://sms");
        // This reset drops the call totals from the month fields, which is safe only because the
        // call pass has already copied them into mValues[0].
        Ene = 0.0;
        Feb = 0.0;
        Mar = 0.0;
        Abr = 0.0;
        May = 0.0;
        Jun = 0.0;
        Jul = 0.0;
        Ago = 0.0;
        Sep = 0.0;
        Oct = 0.0;
        Nov = 0.0;
        Dic = 0.0;
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            String[] projection = {Telephony.Sms.ADDRESS, Telephony.Sms.DATE, Telephony.Sms.TYPE, Telephony.Sms.BODY, Telephony.Sms.SUBSCRIPTION_ID};
            Cursor cursor = null;
            if (datesEnd != null & datesStart != null) {
                String datesStartMillis = String.valueOf(datesStart.getTime());
                // Same range rule as the call query: the end is moved one day later so the end day
                // is included.
                String datesEndMillis = String.valueOf(datesEnd.getTime() + TimeUnit.DAYS.toMillis(1));
                // Like the call query, this filter uses the real subscription id found in
                // onCreateView. It stays -1 when READ_PHONE_STATE is missing or no active SIM is
                // in the preferred slot.
                if (subscriptionIdSMS != -1) {
                    cursor = requireActivity().getContentResolver().query(uri, projection,
                            Telephony.Sms.SUBSCRIPTION_ID + " = ? AND " + Telephony.Sms.DATE + " BETWEEN ? AND ?", new String[]{String.valueOf(subscriptionIdSMS),
                                    datesStartMillis, datesEndMillis}, null);
                    // A SIM-filtered query with zero rows falls back to the same date range for
                    // all SIMs. requireNonNull throws if the provider returns no cursor.
                    if (Objects.requireNonNull(cursor).getCount() == 0) {
                        //Si no se encontraron registros con el subscription_id esto significa que no se reconoce el mismo
                        //por lo que se procede a mostrar todos los registros
                        cursor = getActivity().getContentResolver().query(uri, projection,
                                Telephony.Sms.DATE + "  BETWEEN ? AND ?", new String[]{datesStartMillis, datesEndMillis}, null);
                    }
                } else
                    cursor = getActivity().getContentResolver().query(uri, projection, Telephony.Sms.DATE + "  BETWEEN ? AND ?", new String[]{datesStartMillis, datesEndMillis}, null);
            } else {
                // With no date range, every message is read, filtered by subscription when an id
                // is known.
                if (subscriptionIdSMS != -1) {
                    cursor = requireActivity().getContentResolver().query(uri, projection, Telephony.Sms.SUBSCRIPTION_ID + " = ?",
                            new String[]{String.valueOf(subscriptionIdSMS)}, null);
                    if (Objects.requireNonNull(cursor).getCount() == 0) {
                        //Si no se encontraron registros con el subscription_id esto significa que no se reconoce el mismo
                        //por lo que se procede a mostrar todos los registros
                        cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                    }
                } else
                    cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
            }

            // totalSMSL sums the smsCost values of sent messages; gastoTrans adds 5.0 for each
            // transfer notice in the inbox.
            double totalSMSL = 0.00;
            double gastoTrans = 0.00;
            // When there are no rows, nothing below runs, so mValues[1], costSms and costTrasfer
            // keep their values from the last non-empty pass.
            if (cursor.moveToFirst()) { // Move to the first SMS
                // The loop is driven by the row count, and moveToNext is called at the end of each
                // pass to step through the cursor that moveToFirst opened.
                int smsCount = cursor.getCount();
                for (int i = 0; i < smsCount; i++) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks
                    // a column, instead of returning -1.
                    String number = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.ADDRESS));
                    String date = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.DATE));
                    Date datetime = new Date(Long.parseLong(date));
                    String type = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.TYPE));
                    String content = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.BODY));
                    int typeLogs = Integer.parseInt(type);

                    switch (typeLogs) {
                        case Telephony.Sms.MESSAGE_TYPE_SENT:
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(datetime.getTime());
                            int month = calendar.get(Calendar.MONTH);
                            // Each sent message adds its price to the total, but goes into a month
                            // bucket only within the same 365-day window that the calls use.
                            double timeCostPaid = smsCost(number);
                            totalSMSL += timeCostPaid;
                            if (Long.parseLong(date) > Constants.MILLISCURRENTTIME - TimeUnit.DAYS.toMillis(365)) {
                                switch (month + 1) {
                                    case 1:
                                        Ene += timeCostPaid;
                                        break;
                                    case 2:
                                        Feb += timeCostPaid;
                                        break;
                                    case 3:
                                        Mar += timeCostPaid;
                                        break;
                                    case 4:
                                        Abr += timeCostPaid;
                                        break;
                                    case 5:
                                        May += timeCostPaid;
                                        break;
                                    case 6:
                                        Jun += timeCostPaid;
                                        break;
                                    case 7:
                                        Jul += timeCostPaid;
                                        break;
                                    case 8:
                                        Ago += timeCostPaid;
                                        break;
                                    case 9:
                                        Sep += timeCostPaid;
                                        break;
                                    case 10:
                                        Oct += timeCostPaid;
                                        break;
                                    case 11:
                                        Nov += timeCostPaid;
                                        break;
                                    case 12:
                                        Dic += timeCostPaid;
                                        break;
                                }
                            }
                            break;

                        case Telephony.Sms.MESSAGE_TYPE_INBOX:
                            // Only inbox bodies that contain this exact phrase count as transfers,
                            // and each adds 5.0 with no date bucketing and no month total.
                            if (content != null && content.contains("Usted ha transferido")) {
                                gastoTrans += 5.0;
                            }
                            break;
                    }
                    cursor.moveToNext();
                }
                // Unlike row 0, the SMS values are stored without dividing by 100, so a month of
                // three messages priced at 15 gives 45.0f.
                mValues[1][0] = Float.parseFloat(Ene + "f");
                mValues[1][1] = Float.parseFloat(Feb + "f");
                mValues[1][2] = Float.parseFloat(Mar + "f");
                mValues[1][3] = Float.parseFloat(Abr + "f");
                mValues[1][4] = Float.parseFloat(May + "f");
                mValues[1][5] = Float.parseFloat(Jun + "f");
                mValues[1][6] = Float.parseFloat(Jul + "f");
                mValues[1][7] = Float.parseFloat(Ago + "f");
                mValues[1][8] = Float.parseFloat(Sep + "f");
                mValues[1][9] = Float.parseFloat(Oct + "f");
                mValues[1][10] = Float.parseFloat(Nov + "f");
                mValues[1][11] = Float.parseFloat(Dic + "f");
                costSms = totalSMSL;
                // The SMS total is shown exactly as summed, while the transfer total is formatted
                // to two decimals in the default locale.
                tvSMSEnviados.setText(getString(R.string.tsmsfe) + ": " + (totalSMSL + " CUP"));
                tvGastoT.setText(getString(R.string.tsmsftc) + ": " + (String.format(Locale.getDefault(), "%.2f", gastoTrans) + " CUP"));
                costTrasfer = gastoTrans;
            }
            cursor.close();
        }
    }

    /**
     * Prices one sent message from its address. All characters except digits and dots are removed
     * first, so "+53" followed by an 8-digit number starting with 5 becomes 10 digits and costs 1.
     */
    private Double smsCost(String number) {
        double totalCostPen = 0.00;
        // A null address, or one with no digits or dots, costs 0.
        if (number != null) {
            String numfixed = number.replaceAll("[^\\d.]", "");
            if (!numfixed.equals("")) {
                if (numfixed.equals("8888")) {
                    totalCostPen = 4;
                } else if ((numfixed.charAt(0) == '5') && (numfixed.length() == 8 || numfixed.length() == 10)) {
                    totalCostPen = 1;
                } else {
                    if (numfixed.equals("2266") || numfixed.equals("8000") || numfixed.equals("4222")) {
                        totalCostPen = 0;
                    } else if (numfixed.equals("8100")) {
                        totalCostPen = 25;
                    } else {
                        // Any address not matched above, such as a short code or an international
                        // number, costs 15.
                        totalCostPen = 15;
                    }
                }
            }
        }
        return totalCostPen;
    }

    @Override
    public void onClick(View view) {
        // Routes the two date labels to their pickers by view id; clicks from any other view are
        // ignored.
        int id = view.getId();
        if (id == R.id.btnSelectDateStart) {
            showTimePickerDialogStart();
        } else if (id == R.id.btnSelectDateEnd) {
            showTimePickerDialogEnd();

        }
    }
}
