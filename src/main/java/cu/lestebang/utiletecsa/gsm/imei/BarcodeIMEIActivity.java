/*
 * Scans a barcode with the camera through ZXingScannerView and returns the scanned text, with
 * spaces removed, to the calling activity under the extra "IMEI" with result code 929. onCreate
 * starts the scanner only if util reports the camera permission; otherwise it requests that
 * permission. onPause and onResume stop and restart the camera, using cameraStoppedOnPause so that
 * only a camera this activity stopped is restarted.
 */
package cu.lestebang.utiletecsa.gsm.imei;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.zxing.Result;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Util;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeIMEIActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler  {
    private ZXingScannerView mScannerView;
    private Util util;
    /**
     * Set to true in onPause only when a scanner exists and was stopped, so onResume never starts
     * a scanner that was not created.
     */
    private boolean cameraStoppedOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_imei);
        util = new Util(this);
        if (util.PermissionUECamera(this)){
            mScannerView = new ZXingScannerView(this);
            // The scanner view replaces the layout set just above.
            setContentView(mScannerView);
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
        else{
            // No scanner is created on this path, so mScannerView stays null and the null checks
            // in onPause and onResume skip it.
            SolicitarPermisoUECamera();
        }

    }

    @Override
    public void handleResult(Result rawResult) {
        mScannerView.stopCamera();
        Log.e("handler", rawResult.getText());
        Log.e("handler", rawResult.getBarcodeFormat().toString());
        // Trims the text and removes inner spaces, so " 35 12 34 " becomes "351234".
        String IMEI =  rawResult.getText().trim().replace(" ","") ;
        Intent intent = new Intent();
        intent.putExtra("IMEI", IMEI);
        // The caller must compare the result code with 929 in its result handler to read the
        // "IMEI" extra.
        setResult(929, intent);
        mScannerView.resumeCameraPreview(this);
        // Ends the activity through back navigation, which delivers the result set above to the
        // caller.
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (util.PermissionUECamera(this)){
            if (mScannerView != null){
                mScannerView.stopCamera();
                cameraStoppedOnPause = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraStoppedOnPause && mScannerView != null){
            cameraStoppedOnPause = false;
            // The result handler is set again before the camera restarts, in the same order as in
            // onCreate.
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    private void SolicitarPermisoUECamera() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
    }

}
