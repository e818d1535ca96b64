/*
 * Exercises the notification settings screen and the background parts it switches on: the
 * persistent and button notifications, call blocking lists, the coverage and internet watchers,
 * the speed indicator and the overlay bubbles added through the window manager. Switches on the
 * screen are checked through the service intents Robolectric records as started or stopped. A
 * recorded start does not run a service, so each one is then built with Robolectric.buildService
 * and its notification or overlay view is inspected. Network changes are faked through
 * ConnectivityManager shadows and hand-fired callbacks, and the two internet tests run a local
 * CaptivePortal that tearDown stops.
 */
package cu.lestebang.utiletecsa.configuracion.notificacionConfFrag;

import static cu.lestebang.utiletecsa.Steps.await;
import static cu.lestebang.utiletecsa.Steps.dialed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.MainButtonReceiver;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.TransferFloatActivity;
import cu.lestebang.utiletecsa.callIn.DialerReceiver;
import cu.lestebang.utiletecsa.configuracion.generalConfFrag.ChatHeadServiceFloatingBtn;
import cu.lestebang.utiletecsa.configuracion.speedbubble3.ChatHeadServiceDataUsageMiC;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.speedIndicator.IndicatorNotification;
import cu.lestebang.utiletecsa.speedIndicator.IndicatorService;
import cu.lestebang.utiletecsa.speedbubble2.ChatHeadServiceSpeed;
import cu.lestebang.utiletecsa.util.ClipboardWatcherService;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.GSMMonitor;
import cu.lestebang.utiletecsa.util.InternetService;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import standin.CaptivePortal;

/** Notification settings (a settings sub-screen), the background watcher and the overlays. */
@RunWith(RobolectricTestRunner.class)
public class NotifTest {
    /**
     * The application whose preferences, services, notifications and system services every check
     * goes through.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the two internet tests set this, so it stays null in all others.
     */
    private CaptivePortal portal;

    @Before
    public void setUp() {
        // Stored before each test and before any activity is built.
        PreferenceManager.saveTerm(app, "OK");
        PreferenceManager.saveInicioPaquete(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE);
        // Lets overlay services add their views; one test turns this off again.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // Stops the local portal where one was started, so its listener does not outlive the test.
        if (portal != null) portal.stop();
    }

    private static void idle() {
        // Drains the main looper so queued fragment work and posted handlers have run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Set when a test builds MainActivity, so it can later pause and stop the activity.
     */
    private ActivityController<MainActivity> controller;

    /** Toolbar "Ajustes", then the notification settings entry. */
    private View openNotifSettings() {
        // A fresh MainActivity per call; the controller field keeps it for lifecycle steps.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        idle();
        main.findViewById(R.id.tvNotfLinkSett).performClick();
        idle();
        // The notification settings fragment is found by the tag the settings screen gives it.
        return main.getSupportFragmentManager().findFragmentByTag("NOT_FRAGMENT").requireView();
    }

    private String nextService(boolean started) {
        // Each call takes the next recorded intent off Robolectric's started or stopped queue, so
        // the order of calls must follow the order of starts and stops.
        Intent intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        // Null means no service start or stop is left in the queue.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void running(Class<?> service) {
        // Fakes ActivityManager's running-services list with only this one service, replacing any
        // list set before.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
    }

    private static List<View> overlays() {
        // The window manager shadow keeps every view added as an overlay, newest last.
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        return wm.getViews();
    }

    @Test
    public void thePersistentNotificationShowsTheBalancesAndItsBalanceActionDials() {
        // The balance is stored before the screen opens, so the notification built on the switch
        // can show it.
        PreferenceManager.saveUSSDMoneyMain(app, "55.20");
        View root = openNotifSettings();
        ((SwitchCompat) root.findViewById(R.id.swNotificationBar)).setChecked(true);

        // The notification is found by the id the switch posts it under; absence reads as null.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1991);
        assertNotNull(n);
        // The notification text begins with the stored balance.
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("55.20"));
        assertEquals("Saldo", n.actions[0].title.toString());
        assertEquals("99", n.actions[1].title.toString());
        assertEquals("Wifi", n.actions[2].title.toString());
        // The first action dials "*222#", the default line-1 code with "#" appended.
        assertEquals("*222#", dialed(shadowOf(n.actions[0].actionIntent).getSavedIntent()));
        assertEquals("TU_LLAMAS", shadowOf(n.actions[1].actionIntent).getSavedIntent().getAction());
        // The third action carries the datawifi extra set to true.
        assertTrue(shadowOf(n.actions[2].actionIntent).getSavedIntent().getBooleanExtra("datawifi", false));

        ((SwitchCompat) root.findViewById(R.id.swNotificationBar)).setChecked(false);
        // Turning the switch off removes the notification under the same id.
        assertEquals(null, shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1991));
    }

    @Test
    public void theButtonNotificationsBalanceActionDialsTheCodeOfTheChosenSim() {
        View root = openNotifSettings();
        ((SwitchCompat) root.findViewById(R.id.swNotificationBar2)).setChecked(true);
        // The button notification is posted under its own id when its switch is turned on.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(26062018));
        PreferenceManager.saveSIM(app, "sim2");
        PreferenceManager.saveSIM2(app, "*222*2");
        // The SIM choice and line-2 code are stored after the notification exists, and the
        // receiver is called directly with the balance action.
        new MainButtonReceiver().onReceive(app, new Intent("cu.lestebang.utiletecsa.intent.action.SALDO"));
        // The dialed code is "*222*2" + "#", read when the action arrives, not when the
        // notification was posted.
        assertEquals("*222*2#", dialed(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void blockAndExceptionNumbersAreAddedAndRemoved() {
        View root = openNotifSettings();
        ((CheckBox) root.findViewById(R.id.cbBlock99)).setChecked(true);
        assertEquals("{99}\n", PreferenceManager.readLockedCall(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, DialerReceiver.class)));

        ((EditText) root.findViewById(R.id.etBlockNumCb)).setText("5123-4567");
        // "5123-4567" is stored as "51234567,": the dash is dropped and each number ends with a
        // comma.
        root.findViewById(R.id.ibSaveNumberCb).performClick();
        ((EditText) root.findViewById(R.id.etExecpNumCb)).setText("52223333");
        // Exception numbers go to a separate list in the same format.
        root.findViewById(R.id.ibExeptNumberCb).performClick();
        assertEquals("51234567,", PreferenceManager.readLockedCallNum(app));
        assertEquals("52223333,", PreferenceManager.readExCallNum(app));

        RecyclerView blocked = root.findViewById(R.id.recycler_view_numblock);
        // RecyclerView creates and binds its rows only during layout, so the list is measured and
        // laid out by hand before a row can be found.
        blocked.measure(0, 0);
        blocked.layout(0, 0, 1000, 1000);
        // Removing the first row takes the only blocked number off the list.
        blocked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_remove_block).performClick();
        ((CheckBox) root.findViewById(R.id.cbBlock99)).setChecked(false);
        // The asserts follow pause and stop, so the stored lists are checked as the screen leaves
        // them.
        controller.pause().stop();
        assertEquals("", PreferenceManager.readLockedCallNum(app));
        // The exception list is not touched by removing a blocked number.
        assertEquals("52223333,", PreferenceManager.readExCallNum(app));
        // Unticking the box clears the stored block entry.
        assertEquals("", PreferenceManager.readLockedCall(app));
    }

    @Test
    public void aSavedCallBlockStaysWhenTheScreenOpensWithoutCallPermission() {
        // A block stored earlier, then CALL_PHONE denied before the screen opens.
        PreferenceManager.saveLockedCall(app, "{99}\n");
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        View root = openNotifSettings();
        // Without the permission the box still shows the stored block and the stored value is not
        // cleared.
        assertTrue(((CheckBox) root.findViewById(R.id.cbBlock99)).isChecked());
        assertEquals("{99}\n", PreferenceManager.readLockedCall(app));
    }

    @Test
    public void aSecondTapOnARemovedRowLeavesTheNextBlockedNumber() {
        // Two blocked numbers in the stored comma-ended format.
        PreferenceManager.saveLockedCallNum(app, "51111111,52222222,");
        View root = openNotifSettings();
        RecyclerView blocked = root.findViewById(R.id.recycler_view_numblock);
        blocked.measure(0, 0);
        blocked.layout(0, 0, 1000, 1000);
        // The same remove button is kept and tapped twice without a new layout.
        View remove = blocked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_remove_block);
        remove.performClick();
        // The second tap lands on a row already removed and must not take 52222222, which has
        // moved into position 0.
        remove.performClick();
        controller.pause().stop();
        assertEquals("52222222,", PreferenceManager.readLockedCallNum(app));
    }

    @Test
    public void anEmptyBlockNumberIsRefused() {
        View root = openNotifSettings();
        root.findViewById(R.id.ibSaveNumberCb).performClick();
        // Saving with an empty field stores no number.
        assertEquals("", PreferenceManager.readLockedCallNum(app));
    }

    @Test
    public void theCoverageMonitorStartsOnlyWithLocationPermission() {
        View root = openNotifSettings();
        SwitchCompat coverage = root.findViewById(R.id.swNotfOutCoverage);
        coverage.setChecked(true);
        // Without coarse location the switch springs back off and no monitor starts.
        assertTrue(!coverage.isChecked());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        coverage.setChecked(true);
        // With the permission the switch starts GSMMonitor, and turning it off stops it.
        assertEquals(GSMMonitor.class.getName(), nextService(true));
        coverage.setChecked(false);
        assertEquals(GSMMonitor.class.getName(), nextService(false));
    }

    @Test
    public void emptyVoiceFieldsAreNotSaved() {
        View root = openNotifSettings();
        // The volume stored before the edits, compared after the empty saves.
        int volume = PreferenceManager.readVolumeVoice(app);
        ((EditText) root.findViewById(R.id.etVolumeVoice)).setText("");
        // Both voice fields are saved empty; neither changes what is stored.
        root.findViewById(R.id.saveVV).performClick();
        ((EditText) root.findViewById(R.id.etRepetitionVoice)).setText("");
        root.findViewById(R.id.saveRV).performClick();
        assertEquals(volume, PreferenceManager.readVolumeVoice(app));
        ((EditText) root.findViewById(R.id.etVolumeVoice)).setText("7");
        root.findViewById(R.id.saveVV).performClick();
        // A non-empty value is stored as a number.
        assertEquals(7, PreferenceManager.readVolumeVoice(app));
    }

    @Test
    public void theSpeedIndicatorStartsAndStopsFromItsMenu() {
        View root = openNotifSettings();
        // The speed entry opens a list dialog; item 0 starts the indicator and sets its flag.
        root.findViewById(R.id.rlSpeedNotification2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(IndicatorService.class.getName(), nextService(true));
        assertTrue(PreferenceManager.readSpeedOnBar(app));

        // The service is built directly, since a recorded start does not run it.
        IndicatorService service = Robolectric.buildService(IndicatorService.class).create().get();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Its notification uses a custom content view.
        assertNotNull(shadowOf(nm).getNotification(IndicatorNotification.NOTIFICATION_ID).contentView);
        // Two seconds of main looper time pass so any timed updates the service posted run before
        // it is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        service.onDestroy();

        root.findViewById(R.id.rlSpeedNotification2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(IndicatorService.class.getName(), nextService(false));
        assertTrue(!PreferenceManager.readSpeedOnBar(app));
    }

    @Test
    public void theDataBubbleShowsTheTickedBalancesAndStops() {
        PreferenceManager.saveUSSDMoneyMain(app, "55.20");
        View root = openNotifSettings();
        ((CheckBox) root.findViewById(R.id.cbNavSaldo)).setChecked(true);
        root.findViewById(R.id.ibStartDataFlotBtn).performClick();
        // The ticked boxes are stored by their id names.
        assertTrue(PreferenceManager.readNavFlotante(app).contains("cbNavSaldo"));
        assertEquals(ChatHeadServiceDataUsageMiC.class.getName(), nextService(true));

        ChatHeadServiceDataUsageMiC bubble = Robolectric.buildService(ChatHeadServiceDataUsageMiC.class).create().get();
        // The bubble's view is the newest overlay.
        View view = overlays().get(overlays().size() - 1);
        // The balance row shows the label and the stored balance, "Saldo: 55.20".
        assertEquals("Saldo: 55.20", ((TextView) view.findViewById(R.id.tvNavSaldoFlot)).getText().toString());
        // A row whose box is not ticked is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.tvNavLTE).getVisibility());
        bubble.onDestroy();
        // Destroying the service removes its overlay from the window manager.
        assertTrue(!overlays().contains(view));

        running(ChatHeadServiceDataUsageMiC.class);
        // The stop button is pressed while ActivityManager lists the bubble service as running,
        // and it stops it.
        root.findViewById(R.id.ibStopDataFlotBtn).performClick();
        assertEquals(ChatHeadServiceDataUsageMiC.class.getName(), nextService(false));
    }

    @Test
    public void theSpeedBubbleStartsFromItsMenuAndShowsTheSpeed() {
        View root = openNotifSettings();
        root.findViewById(R.id.btnSpeedV2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(ChatHeadServiceSpeed.class.getName(), nextService(true));
        ChatHeadServiceSpeed bubble = Robolectric.buildService(ChatHeadServiceSpeed.class).create().get();
        View view = overlays().get(overlays().size() - 1);
        // The speed text ends with its unit, KB/s.
        assertTrue(((TextView) view.findViewById(R.id.tvTraffic)).getText().toString().endsWith("KB/s"));
        bubble.onDestroy();
    }

    @Test
    public void withoutTheOverlayPermissionNoBubbleStarts() {
        ShadowSettings.setCanDrawOverlays(false);
        View root = openNotifSettings();
        // Starts recorded while MainActivity was set up are cleared, so only the button's effect
        // is checked.
        shadowOf(app).clearStartedServices();
        root.findViewById(R.id.ibStartDataFlotBtn).performClick();
        // Without the overlay permission the start button starts no service.
        assertEquals(null, nextService(true));
    }

    @Test
    public void theClipboardWatcherOffersTheActionsForACopiedNumber() {
        View root = openNotifSettings();
        ((SwitchCompat) root.findViewById(R.id.swNotfCopy)).setChecked(true);
        assertEquals(ClipboardWatcherService.class.getName(), nextService(true));

        // startCommand is given flags 0 and start id 1, as a first start would.
        Robolectric.buildService(ClipboardWatcherService.class).create().startCommand(0, 1);
        // The overlay count is taken first, so exactly one new view can be expected after the
        // copy.
        int before = overlays().size();
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("n", "55551234"));
        // Idle delivers the clipboard change to the watcher's listener.
        idle();
        assertEquals(before + 1, overlays().size());
        View offer = overlays().get(overlays().size() - 1);
        offer.findViewById(R.id.ibCall99Clip).performClick();
        // The call action dials "*99" followed by the number: "*99" + "55551234" gives
        // "*9955551234".
        assertEquals("*9955551234", dialed(shadowOf(app).getNextStartedActivity()));

        offer.findViewById(R.id.ibTransferClip).performClick();
        // The transfer form is filled with the copied number.
        assertEquals("55551234", ((EditText) offer.findViewById(R.id.etNumberC)).getText().toString());
        ((EditText) offer.findViewById(R.id.etPaswTransferC)).setText("1234");
        ((EditText) offer.findViewById(R.id.etMoneyTransferC)).setText("50");
        offer.findViewById(R.id.btnSendTransferClip).performClick();
        // The transfer code is "*234*1*" + number + "*" + PIN + "*" + amount + "#", here
        // "*234*1*55551234*1234*50#".
        assertEquals("*234*1*55551234*1234*50#", dialed(shadowOf(app).getNextStartedActivity()));
        // Called on a new instance with the application context to stop the watcher.
        new ClipboardWatcherService().stopService(app);
    }

    @Test
    public void theFloatingButtonsTransferDialsTheTransferCode() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        idle();
        main.findViewById(R.id.tvGeneralLinkSett).performClick();
        idle();
        ((android.widget.Switch) main.findViewById(R.id.cbFloatingButton)).setChecked(true);
        assertEquals(ChatHeadServiceFloatingBtn.class.getName(), nextService(true));

        // The button service is built and started directly; its button is the newest overlay.
        Robolectric.buildService(ChatHeadServiceFloatingBtn.class).create().startCommand(0, 1);
        View button = overlays().get(overlays().size() - 1);
        button.findViewById(R.id.btnMoneyTransfer).performClick();
        // The transfer button opens TransferFloatActivity rather than dialing itself.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TransferFloatActivity.class.getName(), open.getComponent().getClassName());

        // The activity is built from the captured intent so it gets the same extras.
        TransferFloatActivity transfer = Robolectric.buildActivity(TransferFloatActivity.class, open).setup().get();
        ((EditText) transfer.findViewById(R.id.etNumberF)).setText("55551234");
        ((EditText) transfer.findViewById(R.id.etPaswTransferF)).setText("1234");
        ((EditText) transfer.findViewById(R.id.etMoneyTransferF)).setText("25");
        transfer.findViewById(R.id.btnSendTransferF).performClick();
        // Same code format with amount 25: "*234*1*55551234*1234*25#".
        assertEquals("*234*1*55551234*1234*25#", dialed(shadowOf(transfer).getNextStartedActivity()));
        // The transfer activity finishes once it has dialed.
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void theFloatingButtonIsRemovedByDraggingItOntoTheRemoveTarget() {
        Robolectric.buildService(ChatHeadServiceFloatingBtn.class).create().startCommand(0, 1);
        View button = overlays().get(overlays().size() - 1);
        Point size = new Point();
        app.getSystemService(WindowManager.class).getDefaultDisplay().getSize(size);
        // A touch at (10, 10) on the button, then half a second of looper time with the finger
        // still down.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the finger held down, then moved to just above the bottom edge, in the middle
        button.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_MOVE, size.x / 2f, size.y - 20, 0));
        // Moving to the middle of the display 20 pixels above its bottom edge and lifting there
        // drops the button on the remove target, so the service stops.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, size.x / 2f, size.y - 20, 0));
        assertEquals(ChatHeadServiceFloatingBtn.class.getName(), nextService(false));
    }

    private void network(int type, NetworkInfo.State state) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The detailed state follows the given state; subtype 0 and available true are fixed.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        // the type name ("MOBILE", "WIFI") the watcher tells networks apart by, as a device sets it
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        // The active network info the watcher reads is replaced with this one.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void theWatcherNoticesALostAndRegainedConnection() {
        // A local portal with one account; no session is open yet.
        portal = new CaptivePortal().account("pepe@nauta.com.cu", "clave123", 5400).start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the speed flag set, the watcher also starts the speed indicator.
        PreferenceManager.saveSpeedOnBar(app, true);
        View root = openNotifSettings();
        // An active mobile connection is set up before the switch is turned on.
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        ((SwitchCompat) root.findViewById(R.id.swNotfOutInInternet)).setChecked(true);
        // The internet switch starts InternetService.
        assertEquals(InternetService.class.getName(), nextService(true));

        // The service is built and started directly, since a recorded start does not run it.
        InternetService service = Robolectric.buildService(InternetService.class).create().startCommand(0, 1).get();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // no portal session: generate_204 answers with the login form, so no internet
        await(() -> shadowOf(nm).getNotification(912) != null);
        assertEquals("Sin conexión a internet",
                shadowOf(nm).getNotification(912).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The stored speed flag makes the watcher start IndicatorService as well.
        assertEquals(IndicatorService.class.getName(), nextService(true));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The shadow does not call network callbacks itself, so onLost is fired by hand on every
        // registered callback after the network goes down.
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(cm.getActiveNetwork());
        }
        // Losing the connection stops the indicator.
        await(() -> IndicatorService.class.getName().equals(nextService(false)));

        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // onAvailable is fired the same way after the connection comes back.
            callback.onAvailable(cm.getActiveNetwork());
        }
        // Regaining the connection starts the indicator again.
        await(() -> IndicatorService.class.getName().equals(nextService(true)));
        // Destroyed directly, since nothing else ends the service in this test.
        service.onDestroy();
    }

    @Test
    public void onWifiEtecsaWithAutoLoginTheWatcherLogsIn() {
        String user = "pepe@nauta.com.cu";
        portal = new CaptivePortal().account(user, "clave123", 5400).start();
        ContentValues values = new ContentValues();
        values.put("nombre", "Casa");
        values.put("usuariosesion", user);
        // The password is saved encoded, as the accounts database holds it.
        values.put("contrasenasesion", EncryptUtils.encode(app, "clave123"));
        new BDCuentasPropias(app).insertarNauta(values);
        // The same account is also stored as user and password separated by a newline.
        PreferenceManager.saveWifiNautaUserPass(app, user + "\nclave123");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The Wi-Fi SSID the watcher sees, set before the service starts.
        shadowOf(info).setSSID("WIFI_ETECSA");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // The active network is Wi-Fi and connected.
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);

        View root = openNotifSettings();
        ((SwitchCompat) root.findViewById(R.id.swNotfAutoconect)).setChecked(true);
        // Turning on auto-connect stores the flag and starts InternetService.
        assertTrue(PreferenceManager.readAutoConnectWIFI(app));
        assertEquals(InternetService.class.getName(), nextService(true));

        InternetService service = Robolectric.buildService(InternetService.class).create().startCommand(0, 1).get();
        // On this Wi-Fi with auto-connect on, the watcher starts WifiActiveService2, which is then
        // run directly.
        await(() -> InternetService.WifiActiveService2.class.getName().equals(nextService(true)));
        Robolectric.buildService(InternetService.WifiActiveService2.class).create().startCommand(0, 1);
        // The portal reports the account online once the login has gone through.
        await(() -> portal.isOnline(user));
        // Destroyed directly to end the watcher.
        service.onDestroy();
    }
}
