/*
 * Lets the user create or edit a Nauta account record with a display name, session and mail
 * credentials and an expiry date, and saves it through BDCuentasPropias. When the "idNauta" extra
 * is non-zero, onCreate fills the form from that row, and the OK button passes the id to
 * insertarNuevoNauta, which updates the row or inserts a new one. Passwords are shown decoded and
 * stored encoded with EncryptUtils. Picking a date sets dateExpire, and on save a reminder
 * broadcast to NotificationPublisher is scheduled from it unless the remember box is unchecked. A
 * second box makes the account's session credentials the stored default Wi-Fi login.
 */
package cu.lestebang.utiletecsa.cuentasPropias;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPNauta;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import j$.util.Objects;

import java.util.Calendar;
import java.util.Random;

public class CPNuevoNautaActivity extends BaseActivity {

    private EditText etNameNN;
    private EditText etSesionUserNN;
    private TextInputEditText etSesionPasswordNN;
    private EditText etEmailUserNN;
    private TextInputEditText etEmailPassNN;
    private EditText etExpireAccountDateNN;
    /**
     * Set when an expiry date is picked, cleared before saving when the remember box is unchecked;
     * the expiry reminder and atMyTime read it.
     */
    private Long dateExpire;
    /**
     * Holds whatever setOneTimeAlarm last built; start, cancel and atMyTime pass it to
     * AlarmManager, so they depend on setOneTimeAlarm having run first.
     */
    private PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpnuevo_nauta);

        etNameNN = findViewById(R.id.etNameNN);
        etSesionUserNN = findViewById(R.id.etSesionUserNN);
        etSesionPasswordNN = findViewById(R.id.etSesionPasswordNN);
        etEmailUserNN = findViewById(R.id.etEmailUserNN);
        etEmailPassNN = findViewById(R.id.etEmailPassNN);
        etExpireAccountDateNN = findViewById(R.id.etExpireAccountDateNN);
        CheckBox cbRemember = findViewById(R.id.cbRememberNauta);
        // The dark edit-text background is applied only when PreferenceManager reports the dark
        // setting; otherwise the layout's own backgrounds stay.
        if (PreferenceManager.readDarkDay(this)) {
            etNameNN.setBackgroundResource(R.drawable.edittextstyledark);
            etSesionUserNN.setBackgroundResource(R.drawable.edittextstyledark);
            etSesionPasswordNN.setBackgroundResource(R.drawable.edittextstyledark);
            etEmailUserNN.setBackgroundResource(R.drawable.edittextstyledark);
            etEmailPassNN.setBackgroundResource(R.drawable.edittextstyledark);
            etExpireAccountDateNN.setBackgroundResource(R.drawable.edittextstyledark);
        }
        CheckBox cbPrincipal = findViewById(R.id.cbPrincipalNauta);

        // The picker opens when the date field gains focus, not on a click, so any way focus moves
        // into the field opens it.
        etExpireAccountDateNN.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                showTimePickerDialog();
        });

        // An id of 0 (also the value when the extra is absent) means a new account; any other
        // value loads that row for editing, and saving later updates it.
        int idCuenta = getIntent().getIntExtra("idNauta", 0);
        CPNauta nauta = null;
        if (idCuenta != 0) {
            BDCuentasPropias bdCuentasPropias = new BDCuentasPropias(getApplicationContext());
            nauta = bdCuentasPropias.obtenerNauta(idCuenta);
            etNameNN.setText(nauta.getNombre());
            etSesionUserNN.setText(nauta.getUsuariosesion());
            // Stored passwords are encoded, so they are decoded for display here and encoded again
            // in insertarNuevoNauta.
            etSesionPasswordNN.setText(EncryptUtils.decode(this, nauta.getContrasenasesion()));
            etEmailUserNN.setText(nauta.getUsuariocorreo());
            etEmailPassNN.setText(EncryptUtils.decode(this, nauta.getContrasenacorreo()));
            // Only the text is restored; dateExpire stays null until a date is picked again, so
            // saving an edit without re-picking schedules no reminder.
            etExpireAccountDateNN.setText(nauta.getFechavencimiento());
        }
        Button btnOK = findViewById(R.id.btnAceptarNN);
        btnOK.setOnClickListener(view -> {
            // Clearing dateExpire is what stops insertarNuevoNauta from scheduling the reminder;
            // the date text is still saved either way.
            if (!cbRemember.isChecked())
                dateExpire = null;
            insertarNuevoNauta(idCuenta);
            // finish is overridden to return RESULT_OK, so the calling fragment rebuilds its list
            // after the save.
            finish();
        });

        // The stored default has the form "user\npassword", and the part before the first newline
        // is the user. An empty stored value splits into a single empty string, so index 0 still
        // exists.
        String defaultUser = PreferenceManager.readWifiNautaUserPass(this).split("\n")[0];
        // The box is ticked before its listener is attached below, so restoring the state neither
        // rewrites the preference nor shows a toast.
        if (nauta != null) {
            if (defaultUser.equals(nauta.getUsuariosesion()))
                cbPrincipal.setChecked(true);
        }
        // Effectively final copy of nauta, needed because the lambda below captures it and nauta
        // was reassigned above.
        CPNauta finalNauta = nauta;
        cbPrincipal.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                // For a new account there is no saved row yet, so ticking the box only shows the
                // toast and stores nothing. For an existing one, the stored pair comes from the
                // database row, not from the fields being edited.
                if (finalNauta != null) {
                    PreferenceManager.saveWifiNautaUserPass(this, finalNauta.getUsuariosesion()
                            + "\n" + EncryptUtils.decode(this, finalNauta.getContrasenasesion()));
                }
                Toast.makeText(this, R.string.defaultSes, Toast.LENGTH_SHORT).show();
            } else {
                // Unticking clears the default login completely, whichever account it belonged to.
                PreferenceManager.saveWifiNautaUserPass(this, "");
                Toast.makeText(this, R.string.defaultSesDel, Toast.LENGTH_SHORT).show();
            }

        });

        Button btnCancel = findViewById(R.id.btnCancelarNN);
        btnCancel.setOnClickListener(view -> finish());
    }

    /**
     * Builds one ContentValues row from the form, schedules the expiry reminder when dateExpire is
     * set, then writes the row. The reminder is set before the database write and regardless of
     * its outcome.
     */
    private void insertarNuevoNauta(int idCuenta) {
        BDCuentasPropias bdCuentasPropias = new BDCuentasPropias(getApplicationContext());
        ContentValues registro = new ContentValues();
        registro.put("nombre", etNameNN.getText().toString());
        registro.put("usuariosesion", etSesionUserNN.getText().toString());
        // getText on a TextInputEditText is nullable-annotated, hence requireNonNull before
        // toString; the plain EditText fields are read directly.
        registro.put("contrasenasesion", EncryptUtils.encode(this, Objects.requireNonNull(etSesionPasswordNN.getText()).toString()));
        registro.put("usuariocorreo", etEmailUserNN.getText().toString());
        registro.put("contrasenacorreo", EncryptUtils.encode(this, Objects.requireNonNull(etEmailPassNN.getText()).toString()));
        registro.put("fechavencimiento", etExpireAccountDateNN.getText().toString());
        if (dateExpire != null) {
            Calendar cal = Calendar.getInstance();
            // notify 59 hours before the expiry date
            long timeDiff = dateExpire - cal.getTimeInMillis() - 212400000L;
            // Example: an expiry ten days ahead gives 864,000,000 − 212,400,000 = 651,600,000 ms,
            // a reminder about 181 hours from now. An expiry 59 hours away or closer gives
            // timeDiff ≤ 0, and no reminder is set.
            if (timeDiff > 0)
                scheduleNotification(getNotification(getString(R.string.vencimientoNauta)), timeDiff);
        }
        // A non-zero id updates the loaded row; 0 inserts a new one.
        if (idCuenta != 0)
            bdCuentasPropias.modificarNauta(registro, idCuenta);
        else
            bdCuentasPropias.insertarNauta(registro);
    }

    /**
     * Builds a broadcast for AlarmReceiver with request code 0 into the shared pendingIntent
     * field, then schedules it through startAtTime and atMyTime.
     */
    public void setOneTimeAlarm() {
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0,
                alarmIntent, 0);
        startAtTime();
    }

    public void start() {
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long firstAt = System.currentTimeMillis();

        // Fires first at once, then repeats roughly every 8 seconds; setInexactRepeating lets the
        // system shift and batch the deliveries.
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstAt, 8000, pendingIntent);

        Toast.makeText(this, "Alarm Set", Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes any alarm registered with a PendingIntent matching the stored one.
     */
    public void cancel() {
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
        Toast.makeText(this, "Alarm Canceled", Toast.LENGTH_SHORT).show();
    }


    private void startAtTime() {
        atMyTime();
    }

    private void atMyTime() {
        // Appends dateExpire to a comma-separated history in the "EndDateAlarm" preferences. The
        // first entry is stored alone and later ones are joined with a comma, e.g. "A" becomes
        // "A,B".
        SharedPreferences prefs = getSharedPreferences("EndDateAlarm", Context.MODE_PRIVATE);
        String lastAlarm = prefs.getString("EndDateAlarm_DATA", "");
        SharedPreferences.Editor spEditor = prefs.edit();
        if (!Objects.requireNonNull(lastAlarm).equals(""))
            spEditor.putString("EndDateAlarm_DATA", lastAlarm + "," + dateExpire);
        else
            spEditor.putString("EndDateAlarm_DATA", String.valueOf(dateExpire));
        spEditor.apply();

        // dateExpire is unboxed here and in the arithmetic below, so it must be non-null when this
        // runs.
        long lCurrent = dateExpire;
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar c = Calendar.getInstance();
        lCurrent = c.getTimeInMillis();
        long timeDiff = dateExpire - c.getTimeInMillis() - 212400000L;
        // The trigger is elapsedRealtime plus the time left until 59 hours before dateExpire, the
        // same offset insertarNuevoNauta uses. If that moment has already passed, the trigger lies
        // at or before now, and AlarmManager delivers it right away.
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + dateExpire - lCurrent - 212400000L, pendingIntent);
    }

    @Override
    public void finish() {
        // Every exit through finish, both the save path and the cancel button, reports RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Opens a date picker preset to today's date.
     */
    private void showTimePickerDialog() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    // The picker's month is zero-based, so 1 is added for display; monthOfYear 0
                    // shows as 1. The text is day/month/year without zero padding, and
                    // NotificationPublisher later parses it with "dd/MM/yyyy".
                    etExpireAccountDateNN.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year1);
                    Calendar picked = Calendar.getInstance();
                    // Local midnight at the start of the picked day; the reminder offset is
                    // subtracted from this instant.
                    picked.set(year1, monthOfYear, dayOfMonth, 0, 0, 0);
                    dateExpire = picked.getTimeInMillis();
                },
                year, month, day);
        datePickerDialog.show();
    }

    private void scheduleNotification(Notification notification, long delay) {

        // The request code is random from 0 to 99. If two reminders draw the same code, their
        // intents differ only in extras, so the later set call replaces the earlier alarm.
        Random random = new Random();
        int m = random.nextInt(100);

        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, m);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, m, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The delay is measured on the elapsed-realtime clock, so changing the wall clock does not
        // move the alarm.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Builds the reminder with the app name as title and the given text. It is parcelled into the
     * alarm intent and posted later by NotificationPublisher.
     */
    private Notification getNotification(String content) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_launcher_foreground);
        return builder.build();
    }
}
