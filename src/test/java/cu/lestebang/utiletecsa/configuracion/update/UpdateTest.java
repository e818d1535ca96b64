/*
 * Drives the in-app update check end to end. Each test makes the ApklisSite serve one release for
 * this package, then check() opens the update settings from MainActivity and returns the text of
 * the toast the check leaves. A newer release must also post a notification. That notification's
 * action intent, handed to ApkDownloadBroadcast, must queue exactly one DownloadManager request.
 * An equal release must give neither. Each test has its own site field, and stop() shuts it after
 * the test.
 */
package cu.lestebang.utiletecsa.configuracion.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.ApkDownloadBroadcast;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import standin.ApklisSite;

/** The update check of the update settings against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApklisSite site = new ApklisSite();

    @After
    public void stop() {
        site.stop();
    }

    /** Opens the update settings (toolbar "Ajustes", then its link), asks, and waits for the answer's toast. */
    private String check() throws InterruptedException {
        // Both preferences are written before the activity is built, so they are already in place
        // when it is created.
        PreferenceManager.saveTerm(app, "OK");
        PreferenceManager.saveInicioPaquete(app, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tvUpdateSett).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing recorded toasts here means the wait below only ends on a toast raised by the
        // check itself, not one left from opening the screens.
        ShadowToast.reset();
        main.findViewById(R.id.tvCheckUpdate).performClick();
        // The check answers off the main thread, so the loop sleeps and drains the main looper in
        // turns. It gives up after 200 rounds of 50 ms, about 10 seconds.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewerVersionIsNotifiedAndItsDownloadGoesToTheDownloadManager() throws Exception {
        // The release has version code 7 and name 2.0; the toast quotes the name.
        site.release(app.getPackageName(), 7, "2.0").start();
        assertEquals("Versión 2.0 disponible en Apklis", check());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The update notification is looked up by this id, and it must exist for the download step
        // that follows.
        Notification notification = shadowOf(nm).getNotification(75369);
        assertNotNull(notification);
        // The first action's PendingIntent is not fired; its saved intent is taken out and passed
        // straight to the receiver below.
        Intent download = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // Storage read permission is granted before the receiver runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        new ApkDownloadBroadcast().onReceive(app, download);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The download URL is built from the package name and the release's version code:
        // cu.lestebang.utiletecsa with 7 gives cu.lestebang.utiletecsa-v7.apk under the archive's
        // application/apk path.
        assertEquals("https://archive.apklis.cu/application/apk/cu.lestebang.utiletecsa-v7.apk",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void theSameVersionIsUpToDate() throws Exception {
        // This test treats version code 1 and name 1.0 as the installed version, so the check
        // reports nothing new.
        site.release(app.getPackageName(), 1, "1.0").start();
        assertEquals("No hay versión nueva", check());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No update notification may be posted under the same id when there is nothing to
        // download.
        assertNull(shadowOf(nm).getNotification(75369));
    }
}
