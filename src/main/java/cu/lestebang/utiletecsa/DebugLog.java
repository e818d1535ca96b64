package cu.lestebang.utiletecsa;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records an error: to logcat and, appended with the time, to the app's log file
 * (files/debug.log in the app's private storage).
 */
public class DebugLog {

    private static final String FILE_NAME = "debug.log";

    /**
     * All work happens in the constructor, synchronously on the calling thread; each new instance
     * writes one entry.
     */
    public DebugLog(Context context, String tag, String title, String detail) {
        Log.e(tag, title + "\n" + detail);
        // Locale.US keeps the timestamp's digits and format the same whatever the device language.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), FILE_NAME), true)) {
            writer.write(time + " " + tag + " " + title + "\n" + detail + "\n");
        } catch (IOException e) {
            Log.e(tag, "could not write the log file", e);
        }
    }
}
