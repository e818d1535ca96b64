/*
 * Lets the user pick between 3G and 4G mode and dial a service code, and requires a ticked
 * checkbox before accepting. The mode is kept as the boolean isGx4 in the Gx4 preferences and is
 * written as soon as a radio button becomes checked. Accepting stores false through
 * saveInicioPaquete and closes the screen.
 */
package cu.lestebang.utiletecsa.planes;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

public class PaquetesConfigActivity extends AppCompatActivity {
    private SharedPreferences is4GMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paquetes_config);

        is4GMode = getSharedPreferences("Gx4", MODE_PRIVATE);
        // Defaults to true, so 4G stays selected until the user picks 3G.
        boolean is4 = is4GMode.getBoolean("isGx4", true);

        findViewById(R.id.button).setOnClickListener(v -> MainSIM.makeCall(Uri.parse("tel:" + "*133*1" + Uri.encode("#")), this));

        final RadioButton g3 = findViewById(R.id.radiobtn3);
        final RadioButton g4 = findViewById(R.id.radiobtn4);

        if (is4) {
            g4.setChecked(true);
            g3.setChecked(false);
        } else {
            g3.setChecked(true);
            g4.setChecked(false);
        }

        // Each listener writes only when its own button becomes checked, then unchecks the other
        // button. That button's listener sees isChecked false and does nothing, so the two never
        // trigger each other in a loop.
        g3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SharedPreferences.Editor editor = is4GMode.edit();
                editor.putBoolean("isGx4", false);
                editor.apply();

                g4.setChecked(false);
            }
        });

        g4.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SharedPreferences.Editor editor = is4GMode.edit();
                editor.putBoolean("isGx4", true);
                editor.apply();

                g3.setChecked(false);
            }
        });

        final CheckBox cbRead = findViewById(R.id.cbRead);
        final Button btnAccept = findViewById(R.id.btnAccept);

        btnAccept.setOnClickListener(v -> {
            if (cbRead.isChecked()) {
                PreferenceManager.saveInicioPaquete(PaquetesConfigActivity.this, false);
                finish();
            } else {
                Toast.makeText(PaquetesConfigActivity.this, "No ha aceptado los términos", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back also finishes the activity returned by MainActivity.getInstance(), without
        // storing the accept flag.
        MainActivity.getInstance().finish();
    }
}
