/*
 * Checks the call and SMS log section: per-row costs on the call and SMS tabs, CSV export,
 * statistics, transfer totals and filters, the contact detail screen and its dial and send-money
 * actions. setUp grants permissions, stores one friend number and its price, installs a fixed
 * contact with call and SMS rows through DeviceLogs, and opens the section from the drawer.
 * AsyncTasks are made to run inline, so each load has finished once the main looper is idled. tab
 * shows a pager page and returns its fragment, and rows lays out a list and reads its name and
 * cost texts for comparison.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import static cu.lestebang.utiletecsa.Steps.dialed;
import static cu.lestebang.utiletecsa.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.registroYgasto.transferStats.TabTransferenciaFragment1;
import cu.lestebang.utiletecsa.util.PreferenceManager;

/** Call and SMS logs with their costs, statistics, transfers, contact detail and send money. */
@RunWith(RobolectricTestRunner.class)
public class RegistroYGastoTest {

    /**
     * Values of the SMS message box column: 1 for received, 2 for sent.
     */
    private static final int SENT = 2, INBOX = 1;
    private MainActivity activity;
    private DeviceLogs logs;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS);
        PreferenceManager.saveTerm(app, "OK");
        PreferenceManager.saveInicioPaquete(app, false);
        // Runs each paused AsyncTask on the calling thread, so log loads finish before the looper
        // idle that follows them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 56781234 is stored as a friend number, so its calls are priced at the friend rate in the
        // call tab test.
        PreferenceManager.saveFriendsNums(app, "56781234");
        PreferenceManager.saveFriendPrice(app, "500");
        // Six calls and ten messages; the CSV and statistics tests depend on these counts and
        // costs.
        logs = DeviceLogs.install()
                .contact("Ana", "52345678")
                .call("52345678", CallLog.Calls.OUTGOING_TYPE, DeviceLogs.yesterdayAt(10, 15), 60)
                .call("52345678", CallLog.Calls.OUTGOING_TYPE, DeviceLogs.yesterdayAt(23, 30), 90)
                .call("56781234", CallLog.Calls.OUTGOING_TYPE, DeviceLogs.yesterdayAt(10, 20), 60)
                .call("78123456", CallLog.Calls.INCOMING_TYPE, DeviceLogs.yesterdayAt(10, 40), 120)
                .call("52345678", CallLog.Calls.INCOMING_TYPE, DeviceLogs.yesterdayAt(11, 0), 300)
                .call("54444444", CallLog.Calls.MISSED_TYPE, DeviceLogs.yesterdayAt(11, 5), 0)
                .sms("8888", SENT, DeviceLogs.yesterdayAt(9, 0), "Plan")
                .sms("52345678", SENT, DeviceLogs.yesterdayAt(9, 5), "Hola")
                .sms("2266", SENT, DeviceLogs.yesterdayAt(9, 10), "Saldo")
                .sms("8100", SENT, DeviceLogs.yesterdayAt(9, 15), "Voto")
                .sms("+1305555", SENT, DeviceLogs.yesterdayAt(9, 20), "Hi")
                .sms("52345678", INBOX, DeviceLogs.yesterdayAt(9, 25), "Hola otra vez")
                .sms("ETECSA", INBOX, DeviceLogs.yesterdayAt(12, 0),
                        "Usted ha transferido 50.00 CUP al numero 52345678. Saldo principal 100.00 CUP")
                .sms("ETECSA", INBOX, DeviceLogs.yesterdayAt(12, 30),
                        "Usted ha recibido 25.50 CUP del numero 53456789. Saldo principal 125.50 CUP")
                .sms("ETECSA", INBOX, DeviceLogs.yesterdayAt(13, 0), "Su saldo es 125.50 CUP.")
                .sms("51111111", INBOX, DeviceLogs.yesterdayAt(13, 30),
                        "Usted ha recibido 999.00 CUP del numero 51111111. Saldo principal 999.00 CUP");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Opening the log section only queues the fragment, so the looper is idled before tab
        // looks it up by tag.
        nav.getMenu().performIdentifierAction(R.id.nav_registro, 0);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows tab index of the log section and returns its fragment. */
    private <T extends Fragment> T tab(int index, Class<T> type) {
        Fragment section = activity.getSupportFragmentManager().findFragmentByTag("CallSMSFragment");
        ViewPager pager = section.requireView().findViewById(R.id.viewpagerOF);
        // Only pages the pager has created are found among the child fragments, so the page is
        // selected and the looper idled before searching them.
        pager.setCurrentItem(index);
        idle();
        for (Fragment f : section.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type);
    }

    /** "name|cost" of every row the list shows. */
    private static List<String> rows(RecyclerView rv) {
        // An exact 1080 by 8000 size makes the list lay out every row these tests add; only
        // laid-out children are read, so a smaller height could drop rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(text(row, R.id.tvNameL) + "|" + text(row, R.id.tvDuracionL));
        }
        return rows;
    }

    /** An amount as the screens format it, in the app's language. */
    private static String money(double amount) {
        // Uses the default locale so the decimal separator matches what the screens print.
        return String.format(Locale.getDefault(), "%.2f", amount);
    }

    @Test
    public void callTabPricesCallsByDayNightAndFriendRules() {
        TabCallFragment1 calls = tab(0, TabCallFragment1.class);
        List<String> rows = rows(calls.requireView().findViewById(R.id.rvLogsCallOne));
        assertEquals(6, rows.size());
        // One minute to a mobile by day costs 8.75, and 90 seconds at night at 2.50 per minute
        // costs 3.75.
        assertTrue(rows.toString(), rows.contains("Ana|01m:00s $ 8.75"));      // day rate
        assertTrue(rows.toString(), rows.contains("Ana|01m:30s $ 3.75"));      // night rate 2.50/min
        assertTrue(rows.toString(), rows.contains("56781234|01m:00s $ 5.0"));  // friend at 5.00/min
        // An incoming call from a landline is charged, two minutes giving 17.5, while an incoming
        // call from a mobile costs 0.0 and a missed call shows $ 0.
        assertTrue(rows.toString(), rows.contains("78123456|02m:00s $ 17.5")); // incoming from a landline
        assertTrue(rows.toString(), rows.contains("Ana|05m:00s $ 0.0"));       // incoming from a mobile
        assertTrue(rows.toString(), rows.contains("54444444|00m:00s $ 0"));    // missed
    }

    @Test
    public void smsTabPricesShortCodesAndNumbers() {
        TabSMSFragment1 sms = tab(1, TabSMSFragment1.class);
        List<String> rows = rows(sms.requireView().findViewById(R.id.rvLogsSMSTwo));
        // Each sent message is priced by its destination: 8888 at 4.0, a mobile at 1.00, 2266
        // free, 8100 at 25.00, an international number at 15.00, while received messages show 0.0.
        assertTrue(rows.toString(), rows.contains("8888|$ 4.0"));
        assertTrue(rows.toString(), rows.contains("Ana|$ 1.00"));
        assertTrue(rows.toString(), rows.contains("2266|$ 0.00"));
        assertTrue(rows.toString(), rows.contains("8100|$ 25.00"));
        assertTrue(rows.toString(), rows.contains("+1305555|$ 15.00"));
        assertTrue(rows.toString(), rows.contains("ETECSA|$ 0.0"));
    }

    @Test
    public void callToAMobileNumberHoldingAShortCodeIsCharged() {
        TabCallFragment1 calls = tab(0, TabCallFragment1.class);
        // The call is logged after the tab has loaded, so it shows only once the filter choice
        // reloads the list.
        logs.call("51071234", CallLog.Calls.OUTGOING_TYPE, DeviceLogs.yesterdayAt(10, 30), 60);
        // Filter "Realizadas" (second choice) reloads the list.
        shadowOf(activity).clickMenuItem(101);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        List<String> rows = rows(calls.requireView().findViewById(R.id.rvLogsCallOne));
        // The number is charged at the same 8.75 one-minute day rate as other mobile calls.
        assertTrue(rows.toString(), rows.contains("51071234|01m:00s $ 8.75"));
    }

    @Test
    public void csvExportWritesCallsBeyondTheFirstPage() throws Exception {
        for (int i = 0; i < 30; i++) {
            logs.call("52345678", CallLog.Calls.OUTGOING_TYPE, DeviceLogs.yesterdayAt(8, i), 60);
        }
        tab(0, TabCallFragment1.class);
        // Clicking menu item 201 and idling is what writes the file read below.
        shadowOf(activity).clickMenuItem(201);
        idle();
        File dir = new File(Environment.getExternalStorageDirectory(), "UtilEs");
        // Header plus the six setUp calls and the thirty added here, so rows past the list's first
        // page are written too.
        assertEquals(1 + 36, Files.readAllLines(new File(dir, "calllogUtilEs.csv").toPath()).size());
    }

    @Test
    public void csvExportWritesMessagesBeyondTheFirstPage() throws Exception {
        for (int i = 0; i < 30; i++) {
            logs.sms("52345678", SENT, DeviceLogs.yesterdayAt(8, i), "Hola " + i);
        }
        tab(1, TabSMSFragment1.class);
        shadowOf(activity).clickMenuItem(201);
        idle();
        File dir = new File(Environment.getExternalStorageDirectory(), "UtilEs");
        // Header plus the ten setUp messages and the thirty added here.
        assertEquals(1 + 40, Files.readAllLines(new File(dir, "smslogUtilEs.csv").toPath()).size());
    }

    @Test
    public void csvExportWritesTheCallAndSmsRows() throws Exception {
        tab(0, TabCallFragment1.class);
        shadowOf(activity).clickMenuItem(201);
        idle();
        File dir = new File(Environment.getExternalStorageDirectory(), "UtilEs");
        List<String> calls = Files.readAllLines(new File(dir, "calllogUtilEs.csv").toPath());
        assertEquals("Fecha,Nombre,Número,Tipo llamada,Duración (Seg),Costo (CUP)", calls.get(0));
        assertEquals(7, calls.size());
        // The two outgoing calls to the contact end with their 8.75 and 3.75 costs, matching the
        // call tab.
        assertTrue(calls.toString(), calls.stream().anyMatch(l -> l.endsWith(" a.m.,Ana,52345678,Outgoing,60, 8.75")));
        assertTrue(calls.toString(), calls.stream().anyMatch(l -> l.endsWith(" p.m.,Ana,52345678,Outgoing,90, 3.75")));

        tab(1, TabSMSFragment1.class);
        shadowOf(activity).clickMenuItem(201);
        idle();
        List<String> sms = Files.readAllLines(new File(dir, "smslogUtilEs.csv").toPath());
        assertEquals("Fecha,Nombre,Número,Tipo SMS,Costo (CUP)", sms.get(0));
        // A message to a number with no contact uses the number as its name.
        assertTrue(sms.toString(), sms.stream().anyMatch(l -> l.endsWith(",8888,8888,SENT,$ 4.0")));
    }

    @Test
    public void statisticsTotalTheLog() {
        View stats = tab(2, TabEstadisticCallSMS.class).requireView();
        // Outgoing 8.75 + 3.75 + 5.0 = 17.5, incoming 17.5 + 0, total 35.0; sent messages 4 + 1 +
        // 0 + 25 + 15 = 45.0.
        assertEquals("Realizadas:17.5 CUP", text(stats, R.id.tvCallRealizadas));
        assertEquals("Recibidas:17.5 CUP", text(stats, R.id.tvCallRecibidas));
        assertEquals("Total: 35.0 CUP", text(stats, R.id.tvTotalCallPagadas));
        assertEquals("Enviados: 45.0 CUP", text(stats, R.id.tvSMSEnviados));
        assertEquals("Gasto en transferencias: " + money(5) + " CUP", text(stats, R.id.tvGastoT));
        // 35.0 for calls, 45.0 for messages and 5 of transfer tax give 85.0.
        assertEquals("Gasto total: 85.0 CUP", text(stats, R.id.tvFullCost));
    }

    @Test
    public void transferTabSumsTheCarrierMessagesAndFilters() {
        View view = tab(3, TabTransferenciaFragment1.class).requireView();
        idle();
        // Only the carrier messages count: 25.50 received, 50.00 sent and a tax of 5 on the sent
        // amount.
        assertEquals("Recibido: $" + money(25.5), text(view, R.id.tvTotalReceived));
        assertEquals("Enviado: $" + money(50), text(view, R.id.tvTotalSended));
        assertEquals("Impuesto: $" + money(5), text(view, R.id.tvTotalTaxSend));
        RecyclerView list = view.findViewById(R.id.rvLogsTransfer);
        assertEquals(2, list.getAdapter().getItemCount());

        // Filter "Realizadas" (third choice): only the sent transfer counts.
        shadowOf(activity).clickMenuItem(601);
        idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Realizadas", choices.getAdapter().getItem(2));
        choices.performItemClick(null, 2, 2);
        idle();
        // With the filter, received falls to zero and the list keeps one item, while the sent
        // total stays 50.
        assertEquals("Recibido: $" + money(0), text(view, R.id.tvTotalReceived));
        assertEquals("Enviado: $" + money(50), text(view, R.id.tvTotalSended));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void transferTabOpensWithNoActiveSim() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A null list of active subscriptions must still let the tab load both transfer messages.
        shadowOf(activity.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(null);
        View view = tab(3, TabTransferenciaFragment1.class).requireView();
        idle();
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.rvLogsTransfer)).getAdapter().getItemCount());
    }

    @Test
    public void transferTabListsATransferMessageWithoutAnAmountAndSumsTheOthers() {
        logs.sms("ETECSA", INBOX, DeviceLogs.yesterdayAt(14, 0), "Usted ha transferido saldo al numero 52345678.");
        View view = tab(3, TabTransferenciaFragment1.class).requireView();
        idle();
        // The message with no amount adds a third item but leaves both totals as they were.
        assertEquals(3, ((RecyclerView) view.findViewById(R.id.rvLogsTransfer)).getAdapter().getItemCount());
        assertEquals("Recibido: $" + money(25.5), text(view, R.id.tvTotalReceived));
        assertEquals("Enviado: $" + money(50), text(view, R.id.tvTotalSended));
    }

    @Test
    public void transferFilterWorksOnceSmsPermissionIsGrantedLater() {
        Application app = RuntimeEnvironment.getApplication();
        // SMS reading is denied when the tab opens and granted only before the filter, which must
        // then read the messages itself and list the one sent transfer.
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS);
        View view = tab(3, TabTransferenciaFragment1.class).requireView();
        idle();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        shadowOf(activity).clickMenuItem(601);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.rvLogsTransfer)).getAdapter().getItemCount());
    }

    /** Opens the detail of the first call row of Ana. */
    private ContactoDetalleActivity openAnaDetail() {
        TabCallFragment1 calls = tab(0, TabCallFragment1.class);
        RecyclerView rv = calls.requireView().findViewById(R.id.rvLogsCallOne);
        // Lays out the list so its rows exist before they are searched for the contact's first
        // row.
        rows(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tvNameL).equals("Ana")) {
                rv.getChildAt(i).performClick();
                break;
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("52345678", intent.getStringExtra("phoneNumber"));
        return Robolectric.buildActivity(ContactoDetalleActivity.class, intent).setup().get();
    }

    @Test
    public void contactDetailShowsOneContactsCallsAndCosts() {
        ContactoDetalleActivity detail = openAnaDetail();
        assertEquals("Ana", text(detail.getWindow().getDecorView(), R.id.tvContactName));
        detail.findViewById(R.id.ibDetallesCallLog).performClick();
        String history = text(detail.getWindow().getDecorView(), R.id.tvHistoryCall);
        // The contact has three calls and two messages, so the history has three lines, then two.
        assertEquals(history, 3, history.trim().split("\n").length);
        assertTrue(history, history.contains("Saliente") && history.contains("Entrante"));
        // Calls cost 8.75 + 3.75 + 0 = 12.5 and the one sent message 1.0.
        assertEquals("Gasto total en llamadas:\n$ 12.5", text(detail.getWindow().getDecorView(), R.id.tvTotalCallContact));

        detail.findViewById(R.id.ibDetallesSMSLog).performClick();
        history = text(detail.getWindow().getDecorView(), R.id.tvHistoryCall);
        assertEquals(history, 2, history.trim().split("\n").length);
        assertEquals("Gasto total en mensajes:\n$ 1.0", text(detail.getWindow().getDecorView(), R.id.tvTotalSMSContact));
    }

    @Test
    public void contactDetailOfACollectCallShowsItsHistory() {
        // The number is a *99 collect call; the detail screen keyed on it lists this one call and
        // no message cost.
        logs.call("*9952345699", CallLog.Calls.OUTGOING_TYPE, DeviceLogs.yesterdayAt(10, 30), 60);
        Intent intent = new Intent(activity, ContactoDetalleActivity.class)
                .putExtra("contactName", "*9952345699").putExtra("phoneNumber", "*9952345699").putExtra("typeDetail", "CALL");
        ContactoDetalleActivity detail = Robolectric.buildActivity(ContactoDetalleActivity.class, intent).setup().get();
        detail.findViewById(R.id.ibDetallesCallLog).performClick();
        String history = text(detail.getWindow().getDecorView(), R.id.tvHistoryCall);
        assertEquals(history, 1, history.trim().split("\n").length);
        detail.findViewById(R.id.ibDetallesSMSLog).performClick();
        assertEquals("Gasto total en mensajes:\n$ 0.0", text(detail.getWindow().getDecorView(), R.id.tvTotalSMSContact));
    }

    @Test
    public void contactDetailDialsCollectAndHiddenIdCalls() {
        ContactoDetalleActivity detail = openAnaDetail();
        // The action button opens the smaller buttons, which are only clicked after it.
        detail.findViewById(R.id.fabActionDetail).performClick();
        detail.findViewById(R.id.fabAD2).performClick();
        // With no stored prefix the collect call dials *99 before the number; once a prefix is
        // saved it is used instead.
        assertEquals("*9952345678", dialed(detail));
        PreferenceManager.save99Prefix(detail, "+5399");
        detail.findViewById(R.id.fabAD2).performClick();
        assertEquals("+539952345678", dialed(detail));
        detail.findViewById(R.id.fabAD3).performClick();
        // Calling with a hidden caller ID puts #31# before the number.
        assertEquals("#31#52345678", dialed(detail));
    }

    @Test
    public void sendMoneyDialsTheTransferCodeAndRefusesAShortPin() {
        ContactoDetalleActivity detail = openAnaDetail();
        detail.findViewById(R.id.fabActionDetail).performClick();
        detail.findViewById(R.id.fabAD5).performClick();
        idle();
        DialogFragment fragment = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        android.app.AlertDialog dialog = (android.app.AlertDialog) fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.etMontoSM)).setText("50");
        ((EditText) dialog.findViewById(R.id.etPasswordSm)).setText("123");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A three-digit PIN is refused: the dialog closes without starting any dial.
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.fabAD5).performClick();
        idle();
        dialog = (android.app.AlertDialog) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.etMontoSM)).setText("50");
        ((EditText) dialog.findViewById(R.id.etPasswordSm)).setText("1234");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // With a four-digit PIN the transfer code is *234*1*number*PIN*amount#.
        assertEquals("*234*1*52345678*1234*50#", dialed(detail));
    }
}
