package cu.lestebang.utiletecsa;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells how to get a VPN configuration by hand, to paste or load on the VPN screen.
 */
public class RequestVPNFragment extends DialogFragment {

    /**
     * Takes no arguments, so nothing needs keeping when the dialog is recreated.
     */
    public static RequestVPNFragment newInstance() {
        return new RequestVPNFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.vpn_request_title)
                .setView(R.layout.dialog_request_vpn)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
