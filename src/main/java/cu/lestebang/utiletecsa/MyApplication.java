/*
 * Holds process-wide values in static fields set in onCreate: the instance returned by
 * getInstance, centavos loaded from the stored minute cost, and myNum. clearApplicationData wipes
 * the app's user data through ActivityManager, finishes MainActivity's task and kills the process.
 */
package cu.lestebang.utiletecsa;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import cu.lestebang.utiletecsa.util.PreferenceManager;

import j$.util.Objects;

import java.io.File;

public class MyApplication extends Application {

    public static int centavos = 875;
    private static MyApplication instance;
    public static String myNum = "";

    public static final String myNum2 = "55550000";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        centavos = PreferenceManager.readMinsCost(getInstance().getApplicationContext());
        myNum = "55550000";
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * clearApplicationUserData is requested first, then MainActivity's task is finished, and
     * finally the process kills itself, so this method does not return normally.
     */
    public void clearApplicationData() {
        if (getSystemService(Context.ACTIVITY_SERVICE) != null) {
            ActivityManager am = (ActivityManager) Objects.requireNonNull(getSystemService(Context.ACTIVITY_SERVICE));
            am.clearApplicationUserData();
        }
        MainActivity.getInstance().finishAffinity();
        Process.killProcess(Process.myPid());

    }

    /**
     * Deletes the children depth-first and then the directory itself, stopping at the first
     * failure. A plain file is deleted directly, and a null dir makes requireNonNull throw.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String s : Objects.requireNonNull(dir.list())) {
                boolean success = deleteDir(new File(dir, s));
                if (!success) {
                    return false;
                }
            }
        }

        return Objects.requireNonNull(dir).delete();
    }


}
