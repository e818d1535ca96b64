/*
 * Runs a logged-in session on the account portal by posting forms with Jsoup and reading the
 * returned HTML. onCreate takes the username, password, captcha, session cookies and csrf token
 * from the launching Intent and starts UserPortal, which posts the login and parses the account
 * page into userData. Taps go through onClick, mostly via the yes/no dialog of
 * showContinueSyncAlert, to one AsyncTask per operation: recharge, transfer, password change,
 * home-fee payment, three history reports, reload and logout. The tasks pass results through
 * activity fields such as statusCode, error, isEnd, progressDialoge, csrf and mapCookiesNauta.
 * Tasks that need form input read it in onPreExecute, do network work in doInBackground, and write
 * the outcome to the screen in onPostExecute.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPNauta;
import cu.lestebang.utiletecsa.gsm.imei.BarcodeIMEIActivity;
import cu.lestebang.utiletecsa.nautaInternet.nauta.database.BDTUsersNauta;
import cu.lestebang.utiletecsa.nautaInternet.nauta.database.TUsers;
import cu.lestebang.utiletecsa.util.Connectivity;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.PhoneNumberEditText;
import cu.lestebang.utiletecsa.util.Util;

import j$.util.Objects;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is its own click listener for every view wired in onCreate, and onClick dispatches
 * on the view id.
 */
public class UserPortalActivity2 extends BaseActivity implements View.OnClickListener {
    ImageButton btnPayNautaMonth;
    private TextView logPortal, userInfoPortal, tvMoneyMe;
    private PhoneNumberEditText etRechargeNautaCode;
    private EditText etAmountTrasnfer, etAmountNH;
    private AutoCompleteTextView etDestinatarioNauta;
    private TextInputEditText tietUserPasswBefTransfNautaData, etOldPassNauta, etNewPasswUserNauta,
            etNewPasswRepeatUserNauta, etOldPassEmailNauta, etNewPasswEmailNauta, etNewPasswRepeatEmail, etPaswNH;
    /**
     * HTTP status of the last portal request, read by onPostExecute to pick the outcome. For forms
     * posted without following redirects, 302 is read as success and 200 as a page that came back
     * with the form again. Most tasks reset it to 0 in onPreExecute, so 0 means no response
     * arrived.
     */
    private int statusCode;
    /**
     * Holds only the newest dialog. Each task's onPreExecute replaces it, and onDestroy and most
     * onPostExecute methods dismiss whichever dialog it points to at that moment.
     */
    private ProgressDialog progressDialoge;
    /**
     * Set to false when an operation starts from onClick and to true in every task's
     * onPostExecute.
     */
    private boolean isEnd = false;
    /**
     * When error is not null, its text replaces the status text in onPostExecute. emailNauta and
     * venceCuenta are filled only from parsed account values, and the sync button saves them as
     * they are, so they are null until a parse finds them.
     */
    private String user, pass, error, emailNauta, venceCuenta;
    /**
     * Account table taken from the portal page. Row 0 holds the H5 labels and row 1 the matching
     * values, with one column per H5 after the first. It stays null until a page with
     * div.z-depth-1 blocks has been parsed, and UserInfo replaces it on reload.
     */
    private String[][] userData;
    /**
     * Token received with the Intent and posted with every form in this class. Only onCreate
     * assigns it, so every request uses that same token.
     */
    private String csrf;
    /**
     * Session cookies sent with every request. onCreate copies them into a HashMap owned by this
     * activity, and the history tasks hand a further copy to the next activity.
     */
    private Map<String, String> mapCookiesNauta;
    private TextInputLayout tiletOldPassNauta, tiletNewPasswUserNauta, tiletNewPasswRepeatUserNauta,
            tiletOldPassEmailNauta, tiletNewPasswEmailNauta, tiletNewPasswRepeatEmail;
    /**
     * Sent as the User-Agent header on every Jsoup request in this class.
     */
    private final String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30";
    private Connectivity connectivity;
    /**
     * Made visible by UserPortal.onPostExecute only when the parsed account text contains an
     * ENLACE row.
     */
    private CardView cvHistoryNHN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_portal2);
        RelativeLayout relativeLayout = findViewById(R.id.rrMainUPA);
        // The dark_theme preference sets the root background once, at creation. A later change of
        // the preference shows only after the activity is created again.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPreferences.getBoolean("dark_theme", false)) {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorDarkBackground));
        } else {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.azur));
        }
        findViewById(R.id.logoutPortal).setOnClickListener(this);
        findViewById(R.id.btnSyncCuentasPropiasNauta).setOnClickListener(this);
        findViewById(R.id.ibReloadUser).setOnClickListener(this);
        logPortal = findViewById(R.id.logPortal);
        userInfoPortal = findViewById(R.id.userInfoPortal);
        tvMoneyMe = findViewById(R.id.tvMoneyMe);
        cvHistoryNHN = findViewById(R.id.cvHistoryNHN);

        etRechargeNautaCode = findViewById(R.id.etRechargeNautaCode);
        etAmountTrasnfer = findViewById(R.id.etAmountTrasnfer);

        tietUserPasswBefTransfNautaData = findViewById(R.id.tietUserPasswBefTransfNautaData);
        etDestinatarioNauta = findViewById(R.id.etDestinatarioNauta);
        // Suggestions open from the first typed character. MyTextWatcher replaces the adapter on
        // each edit.
        etDestinatarioNauta.setThreshold(1);
        etDestinatarioNauta.addTextChangedListener(new MyTextWatcher(etDestinatarioNauta));

        etOldPassNauta = findViewById(R.id.etOldPassNauta);
        tiletOldPassNauta = findViewById(R.id.tiletOldPassNauta);
        etNewPasswUserNauta = findViewById(R.id.etNewPasswUserNauta);
        tiletNewPasswUserNauta = findViewById(R.id.tiletNewPasswUserNauta);
        etNewPasswRepeatUserNauta = findViewById(R.id.etNewPasswRepeatUserNauta);
        tiletNewPasswRepeatUserNauta = findViewById(R.id.tiletNewPasswRepeatUserNauta);
        etOldPassEmailNauta = findViewById(R.id.etOldPassEmailNauta);
        tiletOldPassEmailNauta = findViewById(R.id.tiletOldPassEmailNauta);
        etNewPasswEmailNauta = findViewById(R.id.etNewPasswEmailNauta);
        tiletNewPasswEmailNauta = findViewById(R.id.tiletNewPasswEmailNauta);
        etNewPasswRepeatEmail = findViewById(R.id.etNewPasswRepeatEmail);
        tiletNewPasswRepeatEmail = findViewById(R.id.tiletNewPasswRepeatEmail);

        etAmountNH = findViewById(R.id.etAmountNH);
        etPaswNH = findViewById(R.id.etPaswNH);
        TextInputLayout tiletPaswNH = findViewById(R.id.tiletPaswNH);

        ImageButton ibCamera = findViewById(R.id.imbtnCameraNauta);
        ibCamera.setOnClickListener(this);

        isEnd = false;

        ImageView ivRN = findViewById(R.id.ivRN);
        ivRN.setOnClickListener(this);
        ImageView ivTN = findViewById(R.id.ivTN);
        ivTN.setOnClickListener(this);
        ImageView ivPN = findViewById(R.id.ivPN);
        ivPN.setOnClickListener(this);
        ImageView ivHN = findViewById(R.id.ivHN);
        ivHN.setOnClickListener(this);
        CardView cvHistoryN = findViewById(R.id.cvHistoryN);
        cvHistoryN.setOnClickListener(this);
        ImageView ivNHN = findViewById(R.id.ivNHN);
        ivNHN.setOnClickListener(this);

        ImageButton ibSelectPT = findViewById(R.id.ibSelectPT);
        ibSelectPT.setOnClickListener(this);

        Intent intent = getIntent();
        user = intent.getStringExtra("username");
        pass = intent.getStringExtra("password");
        String captcha = intent.getStringExtra("captcha");

        // requireNonNull throws NullPointerException when the Intent carries no cookie map, so the
        // activity cannot start without one. The cast expects the extra to be a HashMap.
        mapCookiesNauta = new HashMap<>(Objects.requireNonNull
                ((HashMap<String, String>) intent.getSerializableExtra("mapCookiesNauta")));

        // The empty default is overwritten at once, so csrf is null when the Intent has no csrf
        // extra.
        csrf = "";
        csrf = intent.getStringExtra("csrf");

        // The login password is copied into every password field as a default, so transfer,
        // password change and home-fee payment can run without retyping it.
        if (pass != null) {
            tietUserPasswBefTransfNautaData.setText(pass);
            etOldPassNauta.setText(pass);
            etOldPassEmailNauta.setText(pass);
            etPaswNH.setText(pass);
        }

        connectivity = new Connectivity();

        // Login starts as soon as the views are bound. It runs on the thread pool, so tasks
        // started later can run alongside it.
        UserPortal userPortal = new UserPortal(user, pass, captcha);
        userPortal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Recharge, transfer, password and home-fee taps clear the log and the shared error, then
        // ask for confirmation. The matching task starts only when the user answers yes.
        if (id == R.id.ivRN) {
            logPortal.setText("");
            isEnd = false;
            error = null;
            if (mapCookiesNauta != null) {
                showContinueSyncAlert(0);
            } else {
                logPortal.setText(R.string.actv_portalnauta_loginerrorauth);
            }
        } else if (id == R.id.ivTN) {
            logPortal.setText("");
            isEnd = false;
            error = null;
            // The destination is stored before the confirmation dialog, so it is kept even if the
            // user answers no. MyTextWatcher read its username list when it was built in onCreate,
            // so a new name appears in suggestions only after the activity is created again.
            insertDBTUsers();
            if (mapCookiesNauta != null) {
                showContinueSyncAlert(1);
            } else {
                logPortal.setText(R.string.actv_portalnauta_loginerrorauth);
            }
        } else if (id == R.id.ibSelectPT) {
            // This chooser only switches which set of password fields is visible. The ivPN branch
            // later reads that visibility to choose between the account form and the mail form.
            logPortal.setText("");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.detailChangePass);
            final String[] options = {"Cuenta Nauta", "Correo Nauta"};
            builder.setItems(options, (dialog, which) -> {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        tiletOldPassNauta.setVisibility(View.VISIBLE);
                        tiletNewPasswUserNauta.setVisibility(View.VISIBLE);
                        tiletNewPasswRepeatUserNauta.setVisibility(View.VISIBLE);
                        tiletOldPassEmailNauta.setVisibility(View.GONE);
                        tiletNewPasswEmailNauta.setVisibility(View.GONE);
                        tiletNewPasswRepeatEmail.setVisibility(View.GONE);
                        break;
                    case 1:
                        tiletOldPassNauta.setVisibility(View.GONE);
                        tiletNewPasswUserNauta.setVisibility(View.GONE);
                        tiletNewPasswRepeatUserNauta.setVisibility(View.GONE);
                        tiletOldPassEmailNauta.setVisibility(View.VISIBLE);
                        tiletNewPasswEmailNauta.setVisibility(View.VISIBLE);
                        tiletNewPasswRepeatEmail.setVisibility(View.VISIBLE);
                        break;
                }
            });
            builder.show();
        } else if (id == R.id.ivPN) {
            logPortal.setText("");
            // The visible field set picks the form: account fields give option 2 and mail fields
            // give option 3. If neither old-password field is visible, the tap only clears the
            // log.
            if (tiletOldPassNauta.getVisibility() == View.VISIBLE) {
                isEnd = false;
                error = null;
                if (mapCookiesNauta != null) {
                    showContinueSyncAlert(2);
                } else {
                    logPortal.setText(R.string.actv_portalnauta_loginerrorauth);
                }
            } else if (tiletOldPassEmailNauta.getVisibility() == View.VISIBLE) {
                isEnd = false;
                error = null;
                if (mapCookiesNauta != null) {
                    showContinueSyncAlert(3);
                } else {
                    logPortal.setText(R.string.actv_portalnauta_loginerrorauth);
                }
            }
        } else if (id == R.id.ivHN || id == R.id.cvHistoryN) {
            logPortal.setText("");
            // History reports start without a confirmation. The picked index chooses the task: 0
            // connections, 1 recharges, 2 transfers.
            if (mapCookiesNauta != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.detailOper);
                final String[] options = {"Conexiones", "Recargas", "Transferencias"};
                builder.setItems(options, (dialog, which) -> {
                    dialog.dismiss();
                    switch (which) {
                        case 0:
                            GetHistoryConnection getHistoryConnection = new GetHistoryConnection();
                            getHistoryConnection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            break;
                        case 1:
                            GetHistoryRecharge getHistoryRecharge = new GetHistoryRecharge();
                            getHistoryRecharge.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            break;
                        case 2:
                            GetHistoryTransfer getHistoryTransfer = new GetHistoryTransfer();
                            getHistoryTransfer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            break;
                    }
                });
                builder.show();
            } else {
                logPortal.setText(R.string.actv_portalnauta_loginerrorauth);
            }
        } else if (id == R.id.ivNHN) {
            logPortal.setText("");
            isEnd = false;
            error = null;
            if (mapCookiesNauta != null) {
                showContinueSyncAlert(4);
            } else {
                logPortal.setText(R.string.actv_portalnauta_loginerrorauth);
            }
        } else if (id == R.id.logoutPortal) {
            isEnd = false;
            error = null;
            // With a cookie map the logout task runs and closes the activity when it completes;
            // otherwise the activity closes at once.
            if (mapCookiesNauta != null) {
                LogoutWifiNauta logoutWifiNauta = new LogoutWifiNauta();
                logoutWifiNauta.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                finish();
            }
        } else if (id == R.id.btnSyncCuentasPropiasNauta) {
            // Saves the account to the local list. A row whose session user equals user is
            // updated; if none matches, a new row is inserted with an encoded empty mail password.
            // emailNauta and venceCuenta are written as they are, so values not yet parsed go in
            // as null.
            BDCuentasPropias bdCuentasPropias = new BDCuentasPropias(this);
            // Records whether an existing row was updated, which decides whether the insert below
            // runs.
            boolean[] wasSaved = {false};
            ArrayList<CPNauta> cpNautaList = bdCuentasPropias.obtenerRegistroNauta();
            if (cpNautaList.size() > 0) {
                for (CPNauta cpNauta : cpNautaList) {
                    if (cpNauta.getUsuariosesion().equals(user)) {
                        ContentValues values = new ContentValues();
                        values.put("nombre", user);
                        values.put("usuariosesion", user);
                        values.put("contrasenasesion",
                                EncryptUtils.encode(this, pass));
                        values.put("usuariocorreo", emailNauta);
                        // The stored mail password is taken from the existing row as it is
                        // (already encoded), so the sync keeps it unchanged.
                        values.put("contrasenacorreo",
                                cpNauta.getContrasenacorreo());
                        values.put("fechavencimiento", venceCuenta);
                        bdCuentasPropias.modificarNauta(values, cpNauta.getId());
                        wasSaved[0] = true;
                        Toast.makeText(this, R.string.save, Toast.LENGTH_SHORT).show();
                        // Only the first row with this user is updated; the break ends the scan
                        // there.
                        break;
                    }
                }
            }
            if (!wasSaved[0]) {
                ContentValues values = new ContentValues();
                values.put("nombre", user);
                values.put("usuariosesion", user);
                values.put("contrasenasesion",
                        EncryptUtils.encode(this, pass));
                values.put("usuariocorreo", emailNauta);
                values.put("contrasenacorreo",
                        EncryptUtils.encode(this, ""));
                values.put("fechavencimiento", venceCuenta);
                bdCuentasPropias.insertarNauta(values);
                Toast.makeText(this, R.string.save, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.imbtnCameraNauta) {
            Util util = new Util(this);
            // On Android 13 (TIRAMISU) and later the scanner opens without checking permissions.
            // Below that, all four permission checks must pass; otherwise the permissions are
            // requested and the scanner does not open.
            if ((util.PermissionUECall(this) && util.PermissionUECamera(this)
                    & util.PermissionUEStorageExt(this) && util.PermissionUEStorageInt(this))
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent(this, BarcodeIMEIActivity.class);
                // Request code 24521 is matched in onActivityResult, which puts the scanned value
                // into the recharge-code field.
                startActivityForResult(intent, 24521);
            } else {
                SolicitarPermisoUECallCameraStorageExtStorageInt();
            }
        } else if (id == R.id.ibReloadUser) {
            // Reload reads the account page again with the current cookies and does not post the
            // login form.
            UserInfo userInfo = new UserInfo();
            userInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 24521:
                try {
                    // The scanner's result arrives in the IMEI extra. resultCode is not checked.
                    // If the scanner returns no Intent, data is null and the call throws
                    // NullPointerException; the second catch logs it and the field keeps its text.
                    etRechargeNautaCode.setText(data.getStringExtra("IMEI"));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.e("IllegalArguException::", e.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error :: ", e.toString());
                }
                break;
        }
    }

    /**
     * Both dismissing and cancelling this alert finish the activity, so an error shown here always
     * closes the portal screen. Only UserPortal calls it, after a failed login.
     */
    private void showErrorAlert(String error) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        alertDialog.setTitle(getString(android.R.string.dialog_alert_title));
        alertDialog.setMessage(error);
        alertDialog.setOnDismissListener(dialog -> finish());
        alertDialog.setOnCancelListener(dialog -> finish());
        alertDialog.setNegativeButton(getString(android.R.string.no), (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    /**
     * Option codes: 0 recharge, 1 transfer, 2 account password, 3 mail password, 4 home-fee
     * payment. Any other value makes yes start nothing, and no or cancel never starts a task.
     */
    private void showContinueSyncAlert(int option) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        alertDialog.setTitle(R.string.hfdc);
        alertDialog.setPositiveButton(getString(android.R.string.yes), (dialog, which) -> {
            switch (option) {
                case 0:
                    RechargeNauta rechargeNauta = new RechargeNauta();
                    rechargeNauta.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 1:
                    TransferNauta transferNauta = new TransferNauta();
                    transferNauta.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 2:
                    NewPassUserNauta newPassUserNauta = new NewPassUserNauta();
                    newPassUserNauta.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 3:
                    NewPassEmailNauta newPassEmailNauta = new NewPassEmailNauta();
                    newPassEmailNauta.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 4:
                    PagarCuotaNautaHogar pagarCuotaNautaHogar = new PagarCuotaNautaHogar();
                    pagarCuotaNautaHogar.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
            }

        });
        alertDialog.setNegativeButton(getString(android.R.string.no), (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    /**
     * Posts the login form and, when it succeeds, parses the account page into userData. onCreate
     * runs it once, and its inputs come from the constructor rather than the views.
     */
    private class UserPortal extends AsyncTask<Void, Void, Void> {
        final String user, password, captcha;
        /**
         * Number of H5 headings on the account page. userData gets rowCount - 1 columns, and
         * onPostExecute loops over the same count.
         */
        int rowCount = 0;

        UserPortal(String user, String password, String captcha) {
            this.user = user;
            this.password = password;
            this.captcha = captcha;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            // Pressing back cancels the dialog and with it the task. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so this run's result is never displayed. Every
            // other task wires its dialog the same way.
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... params) {
            final String loginUrl = "https://www.portal.nauta.cu/user/login/es-es";
            try {
                Document loginDoc;
                // Posts csrf, username, password and captcha with the session cookies. Redirects
                // are followed, so the outcome is judged by the final URL rather than the status.
                Connection.Response loginForm = Jsoup.connect(loginUrl)
                        .timeout(30000)
                        .userAgent(userAgent)
                        .cookies(mapCookiesNauta)
                        .data("csrf", csrf)
                        .data("login_user", user)
                        .data("password_user", password)
                        .data("captcha", captcha)
                        .data("btn_submit", "")
                        .method(Connection.Method.POST)
                        .followRedirects(true)
                        .execute();
                loginDoc = loginForm.parse();
                statusCode = loginForm.statusCode();
                // Landing on the account info page after the redirects means the login succeeded.
                // Any other final URL is treated as a failure and its page is searched for a
                // message.
                if (loginForm.url().toString().equals("https://www.portal.nauta.cu/useraaa/user_info")) {
                    Elements dataTest = loginDoc.select("div.z-depth-1");
                    if (dataTest.size() > 0) {
                        Elements tagsH = dataTest.select("H5");
                        Elements valueP = dataTest.select("p");

                        // after an ENLACE row, values are read from the paragraph at that row's index onwards
                        int pp = 0;
                        rowCount = tagsH.size();
                        userData = new String[2][rowCount - 1];
                        // Labels start at tagsH.get(i + 1), which skips the first H5. Example:
                        // headings [title, A, B, ENLACE, C] with paragraphs [a, b, c] give A=a,
                        // B=b, ENLACE="" with pp=2, then C=valueP.get(2)=c, so the ENLACE row uses
                        // no paragraph. If ENLACE is the first column, pp stays 0, later rows keep
                        // reading valueP.get(i), and paragraph 0 is skipped.
                        for (int i = 0; i < rowCount - 1; i++) {
                            userData[0][i] = tagsH.get(i + 1).text();
                            if (tagsH.get(i + 1).text().equals("ENLACE")) {
                                userData[1][i] = "";
                                pp = i;
                            } else {
                                if (pp == 0) {
                                    userData[1][i] = valueP.get(i).text();
                                } else {
                                    userData[1][i] = valueP.get(pp).text();
                                    pp += 1;
                                }
                            }
                        }
                    }
                } else {
                    // The portal message is cut from the raw HTML: the text after the msg_error
                    // class marker up to the first "</li></ul>", with the sub-message list opener
                    // replaced by a space. If the class marker is not found as written, index [1]
                    // throws and the generic wrong-user-or-password text is used. A missing
                    // closing marker just keeps the rest of the page.
                    if (loginDoc.toString().contains("msg_error")) {
                        String firstMessage;
                        try {
                            firstMessage = loginDoc.toString().split("class=\"msg_error\">")[1].split("</li></ul>")[0];
                            if (firstMessage.contains("sub-message")) {
                                firstMessage = firstMessage.replace("<ul><li class=\"sub-message\">", " ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            firstMessage = getString(R.string.actv_portalnauta_loginerror_userpass);
                        }
                        error = firstMessage;
                    } else {
                        error = getString(R.string.actv_portalnauta_loginerror_userpass);
                    }
                }
            } catch (UnknownHostException | SocketTimeoutException e) {
                // For an unknown host or a timeout, the exception message is appended to the
                // connection-error text.
                error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            // A login error goes to the log and to an alert that closes the activity when it goes
            // away.
            if (error != null) {
                logPortal.setText(error);
                try {
                    showErrorAlert(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each value is classified by its content, not its position. One containing "/"
            // becomes venceCuenta, one containing "@nauta.cu" becomes emailNauta, and one
            // containing "$" is saved as the balance. When several values match, the last one
            // wins.
            if (userData != null) {
                if (userData[0][0] != null) {
                    StringBuilder data = new StringBuilder();
                    for (int i = 0; i < this.rowCount - 1; i++) {
                        data.append(userData[0][i]).append(": ").append(userData[1][i]).append("\n");
                        if (userData[1][i].contains("/")) {
                            venceCuenta = userData[1][i];
                        }
                        if (userData[1][i].contains("@nauta.cu")) {
                            emailNauta = userData[1][i];
                        }
                        if (userData[1][i].contains("$")) {
                            // The balance is stored without currency marks. For example, "$12.50
                            // CUP" becomes "$12.50 " after CUP is removed, "12.50 " after "$" is
                            // removed, and "12.50" after trim.
                            cu.lestebang.utiletecsa.util.PreferenceManager
                                    .saveSaldoNauta(UserPortalActivity2.this, userData[1][i]
                                            .replace("CUP", "").replace("$", "").trim());
                        }
                    }
                    userInfoPortal.setText(data);
                    if (data.toString().contains("ENLACE")) {
                        cvHistoryNHN.setVisibility(View.VISIBLE);
                    }
                    // The expiry check uses the second value only. Its last two "/"-separated
                    // parts are taken as month and year and compared with the current date
                    // formatted as MM/yy. The year matches only when "20" plus the two-digit
                    // current year equals the year part, and the months must be equal, so the
                    // toast appears only during the month the account expires.
                    String yearPlusMonth = userData[1][1];
                    if (userData[1][1].contains("/")) {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("MM/yy", Locale.US);
                        String formattedDate = df.format(c.getTime());
                        String yearUser = yearPlusMonth.split("/")[yearPlusMonth.split("/").length - 1];
                        String monthUser = yearPlusMonth.split("/")[yearPlusMonth.split("/").length - 2];
                        if (("20" + formattedDate.split("/")[1]).equals(yearUser)) {
                            if (Integer.parseInt(monthUser) - Integer.parseInt(formattedDate.split("/")[0]) == 0) {
                                Toast.makeText(UserPortalActivity2.this, "Recargue su cuenta, esta próxima a vencer", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    logPortal.setText("No autenticado");
                }
            }

            // The dialog is dismissed only while the activity is alive. A finishing or destroyed
            // activity leaves the dismissal to onDestroy.
            if (progressDialoge != null && progressDialoge.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    /**
     * Re-reads the account info page with a GET using the current cookies. It fills userData the
     * same way UserPortal does, but it does not check the final URL, show the closing alert,
     * reveal the home-fee card or warn about expiry. It clears error but not statusCode.
     */
    private class UserInfo extends AsyncTask<Void, Void, Void> {
        int rowCount = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            error = null;
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... params) {
            final String loginUrl = "https://www.portal.nauta.cu/useraaa/user_info";
            try {
                Connection.Response loginForm = Jsoup.connect(loginUrl)
                        .timeout(30000)
                        .userAgent(userAgent)
                        .cookies(mapCookiesNauta)
                        .method(Connection.Method.GET)
                        .followRedirects(true)
                        .execute();
                Document loginDoc = loginForm.parse();
                Elements dataTest = loginDoc.select("div.z-depth-1");
                // When the page has no div.z-depth-1 block, rowCount stays 0 and userData keeps
                // its previous array. onPostExecute then loops zero times and writes an empty text
                // to userInfoPortal.
                if (dataTest.size() > 0) {
                    Elements tagsH = dataTest.select("H5");
                    Elements valueP = dataTest.select("p");

                    // after an ENLACE row, values are read from the paragraph at that row's index onwards
                    int pp = 0;
                    rowCount = tagsH.size();
                    userData = new String[2][rowCount - 1];
                    for (int i = 0; i < rowCount - 1; i++) {
                        userData[0][i] = tagsH.get(i + 1).text();
                        if (tagsH.get(i + 1).text().equals("ENLACE")) {
                            userData[1][i] = "";
                            pp = i;
                        } else {
                            if (pp == 0) {
                                userData[1][i] = valueP.get(i).text();
                            } else {
                                userData[1][i] = valueP.get(pp).text();
                                pp += 1;
                            }
                        }
                    }
                }
            } catch (UnknownHostException | SocketTimeoutException e) {
                error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            if (error != null) {
                logPortal.setText(error);
            }
            if (userData != null) {
                if (userData[0][0] != null) {
                    StringBuilder data = new StringBuilder();
                    for (int i = 0; i < this.rowCount - 1; i++) {
                        data.append(userData[0][i]).append(": ").append(userData[1][i]).append("\n");
                        if (userData[1][i].contains("/")) {
                            venceCuenta = userData[1][i];
                        }
                        if (userData[1][i].contains("@nauta.cu")) {
                            emailNauta = userData[1][i];
                        }
                        if (userData[1][i].contains("$")) {
                            cu.lestebang.utiletecsa.util.PreferenceManager
                                    .saveSaldoNauta(UserPortalActivity2.this, userData[1][i]
                                            .replace("CUP", "").replace("$", "").trim());
                        }
                    }
                    userInfoPortal.setText(data);
                } else {
                    logPortal.setText("No autenticado");
                }
            }

            if (progressDialoge != null && progressDialoge.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    /**
     * Calls the portal logout with the session cookies and then closes the activity. Request
     * failures are only logged. Cancelling with back skips onPostExecute, so the activity stays
     * open.
     */
    private class LogoutWifiNauta extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            statusCode = 0;
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mapCookiesNauta != null) {
                try {
                    Connection.Response response = Jsoup.connect("https://www.portal.nauta.cu/user/logout")
                            .userAgent(userAgent)
                            .cookies(mapCookiesNauta)
                            .timeout(30000)
                            .method(Connection.Method.GET)
                            .followRedirects(true)
                            .execute();
                    statusCode = response.statusCode();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            // statusCode is not checked here, so the toast and finish run even when the logout
            // request failed.
            Toast.makeText(UserPortalActivity2.this, R.string.updateCaptcha, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private class TransferNauta extends AsyncTask<Void, Void, Void> {
        String amount, passwN, destinatario, realPrice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Inputs are read in onPreExecute because views may only be touched on the UI thread,
            // not in doInBackground.
            this.amount = etAmountTrasnfer.getText().toString();
            this.passwN = Objects.requireNonNull(tietUserPasswBefTransfNautaData.getText()).toString();
            this.destinatario = etDestinatarioNauta.getText().toString();
            statusCode = 0;
            error = null;
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // All three inputs must be non-empty. Otherwise no request is made, statusCode stays 0
            // and error holds the R.string.hfcv text.
            if (!this.amount.equals("") && !this.passwN.equals("") && !this.destinatario.equals("")) {
                try {
                    String concsrf = UserPortalActivity2.this.csrf;
                    // The decimal point becomes a comma before posting, so "1.5" is sent as "1,5".
                    // A comma the user already typed is left as it is.
                    String amountS = this.amount.replace(".", ",");
                    // Redirects are not followed, so the raw status decides the outcome:
                    // onPostExecute reads 302 as an accepted transfer and 200 as a rejected form.
                    Connection.Response loginForm = Jsoup.connect("https://www.portal.nauta.cu/useraaa/transfer_balance")
                            .timeout(30000)
                            .userAgent(userAgent)
                            .cookies(mapCookiesNauta)
                            .data("csrf", concsrf)
                            .data("transfer", amountS)
                            .data("password_user", this.passwN)
                            .data("id_cuenta", this.destinatario)
                            .data("action", "checkdata")
                            .method(Connection.Method.POST)
                            .followRedirects(false)
                            .execute();
                    Document loginDoc = loginForm.parse();
                    statusCode = loginForm.statusCode();

                    try {
                        // The balance page is fetched only when the network class is not 2G or
                        // Wi-Fi is connected. Any failure here is swallowed, leaving realPrice
                        // null so the balance line stays hidden.
                        String networkType = connectivity.getNetworkClass(getApplicationContext());
                        if (!networkType.contains("2G") || connectivity.isConnectedWifi(getApplicationContext())) {
                            Document rechargeDoc = Jsoup.connect("https://www.portal.nauta.cu/useraaa/recharge_account")
                                    .userAgent(userAgent)
                                    .timeout(30000)
                                    .cookies(mapCookiesNauta)
                                    .method(Connection.Method.GET)
                                    .followRedirects(true)
                                    .execute()
                                    .parse();

                            Elements elements = rechargeDoc.select("p");
                            for (Element el : elements) {
                                // Every p whose own text contains CUP overwrites realPrice, so the
                                // last such paragraph is the one shown.
                                if (el.ownText().contains("CUP")) {
                                    realPrice = el.ownText();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A portal message is extracted only when the status is 200.
                    if (statusCode == 200) {
                        if (loginDoc.toString().contains("msg_error")) {
                            String firstMessage;
                            try {
                                firstMessage = loginDoc.toString().split("class=\"msg_error\">")[1].split("</li></ul>")[0];
                                if (firstMessage.contains("sub-message")) {
                                    firstMessage = firstMessage.replace("<ul><li class=\"sub-message\">", " ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                firstMessage = getString(R.string.actv_portalnauta_generalerror);
                            }
                            error = firstMessage;
                        }
                    }
                } catch (UnknownHostException | SocketTimeoutException e) {
                    error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
                }
            } else {
                error = getString(R.string.hfcv);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            // The status picks a base text and a non-null error replaces it. For example, empty
            // fields give statusCode 0 and the hfcv error, so the generic error text is replaced
            // by that message. The success color is never reset, so later messages keep it.
            if (statusCode == 302) {
                logPortal.setText(R.string.actv_portalnauta_transferok);
                logPortal.setTextColor(getResources().getColor(R.color.aColorPrimaryDark));
            } else if (statusCode == 200) {
                logPortal.setText(R.string.actv_portalnauta_transfererror);
            } else {
                logPortal.setText(R.string.actv_portalnauta_generalerror);
            }
            if (error != null) {
                logPortal.setText(error);
            }
            if (realPrice != null) {
                tvMoneyMe.setVisibility(View.VISIBLE);
                tvMoneyMe.setText("Saldo Actual: " + realPrice);
            }
            if (progressDialoge != null && progressDialoge.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    private class RechargeNauta extends AsyncTask<Void, Void, Void> {
        String recharge_code, realPrice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read through PhoneNumberEditText.getPhoneNumber.
            recharge_code = etRechargeNautaCode.getPhoneNumber();
            statusCode = 0;
            error = null;
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Codes shorter than 12 characters are rejected before any request. For example, an
            // 11-character code sets the code_error text and statusCode stays 0.
            if (recharge_code.length() < 12) {
                error = getString(R.string.actv_portalnauta_code_error);
            } else {
                try {
                    String concsrf = UserPortalActivity2.this.csrf;
                    Connection.Response loginForm = Jsoup.connect("https://www.portal.nauta.cu/useraaa/recharge_account")
                            .timeout(30000)
                            .userAgent(userAgent)
                            .cookies(mapCookiesNauta)
                            .data("csrf", concsrf)
                            .data("recharge_code", recharge_code)
                            .data("btn_submit", "")
                            .method(Connection.Method.POST)
                            .followRedirects(false)
                            .execute();
                    Document loginDoc = loginForm.parse();
                    try {
                        // realPrice is read from the body of the recharge POST itself, which is
                        // the page returned for that request since redirects are off.
                        Elements elements = loginDoc.select("p");
                        for (Element el : elements) {
                            if (el.ownText().contains("CUP")) {
                                realPrice = el.ownText();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    statusCode = loginForm.statusCode();

                    if (statusCode == 200) {
                        if (loginDoc.toString().contains("msg_error")) {
                            String firstMessage;
                            try {
                                firstMessage = loginDoc.toString().split("class=\"msg_error\">")[1].split("</li></ul>")[0];
                                if (firstMessage.contains("sub-message")) {
                                    firstMessage = firstMessage.replace("<ul><li class=\"sub-message\">", " ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                firstMessage = getString(R.string.actv_portalnauta_generalerror);
                            }
                            error = firstMessage;

                        }
                    }
                } catch (UnknownHostException | SocketTimeoutException e) {
                    error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            if (statusCode == 302) {
                logPortal.setText(R.string.actv_portalnauta_rechargeok);
                logPortal.setTextColor(getResources().getColor(R.color.aColorPrimaryDark));
            } else if (statusCode == 200) {
                logPortal.setText(R.string.actv_portalnauta_rechargeerror);
            } else {
                logPortal.setText(R.string.actv_portalnauta_generalerror);
            }
            if (error != null) {
                logPortal.setText(error);
            }
            if (realPrice != null) {
                tvMoneyMe.setVisibility(View.VISIBLE);
                tvMoneyMe.setText("Saldo Actual: " + realPrice);
            }
            if (progressDialoge != null && progressDialoge.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    private class PagarCuotaNautaHogar extends AsyncTask<Void, Void, Void> {
        String amount, password;
        boolean paid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.amount = etAmountNH.getText().toString();
            this.password = Objects.requireNonNull(etPaswNH.getText()).toString();
            statusCode = 0;
            error = null;
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both the amount and the password must be non-empty; otherwise no request is sent and
            // error holds the hfcv text.
            if (!this.amount.equals("") && !this.password.equals("")) {
                try {

                    String concsrf = UserPortalActivity2.this.csrf;
                    // A GET of the payment page, without following redirects, checks for the
                    // insufficient-balance notice before anything is posted.
                    Connection.Response loginForm = Jsoup.connect("https://www.portal.nauta.cu/useraaa/transfer_nautahogarpaid")
                            .timeout(30000)
                            .userAgent(userAgent)
                            .cookies(mapCookiesNauta)
                            .method(Connection.Method.GET)
                            .followRedirects(false)
                            .execute();

                    statusCode = loginForm.statusCode();
                    Document loginDoc = loginForm.parse();

                    // If the notice is found, the task stops here with statusCode 500.
                    // onPostExecute then takes neither status branch and shows only that message.
                    if (statusCode == 200) {
                        Elements spans = loginDoc.select("span");
                        for (Element element : spans) {
                            if (element.text().contains("Usted no tiene saldo suficiente en su cuenta")) {
                                statusCode = 500;
                                error = "Usted no tiene saldo suficiente en su cuenta";
                                return null;
                            }
                        }
                    }

                    // The amount is posted as typed, without the point-to-comma change that
                    // TransferNauta makes.
                    loginForm = Jsoup.connect("https://www.portal.nauta.cu/useraaa/transfer_nautahogarpaid")
                            .timeout(30000)
                            .userAgent(userAgent)
                            .cookies(mapCookiesNauta)
                            .data("csrf", concsrf)
                            .data("transfer", this.amount)
                            .data("password_user", this.password)
                            .data("action", "checkdata")
                            .method(Connection.Method.POST)
                            .followRedirects(true)
                            .execute();
                    statusCode = loginForm.statusCode();
                    loginDoc = loginForm.parse();

                    try {
                        // A page with neither marker sets no error and leaves paid false. With a
                        // 200, only the generic error toast then appears.
                        if (loginDoc.toString().contains("msg_error")) {
                            String firstMessage;
                            try {
                                firstMessage = loginDoc.toString().split("class=\"msg_error\">")[1].split("</li></ul>")[0];
                                if (firstMessage.contains("sub-message")) {
                                    firstMessage = firstMessage.replace("<ul><li class=\"sub-message\">", " ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                firstMessage = getString(R.string.actv_portalnauta_generalerror);
                            }
                            error = firstMessage;
                        } else if (loginDoc.toString().contains("msg_message")) {
                            // The portal's notice after the redirect is its payment confirmation.
                            paid = true;
                            String firstMessage;
                            try {
                                firstMessage = loginDoc.toString().split("class=\"msg_message\">")[1].split("</li></ul>")[0];
                                if (firstMessage.contains("sub-message")) {
                                    firstMessage = firstMessage.replace("<ul><li class=\"sub-message\">", " ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                firstMessage = getString(R.string.actv_portalnauta_generalerror);
                            }
                            error = firstMessage;
                        }
                    } catch (Exception e) {
                        // e.getMessage() can be null, which leaves error null so nothing extra is
                        // shown.
                        error = e.getMessage();
                        e.printStackTrace();
                    }
                } catch (UnknownHostException | SocketTimeoutException e) {
                    error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
                }
            } else {
                error = getString(R.string.hfcv);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            // The POST here follows redirects, so a paid fee ends on a 200 page with the portal's
            // msg_message notice, shown as success like a 302 that comes back unfollowed. On a
            // 200, both msg_error and msg_message texts end up in error and are shown.
            if (statusCode == 302 || paid) {
                try {
                    Toast.makeText(UserPortalActivity2.this,
                            R.string.actv_portalnauta_nauta_hogar_ok, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (statusCode == 200) {
                try {
                    Toast.makeText(UserPortalActivity2.this,
                            R.string.actv_portalnauta_generalerror, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (error != null) {
                // The error or confirmation text goes to the log and also to a long toast.
                logPortal.setText(error);
                try {
                    Toast.makeText(UserPortalActivity2.this, error, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (progressDialoge != null && progressDialoge.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    /**
     * Posts the old, new and repeated account password without following redirects. The fields are
     * only checked for emptiness, so whether the new and repeated passwords match is not checked
     * before posting.
     */
    private class NewPassUserNauta extends AsyncTask<Void, Void, Void> {
        String old_password, new_password, repeat_new_password;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.old_password = Objects.requireNonNull(etOldPassNauta.getText()).toString();
            this.new_password = Objects.requireNonNull(etNewPasswUserNauta.getText()).toString();
            this.repeat_new_password = Objects.requireNonNull(etNewPasswRepeatUserNauta.getText()).toString();
            statusCode = 0;
            error = null;
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!this.old_password.equals("") && !this.new_password.equals("")
                    && !this.repeat_new_password.equals("")) {
                try {

                    String concsrf = UserPortalActivity2.this.csrf;
                    Connection.Response loginForm = Jsoup.connect("https://www.portal.nauta.cu/useraaa/change_password")
                            .timeout(30000)
                            .userAgent(userAgent)
                            .cookies(mapCookiesNauta)
                            .data("csrf", concsrf)
                            .data("old_password", this.old_password)
                            .data("new_password", this.new_password)
                            .data("repeat_new_password", this.repeat_new_password)
                            .data("btn_submit", "")
                            .method(Connection.Method.POST)
                            .followRedirects(false)
                            .execute();
                    statusCode = loginForm.statusCode();
                    Document loginDoc = loginForm.parse();

                    if (statusCode == 200) {
                        if (loginDoc.toString().contains("msg_error")) {
                            String firstMessage;
                            try {
                                firstMessage = loginDoc.toString().split("class=\"msg_error\">")[1].split("</li></ul>")[0];
                                if (firstMessage.contains("sub-message")) {
                                    firstMessage = firstMessage.replace("<ul><li class=\"sub-message\">", " ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                firstMessage = getString(R.string.actv_portalnauta_generalerror);
                            }
                            error = firstMessage;

                        }
                    }
                } catch (UnknownHostException | SocketTimeoutException e) {
                    error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
                }
            } else {
                error = getString(R.string.hfcv);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            // After a successful change, pass and the prefilled password fields still hold the old
            // password.
            if (statusCode == 302) {
                logPortal.setText(R.string.actv_portalnauta_passuserok);
                logPortal.setTextColor(getResources().getColor(R.color.aColorPrimaryDark));
            } else if (statusCode == 200) {
                logPortal.setText(R.string.actv_portalnauta_passusererror);
            } else {
                logPortal.setText(R.string.actv_portalnauta_generalerror);
            }
            if (error != null) {
                logPortal.setText(error);
            }
            if (progressDialoge != null && progressDialoge.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    /**
     * Same flow as NewPassUserNauta, but it posts the mail password fields to the mail change
     * form.
     */
    private class NewPassEmailNauta extends AsyncTask<Void, Void, Void> {
        String old_password, new_password, repeat_new_password;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.old_password = Objects.requireNonNull(etOldPassEmailNauta.getText()).toString();
            this.new_password = Objects.requireNonNull(etNewPasswEmailNauta.getText()).toString();
            this.repeat_new_password = Objects.requireNonNull(etNewPasswRepeatEmail.getText()).toString();
            statusCode = 0;
            error = null;
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!this.old_password.equals("") && !this.new_password.equals("")
                    && !this.repeat_new_password.equals("")) {
                try {

                    String concsrf = UserPortalActivity2.this.csrf;
                    Connection.Response loginForm = Jsoup.connect("https://www.portal.nauta.cu/email/change_password")
                            .timeout(30000)
                            .userAgent(userAgent)
                            .cookies(mapCookiesNauta)
                            .data("csrf", concsrf)
                            .data("old_password", this.old_password)
                            .data("new_password", this.new_password)
                            .data("repeat_new_password", this.repeat_new_password)
                            .data("btn_submit", "")
                            .method(Connection.Method.POST)
                            .followRedirects(false)
                            .execute();
                    statusCode = loginForm.statusCode();
                    Document loginDoc = loginForm.parse();

                    if (statusCode == 200) {
                        if (loginDoc.toString().contains("msg_error")) {
                            String firstMessage;
                            try {
                                firstMessage = loginDoc.toString().split("class=\"msg_error\">")[1].split("</li></ul>")[0];
                                if (firstMessage.contains("sub-message")) {
                                    firstMessage = firstMessage.replace("<ul><li class=\"sub-message\">", " ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                firstMessage = getString(R.string.actv_portalnauta_generalerror);
                            }
                            error = firstMessage;

                        }
                    }
                } catch (UnknownHostException | SocketTimeoutException e) {
                    error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
                }
            } else {
                error = getString(R.string.hfcv);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            if (statusCode == 302) {
                // A 302 shows the success text followed by a fixed Spanish note saying that the
                // password may not have changed if it was mistyped.
                logPortal.setText(getString(R.string.actv_portalnauta_passmailok) + " " +
                        "Si detecta que no se cambió su contraseña, usted la escribió " +
                        "incorrectamente al intentar cambiarla, o cambiela directamente en el portal de usuario");
                logPortal.setTextColor(getResources().getColor(R.color.aColorPrimaryDark));
            } else if (statusCode == 200) {
                logPortal.setText(R.string.actv_portalnauta_passmailerror);
            } else {
                logPortal.setText(R.string.actv_portalnauta_generalerror);
            }
            if (error != null) {
                logPortal.setText(error);
            }
            if (progressDialoge != null && progressDialoge.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    /**
     * Loads this month's connection summary and one list page, then opens
     * HistoryConnectionActivity. It passes the summary, the rows, the page count, the record
     * count, csrf and a copy of the cookies. Any error keeps the user on this screen with a toast.
     */
    private class GetHistoryConnection extends AsyncTask<Void, Void, Void> {
        final StringBuilder logDetailBuild = new StringBuilder();
        String logConn = "", records = "1";
        final StringBuilder logConnBuild = new StringBuilder();
        int pages = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            statusCode = 0;
            error = null;
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                String concsrf = csrf, dateT = "";

                Calendar date = Calendar.getInstance();
                String year = String.valueOf(date.get(Calendar.YEAR));
                int m = date.get(Calendar.MONTH);
                // Calendar.MONTH is zero-based, so m + 1 is the month number. m < 9 covers January
                // to September, which get a leading zero: m = 2 gives "03" and m = 10 gives "11".
                if (m < 9) {
                    dateT = "0" + (m + 1);
                } else {
                    dateT = String.valueOf(m + 1);
                }

                Connection.Response loginForm = Jsoup.connect("https://www.portal.nauta.cu/useraaa/service_detail_summary")
                        .timeout(30000)
                        .userAgent(userAgent)
                        .cookies(mapCookiesNauta)
                        .data("csrf", concsrf)
                        .data("year_month", year + "-" + dateT)
                        .data("list_type", "service_detail")
                        .method(Connection.Method.POST)
                        .followRedirects(false)
                        .execute();

                Document loginDoc = loginForm.parse();
                try {
                    // Summary headings are read by position: 0 connection count, 1 total time, 2
                    // total amount, 3 upload, 4 download, 5 total traffic. Headings after those
                    // are ignored. The count also becomes records for the list URL.
                    Elements elements = loginDoc.select("h5");
                    int i = 0;
                    for (Element el : elements) {
                        if (i == 0) {
                            logDetailBuild.append("Conexiones: ").append(el.ownText());
                            records = el.ownText();
                        }
                        if (i == 1) {
                            logDetailBuild.append("\nTiempo total: ").append(el.ownText());
                        }
                        if (i == 2) {
                            logDetailBuild.append("\nImporte Total: ").append(el.ownText());
                        }
                        if (i == 3) {
                            logDetailBuild.append("\nSubida: ").append(el.ownText());
                        }
                        if (i == 4) {
                            logDetailBuild.append("\nDescarga: ").append(el.ownText());
                        }
                        if (i == 5) {
                            logDetailBuild.append("\nTráfico total: ").append(el.ownText());
                        }
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = "Error";
                }

                // records stays "1" when no heading was found, so the list URL still gets a count
                // segment.
                String urlAPI = "https://www.portal.nauta.cu/useraaa/service_detail_list/" + year + "-" + dateT + "/" + records;

                loginDoc = Jsoup.connect(urlAPI)
                        .userAgent(userAgent)
                        .timeout(30000)
                        .cookies(mapCookiesNauta)
                        .method(Connection.Method.GET)
                        .followRedirects(false)
                        .execute().parse();
                StringBuilder page = new StringBuilder();
                Elements dataTest = loginDoc.select("div.container");
                if (dataTest.size() > 0) {
                    Elements dataListTable = dataTest.get(0).select("td");

                    // Cells are read in rows of six: start, end, time, upload, download, amount. A
                    // cell count not divisible by six makes get(i + k) throw, and the last catch
                    // turns that into error "Error".
                    for (int i = 0; i < dataListTable.size(); i += 6) {
                        page.append("Inicio de sesión:        ").append(dataListTable.get(i).ownText()).append("\n");
                        page.append("Fin de sesión:            ").append(dataListTable.get(i + 1).ownText()).append("\n");
                        page.append("Tiempo consumido: ").append(dataListTable.get(i + 2).ownText()).append("\n");
                        page.append("Subida:                        ").append(dataListTable.get(i + 3).ownText()).append("\n");
                        page.append("Descarga:                   ").append(dataListTable.get(i + 4).ownText()).append("\n");
                        page.append("Importe:                      ").append(dataListTable.get(i + 5).ownText()).append("\n\n");
                    }
                    logConnBuild.append(page);
                } else {
                    // The no-data error is set here, but the pager below is still parsed. This
                    // error alone keeps the report from opening.
                    error = "Sin datos para el mes actual";
                }

                // The page count is the first word of the span text inside the second
                // li.hide-on-med-and-down. If there are fewer than two such items, get(1) throws;
                // if the word is not numeric, parseInt throws. Either way the last catch sets
                // error to "Error".
                Elements pagesNauta = loginDoc.select("li.hide-on-med-and-down");
                Element pagesNautaE = pagesNauta.get(1);
                pagesNauta = pagesNautaE.select("span");
                String text = pagesNauta.text().split(" ")[0];

                int pages = Integer.parseInt(text);
                this.pages = pages;

            } catch (UnknownHostException | SocketTimeoutException e) {
                error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                error = "Error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            // The report opens only when no step set an error. The cookies are sent as a new
            // HashMap so the extra is Serializable.
            if (error == null) {
                Intent intent = new Intent(UserPortalActivity2.this, HistoryConnectionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("logDetail", logDetailBuild.toString());
                bundle.putString("logConn", logConnBuild.toString());
                bundle.putString("csrf", UserPortalActivity2.this.csrf);
                bundle.putInt("pages", (int) this.pages);
                bundle.putString("records", records);

                if (mapCookiesNauta != null) {
                    bundle.putSerializable("mapCookiesNauta",
                            new HashMap<>(mapCookiesNauta));
                }

                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }

            if (progressDialoge != null && progressDialoge.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    /**
     * Loads this month's transfer summary and one list page, then opens HistoryTransferActivity
     * with the same set of extras as the connection report.
     */
    private class GetHistoryTransfer extends AsyncTask<Void, Void, Void> {
        final StringBuilder logDetailBuild = new StringBuilder();
        String logConn = "", records = "1";
        final StringBuilder logConnBuild = new StringBuilder();
        int pages = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            statusCode = 0;
            error = null;
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                String concsrf = csrf, dateT = "";
                String count = "0";

                Calendar date = Calendar.getInstance();
                String year = String.valueOf(date.get(Calendar.YEAR));
                int m = date.get(Calendar.MONTH);
                if (m < 9) {
                    dateT = "0" + (m + 1);
                } else {
                    dateT = String.valueOf(m + 1);
                }

                Connection.Response loginForm = Jsoup.connect("https://www.portal.nauta.cu/useraaa/transfer_detail_summary")
                        .timeout(30000)
                        .userAgent(userAgent)
                        .cookies(mapCookiesNauta)
                        .data("csrf", concsrf)
                        .data("year_month", year + "-" + dateT)
                        .data("list_type", "transfer_detail")
                        .method(Connection.Method.POST)
                        .followRedirects(false)
                        .execute();

                Document loginDoc = loginForm.parse();
                try {
                    Elements elements = loginDoc.select("h5");
                    int i = 0;
                    for (Element el : elements) {
                        if (i == 0) {
                            logDetailBuild.append("Transferencias: ").append(el.ownText());
                            count = el.ownText();
                            records = count;
                        }
                        if (i == 1) {
                            logDetailBuild.append("\nImporte Total: ").append(el.ownText());
                        }
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = "Error";
                }

                // 15 records per page
                int intR = Integer.parseInt(count) / 15;
                // The page count rounds up. Count 31 gives 31 / 15 = 2, plus 1 for the remainder,
                // so 3 pages; 30 gives 2 and 0 gives 0. A non-numeric count makes parseInt throw,
                // and the last catch sets error to "Error".
                if (Integer.parseInt(count) % 15 > 0) {
                    intR++;
                }
                pages = intR;

                // The URL carries the count and intR, so the page requested is the last one. With
                // no records it ends in "/0/0".
                String urlAPI = "https://www.portal.nauta.cu/useraaa/transfer_detail_list/" + year + "-" + dateT + "/" + count + "/" + intR;

                loginDoc = Jsoup.connect(urlAPI)
                        .userAgent(userAgent)
                        .timeout(30000)
                        .cookies(mapCookiesNauta)
                        .method(Connection.Method.GET)
                        .followRedirects(false)
                        .execute().parse();
                Elements dataTest = loginDoc.select("div.container");
                if (dataTest.size() > 0) {
                    Elements dataListTable = dataTest.get(0).select("td");

                    // Cells are read in rows of three: date, amount and destination account.
                    for (int i = 0; i < dataListTable.size(); i += 3) {
                        logConnBuild.append("Fecha:                  ").append(dataListTable.get(i).ownText()).append("\n");
                        logConnBuild.append("Importe:               ").append(dataListTable.get(i + 1).ownText()).append("\n");
                        logConnBuild.append("Cuenta Destino: ").append(dataListTable.get(i + 2).ownText()).append("\n\n");
                    }
                } else {
                    error = "Sin datos para el mes actual";
                }

            } catch (UnknownHostException | SocketTimeoutException e) {
                error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                error = "Error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            if (error == null) {
                Intent intent = new Intent(UserPortalActivity2.this, HistoryTransferActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("logDetail", logDetailBuild.toString());
                bundle.putString("logConn", logConnBuild.toString());
                bundle.putString("csrf", UserPortalActivity2.this.csrf);
                bundle.putInt("pages", (int) this.pages);
                bundle.putString("records", records);

                if (mapCookiesNauta != null) {
                    bundle.putSerializable("mapCookiesNauta",
                            new HashMap<>(mapCookiesNauta));
                }

                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }

            if (progressDialoge != null && progressDialoge.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    /**
     * Loads this month's recharge summary and then every list page, appending all rows into one
     * text. It passes no page count or records to HistoryRechargeActivity.
     */
    private class GetHistoryRecharge extends AsyncTask<Void, Void, Void> {
        final StringBuilder logDetailBuild = new StringBuilder();
        String logConn = "";
        final StringBuilder logConnBuild = new StringBuilder();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            statusCode = 0;
            error = null;
            progressDialoge = new ProgressDialog(UserPortalActivity2.this);
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String concsrf = csrf, dateT = "";
                String count = "0";

                Calendar date = Calendar.getInstance();
                String year = String.valueOf(date.get(Calendar.YEAR));
                int m = date.get(Calendar.MONTH);
                if (m < 9) {
                    dateT = "0" + (m + 1);
                } else {
                    dateT = String.valueOf(m + 1);
                }

                Connection.Response loginForm = Jsoup.connect("https://www.portal.nauta.cu/useraaa/recharge_detail_summary")
                        .timeout(30000)
                        .userAgent(userAgent)
                        .cookies(mapCookiesNauta)
                        .data("csrf", concsrf)
                        .data("year_month", year + "-" + dateT)
                        .data("list_type", "recharge_detail")
                        .method(Connection.Method.POST)
                        .followRedirects(false)
                        .execute();

                Document loginDoc = loginForm.parse();
                try {
                    Elements elements = loginDoc.select("h5");
                    int i = 0;
                    for (Element el : elements) {
                        if (i == 0) {
                            logDetailBuild.append("Recargas: ").append(el.ownText());
                            count = el.ownText();
                        }
                        if (i == 1) {
                            logDetailBuild.append("\nImporte Total: ").append(el.ownText());
                        }
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = "Error";
                }

                // 15 records per page
                int intR = Integer.parseInt(count) / 15;
                if (Integer.parseInt(count) % 15 > 0) {
                    intR++;
                }

                // Every page from 1 to intR is asked for and appended; with 0 records the only URL
                // ends ".../0/0".
                for (int p = Math.min(1, intR); p <= intR; p++) {
                // For example, count 20 gives intR 2, so pages 1 and 2 are requested and their
                // rows are appended in that order.
                String urlAPI = "https://www.portal.nauta.cu/useraaa/recharge_detail_list/" + year + "-" + dateT + "/" +
                        count + "/" + p;

                loginDoc = Jsoup.connect(urlAPI)
                        .userAgent(userAgent)
                        .timeout(30000)
                        .cookies(mapCookiesNauta)
                        .method(Connection.Method.GET)
                        .followRedirects(false)
                        .execute().parse();
                Elements dataTest = loginDoc.select("div.container");
                if (dataTest.size() > 0) {
                    Elements dataListTable = dataTest.get(0).select("td");

                    // Cells are read in rows of four: date, amount, channel and type.
                    for (int i = 0; i < dataListTable.size(); i += 4) {
                        logConnBuild.append("Fecha:    ").append(dataListTable.get(i).ownText()).append("\n");
                        logConnBuild.append("Importe: ").append(dataListTable.get(i + 1).ownText()).append("\n");
                        logConnBuild.append("Canal:     ").append(dataListTable.get(i + 2).ownText()).append("\n");
                        logConnBuild.append("Tipo:       ").append(dataListTable.get(i + 3).ownText()).append("\n\n");
                    }
                } else {
                    // A page without div.container sets the no-data error but the loop continues.
                    // A later page with data does not clear the error, so the report will not
                    // open.
                    error = "Sin datos para el mes actual";
                }
                }

            } catch (UnknownHostException | SocketTimeoutException e) {
                error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                error = getString(R.string.actv_portalnauta_loginerror) + e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                error = "Error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isEnd = true;
            if (error == null) {
                Intent intent = new Intent(UserPortalActivity2.this, HistoryRechargeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("logDetail", logDetailBuild.toString());
                bundle.putString("logConn", logConnBuild.toString());
                bundle.putString("csrf", UserPortalActivity2.this.csrf);

                if (mapCookiesNauta != null) {
                    bundle.putSerializable("mapCookiesNauta",
                            new HashMap<>(mapCookiesNauta));
                }

                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }

            if (progressDialoge != null && progressDialoge.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    progressDialoge.dismiss();
                }
            }
        }
    }

    /**
     * Switches the destination field's suggestions on each edit. If any stored username contains
     * the current text, the stored usernames are offered; otherwise the typed text is offered with
     * each of the two domains appended.
     */
    private class MyTextWatcher implements TextWatcher {
        String[] nautaDomains = {"@nauta.com.cu", "@nauta.co.cu"};
        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            if (view.getId() == R.id.etDestinatarioNauta) {
                nautaDomains = new String[]{text + "@nauta.com.cu", text + "@nauta.co.cu"};
            }
        }

        /**
         * These initializers run once, when onCreate builds the watcher, so the username list is
         * read from the database a single time.
         */
        final BDTUsersNauta bdtUsersNauta = new BDTUsersNauta(UserPortalActivity2.this.getApplicationContext());
        final ArrayList<TUsers> tUsers = bdtUsersNauta.obtenerRegistroUsuarios();
        final String[] usuarios = new String[tUsers.size()];

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            if (view.getId() == R.id.etDestinatarioNauta) {
                int i = 0;
                boolean find = false;
                for (TUsers tUsers : tUsers) {
                    // usuarios is refilled on every call and is sized to the list read at
                    // construction.
                    usuarios[i] = tUsers.getUsuario();
                    if (tUsers.getUsuario().contains(s)) {
                        find = true;
                    }
                    i++;
                }
                if (find) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            Objects.requireNonNull(UserPortalActivity2.this
                                    .getApplicationContext()),
                            android.R.layout.simple_list_item_1, usuarios);
                    etDestinatarioNauta.setAdapter(adapter);
                } else {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            Objects.requireNonNull(UserPortalActivity2.this
                                    .getApplicationContext()),
                            android.R.layout.simple_dropdown_item_1line, nautaDomains);
                    etDestinatarioNauta.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Stores the destination text as typed, even when it is empty. Whether repeats are allowed is
     * decided by insertarUsuarioNauta.
     */
    private void insertDBTUsers() {
        ContentValues values = new ContentValues();
        values.put("username", etDestinatarioNauta.getText().toString());
        new BDTUsersNauta(getApplicationContext()).insertarUsuarioNauta(values);
    }

    /**
     * Requests call, camera and both storage permissions in one prompt with request code 1.
     */
    private void SolicitarPermisoUECallCameraStorageExtStorageInt() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window does not outlive the
        // activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    private void dismissProgressDialog() {
        if (progressDialoge != null && progressDialoge.isShowing()) {
            progressDialoge.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        LogoutWifiNauta logoutWifiNauta = new LogoutWifiNauta();
        // executeOnExecutor returns with the task RUNNING, and it becomes FINISHED only after
        // onPostExecute runs later on this same thread. The check is therefore false here, and the
        // activity is closed by the task's finish() instead.
        AsyncTask<Void, Void, Void> atask = logoutWifiNauta.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (atask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            super.onBackPressed();
        }
    }
}
