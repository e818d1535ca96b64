/*
 * Keeps Mi Cubacel data and widgets refreshed in the background through three triggers that each
 * end in manageMiCubacel. A one-second Handler loop sums device traffic and fires past a megabyte
 * threshold, an optional Timer fires every configured number of minutes, and a connectivity
 * subscription fires when a mobile connection comes up. manageMiCubacel probes mi.cubacel.net,
 * runs MiCubacelData.callMiCubacel off the main thread, and calls updateTotalData on success. The
 * runingMC flag, shared by these paths, holds off traffic-triggered syncs while one is pending,
 * and onDestroy tears the triggers down.
 */
package cu.lestebang.utiletecsa;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

import cu.lestebang.utiletecsa.miCubacel.database.BDCubacel;
import cu.lestebang.utiletecsa.miCubacel.rxasync.MiCubacelData;
import cu.lestebang.utiletecsa.util.NotificationUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MiCubacelUpdateService extends Service {
    /**
     * Sampling period in milliseconds for the Handler loop started in onStartCommand.
     */
    private static final int INTERVAL = 1000;
    private static Timer timer;
    Handler handler;
    private long preRxBytes;
    private long preSeBytes;
    /**
     * Bytes received plus sent since the last sync. calculateNetSpeed adds to it, and it is reset
     * to 0 whenever a sync starts or finishes.
     */
    private int totaltx = 0;
    private boolean runingMC = false;
    private Disposable networkDisposable;
    /**
     * Stays false until calculateNetSpeed has taken one baseline sample. The first delta is thrown
     * away because TrafficStats totals count all traffic since boot.
     */
    boolean firstConn = false;

    private MiCubacelData miCubacelData;

    public MiCubacelUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Despite its name, this accumulates traffic: each call takes the byte delta since the
     * previous call and stores the new totals as the next baseline.
     */
    private void calculateNetSpeed() {
        long rxBytes = TrafficStats.getTotalRxBytes();
        long seBytes = TrafficStats.getTotalTxBytes();
        double rrx =
                rxBytes - preRxBytes;
        double ttx =
                seBytes - preSeBytes;

        preRxBytes = rxBytes;
        preSeBytes = seBytes;
        if (firstConn) {
            totaltx += rrx + ttx;
        } else firstConn = true;

        // The threshold is in megabytes, and -1 turns this trigger off. For example, a setting of
        // 5 gives 5 * 1048576 = 5242880 bytes, so a sync starts 10 s later once that much traffic
        // has passed and none is pending.
        if (PreferenceManager.readUpdateMCMB(this) != -1)
            if (totaltx > (PreferenceManager.readUpdateMCMB(this) * 1048576) && !runingMC) {
                // runingMC blocks new traffic-triggered syncs until the sync ends.
                runingMC = true;
                totaltx = 0;
                manageMiCubacel(10000);
            }


    }

    /**
     * Runs at start and after each successful sync. It clears the pending flag and the traffic
     * count, then refreshes the widgets through a new MiCubacelData.
     */
    private void updateTotalData() {
        runingMC = false;
        totaltx = 0;

        miCubacelData = new MiCubacelData(this);
        miCubacelData.updateWidgets();
    }

    /**
     * The time argument is the delay in milliseconds after the connectivity probe. The preferences
     * are read before the probe, from the file named by BDCubacel's number, and are passed
     * unchanged to getMiCubacel.
     */
    private void manageMiCubacel(long time) {
        try {
            SharedPreferences prefs;

            Map<String, String> map;
            prefs = getSharedPreferences(new BDCubacel(getApplicationContext()).getNumero(), 0);
            map = (Map<String, String>) prefs.getAll();


            // The socket probe against mi.cubacel.net runs on an io thread; a negative result only
            // clears runingMC.
            ReactiveNetwork.checkInternetConnectivity(InternetObservingSettings.builder()
                    .host("mi.cubacel.net")
                    .strategy(new SocketInternetObservingStrategy())
                    .build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .delay(time, TimeUnit.MILLISECONDS)
                    .subscribe(isConnected -> {
                        if (isConnected) {
                            getMiCubacel(map, getApplicationContext())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(mi -> {
                                        // Widgets refresh only on a true result; false or an error
                                        // only clears runingMC.
                                        if (mi != null) {
                                            if (mi) {
                                                updateTotalData();
                                            }
                                        }
                                        runingMC = false;

                                    }, err -> {
                                        runingMC = false;
                                        new DebugLog(getApplicationContext(), "UtiLES", "Error Sync MC", android.util.Log.getStackTraceString(err));
                                    });
                        } else runingMC = false;

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the blocking callMiCubacel in an Observable, so it runs on whatever scheduler the
     * subscriber picks. Any exception is rethrown wrapped, so it reaches the subscriber's error
     * callback. The call also replaces the miCubacelData field.
     */
    public Observable<Boolean> getMiCubacel(Map<String, String> map, Context context) {
        return Observable.fromCallable(() -> {
            try {
                miCubacelData = new MiCubacelData(map, context);
                return miCubacelData.callMiCubacel();
            } catch (Exception e) {
                throw new Exception(e);
            }


        });


    }

    @Override
    public void onCreate() {
        super.onCreate();
        runingMC = false;
        firstConn = false;

        Log.d("svctest", "Update Auto MC");

        // From Android O on, the service runs in the foreground with notification id 231220; if
        // that fails, the error is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try {
                startForeground(231220, NotificationUtils.toServiceFor8("cu.lestebang.utiletecsa.micubacelupodateauto", "Auto update Mi Cubacel", getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private int getStatusBarHeight() {
        // Converts 25 density-independent pixels to pixels, rounded up; at density 2.0 that is 50.
        return (int) Math.ceil(25 * getApplicationContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        firstConn = false;
        updateTotalData();
        // Each dispatched message samples the traffic and posts the next message INTERVAL ms
        // later. One sendEmptyMessage therefore starts a loop that runs until onDestroy removes
        // the pending messages.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                calculateNetSpeed();
                sendEmptyMessageDelayed(0, INTERVAL);


            }
        };
        handler.sendEmptyMessage(0);
        if (PreferenceManager.readUpdateMCTM(this) != -1) {
            timer = new Timer();
            // The preference is in minutes, and -1 turns the timer off. For example, 30 gives a
            // period of 30 * 60000 = 1800000 ms, with the first run at once.
            timer.schedule(new RemindTask(), 0, (PreferenceManager.readUpdateMCTM(this) * 60000));
        }

        // A second start command replaces the subscription, so the previous one is disposed first.
        if (networkDisposable != null) {
            networkDisposable.dispose();
        }
        networkDisposable = ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectivity -> {
                    Log.d("TAG", connectivity.toString());
                    NetworkInfo.State state = connectivity.state();
                    String name = connectivity.typeName();

                    Log.d("TAG", String.format("state: %s, typeName: %s", state, name));
                    // A sync starts, after 5 s, only for a CONNECTED network of type MOBILE with
                    // the readUpdateMCDM option on; other types and states are ignored.
                    if (state == NetworkInfo.State.CONNECTED)
                        if (name.equals("MOBILE"))
                            if (PreferenceManager.readUpdateMCDM(this))
                                manageMiCubacel(5000);
                });


        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (networkDisposable != null) {
            networkDisposable.dispose();
        }


        totaltx = 0;
        firstConn = true;
    }

    /**
     * Runs on the Timer's own thread, not the main thread. It marks a sync as pending and starts
     * one after 10 ms, whatever the traffic count is.
     */
    class RemindTask extends TimerTask {
        @Override
        public void run() {
            runingMC = true;
            totaltx = 0;
            manageMiCubacel(10);
        }
    }
}
