/*
 * Shows the stored accounts of both kinds in one list and launches the editors for new ones. When
 * the lock setting is on, onCreateView starts MainActivityLock for a result and hides the main
 * button. onResume builds the list only while that button is visible, so nothing is listed until
 * onActivityResult gets RESULT_OK and shows the button. The same onActivityResult handles the
 * editors, which always return RESULT_OK and so trigger a rebuild. The main button toggles two
 * smaller ones; each opens an editor once the phone-state permission is granted.
 */
package cu.lestebang.utiletecsa.cuentasPropias;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applicationlockscreenexample.MainActivityLock;
import applicationlockscreenexample.PreferencesSettings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPNauta;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPPropia;
import cu.lestebang.utiletecsa.util.Util;

import java.util.ArrayList;

public class CuentasPropiasFragment extends Fragment implements View.OnClickListener {

    private String masterPValue;
    private FloatingActionButton fab, fab1, fab2;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    private Boolean isFabOpen = false;
    private View rootView;
    private Util util;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        masterPValue = requireActivity().getSharedPreferences("Master", Context.MODE_PRIVATE).getString("MasterPassword", "0");
        rootView = inflater.inflate(R.layout.fragment_cuentas_propias, container, false);

        util = new Util(getContext());

        fab = rootView.findViewById(R.id.fab);
        fab1 = rootView.findViewById(R.id.fab1);
        fab2 = rootView.findViewById(R.id.fab2);
        fab_open = AnimationUtils.loadAnimation(getContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_backward);

        fab.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);

        // onActivityResult decides by result code alone, so a RESULT_OK from either the lock
        // screen or an editor shows the list.
        if (PreferencesSettings.getCodeCP(requireContext())) {
            Intent i = new Intent(getContext(), MainActivityLock.class);
            startActivityForResult(i, 12820);
            // The hidden main button is the flag onResume reads to skip building the list while
            // locked.
            fab.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }

    @Override
    public void onResume() {

        // Without the lock setting the button stays visible, so the list is rebuilt on every
        // resume, which also picks up rows the editors added.
        if (fab.getVisibility() == View.VISIBLE)
            construirListadoCP();

        super.onResume();
    }

    /**
     * Reads both account tables and flattens them into strings of the form "id N name" for Nauta
     * rows and "id P name" for the others, Nauta rows first. RecyclerAdapterCP receives only these
     * strings, and a new adapter is attached on each call.
     */
    private void construirListadoCP() {
        BDCuentasPropias bdCuentasPropias = new BDCuentasPropias(getContext());
        ArrayList<CPNauta> cuentasNauta = bdCuentasPropias.obtenerRegistroNauta();
        ArrayList<CPPropia> cuentasPropia = bdCuentasPropias.obtenerRegistroPropia();

        ArrayList<String> items = new ArrayList<>();

        for (CPNauta cuentaNauta : cuentasNauta) {
            items.add(cuentaNauta.getId() + " N " + cuentaNauta.getNombre());
        }
        for (CPPropia cuentaPropia : cuentasPropia) {
            items.add(cuentaPropia.getId() + " P " + cuentaPropia.getNombre());
        }

        RecyclerView recyclerViewCP = rootView.findViewById(R.id.recyclerviewCP);
        recyclerViewCP.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerAdapterCP recyclerAdapterCP = new RecyclerAdapterCP(items);
        recyclerViewCP.setAdapter(recyclerAdapterCP);

        // The empty-state description and add-account prompt are hidden once any item exists; this
        // method never sets them visible again.
        if (!items.isEmpty()) {
            rootView.findViewById(R.id.tvDescriptionCP).setVisibility(View.GONE);
            rootView.findViewById(R.id.llAddAccount).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int idView = view.getId();
        // The main button only opens or closes the menu. fab1 opens the Nauta editor and fab2 the
        // other one, both without an id extra, so each editor starts in create mode.
        if (idView == R.id.fab)
            animateFAB();
        else if (idView == R.id.fab1) {
            // Without the phone-state permission a request is made instead and the editor is not
            // opened, so the user has to tap again after granting.
            if (util.PermissionUERPhoneState()) {
                Intent CPN = new Intent(getContext(), CPNuevoNautaActivity.class);
                startActivityForResult(CPN, 1234);
            } else {
                SolicitarPermisoUERPhoneState();
            }

        } else if (idView == R.id.fab2) {

            if (util.PermissionUERPhoneState()) {
                Intent CPN = new Intent(getContext(), CPNuevoPropiaActivity.class);
                startActivityForResult(CPN, 1234);
            } else {
                SolicitarPermisoUERPhoneState();
            }
        }
    }

    /**
     * isFabOpen holds the menu state. The small buttons are clickable only while it is open, so
     * taps on them are ignored when the menu is closed.
     */
    private void animateFAB() {

        if (isFabOpen) {

            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            fab1.setClickable(false);
            fab2.setClickable(false);
            isFabOpen = false;
            Log.d("Raj", "close");

        } else {

            fab.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            fab1.setClickable(true);
            fab2.setClickable(true);
            isFabOpen = true;
            Log.d("Raj", "open");

        }
    }

    private void SolicitarPermisoUERPhoneState() {
        try {
            // Asks through the host activity, so the permission result goes to that activity's
            // callback, with request code 1.
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a password prompt using custom_password_mastercp. OK only closes the dialog, while
     * Cancel hides all three buttons, which also keeps onResume from listing the accounts.
     */
    private void dialogoMasterPsw() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(R.string.cpfMP)
                .setView(R.layout.custom_password_mastercp)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        fab.setVisibility(View.INVISIBLE);
                        fab1.setVisibility(View.INVISIBLE);
                        fab2.setVisibility(View.INVISIBLE);
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the lock screen or an editor rebuilds the list and shows the main button.
        // Any other result hides all three buttons, and later resumes no longer rebuild the list.
        if (resultCode == Activity.RESULT_OK) {
            construirListadoCP();
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.INVISIBLE);
            fab1.setVisibility(View.INVISIBLE);
            fab2.setVisibility(View.INVISIBLE);
        }
    }
}
