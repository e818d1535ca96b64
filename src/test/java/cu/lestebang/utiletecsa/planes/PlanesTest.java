/*
 * Checks the plans screen and the balance queries against a TelephonyManager shadow that answers
 * each USSD request from a map of replies the test fills. Each test clears that map in setUp,
 * starts MainActivity through main(), which stores the plans-setup flag as false first, and opens
 * the plans fragment through the navigation drawer. Dialed codes are read back with dialed, and
 * values the code keeps are read back through PreferenceManager. The query classes run on the
 * thread pool, so tests wait with await on the last value a chain stores before asserting the
 * rest.
 */
package cu.lestebang.utiletecsa.planes;

import static cu.lestebang.utiletecsa.Steps.await;
import static cu.lestebang.utiletecsa.Steps.dialed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.miCubacel.database.BDCubacel;
import cu.lestebang.utiletecsa.miCubacel.rxasync.MiCubacelLogin;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.ussdService.CallsReceiver;
import cu.lestebang.utiletecsa.util.ussdService.USSDBono;
import cu.lestebang.utiletecsa.util.ussdService.USSDSaldo;
import cu.lestebang.utiletecsa.util.ussdService.USSDSaldoPospago;
import cu.lestebang.utiletecsa.util.ussdService.USSDTDatos;
import standin.CubacelSite;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlanesTest.Carrier.class)
public class PlanesTest {

    /** The device's telephony, answering each USSD request with the carrier's reply the test gives. */
    @Implements(TelephonyManager.class)
    public static class Carrier extends ShadowTelephonyManager {
        /**
         * Request code to reply text, shared by all tests because it is static, so setUp must
         * clear it; a request with no entry is answered as a failure.
         */
        static final Map<String, String> replies = new HashMap<>();

        /**
         * The reply is looked up at call time but delivered later through the caller's handler, so
         * the callback runs only when that handler's looper runs, as the real service would.
         */
        @Implementation
        protected void sendUssdRequest(String request, TelephonyManager.UssdResponseCallback callback, Handler handler) {
            String reply = replies.get(request);
            handler.post(() -> {
                if (reply != null) {
                    // realTelephonyManager is the instance this shadow wraps, passed back so the
                    // callback sees the same manager it called.
                    callback.onReceiveUssdResponse(realTelephonyManager, request, reply);
                } else {
                    callback.onReceiveUssdResponseFailed(realTelephonyManager, request, TelephonyManager.USSD_RETURN_FAILURE);
                }
            });
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Carrier.replies.clear();
        // Grants the permissions the plans and call code ask for up front, so no permission prompt
        // opens during a test.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.POST_NOTIFICATIONS);
        PreferenceManager.saveTerm(app, "OK");
    }

    private MainActivity main(Intent intent) {
        // Storing false here keeps MainActivity from opening the plans setup screen;
        // firstRunOpensThePlansSetupUntilAccepted builds the activity without this call to see
        // that screen.
        PreferenceManager.saveInicioPaquete(app, false);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static PlanesFragment planes(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Selecting the drawer item only queues the fragment transaction, so the main looper is
        // idled before the fragment is looked up by its tag.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_planes));
        ShadowLooper.idleMainLooper();
        return (PlanesFragment) main.getSupportFragmentManager().findFragmentByTag("PlanesFragment");
    }

    @Test
    public void voicePlanDialsItsCodeAndFastBuyAddsStar1() {
        MainActivity main = main(null);
        PlanesFragment planes = planes(main);
        ((RadioButton) planes.requireView().findViewById(R.id.rbVoz25)).setChecked(true);
        planes.requireView().findViewById(R.id.btn133Voz).performClick();
        assertEquals("*133*3*4#", dialed(main));

        ((SwitchMaterial) planes.requireView().findViewById(R.id.swFastBuy)).setChecked(true);
        assertTrue(PreferenceManager.readFastBuy(app));
        planes.requireView().findViewById(R.id.btn133Voz).performClick();
        assertEquals("*133*3*4*1#", dialed(main));
    }

    @Test
    public void payPerUseToggleDialsAndIsKept() {
        MainActivity main = main(null);
        PlanesFragment planes = planes(main);
        planes.requireView().findViewById(R.id.choice_aH).performClick();
        // The toggle's work is posted, so the looper is idled before the dialed code and the kept
        // pay-per-use preference are read.
        ShadowLooper.idleMainLooper();
        assertEquals("*133*1*1*1#", dialed(main));
        assertTrue(PreferenceManager.readTarifaxConsumo(app));
    }

    @Test
    public void addingAFriendNumberDialsItAndKeepsIt() {
        MainActivity main = main(null);
        PlanesFragment planes = planes(main);
        ((EditText) planes.requireView().findViewById(R.id.etAddPlanNum)).setText("51234567");
        planes.requireView().findViewById(R.id.ibSetFriendPlan).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("*133*4*2*1*51234567#", dialed(main));
        // The list keeps a comma after each entry, so one friend is stored as "51234567,".
        assertEquals("51234567,", PreferenceManager.readFriendsNums(app));

        // The same number again is refused
        ((EditText) planes.requireView().findViewById(R.id.etAddPlanNum)).setText("51234567");
        // A number already in the list is refused with the "exist" toast, and no dialog is
        // answered.
        planes.requireView().findViewById(R.id.ibSetFriendPlan).performClick();
        assertEquals(app.getString(R.string.exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFriendWithDigitsInTheNameDialsOnlyTheNumber() {
        // A stored entry is "number-name," and here the name holds the digit 2; both the name and
        // the contact icon must dial just the eight digits before the dash.
        PreferenceManager.saveFriendsNums(app, "51234567-Ana 2,");
        MainActivity main = main(null);
        PlanesFragment planes = planes(main);
        RecyclerView friends = planes.requireView().findViewById(R.id.recycler_view_friend);
        // The row exists because setup() has already laid out the list, so the holder at position
        // 0 is not null.
        View row = friends.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.tvFriendName).performClick();
        assertEquals("51234567", dialed(main));
        row.findViewById(R.id.ivPlanAmigoContactICO).performClick();
        assertEquals("51234567", dialed(main));
    }

    @Test
    public void webModeBuysThroughMiCubacel() throws Exception {
        CubacelSite site = new CubacelSite();
        CubacelSite.Account account = site.add("51234567", "clave", 120.5);
        site.start();
        try {
            // A logged-in line, as the Mi Cubacel screen leaves it: cookies under the number, main row
            assertTrue(new MiCubacelLogin("Yo", "51234567", "clave", app).callLoginMC() != null);
            ContentValues row = new ContentValues();
            row.put("numero", "51234567");
            row.put("principal", 1);
            // principal 1 marks the inserted row as the main line, the one the purchase is made
            // for.
            new BDCubacel(app).insertarCubacel(row);
            PreferenceManager.saveFastBuy(app, true);

            MainActivity main = main(null);
            PlanesFragment planes = planes(main);
            ((Spinner) planes.requireView().findViewById(R.id.spActionPlans)).setSelection(1);
            ((RadioButton) planes.requireView().findViewById(R.id.rbVoz10)).setChecked(true);
            planes.requireView().findViewById(R.id.btn133Voz).performClick();
            // The purchase runs in the background, so the test waits until the account's balance
            // drops below its starting 120.5.
            await(() -> account.balance < 120.5, 30);
            // 120.5 less the 75 charged leaves 45.5, and no activity started shows that no dialer
            // was opened.
            assertEquals(45.5, account.balance, 0.001);
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // Stopping the site in finally frees it even when login or the wait fails.
            site.stop();
        }
    }

    @Test
    public void shortcutsDialTheQueriesTheyName() {
        // Each pair is a shortcut action and the query code it must dial; a new MainActivity is
        // started for each one so every action is read from a fresh launch intent.
        String[][] shortcuts = {{"ussdBono3", "*222*266#"}, {"ussdVoz4", "*222*869#"}, {"ussdSMS5", "*222*767#"}};
        for (String[] shortcut : shortcuts) {
            MainActivity main = main(new Intent(app, MainActivity.class).setAction(shortcut[0]));
            assertEquals(shortcut[1], dialed(main));
        }
    }

    @Test
    public void firstRunOpensThePlansSetupUntilAccepted() {
        // Built without main(), so the plans-setup flag is not stored as false and MainActivity
        // opens the setup screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent setup = shadowOf(main).getNextStartedActivity();
        assertEquals(PaquetesConfigActivity.class.getName(), setup.getComponent().getClassName());

        PaquetesConfigActivity config = Robolectric.buildActivity(PaquetesConfigActivity.class, setup).setup().get();
        // Accepting with the read box unchecked leaves the screen open; only after checking it
        // does accept finish the activity.
        config.findViewById(R.id.btnAccept).performClick();
        assertFalse(config.isFinishing());
        ((CheckBox) config.findViewById(R.id.cbRead)).setChecked(true);
        config.findViewById(R.id.btnAccept).performClick();
        assertTrue(config.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second launch starts nothing, so accepting the setup screen is kept between launches.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void profileRefreshChainStoresEveryReply() throws Exception {
        // One reply for each code the refresh chain sends: balance, bonus, data, voice and SMS.
        Carrier.replies.put("*222#", "Saldo: 120.50 CUP. Linea activa hasta 15-08-26.");
        Carrier.replies.put("*222*266#", "Datos.cu 300 MB vence 20-08-26.");
        Carrier.replies.put("*222*328#", "Tarifa: No activa. Datos: 2 GB validos 25 dias.");
        Carrier.replies.put("*222*869#", "Usted dispone de 25:00 MIN validos por 20 dias.");
        Carrier.replies.put("*222*767#", "Usted dispone de 35 SMS validos por 18 dias.");
        MainActivity main = main(null);
        // What the profile's refresh button runs: balance, then bonus, data, voice and SMS
        new USSDSaldo(main, "*222#", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // the SMS days are the chain's last value stored
        await(() -> PreferenceManager.readUSSDMoneySMSDAY(app).equals("18 dias."), 60);
        // The validity hyphens are stored as slashes, the data validity loses its final period
        // while the SMS days keep it, and "No activa" stores pay-per-use as false.
        assertEquals("35", PreferenceManager.readUSSDMoneySMS(app));
        assertEquals("120.50", PreferenceManager.readUSSDMoneyMain(app));
        assertEquals("15/08/26", PreferenceManager.readUSSDMoneyMainVence(app));
        assertEquals("300 MB", PreferenceManager.readBonoNacional(app));
        assertEquals("2 GB", PreferenceManager.readUSSDPaqueteInternet(app));
        assertEquals("25 dias", PreferenceManager.readUSSDPaqueteInternetDAY(app));
        assertFalse(PreferenceManager.readTarifaxConsumo(app));
        assertEquals("25:00", PreferenceManager.readUSSDMoneyVoz(app));
    }

    @Test
    public void dataReplyListingDatosCuStillStoresThePackage() {
        // Datos.cu appears before the data package in this reply, yet the package stored is the 2
        // GB one with its 25 days, not the 300 MB.
        Carrier.replies.put("*222*328#", "Tarifa: No activa. Datos.cu: 300 MB validos 25 dias. Datos: 2 GB validos 25 dias.");
        MainActivity main = main(null);
        new USSDTDatos(main, "*222*328#", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // the validity is the package's last value stored
        await(() -> PreferenceManager.readUSSDPaqueteInternetDAY(app).equals("25 dias"), 20);
        assertEquals("2 GB", PreferenceManager.readUSSDPaqueteInternet(app));
    }

    @Test
    public void aFailedBonusQueryDoesNotReadTheReplyOfAnEarlierOne() {
        // A reply from an earlier query is left in preferences while no reply is registered for
        // *222*266#, so this request fails.
        PreferenceManager.saveUSSDDirect(app, "Datos.cu 300 MB vence 20-08-26.");
        MainActivity main = main(null);
        USSDBono bono = new USSDBono(main, "*222*266#", false);
        bono.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        await(() -> bono.getStatus() == AsyncTask.Status.FINISHED, 20);
        // The failed bonus query stores "0" rather than parsing the leftover 300 MB reply.
        assertEquals("0", PreferenceManager.readBonoNacional(app));
    }

    @Test
    public void postpaidBalanceKeepsWhatItParsed() throws Exception {
        Carrier.replies.put("*111#", "Voz: 120 MIN. SMS: 40. Datos: 500 MB.");
        MainActivity main = main(null);
        // The main balance starts as 99 so the wait can see the postpaid query overwrite it with
        // "0".
        PreferenceManager.saveUSSDMoneyMain(app, "99");
        new USSDSaldoPospago(main, "*111#").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        await(() -> PreferenceManager.readUSSDMoneyMain(app).equals("0"), 20);
        // Voice, SMS and data are kept as parsed from the postpaid reply, with their units.
        assertEquals("120 MIN", PreferenceManager.readUSSDMoneyVoz(app));
        assertEquals("40", PreferenceManager.readUSSDMoneySMS(app));
        assertEquals("500 MB", PreferenceManager.readUSSDPaqueteInternet(app));
    }

    @Test
    public void anOutgoingCallEndingQueriesTheBalance() {
        Carrier.replies.put("*222#", "Saldo: 80.00 CUP. Linea activa hasta 01-09-26.");
        CallsReceiver receiver = new CallsReceiver();
        // An outgoing call is reported first, then the phone goes off hook; while the call is up
        // no balance reply has been stored.
        receiver.onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "51234567"));
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertEquals("", PreferenceManager.readUSSDDirect(app));
        // The call going idle triggers the *222# query, and idling the main looper delivers the
        // reply the shadow posted.
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        ShadowLooper.idleMainLooper();
        assertEquals("Saldo: 80.00 CUP. Linea activa hasta 01-09-26.", PreferenceManager.readUSSDDirect(app));
    }
}
