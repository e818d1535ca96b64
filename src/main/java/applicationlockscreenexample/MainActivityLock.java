/*
 * Asks for a PIN and answers the caller with RESULT_OK once a PIN is set or matched. onCreate
 * checks whether an encoded PIN is stored in the settings_lock preferences and decides once
 * whether this visit creates a PIN or checks one. The button hands the typed text to onCode.
 * onCode has PFSecurityManager's pin helper encode or check it, and the helper's callback calls
 * unlock. Leaving any other way gives the caller the activity's default result, RESULT_CANCELED.
 */
package applicationlockscreenexample;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beautycoder.pflockscreen.security.PFSecurityManager;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.R;

/**
 * PIN lock screen. The first time (or with the extra "reset") it asks for a new PIN and keeps it
 * encoded; later it returns RESULT_OK only for the right PIN.
 */
public class MainActivityLock extends BaseActivity {
    private static final String PREF_FILE = "settings_lock";
    private static final String KEY_PIN = "encoded_pin";
    private static final int MIN_PIN = 4;

    private TextView tvTitle;
    private EditText etCode;
    /**
     * Fixed in onCreate; a PIN shorter than MIN_PIN leaves it true, so the next tap tries to
     * create the PIN again.
     */
    private boolean creating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_lock);
        tvTitle = findViewById(R.id.tvLockTitle);
        etCode = findViewById(R.id.etLockCode);
        Button btnNext = findViewById(R.id.btnLockNext);

        if (getIntent().getBooleanExtra("reset", false)) {
            // The old PIN is dropped at once, so leaving the reset unfinished asks for a new one later.
            getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().remove(KEY_PIN).apply();
        }
        creating = storedPin() == null;
        tvTitle.setText(creating ? R.string.lock_new_pin : R.string.lock_enter_pin);
        btnNext.setOnClickListener(v -> onCode(etCode.getText().toString()));
    }

    private void onCode(String pin) {
        if (creating) {
            if (pin.length() < MIN_PIN) {
                tvTitle.setText(R.string.lock_short_pin);
                return;
            }
            // The helper's encoded result is what gets stored, not the typed digits, and the later
            // checkPin compares the typed PIN against that stored form.
            PFSecurityManager.getInstance().getPinCodeHelper().encodePin(this, pin, result -> {
                getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().putString(KEY_PIN, result.getResult()).apply();
                unlock();
            });
        } else {
            PFSecurityManager.getInstance().getPinCodeHelper().checkPin(this, storedPin(), pin, result -> {
                if (result.getResult()) {
                    unlock();
                } else {
                    etCode.setText("");
                    tvTitle.setText(R.string.lock_wrong_pin);
                }
            });
        }
    }

    /**
     * Null when no PIN was ever set, or after a reset removed it.
     */
    private String storedPin() {
        return getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(KEY_PIN, null);
    }

    private void unlock() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
