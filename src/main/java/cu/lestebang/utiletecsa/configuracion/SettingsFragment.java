/*
 * Shows the settings menu and turns each tapped entry into a swap of the matching settings screen
 * into the activity's container_body view. Seven click listeners are held as fields. onCreateView
 * inflates the menu layout, attaches one listener to each entry, then hides the soft keyboard.
 * Each listener builds a fresh fragment, replaces whatever the container holds, tags it with a
 * fixed string and commits without adding to the back stack.
 */
package cu.lestebang.utiletecsa.configuracion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.configuracion.appearanceConfFrag.appeaConfFragment;
import cu.lestebang.utiletecsa.configuracion.backup.backupConfFragment;
import cu.lestebang.utiletecsa.configuracion.generalConfFrag.genConfFragment;
import cu.lestebang.utiletecsa.configuracion.notificacionConfFrag.notifConfFragment;
import cu.lestebang.utiletecsa.configuracion.registroConfFrag.regConfFragment;
import cu.lestebang.utiletecsa.configuracion.seguridad.secureConfigFragment;
import cu.lestebang.utiletecsa.configuracion.update.updateConfigFragment;

import j$.util.Objects;

public class SettingsFragment extends Fragment {

    /**
     * The lambda captures this fragment, but getFragmentManager is only called at click time.
     * requireNonNull turns a detached fragment, where the manager is null, into an exception
     * instead of a silent no-op.
     */
    private final View.OnClickListener tvGeneralLinkSett = (View view) -> {

        genConfFragment fragment2 = new genConfFragment();
        FragmentTransaction fragmentTransaction = Objects.requireNonNull(getFragmentManager()).beginTransaction();
        // replace removes every fragment currently in container_body before adding this one. The
        // tag allows findFragmentByTag to locate the screen later.
        fragmentTransaction.replace(R.id.container_body, fragment2, "GEN_FRAGMENT");
        // commit is scheduled, not run immediately. Because no addToBackStack call is made, Back
        // does not undo this swap.
        fragmentTransaction.commit();
    };

    /**
     * Same replace-and-commit shape as the general entry; only the fragment class and the tag
     * differ.
     */
    private final View.OnClickListener tvAppearanceLinkSett = (View view) -> {

        appeaConfFragment fragment2 = new appeaConfFragment();
        FragmentTransaction fragmentTransaction = Objects.requireNonNull(getFragmentManager()).beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment2, "APPE_FRAGMENT");
        fragmentTransaction.commit();
    };

    private final View.OnClickListener tvNotfLinkSett = (View view) -> {

        notifConfFragment fragment2 = new notifConfFragment();
        FragmentTransaction fragmentTransaction = Objects.requireNonNull(getFragmentManager()).beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment2, "NOT_FRAGMENT");
        fragmentTransaction.commit();
    };

    private final View.OnClickListener tvRegistroLinkSett = (View view) -> {

        regConfFragment fragment2 = new regConfFragment();
        FragmentTransaction fragmentTransaction = Objects.requireNonNull(getFragmentManager()).beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment2, "REG_FRAGMENT");
        fragmentTransaction.commit();
    };

    /**
     * The backup, security and update entries repeat the same pattern with their own tags.
     */
    private final View.OnClickListener tvBackupSett = (View view) -> {

        backupConfFragment fragment = new backupConfFragment();
        FragmentTransaction fragmentTransaction = Objects.requireNonNull(getFragmentManager()).beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment, "BACK_FRAGMENT");
        fragmentTransaction.commit();
    };

    private final View.OnClickListener tvSecureSett = (View view) -> {

        secureConfigFragment fragment = new secureConfigFragment();
        FragmentTransaction fragmentTransaction = Objects.requireNonNull(getFragmentManager()).beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment, "SECU_FRAGMENT");
        fragmentTransaction.commit();
    };

    private final View.OnClickListener tvUpdateSett = (View view) -> {

        updateConfigFragment fragment = new updateConfigFragment();
        FragmentTransaction fragmentTransaction = Objects.requireNonNull(getFragmentManager()).beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment, "UPDATE_FRAGMENT");
        fragmentTransaction.commit();
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Each id must exist in fragment_settings; otherwise findViewById returns null and
        // setOnClickListener throws.
        view.findViewById(R.id.tvGeneralLinkSett).setOnClickListener(tvGeneralLinkSett);
        view.findViewById(R.id.tvAppearanceLinkSett).setOnClickListener(tvAppearanceLinkSett);
        view.findViewById(R.id.tvNotfLinkSett).setOnClickListener(tvNotfLinkSett);
        view.findViewById(R.id.tvRegistroLinkSett).setOnClickListener(tvRegistroLinkSett);

        view.findViewById(R.id.tvBackupSett).setOnClickListener(tvBackupSett);
        view.findViewById(R.id.tvSecureSett).setOnClickListener(tvSecureSett);
        view.findViewById(R.id.tvUpdateSett).setOnClickListener(tvUpdateSett);
        // Sets the mode on the whole activity window, so it stays in effect after this fragment is
        // replaced.
        this.requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return view;
    }
}
