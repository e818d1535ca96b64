/*
 * Runs as a sticky background service, made foreground on Android O and later, that watches
 * network state and internet reachability through ReactiveNetwork and reacts to each change
 * according to preferences read from PreferenceManager. A network event can start or stop a speed
 * indicator, a LayerService bound through mServiceConnection, and two overlay bubble services. A
 * Wi-Fi connect starts WifiActiveService2, and a mobile connect starts DataActiveService2 and a
 * once-a-day quota request. Reachability changes post a status notification. Shared state is the
 * pair of subscriptions, which are replaced on each start and disposed on destroy, and mServiceIF,
 * which is non-null only while LayerService is bound.
 */
package cu.lestebang.utiletecsa.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

import cu.lestebang.utiletecsa.DebugLog;
import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.configuracion.speedbubble3.ChatHeadServiceDataUsageMiC;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPNauta;
import cu.lestebang.utiletecsa.miCubacel.database.BDCubacel;
import cu.lestebang.utiletecsa.miCubacel.rxasync.MiCubacelData;
import cu.lestebang.utiletecsa.nautaInternet.correo.getNautaCuota;
import cu.lestebang.utiletecsa.nautaInternet.nauta.LoginNautaWifiHogar;
import cu.lestebang.utiletecsa.nautaInternet.nauta.NautaBroadcastLogin;
import cu.lestebang.utiletecsa.nautaInternet.nauta.NautaBroadcastLogout;
import cu.lestebang.utiletecsa.speedIndicator.IndicatorServiceHelper;
import cu.lestebang.utiletecsa.speedbubble2.ChatHeadServiceSpeed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import jp.quasatro.datastats.ILayerService;

import quasatro.datastats.LayerService;

public class InternetService extends Service {

    /**
     * Used only for the verbose log written on Wi-Fi disconnect; the other logs in this class use
     * the literal tag "TAG".
     */
    private static final String TAG = InternetService.class.getSimpleName();

    /**
     * Held so that a later onStartCommand or onDestroy can dispose it. Without this, each restart
     * would add another observer and every network event would be handled more than once.
     */
    private Disposable networkDisposable;
    private Disposable internetDisposable;

    /**
     * Remote handle to LayerService. mServiceConnection sets it on connect and clears it on
     * disconnect, and doStopService also clears it after unbinding. doRestartService and
     * doStopService use its nullness to tell whether a binding is live.
     */
    private ILayerService mServiceIF = null;

    /**
     * The same instance is passed to bindService in doBindService and to unbindService in
     * doStopService. Unbinding needs the exact connection object that was bound.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mServiceIF = ILayerService.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName className) {
            mServiceIF = null;
        }
    };


    private MiCubacelData miCubacelData;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later, a service started with startForegroundService must call startForeground
        // soon or the system stops the app, so the notification is posted at creation. A failure
        // is printed and the service keeps running without it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                startForeground(14444, NotificationUtils.toServiceFor8("cu.lestebang.utiletecsa.util.IS", "Notificacion Internet", getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each call to onStartCommand disposes the previous pair before subscribing again, and the
        // current pair is disposed in onDestroy.
        safelyDispose(networkDisposable, internetDisposable);
        // Reachability stream: probing runs on the io scheduler and each Boolean result is
        // delivered on the main thread to notificarInternetAcces.
        internetDisposable = ReactiveNetwork.observeInternetConnectivity().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notificarInternetAcces);

        // Network-state stream. Each Connectivity value is handled on the main thread, which the
        // Toasts and service starts below need. Preferences are read again on every event, so a
        // changed toggle takes effect at the next network change without restarting this service.
        networkDisposable = ReactiveNetwork.observeNetworkConnectivity(this.getApplicationContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectivity -> {

                    // Each flag gates its own block below, so one event can trigger several
                    // blocks. States other than CONNECTED and DISCONNECTED, such as CONNECTING,
                    // fall through every block without action.
                    boolean notSpeed = PreferenceManager.readNotfSpeed(InternetService.this);
                    boolean notSpeedV2 = PreferenceManager.readNotfSpeedV2(InternetService.this);
                    boolean speedBar = PreferenceManager.readSpeedOnBar(InternetService.this);
                    boolean dataLoadNot = PreferenceManager.readDataFlotAutoInit(InternetService.this);

                    Log.d("TAG", connectivity.toString());

                    final NetworkInfo.State state = connectivity.state();
                    final String typeName = connectivity.typeName();
                    Log.d("TAG", String.format("state: %s, typeName: %s", state, typeName));

                    // Stopping before starting means each connect event leaves a fresh indicator
                    // instance rather than an earlier one still running.
                    if (speedBar) {
                        if (state == NetworkInfo.State.DISCONNECTED) {
                            IndicatorServiceHelper.stopService(InternetService.this);
                        } else if (state == NetworkInfo.State.CONNECTED) {
                            IndicatorServiceHelper.stopService(InternetService.this);
                            IndicatorServiceHelper.startService(InternetService.this);
                        }
                    }

                    if (notSpeed) {
                        if (state == NetworkInfo.State.DISCONNECTED) {
                            doStopService(InternetService.this);
                        } else if (state == NetworkInfo.State.CONNECTED) {
                            // The bind reply arrives later on the main thread, so right after
                            // doBindService mServiceIF is still null in this call.
                            // doRestartService then calls doBindService again. An actual restart
                            // through the remote interface happens only when a binding from an
                            // earlier event is still live.
                            doBindService(InternetService.this);
                            doRestartService(InternetService.this);
                        }
                    }

                    if (notSpeedV2) {
                        if (state == NetworkInfo.State.CONNECTED) {
                            // The bubble is started only when the running-services scan does not
                            // list it, so repeated CONNECTED events do not start duplicates.
                            if (!isServiceSpeedRuning()) {
                                Intent intent_ = new Intent(getApplicationContext(), ChatHeadServiceSpeed.class);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    try {
                                        // Without overlay permission on O and later, only a Toast
                                        // is shown and the bubble is not started. A later connect
                                        // event checks the permission again.
                                        if (!Settings.canDrawOverlays(getApplicationContext())) {
                                            Toast.makeText(getApplicationContext(), "Permiso no concedido", Toast.LENGTH_LONG).show();
                                        } else {
                                            // A foreground start is used on O and later because
                                            // plain background service starts are restricted
                                            // there. The platform then requires the started
                                            // service to call startForeground.
                                            Objects.requireNonNull(getApplicationContext()).startForegroundService(intent_);
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Objects.requireNonNull(getApplicationContext()).startService(intent_);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (state == NetworkInfo.State.DISCONNECTED) {
                            // Stopped on disconnect only if the scan finds it running, so a
                            // disconnect while it is absent does nothing.
                            if (isServiceSpeedRuning()) {
                                Objects.requireNonNull(getApplicationContext()).stopService(new Intent(getApplicationContext(), ChatHeadServiceSpeed.class));
                            }
                        }
                    }

                    if (dataLoadNot) {
                        // Same pattern as the speed bubble, but limited to the MOBILE type. A
                        // Wi-Fi connect or disconnect neither starts nor stops the data-usage
                        // bubble.
                        if (state == NetworkInfo.State.CONNECTED && typeName.equals("MOBILE")) {
                            if (!isServiceDataRuning()) {
                                Intent intent_ = new Intent(getApplicationContext(), ChatHeadServiceDataUsageMiC.class);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    try {
                                        if (!Settings.canDrawOverlays(getApplicationContext())) {
                                            Toast.makeText(getApplicationContext(), "Permiso no concedido", Toast.LENGTH_LONG).show();
                                        } else {
                                            Objects.requireNonNull(getApplicationContext()).startForegroundService(intent_);
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Objects.requireNonNull(getApplicationContext()).startService(intent_);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (state == NetworkInfo.State.DISCONNECTED && typeName.equals("MOBILE")) {
                            if (isServiceDataRuning()) {
                                Objects.requireNonNull(getApplicationContext()).stopService(new Intent(getApplicationContext(), ChatHeadServiceDataUsageMiC.class));
                            }
                        }
                    }

                    if (typeName.equals("WIFI") && state == NetworkInfo.State.CONNECTED) {
                        Boolean Notf_Wifi = PreferenceManager.readWifiNotf(getApplicationContext());
                        Boolean autocon_wifi = PreferenceManager.readAutoConnectWIFI(getApplicationContext());
                        // Inside the lambda, this refers to InternetService. The helper starts
                        // only when either the Wi-Fi notification or the auto-connect preference
                        // is on, and not while the timer bubble service is listed as running.
                        if (!isServiceTimeRuning(this) && (Notf_Wifi || autocon_wifi)) {
                            Intent serviceIntent;
                            try {
                                serviceIntent = new Intent(this, WifiActiveService2.class);
                                serviceIntent.putExtra("waitTime", 3000);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(serviceIntent);
                                } else {
                                    startService(serviceIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // NONE is included because a disconnect can be reported with no network type.
                    // The stored logout value is reset to "0" on every such disconnect, whether or
                    // not a timer session was running.
                    if ((typeName.equals("WIFI") || typeName.equals("NONE")) && state == NetworkInfo.State.DISCONNECTED) {
                        SharedPreferences Sh_autologoutWifi = getSharedPreferences("URLWifiELogout", MODE_PRIVATE);
                        SharedPreferences.Editor editor = Sh_autologoutWifi.edit();
                        editor.putString("URLWifiELogout_DATA", "0");
                        editor.apply();
                        boolean status = isServiceTimeRuning(this);
                        if (status) {
                            // When the timer bubble service is running, the process list is
                            // searched for the process named after this package and that process
                            // is killed. The labeled break stops at the first match.
                            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningAppProcessInfo> procInfos = null;
                            if (manager != null) {
                                procInfos = manager.getRunningAppProcesses();
                            }
                            if (procInfos != null) {
                                InternetService:
                                for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                                    if (processInfo.processName.equals(getPackageName())) {
                                        android.os.Process.killProcess(processInfo.pid);
                                        break InternetService;
                                    }
                                }
                            }
                        }

                        // Runs even if the notSpeed block above already handled this disconnect.
                        // After that earlier call mServiceIF is null, so this second call can at
                        // most send the hide action again; it never unbinds twice.
                        if (notSpeed) {
                            doStopService(InternetService.this);
                        }

                        Log.v(TAG, "Wifi is now disabled");
                    }

                    // Mobile connect: the Cubacel sync service starts immediately (waitTime 0)
                    // when its preference is on, then the daily quota check runs.
                    if (typeName.equals("MOBILE") && state == NetworkInfo.State.CONNECTED) {
                        try {
                            if (PreferenceManager.readUpdateCubacel(InternetService.this)) {
                                Intent serviceIntent = new Intent(this, DataActiveService2.class);
                                serviceIntent.putExtra("waitTime", 0);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(serviceIntent);
                                } else {
                                    startService(serviceIntent);
                                }
                            }
                            // An empty quota id means no quota tracking is configured, so no
                            // request is made and no timestamp is saved.
                            String idNautaQuota = PreferenceManager.readPercentN(this);
                            if (!idNautaQuota.equals("")) {
                                String nauta = PreferenceManager.readUSP(this);
                                Calendar c = Calendar.getInstance();
                                String lastTime = PreferenceManager.readDateNautaQuota(this);
                                // lastTime holds epoch milliseconds as a string. The threshold
                                // 1000*60*60*24 is 86,400,000 ms, one day, and fits in an int. For
                                // example, last saved at 10:00 and now 09:59 the next day gives
                                // 86,340,000, so nothing runs; from 10:00 on, it proceeds.
                                if (c.getTime().getTime() - Long.parseLong(lastTime) > (1000 * 60 * 60 * 24)) {
                                    // The stored credential has the form "user:password", split on
                                    // ':'. A user without '@' gets a fixed domain appended, so
                                    // "user1:pw" yields user1 plus the suffix and password "pw".
                                    // An empty value, or one equal to the fixed literal, makes no
                                    // request.
                                    if (!nauta.equals("cu.lestebang.utiletecsa.usp.load") && !nauta.equals("")) {
                                        String UserNauta = nauta.split(":")[0];
                                        if (!UserNauta.contains("@")) {
                                            UserNauta += "@nauta.cu";
                                        }
                                        String PassNauta = nauta.split(":")[1];
                                        getNautaCuota cuota = new getNautaCuota(UserNauta, PassNauta, idNautaQuota, this);
                                        // The thread-pool executor lets this task run in parallel
                                        // with other AsyncTasks instead of queueing on the default
                                        // serial executor.
                                        cuota.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                    // The timestamp is saved even when no credentials were usable,
                                    // so the next attempt waits another full day.
                                    PreferenceManager.saveDateNautaQuota(this, String.valueOf(c.getTime().getTime()));
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in this block, such as a parse or split error, is
                            // printed and ends handling of this event. Later events are still
                            // processed because the subscription stays active.
                            e.printStackTrace();
                        }
                    }
                });

        // START_STICKY lets the system recreate the service after killing it and call
        // onStartCommand again with a null intent. The intent is never read here, so the
        // resubscription works the same way.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Disposing here stops callbacks that would otherwise touch a destroyed service.
        safelyDispose(networkDisposable, internetDisposable);
        super.onDestroy();
    }

    /**
     * The null check covers destruction or a first start before any subscription exists.
     * Already-disposed handles are skipped.
     */
    private void safelyDispose(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Does nothing unless the reachability notification preference is on. Both outcomes use
     * notification id 912, so each new status replaces the previous one. The text embeds
     * Date.toString() of the current time.
     */
    private void notificarInternetAcces(Boolean hasInternet) {
        if (PreferenceManager.readNotfisInternet(this)) {
            Calendar now = Calendar.getInstance();
            Date date = now.getTime();
            String text;
            String text2;
            if (hasInternet) {
                text = getString(R.string.inInternetNotf);
                text2 = "Con internet a las: " + date;
            } else {
                text = getString(R.string.inInternetNotfNot);
                text2 = "Sin internet a las: " + date;
            }
            String tone = PreferenceManager.readTone(getApplicationContext());
            // On O and later the builder comes from NotificationUtils' channel helper; older
            // versions use the compat builder below without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationUtils notificationUtils = new NotificationUtils(this);
                Notification.Builder builder = notificationUtils.getAndroidChannelNotification(text, text2).setTicker(getString(R.string.inInternetTickNotf));
                if (hasInternet) {
                    builder.setSmallIcon(R.drawable.ic_launcher_foreground);
                } else {
                    // Loss of internet gets a red icon and a sound: the user's stored tone URI, or
                    // the default notification sound when the stored tone is empty. On O and
                    // later, gaining internet sets no sound on the builder.
                    builder.setSmallIcon(R.drawable.ic_utiletecsamaterialred);
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(!tone.equals("") ? Uri.parse(PreferenceManager.readTone(getApplicationContext())) : soundUri);
                }

                // On this path the notification is posted only if Util's storage-permission check
                // passes. Otherwise a Toast is shown and nothing is posted. The pre-O path below
                // has no such check.
                if (new Util().PermissionUEStorageExt(getApplicationContext())) {
                    try {
                        notificationUtils.getManager().notify(912, builder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Sin permisos de almacenamiento", Toast.LENGTH_LONG).show();
                }
            } else {
                NotificationCompat.Builder notif = new NotificationCompat.Builder(this);
                // The pre-O notification is dismissed on tap. Gaining internet there uses the
                // default sound, and losing it uses the same tone choice as above.
                notif.setAutoCancel(true).setWhen(System.currentTimeMillis());
                notif.setContentTitle(text).setContentText(text2).setTicker(getString(R.string.inInternetTickNotf));
                if (hasInternet) {
                    notif.setDefaults(NotificationCompat.DEFAULT_SOUND);
                    notif.setSmallIcon(R.drawable.ic_launcher_foreground);
                } else {
                    notif.setSmallIcon(R.drawable.ic_utiletecsamaterialred);
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notif.setSound(!tone.equals("") ? Uri.parse(PreferenceManager.readTone(getApplicationContext())) : soundUri);
                }
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Objects.requireNonNull(mNotificationManager).notify(912, notif.build());
            }
        }
    }

    /**
     * Started by InternetService on a Wi-Fi connect. It reads the current SSID, which WifiInfo
     * returns in double quotes when it decodes as UTF-8, so the comparison includes the quotes. On
     * a match it posts the login/logout notification or runs auto-login, each only if its own
     * preference is on.
     */
    public static class WifiActiveService2 extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            try {
                intent.getLongExtra("waitTime", 2500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // requireNonNull throws if the Wi-Fi system service is unavailable. That exception is
            // not caught, so onStartCommand fails in that case.
            WifiManager wifiMgr = (WifiManager) Objects.requireNonNull(getApplicationContext().getSystemService(WIFI_SERVICE));
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String name = wifiInfo.getSSID();
            Boolean Notf_Wifi = PreferenceManager.readWifiNotf(getApplicationContext());
            if (name.equals("\"WIFI_ETECSA\"") && Notf_Wifi) {
                createNotification();
            }
            Boolean autocon_wifi = PreferenceManager.readAutoConnectWIFI(getApplicationContext());
            if (name.equals("\"WIFI_ETECSA\"") && autocon_wifi) {
                autoConETECSA_WIFI();
            }
            return START_STICKY;
        }

        /**
         * Needed because InternetService starts this service with startForegroundService on O and
         * later. Its own notification id keeps it separate from the outer service's notification.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForeground(6493, NotificationUtils.toServiceFor8("cu.lestebang.utiletecsa.nautaInternet.nauta.WCL", "Channel Logout", getApplicationContext()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * The content intent opens MainActivity with "datawifi" set to true. The two actions send
         * broadcasts to the login and logout receivers. They share request code 12001 but target
         * different components, so Intent.filterEquals treats them as two PendingIntents, and
         * neither overwrites the other.
         */
        private void createNotification() {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("datawifi", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 12001, new Intent(this, NautaBroadcastLogin.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent miPendingIntent2 = PendingIntent.getBroadcast(this, 12001, new Intent(this, NautaBroadcastLogout.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    // On O and later it returns early if id 1231 is already showing, so
                    // reconnecting does not post it again. The pre-O branch has no such check;
                    // posting the same id there replaces the existing notification.
                    StatusBarNotification[] barNotifications = notificationUtils.getManager().getActiveNotifications();
                    for (StatusBarNotification barNotification : barNotifications) {
                        if (1231 == barNotification.getId()) {
                            return;
                        }
                    }
                    Notification.Builder builder = notificationUtils.getAndroidChannelNotification(getApplicationContext().getString(R.string.app_name), getApplicationContext().getString(R.string.toWifiETECSA))
                            .setContentIntent(pendingIntent)
                            .addAction(R.drawable.ic_play_arrow_black_24dp, getString(R.string.perform_action_login), mPendingIntent)
                            .addAction(R.drawable.ic_stop_black_24dp, getString(R.string.perform_action_logout), miPendingIntent2)
                            .setSmallIcon(R.drawable.ic_launcher_foreground)
                            .setTicker(getApplicationContext().getString(R.string.wifiETECSA));
                    notificationUtils.getManager().notify(1231, builder.build());
                } else {
                    NotificationCompat.Builder notif = new NotificationCompat.Builder(getApplicationContext());
                    // The pre-O version vibrates by default and is removed when tapped.
                    notif.setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_VIBRATE).setWhen(System.currentTimeMillis());
                    notif.setContentIntent(pendingIntent);
                    notif.setContentTitle(getApplicationContext().getString(R.string.app_name)).setContentText(getApplicationContext().getString(R.string.toWifiETECSA)).setSmallIcon(R.drawable.ic_launcher_foreground).addAction(R.drawable.ic_play_arrow_black_24dp, getString(R.string.perform_action_login), mPendingIntent).addAction(R.drawable.ic_stop_black_24dp, getString(R.string.perform_action_logout), miPendingIntent2).setTicker(getApplicationContext().getString(R.string.wifiETECSA));
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.notify(1231, notif.build());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Requires at least one stored account and the phone-state permission. The Wi-Fi
         * credential is stored as "user\npassword". With exactly one account, login runs only when
         * that account's session user equals the first line. For example, account userA with
         * stored "userA\npw" logs in, but stored "userB\npw" does nothing. With two or more
         * accounts, the stored credential is used unchecked.
         */
        void autoConETECSA_WIFI() {
            BDCuentasPropias BDNauta = new BDCuentasPropias(getApplicationContext());
            final ArrayList<CPNauta> DM = BDNauta.obtenerRegistroNauta();
            //verifica q´ tenga el permiso de privacidad
            Util u = new Util(getApplicationContext());
            if (DM.size() > 0 && u.PermissionUERPhoneState()) {
                String UPW_wifi = PreferenceManager.readWifiNautaUserPass(getApplicationContext());
                if (!UPW_wifi.equals("")) {
                    if (DM.size() == 1) {
                        String userT = DM.get(0).getUsuariosesion();
                        if (userT.equals(UPW_wifi.split("\n")[0])) {
                            new LoginNautaWifiHogar(UPW_wifi.split("\n")[0], UPW_wifi.split("\n")[1], getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        new LoginNautaWifiHogar(UPW_wifi.split("\n")[0], UPW_wifi.split("\n")[1], getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }

    }


    /**
     * Started by InternetService on a mobile connect. It reads the preferences file named after
     * the number from BDCubacel and passes a snapshot of all its entries to MiCubacelData. A
     * socket check against a fixed host decides whether to sync. If the host is unreachable,
     * nothing happens.
     */
    public static class DataActiveService2 extends Service {

        /**
         * Assigned inside the Callable on the io thread and read by processMC on the main thread.
         * Each sync run replaces it, and processMC uses whichever instance the latest run
         * assigned.
         */
        private MiCubacelData miCubacelData;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            try {
                SharedPreferences sharedPreferences = getSharedPreferences(
                        new BDCubacel(getApplicationContext()).getNumero(), Context.MODE_PRIVATE);

                // A snapshot of every key and value in that preferences file is passed to
                // MiCubacelData. Later preference edits are not seen by this run.
                Map<String, String> map = (HashMap<String, String>) sharedPreferences.getAll();

                // checkInternetConnectivity emits a single result instead of a stream. When it is
                // false, no sync is attempted.
                ReactiveNetwork.checkInternetConnectivity(InternetObservingSettings
                        .builder()
                        .host("mi.cubacel.net")
                        .strategy(new SocketInternetObservingStrategy())
                        .build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isConnect -> {
                            if (isConnect) {
                                getMiCubacel(map, getApplicationContext()).subscribeOn((Schedulers.io()))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(getStepMC -> {
                                                    if (getStepMC != null) {
                                                        processMC(getStepMC);
                                                    }
                                                },
                                                error -> {
                                                    // Receives any failure of the sync, including the
                                                    // wrapped exception rethrown by the Callable, and
                                                    // writes its stack trace through DebugLog.
                                                    new DebugLog(getApplicationContext(), "UtiLES", "Error Sync MC", Log.getStackTraceString(error));
                                                });
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return START_STICKY;
        }

        /**
         * The Callable runs on the io scheduler. A failure posts a Toast to the main thread and is
         * then passed on to the error handler.
         */
        public  Observable<Boolean> getMiCubacel(Map<String, String> map, Context context){
            Callable<Boolean> stepMC = ()->{
                try{
                    miCubacelData = new MiCubacelData(map, context);
                    return miCubacelData.callMiCubacel();
                }catch (Exception e){
                    // This Toast is shown on the main thread; the io thread has no looper.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> Toast.makeText(getApplicationContext(), getString(R.string.erromc)+" "+e.getMessage(),Toast.LENGTH_LONG).show());
                    throw new Exception(e);
                }
            };
            return Observable.fromCallable(stepMC);
        }

        /**
         * A true result runs MiCubacelData's post-processing with the arguments false, null and
         * null. A false result only shows the error Toast.
         */
        private void processMC(boolean getStepMC) {
            if(getStepMC){
                miCubacelData.postProcessing(false, null,null);
            }
            else{
                Toast.makeText(getApplicationContext(), R.string.erromc,Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Same foreground requirement as in WifiActiveService2, with its own notification id.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForeground(180913, NotificationUtils.toServiceFor8("cu.lestebang.utiletecsa.nautaInternet.nauta.DCL", "Channel Data Cubacel", getApplicationContext()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Instance helpers that start or stop InternetService through the given context. They do not
     * use this instance's state.
     */
    public void startService(Context context) {
        context.startService(new Intent(context, InternetService.class));
    }

    /**
     * On versions below O this does nothing, so callers there must use startService instead.
     */
    public void startForegroundService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, InternetService.class));
        }
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, InternetService.class));
    }

    /**
     * Checks whether the timer bubble service is running by matching class names from
     * getRunningServices. On O and later that call returns only the caller's own services, which
     * covers this class because it belongs to the same package. Integer.MAX_VALUE places no cap on
     * the list size.
     */
    private boolean isServiceTimeRuning(Context context) {
        // Get Activity Manager from this Application.
        ActivityManager activityManager
                = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> list
                = Objects.requireNonNull(activityManager).getRunningServices(Integer.MAX_VALUE);

        // Loop through the running services list.
        for (ActivityManager.RunningServiceInfo ser : list) {

            if ("cu.lestebang.utiletecsa.nautaInternet.nauta.bubleTimer.ChatHeadService".equals(ser.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Same scan as isServiceTimeRuning, for LayerService. doStopService uses it to decide whether
     * to send hide and unbind.
     */
    private boolean isServiceLayerRuning(Context context) {
        // Get Activity Manager from this Application.
        ActivityManager activityManager
                = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> list
                = Objects.requireNonNull(activityManager).getRunningServices(Integer.MAX_VALUE);

        // Loop through the running services list.
        for (ActivityManager.RunningServiceInfo ser : list) {

            if ("quasatro.datastats.LayerService".equals(ser.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Sends the show action through a service start, then binds with BIND_AUTO_CREATE on the
     * application context. doStopService unbinds through the application context too, so the bind
     * and unbind calls go through the same context. A NullPointerException is caught and its
     * message, if any, is logged.
     */
    private void doBindService(Context context) {
        try {
            Intent intent = new Intent(context, LayerService.class);
            intent.setAction("show");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                context.startService(intent);
            }
            context.getApplicationContext().bindService(intent,
                    mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (NullPointerException e) {
            if (e.getMessage() != null) {
                Log.v("NullNauta", e.getMessage());
            }
        }

    }

    /**
     * Runs only while LayerService is listed as running: it sends the hide action, and if a
     * binding exists it calls stop over IPC and unbinds. mServiceIF is cleared by hand because
     * onServiceDisconnected is not called after an explicit unbind.
     */
    private void doStopService(Context context) {
        if (isServiceLayerRuning(context)) {
            Intent intent = new Intent(context, LayerService.class);
            intent.setAction("hide");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }

            if (mServiceIF != null) {
                try {
                    mServiceIF.stop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                context.getApplicationContext().unbindService(mServiceConnection);
                mServiceIF = null;
            }
        }
    }

    /**
     * Restarts through the remote interface when bound; otherwise it only binds again, which also
     * resends the show action.
     */
    private void doRestartService(Context context) {
        if (mServiceIF != null) {
            try {
                mServiceIF.restart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            doBindService(context);
        }
    }

    /**
     * The same class-name scan for the speed bubble. Any NullPointerException from a missing
     * context or manager is printed, and the method returns false.
     */
    private boolean isServiceSpeedRuning() {
        try {
            // Get Activity Manager from this Application.
            ActivityManager activityManager
                    = (ActivityManager) Objects.requireNonNull(getApplicationContext())
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningServiceInfo> list = Objects.requireNonNull(activityManager)
                    .getRunningServices(Integer.MAX_VALUE);

            // Loop through the running services list.
            for (ActivityManager.RunningServiceInfo ser : list) {
                if ("cu.lestebang.utiletecsa.speedbubble2.ChatHeadServiceSpeed".equals(ser.service.getClassName()))
                    return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same as isServiceSpeedRuning, but for the data-usage bubble. It also returns false when the
     * scan throws.
     */
    private boolean isServiceDataRuning() {
        try {
            // Get Activity Manager from this Application.
            ActivityManager activityManager
                    = (ActivityManager) Objects.requireNonNull(getApplicationContext())
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningServiceInfo> list = Objects.requireNonNull(activityManager)
                    .getRunningServices(Integer.MAX_VALUE);

            // Loop through the running services list.
            for (ActivityManager.RunningServiceInfo ser : list) {
                if ("cu.lestebang.utiletecsa.configuracion.speedbubble3.ChatHeadServiceDataUsageMiC".equals(ser.service.getClassName())) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }
}
