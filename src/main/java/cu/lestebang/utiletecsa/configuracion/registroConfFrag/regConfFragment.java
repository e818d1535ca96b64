/*
 * A settings screen that binds a checkbox and two dialogs to values kept through
 * PreferenceManager. The checkbox reads the stored friend price once when the view is built and
 * writes it back on every toggle. Tapping the graph-size rows or the minute-cost row opens a modal
 * dialog filled with the current stored number. In each dialog, OK parses and saves the field and
 * then dismisses, while Cancel only dismisses. Each click builds a new Dialog, so nothing carries
 * over between openings except the saved preference.
 */
package cu.lestebang.utiletecsa.configuracion.registroConfFrag;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;

public class regConfFragment extends Fragment {
    private RadioButton rbFreeFriend;

    public regConfFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_reg_conf, container, false);

        // The title row and the description row share one listener, so tapping either part of the
        // setting opens the same dialog.
        v.findViewById(R.id.tvConfigGraphSize).setOnClickListener(btnConfigGraphSize);
        v.findViewById(R.id.tvDescConfigGraphSize).setOnClickListener(btnConfigGraphSize);
        v.findViewById(R.id.tvMinuteCost).setOnClickListener(btnMinuteCosts);

        // The checked state is stored as a string: "500" when checked and empty when unchecked.
        // Any other stored value, such as one never saved, shows as unchecked.
        CheckBox buttonOneChecked = v.findViewById(R.id.rb20centsFriend);

        if (PreferenceManager.readVFriendPrice(requireContext()).equals("500")) buttonOneChecked.setChecked(true);
        else buttonOneChecked.setChecked(false);

        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not write the preference back.
        buttonOneChecked.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceManager.saveFriendPrice(getContext(),"500");
            } else {
            PreferenceManager.saveFriendPrice(getContext(),"");
            }
        });

        return v;
    }

    /**
     * Opens the minute-cost dialog, reads the stored integer into the field, and on OK saves a new
     * integer.
     */
    private final View.OnClickListener btnMinuteCosts = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            final Dialog dialog = new Dialog(requireContext());
            dialog.setContentView(R.layout.custom_mins_cost_dialog);
            // Full width, height fitted to the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so the back key and taps outside do not close it; only OK or Cancel
            // does.
            dialog.setCancelable(false);
            ((EditText) dialog.findViewById(R.id.etMinsCost)).setText(String.valueOf(PreferenceManager.readMinsCost(requireContext())));
            final TextView okButton = dialog.findViewById(R.id.tvOk);
            final TextView cancelButton = dialog.findViewById(R.id.tvCancel);
            // Saves and shows a save toast only for parseable text. For example, "12" saves 12, an
            // empty field shows the inNum toast, and "1.5" or "abc" fails in parseInt and shows
            // the same toast with nothing saved.
            okButton.setOnClickListener(view -> {
                EditText txMinsCost;
                try{
                    txMinsCost= dialog.findViewById(R.id.etMinsCost);

                    // Only an empty field is rejected here; non-numeric text reaches parseInt and
                    // throws NumberFormatException, which the catch below handles.
                    if (!txMinsCost.getText().toString().equals("")) {

                        // Integer.parseInt also rejects values outside the int range, such as
                        // "3000000000", through the NumberFormatException catch.
                        PreferenceManager.saveMinsCost(requireContext(),Integer.parseInt(txMinsCost.getText().toString()));

                        Toast.makeText(getContext(), R.string.save, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(), R.string.inNum, Toast.LENGTH_LONG).show();
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();

                }catch (NumberFormatException e){
                    Toast.makeText(getContext(), R.string.inNum, Toast.LENGTH_LONG).show();
                }
                // Runs after success and after both handled errors, so a rejected entry still
                // closes the dialog and must be typed again from a fresh one.
                dialog.dismiss();
            });
            cancelButton.setOnClickListener(view -> dialog.dismiss());
            dialog.setTitle(getString(R.string.rgZonaEspecial));
            dialog.show();
        }
    };

    /**
     * Opens the graph-size dialog, which edits the stored maximum money value through readMaxM and
     * saveMaxM.
     */
    private final View.OnClickListener btnConfigGraphSize = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            final Dialog dialog = new Dialog(requireContext());
            dialog.setContentView(R.layout.custom_callsms_graph_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // set custom window size
            dialog.setCancelable(false);
            ((EditText) dialog.findViewById(R.id.etMaxMoney)).setText(String.valueOf(PreferenceManager.readMaxM(requireContext())));
            final TextView okButton = dialog.findViewById(R.id.tvOk);
            final TextView cancelButton = dialog.findViewById(R.id.tvCancel);
            // Unlike the minute-cost dialog, this OK handler shows no toast on success and does
            // not reject an empty field.
            okButton.setOnClickListener(view -> {
                EditText txMaxMoney;
                try {
                    txMaxMoney= dialog.findViewById(R.id.etMaxMoney);
                        // An empty field saves 5; any other text goes straight to parseInt, so
                        // non-numeric or out-of-range input throws NumberFormatException, which
                        // the NumberFormatException catch handles.
                        PreferenceManager.saveMaxM(requireContext(),Integer.parseInt(txMaxMoney.getText().toString().equals("") ? "5" : txMaxMoney.getText().toString()));
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (NumberFormatException e){
                    Toast.makeText(getContext(), R.string.inNum, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            });
            // Closes without saving, so anything typed in the field is dropped.
            cancelButton.setOnClickListener(view -> dialog.dismiss());
            dialog.setTitle(getString(R.string.tecsmsgm));
            dialog.show();
        }
    };
}
