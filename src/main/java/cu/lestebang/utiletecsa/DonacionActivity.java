/*
 * Shows four buttons, and each one opens an AlertDialog built from its own layout through show.
 * The dialogs only display content and close with their button.
 */
package cu.lestebang.utiletecsa;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows the ways to support the app; each one opens a dialog that explains it. Nothing is paid
 * from here.
 */
public class DonacionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donacion);
        setTitle(R.string.menu_donate);

        findViewById(R.id.btnDonateWhy).setOnClickListener(v -> show(R.layout.dialog_donate));
        findViewById(R.id.btnGiftSaldo).setOnClickListener(v -> show(R.layout.custom_gift_dialog));
        findViewById(R.id.btnGiftEnzona).setOnClickListener(v -> show(R.layout.custom_gift_dialog_enzona));
        findViewById(R.id.btnGiftBitcoin).setOnClickListener(v -> show(R.layout.custom_gift_dialog_bitcoin));
    }

    /**
     * Takes a layout resource id; the layout supplies all of the content, and the dialog's only
     * button dismisses it.
     */
    private void show(int layout) {
        new AlertDialog.Builder(this)
                .setView(layout)
                .setPositiveButton(R.string.close, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
