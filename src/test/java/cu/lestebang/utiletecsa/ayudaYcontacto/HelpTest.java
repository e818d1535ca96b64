/*
 * Covers screens reached from MainActivity's toolbar and its help section. These are the privacy
 * policy, which MainActivity starts until it is accepted, the help fragment with its changelog
 * dialog, and the donation screen. setUp grants the permissions the home section asks for, so
 * MainActivity starts nothing for them. Each test builds MainActivity, follows the Intents it
 * starts and reads back the flags saved in PreferenceManager.
 */
package cu.lestebang.utiletecsa.ayudaYcontacto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cu.lestebang.utiletecsa.DonacionActivity;
import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;

/** Help and contact, the privacy policy gate and the donation screen, from MainActivity's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * The test application, whose preferences hold the flags the tests set and read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void setUp() {
        // The home screen, MainActivity's first section, asks for these when they are missing.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.POST_NOTIFICATIONS);
        // Saved as false before each test, so no test starts with it set.
        PreferenceManager.saveInicioPaquete(app, false);
    }

    /**
     * Removes and returns the oldest Intent the activity started, or null.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rejectingThePrivacyPolicyClosesTheAppAndResetsTheFirstRun() {
        // The first run is done but no terms are accepted, so MainActivity starts the policy
        // screen.
        PreferenceManager.saveInicio(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent gate = next(main);
        assertEquals(PoliticasActivity.class.getName(), gate.getComponent().getClassName());

        PoliticasActivity policy = Robolectric.buildActivity(PoliticasActivity.class, gate).setup().get();
        // Rejecting finishes both the policy and MainActivity and clears the first-run flag, so
        // the next start goes through the intro again.
        policy.findViewById(R.id.btnNoAcepto).performClick();
        assertTrue(policy.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(PreferenceManager.readInicio(app));
    }

    @Test
    public void acceptingThePrivacyPolicyLetsTheNextStartThrough() {
        PoliticasActivity policy = Robolectric.buildActivity(PoliticasActivity.class).setup().get();
        policy.findViewById(R.id.btnAcepto).performClick();
        assertTrue(policy.isFinishing());
        // Acceptance is stored as the text OK and read back by readTerm.
        assertEquals("OK", PreferenceManager.readTerm(app));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = next(main);
        // Either nothing is started or the started screen is not the policy.
        assertTrue(started == null || !PoliticasActivity.class.getName().equals(started.getComponent().getClassName()));
    }

    private static Fragment help(MainActivity main) {
        // The click replaces the section in container_body; idling runs the posted fragment
        // transaction so the fragment can be found.
        shadowOf(main).clickMenuItem(R.id.action_help);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment help = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(help instanceof AyudaContactoFragment);
        return help;
    }

    @Test
    public void theChangelogOpensFromHelp() {
        // Terms already accepted, so MainActivity opens no policy screen.
        PreferenceManager.saveTerm(app, "OK");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment help = help(main);
        // The first visit after an install shows what is new by itself
        Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(first);
        first.dismiss();

        help.requireView().findViewById(R.id.cvListaCambios).performClick();
        Dialog log = ShadowDialog.getLatestDialog();
        assertTrue(log.isShowing());
        // A new dialog, not the first one shown again.
        assertTrue(log != first);
    }

    @Test
    public void thePolicyAndTheDonationOpenFromHelpAndTheToolbar() {
        PreferenceManager.saveTerm(app, "OK");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment help = help(main);
        help.requireView().findViewById(R.id.tvPoliticas).performClick();
        assertEquals(PoliticasActivity.class.getName(), next(main).getComponent().getClassName());
        // Help and the toolbar item both start DonacionActivity.
        help.requireView().findViewById(R.id.ibGift).performClick();
        assertEquals(DonacionActivity.class.getName(), next(main).getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_donate);
        Intent donate = next(main);
        assertEquals(DonacionActivity.class.getName(), donate.getComponent().getClassName());
        DonacionActivity donation = Robolectric.buildActivity(DonacionActivity.class, donate).setup().get();
        donation.findViewById(R.id.btnGiftSaldo).performClick();
        // The balance donation button opens a dialog whose text is the donacion_saldo string.
        Dialog way = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.donacion_saldo), ((TextView) way.findViewById(R.id.tvGiftText)).getText().toString());
    }
}
