/*
 * Walks MainActivity into the appearance, call-record, security and backup settings screens and
 * checks that what the user enters is stored by PreferenceManager and read back on a later start
 * or by MyApplication. The static helpers main, open and idle build the activity, click the
 * toolbar settings item and then a screen's link. They drain the main looper after each click so
 * the fragment can be found by its tag. Before each test the terms are stored as accepted; after
 * each, the default night mode is set back to day, because AppCompatDelegate keeps it in static
 * state that outlives a single test's application.
 */
package cu.lestebang.utiletecsa.configuracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import applicationlockscreenexample.MainActivityLock;
import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.MyApplication;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.configuracion.appearanceConfFrag.appeaConfFragment;
import cu.lestebang.utiletecsa.configuracion.backup.backupConfFragment;
import cu.lestebang.utiletecsa.configuracion.registroConfFrag.regConfFragment;
import cu.lestebang.utiletecsa.configuracion.seguridad.secureConfigFragment;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * The settings screens, each put into MainActivity's container under the tag SettingsFragment
 * gives it (the toolbar item "Ajustes" opens SettingsFragment, see NotifTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The application whose preferences every assert reads; its onCreate is also re-run by one
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void accepted() {
        // Stored before each test and before any activity is built.
        PreferenceManager.saveTerm(app, "OK");
        PreferenceManager.saveInicioPaquete(app, false);
    }

    static void idle() {
        // Runs everything queued on the main looper, so fragment transactions and posted click
        // work are done when it returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity main() {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens a settings screen as a user does: toolbar "Ajustes", then the screen's link. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F open(MainActivity main, int link, String tag) {
        // The settings item opens SettingsFragment; after idle its links exist in the activity's
        // view tree.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        idle();
        main.findViewById(link).performClick();
        idle();
        // The cast is unchecked: a fragment of another class under the tag fails only where the
        // caller assigns the result, and an absent tag yields null.
        return (F) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @After
    public void dayMode() {
        // AppCompatDelegate's default night mode is static, so a test that sets it to night would
        // otherwise leak night mode into the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void themeAndDarkModeAreStoredAndAppliedOnTheNextStart() {
        // The controller is kept so the recreated activity can be fetched from it after the theme
        // change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        appeaConfFragment appearance = open(controller.get(), R.id.tvAppearanceLinkSett, "APPE_FRAGMENT");
        ((RadioButton) appearance.requireView().findViewById(R.id.radioButtonRoj)).setChecked(true);
        // Checking the red theme button recreates the screen; idle lets that recreation run.
        idle();
        // The screen came back recreated, with the appearance settings in it
        appearance = (appeaConfFragment) controller.get().getSupportFragmentManager().findFragmentByTag("APPE_FRAGMENT");
        // Its recreate is left queued: a day/night flip during Robolectric's recreate cannot finish
        ((Switch) appearance.requireView().findViewById(R.id.swNightMode)).setChecked(true);
        // The dark-mode flag is stored as soon as the switch changes, before any restart.
        assertTrue(PreferenceManager.readDarkDay(app));

        // create alone is enough here: the stored theme and night mode are applied while the
        // activity is created.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).create().get();
        TypedValue primary = new TypedValue();
        // With resolveRefs true the colorPrimary attribute resolves to a color value in data,
        // compared with the red theme color.
        next.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(next.getColor(R.color.themeRed), primary.data);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /** Picks a time in the appearance screen's picker that the button opens. */
    private static void pickTime(View button, Calendar time) {
        // Clicking the button shows a TimePickerDialog, which becomes the latest dialog.
        button.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only hour and minute reach the picker; the date in the Calendar is ignored.
        picker.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        // Pressing the positive button delivers the set time to the screen's listener.
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private static Calendar inHours(int hours) {
        // Calendar.add rolls over into the next day when needed, e.g. at 23:30 inHours(2) gives
        // 01:30, of which only 01:30 is used.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, hours);
        return time;
    }

    @Test
    public void automaticNightIsNightOnlyInsideTheChosenHours() {
        appeaConfFragment appearance = open(main(), R.id.tvAppearanceLinkSett, "APPE_FRAGMENT");
        View view = appearance.requireView();
        ((Switch) view.findViewById(R.id.swNightModeAutomatic)).setChecked(true);
        // From two hours on to one hour on: a window of 23 hours around now (it passes midnight
        // unless now is between 22 and 23)
        pickTime(view.findViewById(R.id.btnInicioNoche), inHours(2));
        // Example at 10:00: night runs from 12:00 to 11:00 the next day, which contains 10:00.
        pickTime(view.findViewById(R.id.btnFinNoche), inHours(1));
        // A new activity's creation applies the automatic night rule from the stored times.
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // From one hour on to two hours on: now is outside
        pickTime(view.findViewById(R.id.btnInicioNoche), inHours(1));
        // Example at 10:00: night runs from 11:00 to 12:00, which leaves 10:00 outside.
        pickTime(view.findViewById(R.id.btnFinNoche), inHours(2));
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    private static Dialog typeInDialog(View entry, int field, String text) {
        // Opens the entry's input dialog, fills the field and confirms with the dialog's own OK
        // view, not a standard dialog button.
        entry.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(R.id.tvOk).performClick();
        return dialog;
    }

    @Test
    public void thePerMinuteCostIsStoredAndReadAtTheNextStart() {
        regConfFragment reg = open(main(), R.id.tvRegistroLinkSett, "REG_FRAGMENT");
        View entry = reg.requireView().findViewById(R.id.tvMinuteCost);
        // Empty input is refused with the "enter a number" toast.
        typeInDialog(entry, R.id.etMinsCost, "");
        assertEquals(app.getString(R.string.inNum), ShadowToast.getTextOfLatestToast());
        // 875 is what the cost reads as before anything is saved here, and the refused input
        // leaves it so.
        assertEquals(875, PreferenceManager.readMinsCost(app));

        typeInDialog(entry, R.id.etMinsCost, "500");
        // A valid number is confirmed with the save toast and stored at once.
        assertEquals(app.getString(R.string.save), ShadowToast.getTextOfLatestToast());
        assertEquals(500, PreferenceManager.readMinsCost(app));
        // Re-running the application's startup loads the stored cost into the static
        // MyApplication.centavos.
        app.onCreate();
        assertEquals(500, MyApplication.centavos);
    }

    @Test
    public void aPerMinuteCostTooLargeForANumberKeepsTheStoredCost() {
        regConfFragment reg = open(main(), R.id.tvRegistroLinkSett, "REG_FRAGMENT");
        // Eleven digits exceed Integer.MAX_VALUE (2,147,483,647); the entry answers with the same
        // toast as for empty input.
        typeInDialog(reg.requireView().findViewById(R.id.tvMinuteCost), R.id.etMinsCost, "99999999999");
        assertEquals(app.getString(R.string.inNum), ShadowToast.getTextOfLatestToast());
        assertEquals(875, PreferenceManager.readMinsCost(app));
    }

    /** The security screen opens only once the lock screen has let the user through. */
    private static secureConfigFragment security(MainActivity main) {
        // Opening the security screen starts MainActivityLock and keeps the screen's view hidden
        // until the lock screen answers.
        secureConfigFragment security = open(main, R.id.tvSecureSett, "SECU_FRAGMENT");
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityLock.class.getName(), lock.getComponent().getClassName());
        assertEquals(View.GONE, security.requireView().getVisibility());
        // Delivering RESULT_OK for the lock intent is what makes the security settings visible.
        shadowOf(main).receiveResult(lock, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, security.requireView().getVisibility());
        return security;
    }

    @Test
    public void theTransferPinIsStoredEncrypted() {
        // Both permissions are granted before the security screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        View entry = security(main()).requireView().findViewById(R.id.tvRecordarPIN);
        typeInDialog(entry, R.id.etPINTransfer, "1234");
        String stored = PreferenceManager.readTfPIN(app);
        // The stored PIN is not the plain text, yet EncryptUtils.decode with the same context
        // turns it back into "1234".
        assertNotEquals("1234", stored);
        assertEquals("1234", EncryptUtils.decode(app, stored));
    }

    @Test
    public void okOnTheUntouchedPinPlaceholderKeepsTheStoredPin() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        View entry = security(main()).requireView().findViewById(R.id.tvRecordarPIN);
        typeInDialog(entry, R.id.etPINTransfer, "1234");
        // The dialog is reopened and confirmed without typing, leaving its field untouched.
        entry.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        // Confirming the untouched field does not overwrite the PIN stored before.
        assertEquals("1234", EncryptUtils.decode(app, PreferenceManager.readTfPIN(app)));
    }

    @Test
    public void leavingTheLockScreenLeavesTheSecurityScreen() {
        MainActivity main = main();
        open(main, R.id.tvSecureSett, "SECU_FRAGMENT");
        Intent lock = shadowOf(main).getNextStartedActivity();
        // Cancelling the lock screen finishes MainActivity instead of showing the settings.
        shadowOf(main).receiveResult(lock, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backupThenRestoreBringsAChangedPreferenceBack() {
        // A cost of 600 is stored before any backup exists.
        PreferenceManager.saveMinsCost(app, 600);
        backupConfFragment backup = open(main(), R.id.tvBackupSett, "BACK_FRAGMENT");
        backup.requireView().findViewById(R.id.tvRestoreBack).performClick();
        // Restoring with no backup yet gives a toast starting "No hay copia" and changes nothing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No hay copia"));

        backup.requireView().findViewById(R.id.tvSaveBack).performClick();
        // After the backup two different keys are changed, so the restore must bring back both,
        // not just one.
        PreferenceManager.saveMinsCost(app, 700);
        PreferenceManager.saveDarkDay(app, true);
        backup.requireView().findViewById(R.id.tvRestoreBack).performClick();
        assertEquals(app.getString(R.string.backupRestored), ShadowToast.getTextOfLatestToast());
        assertEquals(600, PreferenceManager.readMinsCost(app));
        // Both the cost and the dark-mode flag return to their values at backup time.
        assertFalse(PreferenceManager.readDarkDay(app));
    }
}
