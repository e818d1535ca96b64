/*
 * Builds a screen that does three things. It turns a typed balance into how much of several
 * services that balance buys, it shows a live cost for a typed data amount, and it stores a call
 * cut-off timer. onCreateView finds every view, fills the fields that later methods read, and
 * attaches the listeners, so validation and costoDatos must not run before it. Text watchers check
 * input and recompute the data cost on each edit. Tapping the card or pressing Done on the balance
 * field opens a dialog with the computed counts. The timer switch saves a "seconds mode" string
 * through PreferenceManager and enables the DialerReceiver component.
 */
package cu.lestebang.utiletecsa.costoDeServicios;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.callIn.DialerReceiver;
import cu.lestebang.utiletecsa.util.Constants;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

public class CalculoCostosFragment extends Fragment implements View.OnClickListener{
    private Spinner spTD;
    private final Util util= new Util();
    private EditText inputetMiSaldo;
    private TextInputLayout inputLayoutCalcSaldoUse;
    private EditText inputetCelularData;
    private TextInputLayout inputLayoutCalcDataUse;
    /**
     * This is the label costoDatos writes the data cost into. Further down, onCreateView looks up
     * the same id into a local variable only to set its font.
     */
    private TextView tvDataCost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_calculo_costos, container, false);
        CardView cvCalcSaldo= view.findViewById(R.id.cvCalcSaldo);
        cvCalcSaldo.setOnClickListener(this);

        inputetMiSaldo= view.findViewById(R.id.inputetMiSaldo);
        inputLayoutCalcSaldoUse= view.findViewById(R.id.input_layout_calc_saldo_use);
        inputetMiSaldo.addTextChangedListener(new MyTextWatcher(inputetMiSaldo));
        // Done on the keyboard goes through the same click path as the card, so validation still
        // runs first. Returning true consumes that action, while any other action returns false
        // and keeps its default handling.
        inputetMiSaldo.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                cvCalcSaldo.callOnClick();
                return true;
            }
            return false;
        });

        inputetCelularData= view.findViewById(R.id.inputetCelularData);
        inputLayoutCalcDataUse= view.findViewById(R.id.input_layout_calc_data_use);
        inputetCelularData.addTextChangedListener(new MyTextWatcher(inputetCelularData));

        tvDataCost= view.findViewById(R.id.tvDataCost);

        spTD= view.findViewById(R.id.spTypeData);
        // Entries come from R.array.medida. costoDatos only tells position 0 apart from every
        // other position.
        ArrayAdapter<CharSequence> adapter= ArrayAdapter.createFromResource(requireContext(), R.array.medida, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTD.setAdapter(adapter);
        spTD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // costoDatos returns at once while the data field is empty or ".", so a selection
                // made with no amount typed changes nothing.
                costoDatos();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        EditText etTimeOffMin= view.findViewById(R.id.etTimeOffMin);
        EditText etTimeOffSec= view.findViewById(R.id.etTimeOffSec);
        Switch swEnableCountdownTimeCall= view.findViewById(R.id.swEnableCountdownTimeCall);
        RadioButton rbCallOffOnce= view.findViewById(R.id.rbCallOffOnce);
        RadioButton rbCallOffAlways= view.findViewById(R.id.rbCallOffAlways);
        // The stored value has the form "<seconds> <once|always>". For example, "125 once" fills 2
        // minutes and 5 seconds and checks the switch.
        String timeOver= PreferenceManager.readTimeOver(requireContext());
        if (!timeOver.split(" ")[0].equals("0") && !timeOver.split(" ")[0].equals("")) {
            String intxt= timeOver.split(" ")[0];
            etTimeOffMin.setText(String.valueOf(Integer.parseInt(intxt) / 60));
            etTimeOffSec.setText(String.valueOf(Integer.parseInt(intxt) % 60));
            // The switch is checked here, before its listener is attached, so restoring the state
            // does not save again or request permissions.
            swEnableCountdownTimeCall.setChecked(true);
        }
        // Index 1 needs the stored string to contain a space. Any word other than "once" selects
        // the always button.
        if (timeOver.split(" ")[1].equals("once"))
            rbCallOffOnce.setChecked(true);
        else rbCallOffAlways.setChecked(true);
        swEnableCountdownTimeCall.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                // Both fields empty: a toast is shown and the switch is turned back off. That call
                // re-enters this listener with isChecked false, which writes "0" into both fields
                // and saves "0 once" or "0 always".
                if (etTimeOffMin.getText().toString().equals("") && etTimeOffSec.getText().toString().equals("")){
                    Toast.makeText(getContext(), R.string.ntdo, Toast.LENGTH_SHORT).show();
                    swEnableCountdownTimeCall.setChecked(false);
                }else {
                    // The single & evaluates both permission checks. If either one fails, the
                    // calling, phone-state and contacts permissions are requested and nothing is
                    // saved.
                    if (util.PermissionUECall(getContext()) & util.PermissionUEContact(getContext())){
                        // The answer-calls permission is requested on its own, but saving goes
                        // ahead whether or not it is granted.
                        if (!util.PermissionUECallAnsw(getContext()))
                            SolicitarPermisoSUECallRWContactsASWFC();

                        // Turns on the DialerReceiver component so the system can deliver to it.
                        // DONT_KILL_APP keeps the app process running while the state changes.
                        view.getContext().getPackageManager().setComponentEnabledSetting(
                                new ComponentName(view.getContext(), DialerReceiver.class)
                                , PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                , PackageManager.DONT_KILL_APP);
                        // An empty field counts as 0. The saved total is in seconds, so 2 min and
                        // 5 s is stored as "125 once" or "125 always".
                        // A number too large for an int is refused like an empty entry.
                        int min, sec;
                        try {
                            min= etTimeOffMin.getText().toString().equals("")?0:Integer.parseInt(etTimeOffMin.getText().toString());
                            sec= etTimeOffSec.getText().toString().equals("")?0:Integer.parseInt(etTimeOffSec.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getContext(), R.string.ntdo, Toast.LENGTH_SHORT).show();
                            // Turning the switch off re-enters the listener's else branch, which
                            // overwrites both fields with "0" and saves a zero time.
                            swEnableCountdownTimeCall.setChecked(false);
                            return;
                        }
                        // Seconds are not limited to 59 here. For example, 1 minute and 75 seconds
                        // is saved as "135 always".
                        PreferenceManager.saveTimeOver(getContext(), min*60 +sec+" "+(rbCallOffOnce.isChecked()?"once":"always"));
                        Toast.makeText(getContext(),"Establecido", Toast.LENGTH_LONG).show();
                    }else SolicitarPermisoSUECallRWContacts();
                }
            }else {
                // Switching off keeps the once/always choice in the saved string, with the time
                // set to 0.
                etTimeOffMin.setText("0");
                etTimeOffSec.setText("0");
                PreferenceManager.saveTimeOver(getContext(),"0 "+(rbCallOffOnce.isChecked()?"once":"always"));
            }
        });
        view.findViewById(R.id.btnSettingsLink).setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_SETTINGS)));

        TextView tvCalcSaldo= view.findViewById(R.id.tvCalcSaldo);
        // Each title view gets the rcb asset font. Its D-suffixed detail view, and the data cost
        // texts, get rcr.
        Util.CreateAsset(tvCalcSaldo,"fonts/rcb.ttf");
        TextView tvEndCall= view.findViewById(R.id.tvEndCall);
        Util.CreateAsset(tvEndCall,"fonts/rcb.ttf");
        TextView tvTMMSN= view.findViewById(R.id.tvTMMSN);
        Util.CreateAsset(tvTMMSN,"fonts/rcb.ttf");
        TextView tvTMMSND= view.findViewById(R.id.tvTMMSND);
        Util.CreateAsset(tvTMMSND,"fonts/rcr.ttf");
        TextView tvLLN= view.findViewById(R.id.tvLLN);
        Util.CreateAsset(tvLLN,"fonts/rcb.ttf");
        TextView tvLLND= view.findViewById(R.id.tvLLND);
        Util.CreateAsset(tvLLND,"fonts/rcr.ttf");
        TextView tvTI= view.findViewById(R.id.tvTI);
        Util.CreateAsset(tvTI,"fonts/rcb.ttf");
        TextView tvTID= view.findViewById(R.id.tvTID);
        Util.CreateAsset(tvTID,"fonts/rcr.ttf");
        TextView tvTINH= view.findViewById(R.id.tvTINH);
        Util.CreateAsset(tvTINH,"fonts/rcb.ttf");
        TextView tvTINHD= view.findViewById(R.id.tvTINHD);
        Util.CreateAsset(tvTINHD,"fonts/rcr.ttf");
        TextView tvCV= view.findViewById(R.id.tvCV);
        Util.CreateAsset(tvCV,"fonts/rcb.ttf");
        TextView tvCVD= view.findViewById(R.id.tvCVD);
        Util.CreateAsset(tvCVD,"fonts/rcr.ttf");
        TextView tvLLI= view.findViewById(R.id.tvLLI);
        Util.CreateAsset(tvLLI,"fonts/rcb.ttf");
        TextView tvLLID= view.findViewById(R.id.tvLLID);
        Util.CreateAsset(tvLLID,"fonts/rcr.ttf");
        TextView tvLLNTDZD= view.findViewById(R.id.tvLLNTDZD);
        Util.CreateAsset(tvLLNTDZD,"fonts/rcb.ttf");
        TextView tvLLNDTDZDD= view.findViewById(R.id.tvLLNDTDZDD);
        Util.CreateAsset(tvLLNDTDZDD,"fonts/rcr.ttf");
        TextView tvCCTxCData= view.findViewById(R.id.tvCCTxCData);
        Util.CreateAsset(tvCCTxCData,"fonts/rcb.ttf");
        TextView tvDataCost= view.findViewById(R.id.tvDataCost);
        Util.CreateAsset(tvDataCost,"fonts/rcr.ttf");
        TextView tvCCTxCDataDescrp= view.findViewById(R.id.tvCCTxCDataDescrp);
        Util.CreateAsset(tvCCTxCDataDescrp,"fonts/rcr.ttf");

        // setText runs the watcher attached above, so the stored balance is validated as soon as
        // it is shown.
        inputetMiSaldo.setText(PreferenceManager.readUSSDMoneyMain(requireContext()));

        return view;
    }


    /**
     * Asks for the calling, phone-state and contacts permissions together in one request with code
     * 1.
     */
    private void SolicitarPermisoSUECallRWContacts() {ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS}, 1);}
    private void SolicitarPermisoSUECallRWContactsASWFC(){ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ANSWER_PHONE_CALLS}, 1);}

    @Override
    public void onClick(View v) {
        // A missing activity is only logged, so the tap does nothing visible.
        if (v.getId()==R.id.cvCalcSaldo)
            try {submitFormCalcMySaldo();}catch (ActivityNotFoundException e){Log.e("dialing", "call failed", e);}
    }

    /**
     * Validates the balance, converts it to cents, divides by fixed per-unit prices, and shows
     * every count in one dialog.
     */
    private void submitFormCalcMySaldo() {
        if (!validateNumMonto()) return;
        Double money=  0D;
        // If parsing fails, money stays 0 and the dialog still opens, showing only zeros.
        try {money= Double.parseDouble(inputetMiSaldo.getText().toString());} catch (Exception e) {e.printStackTrace();}
        // Constants.centavos is a price per minute in cents; dividing by 60 gives the price per
        // second.
        double MNML= Constants.centavos/60D;
//      Cant min: ( saldo*100/ MNML)/60
        double cMin1=(money*100D/MNML)/60D;
        double cMin2=(money*100D/(250D/60D))/60D;
        // The fractional minute becomes seconds, truncated. Continuing the example, 0.2 × 60 gives
        // about 12, so the dialog shows 1 minute and about 12 seconds.
        int cMinSec=(int) ((cMin1-(Math.floor(cMin1)))*60D);
        int cMinSec1=(int) ((cMin2-(Math.floor(cMin2)))*60D);

// GPRS Ilimitado
        double GPRS= ((money*100)/400D);
// CDMA Voz Interna
        double CDMAViN= ((money*100)/2750D);
// NAUTA 8GB
        double Nauta= ((money*100)/1750D);
// CDMA Voz Nacional
        double CDMAVN= ((money*100)/1500D);
// NAUTA 1GB
        double Nauta1GB= ((money*100)/100D);
// Valor por cada 10GB
        int Ten10GBValor= (int)(money*100)/250;
// Valor por cada Hora
        double Hour1Valor= ((money*100)/2500D);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // The order of these arguments must match the placeholders in R.string.ccfds. Every count
        // is truncated to a whole number.
        builder.setMessage(getString(R.string.ccfds
                ,(int)cMin1, cMinSec
                ,(int)cMin2, cMinSec1
                ,(int)Nauta,(int)CDMAViN
                ,(int)Nauta1GB,(int)CDMAVN
                ,(int)GPRS,Ten10GBValor
                ,(int)Hour1Valor));
        // The title is formatted from the parsed balance, which is 0 if parsing failed.
        builder.setTitle(getString(R.string.ccfs,money));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private boolean validateNumMonto() {
        // A lone "." is refused alongside blank text because Double.parseDouble cannot read it.
        // The field then shows an error and takes focus.
        if (inputetMiSaldo.getText().toString().trim().isEmpty() || inputetMiSaldo.getText().toString().equals(".")) {
            inputLayoutCalcSaldoUse.setError(getString(R.string.err_msg_num_trasnf_monto_null));
            requestFocus(inputetMiSaldo);
            return false;
        } else inputLayoutCalcSaldoUse.setErrorEnabled(false);
        return true;
    }

    /**
     * Same rule as the balance check, but it returns nothing. costoDatos runs its own empty check
     * after this.
     */
    private void validateNumDataUsage() {
        if (inputetCelularData.getText().toString().trim().isEmpty() || inputetCelularData.getText().toString().equals(".")) {
            inputLayoutCalcDataUse.setError(getString(R.string.err_msg_num_data_usage_null));
            requestFocus(inputetCelularData);
        } else inputLayoutCalcDataUse.setErrorEnabled(false);
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * One watcher is created per field and keeps that field's view. afterTextChanged picks the
     * checks to run by the view's id.
     */
    private class MyTextWatcher implements TextWatcher {
        private final View view;
        private MyTextWatcher(View view) {this.view = view;}

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.inputetMiSaldo: validateNumMonto(); break;
                // A data edit both validates the field and refreshes the cost label, so the label
                // follows every keystroke.
                case R.id.inputetCelularData:
                    validateNumDataUsage();
                    costoDatos();
                break;
            }
        }
    }

    private void costoDatos(){
        // Returns early on input that parseDouble cannot read, leaving the previous cost text in
        // place.
        if (inputetCelularData.getText().toString().equals("") || inputetCelularData.getText().toString().equals(".")) return;
        int sValueU= spTD.getSelectedItemPosition();
        double value= Double.parseDouble(inputetCelularData.getText().toString());
        // Position 0 uses the value directly, and any other position multiplies it by 1024 first.
        // For example, 1024 at position 0 gives 1024 × 0.244140625 = 250, and 250/100 = 2.5, shown
        // as "Costo: 2.5 CUP". The value 1 at another position gives the same result.
        if(sValueU==0) tvDataCost.setText("Costo: "+redondear((value*0.244140625)/100 )+" CUP");
        else tvDataCost.setText("Costo: "+redondear((value*1024*0.244140625)/100 )+" CUP");
    }

    /**
     * Rounds half up to two decimals. For example, 1.236 gives round(123.6) = 124, and 124/100 =
     * 1.24. String.valueOf drops trailing zeros, so 2.50 shows as "2.5".
     */
    private String redondear(double valor) {
        double decimales= Math.pow(10, 2);
        return String.valueOf(Math.round(valor*decimales)/decimales);
    }
}
