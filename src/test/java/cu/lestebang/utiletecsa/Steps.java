package cu.lestebang.utiletecsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** Steps several tests take: waiting for the app's background work, reading a text or the code it dialed. */
public final class Steps {

    /**
     * Only static steps; no instances.
     */
    private Steps() {
    }

    /** Runs the main looper until done holds; fails after 30 s. */
    public static void await(BooleanSupplier done) {
        await(done, 30);
    }

    /**
     * Each round runs queued main-looper work, then sleeps 20 ms so background threads can post
     * results; 30 seconds sets the end 30000 ms from now.
     */
    public static void await(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            // The deadline is checked inside the loop, so a condition that already holds never
            // fails.
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The number of a call or USSD code the app placed, '#' decoded. */
    public static String dialed(Intent call) {
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The scheme-specific part comes back decoded, so "%23" in the tel URI reads as "#".
        return call.getData().getSchemeSpecificPart();
    }

    /** The number of the last call or USSD code the activity placed. */
    public static String dialed(Activity activity) {
        // This consumes the next started intent, so repeated calls read successive calls.
        return dialed(shadowOf(activity).getNextStartedActivity());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
