/*
 * Runs the user-portal screens, Nauta mail and the Wi-Fi zone screens end to end under
 * Robolectric. A NautaPortal started in setUp holds two accounts and one recharge card.
 * portalLogin chains MainActivity's tab into UserPortalActivity2: it loads the captcha, types the
 * code the portal expects, then follows the started intent through next. act confirms a portal
 * action's dialog and returns its log line, and pick chooses entries of list dialogs. Mail tests
 * start a GreenMail IMAP server behind a TlsFront and fill it with fillMailbox. Zone tests read
 * the asset database and the built-in zone list.
 */
package cu.lestebang.utiletecsa.nautaInternet;

import static cu.lestebang.utiletecsa.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDateTime;
import java.util.Collections;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPNauta;
import cu.lestebang.utiletecsa.nautaInternet.correo.getNautaCuota;
import cu.lestebang.utiletecsa.nautaInternet.internet.ProvinciaActivity;
import cu.lestebang.utiletecsa.nautaInternet.internet.database.DataBaseHelper;
import cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet.ZonaWifi;
import cu.lestebang.utiletecsa.nautaInternet.nauta.HistoryConnectionActivity;
import cu.lestebang.utiletecsa.nautaInternet.nauta.HistoryRechargeActivity;
import cu.lestebang.utiletecsa.nautaInternet.nauta.UserPortalActivity2;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import jakarta.mail.Quota;
import standin.NautaPortal;
import standin.TlsFront;

/** User portal (stand-in), Nauta mail (GreenMail on imap.nauta.cu:143 over TLS), Wi-Fi zones by province. */
@RunWith(RobolectricTestRunner.class)
public class PortalMailZonesTest {
    /**
     * The account the portal tests log into, holding 25.0 of balance in setUp.
     */
    private static final String USER = "pepe@nauta.com.cu";
    private static final String PASS = "clave123";
    /**
     * The second account, which receives transfers; it starts with 5.0.
     */
    private static final String OTHER = "ana@nauta.com.cu";
    /**
     * The GreenMail login and address. It is also expected as the mail user after syncing own
     * accounts.
     */
    private static final String MAIL = "pepe@nauta.cu";

    private final Application app = RuntimeEnvironment.getApplication();
    private NautaPortal portal;
    /**
     * Created only by the mail tests and null otherwise; tearDown checks for that.
     */
    private GreenMail mail;
    private TlsFront tls;

    @Before
    public void setUp() {
        // The card "123456789012" is worth 10.0. The recharge test types it with spaces.
        portal = new NautaPortal().account(USER, PASS, 25.0).account(OTHER, "otra12345", 5.0)
                .card("123456789012", 10.0).start();
    }

    @After
    public void tearDown() {
        portal.stop();
        // Only the mail tests create tls and mail, so both are stopped only when present.
        if (tls != null) tls.stop();
        if (mail != null) mail.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** The next started activity of that class (first-run screens of MainActivity are skipped). */
    private <T extends Activity> T next(Class<T> type) {
        // A one-element array lets the polling lambda store its result, because lambdas capture
        // only effectively final locals.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent;
            // Drains every recorded start and keeps the last one of the wanted class. Screens of
            // other classes, such as MainActivity's first-run ones, are skipped, and the queue is
            // empty after each poll.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        // The activity is built from the captured intent, so extras set by the caller reach it.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private MainActivity openNauta() {
        // The datawifi extra must take MainActivity to the screen holding the user, password and
        // captcha fields looked up afterwards.
        Intent intent = new Intent(app, MainActivity.class).putExtra("datawifi", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs posted fragment work before the tests look up views by id.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Loads the portal's captcha in the Nauta tab, types it and opens the user portal. */
    private UserPortalActivity2 portalLogin(String password) {
        MainActivity main = openNauta();
        type(main, R.id.actvUser, USER);
        type(main, R.id.etPasword, password);
        main.findViewById(R.id.btnUpdateCaptcha).performClick();
        // The captcha image loads asynchronously, so typing waits until the ImageView has a
        // drawable.
        await(() -> ((ImageView) main.findViewById(R.id.ivCaptchaNauta)).getDrawable() != null);
        // portal.captcha() gives the code the portal expects for the image it just served.
        type(main, R.id.etCAPTCHACode, portal.captcha());
        main.findViewById(R.id.btnUserPortal).performClick();
        UserPortalActivity2 activity = next(UserPortalActivity2.class);
        // Waits for either user info on success or a log line on error, so the helper also returns
        // when login fails.
        await(() -> !text(activity, R.id.userInfoPortal).isEmpty() || !text(activity, R.id.logPortal).isEmpty());
        return activity;
    }

    /** Taps an action of the portal screen, confirms it and waits for its result line. */
    private String act(UserPortalActivity2 activity, int id) {
        // Each action first asks for confirmation; only the positive button sends the request.
        activity.findViewById(id).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait passes on any non-empty log. Callers clear logPortal before a second action, or
        // this would return the previous result at once.
        await(() -> !text(activity, R.id.logPortal).isEmpty());
        return text(activity, R.id.logPortal);
    }

    /** Picks an entry of the latest list dialog (androidx). */
    private static void pick(int which) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // performItemClick needs a row view, so the adapter builds one for that position.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        // Idling runs work the click handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginShowsBalanceAndExpiryAndLogoutEndsTheSession() {
        UserPortalActivity2 activity = portalLogin(PASS);
        String info = text(activity, R.id.userInfoPortal);
        assertTrue(info, info.contains("Saldo disponible: $25.00 CUP"));
        // The blocking date is expected two months from today, formatted dd/MM/yyyy the same way
        // the screen shows it.
        String blocked = LocalDateTime.now().plusMonths(2).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(info, info.contains("Fecha de bloqueo: " + blocked));
        // After login the balance is also stored in preferences as "25.00".
        assertEquals("25.00", cu.lestebang.utiletecsa.util.PreferenceManager.readSaldoNauta(activity));
        assertTrue(portal.isLoggedIn(USER));

        // sync to own accounts, where this account is kept with its mail password: the account,
        // its mail and its expiry (the last date shown); the mail password stays
        android.content.ContentValues own = new android.content.ContentValues();
        // An own-accounts row for USER already exists with an encrypted mail password, so the sync
        // must update that row rather than replace its password.
        own.put("usuariosesion", USER);
        own.put("contrasenacorreo", EncryptUtils.encode(app, "correo99"));
        new BDCuentasPropias(app).insertarNauta(own);
        // The row is read right after the click, so the sync has to finish synchronously.
        activity.findViewById(R.id.btnSyncCuentasPropiasNauta).performClick();
        CPNauta saved = new BDCuentasPropias(app).obtenerRegistroNauta().get(0);
        assertEquals("correo99", EncryptUtils.decode(app, saved.getContrasenacorreo()));
        assertEquals(USER, saved.getUsuariosesion());
        assertEquals(MAIL, saved.getUsuariocorreo());
        // The stored expiry is one month after the blocking date shown, so three months from
        // today.
        assertEquals(LocalDateTime.now().plusMonths(2).plusMonths(1).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                saved.getFechavencimiento());

        activity.findViewById(R.id.logoutPortal).performClick();
        // Logout finishes the activity. The test waits for that before checking that the portal
        // session ended.
        await(activity::isFinishing);
        assertFalse(portal.isLoggedIn(USER));
    }

    @Test
    public void aWrongCaptchaShowsThePortalsErrorAndCloses() {
        MainActivity main = openNauta();
        type(main, R.id.actvUser, USER);
        type(main, R.id.etPasword, PASS);
        main.findViewById(R.id.btnUpdateCaptcha).performClick();
        await(() -> ((ImageView) main.findViewById(R.id.ivCaptchaNauta)).getDrawable() != null);
        // A code other than the one the portal expects makes the portal answer with its captcha
        // error.
        type(main, R.id.etCAPTCHACode, "00000");
        main.findViewById(R.id.btnUserPortal).performClick();
        UserPortalActivity2 activity = next(UserPortalActivity2.class);
        await(() -> !text(activity, R.id.logPortal).isEmpty());
        assertEquals("Se han detectado algunos errores. El código Captcha es incorrecto.", text(activity, R.id.logPortal));
        assertFalse(portal.isLoggedIn(USER));
    }

    @Test
    public void aRechargeWithAValidCodeAddsToTheBalanceAndAShortCodeIsRefused() {
        UserPortalActivity2 activity = portalLogin(PASS);
        // A five-digit code is refused with the app's code error, and the portal balance stays at
        // 25.0.
        type(activity, R.id.etRechargeNautaCode, "12345");
        assertEquals(activity.getString(R.string.actv_portalnauta_code_error), act(activity, R.id.ivRN));
        assertEquals(25.0, portal.get(USER).balance, 0.001);

        // The spaced 12-digit code matches the card: 25.0 + 10.0 = 35.0.
        type(activity, R.id.etRechargeNautaCode, "1234 5678 9012");
        // logPortal is cleared so that act waits for the new result, not the previous one.
        type(activity, R.id.logPortal, "");
        assertEquals(activity.getString(R.string.actv_portalnauta_rechargeok), act(activity, R.id.ivRN));
        assertEquals(35.0, portal.get(USER).balance, 0.001);

        // the card is used up
        type(activity, R.id.logPortal, "");
        // The same card again is refused by the portal, and its message ends the log line; the
        // balance stays at 35.0.
        assertTrue(act(activity, R.id.ivRN).endsWith("El código de recarga es incorrecto."));
        assertEquals(35.0, portal.get(USER).balance, 0.001);
    }

    @Test
    public void aTransferMovesBalanceToAnotherAccount() {
        UserPortalActivity2 activity = portalLogin(PASS);
        type(activity, R.id.etDestinatarioNauta, OTHER);
        // Transferring 7.5 gives 25.0 − 7.5 = 17.5 for USER and 5.0 + 7.5 = 12.5 for OTHER.
        // tvMoneyMe is refreshed to the new amount.
        type(activity, R.id.etAmountTrasnfer, "7.5");
        assertEquals(activity.getString(R.string.actv_portalnauta_transferok), act(activity, R.id.ivTN));
        assertEquals(17.5, portal.get(USER).balance, 0.001);
        assertEquals(12.5, portal.get(OTHER).balance, 0.001);
        assertEquals("Saldo Actual: $17.50 CUP", text(activity, R.id.tvMoneyMe));

        // 100 is more than the remaining 17.5, so the portal refuses and OTHER keeps 12.5.
        type(activity, R.id.etAmountTrasnfer, "100");
        type(activity, R.id.logPortal, "");
        assertTrue(act(activity, R.id.ivTN).endsWith("Usted no tiene saldo suficiente en su cuenta."));
        assertEquals(12.5, portal.get(OTHER).balance, 0.001);
    }

    @Test
    public void passwordChangesTakeEffect() {
        UserPortalActivity2 activity = portalLogin(PASS);
        type(activity, R.id.etNewPasswUserNauta, "nueva12345");
        // The repeat does not match the new password, so the change is refused and the portal
        // password stays PASS.
        type(activity, R.id.etNewPasswRepeatUserNauta, "otra12345");
        assertTrue(act(activity, R.id.ivPN).endsWith("Las contraseñas no coinciden."));
        assertEquals(PASS, portal.get(USER).password);

        type(activity, R.id.etNewPasswRepeatUserNauta, "nueva12345");
        type(activity, R.id.logPortal, "");
        assertEquals(activity.getString(R.string.actv_portalnauta_passuserok), act(activity, R.id.ivPN));
        assertEquals("nueva12345", portal.get(USER).password);

        // the mail password, after choosing "Correo Nauta"
        activity.findViewById(R.id.ibSelectPT).performClick();
        // Entry 1 of the type dialog switches the form to the mail password, which shows the
        // old-password field.
        pick(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tiletOldPassEmailNauta).getVisibility());
        type(activity, R.id.etNewPasswEmailNauta, "correo12345");
        type(activity, R.id.etNewPasswRepeatEmail, "correo12345");
        type(activity, R.id.logPortal, "");
        // The success text may be followed by more, hence startsWith. Only mailPassword changes;
        // the login password stays "nueva12345".
        assertTrue(act(activity, R.id.ivPN).startsWith(activity.getString(R.string.actv_portalnauta_passmailok)));
        assertEquals("correo12345", portal.get(USER).mailPassword);
        assertEquals("nueva12345", portal.get(USER).password);
    }

    @Test
    public void theNautaHogarFeeIsPaidFromTheBalance() {
        // Links a second account to USER with an owed fee of 12.5, which makes the payment card
        // visible.
        portal.link(USER, "pepe.hogar@nauta.com.cu", 12.5);
        UserPortalActivity2 activity = portalLogin(PASS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvHistoryNHN).getVisibility());
        type(activity, R.id.etAmountNH, "12.5");
        // Paying 12.5 clears the fee to 0 and leaves 25.0 − 12.5 = 12.5 of balance.
        assertEquals("Se ha realizado el pago de la cuota de Nauta Hogar.", act(activity, R.id.ivNHN));
        assertEquals(0, portal.get(USER).linkFee, 0.001);
        assertEquals(12.5, portal.get(USER).balance, 0.001);
    }

    @Test
    public void theConnectionHistoryListsTheMonthsSessionsPageByPage() {
        // Sessions start at 08:00 on the first of the current month, so all 17 fall inside the
        // month queried.
        LocalDateTime start = LocalDateTime.now().withDayOfMonth(1).withHour(8);
        // 17 sessions, 70 minutes apart, each lasting 60 minutes and costing 0.25. That totals
        // 17:00:00 and 17 × 0.25 = $4.25.
        for (int i = 0; i < 17; i++) portal.connection(USER, start.plusMinutes(70L * i), 60, 0.25);
        // A session in the previous month must not count in the totals above.
        portal.connection(USER, start.minusMonths(1), 30, 0.125);
        UserPortalActivity2 portalScreen = portalLogin(PASS);
        portalScreen.findViewById(R.id.ivHN).performClick();
        // Entry 0 of the history dialog opens the connection history.
        pick(0);
        HistoryConnectionActivity activity = next(HistoryConnectionActivity.class);
        assertTrue(text(activity, R.id.tvDetail).startsWith("Conexiones: 17\nTiempo total: 17:00:00\nImporte Total: $4.25 CUP"));
        // Counting "Inicio de sesión" via split minus one shows 15 sessions on the first page.
        assertEquals(15, text(activity, R.id.tvConn).split("Inicio de sesión").length - 1);

        Spinner pages = activity.findViewById(R.id.spPages);
        assertEquals(3, pages.getAdapter().getCount());
        // Position 2 is expected to show exactly two sessions, the 16th and the 17th.
        pages.setSelection(2);
        await(() -> text(activity, R.id.tvConn).split("Inicio de sesión").length - 1 == 2);
        // The 17th session starts 70 × 16 = 1120 minutes after the start.
        String last = start.plusMinutes(70L * 16).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        assertTrue(text(activity, R.id.tvConn).contains(last));
    }

    /** The month's history screen after sixteen recharges from start on, one a minute. */
    private HistoryRechargeActivity rechargeHistoryOfSixteen(LocalDateTime start) {
        // Recharge i has amount i and lands i minutes after start, so the amounts run from 1 to 16
        // within the month.
        for (int i = 1; i <= 16; i++) portal.recharged(USER, start.plusMinutes(i), i);
        UserPortalActivity2 portalScreen = portalLogin(PASS);
        portalScreen.findViewById(R.id.ivHN).performClick();
        // Entry 1 of the history dialog opens the recharge history.
        pick(1);
        return next(HistoryRechargeActivity.class);
    }

    @Test
    public void theRechargeHistoryListsEveryPageOfTheMonth() {
        LocalDateTime start = LocalDateTime.now().withDayOfMonth(1).withHour(9);
        HistoryRechargeActivity activity = rechargeHistoryOfSixteen(start);
        // 16 recharges make 2 pages of 15; the list holds both pages
        String list = text(activity, R.id.tvConn1);
        // Finding both $16.00 and $1.00 shows both pages were merged into the list.
        assertTrue(list, list.contains("Importe: $16.00 CUP"));
        assertTrue(list, list.contains("Importe: $1.00 CUP"));
    }

    @Test
    public void theRechargeHistoryOfAChosenMonthListsEveryPage() {
        LocalDateTime start = LocalDateTime.now().withDayOfMonth(1).withHour(9);
        HistoryRechargeActivity activity = rechargeHistoryOfSixteen(start);
        // tvConn1 is cleared so that the wait below sees only the list loaded for the chosen
        // month.
        type(activity, R.id.tvConn1, "");
        ((Spinner) activity.findViewById(R.id.spMonthHDR)).setSelection(start.getMonthValue());
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> !text(activity, R.id.tvConn1).isEmpty());
        String list = text(activity, R.id.tvConn1);
        // Exactly 16 "Importe: " entries: no recharge is lost or repeated across the two pages.
        assertEquals(list, 16, list.split("Importe: ").length - 1);
        assertTrue(list, list.contains("Importe: $1.00 CUP"));
    }

    // ---- mail ----

    /**
     * GreenMail's IMAP on imap.nauta.cu (127.0.0.10) behind a TLS front on port 143, where the app
     * puts an SSL socket factory (GreenMail's own imaps enables anonymous cipher suites, which the
     * test JVM's first TLS provider refuses).
     */
    private GreenMailUser startMail() {
        // GreenMail serves plain IMAP on port 1143; TlsFront accepts TLS on 143 and forwards to
        // it.
        mail = new GreenMail(new ServerSetup(1143, "127.0.0.10", ServerSetup.PROTOCOL_IMAP));
        mail.start();
        tls = new TlsFront("imap.nauta.cu", 143, 1143).start();
        // MAIL serves as both the login and the address, with the same password as the portal
        // account.
        return mail.setUser(MAIL, MAIL, PASS);
    }

    /** Three messages in INBOX, one in Borradores, and a quota whose usage is the given share. */
    private long[] fillMailbox(GreenMailUser user, int percent) throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each delivery lands in INBOX, giving three messages there.
            user.deliver(GreenMailUtil.createTextEmail(MAIL, "amigo@nauta.cu", "Hola " + i, "Mensaje " + i,
                    mail.getImap().getServerSetup()));
        }
        // Borradores is created and one message is stored in it directly, without delivery.
        mail.getManagers().getImapHostManager().createMailbox(user, "Borradores")
                .store(GreenMailUtil.createTextEmail(MAIL, MAIL, "Borrador", "Texto", mail.getImap().getServerSetup()));
        long used = 0;
        // Only INBOX message sizes are summed for the quota's usage.
        for (com.icegreen.greenmail.store.StoredMessage m : inbox(user).getMessages()) used += m.getMimeMessage().getSize();
        // The limit is chosen so that usage is the given share: for example, 3000 bytes used at 50
        // gives a limit of 6000. Integer division can put usage slightly above the share.
        long limit = used * 100 / percent;
        Quota quota = new Quota("INBOX");
        quota.setResourceLimit("STORAGE", limit);
        // The quota is attached to the user's qualified mailbox name, so the app's quota query
        // finds it.
        mail.getManagers().getImapHostManager().getStore().setQuota(quota, user.getQualifiedMailboxName());
        // Both values are in bytes, limit first. Callers divide by 1024 to match the KB the screen
        // shows.
        return new long[]{limit, used};
    }

    private MailFolder inbox(GreenMailUser user) throws Exception {
        return mail.getManagers().getImapHostManager().getInbox(user);
    }

    @Test
    public void mailShowsTheQuotaAndEmptyingAFolderDeletesItsMessages() throws Exception {
        GreenMailUser user = startMail();
        long[] quota = fillMailbox(user, 50);
        MainActivity activity = openNauta();
        // Only "pepe" is typed, yet login to the MAIL user must still succeed.
        type(activity, R.id.etEmail, "pepe");
        type(activity, R.id.etPasswordEmail, PASS);
        activity.findViewById(R.id.btnEmailInfo).performClick();
        await(() -> !text(activity, R.id.tvDescripcionEmail).isEmpty());
        // usedStorage is formatted with limit then usage, each in whole KB.
        assertEquals(activity.getString(R.string.usedStorage, String.valueOf(quota[0] / 1024), String.valueOf(quota[1] / 1024)),
                text(activity, R.id.tvDescripcionEmail));

        activity.findViewById(R.id.btnEmailClean).performClick();
        // the folder choice (the progress dialog before it is an AlertDialog too)
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        assertEquals("TODO", items.getAdapter().getItem(0).toString());
        int inboxItem = -1;
        // Every entry after the first must be INBOX with 3 messages or Borradores with 1, and the
        // INBOX position is recorded.
        for (int i = 1; i < items.getAdapter().getCount(); i++) {
            String item = items.getAdapter().getItem(i).toString();
            if (item.startsWith("INBOX (3)")) inboxItem = i;
            else assertTrue(item, item.startsWith("Borradores (1)"));
        }
        shadowOf(dialog).clickOnItem(inboxItem);
        // Clicking the item only selects it; the positive button starts the deletion.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> activity.getString(R.string.deleted).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // INBOX is emptied, while Borradores keeps its one message.
        assertEquals(0, inbox(user).getMessageCount());
        assertEquals(1, mail.getManagers().getImapHostManager().getFolder(user, "Borradores").getMessageCount());
    }

    @Test
    public void theQuotaAlertNotifiesAboveTheThreshold() throws Exception {
        // The mailbox usage is set to 90% of the quota.
        fillMailbox(startMail(), 90);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With a threshold of 95 above the 90% usage, no alert may be posted.
        AsyncTask<Void, Void, Void> below = new getNautaCuota(MAIL, PASS, "95", app).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        await(() -> below.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(shadowOf(manager).getNotification(112018));

        // A threshold of 85 is below the 90% usage, so the alert is posted.
        AsyncTask<Void, Void, Void> above = new getNautaCuota(MAIL, PASS, "85", app).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        await(() -> above.getStatus() == AsyncTask.Status.FINISHED);
        Notification alert = shadowOf(manager).getNotification(112018);
        assertNotNull(alert);
        assertEquals(app.getString(R.string.mailCuota), alert.extras.getString(Notification.EXTRA_TITLE));
    }

    // ---- Wi-Fi zones ----

    @Test
    public void theProvinceGridOpensAProvinceWithZonesAndRoomsFromTheAssetDatabase() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_zonas));
        shadowOf(Looper.getMainLooper()).idle();
        // The grid needs measure and layout before any view holder exists.
        RecyclerView grid = main.findViewById(R.id.rvProvincias);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        // The grid holds 16 provinces, with Villa Clara at position 7.
        assertEquals(16, grid.getAdapter().getItemCount());
        View villaClara = grid.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("Villa Clara", ((TextView) villaClara.findViewById(R.id.tvProvincia)).getText().toString());
        villaClara.performClick();

        ProvinciaActivity activity = next(ProvinciaActivity.class);
        // Idling lets the province screen finish loading zones and rooms before the lists are laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Villa Clara", ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbarProvincia)).getTitle().toString());
        RecyclerView zones = activity.findViewById(R.id.rvZW);
        zones.measure(0, 0);
        zones.layout(0, 0, 1000, 2000);
        View zone = zones.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Parque Leoncio Vidal", ((TextView) zone.findViewById(R.id.tvWifi)).getText().toString());
        // the database names the municipality (the built-in zone would say "Villa Clara")
        assertEquals("Santa Clara", ((TextView) zone.findViewById(R.id.tvWifiMunicipio)).getText().toString());
        // one zone in the list reads as "no zones in the database"
        assertEquals(1, zones.getAdapter().getItemCount());
        // With a single zone, the screen shows the zwfNoBD toast.
        assertEquals(activity.getString(R.string.zwfNoBD), String.valueOf(ShadowToast.getTextOfLatestToast()));

        RecyclerView rooms = activity.findViewById(R.id.rvSN);
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 2000);
        View room = rooms.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Telepunto Villa Clara", ((TextView) room.findViewById(R.id.tvSala)).getText().toString());
        // After the click, the room row shows its municipality and its number of positions.
        room.performClick();
        assertEquals("Municipio: Santa Clara", ((TextView) room.findViewById(R.id.tvSalaMunicipio)).getText().toString());
        assertEquals("Posiciones: 10", ((TextView) room.findViewById(R.id.tvSalaPosicion)).getText().toString());
    }

    @Test
    public void aPickedZonesDatabaseIsCopiedWhole() {
        // The picked file is named like the app database, whose path is checked afterwards.
        File picked = new File(app.getCacheDir(), "utiletecsa");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(picked, null);
        db.execSQL("CREATE TABLE relleno (datos BLOB)");
        // A zero-filled 2097152-byte blob makes the file over 2 MB, so a partial copy would show
        // in its length.
        db.execSQL("INSERT INTO relleno VALUES (zeroblob(2097152))");
        db.close();
        // Given a path, createDataBase copies that file into the app's database location.
        new DataBaseHelper(app).createDataBase(picked.getPath());
        // Equal lengths show the whole file was copied.
        assertEquals(picked.length(), app.getDatabasePath("utiletecsa").length());
    }

    @Test
    public void theBuiltInLasTunasZoneLiesBetweenCamagueyAndHolguin() {
        // With an empty list, index 11 yields the built-in zone at position 0; indices 10 and 12
        // are its neighbors.
        ZonaWifi lasTunas = ZonaWifi.createZonaWifiList(11, Collections.emptyList()).get(0);
        assertEquals("Las Tunas", lasTunas.getProvincia());
        double camaguey = ZonaWifi.createZonaWifiList(10, Collections.emptyList()).get(0).getInstalacionGeoPointY();
        double holguin = ZonaWifi.createZonaWifiList(12, Collections.emptyList()).get(0).getInstalacionGeoPointY();
        // The Las Tunas Y coordinate must lie strictly between those of its two neighbors.
        assertTrue(lasTunas.getInstalacionGeoPointY() > camaguey && lasTunas.getInstalacionGeoPointY() < holguin);
    }
}
