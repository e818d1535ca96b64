/*
 * Checks the "Costo de servicios" screen reached through the navigation drawer. setUp opens it and
 * keeps its root view, and each test types into that view and reads what the fragment shows or
 * stores. The data cost is read right after typing and the balance result from the latest dialog.
 * The timed hang-up is read from PreferenceManager and from the package manager's setting for
 * DialerReceiver.
 */
package cu.lestebang.utiletecsa.costoDeServicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;

/** The cost calculators and the timed hang-up of the "Costo de servicios" section. */
@RunWith(RobolectricTestRunner.class)
public class CalculoCostosTest {

    private MainActivity activity;
    private View view;

    @Before
    public void setUp() {
        // The section is opened the way a user would, through the drawer's menu item, instead of
        // adding the fragment directly.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_costos, 0);
        // Draining the looper lets the fragment transaction commit, so the fragment can be found
        // by its tag and requireView does not throw.
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.getSupportFragmentManager().findFragmentByTag("CalculoCostosFragment").requireView();
    }

    /**
     * Sets the unit first, then the amount, and reads the cost label at once, so the label must
     * update synchronously on the text change. Per the test below, unit 0 is megabytes and 1 is
     * gigabytes.
     */
    private String dataCost(String amount, int unit) {
        ((Spinner) view.findViewById(R.id.spTypeData)).setSelection(unit);
        ((EditText) view.findViewById(R.id.inputetCelularData)).setText(amount);
        return ((TextView) view.findViewById(R.id.tvDataCost)).getText().toString();
    }

    @Test
    public void dataCostForMegabytesAndGigabytes() {
        // 100 MB must cost 0.24 CUP and 2 GB must cost 5.0 CUP.
        assertEquals("Costo: 0.24 CUP", dataCost("100", 0));
        assertEquals("Costo: 5.0 CUP", dataCost("2", 1));
    }

    @Test
    public void balanceCalculatorShowsWhatTheBalanceBuys() {
        ((EditText) view.findViewById(R.id.inputetMiSaldo)).setText("10");
        // The result is not shown on the screen but in a dialog, read through its standard message
        // view.
        view.findViewById(R.id.cvCalcSaldo).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        String text = message.getText().toString();
        // A balance of 10 must buy 1 min 8 s of normal-hours calls, that is 68 seconds, and 4
        // blocks of 10 GB.
        assertTrue(text, text.contains("Minutos en horario normal: 1 min 8 s"));
        assertTrue(text, text.contains("Bloques de 10 GB: 4"));
    }

    @Test
    public void autoHangUpStoresTheTimeAndEnablesTheCallReceiver() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        Switch on = view.findViewById(R.id.swEnableCountdownTimeCall);
        on.setChecked(true);
        // With both time fields empty the switch refuses to stay on, yet a zero time with the
        // "once" mode is still saved.
        assertFalse(on.isChecked()); // no time typed
        assertEquals("0 once", PreferenceManager.readTimeOver(activity));

        ((EditText) view.findViewById(R.id.etTimeOffMin)).setText("2");
        ((EditText) view.findViewById(R.id.etTimeOffSec)).setText("5");
        on.setChecked(true);
        // 2 minutes and 5 seconds are stored as total seconds, 2 × 60 + 5 = 125, followed by the
        // mode.
        assertEquals("125 once", PreferenceManager.readTimeOver(activity));
        // Turning the switch on with a valid time must also enable the DialerReceiver component,
        // found by its class name.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager().getComponentEnabledSetting(
                new ComponentName(activity, "cu.lestebang.utiletecsa.callIn.DialerReceiver")));
    }
}
