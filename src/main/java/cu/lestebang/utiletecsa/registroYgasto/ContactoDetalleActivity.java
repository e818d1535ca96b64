/*
 * Shows the call and SMS history for one phone number, estimates what each entry cost, and offers
 * floating buttons that dial, message or open a money-transfer dialog for that number. onCreate
 * reads the contact name, number and detail type from the launching Intent, fills the header and
 * badge, and wires every button to onClick. The two history buttons reset a running total, then
 * call getHistoryCallDetails or getSMSDetails. Those scan the system call log or SMS store, format
 * each match, and price it through timeCostOutgoing, timeCostIngoing or smsCost. The pricing
 * methods add into the shared costoCallTotal and costoSMSTotal fields, which onClick divides by
 * 100 for display.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Telephony;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Constants;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Activity and click handler for every button on the contact detail screen; phoneNumber, set once
 * from the Intent, is the key all history lookups and dial actions start from.
 */
public class ContactoDetalleActivity extends BaseActivity implements View.OnClickListener {

    private String nameToolbar;
    private String phoneNumber;
    private ProgressDialog progressDialoge;
    private FloatingActionButton fabActionDetail, fabAD1, fabAD2, fabAD3, fabAD4, fabAD5;
    private Animation fab_open,fab_close,rotate_forward,rotate_backward;
    private TextView tvTotalSMSContact, tvTotalCallContact, tvHistoryCall, tvNameInBD;
    /**
     * Running cost of the listed outgoing calls in hundredths; onClick zeroes it before each scan
     * and timeCostOutgoing adds to it.
     */
    private Double costoCallTotal = 0.0;
    /**
     * Running SMS cost in hundredths; smsCost adds each price times 100, so a one-unit message
     * adds 100 and onClick shows "$ 1.0".
     */
    private Double costoSMSTotal = 0.0;
    private ImageView ivContactRec;
    /**
     * Tracks whether the secondary buttons are shown; it starts false, so the first tap on
     * fabActionDetail opens them.
     */
    private Boolean isFabOpen = false;

    /**
     * Builds the screen from the Intent extras "contactName", "phoneNumber" and "typeDetail".
     * Objects.requireNonNull throws if the name or type extra is missing, so callers must always
     * send both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto_detalle);
        Toolbar toolbar = findViewById(R.id.toolbarCD);

        Intent intent = getIntent();
        String name = intent.getStringExtra("contactName");
        phoneNumber = intent.getStringExtra("phoneNumber");
        String type = intent.getStringExtra("typeDetail");
        TextView tvPhoneContact = findViewById(R.id.tvContactNumber);
        tvPhoneContact.setText(phoneNumber);

        TextView ibDetallesCallLog = findViewById(R.id.ibDetallesCallLog);
        TextView ibDetallesSMSLog = findViewById(R.id.ibDetallesSMSLog);
        TextView tvContactName = findViewById(R.id.tvContactName);
        tvTotalSMSContact = findViewById(R.id.tvTotalSMSContact);
        tvTotalCallContact = findViewById(R.id.tvTotalCallContact);
        tvHistoryCall = findViewById(R.id.tvHistoryCall);
        ibDetallesCallLog.setOnClickListener(this);
        ibDetallesSMSLog.setOnClickListener(this);

        // A name wrapped in "99" on both ends is stripped of those two characters at each end and
        // looked up through UtilRegistro; for example "9912345699" becomes "123456". Any other
        // name is shown as given.
        if (Objects.requireNonNull(name).startsWith("99") && name.endsWith("99")){
            if (name.substring(0,2).equals("99") && name.substring(name.length()-2).equals("99"))
                name = name.substring(2,name.length()-2);
            nameToolbar = new UtilRegistro(this).getContactName(name);
            tvContactName.setText(nameToolbar);
        }else {
            tvContactName.setText(name);
        }

        toolbar.setTitle(R.string.contactInfo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        QuickContactBadge contactBadge = findViewById(R.id.qcbContactBadge);
        TextDrawable ic1;
        // SMS details get a different badge colour from call details.
        int red = 194, green = 24, blue = 91;
        if (Objects.requireNonNull(type).equals("SMS")){
            red = 3; green = 155; blue = 229;
        }
        // The badge shows the first character of the name, after any stripping. If stripping
        // leaves it empty, as with "9999", the letter 'D' is used.
        char resultado;
        if (name.length() != 0){
            resultado = name.charAt(0);
        } else {
            resultado = 'D';
        }
        // Builds a round badge with the initial in bold white at font size 80, on the colour
        // picked above.
        ic1 = TextDrawable.builder().beginConfig().bold().textColor(Color.rgb(255, 255, 255)).fontSize(80).endConfig().buildRound(Character.toString(resultado), Color.rgb(red, green, blue));
        contactBadge.setImageDrawable(ic1);
        // assignContactFromPhone lets a tap on the badge open the matching contact. A photo
        // thumbnail is only loaded for a non-empty number that does not start with "-".
        contactBadge.assignContactFromPhone(phoneNumber, true);
        if (phoneNumber.length() != 0 && !phoneNumber.startsWith("-")) {
            QuickContactHelper quickContactBuilder = new QuickContactHelper(getApplicationContext(), contactBadge, phoneNumber);
            quickContactBuilder.addThumbnail();
        }

                        // The main action button plus five secondary buttons and the four
                        // animations that animateFAB plays on them.
                        fabActionDetail = findViewById(R.id.fabActionDetail);
                        fabAD1 = findViewById(R.id.fabAD1);
                        fabAD2 = findViewById(R.id.fabAD2);
                        fabAD3 = findViewById(R.id.fabAD3);
                        fabAD4 = findViewById(R.id.fabAD4);
                        fabAD5 = findViewById(R.id.fabAD5);

                        fab_open = AnimationUtils.loadAnimation(this, R.anim.fab_open);
                        fab_close = AnimationUtils.loadAnimation(this, R.anim.fab_close);
                        rotate_forward = AnimationUtils.loadAnimation(this, R.anim.rotate_forward);
                        rotate_backward = AnimationUtils.loadAnimation(this, R.anim.rotate_backward);

                        fabActionDetail.setOnClickListener(this);
                        fabAD1.setOnClickListener(this);
                        fabAD2.setOnClickListener(this);
                        fabAD3.setOnClickListener(this);
                        fabAD4.setOnClickListener(this);
                        fabAD5.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on the clicked view id. The two history buttons show their list in tvHistoryCall
     * and switch which total is visible. The five secondary buttons act on phoneNumber, and each
     * reports an empty or too-short number or a missing permission with a Snackbar.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibDetallesCallLog) {
                if (phoneNumber.length()>0) {
                    // The total must be zeroed here because getHistoryCallDetails only adds to it.
                    // After 90 s priced at 250 per minute, costoCallTotal is 375 and the label
                    // ends in "$ 3.75".
                    costoCallTotal = 0.0;
                    getHistoryCallDetails();
                    tvTotalCallContact.setText(getString(R.string.cdagtll) + "\n$ " + (costoCallTotal / 100.0));
                }else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdani), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
                // The call total is shown and the SMS total hidden even when the number is empty,
                // so only one total is ever visible.
                tvTotalCallContact.setVisibility(View.VISIBLE);
                tvTotalSMSContact.setVisibility(View.GONE);
        } else if (id == R.id.ibDetallesSMSLog) {
                if (phoneNumber.length()>0) {
                    costoSMSTotal = 0.0;
                    getSMSDetails();
                    tvTotalSMSContact.setText(getString(R.string.cdagtm) + "\n$ " + (costoSMSTotal / 100.0));
                }else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdani), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
                tvTotalSMSContact.setVisibility(View.VISIBLE);
                tvTotalCallContact.setVisibility(View.GONE);
        } else if (id == R.id.fabActionDetail) {
                animateFAB();
        } else if (id == R.id.fabAD1) {
                // A plain call needs more than two characters. A number wrapped in "99" loses four
                // leading and two trailing characters, so "99001234567899" dials "12345678".
                if (phoneNumber.length()>2) {
                    String phoneNumberD = phoneNumber;
                    if (phoneNumber.startsWith("99") && phoneNumber.endsWith("99")) {
                        phoneNumberD = phoneNumber.substring(4, phoneNumber.length() - 2);
                    }
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        MainSIM.makeCall(Uri.parse("tel:" + phoneNumberD), this);
                    }else{
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdaad), BaseTransientBottomBar.LENGTH_SHORT).show();
                    }
                }else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdani), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
        } else if (id == R.id.fabAD2) {
                if (phoneNumber.length()>0) {
                    // Everything except digits and dots is removed first; a number longer than
                    // eight digits keeps its last eight, so "+5312345678" becomes "12345678".
                    String phoneNumberD = phoneNumber.replaceAll("[^\\d.]", "");
                    if (phoneNumberD.startsWith("99") && phoneNumber.endsWith("99")) {
                        phoneNumberD = phoneNumberD.substring(4, phoneNumberD.length() - 2);
                    } else if (phoneNumberD.length() > 8) {
                        phoneNumberD = phoneNumberD.substring(phoneNumberD.length() - 8);
                    }
                    String prefix = "";
                    // The stored prefix setting picks what goes in front of the number. The value
                    // "-1" maps to "*99", and any value not listed leaves the prefix empty, so the
                    // bare number is dialed.
                    switch (PreferenceManager.read99Prefix(this)) {
                        case "*99":
                            prefix = "*99";
                            break;
                        case "*+99":
                            prefix = "*+99";
                            break;
                        case "-1":
                            prefix = "*99";
                            break;
                        case "+5399":
                            prefix = "+5399";
                            break;
                    }
                    // With prefix "*99" and number "12345678", the tel: URI becomes
                    // "tel:*9912345678".
                    String dialNumber = prefix.concat(phoneNumberD);
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        MainSIM.makeCall(Uri.parse("tel:" + dialNumber), this);
                    }else{
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdaad), BaseTransientBottomBar.LENGTH_SHORT).show();
                    }
                }else{
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdani), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
        } else if (id == R.id.fabAD3) {
                if (phoneNumber.length()>0) {
                    String phoneNumberD = phoneNumber.replaceAll("[^\\d.]", "");
                    if (phoneNumberD.startsWith("99") && phoneNumber.endsWith("99")) {
                        phoneNumberD = phoneNumberD.substring(4, phoneNumberD.length() - 2);
                    } else if (phoneNumberD.length() > 8) {
                        phoneNumberD = phoneNumberD.substring(phoneNumberD.length() - 8);
                    }
                    // Uri.encode turns each '#' into "%23", so Uri.parse keeps it inside the tel:
                    // number instead of reading it as the start of a URI fragment. The digits are
                    // normalised exactly as for fabAD2.
                    String stream = Uri.encode("#") + "31" + Uri.encode("#");
                    stream += phoneNumberD;
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        MainSIM.makeCall(Uri.parse("tel:" + stream), this);
                    }else{
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdaad), BaseTransientBottomBar.LENGTH_SHORT).show();
                    }
                }else{
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdani), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
        } else if (id == R.id.fabAD4) {
                if (phoneNumber.length()>0) {
                    // Opens the default messaging app on an "sms" URI built from the raw
                    // phoneNumber, with no digit normalisation.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(smsIntent);
                    }else{
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdaad), BaseTransientBottomBar.LENGTH_SHORT).show();
                    }
                }else{
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdani), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
        } else if (id == R.id.fabAD5) {
                // Util.PermissionUECall decides whether the dialog may open; when it fails,
                // SolicitarPermisoUECall asks for CALL_PHONE instead.
                if (new Util().PermissionUECall(this)){
                    String phoneNumberSD = phoneNumber;
                    // A wrapped "99" number loses four leading and two trailing characters; any
                    // other number longer than eight characters keeps its last eight before it is
                    // handed to SendMoneyFragment.
                    if (phoneNumberSD.startsWith("99") && phoneNumber.endsWith("99")) {
                        phoneNumberSD = phoneNumberSD.substring(4, phoneNumberSD.length() - 2);
                    } else if (!phoneNumber.startsWith("99") && phoneNumberSD.length() > 8) {
                        phoneNumberSD = phoneNumberSD.substring(phoneNumberSD.length() - 8);
                    }
                    SendMoneyFragment.newInstance(phoneNumberSD).show(Objects.requireNonNull(getSupportFragmentManager()),"dialog");
                }else{
                        SolicitarPermisoUECall();
                }
        }
    }

    /**
     * Toggles the secondary buttons open or closed and flips isFabOpen. Each call reverses the
     * previous one, so the main button's rotation and the five buttons' animations stay in step.
     */
    private void animateFAB(){
        if(isFabOpen){
            fabActionDetail.startAnimation(rotate_backward);
            fabAD1.startAnimation(fab_close);
            fabAD2.startAnimation(fab_close);
            fabAD3.startAnimation(fab_close);
            fabAD4.startAnimation(fab_close);
            fabAD5.startAnimation(fab_close);
            // Closed buttons are made unclickable so they ignore taps while hidden; the open
            // branch re-enables them.
            fabAD1.setClickable(false);
            fabAD2.setClickable(false);
            fabAD3.setClickable(false);
            fabAD4.setClickable(false);
            fabAD5.setClickable(false);
            isFabOpen = false;
            Log.d("Raj", "close");

        } else {
            fabActionDetail.startAnimation(rotate_forward);
            fabAD1.startAnimation(fab_open);
            fabAD2.startAnimation(fab_open);
            fabAD3.startAnimation(fab_open);
            fabAD4.startAnimation(fab_open);
            fabAD5.startAnimation(fab_open);
            fabAD1.setClickable(true);
            fabAD2.setClickable(true);
            fabAD3.setClickable(true);
            fabAD4.setClickable(true);
            fabAD5.setClickable(true);
            isFabOpen = true;
            Log.d("Raj","open");
        }
    }

    /**
     * Requests CALL_PHONE with request code 1. The result arrives asynchronously, so the user has
     * to tap fabAD5 again once it is granted.
     */
    private void SolicitarPermisoUECall() {
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CALL_PHONE },
                1);
    }

    private void SolicitarPermisoUEStorageExtStorageIntRWContacts() {
        ActivityCompat.requestPermissions(this,new String[]{  Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS }, 1);
    }

    /**
     * Rebuilds tvHistoryCall from call-log rows whose number contains an eight-digit form of
     * phoneNumber. Each row is priced through timeCostOutgoing or timeCostIngoing. It requires
     * READ_CALL_LOG and otherwise only shows a Snackbar.
     */
    private void getHistoryCallDetails() {
        tvHistoryCall.setText("");
        StringBuffer sb = new StringBuffer();
        String phoneNumberFinish = phoneNumber.replaceAll("[^\\d.]", "");
        int lenPN = phoneNumberFinish.length();
        // A digit string wrapped in "99" with at least twelve digits keeps the eight digits after
        // its first four; "99001234567899" gives "12345678".
        if (phoneNumberFinish.startsWith("99") && phoneNumberFinish.endsWith("99") && lenPN >= 12){
            phoneNumberFinish = phoneNumberFinish.substring(4,12);
        }else if (lenPN > 8 && lenPN < 12) {
            try {
                phoneNumberFinish = phoneNumberFinish.substring(2, 10);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }else if (lenPN > 8){
            phoneNumberFinish = phoneNumberFinish.substring(lenPN - 8, lenPN);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            // The LIKE pattern wraps the number in '%', so a stored "+5312345678" matches the key
            // "12345678". Rows arrive in CallLog's default sort order.
            Cursor cursor = getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,null,
                    CallLog.Calls.NUMBER+" LIKE ?",
                    new String[]{'%'+phoneNumberFinish+'%'},
                    CallLog.Calls.DEFAULT_SORT_ORDER);
            int numberBuscado = cursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = cursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = cursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);
            while (cursor.moveToNext()) {
                String callerNumber = cursor.getString(numberBuscado);
                String callType = cursor.getString(type);
                String callDate = cursor.getString(date);
                Date callDayTime = new Date(Long.parseLong(callDate));
                String callDuration = cursor.getString(duration);
                String dir = null;
                // TYPE is read as text and parsed. Only outgoing, incoming and missed calls get a
                // label; any other type leaves dir null, and that row is skipped.
                int dircode = Integer.parseInt(callType);
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        dir = "Saliente";
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        dir = "Entrante";
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        dir = "Perdida";
                        break;
                }
                if (dir != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(callDayTime.getTime());
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH counts from zero, hence the +1. Calendar.HOUR is the 12-hour
                    // clock value, so the AM/PM marker below is needed to read the time.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);
                    int ampm = calendar.get(Calendar.AM_PM);
                    String am_pm = " ";
                    switch (ampm) {
                        case Calendar.AM:
                            am_pm = "am";
                            break;
                        case Calendar.PM:
                            am_pm = "pm";
                            break;
                    }
                    String fecha = day + "/" + month + "/" + year + "  " + hour + ":" + minute + ":" + second;
                    
                    if (dir != null) {
                        String costByTime;
                        // The duration column is parsed as whole seconds. Missed calls cost "0.0"
                        // and never touch costoCallTotal.
                        switch (dir) {
                            case "Saliente":
                                costByTime = timeCostOutgoing(Integer.parseInt(callDuration), callerNumber, hour, ampm);
                                break;
                            case "Entrante":
                                costByTime = timeCostIngoing(Integer.parseInt(callDuration), callerNumber, hour, ampm);
                                break;
                            default:
                                costByTime = "0.0";
                                break;
                        }
                        sb.append(getString(R.string.cdatll, dir, fecha, am_pm, costByTime));
                        sb.append("\n");
                        // The view is reset to the whole buffer after each row, so the last
                        // assignment holds every matched entry.
                        tvHistoryCall.setText(sb);
                    }
                }
            }
            cursor.close();
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdaad), BaseTransientBottomBar.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds tvHistoryCall from SMS rows whose digit-only address contains an eight-digit form
     * of phoneNumber. Sent messages are priced through smsCost. It requires READ_SMS and otherwise
     * only shows a Snackbar.
     */
    private void getSMSDetails(){
        tvHistoryCall.setText("");
        StringBuffer sb = new StringBuffer();
        Uri message = Uri.parse("content://sms");
        String phoneNumberFinish = phoneNumber.replaceAll("[^\\d.]", "");
        int lenPN = phoneNumberFinish.length();
        // Same wrapped-"99" reduction as for calls. This branch also writes the result back into
        // phoneNumber, so later button actions and scans use the eight-digit form.
        if (phoneNumberFinish.startsWith("99") && phoneNumberFinish.endsWith("99") && lenPN >= 12) {
            phoneNumberFinish = phoneNumberFinish.substring(4, 12);
            phoneNumber = phoneNumberFinish;
        } else if (lenPN > 9 && lenPN < 12) {
            phoneNumberFinish = phoneNumberFinish.substring(2,10);
        } else if (lenPN > 8){
            phoneNumberFinish = phoneNumberFinish.substring(lenPN - 8, lenPN);
        }
        Log.v("NumSMS", phoneNumberFinish);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            // All messages are read without a filter; matching happens row by row in the loop, so
            // every stored SMS is visited.
            Cursor c = getContentResolver().query(message, null, null, null, null);
            if (c.moveToFirst()) {
                // The loop runs getCount times, starting after moveToFirst and calling moveToNext
                // at the end of each pass, so every row is visited once whether it matches or not.
                for (int i = 0; i < c.getCount(); i++) {
                    String phoneNum = c.getString(c.getColumnIndexOrThrow("address"));
                    String smsDate = c.getString(c.getColumnIndexOrThrow("date"));
                    Date callDayTime = new Date(Long.parseLong(smsDate));
                    String type = c.getString(c.getColumnIndexOrThrow("type"));
                    if (phoneNum != null) {
                        String phoneF = phoneNum.replaceAll("[^\\d.]", "");
                        // A match is a substring test on the digits, so the eight-digit key also
                        // matches longer addresses that contain it.
                        if (phoneF.contains(phoneNumberFinish)) {
                            String cType = null;
                            // Only inbox, sent and draft messages get a label; other types leave
                            // cType null and are not listed.
                            switch (Integer.parseInt(type)) {
                                case Telephony.Sms.MESSAGE_TYPE_INBOX:
                                    cType = "Recibido";
                                    break;
                                case Telephony.Sms.MESSAGE_TYPE_SENT:
                                    cType = "Enviado";
                                    break;
                                case Telephony.Sms.MESSAGE_TYPE_DRAFT:
                                    cType = "Borrador";
                                    break;
                            }
                            if (cType != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(callDayTime.getTime());
                                int anno = calendar.get(Calendar.YEAR);
                                int mes = calendar.get(Calendar.MONTH);
                                int dia = calendar.get(Calendar.DAY_OF_MONTH);
                                int hora = calendar.get(Calendar.HOUR);
                                int minuto = calendar.get(Calendar.MINUTE);
                                int segundo = calendar.get(Calendar.SECOND);
                                int ampm = calendar.get(Calendar.AM_PM);
                                String fecha = dia + "/" + (mes + 1) + "/" + anno + "  " + hora + ":" + minuto + ":" + segundo;
                                String am_pm = " ";
                                switch (ampm) {
                                    case Calendar.AM:
                                        am_pm = "am";
                                        break;
                                    case Calendar.PM:
                                        am_pm = "pm";
                                        break;
                                }
                                // Only sent messages are priced, and the price comes from the
                                // searched number rather than the row's address, so every listed
                                // sent message to one contact costs the same.
                                String costByTime = (cType.equals("Enviado")) ? smsCost(phoneNumberFinish) : "0";
                                sb.append(getString(R.string.cdatm, cType, fecha, am_pm, costByTime));
                                sb.append("\n");
                                tvHistoryCall.setText(sb);
                            }
                        }
                    }
                    c.moveToNext();
                }
            }
            c.close();
        }else{
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdaad), BaseTransientBottomBar.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns "Mm:Ss $ cost" for an outgoing call and adds the cost, in hundredths, to
     * costoCallTotal. The branch order matters: zero-priced codes are checked first, then numbers
     * starting with '5' or containing "+53", then "+119", other "+5" numbers, "000000", and
     * foreign-looking numbers, with everything else on the day or night rate.
     */
    private String timeCostOutgoing(int durationSec, String numberDialed, int hour, int aMpM){
        // The friends list is treated as one string. A dialed number longer than six characters
        // counts as a friend when its last six characters appear anywhere in that string.
        String amigos = PreferenceManager.readFriendsNums(this);
        String amigosP = PreferenceManager.readVFriendPrice(this);
        double costoF = Constants.centavos;
        double costoFD = 250.0;
        if (numberDialed.length() > 6) {
            if (amigos.contains(numberDialed.substring(numberDialed.length() - 6))) {
                // With the "500" setting, a true isDayNight sets costoF to 250 while costoFD is
                // already 250; false sets both to 500. "gratis" makes both zero, and any other
                // setting keeps the defaults.
                if (amigosP.equals("500")) {
                    if (RecordAdapter.isDayNight(hour,aMpM)) {
                        costoF = 250.0;
                    } else {
                        costoFD = 500.0;
                        costoF = 500.0;
                    }
                } else if (amigosP.equals("gratis")) {
                    costoF = 0.0;
                    costoFD = 0.0;
                }
            }
        }
        int costo = 0;
        // These service codes and short numbers are priced at zero. The service codes match by
        // substring; the short numbers 103 to 107 and 118 must match the whole number.
        if (numberDialed.contains("+53995") || numberDialed.contains("*99") ||
                numberDialed.contains("*+995") || numberDialed.contains("*666" ) || numberDialed.contains("*123") ||
                numberDialed.contains("*2266") || numberDialed.contains("52642266") || numberDialed.equals("103") ||
                numberDialed.equals("104") || numberDialed.equals("105") || numberDialed.equals("106") ||
                numberDialed.equals("107") || numberDialed.equals("118")){
            costo = 0;
        }else if (numberDialed.charAt(0) == '5' || numberDialed.contains("+53") || numberDialed.contains("+535")){
            if (RecordAdapter.isDayNight(hour,aMpM)) {
                if (durationSec != 0)
                    costo = (int) (Math.round(((costoFD / 60.0) * durationSec))) + costo;
                else
                    costo = 0;
            } else {
                if (durationSec != 0)
                    costo = (int) (Math.round(((costoF / 60.0) * durationSec))) + costo;
                else
                    costo = 0;
            }
        }else if (numberDialed.contains("+119")){
            costo = 0;
            costo = (int) (Math.round(45*durationSec)) + costo;
        }else if (numberDialed.contains("+5")){
            // A number containing "+5" that is eleven characters long uses the day or night rate;
            // any other length uses the flat 45 per second.
            if (numberDialed.length() == 11){
                if (RecordAdapter.isDayNight(hour,aMpM)) {
                    if (durationSec != 0)
                        costo = (int) (Math.round(((costoFD / 60.0) * durationSec))) + costo;
                    else
                        costo = 0;
                } else {
                    if (durationSec != 0)
                        costo = (int) (Math.round(((costoF / 60.0) * durationSec))) + costo;
                    else
                        costo = 0;
                }
            }else {
                costo = 0;
                costo = (int) (Math.round(45 * durationSec)) + costo;
            }
        }else if (numberDialed.equals("000000")){
            costo = 0;
        }else if (numberDialed.startsWith("+") && !numberDialed.contains("+53") || numberDialed.startsWith("00")){
            costo = 0;
            costo = (int) (Math.round(45*durationSec)) + costo;
        }else{
            if (RecordAdapter.isDayNight(hour,aMpM)) {
                if (durationSec != 0)
                    costo = (int) (Math.round(((costoFD / 60.0) * durationSec))) + costo;
                else
                    costo = 0;
            } else {
                if (durationSec != 0)
                    costo = (int) (Math.round(((costoF / 60.0) * durationSec))) + costo;
                else
                    costo = 0;
            }
        }
        // Minutes and seconds are not zero-padded here, so 90 s reads "1m:30s" and 65 s reads
        // "1m:5s".
        int minutes;
        int seconds;
        if (durationSec != 0) {
            minutes = (durationSec / 60);
            seconds = (durationSec % 60);
        }else{
            minutes = 0;
            seconds = 0;
        }
        String mines = String.valueOf(minutes);
        String secds = String.valueOf(seconds);
        costoCallTotal += costo;
        return mines + "m:" + secds + "s $ " + (costo / 100.0);
    }

    /**
     * Returns "MMm:SSs $ cost" for an incoming call. Unlike timeCostOutgoing it never adds to
     * costoCallTotal, so the total shown by onClick counts outgoing calls only.
     */
    private String timeCostIngoing(int durationSec, String numberDialed, int hour, int aMpM){
        double costoF = Constants.centavos;
        int costo = 0;
        // Only callers with more than three characters that start with none of "+535", "5" or "00"
        // are charged; all others cost 0.
        if (numberDialed.length() > 3 && !numberDialed.startsWith("+535") && !numberDialed.startsWith("5") && !numberDialed.startsWith("00")) {
            // When isDayNight is true the rate is 2.5/0.6 per second, about 4.17, so 60 s gives
            // round(250.0) = 250, shown as 2.5.
            if (RecordAdapter.isDayNight(hour, aMpM)){
                if (durationSec != 0)
                    costo = (int) (Math.round(((2.5/0.6) * durationSec))) + costo;
                else
                    costo = 0;
                // The charge is cleared again when the caller does not start with "99" and the
                // stored SIM1 setting is one of the three listed codes.
                if (!numberDialed.startsWith("+535") && !numberDialed.startsWith("5") && !numberDialed.startsWith("99") &&
                (PreferenceManager.readSIM1(this).equals("*111") || PreferenceManager.readSIM1(this).equals("*222*2") ||
                        PreferenceManager.readSIM1(this).equals("*136"))) {
                    costo = 0;
                }
            } else {
                // When isDayNight is false the rate is Constants.centavos per minute, prorated by
                // the second.
                if (durationSec != 0)
                    costo = (int) (Math.round(((costoF / 60.0) * durationSec))) + costo;
                else
                    costo = 0;
            }
        }else{
            costo = 0;
        }
        int minutes;
        int seconds;
        if (durationSec != 0) {
            minutes = (durationSec / 60);
            seconds = (durationSec % 60);
        }else{
            minutes = 0;
            seconds = 0;
        }
        String mines = String.valueOf(minutes);
        // Both parts are zero-padded to two digits, so 65 s reads "01m:05s".
        if (minutes < 10)
            mines = "0" + mines;
        String secds = String.valueOf(seconds);
        if (seconds < 10)
            secds = "0" + secds;
        return mines + "m:" + secds + "s $ " + (costo / 100.0);
    }

    /**
     * Prices one SMS from its digits, adds it times 100 to costoSMSTotal, and returns it as "$ "
     * plus the price, for example "$ 1.0". An empty number costs 0.
     */
    private String smsCost(String number){
        double costo;
        number = number.replaceAll("[^\\d.]", "");
        if (number.length() > 0) {
            // Exact short numbers are compared before the general rule, so "8888" costs 4 and
            // "8100" costs 25. A number starting with '5' and eight or ten digits long costs 1,
            // and anything unmatched costs 15.
            if (number.equals("8888")){
                costo = 4;
            }else if (number.charAt(0) == '5' && (number.length() == 8 || number.length() == 10)){
                costo = 1;
            }else if (number.equals("2266") || number.equals("8000") || number.equals("4222")){
                costo = 0.0;
            }else if (number.equals("8100")){
                costo = 25;
            }else{
                costo = 15;
            }
        } else {
            costo = 0.0;
        }
        // The price is scaled by 100 so that onClick's division by 100.0 restores it: two sent
        // messages at 15 give 3000, shown as "$ 30.0".
        costoSMSTotal += costo * 100.0;
        Log.v("Value", String.valueOf(costoSMSTotal));
        return "$ " + costo;
    }
}
