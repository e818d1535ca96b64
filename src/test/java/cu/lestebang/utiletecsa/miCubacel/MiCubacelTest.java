/*
 * Runs MiCubacel web actions as AsyncTasks against a CubacelSite holding one account: number
 * 51234567, password clave, balance 120.5. A test logs in with MiCubacelLogin to get the cookie
 * map and runs a task through run. It then checks the account's fields on the site together with
 * the toast left on the main thread. setUp starts the site before MainActivity is built, and
 * tearDown stops it.
 */
package cu.lestebang.utiletecsa.miCubacel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.miCubacel.rxasync.MiCubacelLogin;
import standin.CubacelSite;

@RunWith(RobolectricTestRunner.class)
public class MiCubacelTest {

    private CubacelSite site;
    private CubacelSite.Account account;
    private MainActivity main;

    @Before
    public void setUp() {
        site = new CubacelSite();
        // The returned account object is read afterwards to see what the actions changed on the
        // site.
        account = site.add("51234567", "clave", 120.5);
        site.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    private Map<String, String> login(String user, String password) {
        // The login returns the session cookies by name, and later tasks are given that map.
        return new MiCubacelLogin("Yo", user, password, main).callLoginMC();
    }

    private void run(AsyncTask<Void, Void, String> task) throws Exception {
        // The task runs on the shared thread pool. get blocks up to 30 seconds and throws on
        // timeout or when the background work fails.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(30, TimeUnit.SECONDS);
        // onPostExecute is posted to the main looper, so draining it is what raises the toast
        // checked afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void planPurchaseWithoutEnoughBalanceChangesNothing() throws Exception {
        Map<String, String> cookies = login("51234567", "clave");
        // The 40-minute plan must be refused against a balance of 120.5: the balance stays the
        // same and no voice plan appears.
        run(new MiCubacelPlanBuy("Plan 40 Min", cookies, main));
        assertEquals(120.5, account.balance, 0.001);
        assertFalse(account.plans.containsKey("myStat_VOZ"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saldo insuficiente"));
    }

    @Test
    public void purchaseWithoutASessionChangesNothing() throws Exception {
        // A made-up session cookie, with no login behind it, must make the purchase fail without
        // charging the account.
        run(new MiCubacelPlanBuy("Plan 5 Min", Map.of("JSESSIONID", "caducada"), main));
        assertEquals(120.5, account.balance, 0.001);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error comprando"));
    }

    @Test
    public void dataSwitchTurnsMobileDataOffAndOn() throws Exception {
        Map<String, String> cookies = login("51234567", "clave");
        // false turns mobile data off and true turns it back on; the account's data flag is read
        // after each run.
        run(new MiCubacelEnableDisableData(false, cookies, main));
        assertFalse(account.data);
        assertEquals(main.getString(cu.lestebang.utiletecsa.R.string.op_Done), ShadowToast.getTextOfLatestToast());
        run(new MiCubacelEnableDisableData(true, cookies, main));
        assertTrue(account.data);
    }
}
