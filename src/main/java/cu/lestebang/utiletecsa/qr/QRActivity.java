/*
 * Shows the device's own line as a QR code, encodes a contact picked from the address book, or
 * scans a QR code and acts on the number it holds. Every QR this class writes or accepts has the
 * text form name@phone@UE, which generarQR draws and handleResult splits. A successful scan fills
 * contactName and contactPhone, and the public View handlers below read those two fields to call,
 * text, transfer credit or save a contact. Permission requests and the contact picker all use
 * request code 1.
 */
package cu.lestebang.utiletecsa.qr;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

import java.util.Hashtable;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    /**
     * Opaque ARGB colours for set and unset QR modules.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private static final int WIDTH = 500;
    private static final int HEIGHT = 500;
    /**
     * Kept when a scan does not match the name@phone@UE form, so the action handlers then work on
     * this text.
     */
    private String contactPhone = "Desconocido";
    private String contactName;
    private String QRcode;
    private ZXingScannerView mScannerView;
    /** True while the scanner runs, so that a resume starts the camera that onPause stopped. */
    private boolean scanning = false;
    private ImageView qrCodeImageview;
    private Util u;

    @RequiresApi (api = Build.VERSION_CODES.S)
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        u = new Util(this);


        Toolbar toolbar = findViewById(R.id.toolbarQR);

        toolbar.setTitle("QR");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getID();
        // Default used when the line number cannot be read, and later treated as "no number" by
        // the subscriber-id fallback.
        String phoneNumber = "00000000";
        if (u.PermissionUEReadSMS(this) && u.PermissionUERPhoneState()) {

            TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // getLine1Number may return null, and then the default stays in place.
                if (Objects.requireNonNull(tMgr).getLine1Number() != null) {
                    if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    phoneNumber = tMgr.getLine1Number();
                }
            } catch (NullPointerException ne) {
                phoneNumber = "00000000";
            }
            String ph = phoneNumber;
            // Fall back to the subscriber id when no line number is available
            if (ph.equals("") || ph.equals("00000000")) {
                try {
                    if (Objects.requireNonNull(tMgr).getSubscriberId() != null) {
                        ph = tMgr.getSubscriberId();
                    }
                } catch (SecurityException se) {
                    se.printStackTrace();
                }
            }
            // Own code has an empty name part, so a device number 5355 becomes "@5355@UE".
            ph = "@" + ph + "@UE";
            generarQR(ph);

        } else
            SolicitarPermisoUEREAD_SMSandREAD_PHONE_STATE();

    }

    private void SolicitarPermisoUEREAD_SMSandREAD_PHONE_STATE () {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Lets the zxing IntentIntegrator parse the result; its return value is not used.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String number = null;
                    String name = null;
                    try {
                        Uri uri = intent.getData();
                        String[] projection = {CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME};
                        // Queries only number and display name from the picked phone row; a null
                        // Uri throws and is logged by the generic catch.
                        Cursor cursor = getContentResolver().query(Objects.requireNonNull(uri), projection, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int numberColumnIndex = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
                            int nameColumnIndex = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
                            number = cursor.getString(numberColumnIndex);
                            name = cursor.getString(nameColumnIndex);
                            // Hides the old code until generarQR's UI-thread step shows the new
                            // one.
                            qrCodeImageview.setVisibility(View.INVISIBLE);
                            // Builds name@number@UE, so "Ana" with "5355" encodes as
                            // "Ana@5355@UE".
                            String ph = name + "@" + number + "@UE";
                            generarQR(ph);
                        }
                        cursor.close();
                    } catch (IllegalArgumentException iae) {
                        iae.printStackTrace();
                        Log.e("IllegalArguException::", iae.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Error :: ", e.toString());
                    }
                }
                break;

        }
    }

    /**
     * Stores the text in QRcode on a worker thread, waits one millisecond while holding the
     * Runnable's monitor, then encodes and shows the bitmap on the UI thread, because the
     * ImageView may only be touched there.
     */
    private void generarQR (String ph) {
        new Thread(new Runnable() {
            public void run () {
                QRcode = ph;
                try {
                    synchronized (this) {
                        // wait needs the monitor of the object it is called on, here the anonymous
                        // Runnable, which is why it sits inside synchronized (this).
                        wait(1);
                        runOnUiThread(() -> {
                            try {
                                Bitmap bitmap = encodeAsBitmap(QRcode);
                                qrCodeImageview.setImageBitmap(bitmap);
                                qrCodeImageview.setVisibility(View.VISIBLE);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void getID () {
        qrCodeImageview = findViewById(R.id.img_qr_code_image);
    }

    /**
     * Encodes the text as a QR BitMatrix of about 500 by 500 and copies it into an ARGB bitmap,
     * one pixel per matrix cell.
     */
    private Bitmap encodeAsBitmap (String str) throws WriterException {
        BitMatrix result;
        Hashtable<EncodeHintType, Object> hintMap = null;
        String encoding = guessAppropriateEncoding(str);
        // A character-set hint is added only when a character above 0xFF is present; otherwise
        // ZXing's own default applies.
        if (encoding != null) {
            hintMap = new Hashtable<>(2);
            hintMap.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, WIDTH, HEIGHT, hintMap);
        // Width and height are read back from the matrix rather than taken from WIDTH and HEIGHT.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are row-major, so cell (x, y) sits at index y * width + x, matching the
            // stride passed to setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String guessAppropriateEncoding (CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            // Any character outside the single-byte range, such as a Cyrillic letter, selects
            // UTF-8; an all Latin-1 text returns null.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Replaces the whole layout with a scanner view and starts the camera; the scan result arrives
     * in handleResult.
     */
    public void QrScanner (View v) {
        if (u.PermissionUECamera(getApplicationContext())) {
            mScannerView = new ZXingScannerView(this);
            setContentView(mScannerView);
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
            // Tells onResume to restart the camera after the activity comes back.
            scanning = true;
        } else {

            SolicitarPermisoUECamera();
        }
    }

    private void SolicitarPermisoUECamera () {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onPause () {
        super.onPause();
        // The camera is stopped only when the permission is held and a scanner view exists.
        if (u.PermissionUECamera(getApplicationContext())) {
            if (mScannerView != null)
                mScannerView.stopCamera();
        }
    }

    @Override
    public void onResume () {
        super.onResume();
        if (scanning && mScannerView != null) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void handleResult (Result result) {
        // Stops the camera after one result and clears scanning so a later resume does not restart
        // it.
        mScannerView.stopCamera();
        scanning = false;
        Log.e("handler", result.getText());
        Log.e("handler", result.getBarcodeFormat().toString());

        // "@5355@UE" splits into "", "5355" and "UE", giving an empty name; "Ana@5355@UE" gives
        // name "Ana".
        String[] parts = result.getText().split("@");

        // Texts without exactly three parts ending in "UE" leave contactName and contactPhone at
        // their previous values.
        if (result.getText().contains("@")) {
            if (parts.length == 3) {
                if (parts[2].equals("UE")) {
                    contactName = parts[0];
                    contactPhone = parts[1];
                }
            }
        }

        // Passes the labelled name and phone to the actions dialog as "nombre" and "telefono"
        // arguments.
        QRActionsFragment qraf = QRActionsFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("nombre", getString(R.string.ftbdpn) + ": " + contactName);
        b.putString("telefono", getString(R.string.ftbdpno) + " :" + contactPhone);
        qraf.setArguments(b);
        qraf.show(Objects.requireNonNull(getSupportFragmentManager()), "dialog");

    }

    public void ExploreContact (View v) {
        try {
            // The non-short-circuit & runs both permission checks before deciding.
            if (u.PermissionUECall(this) & u.PermissionUEContact(this)) {
                // Opens a picker limited to phone-number rows; the choice comes back to
                // onActivityResult with code 1.
                Intent j = new Intent(Intent.ACTION_PICK);
                j.setType(CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(j, 1);
            } else {
                SolicitarPermisoUECallContact();
            }
        } catch (ActivityNotFoundException e) {
            Log.e("dialing", "call failed", e);
        }
    }

    private void SolicitarPermisoUECallContact () {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, 1);
    }

    private void SolicitarPermisoUECall () {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
    }

    @RequiresApi (api = Build.VERSION_CODES.S)
    public void LLamadaNormalQR (View view) {

        if (u.PermissionUECall(this)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Keeps digits and '+', so "+53 5-123 4567" dials "+5351234567".
            String number = contactPhone.replaceAll("[^\\d+]", "");
            MainSIM.makeCall(Uri.parse("tel:" + number), this);
        } else
            SolicitarPermisoUECall();

    }

    @RequiresApi (api = Build.VERSION_CODES.S)
    public void LLamada99QR (View view) {

        String phone = contactPhone;

        // Keeps digits and dots; "+53 5 123 4567" becomes "5351234567".
        phone = phone.replaceAll("[^\\d.]", "");

        // Keeps the last eight characters, so "5351234567" becomes "51234567".
        if (phone.length() > 8)
            phone = phone.substring(phone.length() - 8);

        String pre99 = PreferenceManager.read99Prefix(this);

        // A stored value of "-1" is handled like "*99", giving "*9951234567"; any other unlisted
        // value leaves the number without a prefix.
        switch (pre99) {
            case "-1":
            case "*99":
                phone = "*99" + phone;
                break;
            case "*+99":
                phone = "*+99" + phone;
                break;
            case "+5399":
                phone = "+5399" + phone;
                break;
        }


        if (u.PermissionUECall(this)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            MainSIM.makeCall(Uri.parse("tel:" + phone), this);
        } else
            SolicitarPermisoUECall();
    }

    @RequiresApi (api = Build.VERSION_CODES.S)
    public void LLamadaAnonimaQR (View view) {

        String Number = contactPhone;
        // Keeps digits and dots; the default "Desconocido" becomes an empty string.
        Number = Number.replaceAll("[^\\d.]", "");


        if (u.PermissionUECall(this)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The '#' signs are percent-encoded because a bare '#' would start the URI fragment;
            // the dialled string is #31# followed by the number.
            MainSIM.makeCall(Uri.parse("tel:" + Uri.encode("#") + "31" + Uri.encode("#") + Number), this);
        } else
            SolicitarPermisoUECall();
    }

    public void SendSMSQR (View view) {
        String phone = contactPhone;
        if (phone.length() > 0) {
            // Opens the messaging app at the raw contactPhone; the snackbar below is shown instead
            // when the CALL_PHONE permission is missing.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(smsIntent);
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdaad), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.cdani), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the digit-only number to MainActivity under the action "QR_TRASFERENCIA" and closes
     * this screen.
     */
    public void TransferirSaldoQR (View view) {
        String Number = contactPhone;
        Number = Number.replaceAll("[^\\d.]", "");
        Intent a = new Intent(this, MainActivity.class);
        a.setAction("QR_TRASFERENCIA");
        a.putExtra("PhoneQRTrans", Number);
        startActivity(a);
        finish();
    }

    public void GuardarContactoQR (View view) {
        // Opens the system insert-contact screen prefilled with the scanned name and phone; the
        // user confirms the save there.
        Intent i = new Intent(Intent.ACTION_INSERT);
        i.setType(Contacts.CONTENT_TYPE);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
        i.putExtra(ContactsContract.Intents.Insert.PHONE, contactPhone);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow returns to the parent activity declared for this one.
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
