package cu.lestebang.utiletecsa;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import cu.lestebang.utiletecsa.configuracion.LocaleHelper;

/**
 * Base of the app's screens: shows them in the language chosen in the settings.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every subclass gets the chosen language; screens not extending this class keep the
        // device's.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }
}
