/*
 * Exercises the first section of MainActivity, where most actions end in a dialed code read back
 * with Steps.dialed. setUp sets the terms and start preferences and grants call, contacts, call
 * log and notification permissions. It also fills the device contacts with Ana, whose number later
 * names saved transfers and collect calls. main builds the activity, optionally with a launch
 * intent, and drains the looper; click drains it after each tap, while type does not. Only the
 * slider test starts an EtecsaSite, so tearDown stops it only when set.
 */
package cu.lestebang.utiletecsa.home;

import static cu.lestebang.utiletecsa.Steps.dialed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.smarteist.autoimageslider.SliderView;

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

import java.util.List;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.Steps;
import cu.lestebang.utiletecsa.gsm.imei.BarcodeIMEIActivity;
import cu.lestebang.utiletecsa.home.database.BDTNumbers;
import cu.lestebang.utiletecsa.home.database.TNumbers;
import cu.lestebang.utiletecsa.registroYgasto.DeviceLogs;
import cu.lestebang.utiletecsa.util.CutCopyPasteEditText;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import standin.EtecsaSite;

/** The home screen's jobs, from MainActivity's first section. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EtecsaSite site;

    @Before
    public void setUp() {
        PreferenceManager.saveTerm(app, "OK");
        PreferenceManager.saveInicioPaquete(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.POST_NOTIFICATIONS);
        // The phone's contacts hold Ana; the call log is empty.
        DeviceLogs.install().contact("Ana", "+53 5555-1234");
    }

    @After
    public void tearDown() {
        if (site != null) site.stop();
    }

    /**
     * Builds, starts and resumes the activity with the given intent, then runs posted main-thread
     * work so the views are ready before the test touches them.
     */
    private static MainActivity main(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static MainActivity main() {
        return main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Draining after the click lets dialogs and posted work triggered by the click finish before
     * the assertions.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only sets the text; nothing is drained, since the click that follows does that.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void rechargeDialsTheCardCodeAndRefusesAnEmptyOne() {
        MainActivity activity = main();
        click(activity, R.id.cvRecarga);
        // An empty code must start nothing and show the error toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.err_msg_num_rech), ShadowToast.getTextOfLatestToast());

        // Spaces are dropped before dialing: the 15 digits 123456789012345 go between *662* and #.
        type(activity, R.id.pnetNumrechargue, "1234 5678 9012 345");
        click(activity, R.id.cvRecarga);
        assertEquals("*662*123456789012345#", dialed(activity));
    }

    @Test
    public void rechargeCodeScannedFromTheCamera() {
        // Camera permission is granted first so the scan button goes straight to the scanner
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = main();
        click(activity, R.id.imbtnCamera);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarcodeIMEIActivity.class.getName(), scan.getComponent().getClassName());

        BarcodeIMEIActivity scanner = Robolectric.buildActivity(BarcodeIMEIActivity.class, scan).setup().get();
        // The scanner is fed a CODE_128 result directly; its spaced text becomes the 15 digits
        // 352099001761481 dialed below.
        scanner.handleResult(new Result("35 209900 176148 1", null, null, BarcodeFormat.CODE_128));
        // Handling one result must close the scanner.
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are passed back to the main screen as if returned
        // by the activity it started.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.cvRecarga);
        assertEquals("*662*352099001761481#", dialed(activity));
    }

    @Test
    public void transferDialsAfterConfirmingWithTheStoredPinAndSavesTheNumber() {
        // The PIN is stored encoded, and the screen must show it decoded as 4321 in the PIN field.
        PreferenceManager.saveTfPIN(app, EncryptUtils.encode(app, "4321"));
        MainActivity activity = main();
        assertEquals("4321", ((EditText) activity.findViewById(R.id.inputetPasswordTransfereccia)).getText().toString());
        type(activity, R.id.inputetNumDestinTransferencia, "55551234");
        type(activity, R.id.inputetMontoTransferencia, "25");
        click(activity, R.id.cvTrasferencia);
        // Tapping transfer only opens a confirmation; nothing is dialed until the positive button
        // is pressed.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The confirmation is an AppCompat dialog, so its buttons are reached through that class.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The code order is destination, PIN and amount: *234*1* followed by 55551234, 4321 and
        // 25, closed by #.
        assertEquals("*234*1*55551234*4321*25#", dialed(activity));

        // Confirming must also save the destination once in the transfer numbers database. Its
        // contact name comes from the device contacts, where Ana's +53 5555-1234 matches 55551234.
        List<TNumbers> saved = new BDTNumbers(app).obtenerRegistroTransferenciaNumeros();
        assertEquals(1, saved.size());
        assertEquals(55551234, saved.get(0).getNumero());
        assertEquals("Ana", saved.get(0).getContacto());
    }

    @Test
    public void changingTheTransferPinDialsOldAndNewWhenTheyMatch() {
        MainActivity activity = main();
        // The first try repeats the new PIN wrongly (5678, then 5679); the second repeats it
        // exactly.
        String[][] tries = {{"1234", "5678", "5679"}, {"1234", "5678", "5678"}};
        for (String[] pins : tries) {
            click(activity, R.id.imbtnChangePassword);
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etPinViejo)).setText(pins[0]);
            ((EditText) dialog.findViewById(R.id.etNuevoPin)).setText(pins[1]);
            ((EditText) dialog.findViewById(R.id.etNuevoPinRepeat)).setText(pins[2]);
            dialog.findViewById(R.id.tvOk).performClick();
        }
        // Only the matching try dials, old PIN first and then the new one: *234*2*1234*5678#.
        assertEquals("*234*2*1234*5678#", dialed(activity));
        // No further started activity may remain, so the mismatched try is expected to have dialed
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void transferRefusesAShortNumber() {
        MainActivity activity = main();
        // A 4-digit destination is too short, so neither the confirmation dialog nor a call may
        // follow.
        type(activity, R.id.inputetNumDestinTransferencia, "5555");
        type(activity, R.id.inputetPasswordTransfereccia, "4321");
        click(activity, R.id.cvTrasferencia);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void call99DialsThePrefixSavedByTheSettingsPlusTheNumber() {
        // The prefix is saved, as the settings would, before the activity is created.
        PreferenceManager.save99Prefix(app, "+5399");
        MainActivity activity = main();
        click(activity, R.id.btn99Num);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNumCall)).setText("55551234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialed text is the prefix followed by the typed number: +5399 and 55551234 give
        // +539955551234.
        assertEquals("+539955551234", dialed(activity));
    }

    @Test
    public void pastingAShortNumberOf99sKeepsIt() {
        MainActivity activity = main();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "999"));
        CutCopyPasteEditText destination = activity.findViewById(R.id.inputetNumDestinTransferencia);
        destination.requestFocus();
        // Pasting goes through the custom field's context menu handler while the clipboard holds
        // 999.
        destination.onTextContextMenuItem(android.R.id.paste);
        // The three nines must survive the paste unchanged.
        assertEquals("999", destination.getText().toString());
    }

    @Test
    public void collectCallIntentPicksAContactDialsStar99AndClosesTheApp() {
        // The TU_LLAMAS action makes the screen start a contact pick as soon as it opens.
        MainActivity activity = main(new Intent(app, MainActivity.class).setAction("TU_LLAMAS"));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick returns a contacts data URI that the test expects to resolve to Ana.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        shadowOf(Looper.getMainLooper()).idle();
        // The last one started first: the main screen again with LOGOUT, after the call.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("LOGOUT", false));
        // *99 is followed by the eight local digits: +53 and the punctuation of +53 5555-1234 are
        // dropped.
        assertEquals("*9955551234", dialed(activity));
        // After the call the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qrTransferIntentFillsTheDestination() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The QR screen sends it to the running main screen (singleTop).
        controller.newIntent(new Intent(app, MainActivity.class).setAction("QR_TRASFERENCIA").putExtra("PhoneQRTrans", "55559876"));
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        // The PhoneQRTrans extra must land in the transfer destination field.
        assertEquals("55559876", ((EditText) activity.findViewById(R.id.inputetNumDestinTransferencia)).getText().toString());
    }

    @Test
    public void sliderShowsAnEvenNumberOfTheServedPromotions() throws Exception {
        // Three promotions are served: two with paths relative to the site and one with a full
        // http address.
        site = new EtecsaSite().add("/promo/1", "/images/1.png").add("/promo/2", "/images/2.png")
                .add("http://www.etecsa.cu/promo/3", "/images/3.png").start();
        // The banner preference is switched on before the activity starts, so promotions are
        // loaded.
        PreferenceManager.saveBanner(app, true);
        MainActivity activity = main();
        View promos = activity.findViewById(R.id.llPromoyBtn);
        // Promotions load in the background, so the loop polls up to 100 times at 100 ms, about 10
        // seconds, for the promo block to show.
        for (int i = 0; i < 100 && promos.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, promos.getVisibility());
        // While promotions show, the balance and bonus block is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llSladoBono).getVisibility());
        // The SliderView's first child is its ViewPager, whose adapter holds the pages.
        ViewPager pager = (ViewPager) ((SliderView) activity.findViewById(R.id.imageSlider)).getChildAt(0);
        // Of the three served promotions the slider keeps an even number, here 2.
        assertEquals(2, pager.getAdapter().getCount());
        // Glide draws the PNG the site served into the page's image view.
        ImageView image = pager.getChildAt(0).findViewById(R.id.iv_auto_image_slider);
        Steps.await(() -> image.getDrawable() != null);

        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.etecsa.cu/promo/1"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // A browser entry is registered for exactly this intent so the view intent has something
        // to resolve to.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browse, browser);
        pager.getChildAt(0).performClick();
        // Clicking the first page must start an activity whose data is that link.
        assertEquals(browse.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
