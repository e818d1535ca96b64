/*
 * Robolectric tests for MainActivity's drawer sections that send SMS, dial service numbers, open
 * links, show information cards and manage own accounts. They check the SMS sent, intents started,
 * toasts, dialogs, database rows and notifications. Within a test, open builds MainActivity once
 * and reuses it for each drawer selection. idle drains the main looper after actions, so
 * fragments, dialogs and list layouts settle before the assertions. Forms and the lock screen are
 * built as separate activities from the intents MainActivity starts, and their results are fed
 * back with receiveResult.
 */
package cu.lestebang.utiletecsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import applicationlockscreenexample.MainActivityLock;
import applicationlockscreenexample.PreferencesSettings;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.cuentasPropias.CPNuevoNautaActivity;
import cu.lestebang.utiletecsa.cuentasPropias.CPNuevoPropiaActivity;
import cu.lestebang.utiletecsa.cuentasPropias.NotificationPublisher;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPNauta;
import cu.lestebang.utiletecsa.util.EncryptUtils;

/** SMS services, service numbers, links, information cards and own accounts, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SmsListsTest {

    private Application app;
    /**
     * Built lazily by open and shared by every drawer selection within one test; each test
     * instance starts with both fields null.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before MainActivity exists. One test denies SEND_SMS again to check the
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.POST_NOTIFICATIONS);
        // The stored term acceptance and the plans-setup flag keep MainActivity from opening its
        // first-run screens.
        PreferenceManager.saveTerm(app, "OK");
        PreferenceManager.saveInicioPaquete(app, false);
        // The SmsManager outlives a test.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /**
     * performIdentifierAction goes through the menu's callback, the same handler a drawer tap
     * reaches. Idling lets the new section's fragment commit.
     */
    private void open(int drawerItem) {
        if (main == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
        }
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(drawerItem, 0);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when nothing has been sent since setUp cleared the shadow.
     */
    private static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /**
     * Clicks the positive button of the most recent dialog, which must be an AlertDialog or the
     * cast fails, then runs whatever the click posted.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Both fields come from the single last message. If a step sends nothing, the SMS sent earlier
     * in the test is what remains.
     */
    private static void assertSms(String to, String text) {
        assertEquals(to, lastSms().getDestinationAddress());
        assertEquals(text, lastSms().getText());
    }

    /** The row of a list at a position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        // Scrolling and then idling makes the list lay out and bind that position. Without the
        // idle, findViewHolderForAdapterPosition can return null.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    /** A press held past the long-press timeout, then released, as a finger does it. */
    private static void holdAndRelease(View v) {
        // Both events share the down time t. The one-second idle advances the looper clock past
        // the long-press timeout, so the posted long-press check fires before the release.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    @Test
    public void freeServiceKeywordsGoTo2266And8000() {
        open(R.id.nav_sms_servicios);
        main.findViewById(R.id.cvInfoTarifa).performClick();
        assertSms("2266", "tarifa");

        // Turismo asks first; the long press sends the cancel text and no subscription dialog follows.
        main.findViewById(R.id.cvInfoTurismo).performClick();
        confirm();
        assertSms("8000", "turismo");
        // Counting the shown dialogs proves the long press opened exactly one, the confirmation.
        int dialogs = ShadowDialog.getShownDialogs().size();
        holdAndRelease(main.findViewById(R.id.cvInfoTurismo));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        confirm();
        assertSms("8000", "CANCELAR TURISMO");

        // The 3G/4G check sends the typed IMEI prefix; a short one is refused.
        EditText imei = main.findViewById(R.id.etIMEISim);
        imei.setText("3567");
        main.findViewById(R.id.cvEs3g4g).performClick();
        // Four digits are refused with a toast and nothing new is sent. Eight digits go out
        // unchanged to 2266.
        assertEquals("IMEI incorrecto", ShadowToast.getTextOfLatestToast());
        assertSms("8000", "CANCELAR TURISMO");
        imei.setText("35678901");
        main.findViewById(R.id.cvEs3g4g).performClick();
        assertSms("2266", "35678901");
    }

    @Test
    public void withoutSmsPermissionNothingIsSentAndThePermissionIsAsked() {
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        open(R.id.nav_sms_servicios);
        main.findViewById(R.id.cvInfoOferta).performClick();
        // Nothing was sent, and the first permission requested must be SEND_SMS.
        assertNull(lastSms());
        assertEquals(Manifest.permission.SEND_SMS,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void premiumTileSendsItsKeywordTo8888AndLongPressUnsubscribes() {
        open(R.id.nav_sms_servicios);
        ViewPager pager = main.findViewById(R.id.viewpagerSWM);
        // The second page of the pager holds the grid of 8888 tiles.
        pager.setCurrentItem(1);
        idle();
        RecyclerView grid = list(R.id.recyclerview);

        // Bundesliga (second tile): the dialog's choice picks the keyword, then a confirmation.
        row(grid, 1).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.rbPosiciones).performClick();
        choice.findViewById(R.id.tvOk).performClick();
        idle();
        // The choice alone sends nothing. Only the confirmation sends the keyword built from it,
        // here BUNDESLIGA POS.
        assertNull(lastSms());
        confirm();
        assertSms("8888", "BUNDESLIGA POS");

        // Cambio with an amount but no currency only shows a hint.
        row(grid, 2).performClick();
        Dialog cambio = ShadowDialog.getLatestDialog();
        ((EditText) cambio.findViewById(R.id.etCC8C)).setText("100");
        cambio.findViewById(R.id.tvOk).performClick();
        idle();
        // The dialog closes, and the last SMS is still the Bundesliga one, so nothing was sent.
        assertFalse(cambio.isShowing());
        assertSms("8888", "BUNDESLIGA POS");

        // Frases martianas (ninth tile): the long press sends the unsubscribe text to 8000.
        row(grid, 8).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Before sending, the confirmation shows the sms8888fcs text.
        assertEquals(main.getString(R.string.sms8888fcs),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertSms("8000", "CANCELAR MARTI");
    }

    @Test
    public void serviceNumberIsDialled() {
        open(R.id.nav_servicios_utiles);
        RecyclerView rv = list(R.id.recyclerview);
        row(rv, 1).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The second row dials 104 directly with ACTION_CALL.
        assertEquals("tel:104", call.getDataString());

        // The voicemail row: tap dials its code, long press the mailbox number.
        row(rv, 9).performLongClick();
        // The tenth row's long press dials 52642266 instead of its tap code.
        assertEquals("tel:52642266", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void linkOpensItsAddressInTheBrowser() {
        open(R.id.nav_enlaces_utiles);
        RecyclerView rv = list(R.id.recyclerviewEU);

        // No browser: a notice instead.
        row(rv, 0).performClick();
        // With no activity able to handle the link, nothing starts and the no-browser string is
        // shown as a toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.helpContFrgErrorNotBrowser), ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.cubarte.cult.cu"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A resolver entry is registered for exactly this ACTION_VIEW intent and address, so the
        // same tap now starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        row(rv, 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.cubarte.cult.cu", opened.getDataString());

        // A long press goes to the screen's long-press listener, which opens nothing.
        assertTrue(row(rv, 0).performLongClick());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void informationCardsShowTheirTexts() {
        open(R.id.nav_informacion_util);
        RecyclerView rv = list(R.id.rvIU);
        View first = row(rv, 0);
        assertEquals(main.getString(R.string.ciuCapnN), ((TextView) first.findViewById(R.id.titleIU)).getText().toString());
        assertEquals(main.getString(R.string.ciuCapn), ((TextView) first.findViewById(R.id.descripcionIU)).getText().toString());
        // The "Importante" card is HTML: shown without its tags.
        String important = ((TextView) row(rv, 1).findViewById(R.id.descripcionIU)).getText().toString();
        assertTrue(important.startsWith("No comparta sus contraseñas"));
        assertFalse(important.contains("<b>"));
        // The adapter holds seven cards. The first shows the ciuCapnN title over the ciuCapn text.
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    /** Fills and saves the Nauta form that the intent opens; returns the form. */
    private static CPNuevoNautaActivity saveNauta(Intent form, String name, String password) {
        // Each call builds a new form from the intent, so an edit intent loads the stored account
        // before the fields are overwritten. RESULT_OK shows the form accepted the input.
        CPNuevoNautaActivity activity = Robolectric.buildActivity(CPNuevoNautaActivity.class, form).setup().get();
        ((EditText) activity.findViewById(R.id.etNameNN)).setText(name);
        ((EditText) activity.findViewById(R.id.etSesionUserNN)).setText("pepe@nauta.com.cu");
        ((EditText) activity.findViewById(R.id.etSesionPasswordNN)).setText(password);
        ((EditText) activity.findViewById(R.id.etEmailPassNN)).setText("correo1");
        activity.findViewById(R.id.btnAceptarNN).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    private ArrayList<String> shownAccounts() {
        RecyclerView rv = list(R.id.recyclerviewCP);
        // Measuring and laying the list out at 1000 by 2000 pixels lets it create rows before row
        // asks for them. The result is empty when the adapter is null or has no items, and
        // otherwise holds trimmed names in adapter order.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(rv, i).findViewById(R.id.list_item)).getText().toString().trim());
        }
        return names;
    }

    @Test
    public void ownNautaAccountIsSavedEncryptedListedEditedAndDeleted() {
        open(R.id.nav_cuentas_propias);
        main.findViewById(R.id.fab).performClick();
        main.findViewById(R.id.fab1).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(CPNuevoNautaActivity.class.getName(), form.getComponent().getClassName());
        saveNauta(form, "Casa", "secreto1");
        // The form's result is delivered back by hand, so MainActivity's result handling runs
        // before the list is read.
        shadowOf(main).receiveResult(form, Activity.RESULT_OK, null);
        idle();

        CPNauta stored = new BDCuentasPropias(app).obtenerRegistroNauta().get(0);
        // The stored password differs from the typed one, and EncryptUtils.decode turns it back
        // into the typed text.
        assertNotEquals("secreto1", stored.getContrasenasesion());
        assertEquals("secreto1", EncryptUtils.decode(app, stored.getContrasenasesion()));
        assertEquals("[Casa]", shownAccounts().toString());
        // With an account present, the empty-list description is GONE.
        assertEquals(View.GONE, main.findViewById(R.id.tvDescriptionCP).getVisibility());

        // Tapping the row opens the form filled in, password decrypted; saving updates the row.
        row(list(R.id.recyclerviewCP), 0).findViewById(R.id.list_item).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        // The row passes its database id as idNauta. The form built from it shows the decrypted
        // password.
        assertEquals(stored.getId(), edit.getIntExtra("idNauta", 0));
        CPNuevoNautaActivity editing = Robolectric.buildActivity(CPNuevoNautaActivity.class, edit).setup().get();
        assertEquals("secreto1", ((EditText) editing.findViewById(R.id.etSesionPasswordNN)).getText().toString());
        saveNauta(edit, "Trabajo", "secreto2");
        // No result is delivered here. Pausing and resuming MainActivity is what refreshes the
        // list to the new name.
        controller.pause().resume();
        idle();
        assertEquals("[Trabajo]", shownAccounts().toString());
        CPNauta edited = new BDCuentasPropias(app).obtenerNauta(stored.getId());
        assertEquals("secreto2", EncryptUtils.decode(app, edited.getContrasenasesion()));

        // The row's delete button removes the account from the database and from the adapter.
        row(list(R.id.recyclerviewCP), 0).findViewById(R.id.ibDeleteCP).performClick();
        idle();
        assertTrue(new BDCuentasPropias(app).obtenerRegistroNauta().isEmpty());
        assertEquals(0, list(R.id.recyclerviewCP).getAdapter().getItemCount());
    }

    @Test
    public void ownAccountWithRememberedExpiryGetsItsReminder() {
        open(R.id.nav_cuentas_propias);
        main.findViewById(R.id.fab).performClick();
        main.findViewById(R.id.fab2).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(CPNuevoPropiaActivity.class.getName(), form.getComponent().getClassName());
        CPNuevoPropiaActivity activity = Robolectric.buildActivity(CPNuevoPropiaActivity.class, form).setup().get();
        ((EditText) activity.findViewById(R.id.etNameNP)).setText("Casa");
        // The date field opens the picker; the account expires in ten days.
        activity.findViewById(R.id.etExpDateNP).requestFocus();
        Calendar expiry = Calendar.getInstance();
        // Expiry is today plus ten days, and those values are read from the same Calendar into the
        // picker.
        expiry.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(expiry.get(Calendar.YEAR), expiry.get(Calendar.MONTH), expiry.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((CheckBox) activity.findViewById(R.id.cbRememberPropia)).setChecked(true);
        // Saving with the remember box checked schedules an alarm on the form's AlarmManager.
        activity.findViewById(R.id.btnAceptarNP).performClick();

        // The alarm goes off: the reminder is shown.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm's PendingIntent keeps the intent it was built with. Handing that intent to
        // NotificationPublisher reproduces the alarm firing without advancing time.
        new NotificationPublisher().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.vencimientoPropia), shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void withTheOwnAccountsLockTheListWaitsForTheLock() {
        // The account row is written straight to the database with only its name. The own-accounts
        // lock is switched on before the section opens.
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("nombre", "Casa");
        new BDCuentasPropias(app).insertarNauta(row);
        PreferencesSettings.saveToPrefCP(app, true);

        open(R.id.nav_cuentas_propias);
        Intent lockIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityLock.class.getName(), lockIntent.getComponent().getClassName());
        // Until the lock answers, the add button is INVISIBLE and no accounts are listed.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fab).getVisibility());
        assertTrue(shownAccounts().isEmpty());

        // The lock turned back: still hidden, and the section asks again when opened again.
        shadowOf(main).receiveResult(lockIntent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(shownAccounts().isEmpty());
        open(R.id.nav_cuentas_propias);
        // Reopening the section starts the lock again; this new intent is the one whose result is
        // delivered below.
        lockIntent = shadowOf(main).getNextStartedActivity();

        // The right PIN (the first time the lock keeps a new one) opens the list.
        MainActivityLock lock = Robolectric.buildActivity(MainActivityLock.class, lockIntent).setup().get();
        ((EditText) lock.findViewById(R.id.etLockCode)).setText("1234");
        lock.findViewById(R.id.btnLockNext).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // The lock's own result code is forwarded, so MainActivity sees exactly what the lock
        // returned.
        shadowOf(main).receiveResult(lockIntent, shadowOf(lock).getResultCode(), null);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        assertEquals("[Casa]", shownAccounts().toString());
    }
}
