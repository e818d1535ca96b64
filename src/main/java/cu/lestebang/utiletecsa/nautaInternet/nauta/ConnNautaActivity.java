/*
 * Shows details of the current Wi-Fi connection. On creation, a background task fills the static
 * fields of WifiFullInfo and then copies them into the TextViews. While the activity is resumed,
 * two ReactiveWifi subscriptions keep a signal-strength progress bar and a Wi-Fi state label up to
 * date on the main thread. The subscriptions are created in onResume and disposed in onPause, so
 * no updates arrive while the activity is paused.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.pwittchen.reactivewifi.ReactiveWifi;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ConnNautaActivity extends BaseActivity {

    /*wifi*/
    private static final String TAG = "ReactiveWifiN";

    private TextView tvSSID;
    private TextView tvBssid;
    private TextView tvmac;
    private TextView tvbrand;
    private TextView tvwifispeed;
    private TextView tvwifistrength;
    private TextView tvencryptation;
    private TextView tvfrecuency;
    private TextView tvchannel;
    private TextView tvip;
    private TextView tvnetmask;
    private TextView tvgateway;
    private TextView tvdhcpserver;
    private TextView tvdns;
    private TextView tvdhcplease;

    private TextView tvStateWifi;
    private NumberProgressBar pbPercerntWifi;


    /**
     * Replaced on every onResume and disposed in onPause; null until the first resume.
     */
    private Disposable wifiStateSubscription;
    private Disposable signalLevelSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conn_nauta);

        Toolbar toolbar = findViewById(R.id.toolbarNC);
        toolbar.setTitle(R.string.infoWifi);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line before; the up arrow it enables
        // is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // The task starts before the views are looked up. This works because onPostExecute is
            // posted to the main thread and cannot run until onCreate has returned and assigned
            // them.
            new getWifiINC().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvStateWifi = findViewById(R.id.tvStateWifi);
        tvSSID = findViewById(R.id.tvSSID);
        tvBssid = findViewById(R.id.tvBssid);
        tvmac = findViewById(R.id.tvmac);
        tvbrand = findViewById(R.id.tvbrand);
        tvwifispeed = findViewById(R.id.tvwifispeed);
        tvwifistrength = findViewById(R.id.tvwifistrength);
        tvencryptation = findViewById(R.id.tvencryptation);
        tvfrecuency = findViewById(R.id.tvfrecuency);
        tvchannel = findViewById(R.id.tvchannel);
        tvip = findViewById(R.id.tvip);
        tvnetmask = findViewById(R.id.tvnetmask);
        tvgateway = findViewById(R.id.tvgateway);
        tvdhcpserver = findViewById(R.id.tvdhcpserver);
        tvdns = findViewById(R.id.tvdns);
        tvdhcplease = findViewById(R.id.tvdhcplease);

        pbPercerntWifi = findViewById(R.id.pbPercerntWifi);


    }


    @Override
    public void onResume() {
        super.onResume();
        startWifiSignalLevelSubscription();
        startWifiStateSubscription();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the subscriptions made in onResume, stopping callbacks that touch the views
        // while paused.
        safelyUnsubscribe(signalLevelSubscription, wifiStateSubscription);
    }

    private void safelyUnsubscribe(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            // The null check covers fields never assigned, and the isDisposed check skips ones
            // already disposed.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    private void startWifiSignalLevelSubscription() {
        signalLevelSubscription = ReactiveWifi.observeWifiSignalLevel(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signal -> {
                    // The emitted signal is only logged; the bar's value is read afresh from
                    // WifiManager.
                    Log.d(TAG, signal.toString());

                    final WifiManager wifiManager = (WifiManager) getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);

                    int strengthPercentage = 0;

                    if (wifiManager.isWifiEnabled()) {
                        final WifiInfo connectionInfo = wifiManager.getConnectionInfo();

                        if (connectionInfo != null) {
                            // calculateSignalLevel with 100 levels maps the RSSI to 0..99, so the
                            // bar never shows 100. With Wi-Fi off or no connection info, it stays
                            // at 0.
                            strengthPercentage = WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 100);
                        }
                    }

                  pbPercerntWifi.setProgress(strengthPercentage);



                });
    }

    private void startWifiStateSubscription() {
        wifiStateSubscription = ReactiveWifi.observeWifiStateChange(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    Log.d(TAG, "call: " + state.name());

                    // Matches on the state's description string; a description that matches none
                    // of the cases leaves the label unchanged.
                    switch (state.description) {
                        case "disabling":
                            tvStateWifi.setText("Estado: desabilitando");
                            break;
                        case "disabled":
                            tvStateWifi.setText("Estado: desabilitado");
                            break;
                        case "enabling":
                            tvStateWifi.setText("Estado: habilitando");
                            break;
                        case "enabled":
                            tvStateWifi.setText("Estado: habilitado");
                            break;
                        case "unknown":
                            tvStateWifi.setText("Estado: desconocido");
                            break;

                    }

                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Non-static inner task that references the activity's views; the lint warning about this is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class getWifiINC extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
            // startGetInfo runs on the background thread, and onPostExecute reads the static
            // fields of WifiFullInfo only after it has returned.
            new WifiFullInfo(ConnNautaActivity.this).startGetInfo();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground has finished.
            tvSSID.setText(WifiFullInfo.SSID);
            tvBssid.setText(WifiFullInfo.BSSID);
            tvmac.setText(WifiFullInfo.MAC);
            tvbrand.setText(WifiFullInfo.Vendor);
            tvwifispeed.setText(WifiFullInfo.LinkSpeed);
            tvwifistrength.setText(WifiFullInfo.RSSI);
            tvencryptation.setText(WifiFullInfo.Encriptation);
            tvfrecuency.setText(WifiFullInfo.Frecuency);
            tvchannel.setText(WifiFullInfo.Channel);
            tvip.setText(WifiFullInfo.IP);
            tvnetmask.setText(WifiFullInfo.IPNetmask);
            tvgateway.setText(WifiFullInfo.Gateway);
            tvdhcpserver.setText(WifiFullInfo.DHCPServer);
            tvdns.setText(WifiFullInfo.DNS);
            tvdhcplease.setText(WifiFullInfo.DHCPLease);
        }
    }

}
