/*
 * Dialog that takes a phone number and calls it through MainSIM with the #31# prefix. Input
 * shorter than eight characters shows a toast and places no call.
 */
package cu.lestebang.utiletecsa.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

public class AddCallNumPrivFragment extends DialogFragment {

    private EditText etNumCall;

    static AddCallNumPrivFragment newInstance() {
        return new AddCallNumPrivFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //Get the layout inflater
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        //Inflate and set the layout for the dialog
        //Pass null as the parent view because its going in the dialog layout

        View view = inflater.inflate(R.layout.dialog_add_num, null);
        etNumCall = view.findViewById(R.id.etNumCall);

        builder.setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                    // The length counts characters of the raw text, so spaces or symbols also
                    // count toward the eight.
                    if (etNumCall.getText().length() < 8){
                        Toast.makeText(getActivity().getApplicationContext(), R.string.err_msg_num_trasnf_dest, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Prefix #31# hides the caller ID for this call
                    Uri uri = Uri.parse("tel:" + Uri.encode("#") + "31" + Uri.encode("#") + etNumCall.getText());
                    MainSIM.makeCall(uri, view.getContext());
                }).setNegativeButton(R.string.cancelar, (dialog, id) -> {
                    // requireNonNull throws if the fragment has no dialog at that moment;
                    // otherwise the dialog is cancelled.
                    Objects.requireNonNull(AddCallNumPrivFragment.this.getDialog()).cancel();
                });
        return builder.create();

    }
}
