/*
 * A security settings screen that stays hidden until a lock-screen activity returns success.
 * onCreate launches MainActivityLock with request code 1282, and onActivityResult either shows the
 * root view on RESULT_OK or backs out of the screen. Three switches mirror boolean settings in
 * PreferencesSettings. A dialog stores a four-character transfer PIN, encrypted with jasypt under
 * a key from EncryptUtils, through PreferenceManager. The reset row clears the lock PIN and
 * relaunches the lock activity the same way, so its result goes through the same check.
 */
package cu.lestebang.utiletecsa.configuracion.seguridad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import applicationlockscreenexample.MainActivityLock;
import applicationlockscreenexample.PreferencesSettings;

import com.beautycoder.pflockscreen.security.PFSecurityManager;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import org.jasypt.util.text.BasicTextEncryptor;

public class secureConfigFragment extends Fragment{
    /**
     * Kept as a field so onActivityResult can make the view visible once unlocking succeeds.
     */
    View rootView;
    /**
     * Created in onCreateView and used by the PIN dialog to check the READ_PHONE_STATE and
     * SEND_SMS permissions.
     */
    private Util util;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Started before any view exists, and its result decides in onActivityResult whether the
        // screen's content is ever shown.
        startActivityForResult(new Intent(getContext(), MainActivityLock.class), 1282);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_secure_config, container, false);
        // Hidden so the settings cannot be seen before the lock activity reports RESULT_OK.
        rootView.setVisibility(View.GONE);
        rootView.findViewById(R.id.tvResetPIN).setOnClickListener(v -> {
            // The delete reports only through a logging callback. The lock activity is reopened
            // with reset=true, and cancelling it leaves this screen through onActivityResult.
            PFSecurityManager.getInstance().getPinCodeHelper().delete(result -> Log.v("resetpin", "reseted"));
            Intent intent = new Intent(getContext(), MainActivityLock.class);
            intent.putExtra("reset", true);
            startActivityForResult(intent, 1282);
        });

        util = new Util(getContext());

        // Each switch gets its state before its listener is attached, so initialising it saves
        // nothing, and every later toggle is saved at once.
        Switch switchUnlockFingerDefault = rootView.findViewById(R.id.swUnlockFingerDefault);
        switchUnlockFingerDefault.setChecked(PreferencesSettings.getCodeFp(requireContext()));

        switchUnlockFingerDefault.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesSettings.saveToPrefFp(getContext(), isChecked);
        });

        Switch cbAppSec= rootView.findViewById(R.id.cbAppSec);
        cbAppSec.setChecked(PreferencesSettings.getFApp(getContext()));
        cbAppSec.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesSettings.saveToPrefFApp(getContext(),isChecked);
        });

        Switch cbCuentasPropiasSec= rootView.findViewById(R.id.cbCuentasPropiasSec);
        cbCuentasPropiasSec.setChecked(PreferencesSettings.getCodeCP(getContext()));
        cbCuentasPropiasSec.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferencesSettings.saveToPrefCP(getContext(),isChecked);
        });

        // The PIN row and its description both open the transfer-PIN dialog.
        rootView.findViewById(R.id.tvRecordarPIN).setOnClickListener(btnConfigPasswordTransfer);
        rootView.findViewById(R.id.tvDescrGuardarPIN).setOnClickListener(btnConfigPasswordTransfer);

        return rootView;
    }

    private final View.OnClickListener btnConfigPasswordTransfer = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            final Dialog dialog = new Dialog(requireContext(), R.style.Dialog);
            dialog.setContentView(R.layout.custom_password_transfer);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // set custom window size
            // Unlike the OK path, back and outside taps close the dialog and change nothing.
            dialog.setCancelable(true);

        // With READ_PHONE_STATE granted, a stored PIN is shown as a placeholder. Without it, a
        // permission request is sent and the dialog still opens with an empty field.
        if (util.PermissionUERPhoneState()) {

            String getL = PreferenceManager.readTfPIN(requireContext());
                // "0" and "-1" count as no stored PIN; "0" is what clearing the field saves below.
                if(!getL.equals("0") && !getL.equals("-1")){

                    final EditText etPlaceholder = dialog.findViewById(R.id.etPINTransfer);
                    // The encrypted value is not decrypted for display, so the field shows "0000"
                    // instead.
                    etPlaceholder.setText("0000");
                    // The tag marks the untouched placeholder; any edit clears it.
                    etPlaceholder.setTag("0000");
                    // Added after setText, so filling in the placeholder does not itself clear the
                    // tag.
                    etPlaceholder.addTextChangedListener(new TextWatcher() {
                        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                        @Override public void afterTextChanged(Editable s) { etPlaceholder.setTag(null); }
                    });
                }
        }else{
            SolicitarPermisoUERPhoneState();
        }

            final TextView okButton = dialog.findViewById(R.id.tvOk);
            final TextView cancelButton = dialog.findViewById(R.id.tvCancel);
            okButton.setOnClickListener(view -> {

                EditText txPinTransfer = dialog.findViewById(R.id.etPINTransfer);
                // An untouched placeholder keeps the stored PIN as it is.
                if (txPinTransfer.getTag() != null) {
                    dialog.dismiss();
                    return;
                }
                // Only exactly four characters are saved. For example, "1234" is encrypted and
                // stored, an empty field stores "0", and "12" or "12345" shows the size toast and
                // keeps the old value.
                if (txPinTransfer.getText().toString().length()==4){

                    // Without SEND_SMS, the permission request is sent and the typed PIN is
                    // discarded when the dialog closes.
                    if (util.PermissionUESMS(getContext())){

                        // A new encryptor is built for each save, with its password taken from
                        // EncryptUtils.jasyptKey for the current activity.
                        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
                        String password = EncryptUtils.jasyptKey(requireActivity());

                        textEncryptor.setPassword(password);

                        //procedure to encrypt PIN with jasypt
                        String _txPinTransfer = textEncryptor.encrypt(txPinTransfer.getText().toString());

                        // Stores the encrypted text, not the PIN itself.
                        PreferenceManager.saveTfPIN(requireContext(), _txPinTransfer);
                    }else {
                        SolicitarPermisoUESEND_SMS();
                    }

                }else{
                    if (txPinTransfer.getText().toString().equals("")) {

                        PreferenceManager.saveTfPIN(requireContext(), "0" );

                    }else{

                        Toast.makeText(getContext(), getString(R.string.sfMinSizePINTransfer), Toast.LENGTH_LONG).show();
                    }
                }
                dialog.dismiss();
            });
            cancelButton.setOnClickListener(view -> dialog.dismiss());
            dialog.setTitle(getString(R.string.sfGuardarTranfContrasena));
            dialog.show();
        }
    };

    /**
     * The request goes through the host activity, so the activity receives the permission result,
     * not this fragment.
     */
    private void SolicitarPermisoUERPhoneState(){

        ActivityCompat.requestPermissions(requireActivity(),
                new String[]{android.Manifest.permission.READ_PHONE_STATE},1);
    }

    private void SolicitarPermisoUESEND_SMS(){

        ActivityCompat.requestPermissions(requireActivity(),
                new String[]{android.Manifest.permission.SEND_SMS},1);
    }

    /**
     * The request code is not checked, so a result from the first unlock or from a PIN reset is
     * handled the same way. Any result other than RESULT_OK leaves the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
        {
            requireActivity().onBackPressed();
        }else{
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
