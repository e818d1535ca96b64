/*
 * Lets the user create or edit a stored account made of a name, an encoded code and serial, and an
 * expiry date, saving it through BDCuentasPropias. A non-zero "idPropia" extra loads that row into
 * the form and makes the OK button update it; otherwise a new row is inserted. A date chosen in
 * the picker sets dateExpire, and on save a reminder broadcast to NotificationPublisher is
 * scheduled from it unless the remember box is unchecked.
 */
package cu.lestebang.utiletecsa.cuentasPropias;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPPropia;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import j$.util.Objects;

import java.util.Calendar;
import java.util.Random;

public class CPNuevoPropiaActivity extends BaseActivity {

    private EditText etNameNP;
    private TextInputEditText etCodeNP;
    private TextInputEditText etSerieNP;
    private EditText etExpDateNP;
    /**
     * Expiry date chosen in the picker; cleared before saving when the remember box is unchecked.
     */
    private Long dateExpire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpnuevo_propia);

        etNameNP = findViewById(R.id.etNameNP);
        etCodeNP = findViewById(R.id.etCodeNP);
        etSerieNP = findViewById(R.id.etSerieNP);
        etExpDateNP = findViewById(R.id.etExpDateNP);
        CheckBox cbRemember = findViewById(R.id.cbRememberPropia);

        if (PreferenceManager.readDarkDay(this)) {
            etNameNP.setBackgroundResource(R.drawable.edittextstyledark);
            etCodeNP.setBackgroundResource(R.drawable.edittextstyledark);
            etSerieNP.setBackgroundResource(R.drawable.edittextstyledark);
            etExpDateNP.setBackgroundResource(R.drawable.edittextstyledark);
        }

        // 0, which is also the value when the extra is missing, marks a new account.
        int idCuenta = getIntent().getIntExtra("idPropia", 0);
        if (idCuenta != 0) {
            BDCuentasPropias bdCuentasPropias = new BDCuentasPropias(getApplicationContext());
            CPPropia propia = bdCuentasPropias.obtenerPropia(idCuenta);
            etNameNP.setText(propia.getNombre());
            // Code and serial are kept encoded in the database and decoded only for display;
            // insertarNuevoPropia encodes them again.
            etCodeNP.setText(EncryptUtils.decode(this, propia.getCodigo()));
            etSerieNP.setText(EncryptUtils.decode(this, propia.getSerie()));
            // Restoring the text leaves dateExpire null, so an edit saved without picking a new
            // date schedules no reminder.
            etExpDateNP.setText(propia.getFechavencimiento());
        }
        etExpDateNP.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                showTimePickerDialog();
        });

        Button btnOK = findViewById(R.id.btnAceptarNP);

        btnOK.setOnClickListener(view -> {
            // Unchecking the remember box only drops the reminder; the date text is still stored.
            if (!cbRemember.isChecked())
                dateExpire = null;
            insertarNuevoPropia(idCuenta);
            finish();
        });

        Button btnCancel = findViewById(R.id.btnCancelarNP);
        btnCancel.setOnClickListener(view -> finish());
    }

    private void insertarNuevoPropia(int idCuenta) {
        BDCuentasPropias bdCuentasPropias = new BDCuentasPropias(getApplicationContext());
        ContentValues registro = new ContentValues();
        registro.put("nombre", Objects.requireNonNull(etNameNP.getText().toString()));
        // TextInputEditText.getText is nullable-annotated, so it goes through requireNonNull
        // before the value is encoded.
        registro.put("codigo", EncryptUtils.encode(this, Objects.requireNonNull(etCodeNP.getText()).toString()));
        registro.put("serie", EncryptUtils.encode(this, Objects.requireNonNull(etSerieNP.getText()).toString()));
        registro.put("fechavencimiento", etExpDateNP.getText().toString());
        if (dateExpire != null) {
            Calendar cal = Calendar.getInstance();
            // notify 59 hours before the expiry date
            long timeDiff = dateExpire - cal.getTimeInMillis() - 212400000L;
            // Example: an expiry three days ahead gives 259,200,000 − 212,400,000 = 46,800,000 ms,
            // a reminder 13 hours from now. Two days ahead gives a negative value, and no reminder
            // is set.
            if (timeDiff > 0)
                scheduleNotification(getNotification(getString(R.string.vencimientoPropia)), timeDiff);
        }
        // A non-zero id updates the loaded row; 0 inserts a new one.
        if (idCuenta != 0)
            bdCuentasPropias.modificarPropia(registro, idCuenta);
        else
            bdCuentasPropias.insertarPropia(registro);
    }

    @Override
    public void finish() {
        // The result is RESULT_OK on both save and cancel, so the fragment rebuilds its list
        // either way.
        setResult(RESULT_OK);
        super.finish();
    }

    private void showTimePickerDialog() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    // Months from the picker start at 0, hence the +1. NotificationPublisher later
                    // parses this unpadded day/month/year text.
                    etExpDateNP.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year1);
                    Calendar picked = Calendar.getInstance();
                    // Local midnight of the picked day is the instant from which the reminder
                    // offset is measured back.
                    picked.set(year1, monthOfYear, dayOfMonth, 0, 0, 0);
                    dateExpire = picked.getTimeInMillis();
                },
                year, month, day);
        datePickerDialog.show();
    }

    private void scheduleNotification(Notification notification, long delay) {

        Random random = new Random();
        // The request code is random from 0 to 99. A later reminder that draws the same code as a
        // pending one replaces its alarm, because the intents differ only in extras.
        int m = random.nextInt(100);

        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, m);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, m, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Scheduled on the elapsed-realtime clock, so wall-clock changes do not shift it.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * The built notification travels as an intent extra and is posted by NotificationPublisher
     * when the alarm fires.
     */
    private Notification getNotification(String content) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_launcher_foreground);
        return builder.build();
    }
}
