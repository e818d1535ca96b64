/*
 * Settings screen that loads stored preferences into its switches, check boxes, radio buttons and
 * two number lists, then writes each change back through PreferenceManager and starts or stops the
 * matching background services and notifications. onCreateView first caches the service flags with
 * updateServicePref and only then wires the controls, because several switches share one
 * InternetService that is stopped only when the reloaded flags show none of its six users still
 * on. Call blocking, the voice-call notice and the 99 notice all act on the DialerReceiver
 * component, which is enabled through PackageManager once call and contact permissions are
 * granted. The blocked and exempt numbers live in in-memory lists while the view exists and are
 * stored as comma-terminated strings by saveNums and saveNumsEx, including from onStop. The public
 * static Notification and showNotification methods build two persistent notifications and need
 * only a Context.
 */
package cu.lestebang.utiletecsa.configuracion.notificacionConfFrag;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.MainButtonReceiver;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.callIn.DialerReceiver;
import cu.lestebang.utiletecsa.configuracion.speedbubble3.ChatHeadServiceDataUsageMiC;
import cu.lestebang.utiletecsa.speedIndicator.IndicatorServiceHelper;
import cu.lestebang.utiletecsa.speedbubble2.ChatHeadServiceSpeed;
import cu.lestebang.utiletecsa.util.ClipboardWatcherService;
import cu.lestebang.utiletecsa.util.GSMMonitor;
import cu.lestebang.utiletecsa.util.InternetService;
import cu.lestebang.utiletecsa.util.NotificationUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import quasatro.datastats.DataActivity;

/**
 * Implements View.OnClickListener so that the single onClick method serves the prefix and
 * notice-type radio buttons and the four number buttons, which are told apart by view id.
 */
@SuppressWarnings(value = {"unchecked", "deprecation", "ResultOfMethodCallIgnored"})
public class notifConfFragment extends Fragment implements View.OnClickListener {


    // Static so that the static notification builders can use it; each call to Notification or
    // showNotification replaces it with a new NotificationUtils built for the Context that was
    // passed in.
    private static NotificationUtils mNotificationUtils;

    private CheckBox swReceiveCall;
    // Kept as a field so that its own listener can turn it back off when the location permission
    // is missing.
    private SwitchCompat swNotfOutCoverage;
    // Kept as fields so that each box's listener can undo its own check when initDialerService
    // reports that call or contact permission is missing.
    private CheckBox cbBlock99, cbBlockPrivate;
    // Targets for numbers that the user types or that onActivityResult fills in from the contact
    // picker: request code 4 writes the blocked field and 5 writes the exempt field.
    private EditText etBlockNumCb, etExecpNumCb;
    // Same reason as the other blocking boxes: each listener unchecks its own box when permissions
    // are missing.
    private CheckBox cbBlockAll, cbNoAgenda;

    // Passed by sobreescribirPantalla to startActivityForResult; onActivityResult compares against
    // it to check the overlay permission again when the settings screen returns.
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1234;

    // Working copy of the stored blocking rules, held as newline-terminated tokens such as
    // "{99}\n" or "todas\n". Each listener reads it again from PreferenceManager before editing,
    // so every edit starts from the stored value.
    private String callisBlock;
    // Assigned only in startInternetService when this fragment starts the service; the stop paths
    // call its stopService helper when it is set and stop the service by class through the Context
    // in both cases.
    private InternetService intServ;
    private static final int NOTIFY_ID = 2206;
    // Notification id shared by showNotification and hideNotification, so the second removes what
    // the first posted and a repeat post replaces the earlier one.
    private static final int NOTIFY_ID_UPDATE = 26062018;

    // Backing list for the blocked-number grid: filled from the stored comma string in
    // onCreateView, extended in onClick, and written back by saveNums.
    private List<String> blockedNumbers;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    // Backing list for the exempt-number grid, handled the same way as blockedNumbers but stored
    // by saveNumsEx.
    private List<String> exemptNumbers;
    private RecyclerView mRecyclerViewEx;
    private RecyclerView.Adapter mAdapterEx;

    private View rootView;
    // DialerReceiver as a manifest component. The blocking boxes, the voice-call switch and the 99
    // notice radios enable it through pm; only choosing no 99 notice can disable it.
    private ComponentName receiver;
    private PackageManager pm;
    // Supplies every permission check used here: call, contacts, call answering, location, GPS
    // location and calendar.
    private final Util util = new Util();


    // Set by alarm99 and read by start, cancel and startAt10, so cancel and startAt10 use whatever
    // alarm99 last stored and get null if it has not run.
    private PendingIntent pendingIntent;

    // Snapshot of the stored flags for the features that keep InternetService running, plus the
    // speed V2 total option; updateServicePref refreshes all of them before any decision to stop
    // the service.
    private boolean notfin, notificacionSpeed, notificacionSpeedV2, autoFloatInitiData,
            notificacionSpeedV2Total, notfAutoconnect, notfWifiETECSA;

    // Restores each control from storage before attaching its listener, so restoring does not run
    // the save or service code; later user changes go through the listeners. Returns the inflated
    // root, which the helper methods also read through the rootView field.
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(
                R.layout.fragment_notif_conf, container, false);

        // Built from the inflated view's Context, so this has to follow the inflate call.
        receiver = new ComponentName(rootView.getContext(), DialerReceiver.class);
        pm = rootView.getContext().getPackageManager();

        // Must run before speedNotification, speedNotificationV2, dataNotificationAuto and the
        // internet, auto-connect and wifi switches below, since they set their initial state from
        // the cached flags and start InternetService when a flag is on.
        updateServicePref();

        // Each helper restores one switch from storage and attaches its listener; the speed, speed
        // V2 and auto-data helpers also start InternetService if their stored flag is already on.
        barraNotificacion();
        barraNotificacion2();
        speedNotification();
        speedNotificationV2();
        dataNotificationAuto();

        //Preferencia para el prefijo de marcación del 99
        RadioButton rb99Normal = rootView.findViewById(R.id.rb99Normal);
        RadioButton rb99Plus = rootView.findViewById(R.id.rb99Plus);
        RadioButton rb99Num = rootView.findViewById(R.id.rb99Num);
        // A stored "-1" is shown like "*99"; any other unknown string leaves all three buttons as
        // the layout defines them. onClick writes the chosen prefix back when a button is tapped.
        switch (PreferenceManager.read99Prefix(requireContext())) {
            case "-1":
            case "*99":
                rb99Normal.setChecked(true);
                break;
            case "*+99":
                rb99Plus.setChecked(true);
                break;
            case "+5399":
                rb99Num.setChecked(true);
                break;
        }
        rb99Normal.setOnClickListener(this);
        rb99Plus.setOnClickListener(this);
        rb99Num.setOnClickListener(this);


        RadioButton carRbSnack = rootView.findViewById(R.id.rbSnackNotifi);
        RadioButton carRbDiolog = rootView.findViewById(R.id.rbDialogNotifi);
        // "-1" is shown like "Barra", so a notice type that has never been chosen shows the bar
        // option; onClick saves the choice.
        switch (PreferenceManager.readNotfType(requireContext())) {
            case "Barra":
            case "-1":
                carRbSnack.setChecked(true);
                break;
            case "Diálogo":
                carRbDiolog.setChecked(true);
                break;
        }
        carRbSnack.setOnClickListener(this);
        carRbDiolog.setOnClickListener(this);

        //Código para chequear las llamadas que se van a bloquear ---Inicio
        cbBlock99 = rootView.findViewById(R.id.cbBlock99);
        cbBlockPrivate = rootView.findViewById(R.id.cbBlockPrivate);
        cbBlockAll = rootView.findViewById(R.id.cbBlockAll);
        cbNoAgenda = rootView.findViewById(R.id.cbNoAgenda);
        CheckBox cbFix = rootView.findViewById(R.id.cbFix);

        //Marco los bloqueos que ya estaban activados.
        callisBlock = PreferenceManager.readLockedCall(getContext());
        // Each rule is found by substring search in the stored token string, so the order of the
        // tokens does not matter.
        if (callisBlock.contains("{99}")) {
            cbBlock99.setChecked(true);
        }
        if (callisBlock.contains("anonimas")) {
            cbBlockPrivate.setChecked(true);
        }
        if (callisBlock.contains("todas")) {
            cbBlockAll.setChecked(true);
        }
        if (callisBlock.contains("noagenda")) {
            cbNoAgenda.setChecked(true);
        }
        if (callisBlock.contains("fix")) {
            cbFix.setChecked(true);
        }
        // The boxes are restored before their listeners, so the receiver that a checked box turns
        // on is turned on here while the permissions allow it.
        if (!callisBlock.equals("") && (util.PermissionUECall(getContext()) & util.PermissionUEContact(getContext()))) {
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }


        // On check, ANSWER_PHONE_CALLS and WAKE_LOCK are requested, then initDialerService
        // decides: with call and contact permissions the token is added, otherwise the box is
        // unchecked, which enters this listener again with b false and finds no token to remove.
        cbBlock99.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SolicitarPermisoSUEAnswerCall();
                if (initDialerService()) {
                    callisBlock = PreferenceManager.readLockedCall(getContext());
                    if (!callisBlock.contains("{99}")) {
                        // Appended only when absent, so checking twice does not duplicate the
                        // rule; an empty store "" becomes "{99}\n".
                        PreferenceManager.saveLockedCall(getContext(), callisBlock.concat("{99}\n"));
                    }
                } else {
                    cbBlock99.setChecked(false);
                }
            } else {
                callisBlock = PreferenceManager.readLockedCall(getContext());
                if (callisBlock.contains("{99}")) {
                    // The trailing newline is removed with the token so the others stay one per
                    // line; "{99}\ntodas\n" becomes "todas\n".
                    callisBlock = callisBlock.replace("{99}\n", "");
                    PreferenceManager.saveLockedCall(getContext(), callisBlock);
                }
            }
        });


        // Same flow as the 99 box with the "anonimas" token: added once when permissions allow,
        // removed with its newline on uncheck.
        cbBlockPrivate.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SolicitarPermisoSUEAnswerCall();
                if (initDialerService()) {
                    callisBlock = PreferenceManager.readLockedCall(getContext());
                    if (!callisBlock.contains("anonimas")) {
                        PreferenceManager.saveLockedCall(getContext(), callisBlock.concat("anonimas\n"));
                    }
                } else {
                    cbBlockPrivate.setChecked(false);
                }
            } else {
                callisBlock = PreferenceManager.readLockedCall(getContext());
                if (callisBlock.contains("anonimas")) {
                    // Example: "{99}\nanonimas\n" minus "anonimas\n" leaves "{99}\n", which is
                    // written back at once.
                    callisBlock = callisBlock.replace("anonimas\n", "");
                    PreferenceManager.saveLockedCall(getContext(), callisBlock);
                }
            }
        });

        // Same flow with the "todas" token; the box reverts to unchecked when initDialerService
        // returns false.
        cbBlockAll.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SolicitarPermisoSUEAnswerCall();
                if (initDialerService()) {
                    callisBlock = PreferenceManager.readLockedCall(getContext());
                    if (!callisBlock.contains("todas")) {
                        PreferenceManager.saveLockedCall(getContext(), callisBlock.concat("todas\n"));
                    }
                } else {
                    cbBlockAll.setChecked(false);
                }
            } else {
                callisBlock = PreferenceManager.readLockedCall(getContext());
                if (callisBlock.contains("todas")) {
                    callisBlock = callisBlock.replace("todas\n", "");
                    PreferenceManager.saveLockedCall(getContext(), callisBlock);
                }
            }
        });

        // Reads the stored rules before initDialerService instead of after; initDialerService does
        // not touch them, so the saved result is the same as in the boxes above.
        cbNoAgenda.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SolicitarPermisoSUEAnswerCall();
                callisBlock = PreferenceManager.readLockedCall(getContext());
                if (initDialerService()) {
                    if (!callisBlock.contains("noagenda")) {
                        PreferenceManager.saveLockedCall(getContext(), callisBlock.concat("noagenda\n"));
                    }
                } else {
                    cbNoAgenda.setChecked(false);
                }
            } else {
                callisBlock = PreferenceManager.readLockedCall(getContext());
                if (callisBlock.contains("noagenda")) {
                    callisBlock = callisBlock.replace("noagenda\n", "");
                    PreferenceManager.saveLockedCall(getContext(), callisBlock);
                }
            }
        });

        // Same check, append-once and remove-with-newline pattern, using this box's own token.
        cbFix.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SolicitarPermisoSUEAnswerCall();
                callisBlock = PreferenceManager.readLockedCall(getContext());
                if (initDialerService()) {
                    if (!callisBlock.contains("fix")) {
                        PreferenceManager.saveLockedCall(getContext(), callisBlock.concat("fix\n"));
                    }
                } else {
                    cbFix.setChecked(false);
                }
            } else {
                callisBlock = PreferenceManager.readLockedCall(getContext());
                if (callisBlock.contains("fix")) {
                    callisBlock = callisBlock.replace("fix\n", "");
                    PreferenceManager.saveLockedCall(getContext(), callisBlock);
                }
            }
        });

        //Codigo para agregar números bloqueados ----Inicio
        etBlockNumCb = rootView.findViewById(R.id.etBlockNumCb);
        ImageButton ibSaveNumberCb = rootView.findViewById(R.id.ibSaveNumberCb);
        ImageButton imbtnContactBlock = rootView.findViewById(R.id.imbtnContactBlock);
        // Both buttons are handled in onClick: the save button adds the typed number to the
        // blocked list, the contact button opens the picker with request code 4.
        ibSaveNumberCb.setOnClickListener(this);
        imbtnContactBlock.setOnClickListener(this);


        //Codigo para agregar números de Excepción  ----Inicio
        etExecpNumCb = rootView.findViewById(R.id.etExecpNumCb);
        ImageButton ibExeptNumberCb = rootView.findViewById(R.id.ibExeptNumberCb);
        ImageButton imbtnContactExept = rootView.findViewById(R.id.imbtnContactExept);
        // Handled in onClick like the blocked pair, with the contact picker using request code 5
        // so onActivityResult fills the exempt field.
        ibExeptNumberCb.setOnClickListener(this);
        imbtnContactExept.setOnClickListener(this);

        //Lista de números bloqueados
        Context context = getContext();

        //General
        RelativeLayout rlBlock = rootView.findViewById(R.id.rlblock);
        mRecyclerView = rootView.findViewById(R.id.recycler_view_numblock);
        blockedNumbers = new ArrayList<>();


        //Configure the recycler and adapter
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NumsBlockAdapter(context, blockedNumbers);
        mRecyclerView.setAdapter(mAdapter);
        // Numbers are stored as "a,b," with a trailing comma; String.split drops the trailing
        // empty piece, so "5551,5552," loads as two entries. An empty store skips loading
        // altogether.
        String numsINprefB = PreferenceManager.readLockedCallNum(getContext());
        if (!numsINprefB.equals("")) {
            String[] numsB = numsINprefB.split(",");
            //Borro lo que tenga
            blockedNumbers.clear();
            for (String numB : numsB) {
                // Entries are appended in stored order, with the adapter notified and the grid
                // scrolled after each one.
                blockedNumbers.add(blockedNumbers.size(), numB);
                mAdapter.notifyItemInserted(blockedNumbers.size());
                mRecyclerView.scrollToPosition(blockedNumbers.size());
            }
        }

        //Lista de números de excepción
        mRecyclerViewEx = rootView.findViewById(R.id.recycler_view_numexcept);
        exemptNumbers = new ArrayList<>();

        //Configure the recycler and adapter
        RecyclerView.LayoutManager mLayoutManagerE = new GridLayoutManager(context, 2);
        mRecyclerViewEx.setLayoutManager(mLayoutManagerE);
        mAdapterEx = new NumsExAdapter(context, exemptNumbers);
        mRecyclerViewEx.setAdapter(mAdapterEx);
        // Loaded the same way as the blocked numbers: split on commas, trailing empty piece
        // dropped, empty store skipped.
        String numsINprefE = PreferenceManager.readExCallNum(getContext());
        if (!numsINprefE.equals("")) {
            String[] numsE = numsINprefE.split(",");
            //Borro lo que tenga
            exemptNumbers.clear();
            for (String numE : numsE) {
                exemptNumbers.add(exemptNumbers.size(), numE);
                mAdapterEx.notifyItemInserted(exemptNumbers.size());
                mRecyclerViewEx.scrollToPosition(exemptNumbers.size());
            }
        }

        // The overlay permission request runs first and opens the settings screen only when the
        // permission is missing; DataActivity is started either way.
        rootView.findViewById(R.id.btnSpeedV1).setOnClickListener(v -> {
            sobreescribirPantalla();
            startActivity(new Intent(getContext(), DataActivity.class));
        });

        rootView.findViewById(R.id.btnSpeedV2).setOnClickListener(v -> {
            sobreescribirPantalla();

            // One-element array so the anonymous listener can store the intent it built. A new
            // holder is made on every click of this button, so a stop chosen in a fresh dialog
            // builds its own intent.
            Intent[] it = new Intent[1];
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    requireContext());
            builder.setTitle("Velocidad de Red");
            builder.setItems(new String[]{
                            "Iniciar",
                            "Detener",
                            "Detenido"},

                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Option 0 starts ChatHeadServiceSpeed unless it is already running:
                            // from Android O as a foreground service and only when overlays are
                            // allowed, otherwise with a toast; earlier versions start it directly.
                            // Option 2 has no branch and does nothing.
                            if (which == 0) {
                                if (!isServiceSpeedRuning()) {
                                    try {
                                        it[0] = new Intent(getContext(), ChatHeadServiceSpeed.class);
                                    } catch (
                                            NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        try {
                                            if (!Settings.canDrawOverlays(getContext())) {
                                                Toast.makeText(
                                                        getContext(),
                                                        "Permiso no concedido",
                                                        Toast.LENGTH_LONG).show();
                                            } else {
                                                // A service started this way must call
                                                // startForeground soon after starting, as the
                                                // platform requires for startForegroundService.
                                                requireContext().startForegroundService(it[0]);
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            requireContext().startService(it[0]);
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else if (which == 1) {
                                if (isServiceSpeedRuning()) {
                                    // stopService matches by component, so a freshly built intent
                                    // for the class stops the service just as the stored one
                                    // would.
                                    if (it[0] == null) {
                                        requireContext()
                                                .stopService(new Intent(
                                                        getContext(),
                                                        ChatHeadServiceSpeed.class));
                                    } else {
                                        requireActivity().stopService(it[0]);
                                    }
                                }
                            }
                        }
                    });
            AlertDialog dialog_activite = builder.create();
            dialog_activite.show();
        });

        // Three choices: network and data, data only, or off; the title comes from a string
        // resource.
        rootView.findViewById(R.id.rlSpeedNotification2).setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle(R.string.selectMiNum);
            String redArray[] = {"Activar red y datos", "Activar solo datos", "Desactivar"};

            builder.setItems(redArray, (dialog, which) -> {
                dialog.dismiss();
                // Cases 0 and 1 differ only in the stored only-data flag; both stop the indicator
                // and then start it, so a running instance is replaced, and record that speed is
                // shown on the bar. Case 2 stops it and records off.
                switch (which) {
                    case 0:
                        PreferenceManager.saveOnlyData(getContext(), false);
                        stopIndicatorService();
                        startIndicatorService();
                        PreferenceManager.saveSpeedOnBar(getContext(), true);
                        break;
                    case 1:
                        PreferenceManager.saveOnlyData(getContext(), true);
                        stopIndicatorService();
                        startIndicatorService();
                        PreferenceManager.saveSpeedOnBar(getContext(), true);
                        break;
                    case 2:
                        PreferenceManager.saveOnlyData(getContext(), false);
                        stopIndicatorService();
                        PreferenceManager.saveSpeedOnBar(getContext(), false);
                        break;
                }
            });
            builder.show();
        });

        //Para servicio de datos móviles
        String listPrefs = PreferenceManager.readNavFlotante(getContext());

        CheckBox cbNavPro = rootView.findViewById(R.id.cbNavPro);
        CheckBox cbNavNac = rootView.findViewById(R.id.cbNavNac);
        CheckBox cbNavLTE = rootView.findViewById(R.id.cbNavLTE);
        CheckBox cbNavPaqNav = rootView.findViewById(R.id.cbNavPaqNav);
        CheckBox cbNavSaldo = rootView.findViewById(R.id.cbNavSaldo);
        CheckBox cbNavBonoSaldo = rootView.findViewById(R.id.cbNavBonoSaldo);
        CheckBox cbNavBolsaDiaria = rootView.findViewById(R.id.cbNavBolsaDiaria);
        CheckBox cbNavBolsaCorreo = rootView.findViewById(R.id.cbNavBolsaCorreo);
        if (listPrefs.contains("cbNavPro")) {
            cbNavPro.setChecked(true);
        }
        if (listPrefs.contains("cbNavNac")) {
            cbNavNac.setChecked(true);
        }
        if (listPrefs.contains("cbNavLTE")) {
            cbNavLTE.setChecked(true);
        }
        if (listPrefs.contains("cbNavPaqNav")) {
            cbNavPaqNav.setChecked(true);
        }
        if (listPrefs.contains("cbNavSaldo")) {
            cbNavSaldo.setChecked(true);
        }
        if (listPrefs.contains("cbNavBonoSaldo")) {
            cbNavBonoSaldo.setChecked(true);
        }
        if (listPrefs.contains("cbNavBolsaDiaria")) {
            cbNavBolsaDiaria.setChecked(true);
        }
        if (listPrefs.contains("cbNavBolsaCorreo")) {
            cbNavBolsaCorreo.setChecked(true);
        }

        // Shared by the start and stop listeners below for as long as this view exists; only the
        // start listener fills it.
        Intent[] intents = new Intent[1];

        ImageButton ibStartDataFlotBtn = rootView.findViewById(R.id.ibStartDataFlotBtn);
        ibStartDataFlotBtn.setOnClickListener(v -> {
            sobreescribirPantalla();

            // The selection is saved only when the service is not running, so box changes made
            // while it runs are not stored by this button.
            if (!isServiceMCdataRuning()) {

                //Chequeador de casilleros
                String listPrefs1 = "";
                if (cbNavPro.isChecked()) {
                    listPrefs1 = listPrefs1 + "cbNavPro";
                }
                if (cbNavNac.isChecked()) {
                    listPrefs1 = listPrefs1 + "cbNavNac";
                }
                if (cbNavLTE.isChecked()) {
                    listPrefs1 = listPrefs1 + "cbNavLTE";
                }
                if (cbNavPaqNav.isChecked()) {
                    listPrefs1 = listPrefs1 + "cbNavPaqNav";
                }
                if (cbNavSaldo.isChecked()) {
                    listPrefs1 = listPrefs1 + "cbNavSaldo";
                }
                if (cbNavBonoSaldo.isChecked()) {
                    listPrefs1 = listPrefs1 + "cbNavBonoSaldo";
                }
                if (cbNavBolsaDiaria.isChecked()) {
                    listPrefs1 = listPrefs1 + "cbNavBolsaDiaria";
                }
                if (cbNavBolsaCorreo.isChecked()) {
                    listPrefs1 = listPrefs1 + "cbNavBolsaCorreo";
                }

                PreferenceManager.saveNavFlotante(getContext(), listPrefs1);


                try {
                    intents[0] = new Intent(getContext(), ChatHeadServiceDataUsageMiC.class);
                } catch (
                        NullPointerException e) {
                    e.printStackTrace();
                }
                // Same start rule as the speed bubble: a foreground service from Android O when
                // overlays are allowed, otherwise a toast; a plain start on earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        if (!Settings.canDrawOverlays(getContext())) {
                            Toast.makeText(
                                    getContext(),
                                    "Permiso no concedido",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            requireContext().startForegroundService(intents[0]);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        requireContext().startService(intents[0]);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ImageButton ibStopDataFlotBtn = rootView.findViewById(R.id.ibStopDataFlotBtn);
        ibStopDataFlotBtn.setOnClickListener(v -> {
            // Stops only if running, using the stored intent when this view started the service
            // and a fresh intent for the class otherwise.
            if (isServiceMCdataRuning()) {
                if (intents[0] == null) {
                    requireContext()
                            .stopService(new Intent(
                                    getContext(),
                                    ChatHeadServiceDataUsageMiC.class));
                } else {
                    requireActivity().stopService(intents[0]);
                }
            }
        });

        RadioButton rbNotfUp = rootView.findViewById(R.id.rbNotfUp);
        RadioButton rbNotfCenter = rootView.findViewById(R.id.rbNotfCenter);
        RadioButton rbNotfDown = rootView.findViewById(R.id.rbNotfDown);
        // Accepts "up", "down" and "center"; any other stored value leaves the three buttons as
        // the layout defines them.
        switch (PreferenceManager.readPositionNotf(getContext())) {
            case "up":
                rbNotfUp.setChecked(true);
                rbNotfCenter.setChecked(false);
                rbNotfDown.setChecked(false);
                break;
            case "down":
                rbNotfUp.setChecked(false);
                rbNotfCenter.setChecked(false);
                rbNotfDown.setChecked(true);
                break;
            case "center":
                rbNotfUp.setChecked(false);
                rbNotfCenter.setChecked(true);
                rbNotfDown.setChecked(false);
                break;

        }
        // Only the button that becomes checked writes its position; the button that loses its
        // check fires with isChecked false and is ignored.
        rbNotfUp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceManager.savePositionNotf(getContext(), "up");
            }
        });

        rbNotfDown.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceManager.savePositionNotf(getContext(), "down");
            }
        });

        rbNotfCenter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceManager.savePositionNotf(getContext(), "center");
            }
        });

        SwitchCompat swNotfVoiceCall = rootView.findViewById(R.id.swNotfVoiceCall);
        swNotfVoiceCall.setChecked(PreferenceManager.readVoiceNotf(getContext()));
        // The flag is saved as on before the permissions are known, so it stays on even if the
        // permission request is refused.
        swNotfVoiceCall.setOnCheckedChangeListener((compoundButton, isOn) -> {
            if (isOn) {
                PreferenceManager.saveVoiceNotf(getContext(), true);

                sobreescribirPantalla();

                // The single & evaluates both permission checks; the receiver is enabled only when
                // both are granted, otherwise the call, contacts, phone state and wake lock
                // permissions are requested.
                if (util.PermissionUECall(getContext()) & util.PermissionUEContact(getContext())) {
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } else {
                    SolicitarPermisoSUECallRWContacts();
                }

            } else {
                // Only the flag is cleared; the receiver is left as it is. The none option of the
                // 99 notice reads this flag before deciding to disable it.
                PreferenceManager.saveVoiceNotf(getContext(), false);
            }
        });


        SwitchCompat swNotfCallName = rootView.findViewById(R.id.swNotfCallName);
        swNotfCallName.setChecked(PreferenceManager.readVoiceNotfNotNum(getContext()));
        // This switch and the hearing-only switch below store their value directly with no
        // permission or service work.
        swNotfCallName.setOnCheckedChangeListener((compoundButton, isOn) -> {
            if (isOn) {
                PreferenceManager.saveVoiceNotfNotNum(getContext(), true);
            } else {
                PreferenceManager.saveVoiceNotfNotNum(getContext(), false);
            }
        });

        SwitchCompat swNotfCallOnlyHearp = rootView.findViewById(R.id.swNotfCallOnlyHearp);
        swNotfCallOnlyHearp.setChecked(PreferenceManager.readVoiceNotfHear(getContext()));
        swNotfCallOnlyHearp.setOnCheckedChangeListener((compoundButton, isOn) -> {
            if (isOn) {
                PreferenceManager.saveVoiceNotfHear(getContext(), true);
            } else {
                PreferenceManager.saveVoiceNotfHear(getContext(), false);
            }
        });
        swNotfOutCoverage = rootView.findViewById(R.id.swNotfOutCoverage);
        // The initial state comes from whether GSMMonitor is actually running, not from a stored
        // flag.
        swNotfOutCoverage.setChecked(isServiceSignalRuning());
        swNotfOutCoverage.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // A new instance is made on each change and used only for its start and stop helpers.
            GSMMonitor Gsm = new GSMMonitor();

            if (isChecked) {
                if (util.PermissionUELocation(getContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Gsm.startForegroundService(getContext());
                    } else {
                        Gsm.startService(getContext());
                    }
                } else {
                    // Requests coarse location and READ_PHONE_STATE; unchecking then enters this
                    // listener again with false, which calls Gsm.stopService.
                    SolicitarPermisoUELocation();
                    swNotfOutCoverage.setChecked(false);
                }
            } else {
                Gsm.stopService(getContext());
            }
        });


        SwitchCompat swNotfOutInInternet = rootView.findViewById(R.id.swNotfOutInInternet);
        // notfin was loaded by updateServicePref; when it is on, the service is started as the
        // view opens.
        swNotfOutInInternet.setChecked(notfin);
        if (notfin) {
            startInternetService();
        }
        swNotfOutInInternet.setOnCheckedChangeListener((compoundButton,
                                                        isChecked) -> {
            if (isChecked) {
                PreferenceManager.saveNotfisInternet(getContext(), true);
                startInternetService();
            } else {
                // Turning off saves the flag first, then updateServicePref reloads every flag so
                // the check below uses the stored state of the other five features rather than
                // values cached when the view opened.
                PreferenceManager.saveNotfisInternet(getContext(), false);

                updateServicePref();

                // InternetService is stopped only when none of the other five features needs it;
                // with the speed notification still on, for example, the service keeps running.
                if (!notificacionSpeed && !notificacionSpeedV2 && !notfAutoconnect && !notfWifiETECSA &&
                        !autoFloatInitiData) {
                    // Both branches stop the service by class through the Context; the intServ
                    // helper is called as well when this fragment started it.
                    if (intServ != null) {
                        intServ.stopService(getContext());
                        getContext().stopService(new Intent(getContext(),
                                InternetService.class));
                    } else {
                        getContext().stopService(new Intent(getContext(),
                                InternetService.class));
                    }
                }
            }
        });

        SwitchCompat swNotfExpirePlan = rootView.findViewById(R.id.swNotfExpirePlan);
        swNotfExpirePlan.setChecked(PreferenceManager.readNotfExpirePlan(getContext()));
        swNotfExpirePlan.setOnCheckedChangeListener((compoundButton, isOn) -> {
            // The permission check comes before either value is saved: without calendar permission
            // nothing is stored, the switch is put back off and the permission is requested.
            if (util.PermissionUECalendar(getContext())) {
                if (isOn) {
                    PreferenceManager.saveNotfExpirePlan(getContext(), true);
                } else {
                    PreferenceManager.saveNotfExpirePlan(getContext(), false);
                }
            } else {
                swNotfExpirePlan.setChecked(false);
                SolicitarPermisoUECalendar();
            }
        });

        final SwitchCompat swNotfAutoconect = rootView.findViewById(R.id.swNotfAutoconect);
        // Initial state comes from the cached auto-connect flag, and the service is started when
        // it is on.
        swNotfAutoconect.setChecked(notfAutoconnect);
        if (notfAutoconnect) {
            startInternetService();
        }
        swNotfAutoconect.setOnCheckedChangeListener((compoundButton,
                                                     b) -> {
            if (b) {
                // With GPS location permission the flag is saved and the service started; the
                // toast reminds that location must be switched on from Android 8.
                if (util.PermissionUELocationGPS(getContext())) {
                    PreferenceManager.saveAutoConnectWIFI(getContext(), true);
                    startInternetService();
                    Toast.makeText(getContext(),
                            "Habilite la localización en versiones Android 8 o superior para funcionar",
                            Toast.LENGTH_LONG).show();
                } else {
                    // Requests coarse and fine location; the switch is put back off, which enters
                    // this listener with false and runs the stop check below.
                    SolicitarPermisoSUELocation();
                    swNotfAutoconect.setChecked(false);
                }
            } else {
                PreferenceManager.saveAutoConnectWIFI(getContext(), false);

                updateServicePref();

                // Same stop rule as the other users of InternetService: flags are reloaded and the
                // service stops only when all five others are off.
                if (!notificacionSpeed && !notificacionSpeedV2 && !notfin && !notfWifiETECSA &&
                        !autoFloatInitiData) {
                    if (intServ != null) {
                        intServ.stopService(getContext());
                        getContext().stopService(new Intent(getContext(),
                                InternetService.class));
                    } else {
                        getContext().stopService(new Intent(getContext(),
                                InternetService.class));
                    }
                }
            }
        });

        //Switch que verifica si estas conectado a una red etecsa
        SwitchCompat swNotfWifiETECSA = rootView.findViewById(R.id.swNotfWifiETECSA);
        // Handled like the auto-connect switch, with the same GPS permission rule and stop check,
        // but storing the wifi notice flag.
        swNotfWifiETECSA.setChecked(notfWifiETECSA);
        if (notfWifiETECSA) {
            startInternetService();
        }
        swNotfWifiETECSA.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (util.PermissionUELocationGPS(getContext())) {
                    PreferenceManager.saveWifiNotf(getContext(), true);
                    startInternetService();
                    Toast.makeText(getContext(),
                            "Habilite la localización en versiones Android 8 o superior para funcionar",
                            Toast.LENGTH_LONG).show();
                } else {
                    SolicitarPermisoSUELocation();
                    swNotfWifiETECSA.setChecked(false);
                }
            } else {
                PreferenceManager.saveWifiNotf(getContext(), false);

                updateServicePref();

                if (!notificacionSpeed && !notificacionSpeedV2 && !notfAutoconnect && !notfin &&
                        !autoFloatInitiData) {
                    if (intServ != null) {
                        intServ.stopService(getContext());
                        getContext().stopService(new Intent(getContext(),
                                InternetService.class));
                    } else {
                        getContext().stopService(new Intent(getContext(),
                                InternetService.class));
                    }
                }
            }
        });


        //Interruptores para saber si coloco las notificaciones del NAUTA o no
        SwitchCompat scShowWifiNotification = rootView.findViewById(R.id.scShowWifiNotification);
        // This switch and the wifi speed switch below store their value directly and touch no
        // service.
        scShowWifiNotification.setChecked(PreferenceManager.readWifiNotfNauta(getContext()));
        scShowWifiNotification.setOnCheckedChangeListener((compoundButton, isOn) -> {
            if (isOn) {
                PreferenceManager.saveWifiNotfNauta(getContext(), true);
            } else {
                PreferenceManager.saveWifiNotfNauta(getContext(), false);
            }
        });

        SwitchCompat cbShowWifiSpeed = rootView.findViewById(R.id.cbShowWifiSpeed);
        cbShowWifiSpeed.setChecked(PreferenceManager.readWifiSpeedNauta(getContext()));
        cbShowWifiSpeed.setOnCheckedChangeListener((compoundButton, isOn) -> {
            if (isOn) {
                PreferenceManager.saveWifiSpeedNauta(getContext(), true);
            } else {
                PreferenceManager.saveWifiSpeedNauta(getContext(), false);
            }
        });

        SwitchCompat swNotfCopy = rootView.findViewById(R.id.swNotfCopy);
        // Like the coverage switch, the initial state comes from whether ClipboardWatcherService
        // is running; its listener starts it as a foreground service from Android O.
        swNotfCopy.setChecked(isServiceCopyRuning());
        swNotfCopy.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            ClipboardWatcherService cpService = new ClipboardWatcherService();
            if (isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cpService.startForegroundService(getContext());
                } else {
                    cpService.startService(getContext());
                }
            } else {
                cpService.stopService(getContext());
            }
        });

        //Input de la cantidad de rerpeticiones
        int repetitions = PreferenceManager.readRepVoice(getContext());
        //Input de la cantidad de volumen
        final int volume = PreferenceManager.readVolumeVoice(getContext());

        //Inicio editText para las repeticiones y caso de guardar
        final EditText etRepetitionVoice = rootView.findViewById(R.id.etRepetitionVoice);
        etRepetitionVoice.setText(String.valueOf(repetitions));


        //Inicio editText para el volumen y caso de guardar
        final EditText etVolumeVoice = rootView.findViewById(R.id.etVolumeVoice);
        etVolumeVoice.setText(String.valueOf(volume));

        rootView.findViewById(R.id.saveRV).setOnClickListener(v -> {
            // Empty input is ignored. Text that does not parse as an int is not saved.
            if (!etRepetitionVoice.getText().toString().equals("")) {
                try {
                    PreferenceManager.saveRepVoice(getContext(),
                            Integer.parseInt(etRepetitionVoice.getText().toString()));
                    Toast.makeText(getContext(), R.string.save, Toast.LENGTH_LONG).show();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Saved exactly as parsed, with no range applied here, so "150" is stored as 150.
        rootView.findViewById(R.id.saveVV).setOnClickListener(v -> {
            if (!etVolumeVoice.getText().toString().equals("")) {
                try {
                    PreferenceManager.saveVolumeVoice(getContext(),
                            Integer.parseInt(etVolumeVoice.getText().toString()));
                    Toast.makeText(getContext(), R.string.save, Toast.LENGTH_LONG).show();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        SwitchCompat swCloseAutoNoftCall = rootView.findViewById(R.id.swCloseAutoNoftCall);
        // Restored from the stored flag; each later change is saved at once and confirmed with a
        // toast.
        if (PreferenceManager.readAutoNoft(getContext())) {
            swCloseAutoNoftCall.setChecked(true);
        } else {
            swCloseAutoNoftCall.setChecked(false);
        }
        swCloseAutoNoftCall.setOnCheckedChangeListener((compoundButton, isOn) -> {
            if (isOn) {
                PreferenceManager.saveAutoNoft(getContext(), true);
                Toast.makeText(getContext(), R.string.save, Toast.LENGTH_LONG).show();
            } else {
                PreferenceManager.saveAutoNoft(getContext(), false);
                Toast.makeText(getContext(), R.string.save, Toast.LENGTH_LONG).show();
            }
        });


        //Preferencias para saber si notificar si una llamada es 99 o no
        RadioButton rbNotfNone = rootView.findViewById(R.id.rbNotfNone);
        RadioButton rbNotfAll = rootView.findViewById(R.id.rbNotfAll);
        RadioButton rbNotf99 = rootView.findViewById(R.id.rbNotf99);
        // The stored value selects the 99 notice mode: "0" none, "1" only 99, "2" all. readnoft99
        // is the receiver's current enabled state, read before the listeners exist.
        String notf99TYpe = PreferenceManager.readNotf992(requireContext());
        int readnoft99 = pm.getComponentEnabledSetting(receiver);
        switch (notf99TYpe) {
            case "2":
                rbNotfAll.setChecked(true);
                break;
            // Mode "1" makes sure the receiver is enabled even before permissions are checked,
            // then keeps the button checked only when both permissions are granted; otherwise all
            // three buttons are left unchecked. No listener is attached yet, so nothing is saved
            // here.
            case "1":

                rbNotf99.setChecked(true);

                if (readnoft99 != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }

                if (util.PermissionUECall(getContext()) & util.PermissionUEContact(getContext())) {
                    rbNotf99.setChecked(true);
                } else {
                    rbNotf99.setChecked(false);
                }
                break;
            case "0":
                rbNotfNone.setChecked(true);
                break;
        }

        rbNotfNone.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceManager.savenotf99(getContext(), "0");
                // The receiver is disabled only when the voice-call notice is off, because that
                // switch also enables the same receiver.
                if (!PreferenceManager.readVoiceNotf(getContext())) {
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                Snackbar.make(rootView, getString(R.string.sf99d), Snackbar.LENGTH_SHORT).show();
            }
        });

        // With both permissions, the overlay permission is requested if missing, the receiver
        // enabled and mode "1" saved; without them the request is made and the none option is
        // checked instead.
        rbNotf99.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (util.PermissionUECall(getContext()) & util.PermissionUEContact(getContext())) {

                    sobreescribirPantalla();

                    // From Android P, ANSWER_PHONE_CALLS is requested when missing; the mode is
                    // saved without waiting for the answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (!util.PermissionUECallAnswer(getContext())) {
                            SolicitarPermisoSUECallAnswer();
                        }
                    }
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    PreferenceManager.savenotf99(getContext(), "1");
                    Snackbar.make(rootView, getString(R.string.sf99a), Snackbar.LENGTH_SHORT).show();

                } else {
                    SolicitarPermisoSUECallRWContacts();
                    // Checking the none button fires its listener, which saves "0" and may disable
                    // the receiver, so a refused request leaves the mode at none.
                    rbNotfNone.setChecked(true);

                }
            }
        });

        // Same flow as the only-99 option but saves "2"; without permissions it also falls back to
        // none.
        rbNotfAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (util.PermissionUECall(getContext()) & util.PermissionUEContact(getContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (!util.PermissionUECallAnswer(getContext())) {
                            SolicitarPermisoSUECallAnswer();
                        }
                    }

                    sobreescribirPantalla();
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    PreferenceManager.savenotf99(getContext(), "2");
                    Snackbar.make(rootView, getString(R.string.sf99a), Snackbar.LENGTH_SHORT).show();

                } else {
                    SolicitarPermisoSUECallRWContacts();
                    rbNotfNone.setChecked(true);

                }

            }
        });


        return rootView;

    }


    // Reloads every cached flag from storage; each stop path calls this after saving its own flag
    // so the decision to stop InternetService sees the current values of the others.
    private void updateServicePref() {
        notfin = PreferenceManager.readNotfisInternet(requireContext());
        //Servicio Para el Speed Notification V1
        notificacionSpeed = PreferenceManager.readNotfSpeed(requireContext());
        //Servicio Para el Speed Notification V2
        notificacionSpeedV2 = PreferenceManager.readNotfSpeedV2(requireContext());
        notificacionSpeedV2Total = PreferenceManager.readNotfSpeedV2Total(requireContext());

        notfAutoconnect = PreferenceManager.readAutoConnectWIFI(getContext());
        notfWifiETECSA = PreferenceManager.readWifiNotf(getContext());

        //Para iniciar automaticamente o no el navegador de consumo de datos flotante
        autoFloatInitiData = PreferenceManager.readDataFlotAutoInit(getContext());
    }

    // Checks the running services first, so InternetService is not started twice; intServ is
    // replaced only when a start actually happens.
    private void startInternetService() {
        if (!isServiceInternetRuning()) {
            intServ = new InternetService();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intServ.startForegroundService(getContext());
            } else {
                intServ.startService(requireContext());
            }
        }
    }

    // Thin wrappers around IndicatorServiceHelper using the attached Context; the speed-on-bar
    // dialog calls stop before start.
    private void startIndicatorService() {
        IndicatorServiceHelper.startService(requireContext());
    }

    private void stopIndicatorService() {
        IndicatorServiceHelper.stopService(requireContext());
    }

    // Every permission request in this class uses request code 1 and goes through the activity, so
    // the answers arrive at the activity's permission callback and not at onActivityResult here.
    private void SolicitarPermisoUELocation() {
        String[] strings = new String[2];
        strings[0] = "android.permission.ACCESS_COARSE_LOCATION";
        strings[1] = "android.permission.READ_PHONE_STATE";
        ActivityCompat.requestPermissions(requireActivity(), strings, 1);
    }

    private void SolicitarPermisoUECalendar() {
        String[] strings = new String[1];
        strings[0] = "android.permission.WRITE_CALENDAR";
        ActivityCompat.requestPermissions(requireActivity(), strings, 1);
    }

    // Matches the running service by its fully qualified class name held as a string, so moving or
    // renaming GSMMonitor requires updating this literal. From Android O getRunningServices lists
    // only the caller's own services, which covers this app's services.
    private boolean isServiceSignalRuning() {
        ActivityManager activityManager = Objects.requireNonNull(
                (ActivityManager) requireActivity()
                        .getSystemService(Context.ACTIVITY_SERVICE));
        for (ActivityManager.RunningServiceInfo service : activityManager
                .getRunningServices(Integer.MAX_VALUE)) {
            if ("cu.lestebang.utiletecsa.util.GSMMonitor".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // Same lookup as isServiceSignalRuning, for ClipboardWatcherService; the class name string
    // must follow any rename.
    private boolean isServiceCopyRuning() {
        ActivityManager activityManager = Objects.requireNonNull(
                (ActivityManager) requireActivity()
                        .getSystemService(Context.ACTIVITY_SERVICE));
        for (ActivityManager.RunningServiceInfo service : activityManager
                .getRunningServices(Integer.MAX_VALUE)) {
            if ("cu.lestebang.utiletecsa.util.ClipboardWatcherService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // Same lookup for InternetService; startInternetService relies on it to avoid a second start.
    private boolean isServiceInternetRuning() {
        ActivityManager activityManager = Objects.requireNonNull(
                (ActivityManager) requireActivity()
                        .getSystemService(Context.ACTIVITY_SERVICE));
        for (ActivityManager.RunningServiceInfo service : activityManager
                .getRunningServices(Integer.MAX_VALUE)) {
            if ("cu.lestebang.utiletecsa.util.InternetService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // Restores the speed notification switch from the cached flag and starts InternetService when
    // it is on; turning it on also requests the overlay permission when missing.
    private void speedNotification() {
        SwitchCompat swSpeedNotification = rootView.findViewById(R.id.swSpeedNotification);
        if (notificacionSpeed) {
            swSpeedNotification.setChecked(true);
            startInternetService();
        } else {
            swSpeedNotification.setChecked(false);
        }
        swSpeedNotification.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        sobreescribirPantalla();
                        // The flag is saved before the service starts, so the service's users are
                        // recorded even if the start has no effect.
                        PreferenceManager.saveNotfSpeed(requireContext(), true);
                        startInternetService();
                    } else {
                        PreferenceManager.saveNotfSpeed(requireContext(), false);

                        updateServicePref();

                        // Stops InternetService only when the five other features are all off
                        // after updateServicePref reloads them.
                        if (!notfin && !notificacionSpeedV2 && !autoFloatInitiData &&
                                !notfAutoconnect && !notfWifiETECSA) {
                            if (intServ != null) {
                                intServ.stopService(getContext());
                                getContext().stopService(new Intent(getContext(),
                                        InternetService.class));
                            } else {
                                getContext().stopService(new Intent(getContext(),
                                        InternetService.class));
                            }
                        }
                    }
                });
    }

    // Restores the speed V2 switch with the same start and stop rules as speedNotification, and
    // also wires the separate total switch.
    private void speedNotificationV2() {
        SwitchCompat swSpeedNotification2 = rootView.findViewById(R.id.swSpeedNotification2);
        if (notificacionSpeedV2) {
            swSpeedNotification2.setChecked(true);
            startInternetService();
        } else {
            swSpeedNotification2.setChecked(false);
        }
        swSpeedNotification2.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        sobreescribirPantalla();
                        PreferenceManager.saveNotfSpeedV2(requireContext(), true);
                        startInternetService();
                    } else {
                        PreferenceManager.saveNotfSpeedV2(requireContext(), false);

                        updateServicePref();

                        if (!notfin && !notificacionSpeed && !autoFloatInitiData &&
                                !notfAutoconnect && !notfWifiETECSA) {
                            if (intServ != null) {
                                intServ.stopService(getContext());
                                getContext().stopService(new Intent(getContext(),
                                        InternetService.class));
                            } else {
                                getContext().stopService(new Intent(getContext(),
                                        InternetService.class));
                            }
                        }
                    }
                });


        // The total option is only stored; no service is started or stopped for it, and it is not
        // among the flags checked before stopping InternetService.
        SwitchCompat swSpeedNotification2Total = rootView.findViewById(R.id.swSpeedNotification2Total);
        if (notificacionSpeedV2Total) {
            swSpeedNotification2Total.setChecked(true);
        } else {
            swSpeedNotification2Total.setChecked(false);
        }
        swSpeedNotification2Total.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceManager.saveNotfSpeedV2Total(requireContext(), true);
            } else {
                PreferenceManager.saveNotfSpeedV2Total(requireContext(), false);
            }
        });

    }

    // Restores the auto-start switch for the floating data view; it is one of the six users of
    // InternetService and follows the same start and stop rules.
    private void dataNotificationAuto() {
        SwitchCompat swNotificationBar2 = rootView.findViewById(R.id.swDataUsageAutoInit);
        if (autoFloatInitiData) {
            swNotificationBar2.setChecked(true);
            startInternetService();
        } else {
            swNotificationBar2.setChecked(false);
        }
        swNotificationBar2.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        sobreescribirPantalla();
                        PreferenceManager.saveDataFlotAutoInit(requireContext(), true);
                        startInternetService();
                    } else {
                        PreferenceManager.saveDataFlotAutoInit(requireContext(), false);

                        updateServicePref();

                        if (!notificacionSpeedV2 && !notfin && !notificacionSpeed && !notfAutoconnect && !notfWifiETECSA) {
                            if (intServ != null) {
                                intServ.stopService(getContext());
                                getContext().stopService(new Intent(getContext(),
                                        InternetService.class));
                            } else {
                                getContext().stopService(new Intent(getContext(),
                                        InternetService.class));
                            }
                        }
                    }
                });
    }

    // Reads its flag directly from storage rather than from the fields cached by
    // updateServicePref.
    private void barraNotificacion() {
        boolean notf = PreferenceManager.readNotf(requireContext());
        SwitchCompat swNotificationBar = rootView.findViewById(R.id.swNotificationBar);

        if (notf) {
            swNotificationBar.setChecked(true);
        } else {
            swNotificationBar.setChecked(false);
        }
        swNotificationBar.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        PreferenceManager.saveNotf(getContext(), true);
                        // Posts the notification at once; turning off cancels it through
                        // hideNotificationOn with the same id.
                        Notification(getContext());
                    } else {
                        PreferenceManager.saveNotf(getContext(), false);
                        hideNotificationOn(getContext());
                    }
                });

    }

    // Builds a persistent notification showing stored balances, with three actions: a balance
    // call, a 99 action and a wifi view of MainActivity. The Context is the only input and every
    // value is read from PreferenceManager.
    public static void Notification(Context context) {
        Intent intent = new Intent(context,
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        // Request codes 0, 3, 1 and 2 keep the four PendingIntents apart. Two PendingIntents are
        // the same when code and intent match apart from extras; pIntent and pIntent3 target the
        // same activity with no action, so sharing a code would make them one, and
        // FLAG_UPDATE_CURRENT would put the datawifi extra on the content tap too.
        PendingIntent pIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        Intent intent3 = new Intent(context,
                MainActivity.class);
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent3.putExtra("datawifi", true);
        PendingIntent pIntent3 = PendingIntent.getActivity(context,
                3, intent3, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        Intent callback = new Intent(context, MainActivity.class);
        // The action string lets MainActivity tell this tap apart from the plain content tap.
        callback.setAction("TU_LLAMAS");
        callback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pFCallIntent = PendingIntent.getActivity(context, 1, callback,
                PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        //Saldos
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        String numSaldo;
        // "sim1" and "default" use the SIM1 number, "sim2" the SIM2 number, and any other value
        // falls back to the literal "*222".
        switch (PreferenceManager.readSIM(context)) {
            case "sim1":
            case "default":
                numSaldo = PreferenceManager.readSIM1(context);
                break;
            case "sim2":
                numSaldo = PreferenceManager.readSIM2(context);
                break;
            default:
                numSaldo = "*222";
                break;
        }
        // The '#' is encoded as %23 because a raw '#' would start the URI fragment and be cut from
        // the number; with "*222" the data becomes "tel:*222%23".
        phoneIntent.setData(Uri.parse("tel:" + numSaldo + Uri.encode("#")));
        phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pSaldo = PendingIntent.getActivity(context,
                2, phoneIntent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        // The text is built from stored values, skipping any that read "0", and the main balance
        // is skipped when it reads "Sin datos". If the main balance is "25.00" and the internet
        // package "1.5 GB", the text is "25.00|I: 1.5"; without a main balance it starts with "|".
        String text = "";

        if (!PreferenceManager.readUSSDMoneyMain(context).equals("Sin datos")) {
            text = PreferenceManager.readUSSDMoneyMain(context);
        }
        if (!PreferenceManager.readBono(context).equals("0")) {
            if (!PreferenceManager.readBono(context).equals("0")) {
                // The bonus is cleaned by three steps: "Bono: 10.00 CUP" loses "CUP", is trimmed
                // to "Bono: 10.00", then loses "Bono:", leaving " 10.00" after the separator.
                text = text
                        + "|"
                        + PreferenceManager.readBono(context)
                        .replace("CUP", "")
                        .trim()
                        .replace("Bono:", "");
            }

        }
        // Only the first space-separated word is kept, so "1.5 GB" shows as "1.5"; the LTE, voice
        // and national parts use the same rule.
        if (!PreferenceManager.readUSSDPaqueteInternet(context).equals("0")) {
            text = text
                    + "|I: "
                    + PreferenceManager.readUSSDPaqueteInternet(context)
                    .split(" ")[0];
        }
        if (!PreferenceManager.readBonoLTE(context).equals("0")) {
            text = text
                    + "|LTE: "
                    + PreferenceManager.readBonoLTE(context)
                    .split(" ")[0];
        }
        if (!PreferenceManager.readUSSDMoneyVoz(context).equals("0")) {
            text = text
                    + "|V: "
                    + PreferenceManager.readUSSDMoneyVoz(context)
                    .split(" ")[0];
        }
        // Unlike the other parts, the SMS value is appended whole, without splitting on spaces.
        if (!PreferenceManager.readUSSDMoneySMS(context).equals("0")) {
            text = text
                    + "|S: "
                    + PreferenceManager.readUSSDMoneySMS(context);
        }

        if (!PreferenceManager.readBonoNacional(context).equals("0")) {
            text = text
                    + "|N: "
                    + PreferenceManager.readBonoNacional(context)
                    .split(" ")[0];
        }
        // From Android O the builder comes from NotificationUtils and the actions are platform
        // Notification.Action objects; earlier versions use NotificationCompat with minimum
        // priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification.Action actionSaldo =
                    new Notification
                            .Action(R.drawable.ic_attach_money_black_24dp,
                            "Saldo", pSaldo);
            Notification.Action actionDos =
                    new Notification
                            .Action(R.drawable.ic_ac_unit_black_24dp,
                            "99", pFCallIntent);

            Notification.Action action3 =
                    new Notification
                            .Action(R.drawable.ic_wifi_white_24dp,
                            "Wifi", pIntent3);

            mNotificationUtils = new NotificationUtils(context);
            Notification.Builder nb = mNotificationUtils.getAndroidChannelNotification(
                    context.getString(R.string.app_name), text)
                    .setContentIntent(pIntent)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setOngoing(true)
                    .addAction(actionSaldo)
                    .addAction(actionDos)
                    .addAction(action3);
            NotificationManager mNotifyMgr = mNotificationUtils.getManager();
            // Id 1991 is also the id hideNotificationOn cancels; posting again replaces the
            // earlier notification, and setOnlyAlertOnce keeps updates quiet.
            mNotifyMgr.notify(1991, nb.build());

        } else {


            // Same title, text, actions and ongoing flag as the Android O path, built with
            // NotificationCompat.
            NotificationCompat.Builder mNotification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setOnlyAlertOnce(true)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(text)
                    .addAction(
                            R.drawable.ic_attach_money_black_24dp,
                            "Saldo", pSaldo)
                    .addAction(R.drawable.ic_ac_unit_black_24dp,
                            "99", pFCallIntent)
                    .addAction(
                            R.drawable.ic_swap_vert_black_24dp,
                            "Wifi", pIntent3)
                    .setContentIntent(pIntent).setOngoing(true);

            NotificationManager getNotMgr = Objects.requireNonNull((NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE));
            getNotMgr.notify(1991, mNotification.build());

        }
    }

    // Restores the custom-button notification switch from storage; checking posts it with
    // showNotification and unchecking cancels it by NOTIFY_ID_UPDATE.
    private void barraNotificacion2() {

        boolean notf2 = PreferenceManager.readNotf2(requireContext());
        SwitchCompat swNotificationBar2 = rootView.findViewById(R.id.swNotificationBar2);
        if (notf2) {
            swNotificationBar2.setChecked(true);
        } else {
            swNotificationBar2.setChecked(false);
        }
        swNotificationBar2.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        PreferenceManager.saveNotf2(getContext(), true);
                        showNotification(getContext());
                    } else {
                        PreferenceManager.saveNotf2(getContext(), false);
                        hideNotification();
                    }
                });
    }

    // Posts an ongoing notification with a custom layout of six buttons: five send broadcasts to
    // MainButtonReceiver with distinct actions and the third opens MainActivity.
    public static void showNotification(Context context) {
        RemoteViews some_view = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification_actions);
        Intent button1Intent = new Intent(context, MainButtonReceiver.class);
        button1Intent.setAction("cu.lestebang.utiletecsa.intent.action.SALDO");
        // Every PendingIntent here uses request code 0; they stay distinct because their action
        // strings differ, and the activity PendingIntent for btn3 is separate from the broadcasts
        // anyway.
        PendingIntent pButton1Intent = PendingIntent.getBroadcast(context, 0,
                button1Intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
        some_view.setOnClickPendingIntent(R.id.btn1, pButton1Intent);
        Intent button2Intent = new Intent(context, MainButtonReceiver.class);
        button2Intent.setAction("cu.lestebang.utiletecsa.intent.action.BONO");
        PendingIntent pButton2Intent = PendingIntent.getBroadcast(context, 0,
                button2Intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
        some_view.setOnClickPendingIntent(R.id.btn2, pButton2Intent);

        Intent button3Intent = new Intent(context, MainActivity.class);
        button3Intent
                .setAction("cu.lestebang.utiletecsa.intent.action.LLAMA_F99");
        button3Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pButton3Intent = PendingIntent.getActivity(context, 0,
                button3Intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
        some_view.setOnClickPendingIntent(R.id.btn3, pButton3Intent);

        Intent button4Intent = new Intent(context, MainButtonReceiver.class);
        button4Intent.setAction("cu.lestebang.utiletecsa.intent.action.BOLSA");
        PendingIntent pButton4Intent = PendingIntent.getBroadcast(context, 0,
                button4Intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
        some_view.setOnClickPendingIntent(R.id.btn4, pButton4Intent);

        Intent button5Intent = new Intent(context, MainButtonReceiver.class);
        button5Intent.setAction("cu.lestebang.utiletecsa.intent.action.VOZ");
        PendingIntent pButton5Intent = PendingIntent.getBroadcast(context, 0,
                button5Intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
        some_view.setOnClickPendingIntent(R.id.btn5, pButton5Intent);

        Intent button6Intent = new Intent(context, MainButtonReceiver.class);
        button6Intent.setAction("cu.lestebang.utiletecsa.intent.action.SMS");
        PendingIntent pButton6Intent = PendingIntent.getBroadcast(context, 0,
                button6Intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
        some_view.setOnClickPendingIntent(R.id.btn6, pButton6Intent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // From Android O the custom view is set with setCustomContentView on the
            // NotificationUtils builder; the title and text strings passed are both the app name.
            mNotificationUtils = new NotificationUtils(context);
            Notification.Builder nb = mNotificationUtils.getAndroidChannelNotification(
                    context.getString(R.string.app_name), context.getString(R.string.app_name))
                    .setCustomContentView(some_view)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher_foreground);

            NotificationManager mNotifyMgr = mNotificationUtils.getManager();
            mNotifyMgr.notify(NOTIFY_ID_UPDATE, nb.build());
        } else {
            // Before Android O the RemoteViews go through setContent, with vibration defaults, the
            // current time and minimum priority; setAutoCancel is set alongside setOngoing.
            NotificationCompat.Builder getNot = new NotificationCompat.Builder(context);
            getNot.setAutoCancel(true);
            getNot.setDefaults(Notification.DEFAULT_VIBRATE);
            getNot.setWhen(System.currentTimeMillis());

            getNot.setContent(some_view);
            getNot.setOngoing(true);
            getNot.setPriority(NotificationCompat.PRIORITY_MIN);
            getNot.setSmallIcon(R.drawable.ic_launcher_foreground);

            NotificationManager om =
                    Objects.requireNonNull((NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE));
            om.notify(NOTIFY_ID_UPDATE, getNot.build());
        }

    }

    // Static counterpart to Notification, cancelling the same id 1991 with only a Context.
    public static void hideNotificationOn(Context context) {
        NotificationManager mNotificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1991);
    }

    // Cancels the custom-button notification posted by showNotification under NOTIFY_ID_UPDATE.
    private void hideNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFY_ID_UPDATE);
    }

    /**
     * Solicita un permiso de sobreescribir encima de otras apk.
     */
    private void sobreescribirPantalla() {
        // Does nothing when overlays are already allowed; otherwise opens the system overlay
        // settings for this package, whose return is checked in onActivityResult.
        if (!Settings.canDrawOverlays(getContext())) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + requireContext().getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
        }
    }

    private void SolicitarPermisoSUECallRWContacts() {
        String[] strings = new String[5];
        strings[0] = "android.permission.CALL_PHONE";
        strings[1] = "android.permission.READ_CONTACTS";
        strings[2] = "android.permission.READ_PHONE_STATE";
        strings[3] = "android.permission.WRITE_CONTACTS";
        strings[4] = "android.permission.WAKE_LOCK";
        ActivityCompat.requestPermissions(requireActivity(), strings, 1);
    }

    private void SolicitarPermisoSUECallAnswer() {
        String[] strings = new String[1];
        strings[0] = "android.permission.ANSWER_PHONE_CALLS";
        ActivityCompat.requestPermissions(requireActivity(), strings, 1);
    }

    private void SolicitarPermisoSUEAnswerCall() {
        String[] strings = new String[2];
        strings[0] = "android.permission.ANSWER_PHONE_CALLS";
        strings[1] = "android.permission.WAKE_LOCK";
        ActivityCompat.requestPermissions(requireActivity(), strings, 1);
    }

    private void SolicitarPermisoSUELocation() {
        String[] strings = new String[2];
        strings[0] = "android.permission.ACCESS_COARSE_LOCATION";
        strings[1] = "android.permission.ACCESS_FINE_LOCATION";
        ActivityCompat.requestPermissions(requireActivity(), strings, 1);
    }

    // Handles three kinds of result: the overlay settings screen, a ringtone pick (request code
    // 15) and a contact pick (request codes 4 and 5).
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // Still without the overlay permission on return, a toast says the permission was not
            // granted.
            if (!Settings.canDrawOverlays(getContext())) {
                // ¡Permiso no está disponible!
                if (swReceiveCall != null) {
                    swReceiveCall.setChecked(false);
                }
                Toast.makeText(getContext(), "Permiso no concedido",
                        Toast.LENGTH_LONG).show();
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            // Stores the picked ringtone URI as text; when no URI comes back, the stored tone
            // stays as it was.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                String tone = uri.toString();
                PreferenceManager.saveTone(requireContext(), tone);
            }
        }

        if (resultCode == Activity.RESULT_OK && (requestCode == 4 || requestCode == 5)) {
            Uri otroUri;
            try {
                otroUri = data.getData();
                // Only the phone number column is asked for from the picked contact row.
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                Cursor cursor = requireContext().getContentResolver().query(
                        Objects.requireNonNull(otroUri), projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int phoneIndex = cursor.getColumnIndex(ContactsContract
                                .CommonDataKinds.Phone.NUMBER);

                        String phoneNumber = cursor.getString(phoneIndex);
                        // "+53" is removed, then every character that is not a digit or a dot;
                        // "+53 5123-4567" becomes "51234567".
                        if (phoneNumber.startsWith("+53")) {
                            phoneNumber = phoneNumber.replace("+53", "");
                        }
                        phoneNumber = phoneNumber.replaceAll("[^\\d.]", "");
                        // The number only fills the edit field; the user still presses the
                        // matching save button to add it to a list.
                        if (requestCode == 4) {
                            etBlockNumCb.setText(phoneNumber);
                        } else {
                            etExecpNumCb.setText(phoneNumber);
                        }
                    }
                }
                cursor.close();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e("IllegalArguException::", e.toString());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error :: ", e.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Radio taps save their value directly; the number buttons need permissions, and the
        // contact buttons open the phone picker.
        int id = v.getId();
        if (id == R.id.rb99Normal) {
            PreferenceManager.save99Prefix(requireContext(), "*99");
        } else if (id == R.id.rb99Plus) {
            PreferenceManager.save99Prefix(requireContext(), "*+99");
        } else if (id == R.id.rb99Num) {
            PreferenceManager.save99Prefix(requireContext(), "+5399");
        } else if (id == R.id.rbSnackNotifi) {
            PreferenceManager.saveNotType(requireContext(), "Barra");
        } else if (id == R.id.rbDialogNotifi) {
            PreferenceManager.saveNotType(requireContext(), "Diálogo");

        } else if (id == R.id.ibSaveNumberCb) {
            // Without call and contact permissions initDialerService requests them and nothing is
            // added, so the typed text stays in the field.
            if (initDialerService()) {

                String input = etBlockNumCb.getText().toString();
                if (!input.equals("")) {
                    // Only digits and dots are kept, so "51 23-45" becomes "512345"; text such as
                    // "abc" passes the empty check but reduces to an empty entry. No duplicate
                    // check is made, so the same number can be added twice.
                    String phoneNumber = input.replaceAll("[^\\d.]", "");
                    blockedNumbers.add(blockedNumbers.size(), phoneNumber);
                    mAdapter.notifyItemInserted(blockedNumbers.size());
                    mRecyclerView.scrollToPosition(blockedNumbers.size());
                    etBlockNumCb.setText("");
                    // The list is written at once, not only in onStop.
                    saveNums();

                } else {
                    Toast.makeText(getContext(), R.string.hfcv,
                            Toast.LENGTH_LONG).show();
                }

            }

        } else if (id == R.id.ibExeptNumberCb) {
            if (initDialerService()) {
                String inputE = etExecpNumCb.getText().toString();
                if (!inputE.equals("")) {
                    String phoneNumber = inputE.replaceAll("[^\\d.]", "");
                    // Exempt numbers follow the same cleanup, append and save steps as blocked
                    // numbers.
                    exemptNumbers.add(exemptNumbers.size(), phoneNumber);
                    mAdapterEx.notifyItemInserted(exemptNumbers.size());
                    mRecyclerViewEx.scrollToPosition(exemptNumbers.size());
                    etExecpNumCb.setText("");
                    saveNumsEx();

                } else {
                    Toast.makeText(getContext(), R.string.hfcv,
                            Toast.LENGTH_LONG).show();
                }
            }

        } else if (id == R.id.imbtnContactBlock) {
            // Opening the picker needs the contacts permission; without it the permission is
            // requested and nothing opens, so the user taps again once it is granted.
            if (util.PermissionUEContact(getContext())) {
                Intent intentBlock = new Intent(Intent.ACTION_PICK);
                intentBlock.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intentBlock, 4);
            } else {
                SolicitarPermisoUEContact();
            }
        } else if (id == R.id.imbtnContactExept) {
            if (util.PermissionUEContact(getContext())) {
                Intent intentEx = new Intent(Intent.ACTION_PICK);
                intentEx.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intentEx, 5);
            } else {
                SolicitarPermisoUEContact();
            }
        }
    }

    // Writes both lists back whenever the fragment stops, so the stored strings match the
    // in-memory lists whatever changed them while the screen was shown.
    @Override
    public void onStop() {
        saveNums();
        saveNumsEx();

        super.onStop();
    }

    // Joins the entries with a comma after each one: ["5551","5552"] becomes "5551,5552,", and an
    // empty list becomes "", which onCreateView skips when loading.
    private void saveNums() {

        String[] numInOne = {""};
        for (String num : blockedNumbers) {
            numInOne[0] = numInOne[0] + num + ",";
        }

        try {
            PreferenceManager.saveLockedCallNum(requireContext(), numInOne[0]);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    // Stores the exempt list in the same comma-terminated form as saveNums.
    private void saveNumsEx() {

        String[] numInOne = {""};
        for (String num : exemptNumbers) {
            numInOne[0] = numInOne[0] + num + ",";
        }
        try {
            PreferenceManager.saveExCallNum(requireContext(), numInOne[0]);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }


    private void SolicitarPermisoUEContact() {
        String[] strings = new String[1];
        strings[0] = "android.permission.READ_CONTACTS";
        ActivityCompat.requestPermissions(requireActivity(), strings, 1);
    }

    // With call and contact permissions it requests overlays if missing, enables DialerReceiver
    // and returns true; otherwise it requests the permission bundle and returns false, and the
    // callers undo their change. DONT_KILL_APP keeps the app process running while the component
    // state changes.
    private boolean initDialerService() {
        if (util.PermissionUECall(getContext()) & util.PermissionUEContact(getContext())) {
            sobreescribirPantalla();
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            return true;
        } else {
            SolicitarPermisoSUECallRWContacts();
            return false;
        }
    }


    // Stores a broadcast PendingIntent for AlarmReceiver99 in the pendingIntent field and then
    // sets the alarm through start.
    private void alarm99() {
        Intent intent = new Intent(getContext(), AlarmReceiver99.class);
        pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, 0);
        start();
    }

    // The same PendingIntent is passed both as the alarm-clock show intent and as the operation
    // that fires.
    private void start() {
        AlarmManager am = (AlarmManager) Objects.requireNonNull(requireContext()).getSystemService(Context.ALARM_SERVICE);
        Toast.makeText(getContext(), "Alarm Set", Toast.LENGTH_SHORT).show();
        Objects.requireNonNull(am).setAlarmClock(new AlarmManager.AlarmClockInfo(300000, pendingIntent),
                pendingIntent);
    }

    // Cancels alarms that match the stored pendingIntent and shows a toast.
    public void cancel() {
        AlarmManager am = Objects.requireNonNull((AlarmManager) requireContext().getSystemService(Context.ALARM_SERVICE));
        am.cancel(pendingIntent);
        Toast.makeText(getContext(), "Alarm Canceled", Toast.LENGTH_SHORT).show();
    }

    // Schedules a repeating wake-up from today at 10:30 (seconds and milliseconds taken from now)
    // every 1,200,000 ms, which is 20 minutes. When 10:30 has already passed today, AlarmManager
    // fires the first alarm right away.
    public void startAt10() {
        AlarmManager alarmManager = (AlarmManager) requireContext().getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 30);
        int interval = 1200000;
        Objects.requireNonNull(alarmManager).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pendingIntent);
    }

    // Same lookup as the other service checks, for ChatHeadServiceSpeed; a NullPointerException
    // from a missing ActivityManager is caught and the method answers false.
    private boolean isServiceSpeedRuning() {
        try {
            ActivityManager activityManager = Objects.requireNonNull(
                    (ActivityManager) requireActivity()
                            .getSystemService(Context.ACTIVITY_SERVICE));
            for (ActivityManager.RunningServiceInfo service : activityManager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if ("cu.lestebang.utiletecsa.speedbubble2.ChatHeadServiceSpeed".equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    // Same lookup for ChatHeadServiceDataUsageMiC, used by both the start and stop buttons of the
    // floating data view; any NullPointerException gives false.
    private boolean isServiceMCdataRuning() {
        try {
            ActivityManager activityManager = Objects.requireNonNull(
                    (ActivityManager) requireActivity()
                            .getSystemService(Context.ACTIVITY_SERVICE));
            for (ActivityManager.RunningServiceInfo service : activityManager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if ("cu.lestebang.utiletecsa.configuracion.speedbubble3.ChatHeadServiceDataUsageMiC".equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

}
