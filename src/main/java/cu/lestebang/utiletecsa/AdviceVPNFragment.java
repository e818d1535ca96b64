package cu.lestebang.utiletecsa;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Notice shown the first time the VPN screen opens: what the VPN is for and what it needs.
 */
public class AdviceVPNFragment extends DialogFragment {

    /**
     * Takes no arguments, so nothing needs keeping when the dialog is recreated.
     */
    public static AdviceVPNFragment newInstance() {
        return new AdviceVPNFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.vpn_advice_title)
                .setView(R.layout.dialog_advice_vpn)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
