/*
 * Drives MiCubacelActivity and MiCubacelUpdateService under Robolectric against a local
 * CubacelSite holding one account with a balance and one plan. Each test logs in through the
 * activity's form and then polls with await until the background login has written a row to
 * BDCubacel. It then checks what the screen, the database and PreferenceManager show. The site is
 * built and started before each test and stopped after it. Tests change the account's fields
 * between steps, so only a later successful refresh can make the new values appear.
 */
package cu.lestebang.utiletecsa.miCubacel;

import static cu.lestebang.utiletecsa.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.List;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.MiCubacelUpdateService;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.miCubacel.database.BDCubacel;
import cu.lestebang.utiletecsa.miCubacel.database.Cubacel;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import standin.CubacelSite;

/** The Mi Cubacel screen (reached from the profile menu) and the background refresh. */
@RunWith(RobolectricTestRunner.class)
public class MiCubacelScreenTest {

    /**
     * A new site is built for every test, so accounts and their changes never carry over between
     * tests.
     */
    private CubacelSite site;
    /**
     * The only account the tests log into. Its balance and plans are edited mid-test so that a
     * refresh picking them up becomes visible in stored data.
     */
    private CubacelSite.Account account;
    private Context app;

    @Before
    public void setUp() {
        site = new CubacelSite();
        // A balance of 120.5 is expected back as "Saldo: 120.50 CUP" on screen and as "120.50" in
        // preferences.
        account = site.add("51234567", "clave", 120.5);
        // The plan key decides the label the app shows: 1.5 "GB" under this key is expected as
        // "Navegación Internacional: 1.5 GB".
        account.plans.put("myStat_3001", new CubacelSite.Stat(1.5, "GB", 30, false));
        site.start();
        app = RuntimeEnvironment.getApplication();
        // READ_CONTACTS is granted to the application before any activity is built, so screens
        // that check it find it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /**
     * Builds and fully sets up a new activity, fills alias, number and password, and taps login.
     * It returns right after the click, before the login has finished, so every caller awaits the
     * login's effects itself.
     */
    private MiCubacelActivity login(String user, String password) {
        MiCubacelActivity activity = Robolectric.buildActivity(MiCubacelActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.actvCubacelAlias)).setText("Mi línea");
        ((TextView) activity.findViewById(R.id.actvCubacelUser)).setText(user);
        ((TextView) activity.findViewById(R.id.tietPassword)).setText(password);
        activity.findViewById(R.id.btnLoginCubacel).performClick();
        return activity;
    }

    @Test
    public void theProfileSectionsMenuOpensMiCubacel() {
        // These preferences are written before MainActivity is built, so they are already in place
        // when its setup reads state.
        PreferenceManager.saveTerm(app, "OK");
        PreferenceManager.saveInicioPaquete(app, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_profile));
        // Idling the main looper runs the fragment transaction posted by the menu selection;
        // without it the PROFILE_FRAG lookup would return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAG").isVisible());
        // Robolectric records the intent started by the menu click instead of launching it, so the
        // next line reads it back.
        shadowOf(main).clickMenuItem(901);
        assertEquals(MiCubacelActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginStoresTheAccountAndShowsItsBalanceAndPlans() throws Exception {
        MiCubacelActivity activity = login("51234567", "clave");
        // Login completes off the main thread, so the test polls the database until a row exists.
        await(() -> !new BDCubacel(app).obtenerRegistroCubacel().isEmpty());
        // Runs UI work posted after the database write, so tvInfo holds the final text.
        shadowOf(Looper.getMainLooper()).idle();
        Cubacel row = new BDCubacel(app).obtenerRegistroCubacel().get(0);
        assertEquals(51234567, row.getNumero());
        assertEquals("Mi línea", row.getAlias());
        String info = ((TextView) activity.findViewById(R.id.tvInfo)).getText().toString();
        assertTrue(info, info.contains("Saldo: 120.50 CUP"));
        assertTrue(info, info.contains("Navegación Internacional: 1.5 GB"));
        // The main balance is also mirrored into preferences, formatted with two decimals.
        assertEquals("120.50", PreferenceManager.readUSSDMoneyMain(app));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStoresNothing() throws Exception {
        // "mala" does not match the account's password "clave".
        login("51234567", "mala");
        // The failure shows only as a toast, so the test waits for one before checking its text
        // and that nothing was saved.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No hizo login"));
        assertTrue(new BDCubacel(app).obtenerRegistroCubacel().isEmpty());
    }

    @Test
    public void refreshingAnAccountUpdatesItsData() throws Exception {
        MiCubacelActivity activity = login("51234567", "clave");
        await(() -> !new BDCubacel(app).obtenerRegistroCubacel().isEmpty());
        // The new balance and a voice plan are set after login, so only the refresh can bring them
        // in.
        account.balance = 80;
        account.plans.put("myStat_VOZ", new CubacelSite.Stat(10, "Min", 30, false));

        RecyclerView list = activity.findViewById(R.id.recycler_view_micubacel);
        // Robolectric does not lay out views by itself; without measure and layout,
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_update_mc).performClick();
        // A balance of 80 is stored as "80.00" once the refresh lands.
        await(() -> new BDCubacel(app).obtenerRegistroCubacel().get(0).getDatos().contains("80.00"));
        List<Cubacel> rows = new BDCubacel(app).obtenerRegistroCubacel();
        // The refresh updates the existing row instead of adding a second one.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getDatos().contains("Minutos Nacionales: 10 Minutos"));
        // A plan of 10 "Min" is shown and stored as "10 Minutos".
        assertEquals("10 Minutos", PreferenceManager.readUSSDMoneyVoz(app));
    }

    @Test
    public void updateServiceRefreshesOnItsTimer() throws Exception {
        login("51234567", "clave");
        await(() -> !new BDCubacel(app).obtenerRegistroCubacel().isEmpty());
        account.balance = 64.25;
        PreferenceManager.saveUpdateMCTM(app, 30);

        MiCubacelUpdateService service = Robolectric.buildService(MiCubacelUpdateService.class,
                new Intent(app, MiCubacelUpdateService.class)).create().startCommand(0, 1).get();
        // The timed refresh is detected only through the changed balance, 64.25, reaching
        // preferences.
        await(() -> "64.25".equals(PreferenceManager.readUSSDMoneyMain(app)));
        service.onDestroy();
    }

    @Test
    public void aFailedTimedRefreshLeavesTheTrafficRefreshOn() throws Exception {
        login("51234567", "clave");
        await(() -> !new BDCubacel(app).obtenerRegistroCubacel().isEmpty());
        // The account's session cookie is kept in a preferences file named after the phone number.
        SharedPreferences session = app.getSharedPreferences("51234567", Context.MODE_PRIVATE);
        // The valid cookie is saved so it can be put back for the traffic-driven refresh.
        String cookie = session.getString("JSESSIONID", null);
        // The timed refresh runs with a session the site no longer knows, and fails.
        session.edit().putString("JSESSIONID", "caducada").commit();
        PreferenceManager.saveUpdateMCTM(app, 30);
        // The traffic threshold is set to 1, so the 2 MB reported below is above it.
        PreferenceManager.saveUpdateMCMB(app, 1);
        MiCubacelUpdateService service = Robolectric.buildService(MiCubacelUpdateService.class,
                new Intent(app, MiCubacelUpdateService.class)).create().startCommand(0, 1).get();
        // The failed timed refresh leaves the main balance preference at "0".
        await(() -> "0".equals(PreferenceManager.readUSSDMoneyMain(app)));

        // Then 2 MB of traffic with a good session: the next refresh comes from the traffic.
        session.edit().putString("JSESSIONID", cookie).commit();
        account.balance = 64.25;
        // 2 * 1048576 bytes reports 2 MB received in total.
        ShadowTrafficStats.setTotalRxBytes(2 * 1048576);
        await(() -> {
            // Each poll advances the main looper clock by one second, so delayed work the service
            // posted there gets a chance to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "64.25".equals(PreferenceManager.readUSSDMoneyMain(app));
        });
        service.onDestroy();
    }
}
