/*
 * Ends a web account session and returns the screen to its login state. In the background it sends
 * a GET to the login page through a custom TLS socket factory and ignores any IOException. On the
 * UI thread it then clears the "MiCubacelPref" preferences, shows the login fields and buttons,
 * and hides the update, logout and info views. A progress dialog covers the request, and
 * cancelling it cancels the task.
 */
package cu.lestebang.utiletecsa.miCubacel;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.lestebang.utiletecsa.R;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

@SuppressWarnings("deprecation")
class MiCubacelLogout extends AsyncTask<Void, Void, Void> {

    private final Button btnLoginCubacel;
    private final Button btnSignupCubacel;
    private final Button btnUpdateCubacel;
    private final Button btnLogoutCubacel;
    private final TextInputEditText tietPassword;
    private final TextView tvInfo;
    private ProgressDialog progressDialoge;
    private final Context context;
    private final TextInputEditText actvCubacelUser;
    private final TextInputLayout tilPassCubc;

    /**
     * Built once per task and passed to the request's sslSocketFactory.
     */
    TLSSocketFactory tlsSocketFactory =  new TLSSocketFactory();
    SSLSocketFactory sslSocketFactory = tlsSocketFactory.sslSocketFactory();


    public MiCubacelLogout(Map<String, String> cookies, TextView tvInfo, TextInputEditText actvCubacelUser, TextInputLayout tilPassCubc, TextInputEditText tietPassword, Button btnLoginCubacel, Button btnSignupCubacel, Button btnUpdateCubacel, Button btnLogoutCubacel, Context context) {
        this.context = context;

        this.actvCubacelUser = actvCubacelUser;
        this.tilPassCubc = tilPassCubc;
        this.btnLoginCubacel = btnLoginCubacel;
        this.btnSignupCubacel = btnSignupCubacel;
        this.btnUpdateCubacel = btnUpdateCubacel;
        this.btnLogoutCubacel = btnLogoutCubacel;
        this.tietPassword = tietPassword;
        this.tvInfo = tvInfo;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            progressDialoge = new ProgressDialog(context);
            progressDialoge.setMessage(context.getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> MiCubacelLogout.this.cancel(true));
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The response is not read; the request only has to reach the server.
            Jsoup.connect("https://mi.cubacel.net:8443/login/jsp/welcome-login.jsp" + "?language=es")
                    .sslSocketFactory(sslSocketFactory)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                    .referrer("https://mi.cubacel.net/primary/offers?request-language=es")
                    .timeout(30000)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .followRedirects(true)
                    .execute();
        } catch (IOException ie) {
            // No dar error
        }
        // Failures are ignored, so the local logout in onPostExecute runs whether or not the
        // request succeeded.
        return null;
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onPostExecute(Void params) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MiCubacelPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorLogoMC = sharedPreferences.edit();
        // Removes every key in this preference file; apply writes asynchronously.
        editorLogoMC.clear();
        editorLogoMC.apply();

        // Shows the user and password inputs again so the next login can be typed.
        actvCubacelUser.setVisibility(View.VISIBLE);
        tilPassCubc.setVisibility(View.VISIBLE);
        tietPassword.setVisibility(View.VISIBLE);

        btnLoginCubacel.setVisibility(View.VISIBLE);
        btnSignupCubacel.setVisibility(View.VISIBLE);

        // The signed-in controls and the info text are hidden until the next login.
        btnUpdateCubacel.setVisibility(View.GONE);
        btnLogoutCubacel.setVisibility(View.GONE);
        tvInfo.setVisibility(View.GONE);
        if (progressDialoge != null && progressDialoge.isShowing()) {
            try {
                // IllegalArgumentException is caught for a dialog whose window is no longer
                // attached.
                progressDialoge.dismiss();
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            }
        }
    }
}
