/*
 * Shows the terms and policies and records the user's choice through PreferenceManager. When the
 * stored term value is already "OK", both buttons are hidden and the page is read-only. Accepting
 * stores "OK" and closes only this screen. Declining stores false with saveInicio and also
 * finishes the MainActivity instance. Pressing back before accepting closes both as well.
 */
package cu.lestebang.utiletecsa.ayudaYcontacto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;

public class PoliticasActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If building the screen throws, the error is printed and the terms are stored as
        // accepted, so the next visit shows no buttons.
        try {
            setContentView(R.layout.activity_politicas);
            Button btnNoAcepto = findViewById(R.id.btnNoAcepto);
            Button btnAcepto = findViewById(R.id.btnAcepto);

            // readTerm must not return null, since equals is called on its result.
            if (PreferenceManager.readTerm(this).equals("OK")) {
                btnNoAcepto.setVisibility(View.GONE);
                btnAcepto.setVisibility(View.GONE);
            }

            btnNoAcepto.setOnClickListener(view -> {
                PreferenceManager.saveInicio(getApplicationContext(), false);
                finish();
                MainActivity.getInstance().finish();
            });


            btnAcepto.setOnClickListener(view -> {
                PreferenceManager.saveTerm(PoliticasActivity.this, "OK");
                finish();
            });

            // Touching outside the window does not close the screen, so the user has to choose a
            // button.
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
            PreferenceManager.saveTerm(PoliticasActivity.this, "OK");
        }

    }

    @Override
    public void onBackPressed() {
        // When the terms are not yet accepted, back closes both this screen and MainActivity's
        // instance. super.onBackPressed then finishes this screen in either case.
        if (!PreferenceManager.readTerm(this).equals("OK")) {
            finish();
            MainActivity.getInstance().finish();
        }
        super.onBackPressed();
    }

}
