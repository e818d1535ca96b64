/*
 * Shows a dialog that asks for an amount and a password. On OK it builds a tel: URI from the star
 * code, the target number, the password and the amount, and hands it to MainSIM.makeCall.
 * newInstance must be called first, because the target number is kept in a static field that every
 * instance reads when OK is pressed.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

public class SendMoneyFragment extends DialogFragment {

    /**
     * Static, so every instance shares it: the latest newInstance call decides the number that any
     * open dialog will use. It isn't stored in the fragment's arguments.
     */
    private static String phoneNum;

    public SendMoneyFragment() {
        // Empty constructor required for DialogFragment
    }

    public static SendMoneyFragment newInstance(String _phoneNum) {
        phoneNum = _phoneNum;
        return new SendMoneyFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View alertDialog = inflater.inflate(R.layout.dialog_send_money, null);

        EditText etMonto = alertDialog.findViewById(R.id.etMontoSM);
        EditText etPassword = alertDialog.findViewById(R.id.etPasswordSm);
        builder.setView(alertDialog)
                .setPositiveButton("OK", (dialog, id) -> {
                    //Envía la transferencia mediante código USSD
                    if (!etMonto.getText().toString().equals("")
                            & !etPassword.getText().toString().equals("")
                            & (etPassword.getText().toString().length() >= 4)
                    ) {
                        String ussdCode = "";
                        // The # is percent-encoded because a raw # in a URI would start a fragment
                        // and be dropped from the dialled code.
                        String key = Uri.encode("#");
                        ussdCode = "tel:*234*1*" + phoneNum + "*" + etPassword.getText().toString() + "*" + etMonto.getText().toString() + key;
                        MainSIM.makeCall(Uri.parse(ussdCode), getContext());
                    }

                })
                .setNegativeButton(R.string.cancelar, (dialog, id) -> Objects.requireNonNull(getDialog()).cancel());


        return builder.create();
    }
}
