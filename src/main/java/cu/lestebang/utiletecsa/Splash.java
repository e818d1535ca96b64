/*
 * Entry activity that routes to MainActivity, SplashActivity or MainActivityLock. onCreate first
 * forwards a non-empty url extra straight to MainActivity when PreferencesSettings.getFApp is
 * false. It then forces portrait fullscreen and chooses by readInicio: false starts
 * SplashActivity, and true starts MainActivityLock for a result when getFApp is true, otherwise
 * MainActivity. onActivityResult opens MainActivity, with the url, once the lock returns
 * RESULT_OK.
 */
package cu.lestebang.utiletecsa;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import applicationlockscreenexample.MainActivityLock;
import applicationlockscreenexample.PreferencesSettings;

import cu.lestebang.utiletecsa.util.NotificationUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import j$.util.Objects;

public class Splash extends Activity {
    boolean start = false;
    private NotificationUtils mNotificationUtils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean inicio = PreferenceManager.readInicio(this);

        try {
            // With no url extra, requireNonNull throws here, and the outer catch skips the whole
            // forwarding branch.
            Log.d("splash Not", Objects.requireNonNull(getIntent().getStringExtra("url")));
            if (!Objects.equals(getIntent().getStringExtra("url"), "") && !PreferencesSettings.getFApp(this)) {
                Intent intent = new Intent(this, MainActivity.class);
                try {
                    intent.setData(Uri.parse(getIntent().getStringExtra("url")));
                    intent.putExtra("url", getIntent().getStringExtra("url"));
                    startActivity(intent);
                    finish();
                    // When readInicio is false, the method keeps going after forwarding, so
                    // SplashActivity is started below as well.
                    if (inicio) {
                        return;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (!inicio) {
            try {
                startActivity(new Intent(this, SplashActivity.class));
            } catch (Exception ex) {
                // If SplashActivity cannot be started, MainActivity opens instead and this
                // activity finishes; on success this activity stays open behind SplashActivity.
                ex.printStackTrace();
                startActivity(new Intent().setClass(this, MainActivity.class));
                finish();
            }
        } else {
            if (PreferencesSettings.getFApp(this)) {
                // This activity stays alive until MainActivityLock returns, and onActivityResult
                // does not check request code 13820.
                startActivityForResult(new Intent(this, MainActivityLock.class), 13820);
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code leaves this activity open without starting MainActivity.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, MainActivity.class);
            String url = getIntent().getStringExtra("url");
            if (url != null && !url.isEmpty()) {
                intent.setData(Uri.parse(url));
                intent.putExtra("url", url);
            }
            startActivity(intent);
            finish();
        }
    }
}
