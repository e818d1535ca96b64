/*
 * Checks the start sequence through Robolectric. Splash forwards to the intro until the first-run
 * flag is saved, and afterwards goes straight to MainActivity. When the app lock is on, it starts
 * MainActivityLock instead and waits for its result. Each step reads the Intent an activity
 * started with next() and builds the target from it. The tests also check the manifest values the
 * app runs with and that MainActivity asks for notifications until they are granted.
 */
package cu.lestebang.utiletecsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import applicationlockscreenexample.MainActivityLock;
import applicationlockscreenexample.PreferencesSettings;
import cu.lestebang.utiletecsa.util.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Removes and returns the oldest Intent the activity started; null once none is left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheIntroThenTheMainScreen() {
        // No first-run flag is saved yet, so Splash starts the intro.
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent intro = next(splash);
        assertEquals(SplashActivity.class.getName(), intro.getComponent().getClassName());

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intro).setup().get();
        TextView title = activity.findViewById(R.id.tvSplashTitle);
        assertEquals(activity.getString(R.string.titelSpl1), title.getText().toString());
        // From the first page, four Next clicks end the intro.
        for (int page = 0; page < 4; page++) {
            activity.findViewById(R.id.btnSplashNext).performClick();
        }
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The intro saves the first-run flag, which sends later runs past it.
        assertTrue(PreferenceManager.readInicio(activity));
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        PreferenceManager.saveInicio(RuntimeEnvironment.getApplication(), true);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notificationUrlOpensTheMainScreenOnce() {
        PreferenceManager.saveInicio(RuntimeEnvironment.getApplication(), true);
        // A url extra, as a notification would carry it.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Splash.class).putExtra("url", "https://www.etecsa.cu/oferta");
        Activity splash = Robolectric.buildActivity(Splash.class, push).setup().get();
        assertEquals("https://www.etecsa.cu/oferta", next(splash).getStringExtra("url"));
        // Only one activity was started for it.
        assertNull(next(splash));
    }

    @Test
    public void theMainScreenAsksForNotificationsUntilGrantedAndTheAppMayUseHttp() {
        // As a phone runs it: target 33 (the foreground services declare no type) and plain http allowed
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // The app's manifest values: target SDK 33 and cleartext traffic allowed.
        assertEquals(33, info.targetSdkVersion);
        assertTrue((info.flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);

        // (the home section asks for the call log when it is not granted)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With notifications granted, a new MainActivity requests nothing.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getLastRequestedPermission());
    }

    private static MainActivityLock typePin(String pin) {
        // A new lock screen on each call, so each PIN is typed on a fresh one.
        MainActivityLock lock = Robolectric.buildActivity(MainActivityLock.class).setup().get();
        ((EditText) lock.findViewById(R.id.etLockCode)).setText(pin);
        lock.findViewById(R.id.btnLockNext).performClick();
        return lock;
    }

    @Test
    public void withTheAppLockTheRightPinOpensTheMainScreen() {
        PreferenceManager.saveInicio(RuntimeEnvironment.getApplication(), true);
        // Turns the app lock on, so Splash starts the lock screen.
        PreferencesSettings.saveToPrefFApp(RuntimeEnvironment.getApplication(), true);

        // The first time, the lock keeps a new PIN.
        MainActivityLock first = typePin("1234");
        // With no PIN stored yet, the first entry is kept and accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());

        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent lockIntent = next(splash);
        assertEquals(MainActivityLock.class.getName(), lockIntent.getComponent().getClassName());
        // Splash stays open to receive the lock's result.
        assertFalse(splash.isFinishing());

        MainActivityLock wrong = typePin("9999");
        // A wrong PIN keeps the lock open and shows the wrong-PIN text as its title.
        assertFalse(wrong.isFinishing());
        assertEquals(wrong.getString(R.string.lock_wrong_pin),
                ((TextView) wrong.findViewById(R.id.tvLockTitle)).getText().toString());

        MainActivityLock right = typePin("1234");
        assertTrue(right.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());

        // Hands the lock's OK back to Splash as the system would; only then does Splash start
        // MainActivity.
        shadowOf(splash).receiveResult(lockIntent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
