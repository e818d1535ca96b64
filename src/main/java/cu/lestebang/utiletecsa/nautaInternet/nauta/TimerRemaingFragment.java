/*
 * Shows a dialog that sets the remaining session time, toggles the "always" option, or stops
 * timing. Programming stores the three fields as an "h:m:s" string in preferences. Stopping
 * cancels the two remaining-time alarms, stores "0:0:0" and clears the fields. The checkbox writes
 * its preference as soon as it changes, whichever button is pressed afterwards.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import j$.util.Objects;

public class TimerRemaingFragment extends DialogFragment {

    private CheckBox cbTimeForever;

    private EditText etHour, etMin, etSec;


    static TimerRemaingFragment newInstance() {
        return new TimerRemaingFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container when the view is
        // set.
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_add_time, null);

        etHour = view.findViewById(R.id.etHour);
        etMin = view.findViewById(R.id.etMin);
        etSec = view.findViewById(R.id.etSec);
        cbTimeForever = view.findViewById(R.id.cbTimeForever);
        // Starts from the stored "always" flag, which the logout cleanup also reads to decide
        // whether to keep the remaining time.
        cbTimeForever.setChecked(PreferenceManager.readAlwaysNauta(getActivity()));
        cbTimeForever.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceManager.saveAlwaysNauta(getActivity(), true);
            } else {
                PreferenceManager.saveAlwaysNauta(getActivity(), false);
            }
        });

        builder.setView(view)
                .setPositiveButton(R.string.programar, (dialog, id) -> {
                    String hr = etHour.getText().toString();
                    String mn = etMin.getText().toString();
                    String sc = etSec.getText().toString();
                    // With all three fields empty, nothing is saved and only a hint toast appears.
                    if (hr.equals("") && mn.equals("") && sc.equals("")) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.hfcv, Toast.LENGTH_LONG).show();
                    } else {
                        // Each empty field defaults to 0, so hour "2" with the others blank stores
                        // "2:0:0". The values are stored as typed, without range checks.
                        if (hr.equals("")) {
                            hr = "0";
                        }
                        if (mn.equals("")) {
                            mn = "0";
                        }
                        if (sc.equals("")) {
                            sc = "0";
                        }
                        String time = hr + ":" + mn + ":" + sc;
                        PreferenceManager.saveTiempoRestante(getActivity(), time);
                        Toast.makeText(getActivity(), R.string.progDone, Toast.LENGTH_LONG).show();
                    }
                })
                .setNeutralButton(R.string.stop, (dialog, which) -> {
                    //Apagamos alarmas
                    AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intentAR = new Intent(getActivity(), AlarmReceiverRemainTime.class);
                    // The request codes and receiver classes are the same ones
                    // LogoutNautaWifiHogar cancels, so both paths target the same alarms.
                    PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 782018, intentAR, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (am != null) {
                        am.cancel(pi);
                    }
                    Intent intentAR2 = new Intent(getActivity(), AlarmReceiverRemainTimeAlertEnd.class);
                    PendingIntent pi2 = PendingIntent.getBroadcast(getActivity(), 782019, intentAR2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (am != null) {
                        am.cancel(pi2);
                    }
                    // Unlike logout cleanup, Stop resets the time even when the "always" option is
                    // on.
                    PreferenceManager.saveTiempoRestante(getActivity(), "0:0:0");
                    etHour.setText("");
                    etMin.setText("");
                    etSec.setText("");

                    Toast.makeText(getActivity(), R.string.progStoped, Toast.LENGTH_LONG).show();
                })
                .setNegativeButton(R.string.cancelar, (dialog, id) -> {
                    // Closes the dialog without saving the fields; a checkbox change already made
                    // stays stored.
                    Objects.requireNonNull(getDialog()).cancel();
                });
        return builder.create();
    }
}
