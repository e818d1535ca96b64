/*
 * Builds the general settings screen. Each control reads its current value from PreferenceManager
 * when the view is built and writes it back as soon as the user changes it. The screen covers
 * accessibility settings, clearing app data, the language, the balance query code for each SIM
 * line, several on/off switches, and the start screen, which needs a licence. One switch starts or
 * stops the floating-button service, and its state comes from scanning the running services. The
 * helpers for permissions, write-settings access and the daily alarm share the request codes and
 * the pendingIntent field. permissionUtil is created in onCreateView, so the listeners that use it
 * only work after the view exists.
 */
package cu.lestebang.utiletecsa.configuracion.generalConfFrag;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.crowdfire.cfalertdialog.CFAlertDialog;

import cu.lestebang.utiletecsa.MyApplication;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.configuracion.LocaleHelper;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.GSMMonitor;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import j$.util.Objects;

import java.util.Calendar;

public class genConfFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    /**
     * modSystemConf passes this code and onActivityResult checks for it.
     */
    private static final int SYSTEM_SETTINGS_PERMISSION_REQ_CODE = 1235;
    private SharedPreferences reporte, tranfPIN,  nautaCert, masterPswCP;
    private Spinner spMainWindowsWeb;

    private Util permissionUtil;
    private PendingIntent pendingIntent;

    public genConfFragment() {
        // Required empty public constructor
    }

    private final View.OnClickListener btnPSWCuentasP = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The password dialog opens only when both the SMS and phone-state checks pass.
            // Otherwise only SEND_SMS is requested, and the user must tap again after granting it.
            if (permissionUtil.PermissionUESMS(getContext()) && permissionUtil.PermissionUERPhoneState()) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());

                dialogBuilder.setView(R.layout.custom_password_mastercp);
                dialogBuilder.setMessage(R.string.gsmsfss);
                dialogBuilder.setTitle("Contrasena de Cuentas propias");
                dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                dialogBuilder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();

                EditText etRepeatPSWCP = alertDialog.findViewById(R.id.etMasterRepeatPSWCP);
                EditText etOldPSWCP = alertDialog.findViewById(R.id.etMasterOldPSWCP);
                etRepeatPSWCP.setVisibility(View.VISIBLE);
                String pAux = PreferenceManager.readMasterPsw(requireContext());
                // The old-password field is shown only when the stored value and its decoded form
                // both differ from "0" and "-1".
                if (!pAux.equals("0") && !pAux.equals("-1")) {
                    String str = EncryptUtils.decode(getActivity(), pAux);
                    if (!str.equals("0") && !str.equals("-1")) etOldPSWCP.setVisibility(View.VISIBLE);
                }
                alertDialog.show();
            } else {
                SolicitarPermisoUESEND_SMS();
            }
        }
    };

    private final View.OnClickListener btnSelectLanguage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.sfl);

            int initialItem = 0;
            // The checked item is English (0) when the locale string resource is "EN", and Spanish
            // (1) for any other value.
            if (!requireContext().getResources().getString(R.string.locale).equals("EN")) initialItem = 1;

            builder.setSingleChoiceItems(new String[] {"English", "Spanish"}, initialItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 maps to "en" and any other index to "es". setLocale then closes the
                    // activity, so the dialog is dismissed as it goes.
                    if (which == 0) {
                        setLocale("en");
                    } else
                        setLocale("es");
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    private final View.OnClickListener tvPermisoAccesibilidad = view -> {
        Intent i = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivity(i);
    };

    /**
     * Asks before wiping data: OK calls clearApplicationData, Cancel only dismisses. The
     * description view below gets an identical listener.
     */
    private final View.OnClickListener tvClearApp = view -> {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());

        dialogBuilder.setMessage(R.string.hfdc);
        dialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> MyApplication.getInstance().clearApplicationData());

        dialogBuilder.setNegativeButton(R.string.cancelar, (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    };

    private final View.OnClickListener tvClearAppDescription = view -> {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());

        dialogBuilder.setMessage(R.string.hfdc);
        dialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> MyApplication.getInstance().clearApplicationData());

        dialogBuilder.setNegativeButton(R.string.cancelar, (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_gen_conf, container, false);

        permissionUtil = new Util(getContext());

        rootView.findViewById(R.id.tvPermisoAccesibilidad).setOnClickListener(tvPermisoAccesibilidad);
        rootView.findViewById(R.id.tvDescrPermisoAccesibilidad).setOnClickListener(tvPermisoAccesibilidad);

        rootView.findViewById(R.id.tvClearApp).setOnClickListener(tvClearApp);
        rootView.findViewById(R.id.tvClearAppDescription).setOnClickListener(tvClearAppDescription);

        rootView.findViewById(R.id.tvPickLang).setOnClickListener(btnSelectLanguage);

        final TextView tvSelectPrePosLinea1 = rootView.findViewById(R.id.tvSelectPrePosLinea1);
        final TextView tvSelectPrePosLinea2 = rootView.findViewById(R.id.tvSelectPrePosLinea2);
        // The two arrays are parallel. The label at index i belongs to the code at index i, and
        // only the code is stored.
        final String[] strOpciones = {"Prepago (*222#)", "Pospago (*111#)", "Pospago (*222*2#)", "Pospago (*136#)"};
        final String[] opciones = {"*222", "*111", "*222*2", "*136"};

        final String letterPreSim1 = PreferenceManager.readSIM1(requireContext());
        final String letterPreSim2 = PreferenceManager.readSIM2(getContext());
        int selectedSIM1 = 0;
        int selectedSIM2 = 0;
        // Counts up to the index of the stored code. A stored "*111" gives 1, while a code not in
        // the list leaves the count at 4.
        for (int i = 0; i<4 ; i++){
            if (opciones[i].equals(letterPreSim1)) break;
            selectedSIM1 += 1;
        }
        for (int i = 0; i<4 ; i++){
            if (opciones[i].equals(letterPreSim2)) break;
            selectedSIM2 += 1;
        }

        // A final copy is needed for the lambda. It is computed once, so reopening the dialog
        // preselects the value read when the view was built, not a choice made since.
        final int finalSelectedSIM1 = selectedSIM1;
        tvSelectPrePosLinea1.setOnClickListener(view -> new CFAlertDialog.Builder(getContext())
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setSingleChoiceItems(
                        strOpciones,
                        finalSelectedSIM1,
                        (dialog, which) -> PreferenceManager.saveSIM1(requireContext(), opciones[which]))
                .setTitle("Seleccione Consulta")
                .addButton("Aceptar", -1, -1
                        , CFAlertDialog.CFAlertActionStyle.POSITIVE
                        , CFAlertDialog.CFAlertActionAlignment.END
                        , (dialog, which) -> dialog.dismiss()).show());
        final int finalSelectedSIM2 = selectedSIM2;
        tvSelectPrePosLinea2.setOnClickListener(view -> new CFAlertDialog.Builder(getContext())
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setSingleChoiceItems(
                        strOpciones,
                        finalSelectedSIM2,
                        (dialog, which) -> PreferenceManager.saveSIM2(requireContext(), opciones[which]))
                .setTitle("Seleccione Consulta")
                .addButton("Aceptar", -1, -1
                        , CFAlertDialog.CFAlertActionStyle.POSITIVE
                        , CFAlertDialog.CFAlertActionAlignment.END
                        , (dialog, which) -> dialog.dismiss()).show());

        // Each switch below is set from its stored boolean before its listener is attached, so
        // setting the initial state does not write it back.
        Switch cbWifiNauta = rootView.findViewById(R.id.cbWifiNauta);

        if (PreferenceManager.readWifiNauta(getContext())){
            cbWifiNauta.setChecked(true);
        } else {
            cbWifiNauta.setChecked(false);
        }

        cbWifiNauta.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) PreferenceManager.saveWifiNauta(getContext(), true);
            else PreferenceManager.saveWifiNauta(getContext(), false);
        });

        Switch cbWifiName = rootView.findViewById(R.id.cbWifiName);

        if (PreferenceManager.readWifiNautaName(getContext())){
            cbWifiName.setChecked(true);
        } else {
            cbWifiName.setChecked(false);
        }

        cbWifiName.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) PreferenceManager.saveWifiNautaName(getContext(), true);
            else PreferenceManager.saveWifiNautaName(getContext(), false);
        });

        Switch cbbanner = rootView.findViewById(R.id.cbSliderETECSA);

        if (PreferenceManager.readBanner(getContext())){
            cbbanner.setChecked(true);
        } else {
            cbbanner.setChecked(false);
        }

        cbbanner.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) PreferenceManager.saveBanner(getContext(), true);
            else PreferenceManager.saveBanner(getContext(), false);
        });

        Switch swADS_show = rootView.findViewById(R.id.swADSShow);

        // The ads switch responds to taps only if the licence was valid when the view was built.
        // Its checked state is still restored below.
        swADS_show.setClickable(PreferenceManager.readLicence(getContext()));

        if (PreferenceManager.readADShow(getContext())){
            swADS_show.setChecked((true));
        } else {
            swADS_show.setChecked(false);
        }

        swADS_show.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) PreferenceManager.saveADShow(getContext(), true);
            else PreferenceManager.saveADShow(getContext(), false);
        });

        String nameMainWindows =  PreferenceManager.readMainWindows(requireContext());
        spMainWindowsWeb = rootView.findViewById(R.id.spMainWindowsWeb);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(requireContext(),
                R.array.mainWindows, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMainWindowsWeb.setAdapter(adapter);

        // Stored "" selects item 0, "NAUTA" item 1 and "TIENDAETECSA" item 2. Any other value
        // leaves the adapter's default selection.
        if (nameMainWindows.equals("")) spMainWindowsWeb.setSelection(0);
        else if (nameMainWindows.equals("NAUTA")) spMainWindowsWeb.setSelection(1);
        else if (nameMainWindows.equals("TIENDAETECSA")) spMainWindowsWeb.setSelection(2);

        spMainWindowsWeb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean isLicence = PreferenceManager.readLicence(requireContext());

                // Item 0 is always saved. Items 1 and 2 are saved only with a valid licence;
                // otherwise a toast shows and the spinner still displays the item that was not
                // saved.
                if (position == 0) {
                    PreferenceManager.saveMainWindows(requireContext(), "");
                } else if (position == 1) {
                    if (isLicence) PreferenceManager.saveMainWindows(requireContext(), "NAUTA");
                    else Toast.makeText(requireContext(), "Licencia inválida", Toast.LENGTH_LONG).show();
                } else if (position == 2) {
                    if (isLicence) PreferenceManager.saveMainWindows(requireContext(), "TIENDAETECSA");
                    else Toast.makeText(requireContext(), "Licencia inválida", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        Switch cbflotingBTN = rootView.findViewById(R.id.cbFloatingButton);
        // The switch reflects whether the service is running now, not a stored preference.
        if (isServiceFloatingBtnRuning()) cbflotingBTN.setChecked(true);
        else cbflotingBTN.setChecked(false);

        // A one-element array lets the lambda keep the Intent it last started with, so stopping
        // can reuse that same Intent.
        final Intent[] iService = new Intent[1];

        cbflotingBTN.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                if (!isServiceFloatingBtnRuning()) {
                    try {
                        iService[0] = new Intent(getContext(), ChatHeadServiceFloatingBtn.class);
                    } catch (NullPointerException exception){
                        exception.printStackTrace();
                    }

                    // On Android O and later the service is started in the foreground, and only if
                    // overlay permission is granted. Older versions start it directly without that
                    // check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try{
                            if (!Settings.canDrawOverlays(getContext())) Toast.makeText(getContext(), "Permiso no concedido", Toast.LENGTH_LONG).show();
                            else requireContext().startForegroundService(iService[0]);
                        } catch (NullPointerException exception){
                            exception.printStackTrace();
                        }
                    } else {
                        try {
                            requireContext().startService(iService[0]);
                        }catch (NullPointerException exception){
                            exception.printStackTrace();
                        }
                    }
                }
            }else {
                if (isServiceFloatingBtnRuning()) {
                    // If the service was not started from this view, iService[0] is null, so a
                    // fresh Intent for the same class is built to stop it.
                    if (iService[0] == null) requireContext().stopService(new Intent(getContext(), ChatHeadServiceFloatingBtn.class));
                    else requireActivity().stopService(iService[0]);
                }
            }
        });

        return rootView;
    }

    /**
     * Compares each running service's class name with the floating-button service. A
     * NullPointerException during the scan is printed and the method returns false.
     */
    private boolean isServiceFloatingBtnRuning() {
        ActivityManager manager;
        try {
            manager = (ActivityManager) Objects.requireNonNull(requireActivity().getSystemService(Context.ACTIVITY_SERVICE));
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (ChatHeadServiceFloatingBtn.class.getName().equals(service.service.getClassName())) return true;
            }
        } catch (NullPointerException exception){
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * The write-settings screen opens only while that permission is missing. The outcome is
     * reported in onActivityResult.
     */
    private void modSystemConf(){
        if (!Settings.System.canWrite(getContext())){
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
            startActivityForResult(intent, SYSTEM_SETTINGS_PERMISSION_REQ_CODE);
        }
    }

    private void SolicitarPermisoUEData() {
        // This request, the SEND_SMS request and the location request all use request code 1, so
        // their results cannot be told apart by code.
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_SMS}, 1);
    }

    private void SolicitarPermisoUESEND_SMS() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.SEND_SMS}, 1);
    }

    /**
     * Same scan as isServiceFloatingBtnRuning, but for GSMMonitor and with no NullPointerException
     * handling.
     */
    private boolean isServiceSignalRuning() {
        ActivityManager manager = (ActivityManager) Objects.requireNonNull(requireActivity().getSystemService(Context.ACTIVITY_SERVICE));
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GSMMonitor.class.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    private void startAlarmAt00() {
        AlarmManager alarmManager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the hour and minute are reset. The trigger keeps the current seconds and
        // milliseconds and lands earlier the same day, so AlarmManager fires the first one at
        // once, then every INTERVAL_DAY.
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);

        Objects.requireNonNull(alarmManager).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private void SolicitarPermisoUELocation() {
        ActivityCompat.requestPermissions(requireActivity(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                1);
    }

    private void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        // Cancels any alarm registered with an equal pendingIntent.
        Objects.requireNonNull(alarmManager).cancel(pendingIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the write-settings result is handled, and a toast shows if the permission is
            // still not granted when the user returns.
            if (requestCode == SYSTEM_SETTINGS_PERMISSION_REQ_CODE) {
                if (!Settings.System.canWrite(getContext())) {
                    Toast.makeText(getContext(), "Permiso no concedido", Toast.LENGTH_LONG).show();
                }
            }
    }

    /**
     * LocaleHelper stores the language. The toast shows and then the host activity is finished,
     * which closes this screen.
     */
    private void setLocale(String lang) {
        LocaleHelper.setLocale(getContext(), lang);
        Toast.makeText(getContext(), getString(R.string.sflc), Toast.LENGTH_LONG).show();

        requireActivity().finish();
    }

    @Override
    public void onClick(View v) {

    }
}
