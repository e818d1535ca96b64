/*
 * Builds the Nauta Wi-Fi screen and wires each button to a background task or another screen. The
 * saved own accounts become suggestions for the user field and a horizontal session strip, and a
 * remembered "user\npassword" pair fills the form. Login stores the pair when remember is checked,
 * then runs LoginNautaWifiHogar on the thread pool. The user portal needs two steps in order: the
 * captcha button runs PortalLoginPage, which keeps the portal cookies and CSRF token in fields,
 * and openUserPortal later passes them to UserPortalActivity2 with the typed account and captcha.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPNauta;
import cu.lestebang.utiletecsa.nautaInternet.iswifietecsa.WifiActions;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The Nauta Wi-Fi tab: captive portal login over the saved Nauta accounts, logout, the programmed
 * time, the official-network check, the Wi-Fi details and the user portal's launcher.
 */
public class nautaFragment extends Fragment {

    /**
     * Sent with both requests of PortalLoginPage: the login page and the captcha image.
     */
    private static final String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) "
            + "AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30";
    private static final String PORTAL_LOGIN = "https://www.portal.nauta.cu/user/login/es-es";

    private AutoCompleteTextView actvUser;
    private TextInputEditText etPasword;
    private EditText etCAPTCHACode;
    private ImageView ivCaptchaNauta;

    /** The user portal's session: cookies and CSRF token of its login page. */
    private HashMap<String, String> portalCookies;
    /**
     * Set together with portalCookies, only after a PortalLoginPage run has fetched both the page
     * and the image. Both stay null until then, and a later failed run keeps the earlier values.
     */
    private String portalCsrf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nauta, container, false);
        Context context = requireContext();

        actvUser = view.findViewById(R.id.actvUser);
        etPasword = view.findViewById(R.id.etPasword);
        CheckBox cbRememberMe = view.findViewById(R.id.cbRememberMe);
        etCAPTCHACode = view.findViewById(R.id.etCAPTCHACode);
        ivCaptchaNauta = view.findViewById(R.id.ivCaptchaNauta);
        TextView tvIsWifiETECSASec = view.findViewById(R.id.tvIsWifiETECSASec);
        TextView tvPercerntCheckWi = view.findViewById(R.id.tvPercerntCheckWi);

        // Saved Nauta accounts (own accounts): user names, aliases and passwords by index
        List<String> listUser = new ArrayList<>();
        List<String> listAlias = new ArrayList<>();
        List<String> listPass = new ArrayList<>();
        // The three lists stay parallel by index, one entry per saved account. The whole set goes
        // to SessionsAdapter together with the two form fields.
        for (CPNauta cpNauta : new BDCuentasPropias(context).obtenerRegistroNauta()) {
            listUser.add(cpNauta.getUsuariosesion());
            listAlias.add(cpNauta.getNombre());
            listPass.add(EncryptUtils.decode(context, cpNauta.getContrasenasesion()));
        }
        actvUser.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, listUser));
        RecyclerView rvSessions = view.findViewById(R.id.rvSessions);
        rvSessions.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSessions.setAdapter(new SessionsAdapter(context, listAlias, listUser, listPass, actvUser, etPasword));
        // The session strip's header is hidden when no account is saved.
        view.findViewById(R.id.tvSessions).setVisibility(listUser.isEmpty() ? View.GONE : View.VISIBLE);

        // The main account ("user\npassword") fills the form
        String userPass = PreferenceManager.readWifiNautaUserPass(context);
        // Only a value containing a newline counts as a stored pair; the login click below writes
        // it in that form.
        if (userPass.contains("\n")) {
            actvUser.setText(userPass.split("\n")[0]);
            etPasword.setText(userPass.split("\n")[1]);
            cbRememberMe.setChecked(true);
        }

        view.findViewById(R.id.btnLogin).setOnClickListener(v -> {
            String user = actvUser.getText().toString().trim();
            // The password is not trimmed, unlike the user name, so its spaces are kept.
            String password = String.valueOf(etPasword.getText());
            if (user.isEmpty() || password.isEmpty()) {
                Toast.makeText(context, R.string.hfcv, Toast.LENGTH_LONG).show();
                return;
            }
            // The pair is stored before the login runs, so it is kept even when the login fails.
            // With the box unchecked nothing is written, and a pair stored earlier stays.
            if (cbRememberMe.isChecked()) {
                PreferenceManager.saveWifiNautaUserPass(context, user + "\n" + password);
            }
            // The thread-pool executor lets this task run beside other AsyncTasks instead of
            // waiting in the serial queue.
            new LoginNautaWifiHogar(user, password, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
        view.findViewById(R.id.btnLogout).setOnClickListener(v ->
                new LogoutNautaWifiHogar(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        view.findViewById(R.id.ibtnTimeAsk).setOnClickListener(v ->
                TimerRemaingFragment.newInstance().show(getChildFragmentManager(), "TimerRemaing"));
        view.findViewById(R.id.imbtnCheckConn).setOnClickListener(v ->
                new WifiActions().runChecks(context, tvIsWifiETECSASec, tvPercerntCheckWi));
        view.findViewById(R.id.ivConnection).setOnClickListener(v ->
                startActivity(new Intent(context, ConnNautaActivity.class)));
        // Each press fetches a fresh login page and captcha. On success it replaces the stored
        // cookies and token, so the captcha typed must match the last image shown.
        view.findViewById(R.id.btnUpdateCaptcha).setOnClickListener(v ->
                new PortalLoginPage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        view.findViewById(R.id.btnUserPortal).setOnClickListener(v -> openUserPortal());
        return view;
    }

    /** Starts the user portal with the login page's session and the typed account and captcha. */
    private void openUserPortal() {
        String user = actvUser.getText().toString().trim();
        String password = String.valueOf(etPasword.getText());
        String captcha = etCAPTCHACode.getText().toString().trim();
        // Null cookies mean no captcha fetch has succeeded yet, so there is no portal session to
        // hand over.
        if (portalCookies == null) {
            Toast.makeText(requireContext(), R.string.nauta_captcha_first, Toast.LENGTH_LONG).show();
            return;
        }
        if (user.isEmpty() || password.isEmpty() || captcha.isEmpty()) {
            Toast.makeText(requireContext(), R.string.hfcv, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(requireContext(), UserPortalActivity2.class);
        intent.putExtra("username", user);
        intent.putExtra("password", password);
        intent.putExtra("captcha", captcha);
        // HashMap is Serializable, so the cookie map travels as a serializable extra.
        intent.putExtra("mapCookiesNauta", portalCookies);
        intent.putExtra("csrf", portalCsrf);
        startActivity(intent);
    }

    /**
     * Fetches the user portal's login page (cookies, CSRF token) and its captcha image, which is
     * shown for the user to type.
     */
    @SuppressLint("StaticFieldLeak")
    private class PortalLoginPage extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Stays null on success. Only doInBackground sets it, and onPostExecute reads it
         * afterwards.
         */
        private String error;

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                Connection.Response page = Jsoup.connect(PORTAL_LOGIN).timeout(30 * 1000)
                        .userAgent(USER_AGENT).method(Connection.Method.GET).execute();
                Document doc = page.parse();
                // Copied into a HashMap so the image's cookies can be merged in and the map can go
                // into the Intent.
                HashMap<String, String> cookies = new HashMap<>(page.cookies());
                String csrf = doc.select("input[name=csrf]").val();
                // "abs:src" resolves a relative src against the page URL. It yields an empty URL
                // when no captcha image is found.
                String captchaUrl = doc.select("img[src*=captcha]").attr("abs:src");
                // The image is requested with the page's cookies so that it belongs to the same
                // session. ignoreContentType is needed because Jsoup otherwise rejects non-text
                // responses.
                Connection.Response image = Jsoup.connect(captchaUrl).timeout(30 * 1000)
                        .userAgent(USER_AGENT).cookies(cookies).ignoreContentType(true).execute();
                cookies.putAll(image.cookies());
                byte[] bytes = image.bodyAsBytes();
                // Both fields are assigned only after both requests have succeeded.
                portalCookies = cookies;
                portalCsrf = csrf;
                // decodeByteArray returns null for bytes that are not an image. error then stays
                // null, and the view is cleared.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException | IllegalArgumentException e) {
                error = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The fragment may have been detached while the request ran; requireContext and
            // getString would then throw.
            if (!isAdded()) {
                return;
            }
            if (error != null) {
                Toast.makeText(requireContext(), getString(R.string.actv_portalnauta_loginerror) + error,
                        Toast.LENGTH_LONG).show();
            } else {
                ivCaptchaNauta.setImageBitmap(bitmap);
            }
        }
    }
}
