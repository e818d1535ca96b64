/*
 * Runs a screen where the user signs in to a carrier self-service web account and then sees the
 * stored accounts in a list. A login click runs getMiCubacelLogin on an IO thread. A non-null
 * cookie map from it goes to getMiCubacel, and a true result makes processMC pass the alias and
 * chosen picture path to postProcessing and reload the list from BDCubacel. Two cards alternate:
 * cvMiC1 holds the login form and cvMiC2 the account list, and each place that changes them shows
 * one and hides the other. A checkbox saves an auto-update preference and starts InternetService
 * when it is not already running.
 */
package cu.lestebang.utiletecsa.miCubacel;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputEditText;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.DebugLog;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.miCubacel.database.BDCubacel;
import cu.lestebang.utiletecsa.miCubacel.database.Cubacel;
import cu.lestebang.utiletecsa.miCubacel.rxasync.MiCubacelData;
import cu.lestebang.utiletecsa.miCubacel.rxasync.MiCubacelLogin;
import cu.lestebang.utiletecsa.util.InternetService;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class MiCubacelActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private TextView tvInfo;
    /**
     * Each row packs number, date, alias, picture path and principal flag joined by "&", for
     * example "N&F&A&P&1". The adapter holds this same list object, so the list is replaced
     * together with a new adapter in getMiCubacelAccounts.
     */
    private List<String> accountRows;

    private CardView cvMiC1;
    private CardView cvMiC2;

    ImageView imgProfile;
    TextInputEditText actvCubacelAlias;
    /**
     * Request code passed to ImagePicker.start and matched again in onActivityResult.
     */
    private static final int PROFILE_SQUARE = 30202;
    /**
     * Stays null until an image is picked and is handed to postProcessing as it is.
     */
    String fileStorePhotoProfile;

    /**
     * Kept in a field so dismissProgressDialog can close the login dialog from onDestroy; the sync
     * dialog in processMCLogin is a separate local variable.
     */
    private ProgressDialog mcProgressDialog;

    private MiCubacelLogin miCubacelLogin;
    /**
     * Assigned on the IO thread in getMiCubacel and read on the main thread in processMC, after
     * its callable has returned true.
     */
    MiCubacelData miCubacelData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micubacel);

        Toolbar toolbarMC = findViewById(R.id.toolbarMC);
        toolbarMC.setTitle("Mi Cubacel");
        setSupportActionBar(toolbarMC);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgProfile = findViewById(R.id.imgProfile);

        actvCubacelAlias = findViewById(R.id.actvCubacelAlias);
        TextInputEditText actvCubacelUser = findViewById(R.id.actvCubacelUser);
        TextInputEditText tietPassword = findViewById(R.id.tietPassword);


        // The dark theme swaps the backgrounds of all three input fields.
        boolean darkDay = PreferenceManager.readDarkDay(this);
        if(darkDay){
            actvCubacelAlias.setBackgroundResource(R.drawable.edittextstyledark);
            actvCubacelUser.setBackgroundResource(R.drawable.edittextstyledark);
            tietPassword.setBackgroundResource(R.drawable.edittextstyledark);
        }
                tvInfo = findViewById(R.id.tvInfo);
        Button btnLoginCubacel = findViewById(R.id.btnLoginCubacel);
        Button btnSignupCubacel = findViewById(R.id.btnSignupCubacel);
        if(darkDay){
            btnSignupCubacel.setTextColor(R.color.white);
        }

        Button btnAddUserMC = findViewById(R.id.btnAddUserMC);

        boolean updateONAB = PreferenceManager.readUpdateCubacel(this);
        CheckBox cbAutoUpC = findViewById(R.id.cbAutoCubacel);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not save the preference again or start the service.
        if (updateONAB) {
            cbAutoUpC.setChecked(true);
        } else {
            cbAutoUpC.setChecked(false);
        }
        cbAutoUpC.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceManager.saveUpdateCubacel(this, true);
                // The service starts only if it is not found among running services; API 26 and
                // later need a foreground start.
                boolean isInternetServiceON = isServiceInternetRuning();
                if (!isInternetServiceON) {
                    InternetService internetServiceService = new InternetService();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        internetServiceService.startForegroundService(this);
                    } else {
                        internetServiceService.startService(this);
                    }
                }
            } else {
                PreferenceManager.saveUpdateCubacel(this, false);
            }
        });

        Util util = new Util(this);
        btnLoginCubacel.setOnClickListener(v -> {
            // Login
            boolean conected = Util.isConected(this);
            if (conected) {
                boolean permisoUEcontact = util.PermissionUEContact(this);
                if (permisoUEcontact) {
                    mcProgressDialog = new ProgressDialog(this);
                    mcProgressDialog.setMessage(getString(R.string.fragm_nauta_load_dialog));
                    mcProgressDialog.setCanceledOnTouchOutside(false);
                    mcProgressDialog.show();
                    // The callable runs only on subscription, on the io scheduler, and its result
                    // arrives on the main thread; doOnTerminate closes the dialog on both success
                    // and error.
                    getMiCubacelLogin(Objects.requireNonNull(actvCubacelAlias.getText()).toString(), Objects.requireNonNull(actvCubacelUser.getText()).toString(), Objects.requireNonNull(tietPassword.getText()).toString())
                            .doOnTerminate(() -> {
                                if (mcProgressDialog.isShowing()) {
                                    mcProgressDialog.dismiss();
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::processMCLogin, this::showError);
                } else {
                    SolicitarPermisoUEReadContact();
                }
            } else {
                Toast.makeText(this, R.string.web_mms_fragmentConnection, Toast.LENGTH_LONG).show();
            }

        });

        btnSignupCubacel.setOnClickListener(v -> {
            // Opens the sign-up page in an external browser; resolveActivity checks that some app
            // can handle the intent before it starts.
            Uri uri = Uri.parse("https://mi.cubacel.net/primary");
            Intent SignupIntent = new Intent(Intent.ACTION_VIEW, uri);
            if(SignupIntent.resolveActivity(getPackageManager()) != null){
                try {
                    startActivity(SignupIntent);
                }catch (SecurityException e){
                    e.printStackTrace();
                    Toast.makeText(this, "Sin permisos necesarios", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(this,R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });

        btnAddUserMC.setOnClickListener(v -> {
            cvMiC1.setVisibility(View.VISIBLE);
            cvMiC2.setVisibility(View.GONE);
        });

        // The cards are looked up here, before getMiCubacelAccounts sets their visibility. The
        // click listeners above use them only later, after onCreate has finished.
        mRecyclerView = findViewById(R.id.recycler_view_micubacel);
        cvMiC1 = findViewById(R.id.cvMiC1);
        cvMiC2 = findViewById(R.id.cvMiC2);

        getMiCubacelAccounts();

        // The notice appears on the first visit only, because the flag is saved right after it is
        // shown.
        boolean firstMC = PreferenceManager.readFirstMiCubacel(this);
        if (!firstMC){
            showDialogAlertAdvice();
            PreferenceManager.saveFirstMiCubacel(this, true);
        }
    }

    private void showDialogAlertAdvice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MiCubacelActivity.this, R.style.myDialog));
        builder.setTitle("Aviso");
        builder.setMessage("El sitio de MiCubacel esta descontinuado por ETECSA, por lo que presenta dificultades técnicas y de seguridad, usted usa esta sesión bajo su propia responsabilidad");
        builder.setNeutralButton(R.string.nav_salir, (dialog, whichButton) -> dialog.cancel());
        builder.show();
    }



    // imagen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with the profile request code loads the image; every other result that
        // is not an ImagePicker error shows the cancelled toast.
        if (resultCode == Activity.RESULT_OK && PROFILE_SQUARE == requestCode){
            File file = ImagePicker.Companion.getFile(data);
            // The path is kept so processMC can store it with the account.
            fileStorePhotoProfile = Objects.requireNonNull(file).toString();// Guardar el perfil

            // Shows the picked file cropped to a circle, with the launcher image if the load
            // fails.
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this)
                    .load(file)
                    .circleCrop()
                    .error(R.drawable.ic_launcher_foreground);
            drawableRequestBuilder.into(imgProfile);

        } else if (resultCode == ImagePicker.RESULT_ERROR){
            Toast.makeText(this, ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a cold Observable, so no network work happens until the caller subscribes. The
     * returned map is the session cookies that processMCLogin checks, and rethrowing sends
     * failures to showError.
     */
    public Observable<Map<String, String>> getMiCubacelLogin(String cubacelAlias, String cubacelUser, String cubacelPass) {
        return Observable.fromCallable(() -> {
            try {
                miCubacelLogin = new MiCubacelLogin(cubacelAlias, cubacelUser, cubacelPass, this);
                return miCubacelLogin.callLoginMC();
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.erromc) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                throw new Exception(e);
            }
        });
    }

    private void processMCLogin(Map<String, String> cok) {
        // A null map counts as a failed login. A non-null one switches to the list card before the
        // data sync has finished.
        if (cok != null) {
            ProgressDialog mcProgressDialog = new ProgressDialog(this);
            mcProgressDialog.setMessage(getString(R.string.fragm_nauta_load_dialog));
            mcProgressDialog.setCanceledOnTouchOutside(false);
            mcProgressDialog.show();

            cvMiC1.setVisibility(View.GONE);
            cvMiC2.setVisibility(View.VISIBLE);
            getMiCubacel(cok)
                    .doOnTerminate(() -> {
                        if (mcProgressDialog.isShowing()) {
                            mcProgressDialog.dismiss();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::processMC, this::showErrorSyncMC);
        } else {
            Toast.makeText(this, getString(R.string.erromc), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Emits true when the account data was read. The toast is posted with runOnUiThread because
     * this callable runs on the IO thread, and the rethrow routes to showErrorSyncMC.
     */
    public Observable<Boolean> getMiCubacel(Map<String, String> cok) {
        return Observable.fromCallable(() -> {
            try {
                miCubacelData = new MiCubacelData(cok, this);
                return miCubacelData.callMiCubacel();
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(this, getString(R.string.erromc) + " " + e.getMessage(), Toast.LENGTH_LONG).show());
                throw new Exception(e);
            }
        });
    }

    private void showErrorSyncMC(Throwable e) {
        // Sync errors are only written to DebugLog here; the user-facing toast comes from
        // getMiCubacel.
        new DebugLog(this, "UtiLES", "Error Sync MC", Log.getStackTraceString(e));
    }

    private void showError(Throwable e) {
        // Shows the static MiCubacelLogin.errorOP text rather than the throwable's message.
        Toast.makeText(this, getString(R.string.checkDataInputMail2) + " " + MiCubacelLogin.errorOP, Toast.LENGTH_LONG).show();
    }

    private void processMC(boolean dataRead) {
        // A false result leaves the list and the stored data untouched.
        if (dataRead) {
            miCubacelData.postProcessing(true, Objects.requireNonNull(actvCubacelAlias.getText()).toString(), fileStorePhotoProfile);
            getMiCubacelAccounts();
        }
    }

    /**
     * Rebuilds the layout manager and adapter on each call, then fills the list from every
     * database row. With no rows, the login card is shown instead.
     */
    private void getMiCubacelAccounts(){
        accountRows = new ArrayList<>();
        int mColumnCount = 1;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, mColumnCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new MCuentasAdapter(this, accountRows, tvInfo);
        mRecyclerView.setAdapter(mAdapter);
        ArrayList<Cubacel> MCuentas = new BDCubacel(this).obtenerRegistroCubacel();
        if (!MCuentas.isEmpty()) {
            cvMiC1.setVisibility(View.GONE);
            cvMiC2.setVisibility(View.VISIBLE);
            accountRows.clear();
            for (Cubacel account : MCuentas) {
                // The info text shows the data of the row whose principal flag is 1; if several
                // rows have it, the last one in the loop wins.
                if (account.getPrincipal() == 1) {
                    tvInfo.setText(account.getDatos());
                }
                // Inserting at index size appends, so rows keep the database order.
                accountRows.add(accountRows.size(), account.getNumero() + "&" + account.getFecha() + "&" + account.getAlias() + "&" + account.getPicprofile() + "&" + account.getPrincipal());
            }
            mAdapter.notifyItemInserted(accountRows.size());
            mRecyclerView.scrollToPosition(accountRows.size());
        } else {
            cvMiC1.setVisibility(View.VISIBLE);
            cvMiC2.setVisibility(View.GONE);
        }
    }

    private boolean isServiceInternetRuning() {
        // Scans all running services and matches InternetService by its fully qualified class
        // name.
        ActivityManager manager = (ActivityManager) Objects.requireNonNull(getSystemService(ACTIVITY_SERVICE));
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("cu.lestebang.utiletecsa.util.InternetService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void SolicitarPermisoUEReadContact() {
        // Asks only for READ_CONTACTS, with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_CONTACTS}, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View, so it can be bound as a layout click handler. The picked image is cropped
     * square, compressed with a limit of 512, capped at 512x512 pixels and saved under "UtilEs" in
     * external storage.
     */
    public void pickProfileImage(View view){
        ImagePicker.Companion.with(this)
                .cropSquare()
                .saveDir(new File(Environment.getExternalStorageDirectory(), "UtilEs"))
                .compress(512)
                .maxResultSize(512, 512)
                .start(PROFILE_SQUARE);
    }

    @Override
    protected void onDestroy() {
        // Closes the login dialog before the window goes away.
        dismissProgressDialog();
        super.onDestroy();
    }

    private void dismissProgressDialog() {
        if (mcProgressDialog != null && mcProgressDialog.isShowing()) {
            try {
                // IllegalArgumentException is caught for a dialog whose window is no longer
                // attached.
                mcProgressDialog.cancel();
                mcProgressDialog.dismiss();
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            }
        }
    }

}
