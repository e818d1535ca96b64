/*
 * Screen for searching the directory by name and address. A button click hides the intro views and
 * calls getData. getData checks local connectivity, then probes the site host on an IO thread; on
 * success it shows a progress dialog and runs getMiAmarilla off the main thread. The Boolean
 * result returns on the main thread to processAma. processAma either lets the AmarillaData
 * instance that getMiAmarilla stored fill the recycler view or shows the text from the static
 * errorOP. The amarillaData field links the background call to the main-thread processing, and
 * each search replaces it.
 */
package cu.lestebang.utiletecsa.amarillas;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AmarillasActivity extends BaseActivity {
    EditText etNombreAma;
    EditText etDireccionAma;
    RecyclerView recyclerView;
    /**
     * Assigned inside the background callable and read later on the main thread by processAma; a
     * newer search overwrites it.
     */
    AmarillaData amarillaData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amarillas);
        etNombreAma = findViewById(R.id.etNombreAma);
        etDireccionAma = findViewById(R.id.etDireccionAma);

        ImageButton btnFindAma = findViewById(R.id.btnFindAmarilla);
        ImageView imageView = findViewById(R.id.ivPama);
        TextView tvPama = findViewById(R.id.tvPam);
        TextView tvPamaDes = findViewById(R.id.tvPamD);

        // The dark theme flag only changes the two edit text backgrounds.
        Boolean dark = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("dark_theme", false);

        if (dark) {
            etNombreAma.setBackgroundResource(R.drawable.edittextstyledark);
            etDireccionAma.setBackgroundResource(R.drawable.edittextstyledark);
        }
        recyclerView = findViewById(R.id.recyclerviewA);

        btnFindAma.setOnClickListener(v -> {
            imageView.setVisibility(View.GONE);
            tvPama.setVisibility(View.GONE);
            tvPamaDes.setVisibility(View.GONE);
            getData();
        });
    }

    private void getData(){
        // Util.isConected is a local check. The ReactiveNetwork probe then opens a socket to the
        // site host with a 90000 ms timeout, so a device that is online but cannot reach the host
        // gets the no-connection toast.
        if (Util.isConected(this)) {
            ReactiveNetwork
                    .checkInternetConnectivity(
                            InternetObservingSettings.builder()
                                    .host("pamarillas.cu")
                                    .timeout(90000)
                                    .strategy(
                                            new SocketInternetObservingStrategy())
                                    .build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnError(error -> {
                        error.printStackTrace();
                        Log.d("Err", "Eee");
                    })
                    .subscribe(isConnected -> {
                        if (isConnected) {
                            final ProgressDialog dialog = new ProgressDialog(
                                    this);
                            dialog.setMessage(
                                    getString(
                                            R.string.fragm_nauta_load_dialog));
                            dialog.setCanceledOnTouchOutside(false);
                            {
                                // The dialog is skipped when the activity is finishing or
                                // destroyed, where a new window cannot be shown.
                                if (!this.isDestroyed() && !this.isFinishing()) {
                                    dialog.show();
                                }
                            }

                            // The field texts are read here on the main thread, before the work
                            // moves to the IO scheduler.
                            getMiAmarilla(etNombreAma.getText().toString(),etDireccionAma.getText().toString())
                                    .doOnTerminate(() -> {
                                        if (dialog.isShowing())
                                            dialog.dismiss();
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(
                                            AndroidSchedulers
                                                    .mainThread())
                                    .subscribe(
                                            observableResult -> {
                                                // A false result also reaches processAma; only an
                                                // exception thrown in the callable leads to the
                                                // toast below.
                                                if (observableResult != null)
                                                    processAma(observableResult);
                                            },
                                            error -> {
                                                Toast.makeText(
                                                        this,
                                                        getString(R.string.checkDataInputMail2)+ " "+ AmarillaData.errorOP,
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                    );

                        } else {
                            Toast.makeText(this,
                                    R.string.downMMSActvNoconexion,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(this,
                    R.string.web_mms_fragmentConnection,
                    Toast.LENGTH_LONG).show();
        }
    }
    public Observable<Boolean> getMiAmarilla(String nombre, String calle) {
        // fromCallable runs the lambda on subscription, so it runs on the IO scheduler chosen by
        // the caller; a thrown exception becomes the onError handled in getData.
        return Observable.fromCallable(
                () -> {
                    try {
                        amarillaData = new  AmarillaData(
                                this);
                        return amarillaData.callPamarilla(nombre,calle);
                    } catch (Exception e) {
                        Toast.makeText(this,
                                getString(R.string.erromc)+" "+e.getMessage(), Toast.LENGTH_LONG)
                                .show();
                        throw  new Exception(e);
                    }
                });
    }
    /**
     * true means parsing finished, so postProcessing builds the list and, with isUpdate true, also
     * shows the update toast; false shows the message saved in errorOP.
     */
    private void processAma(Boolean aBoolean) {
        if (aBoolean) {
            amarillaData.postProcessing(true,recyclerView,this);
        } else {
            Toast.makeText(this,
                    getString(R.string.erromc)+" "+AmarillaData.errorOP, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
