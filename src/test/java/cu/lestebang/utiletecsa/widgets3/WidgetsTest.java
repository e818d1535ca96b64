/*
 * Places each home-screen widget through Robolectric's widget manager, checks the text it draws
 * from stored preferences, and taps its views to see which activity the provider starts. place()
 * inflates a widget. tap() clicks a view, drains the main looper so the provider's broadcast runs,
 * and returns the next started activity, which assertDials compares with a USSD string. CALL_PHONE
 * is granted before each test, so taps reach the dialer unless a test revokes it.
 */
package cu.lestebang.utiletecsa.widgets3;

import static cu.lestebang.utiletecsa.Steps.dialed;
import static cu.lestebang.utiletecsa.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;

/** Home-screen widgets placed through the widget host: stored values shown, taps dial the USSD query. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Application app;
    private AppWidgetManager awm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        awm = AppWidgetManager.getInstance(app);
        // Granted here for every test; the bonus test revokes it to check the refused path.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private View place(Class<? extends AppWidgetProvider> provider, int layout) {
        // createWidget returns the new widget id, which getViewFor turns into that widget's
        // inflated view.
        return shadowOf(awm).getViewFor(shadowOf(awm).createWidget(provider, layout));
    }

    /** Taps the view (its PendingIntent broadcasts to the provider) and returns the activity it started. */
    private Intent tap(View widget, int id) {
        widget.findViewById(id).performClick();
        // The click only queues the provider's broadcast; idling the main looper delivers it
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the next started activity, so each tap reads only its own; returns null when
        // the tap started none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertDials(String ussd, Intent call) {
        // Compares against the string Steps.dialed reads from the started intent.
        assertEquals(ussd, dialed(call));
    }

    @Test
    public void dataBagWidgetShowsThePackageAndLteBonusAndDialsTheDataQuery() {
        PreferenceManager.saveUSSDPaqueteInternet(app, "3.5 GB");
        PreferenceManager.saveBonoLTE(app, "1.5 GB");
        View widget = place(WidgetProviderSaldoBolsaNauta.class, R.layout.wi_saldo_bolsa);
        // The expected text joins the two stored sizes: the package loses its unit while the bonus
        // keeps it, so 3.5 GB and 1.5 GB give 3.5/1.5 GB.
        assertEquals("3.5/1.5 GB", ((TextView) widget.findViewById(R.id.tvWidgetSaldoBolsa)).getText().toString());
        assertDials("*222*328#", tap(widget, R.id.widget_btnBolsa));
    }

    @Test
    public void mainBalanceWidgetShowsBalanceAndExpiryAndDialsTheBalanceQuery() {
        PreferenceManager.saveUSSDMoneyMain(app, "125.50");
        PreferenceManager.saveUSSDMoneyMainVence(app, "20-12-26");
        View widget = place(WidgetProviderSaldoPrincipal.class, R.layout.wi_saldo_principal);
        assertEquals("125.50 CUP\n20-12-26", ((TextView) widget.findViewById(R.id.tvWiSaldoPrincipal)).getText().toString());
        assertDials("*222#", tap(widget, R.id.widget_ibSaldoPrincipal));
    }

    @Test
    public void plansWidgetButtonsDialTheDataSmsAndVoiceQueries() {
        View widget = place(WidgetProviderAllInOnePlan.class, R.layout.wi_planes_in_one);
        assertDials("*222*328#", tap(widget, R.id.ibWidgetBolsaNauta));
        assertDials("*222*767#", tap(widget, R.id.ibWidgetPlanSMS));
        assertDials("*222*869#", tap(widget, R.id.ibWidgetPlanVoz));
    }

    @Test
    public void bonusWidgetDialsTheBonusQueryOnlyWithThePhonePermission() {
        View widget = place(WidgetProviderSaldoBono.class, R.layout.wi_saldo_bono);
        assertDials("*222*266#", tap(widget, R.id.widget_btnBono));

        // With the permission revoked, the same tap starts nothing and shows a toast instead.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        assertNull(tap(widget, R.id.widget_btnBono));
        assertEquals("Permiso denegado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apnWidgetOpensTheApnSettings() {
        Intent open = tap(place(WidgetProviderAPN.class, R.layout.wi_apn), R.id.widget_btnAPN);
        assertEquals("android.settings.APN_SETTINGS", open.getAction());
        // Only checks that the extra is present, not its value.
        assertTrue(open.hasExtra("sub_id"));
    }

    /** The full widgets' fields: one of each query they dial, and the Wi-Fi field that opens the app. */
    private void assertFullWidgetTaps(View widget) {
        // Both full widgets share these taps, checked one at a time, since each tap() consumes one
        // started activity.
        assertDials("*222*869#", tap(widget, R.id.tvMinM));
        assertDials("*222*767#", tap(widget, R.id.tvSMSM));
        assertDials("*222*328#", tap(widget, R.id.tvPaqueteM));
        assertDials("*222*266#", tap(widget, R.id.tvBonusM));
        // Unlike the other fields, the Wi-Fi field opens MainActivity with datawifi set to true
        // instead of dialing.
        Intent wifi = tap(widget, R.id.tvWifiApp);
        assertEquals(MainActivity.class.getName(), wifi.getComponent().getClassName());
        assertTrue(wifi.getBooleanExtra("datawifi", false));
    }

    @Test
    public void fullWidgetShowsStoredBalancesWithDailyAveragesAndItsFieldsDialOrOpenWifi() {
        PreferenceManager.saveMiNumero(app, "51234567");
        PreferenceManager.saveSaldoNauta(app, "12.50 CUC");
        PreferenceManager.saveUSSDMoneyMain(app, "125.50");
        // An empty bonus is expected to show as 0, giving 0/12 d.
        PreferenceManager.saveBono(app, "");
        PreferenceManager.saveBonoDayR(app, "12");
        PreferenceManager.saveUSSDMoneyVoz(app, "120 min");
        // Voice minutes show as 120/20 d.: only the numbers of the two stored strings are kept.
        PreferenceManager.saveUSSDMoneyVozDAY(app, "20 días");
        PreferenceManager.saveUSSDPaqueteInternet(app, "3.5 GB");
        PreferenceManager.saveUSSDPaqueteInternetDAY(app, "7 días");
        PreferenceManager.saveBonoLTE(app, "1.5 GB LTE");
        View widget = place(WidgetProviderFullMain.class, R.layout.wi_full_main);
        assertEquals("Cubacel · 51234567", text(widget, R.id.tvCubacelLine));
        assertEquals("12.50 CUC", text(widget, R.id.tvWifiApp));
        assertEquals("125.50", text(widget, R.id.tvMainMoneyM));
        assertEquals("0/12 d.", text(widget, R.id.tvBonusM));
        assertEquals("120/20 d.", text(widget, R.id.tvMinM));
        // Daily averages divide the size by the package's days: 3.5 / 7 = 0.5. The LTE bonus drops
        // its LTE word and uses the same 7 days, so 1.5 / 7 ≈ 0.214 shows as 0.21.
        assertEquals("3.5 GB/7 d. (d: 0.5)", text(widget, R.id.tvPaqueteM));
        assertEquals("1.5 GB/7 d. (d: 0.21)", text(widget, R.id.tvLTEM));
        // No line chosen: the first SIM's balance query.
        assertDials("*222#", tap(widget, R.id.tvMainMoneyM));
        assertFullWidgetTaps(widget);
    }

    @Test
    public void transparentFullWidgetShowsStoredBonusesAndDialsTheSecondLinesBalanceQuery() {
        PreferenceManager.saveBono(app, "25.00");
        PreferenceManager.saveBonoDayR(app, "10");
        PreferenceManager.saveUSSDMoneySMS(app, "50 sms");
        PreferenceManager.saveUSSDMoneySMSDAY(app, "15 días");
        PreferenceManager.saveUSSDBolsaCorreo(app, "300 MB");
        PreferenceManager.saveUSSDBolsaCorreoDAY(app, "30 días");
        PreferenceManager.saveUSSDMoneyVozBono(app, "10 min");
        PreferenceManager.saveUSSDMoneyVozDAYB(app, "5");
        View widget = place(WidgetProviderFullMainTransparent.class, R.layout.wi_full_main_transparent);
        assertEquals("25.00/10 d.", text(widget, R.id.tvBonusM));
        assertEquals("50/15 d.", text(widget, R.id.tvSMSM));
        assertEquals("300 MB/30 d.", text(widget, R.id.tvCorreoM));
        // The voice bonus's day count is shown as stored, without the d. suffix.
        assertEquals("10 min/5", text(widget, R.id.tvMinMB));
        // The line choice is saved after the widget is placed, so the tap is expected to read it
        // when clicked. The second line's stored code gets # appended.
        PreferenceManager.saveSIM(app, "sim2");
        PreferenceManager.saveSIM2(app, "*111");
        assertDials("*111#", tap(widget, R.id.tvMainMoneyM));
        assertFullWidgetTaps(widget);
    }
}
