/*
 * Shows the phone line's profile: number, main balance and its due date, bonuses, data, voice, SMS
 * and friend numbers, all read from values saved through PreferenceManager. onCreateView binds the
 * views and wires the FAB and three labels to consultarUSSDPerfil. That method starts a USSD async
 * task and, after a fixed delay, calls updateValues to re-read the saved values once the task has
 * had time to store them. updateValues also runs on view creation and on every onResume. A second
 * path, consultarMiCubacelPerfil, spins the FAB while getMiCubacel runs on an io thread and
 * processMC handles its result through the shared miCubacelData field; it then detaches and
 * reattaches the fragment tagged PROFILE_FRAG so its view is rebuilt.
 */
package cu.lestebang.utiletecsa.perfil;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.miCubacel.MiCubacelActivity;
import cu.lestebang.utiletecsa.miCubacel.database.BDCubacel;
import cu.lestebang.utiletecsa.miCubacel.rxasync.MiCubacelData;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.sms.MessageReceiver;
import cu.lestebang.utiletecsa.util.ussdService.USSDBono;
import cu.lestebang.utiletecsa.util.ussdService.USSDSaldo;
import cu.lestebang.utiletecsa.util.ussdService.USSDSaldoPospago;
import cu.lestebang.utiletecsa.util.ussdService.USSDVoz;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ProfileFragment extends Fragment {
    private View rootView;
    Util util;
    /**
     * Created and started only in consultarMiCubacelPerfil when fabUpdateMIC is non-null. It is
     * cancelled under the same null check, so the cancel calls never see a null animator on that
     * path.
     */
    ObjectAnimator objectAnimator;
    private SingleSelectToggleGroup single;
    private FloatingActionButton fabUpdateMIC;
    private TextView tvBonoInfoVence, tvMontoInfo, tvMontoInfoVence, tvNumInfo, tvMontoBonoValueInfo,
            tvCantTransferenciasValueInfo, tvNIInfoDif,
            tvDataBInfoVence, tvDataBValorInfo, tvSMSBInfoVence, tvSMSBValorInfo, tvMinutosBInfoVence,
            tvMinutosBValorInfo, tvBLTEInfoVence, tvBLTEValorInfo, tvTotalDataValue, tvInternetDiarioValorInfo,
            tvAmigoValueInfo, tvAmigoContactValueInfo, tvNavegNacInfoVence, tvNavegNacValorInfo,
            tvNavgIntInfoVence, tvNavgIntValorInfo, tvSMSValueInfo, tvSMSInfoVence, tvVozInfoVence, tvVozValueInfo,
            tvInternetInfo, tvPlanesInfo, tvSaldoInfo, tvTarifaxConsumoValorInfo, tvModoPrePostInfo, tvCorreoInfoVence,
            tvCorreoValorInfo;
    private CardView cvBonoMyProfile;
    /**
     * Assigned inside getMiCubacel's callable and read later by processMC, so processMC relies on
     * getMiCubacel having built it first during the same query.
     */
    MiCubacelData miCubacelData;
    boolean ussdUse = true;

    public ProfileFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is non-null here because onCreate runs after the fragment is attached.
        util = new Util(getContext());
        // Needed for onCreateOptionsMenu to be called, which adds the MiCubacel menu item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        tvNumInfo = rootView.findViewById(R.id.tvNumInfo);
        tvModoPrePostInfo = rootView.findViewById(R.id.tvModoPrePostInfo);
        // Example: a stored value containing "*111" shows "Pospago", one containing only "*222"
        // shows "Prepago", and any other text, such as "*123#", is shown verbatim.
        String prepost = PreferenceManager.readRetrieveTypeInquireSaldo(requireContext());
        // The second check overrides the first, so "*222" only shows as "Prepago" when the
        // stored code does not also contain "*111".
        if(prepost.contains("*222")){
            tvModoPrePostInfo.setText("Prepago");
        } else{
            tvModoPrePostInfo.setText(prepost);
        }
        if(prepost.contains("*111")){
            tvModoPrePostInfo.setText("Pospago");
        } else if(!prepost.contains("*222")){
            tvModoPrePostInfo.setText(prepost);
        }
        cvBonoMyProfile = rootView.findViewById(R.id.cvBonoMyProfile);
        // ussdUse starts true and nothing in this class changes it, so the bonus card keeps its
        // layout visibility unless this flag is set to false first.
        if (!ussdUse) {
            cvBonoMyProfile.setVisibility(View.VISIBLE);
        }

        fabUpdateMIC = rootView.findViewById(R.id.fabUpdateMIC);
        // The FAB sends query 0, the full balance query; it is hidden below API 26.
        fabUpdateMIC.setOnClickListener(v -> {
            consultarUSSDPerfil(0);
        });

        tvTotalDataValue = rootView.findViewById(R.id.tvTotalDataValue);
        tvMontoInfo = rootView.findViewById(R.id.tvMontoInfo);
        tvMontoInfoVence = rootView.findViewById(R.id.tvMontoInfoVence);
        tvCantTransferenciasValueInfo = rootView.findViewById(R.id.tvCantTransferenciasValueInfo);
        tvMontoBonoValueInfo = rootView.findViewById(R.id.tvMontoBonoValueInfo);
        tvBonoInfoVence = rootView.findViewById(R.id.tvBonoInfoVence);
        tvMinutosBValorInfo = rootView.findViewById(R.id.tvMinutosBValorInfo);
        tvMinutosBInfoVence = rootView.findViewById(R.id.tvMinutosBInfoVence);
        tvSMSBValorInfo = rootView.findViewById(R.id.tvSMSBValorInfo);
        tvSMSBInfoVence = rootView.findViewById(R.id.tvSMSBInfoVence);
        tvDataBValorInfo = rootView.findViewById(R.id.tvDataBValorInfo);
        tvDataBInfoVence = rootView.findViewById(R.id.tvDataBInfoVence);
        tvTarifaxConsumoValorInfo = rootView.findViewById(R.id.tvTarifaxConsumoValorInfo);
        tvCorreoValorInfo = rootView.findViewById(R.id.tvCorreoValorInfo);
        tvCorreoInfoVence = rootView.findViewById(R.id.tvCorreoInfoVence);
        tvNavegNacValorInfo = rootView.findViewById(R.id.tvNavegNacValorInfo);
        tvNavegNacInfoVence = rootView.findViewById(R.id.tvNavegNacInfoVence);
        tvNavgIntValorInfo = rootView.findViewById(R.id.tvNavgIntValorInfo);
        tvNavgIntInfoVence = rootView.findViewById(R.id.tvNavgIntInfoVence);
        tvInternetDiarioValorInfo = rootView.findViewById(R.id.tvInternetDiarioValorInfo);
        tvVozValueInfo = rootView.findViewById(R.id.tvVozValueInfo);
        tvVozInfoVence = rootView.findViewById(R.id.tvVozInfoVence);
        tvSMSValueInfo = rootView.findViewById(R.id.tvSMSValueInfo);
        tvSMSInfoVence = rootView.findViewById(R.id.tvSMSInfoVence);
        tvAmigoValueInfo = rootView.findViewById(R.id.tvAmigoValueInfo);
        tvAmigoContactValueInfo = rootView.findViewById(R.id.tvAmigoContactValueInfo);
        tvSaldoInfo = rootView.findViewById(R.id.tvSaldoInfo);
        // The three labels map to queries 1 (balance), 2 (bonus packages) and 3 (voice and SMS
        // plans).
        tvSaldoInfo.setOnClickListener(v -> consultarUSSDPerfil(1));
        tvInternetInfo = rootView.findViewById(R.id.tvInternetInfo);
        tvInternetInfo.setOnClickListener(v -> consultarUSSDPerfil(2));
        tvPlanesInfo = rootView.findViewById(R.id.tvPlanesInfo);
        tvPlanesInfo.setOnClickListener(v -> consultarUSSDPerfil(3));

        // Below API 26 the FAB is hidden and the labels lose their compound drawables, but the
        // labels keep their click listeners, so a tap still starts a query.
        if (Build.VERSION.SDK_INT < 26) {
            fabUpdateMIC.setVisibility(View.GONE);
            tvPlanesInfo.setCompoundDrawables(null, null, null, null);
            tvInternetInfo.setCompoundDrawables(null, null, null, null);
            tvSaldoInfo.setCompoundDrawables(null, null, null, null);
        }

        // onCreateView only runs while the fragment is attached, so this check normally passes;
        // updateValues needs requireContext to succeed.
        if (isAdded()) updateValues();

        return rootView;
    }

    /**
     * choice picks the USSD task and how long to wait before refreshing: 29000 ms for 0, 6000 ms
     * for 1, 12000 ms for 2 and 3. Any other value starts no task but still refreshes after 29000
     * ms. simcode starts as "*222" and keeps that value when readSIM returns anything other than
     * "sim1", "sim2" or "default".
     */
    private void consultarUSSDPerfil(int choice) {
        String sim;
        String simcode = "*222";
        int timeMillsIn = 29000;
        // Without the call permissions nothing is sent and the permissions are requested instead,
        // so the user must tap again after granting them.
        if (util.PermissionUECallFull(getContext())) {
            sim = PreferenceManager.readSIM(requireContext());
            switch (sim) {
                case "sim1":
                case "default":
                    simcode = PreferenceManager.readSIM1(requireContext());
                    break;
                case "sim2":
                    simcode = PreferenceManager.readSIM2(requireContext());
                    break;
            }
            switch (choice) {
                case 0:
                    // equals requires the stored code to be exactly "*111"; any other text, even
                    // "*111#", takes the prepaid "*222#" path. Choices 2 and 3 always dial "*222"
                    // codes whatever the SIM code is.
                    if (simcode.equals("*111"))
                        new USSDSaldoPospago(getContext(), "*111#").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); //consultar ussd saldo
                    else new USSDSaldo(getContext(), "*222#", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); //consultar ussd saldo
                    break;
                case 1:
                    if (simcode.equals("*111"))
                        new USSDSaldoPospago(getContext(), "*111#").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); //consultar ussd saldo
                    else
                        new USSDSaldo(getContext(), "*222#", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); //consultar ussd saldo
                    // The balance-only query waits 6 s instead of 29 s before refreshing.
                    timeMillsIn = 6000;
                    break;
                case 2:
                    new USSDBono(getContext(), "*222*266#", false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); //consultar ussd bonos
                    timeMillsIn = 12000;
                    break;
                case 3:
                    new USSDVoz(getContext(), "*222*869#", false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); //consultar ussd voice and sms
                    timeMillsIn = 12000;
                    break;
            }
            // refresh the shown values once the USSD query had time to finish
            new CountDownTimer(timeMillsIn, 1000) {
                // onTick does nothing. The timer is used only as a delay, so the 1000 ms interval
                // has no effect on the result.
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // The fragment may have been detached during the wait; without this check,
                    // requireContext inside updateValues would throw.
                    if (isAdded()) updateValues();
                }
            }.start();
        } else SolicitarPermisoCheckUSSD();
    }

    /**
     * Both permission requests use request code 1, so a result handler cannot tell them apart by
     * code.
     */
    private void SolicitarPermisoCheckUSSD() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE}, 1);
    }

    private void SolicitarPermisoReadSMS() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_SMS}, 1);
    }

    /**
     * Copies every saved profile value into its TextView. Only the first three reads are wrapped
     * in try. The due-date parse catches only NumberFormatException, and the remaining reads have
     * no catch, so any other exception there reaches the caller.
     */
    private void updateValues() {
        try {
            tvNumInfo.setText(PreferenceManager.readMiNumero(requireContext()));
            tvMontoInfo.setText(PreferenceManager.readUSSDMoneyMain(requireContext()) + " CUP");
            tvMontoInfoVence.setText(PreferenceManager.readUSSDMoneyMainVence(requireContext()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The calendar starts at the current time, and set(year, month, day) keeps that time of
        // day. The difference to the due date is therefore measured from now to the same clock
        // time on the due day.
        Calendar dueDateCalendar = Calendar.getInstance();
        long initCalendarSetTime = dueDateCalendar.getTimeInMillis();
        // "0" marks a missing due date and skips the colouring. A value without "/" is also
        // skipped, and the text then keeps its layout colour.
        if (!PreferenceManager.readUSSDMoneyMainVence(requireContext()).equals("0")) {
            if (PreferenceManager.readUSSDMoneyMainVence(requireContext()).split("/").length > 1) {
                try {
                    // due date is stored as dd/mm/yy
                    dueDateCalendar.set(Integer.parseInt("20" + PreferenceManager.readUSSDMoneyMainVence(requireContext()).split("/")[2].replace("\n","")),
                            Integer.parseInt(PreferenceManager.readUSSDMoneyMainVence(requireContext()).split("/")[1].replace("\n","")) - 1,
                            Integer.parseInt(PreferenceManager.readUSSDMoneyMainVence(requireContext()).split("/")[0].replace("\n","")));
                    long dueCalendarSetTime = dueDateCalendar.getTimeInMillis();
                    long timeDiffSinceToDue = dueCalendarSetTime - initCalendarSetTime;
                    // 2592000000 ms equals 30 days × 86,400,000 ms. Any due date closer than that,
                    // including one already past (a negative difference), turns the text red.
                    long thirtyDaysInMillis = 2592000000L;
                    if (timeDiffSinceToDue < thirtyDaysInMillis)
                        tvMontoInfoVence.setTextColor(getResources().getColor(R.color.red));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // The transfer count is read from SMS, so it needs READ_SMS. Without it the count view is
        // left as is and permission is requested on every refresh.
        if (util.PermissionUEReadSMS(getContext()))
            tvCantTransferenciasValueInfo.setText(String.valueOf(MessageReceiver.readSMSTransferCount(requireContext())));
        else SolicitarPermisoReadSMS();

        tvMontoBonoValueInfo.setText(PreferenceManager.readBono(requireContext()) + " CUP");
        tvBonoInfoVence.setText(PreferenceManager.readBonoDayR(requireContext()) + " d\u00edas");

        tvMinutosBValorInfo.setText(PreferenceManager.readUSSDMoneyVozBono(requireContext()));
        tvMinutosBInfoVence.setText(PreferenceManager.readUSSDMoneyVozDAYB(requireContext()));

        tvSMSBValorInfo.setText(PreferenceManager.readUSSDMoneySMSBono(requireContext()));
        tvSMSBInfoVence.setText(PreferenceManager.readUSSDMoneySMSDAYB(requireContext()));

        tvDataBValorInfo.setText(PreferenceManager.readUSSDMoneyDataBono(requireContext()));
        tvDataBInfoVence.setText(PreferenceManager.readUSSDMoneyDataDAYB(requireContext()));

        tvCorreoValorInfo.setText(PreferenceManager.readUSSDBolsaCorreo(requireContext()));
        tvCorreoInfoVence.setText(PreferenceManager.readUSSDBolsaCorreoDAY(requireContext()));

        tvNavegNacValorInfo.setText(PreferenceManager.readBonoNacional(requireContext()));
        tvNavegNacInfoVence.setText(PreferenceManager.readUSSDPaqueteInternetDAY(requireContext()));

        tvNavgIntValorInfo.setText(PreferenceManager.readUSSDPaqueteInternet(requireContext()));
        tvNavgIntInfoVence.setText(PreferenceManager.readUSSDPaqueteInternetDAY(requireContext()));

        tvVozValueInfo.setText(PreferenceManager.readUSSDMoneyVoz(requireContext()));
        tvVozInfoVence.setText(PreferenceManager.readUSSDMoneyVozDAY(requireContext()));

        tvSMSValueInfo.setText(PreferenceManager.readUSSDMoneySMS(requireContext()));
        tvSMSInfoVence.setText(PreferenceManager.readUSSDMoneySMSDAY(requireContext()));

        tvAmigoValueInfo.setText(PreferenceManager.readUSSDMoneyAmigo(requireContext()));

        tvInternetDiarioValorInfo.setText(PreferenceManager.readUSSDDiarioLTE(requireContext()));


        // The flag is a stored boolean, shown as "Activa" or "Desactivada".
        if (PreferenceManager.readTarifaxConsumo(getContext()))
            tvTarifaxConsumoValorInfo.setText("Activa");
        else tvTarifaxConsumoValorInfo.setText("Desactivada");

        // stored as a comma-terminated list, shown one number per line
        String nums = PreferenceManager.readFriendsNums(requireContext());
        // Example: "123,456," becomes "123\n456". The last character is dropped before commas are
        // replaced, so the list must end with a comma. An empty string leaves the view unchanged.
        if (!nums.equals(""))
            tvAmigoContactValueInfo.setText(nums.substring(0, nums.length() - 1).replace(",", "\n"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Group, id and order 900/901/900 must match the id checked in onOptionsItemSelected.
        MenuItem mic = menu.add(900, 901, 900, "MiCubacel");
        mic.setIcon(R.drawable.ic_account_circle_black_24dp);
        // SHOW_AS_ACTION_IF_ROOM puts the icon in the toolbar when there is space and in the
        // overflow menu otherwise.
        mic.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only id 901 is handled. The method still returns the super result, so it does not mark
        // the selection as consumed.
        switch (item.getItemId()) {
            case 901:
                try {
                    // The catch covers a null getContext() when the fragment has already been
                    // detached.
                    startActivity(new Intent(getContext(), MiCubacelActivity.class));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Spins the FAB and shows a loading toast, checks that the MiCubacel host is reachable, then
     * runs getMiCubacel off the main thread. Each outcome stops the spin and rebuilds this
     * fragment's view, so onCreateView and updateValues show the refreshed data. Without general
     * connectivity it only shows the noConn toast.
     */
    private void consultarMiCubacelPerfil() {
        if (Util.isConected(requireContext())) {
            try {
                HashMap<String, String> map;
                String numero;
                numero = new BDCubacel(getContext()).getNumero();
                // The login data lives in a SharedPreferences file named after the number stored
                // by BDCubacel. getAll is cast to HashMap<String, String>, so the file is expected
                // to hold only string values.
                SharedPreferences preferences = requireContext().getSharedPreferences(numero, Context.MODE_PRIVATE);
                map = (HashMap<String, String>) preferences.getAll();
                // The same PROFILE_FRAG fragment is detached and reattached later. requireNonNull
                // throws if no fragment with that tag exists.
                Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentByTag("PROFILE_FRAG");
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                if (fabUpdateMIC != null) {
                    // Turns 360 degrees per second, repeating without end, as a loading indicator
                    // until one of the cancel calls below.
                    objectAnimator = ObjectAnimator.ofFloat(fabUpdateMIC, View.ROTATION, 0.0F, 360.0F);
                    objectAnimator.setDuration(1000);
                    objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    objectAnimator.setInterpolator(new LinearInterpolator());
                    objectAnimator.start();

                    Toast.makeText(getContext(), R.string.fragm_nauta_load_dialog, Toast.LENGTH_SHORT).show();
                }

                // The socket strategy opens a connection to mi.cubacel.net itself, so a general
                // network connection whose route to that host fails counts as not connected.
                InternetObservingSettings settings = InternetObservingSettings.builder()
                        .host("mi.cubacel.net")
                        .strategy(new SocketInternetObservingStrategy()).build();
                ReactiveNetwork.checkInternetConnectivity(settings)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isConnected -> {
                            if (isConnected) {
                                getMiCubacel(map, getContext())
                                        .doOnTerminate(() -> {
                                            if (fabUpdateMIC != null) {
                                                ft.detach(Objects.requireNonNull(fragment));
                                                ft.attach(fragment);
                                                ft.commitAllowingStateLoss();
                                                objectAnimator.cancel();
                                            }
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                micubacelResp -> {
                                                    // A null response is ignored, which leaves only the
                                                    // rebuilt view.
                                                    if (micubacelResp != null)
                                                        processMC(micubacelResp);
                                                },
                                                e -> {
                                                    // An error toast appears only when
                                                    // MiCubacelData.errorOP holds a message. Otherwise
                                                    // the failure is reported solely by the toast posted
                                                    // inside getMiCubacel.
                                                    if (!(MiCubacelData.errorOP.equals(""))) {
                                                        if (isAdded())
                                                            Toast.makeText(getContext(), getString(R.string.checkDataInputMail2) + " " + MiCubacelData.errorOP, Toast.LENGTH_LONG).show();
                                                    }
                                                });
                            } else {
                                // The host could not be reached: the view is still rebuilt and the
                                // spin stopped before the no-connection toast.
                                try {
                                    if ((fabUpdateMIC != null)) {
                                        ft.detach(Objects.requireNonNull(fragment));
                                        ft.attach(fragment);
                                        ft.commitAllowingStateLoss();
                                        objectAnimator.cancel();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (isAdded())
                                    Toast.makeText(getContext(), getString(R.string.downMMSActvNoconexion), Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isAdded()) Toast.makeText(getContext(), R.string.noConn, Toast.LENGTH_LONG).show();
    }

    public Observable<Boolean> getMiCubacel(final Map<String, String> map, final Context context) {
        // The callable runs on the io thread, so the Toast in the catch block is posted to the
        // main thread. The exception is rethrown wrapped so the subscriber's error path runs.
        return Observable.fromCallable(() -> {
            try {
                // A new MiCubacelData is built for each call and stored in the field that
                // processMC later uses to post-process the response.
                miCubacelData = new MiCubacelData(map, context);
                return miCubacelData.callMiCubacel();
            } catch (Exception e) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (isAdded())
                        Toast.makeText(context, getString(R.string.erromc) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
                throw new Exception(e);
            }
        });
    }

    /**
     * true passes the stored data to postProcessing with null extra arguments; false only shows
     * the generic MiCubacel error toast.
     */
    private void processMC(boolean response) {
        if (response) {
            miCubacelData.postProcessing(true, null, null);
        } else {
            if (isAdded()) Toast.makeText(getContext(), R.string.erromc, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        // Refreshing here shows values that changed while the fragment was paused, for example
        // ones saved by a USSD task.
        if (isAdded()) updateValues();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
