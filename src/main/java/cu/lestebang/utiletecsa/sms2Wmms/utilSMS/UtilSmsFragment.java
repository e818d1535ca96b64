/*
 * Builds a screen of cards, each of which hands a fixed number and message body to SendSMS when
 * tapped, after checking SMS permission through Util. onCreateView wires every card to this
 * fragment as its click listener, sets a font on the labels and tries to prefill an edit field
 * with the first eight characters of the device identifier. onClick then routes each tap by view
 * id, and onLongClick handles one card separately. The root view, the Util instance and the edit
 * field are captured in onCreateView, so the click handlers depend on that method having run
 * first.
 */
package cu.lestebang.utiletecsa.sms2Wmms.utilSMS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.SendSMS;
import cu.lestebang.utiletecsa.util.Util;

public class UtilSmsFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Root view of the inflated layout, passed on every SendSMS call; it is assigned in
     * onCreateView, so it is null until the view exists.
     */
    private View sbView;
    /**
     * Created in onCreateView from the fragment's context and used by every handler for the
     * permission checks, so clicks must not arrive before the view is built.
     */
    private Util util;
    /**
     * Created with the fragment and reused for every message, including those sent from dialog
     * buttons.
     */
    private final SendSMS ssms = new SendSMS();
    /**
     * Holds the identifier prefix, either prefilled from the device or typed by the user, which
     * the cvEs3g4g card sends as a message body.
     */
    private EditText etIMEISim;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_util_sms, container, false);
        sbView = view;
        util = new Util(getContext());

        CardView cvInfoTarifa = view.findViewById(R.id.cvInfoTarifa);
        cvInfoTarifa.setOnClickListener(this);
        view.findViewById(R.id.cvInfoOferta).setOnClickListener(this);
        view.findViewById(R.id.cvInfoRSaldo).setOnClickListener(this);
        view.findViewById(R.id.cvPlanes).setOnClickListener(this);
        view.findViewById(R.id.cvAmigo).setOnClickListener(this);
        view.findViewById(R.id.cvAyuda).setOnClickListener(this);
        etIMEISim = view.findViewById(R.id.etIMEISim);

        // The identifier is read only when both Util checks pass; otherwise the user is asked for
        // SMS and phone-state permissions together and the field stays as the layout left it.
        if (util.PermissionUESMS(getContext()) && util.PermissionUERPhoneState()) {
            @SuppressLint("HardwareIds")
            @SuppressWarnings("deprecation")
            TelephonyManager telephonyManager = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // On Android 10 and later ordinary apps cannot read the device identifier, so the
                // field is cleared and left for the user to type instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    etIMEISim.setText("");
                } else if (getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                } else if (getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                } else if (telephonyManager.getDeviceId() == null || telephonyManager.getDeviceId().length() < 8) {
                    Toast.makeText(getContext(), getString(R.string.gsmsf3G4G), Toast.LENGTH_LONG).show();
                } else {
                    if (getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return null;
                    }
                    // Keeps only the first eight characters: an identifier of 15 digits becomes
                    // its leading 8 digits, which is the same prefix the cvConfMMS branch sends.
                    etIMEISim.setText(telephonyManager.getDeviceId().substring(0, 8));
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.gsmsf3G4G), Toast.LENGTH_LONG).show();
            }
        } else {
            SolicitarPermisoUESEND_SMSandREAD_PHONE_STATE();
        }


        // This card gets a long-click listener as well, so a press can either subscribe, on tap,
        // or cancel, on long press.
        CardView cvInfoTurismo = view.findViewById(R.id.cvInfoTurismo);
        cvInfoTurismo.setOnClickListener(this);
        cvInfoTurismo.setOnLongClickListener(this);
        view.findViewById(R.id.cvSiguemeETM).setOnClickListener(this);
        view.findViewById(R.id.cvONAT).setOnClickListener(this);
        view.findViewById(R.id.cvConfMMS).setOnClickListener(this);
        view.findViewById(R.id.cvEs3g4g).setOnClickListener(this);
        view.findViewById(R.id.cvSIMAvaiable).setOnClickListener(this);
        view.findViewById(R.id.cvConfLTE).setOnClickListener(this);

        // Applies the same font asset to every card label.
        Util.CreateAsset((TextView) view.findViewById(R.id.tvHelp8888), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvInfoTarifa), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvInfoOferta), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvInfoRSaldo), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvInfoTurismo), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvSiguemeETM), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvONAT), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvConfMMS), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvPlan), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvPlA), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvSIMAvaiable), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvEs34G), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvConfLTE), "fonts/rcb.ttf");

        // Pressing Done on the keyboard simulates a tap on the cvEs3g4g card, so typed input goes
        // through the same length check and send path as a real tap.
        etIMEISim.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                view.findViewById(R.id.cvEs3g4g).callOnClick();
                return true;
            }
            return false;
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.cvInfoTarifa) {
            try {
                if (util.PermissionUESMS(getContext()))
                    ssms.sendSMSMessage("2266", "tarifa", getContext(), getActivity(), sbView);
                else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                // Any ActivityNotFoundException thrown while sending is logged and swallowed, so
                // the tap ends without a message to the user.
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvInfoOferta) {
            try {
                if (util.PermissionUESMS(getContext()))
                    ssms.sendSMSMessage("2266", "oferta", getContext(), getActivity(), sbView);
                else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvInfoRSaldo) {
            try {
                if (util.PermissionUESMS(getContext()))
                    ssms.sendSMSMessage("2266", "resumen", getContext(), getActivity(), sbView);
                else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvInfoTurismo) {
            // The cvInfoTurismo and cvONAT cards send only after the user confirms the dialog;
            // Cancel just dismisses it. The permission check runs before the dialog, not when OK
            // is pressed.
            try {
                if (util.PermissionUESMS(getContext())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setMessage(R.string.gsmsfss);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ssms.sendSMSMessage("8000", "turismo", getContext(), getActivity(), sbView);
                        }
                    });
                    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvSiguemeETM) {
            try {
                if (util.PermissionUESMS(getContext()))
                    ssms.sendSMSMessage("8000", "sigueme", getContext(), getActivity(), sbView);
                else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvONAT) {
            try {
                if (util.PermissionUESMS(getContext())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setMessage(R.string.gsmsfss);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ssms.sendSMSMessage("8000", "onat", getContext(), getActivity(), sbView);
                        }
                    });
                    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvConfMMS) {
            try {
                // This branch needs both permissions, because it reads the device identifier
                // itself instead of using the edit field.
                if (!util.PermissionUESMS(getContext()) || !util.PermissionUERPhoneState()) {
                    SolicitarPermisoUESEND_SMSandREAD_PHONE_STATE();
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager == null) {
                        Toast.makeText(getContext(), getString(R.string.gsmsfESI), Toast.LENGTH_LONG).show();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Toast.makeText(getContext(), getString(R.string.gsmsfESI), Toast.LENGTH_LONG).show();
                    } else if (getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        // The body is the identifier's first eight characters; an identifier that
                        // is null or has fewer than eight characters yields a toast and no
                        // message.
                        if (telephonyManager.getDeviceId() == null || telephonyManager.getDeviceId().length() < 8) {
                            Toast.makeText(getContext(), getString(R.string.gsmsfESI), Toast.LENGTH_LONG).show();
                        } else if (getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            ssms.sendSMSMessage("4222", telephonyManager.getDeviceId().substring(0, 8), getContext(), getActivity(), sbView);
                        }
                    }
                }
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvEs3g4g) {
            try {
                // Requires at least eight characters, whatever they are: "1234567" shows the
                // toast, while "12345678" or any longer text is sent whole and is not trimmed to
                // eight. No SMS permission check is made here.
                if (etIMEISim.getText().toString().length() > 7)
                    ssms.sendSMSMessage("2266", etIMEISim.getText().toString(), getContext(), getActivity(), sbView);
                else Toast.makeText(getContext(), "IMEI incorrecto", Toast.LENGTH_LONG).show();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvSIMAvaiable) {
            try {
                if (util.PermissionUESMS(getContext()))
                    ssms.sendSMSMessage("2266", "sim", getContext(), getActivity(), sbView);
                else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvConfLTE) {
            try {
                if (util.PermissionUESMS(getContext()))
                    ssms.sendSMSMessage("2266", "LTE", getContext(), getActivity(), sbView);
                else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvPlanes) {
            try {
                if (util.PermissionUESMS(getContext()))
                    ssms.sendSMSMessage("2266", "planes", getContext(), getActivity(), sbView);
                else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvAmigo) {
            try {
                if (util.PermissionUESMS(getContext()))
                    ssms.sendSMSMessage("2266", "amigo", getContext(), getActivity(), sbView);
                else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        } else if (i == R.id.cvAyuda) {
            try {
                if (util.PermissionUESMS(getContext()))
                    ssms.sendSMSMessage("2266", "ayuda", getContext(), getActivity(), sbView);
                else SolicitarPermisoUESEND_SMS();
            } catch (ActivityNotFoundException e) {
                Log.e("dialing", "call failed", e);
            }
        }
    }

    /**
     * Requests SEND_SMS and READ_PHONE_STATE in one prompt. It uses request code 1, the same as
     * the SMS-only request, so a result handler cannot tell the two requests apart by their code.
     */
    private void SolicitarPermisoUESEND_SMSandREAD_PHONE_STATE() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE}, 1);
    }

    private void SolicitarPermisoUESEND_SMS() {
        // Asks only for SEND_SMS, used by the branches that never read the device identifier.
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.SEND_SMS}, 1);
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.cvInfoTurismo) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(R.string.gsmsfct);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs only if OK is pressed. The view and activity references are looked up
                    // at that moment, so they come from when the button is pressed, not from when
                    // the dialog was built.
                    ssms.sendSMSMessage("8000", "CANCELAR TURISMO", getContext(), getActivity(), sbView);
                }
            });
            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        // Returning true consumes the long press, so releasing it does not also click the card.
        return true;
    }
}
