/*
 * Builds a dialog that shows a name and a phone number read from the "nombre" and "telefono"
 * arguments, with a cancel button. newInstance puts only a "title" argument. GuardarContactoQR
 * opens the system screen for inserting a contact.
 */
package cu.lestebang.utiletecsa.qr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import cu.lestebang.utiletecsa.R;

import j$.util.Objects;

public class QRActionsFragment extends DialogFragment {

    static QRActionsFragment newInstance() {
        QRActionsFragment f = new QRActionsFragment();

        // Supply the title as an argument.
        Bundle args = new Bundle();
        args.putString("title", "QRResult");
        f.setArguments(args);

        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set.
        String nombre = requireArguments().getString("nombre");
        final String telefono = Objects.requireNonNull(getArguments()).getString("telefono");

        // A missing name shows the R.string.qrnodisponible text; a missing phone is not replaced
        // and is concatenated as the text "null".
        if (nombre == null)
            nombre = getString(R.string.qrnodisponible);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated without a parent because the builder hosts the view.
        View v = inflater.inflate(R.layout.dialog_qr_out, null);

        final TextView tvQR = v.findViewById(R.id.tvQRInfo);

        final String finalNombre = nombre;
        tvQR.setText(finalNombre + "\n" + telefono);
        builder.setView(v)
                .setNegativeButton(R.string.cancelar, (dialog, which) -> Objects.requireNonNull(getDialog()).cancel());

        return builder.create();
    }

    public void GuardarContactoQR() {
        // The intent carries no extras, so the contact form opens empty, and
        // FLAG_ACTIVITY_NEW_TASK starts it in a new task.
        Intent contacto = new Intent(ContactsContract.Intents.Insert.ACTION);
        contacto.setType(ContactsContract.Contacts.CONTENT_TYPE);

        contacto.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(contacto);
    }
}
