/*
 * Starts IndicatorService as a foreground service from Android O onward, and as a plain service
 * before O.
 */
package cu.lestebang.utiletecsa.speedIndicator;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts and stops the status-bar speed indicator.
 */
public class IndicatorServiceHelper {

    public static void startService(Context context) {
        Intent intent = new Intent(context, IndicatorService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later require this call for background starts. The service must then
            // call startForeground soon, which IndicatorService does in onCreate.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, IndicatorService.class));
    }
}
