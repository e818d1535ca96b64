package cu.lestebang.utiletecsa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, run by name (not a test of the suite): boots the launcher activity, follows
 * the activities it starts and prints what each screen shows. The first run walks through the
 * intro; the second run starts the app again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("=== first run ===");
        run();
        System.out.println("=== second run ===");
        run();
    }

    private void run() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(Splash.class, intent).setup().get();
        show(activity);
        // At most ten started activities are followed per run, so a chain of screens that keeps
        // starting another cannot loop forever.
        for (int screens = 0; screens < 10; screens++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // An intent with no component cannot be built as an activity here, so it is skipped
            // and the next started intent is read.
            if (next.getComponent() == null) {
                // a system screen, e.g. a permission request
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            show(activity);
            // The intro is walked page by page until it opens the main screen.
            View nextPage = activity.findViewById(R.id.btnSplashNext);
            // Clicking stops once the intro finishes itself, and a screen without the next button
            // is not clicked at all.
            while (nextPage != null && !activity.isFinishing()) {
                nextPage.performClick();
                ShadowLooper.idleMainLooper();
                // A finishing screen has handed over to the next one, so it is not printed again.
                if (!activity.isFinishing()) {
                    show(activity);
                }
            }
        }
    }

    private static void show(Activity activity) {
        // Pending main-looper work runs first, so text set by posted tasks shows in the printout.
        ShadowLooper.idleMainLooper();
        System.out.println("--- " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view and everything under it are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
