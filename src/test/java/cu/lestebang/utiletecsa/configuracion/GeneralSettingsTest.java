/*
 * Drives MainActivity through Robolectric to the general settings screen and checks that choices
 * made there are stored by PreferenceManager or LocaleHelper and take effect on a later start.
 * Each test builds an activity, opens the screen through the toolbar settings item and the general
 * link, then works its entries through helpers that drain the main looper after every click. That
 * way fragment transactions, dialogs and click handlers have finished before the next view lookup.
 * Setup stores the terms value and the start-package flag and grants four permissions before any
 * activity is built.
 */
package cu.lestebang.utiletecsa.configuracion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.Steps;
import cu.lestebang.utiletecsa.util.PreferenceManager;

/** The general settings (job 36): toolbar "Ajustes", then the general entry. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {
    /**
     * The Robolectric application whose preferences the activity writes and the asserts read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so these values are in place before any MainActivity in the test
        // is created.
        PreferenceManager.saveTerm(app, "OK");
        PreferenceManager.saveInicioPaquete(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS);
    }

    private static void idle() {
        // Robolectric's main looper does not run posted work by itself; draining it here lets
        // queued fragment transactions, dialog shows and click handlers complete before the caller
        // looks at views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View openGeneral(MainActivity main) {
        // Each click is followed by idle, because the settings fragment and then the general
        // fragment must be attached before the next findViewById or tag lookup can see them.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        idle();
        main.findViewById(R.id.tvGeneralLinkSett).performClick();
        idle();
        // A missing GEN_FRAGMENT or one without a view fails here with an exception rather than as
        // a later null.
        return main.getSupportFragmentManager().findFragmentByTag("GEN_FRAGMENT").requireView();
    }

    /** Opens a choice list with the entry and picks the item at index. */
    private static void choose(View entry, int index) {
        // The entry shows a choice dialog; after idle it is the newest dialog ShadowDialog knows
        // of.
        entry.performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The class is tested at run time because the platform and AppCompat AlertDialog classes
        // share no supertype with getListView, and the entry may build either kind.
        ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        // No row view is passed; the choice is made by position, with the id set to the same
        // index.
        list.performItemClick(null, index, index);
        idle();
    }

    private static MainActivity start() {
        // setup runs create, start and resume, so the activity returned is fully shown.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Drawer items and home screen texts of a main screen. */
    private static String[] shownTexts(MainActivity main) {
        // The returned order is two drawer titles, then the home button text and then the second
        // home text, matching the expected arrays.
        NavigationView drawer = main.findViewById(R.id.nav_view);
        View home = main.findViewById(R.id.container_body);
        return new String[]{drawer.getMenu().findItem(R.id.nav_home).getTitle().toString(),
                drawer.getMenu().findItem(R.id.nav_registro).getTitle().toString(),
                Steps.text(home, R.id.btn222), Steps.text(home, R.id.tv666)};
    }

    /** The language list offers English first, Spanish second; the choice closes the screen. */
    private static void chooseLanguage(MainActivity main, int index) {
        choose(openGeneral(main).findViewById(R.id.tvPickLang), index);
        // Picking a language finishes the current MainActivity, so later checks need a freshly
        // built one.
        assertTrue(main.isFinishing());
    }

    /** On an English phone, so that the Spanish shown at the end comes from the choice, not the device. */
    @Test
    @Config(qualifiers = "en-rUS")
    public void englishIsShownAtTheNextStartAndSpanishAgainAfterSwitchingBack() {
        // Index 0 is English; the stored language is checked before any new start reads it.
        chooseLanguage(start(), 0);
        assertEquals("en", LocaleHelper.getLanguage(app));
        // A new MainActivity built after the first finished; its drawer and home texts must come
        // out in English.
        MainActivity english = start();
        assertArrayEquals(new String[]{"Home", "Log and spending", "Check", "Top up balance"}, shownTexts(english));

        // Index 1 picks Spanish; the device locale stays en-US, so the Spanish texts of the next
        // start can only come from the stored choice.
        chooseLanguage(english, 1);
        assertEquals("es", LocaleHelper.getLanguage(app));
        assertArrayEquals(new String[]{"Inicio", "Registro y gastos", "Consultar", "Recargar saldo"}, shownTexts(start()));
    }

    @Test
    public void theBalanceCodeChosenForLine2IsDialedByTheHomeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        choose(openGeneral(main).findViewById(R.id.tvSelectPrePosLinea2), 1);
        assertEquals("*111", PreferenceManager.readSIM2(app));
        assertEquals("*222", PreferenceManager.readSIM1(app));

        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Back to the home screen, where the check button and the toolbar SIM item live.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_home));
        idle();
        // The toolbar's SIM item turns default -> line 1 -> line 2.
        for (int i = 0; i < 2; i++) {
            // The item with id 81 is looked up anew on each pass instead of being held from the
            // first one.
            MenuItem sim = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(81);
            main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, sim);
            idle();
        }
        main.findViewById(R.id.btn222).performClick();
        idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel URI's scheme-specific part is the stored code with "#" appended: "*111" + "#"
        // gives "*111#".
        assertEquals("*111#", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void theStartPageChoiceIsRefusedWithoutTheLicenceAndTheNextStartOpensNoPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner startPage = openGeneral(main).findViewById(R.id.spMainWindowsWeb);
        // Selection 1 asks for a start page; idle lets the spinner's selection listener run.
        startPage.setSelection(1);
        idle();
        // Without a licence the choice is refused with this toast and nothing is stored.
        assertEquals("Licencia inválida", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceManager.readMainWindows(app));
        // A fresh start with no stored page launches no other activity.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
    }

}
