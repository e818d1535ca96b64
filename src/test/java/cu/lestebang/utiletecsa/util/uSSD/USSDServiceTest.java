/*
 * Drives the USSD accessibility service with fake reply dialogs and checks what it stores in
 * PreferenceManager, plus the notification and widget refresh it sends. setUp builds a fresh
 * service for each test, reply() feeds one text, and each test reads the stored strings back.
 */
package cu.lestebang.utiletecsa.util.uSSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderSaldoPrincipal;

@RunWith(RobolectricTestRunner.class)
public class USSDServiceTest {

    private Application app;
    private USSDService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate before any event is fed to it.
        service = Robolectric.setupService(USSDService.class);
    }

    /** The phone app's USSD reply dialog, as it reaches an accessibility service. */
    private void reply(String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.phone");
        event.setClassName("android.app.AlertDialog");
        event.getText().add(text);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void aBalanceReplyIsStoredAndShown() {
        // Notifications are switched on first, and the test then expects a notification with id
        // 1991 to be posted.
        PreferenceManager.saveNotf(app, true);
        reply("Saldo: 55.20 CUP. Linea activa hasta 10-10-26.");
        assertEquals("55.20", PreferenceManager.readUSSDMoneyMain(app));
        // The expiry date's dashes are expected back as slashes.
        assertEquals("10/10/26", PreferenceManager.readUSSDMoneyMainVence(app));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notifications).getNotification(1991));
        boolean widgetUpdated = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // The && stops at the action test, so getComponent is read only for widget update
            // broadcasts; any such broadcast aimed at WidgetProviderSaldoPrincipal passes.
            widgetUpdated |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())
                    && WidgetProviderSaldoPrincipal.class.getName().equals(sent.getComponent().getClassName());
        }
        assertTrue(widgetUpdated);
    }

    @Test
    public void aFriendsListWithABlankLineIsStored() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        reply("Usted tiene los siguientes numeros de su Plan Amigos: \n5351234567\n\n5352345678");
        // Expected result: each number loses its leading 53, the empty line is skipped, and each
        // kept number ends with a comma.
        assertEquals("51234567,52345678,", PreferenceManager.readFriendsNums(app));
    }

    @Test
    public void anInactiveToDusBagIsStoredAsADash() {
        reply("Tarifa: No activa. Datos: 2 GB validos 25 dias. toDus: no activos.");
        assertEquals("2 GB", PreferenceManager.readUSSDPaqueteInternet(app));
        // A bag reported as not active is stored as "-".
        assertEquals("-", PreferenceManager.readUSSDBolsaCorreoDAY(app));
    }

    @Test
    public void aDataReplyListingDatosCuStoresThePackage() {
        reply("Tarifa: No activa. Datos.cu: 300 MB validos 25 dias. Datos: 2 GB validos 25 dias.");
        // The Datos.cu entry comes first, but the stored package is still the Datos one, 2 GB, not
        // 300 MB.
        assertEquals("2 GB", PreferenceManager.readUSSDPaqueteInternet(app));
    }

    @Test
    public void aReplyItCannotParseChangesNothing() {
        // Values stored beforehand must survive a reply that matches no known format.
        PreferenceManager.saveUSSDMoneyMain(app, "12.00");
        PreferenceManager.saveUSSDMoneyVoz(app, "10:00");
        reply("Servicio no disponible, intente mas tarde.");
        assertEquals("12.00", PreferenceManager.readUSSDMoneyMain(app));
        assertEquals("10:00", PreferenceManager.readUSSDMoneyVoz(app));
    }
}
