/*
 * Dialog that takes a phone number and, on OK, passes it unchanged to MainSIM.makeCall as a tel:
 * URI; Cancel closes the dialog.
 */
package cu.lestebang.utiletecsa.home;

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

public class AddCallNumNormalFragment extends DialogFragment {

    private EditText etNumCall;

    static AddCallNumNormalFragment newInstance() {
        return new AddCallNumNormalFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_add_num, null);
        etNumCall = view.findViewById(R.id.etNumCall);

        // There is no length or content check here: whatever was typed, even nothing, becomes the
        // tel: URI.
        builder.setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> MainSIM.makeCall(Uri.parse("tel:" + etNumCall.getText()), view.getContext()))
                .setNegativeButton(R.string.cancelar, (dialog, id) -> {
                    // requireNonNull throws if no dialog is attached at that point.
                    Objects.requireNonNull(AddCallNumNormalFragment.this.getDialog()).cancel();
                });
        return builder.create();

    }
}
