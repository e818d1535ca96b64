/*
 * Dialog that asks for a phone number and places a call through MainSIM, using a prefix chosen
 * from the saved 99 setting. Numbers shorter than eight characters are rejected with a toast and
 * no call is made.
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
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

public class AddCallNum99Fragment extends DialogFragment {

    private EditText etNumCall;

    static AddCallNum99Fragment newInstance() {
        return new AddCallNum99Fragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //Get the layout inflater
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        //Inflate and set the layout for the dialog
        //Pass null as the parent view because its going in the dialog layout

        View view = inflater.inflate(R.layout.dialog_add_num, null);
        // Kept in a field so the button handler reads the text when OK is pressed, not when the
        // dialog is built.
        etNumCall = view.findViewById(R.id.etNumCall);

        builder.setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                    if (etNumCall.getText().length() < 8){
                        Toast.makeText(getActivity().getApplicationContext(), R.string.err_msg_num_trasnf_dest, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String prefix;
                    // The stored value picks the prefix: *99 and -1 both give *99, *+99 and +5399
                    // pass through unchanged, and any other value falls back to 000. For +5399 and
                    // 52345678 the call URI is tel:+539952345678.
                    switch (PreferenceManager.read99Prefix(getActivity())){
                        case "*99":
                        case "-1":
                            prefix = "*99";
                            break;
                        case "*+99":
                            prefix = "*+99";
                            break;
                        case "+5399":
                            prefix = "+5399";
                            break;
                        default:
                            prefix = "000";
                            break;
                    }
                    MainSIM.makeCall(Uri.parse("tel:" + prefix + etNumCall.getText()), view.getContext());
                }).setNegativeButton(R.string.cancelar, (dialog, id) -> {
                    // requireNonNull throws if the fragment has no dialog at that moment;
                    // otherwise the dialog is cancelled.
                    Objects.requireNonNull(AddCallNum99Fragment.this.getDialog()).cancel();
                });
        return builder.create();

    }

}
