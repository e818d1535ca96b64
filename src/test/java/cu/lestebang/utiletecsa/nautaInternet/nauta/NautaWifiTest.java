/*
 * Covers Nauta Wi-Fi against a CaptivePortal holding one account, which is also saved among the
 * own accounts under the alias Casa. openNauta opens MainActivity on the Wi-Fi section. login
 * picks the saved account, logs in and waits for the portal's answer toast, and several tests
 * build on it. A session is judged by the portal's online flag and by the logout data kept in the
 * URLWifiELogout preferences, where "0" means nothing is stored. Steps.await polls each
 * asynchronous step.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import static cu.lestebang.utiletecsa.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.configuracion.notificacionConfFrag.MyTileService;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.nautaInternet.nauta.bubleTimer.ChatHeadService;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import standin.CaptivePortal;

/** Nauta Wi-Fi: captive portal login and logout, programmed time, tile, official check, details. */
@RunWith(RobolectricTestRunner.class)
public class NautaWifiTest {
    private static final String USER = "pepe@nauta.com.cu";
    private static final String PASS = "clave123";

    private final Application app = RuntimeEnvironment.getApplication();
    private CaptivePortal portal;

    @Before
    public void setUp() {
        // The portal is given the credentials and a time for the account and is started before any
        // test opens the screen.
        portal = new CaptivePortal().account(USER, PASS, 5400).start();
        // Overlay drawing is allowed so the timer bubble service can be started after login.
        ShadowSettings.setCanDrawOverlays(true);
        // A saved own Nauta account, alias "Casa"
        ContentValues values = new ContentValues();
        values.put("nombre", "Casa");
        values.put("usuariosesion", USER);
        // The password is stored encoded, the way the app keeps it, and the alias goes in nombre.
        values.put("contrasenasesion", EncryptUtils.encode(app, PASS));
        new BDCuentasPropias(app).insertarNauta(values);
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private MainActivity openNauta() {
        // The datawifi extra opens MainActivity on the Nauta Wi-Fi section.
        Intent intent = new Intent(app, MainActivity.class).putExtra("datawifi", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String logoutData() {
        // "0" is the default, so an absent entry and a cleared one both read as "0".
        return app.getSharedPreferences("URLWifiELogout", Context.MODE_PRIVATE).getString("URLWifiELogout_DATA", "0");
    }

    private static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // Returning empty text instead of null lets the await conditions call string methods
        // before any toast exists.
        return text == null ? "" : text.toString();
    }

    /** Picks the saved account's chip (shown by user name while the alias switch is off) and logs in. */
    private MainActivity login() {
        MainActivity activity = openNauta();
        RecyclerView sessions = activity.findViewById(R.id.rvSessions);
        // The list is measured and laid out by hand so the adapter binds its first row and
        // findViewHolderForAdapterPosition can return it.
        sessions.measure(0, 0);
        sessions.layout(0, 0, 1000, 100);
        TextView chip = sessions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv);
        // With the alias switch off, the chip shows the user name instead of Casa.
        assertEquals(USER, chip.getText().toString());
        chip.performClick();
        // Clicking the chip must fill the user field with the saved user name.
        assertEquals(USER, ((TextView) activity.findViewById(R.id.actvUser)).getText().toString());
        activity.findViewById(R.id.btnLogin).performClick();
        // Waiting stops on either the success toast or the wrong-credentials one, so a failed
        // login also returns and the caller's assertions report it.
        await(() -> toast().contains("Tiempo disponible") || toast().contains("incorrectos"));
        return activity;
    }

    @Test
    public void loginWithASavedAccountStartsTheSessionAndShowsTheTimeLeft() {
        login();
        assertTrue(portal.isOnline(USER));
        assertTrue(toast(), toast().contains("Tiempo disponible: 01:"));
        assertTrue(toast().contains("Usuario: " + USER));
        // A successful login stores the portal's logout address, carrying the session's
        // ATTRIBUTE_UUID.
        assertTrue(logoutData().startsWith("https://secure.etecsa.net:8443/LogoutServlet?ATTRIBUTE_UUID="));
        // Login also starts ChatHeadService, whose message carries the time left and starts with
        // 01:, like the toast.
        Intent bubble = shadowOf(app).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), bubble.getComponent().getClassName());
        assertTrue(bubble.getStringExtra("extra_msg").startsWith("01:"));
    }

    @Test
    public void aWrongPasswordShowsThePortalsError() {
        MainActivity activity = openNauta();
        ((TextView) activity.findViewById(R.id.actvUser)).setText(USER);
        ((TextView) activity.findViewById(R.id.etPasword)).setText("otra");
        activity.findViewById(R.id.btnLogin).performClick();
        // Waits for a toast other than the loading one, which is shown first.
        await(() -> !toast().isEmpty() && !toast().equals(activity.getString(R.string.fragm_nauta_load_dialog)));
        assertEquals("El nombre de usuario o contraseña son incorrectos", toast());
        assertFalse(portal.isOnline(USER));
        // A failed login leaves no logout data.
        assertEquals("0", logoutData());
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheSavedData() {
        MainActivity activity = login();
        activity.findViewById(R.id.btnLogout).performClick();
        // Logout is done once the logout data falls back to "0".
        await(() -> "0".equals(logoutData()));
        assertFalse(portal.isOnline(USER));
        assertEquals(activity.getString(R.string.frm_nau_timer_go_closed), toast());
    }

    @Test
    public void theProgrammedTimesAlarmLogsOut() {
        MainActivity activity = openNauta();
        // The ask-time button opens TimerRemaingFragment as a dialog, held by the nautaFragment
        // inside the NAUTA_INTERNET_FRAG fragment.
        activity.findViewById(R.id.ibtnTimeAsk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The nautaFragment is found among the child fragments by its type.
        nautaFragment nauta = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager()
                .findFragmentByTag("NAUTA_INTERNET_FRAG").getChildFragmentManager().getFragments()) {
            if (f instanceof nautaFragment) nauta = (nautaFragment) f;
        }
        TimerRemaingFragment timer = (TimerRemaingFragment) nauta.getChildFragmentManager().findFragmentByTag("TimerRemaing");
        android.app.AlertDialog dialog = (android.app.AlertDialog) timer.getDialog();
        ((EditText) dialog.findViewById(R.id.etMin)).setText("2");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two minutes typed alone are saved as hours:minutes:seconds, that is 0:2:0.
        assertEquals("0:2:0", PreferenceManager.readTiempoRestante(app));

        login();
        // The bubble service started by login is created and sent one start command, after which
        // two alarms are expected.
        Robolectric.buildService(ChatHeadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm last = null;
        // The alarm with the latest trigger time is picked and fired as the one that logs out.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (last == null || alarm.triggerAtTime > last.triggerAtTime) last = alarm;
        }
        alarms.fireAlarm(last);
        await(() -> "0".equals(logoutData()));
        assertFalse(portal.isOnline(USER));
        // After the logout, no alarm may remain scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theTileLogsInAndOut() {
        // The main account is stored as the user and the password separated by a newline.
        PreferenceManager.saveWifiNautaUserPass(app, USER + "\n" + PASS);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MyTileService service = Robolectric.setupService(MyTileService.class);
        Tile tile = service.getQsTile();
        // The tile starts inactive, so the first click logs in and the second logs out.
        tile.setState(Tile.STATE_INACTIVE);

        service.onClick();
        await(() -> tile.getState() == Tile.STATE_ACTIVE);
        assertTrue(portal.isOnline(USER));
        // While online, the tile's label offers to stop Nauta.
        assertEquals("Detener Nauta", tile.getLabel().toString());

        service.onClick();
        // Logout is complete once the tile is inactive and the logout data is back to "0".
        await(() -> tile.getState() == Tile.STATE_INACTIVE && "0".equals(logoutData()));
        assertFalse(portal.isOnline(USER));
    }

    @Test
    public void theNotificationActionsLogInWithTheMainAccountAndLogOut() {
        PreferenceManager.saveWifiNautaUserPass(app, USER + "\n" + PASS);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Each receiver gets an explicit broadcast, as a notification button would send; the login
        // uses the saved main account.
        app.sendBroadcast(new Intent(app, NautaBroadcastLogin.class));
        // A value other than "0" shows the login stored its logout data.
        await(() -> !"0".equals(logoutData()));
        assertTrue(portal.isOnline(USER));

        app.sendBroadcast(new Intent(app, NautaBroadcastLogout.class));
        await(() -> "0".equals(logoutData()));
        assertFalse(portal.isOnline(USER));
    }

    private void connectTo(String ssid, String bssid) throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(ssid);
        shadow.setBSSID(bssid);
        // An address is set so the details screen has an IP to show.
        shadow.setInetAddress(InetAddress.getByName("10.190.20.15"));
        shadowOf(wifi).setConnectionInfo(info);
    }

    private String officialCheck(MainActivity activity) {
        TextView percent = activity.findViewById(R.id.tvPercerntCheckWi);
        TextView result = activity.findViewById(R.id.tvIsWifiETECSASec);
        String notOfficial = activity.getString(R.string.not_connected_official_ap);
        activity.findViewById(R.id.imbtnCheckConn).performClick();
        // Either ending is awaited: the check reaching 100%, or the result line showing the
        // not-official text.
        await(() -> percent.getText().toString().equals("100%") || result.getText().toString().equals(notOfficial));
        return result.getText().toString();
    }

    @Test
    public void theOfficialCheckPassesOnWifiEtecsaWithAHuaweiApAndFailsOnALookAlike() throws Exception {
        connectTo("WIFI_ETECSA", "48:ad:08:12:34:56");
        MainActivity activity = openNauta();
        assertEquals(activity.getString(R.string.conexinok), officialCheck(activity));

        // Only the SSID differs, by a trailing underscore, and with the same BSSID the check must
        // still fail.
        connectTo("WIFI_ETECSA_", "48:ad:08:12:34:56");
        activity = openNauta();
        assertEquals(activity.getString(R.string.not_connected_official_ap), officialCheck(activity));
    }

    @Test
    public void theWifiDetailsShowSsidBssidVendorAndIp() throws Exception {
        connectTo("WIFI_ETECSA", "48:ad:08:12:34:56");
        MainActivity activity = openNauta();
        activity.findViewById(R.id.ivConnection).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        ConnNautaActivity screen = Robolectric.buildActivity(ConnNautaActivity.class, details).setup().get();
        TextView ssid = screen.findViewById(R.id.tvSSID);
        await(() -> ssid.getText().length() > 0);
        assertEquals("WIFI_ETECSA", ssid.getText().toString());
        assertEquals("48:ad:08:12:34:56", ((TextView) screen.findViewById(R.id.tvBssid)).getText().toString());
        // For this BSSID the vendor line must read Huawei Technologies Co.,Ltd.
        assertEquals("Huawei Technologies Co.,Ltd", ((TextView) screen.findViewById(R.id.tvbrand)).getText().toString());
        assertEquals("10.190.20.15", ((TextView) screen.findViewById(R.id.tvip)).getText().toString());
        // The state line only has to be set; its text is not fixed.
        assertNotNull(((TextView) screen.findViewById(R.id.tvStateWifi)).getText());
    }
}
