package cu.lestebang.utiletecsa;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

/**
 * The floating button's balance transfer: number, PIN and amount, dialled as
 * *234*1*number*pin*amount# the way the home screen does.
 */
public class TransferFloatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_float);
        EditText etNumberF = findViewById(R.id.etNumberF);
        EditText etPaswTransferF = findViewById(R.id.etPaswTransferF);
        EditText etMoneyTransferF = findViewById(R.id.etMoneyTransferF);
        // The fields are sent as typed, with no check; for number N, PIN P and amount A the
        // dialled code reads *234*1*N*P*A#.
        findViewById(R.id.btnSendTransferF).setOnClickListener(v -> {
            // "*" and "#" are encoded so the whole code reaches the dialer as one literal string.
            String s = Uri.encode("*");
            MainSIM.makeCall(Uri.parse("tel:" + s + "234" + s + "1" + s + etNumberF.getText().toString() + s
                    + etPaswTransferF.getText().toString() + s + etMoneyTransferF.getText().toString()
                    + Uri.encode("#")), this);
            // Closes right after handing over the call, whether or not the call was placed.
            finish();
        });
    }
}
