/*
 * Robolectric tests that drive the QR screen, the speed-test fragment and the GSMMonitor coverage
 * service from the app's own entry points. They check the intents, dialogs, database rows and
 * notifications that result. Each test opens MainActivity or starts the service the way a user or
 * the system would. The helpers then find views by their visible text, feed in a decoded scan
 * result and press dialog buttons. setUp grants permissions and skips the first-run plans setup
 * before any activity is built, so each test starts past those screens.
 */
package cu.lestebang.utiletecsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.telephony.CellSignalStrength;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;
import java.util.List;

import cu.lestebang.utiletecsa.gsm.coberturaGSM.database.BDSignal;
import cu.lestebang.utiletecsa.gsm.coberturaGSM.database.SignalDay;
import cu.lestebang.utiletecsa.qr.QRActivity;
import cu.lestebang.utiletecsa.util.GSMMonitor;
import cu.lestebang.utiletecsa.util.PreferenceManager;

/** QR codes, speed test gate and coverage monitor, driven from the main screen or the service. */
@RunWith(RobolectricTestRunner.class)
public class QRGsmTest {

    private Application app;

    @Before
    public void setUp() {
        // Safety: the speed test's fixed gateway points at this machine (pom's argLine too).
        System.setProperty("utiletecsa.speedtest.gateway", "127.0.0.1");
        app = RuntimeEnvironment.getApplication();
        // Past the first-run plans setup that MainActivity opens
        PreferenceManager.saveInicioPaquete(app, false);
        // Granted before any activity is built, so screens that check these permissions on
        // creation find them. Tests that need a refusal deny some of them again afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Opens the QR screen from MainActivity's menu item and builds QRActivity from the very intent
     * that click started. A wrong target fails the assertion before setup runs.
     */
    private QRActivity openQR() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_qr);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QRActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QRActivity> controller = Robolectric.buildActivity(QRActivity.class, intent);
        // The telephony shadow holds the line number per context: the screen's own.
        shadowOf(controller.get().getSystemService(TelephonyManager.class)).setLine1Number("5351234567");
        // setup() runs create, start and resume, so the line number set above is already in place
        // when the screen reads it.
        return controller.setup().get();
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals the given
     * string. contentEquals compares characters, so styled text also matches. Returns null when
     * nothing matches, and a later performClick then throws a NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the scan button and hands the activity the text the camera decoded; returns the dialog. */
    private static Dialog scan(QRActivity qr, String text) {
        find(qr.getWindow().getDecorView(), "Escanear QR").performClick();
        qr.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // Idling lets the dialog fragment's transaction commit; without it findFragmentByTag
        // returns null.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) qr.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    /**
     * Clicks a dialog button found by its label and returns the next intent the activity started,
     * or null if it started none. Each call takes that intent off the queue, so consecutive
     * presses see only their own intent.
     */
    private static Intent press(Activity activity, Dialog dialog, String button) {
        find(dialog.getWindow().getDecorView(), button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myQRHoldsMyNumberAndDecodesBack() throws Exception {
        QRActivity qr = openQR();
        ImageView image = qr.findViewById(R.id.img_qr_code_image);
        // Waits up to 200 rounds of 10 ms, about two seconds. Each round sleeps in real time and
        // drains the main looper, until the image becomes visible.
        for (int i = 0; i < 200 && image.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The pixels are read as ARGB ints and decoded back with ZXing, so the check covers what
        // was actually drawn.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The own code has an empty name field before the first @, then the line number set in
        // openQR, then UE.
        assertEquals("@5351234567@UE", text);
    }

    @Test
    public void myQRIsDrawnOnceTheAskedPermissionsAreGranted() throws Exception {
        // With these two refused, the first opening asks for permissions. Exactly the permissions
        // it asked for are then granted, and a second opening must draw the code.
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE);
        QRActivity first = openQR();
        shadowOf(app).grantPermissions(shadowOf(first).getLastRequestedPermission().requestedPermissions);

        ImageView image = openQR().findViewById(R.id.img_qr_code_image);
        for (int i = 0; i < 200 && image.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void scannedContactOpensActionsThatCallTextSaveAndTransfer() {
        // The saved prefix replaces the country code: +53 51234567 is dialled as +5399 followed by
        // 51234567.
        PreferenceManager.save99Prefix(app, "+5399");
        QRActivity qr = openQR();
        Dialog dialog = scan(qr, "Ana@+53 51234567@UE");
        assertEquals("Nombre: Ana\nNúmero :+53 51234567",
                ((TextView) dialog.findViewById(R.id.tvQRInfo)).getText().toString());

        Intent call = press(qr, dialog, "Llamar");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Spaces are removed for dialling. The #31# variant puts that code before the number
        // without its plus, and each # is percent-encoded as %23 in the tel URI.
        assertEquals("tel:+5351234567", call.getData().toString());
        assertEquals("tel:+539951234567", press(qr, dialog, "Llamar con *99").getData().toString());
        assertEquals("tel:%2331%235351234567", press(qr, dialog, "Llamar con #31#").getData().toString());
        Intent sms = press(qr, dialog, "Enviar SMS");
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("+53 51234567", sms.getData().getSchemeSpecificPart());

        Intent save = press(qr, dialog, "Guardar contacto");
        assertEquals(Intent.ACTION_INSERT, save.getAction());
        assertEquals("Ana", save.getStringExtra(ContactsContract.Intents.Insert.NAME));

        Intent transfer = press(qr, dialog, "Transferir saldo");
        assertEquals(MainActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("QR_TRASFERENCIA", transfer.getAction());
        assertEquals("5351234567", transfer.getStringExtra("PhoneQRTrans"));
        // Transfer hands MainActivity the number without plus or space, and closes the QR screen.
        assertTrue(qr.isFinishing());
    }

    @Test
    public void starNinetyNineWithoutSavedPrefixUsesStar99() {
        QRActivity qr = openQR();
        Dialog dialog = scan(qr, "Ana@51234567@UE");
        // Without a saved prefix, *99 goes directly before the scanned number.
        assertEquals("tel:*9951234567", press(qr, dialog, "Llamar con *99").getData().toString());
    }

    @Test
    public void scannedTextOfAnotherShapeIsRefused() {
        QRActivity qr = openQR();
        Dialog dialog = scan(qr, "Ana@51234567@XX");
        // When the third field is not UE, the text is not parsed: the name stays null and the
        // number reads Desconocido.
        assertEquals("Nombre: null\nNúmero :Desconocido",
                ((TextView) dialog.findViewById(R.id.tvQRInfo)).getText().toString());
    }

    @Test
    public void speedTestStartIsHiddenWithoutLicence() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Selecting the GSM drawer item loads the speed-test fragment. Idling commits that
        // transaction before the fragment is looked up by tag.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_gsm));
        ShadowLooper.idleMainLooper();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("SpeedTestFragment"));
        assertEquals(View.GONE, main.findViewById(R.id.startButton).getVisibility());
        assertEquals("Licencia inválida", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coverageMonitorRecordsSignalAndWarnsOfLostCoverage() {
        // The service's own helper only queues an intent. The service is then created and given a
        // start command from that intent.
        new GSMMonitor().startForegroundService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GSMMonitor.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GSMMonitor.class, started).create().startCommand(0, 1);

        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        List<CellSignalStrength> gsm = Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build());
        // One GSM cell reports an RSSI of -73 dBm. Once the listener runs, the day's single row
        // holds 20 in its au field.
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(gsm).build());
        ShadowLooper.idleMainLooper();
        List<SignalDay> rows = new BDSignal(app).obtenerRegistroDiario();
        assertEquals(1, rows.size());
        assertEquals(20, rows.get(0).getAu());

        // switching the radio off is no loss of coverage
        ServiceState state = new ServiceState();
        // Notification id 99 carries the warning. It must stay absent for power-off, appear for
        // out-of-service, and be removed once service returns.
        state.setState(ServiceState.STATE_POWER_OFF);
        shadowOf(tm).setServiceState(state);
        ShadowLooper.idleMainLooper();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNull(shadowOf(nm).getNotification(99));
        state.setState(ServiceState.STATE_OUT_OF_SERVICE);
        shadowOf(tm).setServiceState(state);
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(nm).getNotification(99));
        state.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(tm).setServiceState(state);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(nm).getNotification(99));
    }
}
