/*
 * Lets the user set where the database file lives, either by typing a path or by picking a file,
 * and stores that path through PreferenceManager. A tap on either "contact" view opens the file
 * picker; its result comes back in onActivityResult, which picks a branch by request code and
 * result. The same handler also serves two other request codes. For one it checks a picked
 * database file and imports it through DataBaseHelper. For the other it checks a picked map file
 * before saving its path. rootView is kept from onCreateView because the Snackbar calls in
 * onActivityResult anchor to it.
 */
package cu.lestebang.utiletecsa.configuracion.baseDeDatosConfFrag;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.nautaInternet.internet.database.DataBaseHelper;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import j$.util.Objects;

import java.io.File;

public class bdConfFragment extends Fragment {
    /**
     * Results that carry this request code are treated as a database file to check and import.
     */
    private static final int FILE_CODE = 1000;
    /**
     * RutaC2BD starts the picker with this code, so its result is stored with saveDBRuta.
     */
    private static final int FILE_CODE_BD2C = 2000;
    /**
     * Results that carry this request code are treated as a map file choice and saved with
     * saveMapRuta.
     */
    private static final int FILE_CODE_MAP = 3000;
    private SharedPreferences settings;
    private View rootView;

    public bdConfFragment() {
        // Required empty public constructor
    }

    private final View.OnClickListener btnDialogSelectFiles =  view -> {

    };

    /**
     * Shared by the title view and the description view, so a tap on either opens the picker.
     */
    private final View.OnClickListener tvSBD2Contact = view -> RutaC2BD();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_bd_conf, container, false);

        rootView.findViewById(R.id.tvSBD).setOnClickListener(btnDialogSelectFiles);
        rootView.findViewById(R.id.tvDescSBD).setOnClickListener(btnDialogSelectFiles);

        rootView.findViewById(R.id.tvSBD2Contact).setOnClickListener(tvSBD2Contact);

        EditText tilPthBD = rootView.findViewById(R.id.etSavePthBD);
        // The field is filled only when the stored path differs from "rutaA". Otherwise it keeps
        // the layout's default text.
        if (!PreferenceManager.readDBRuta(requireContext()).equals("rutaA")) tilPthBD.setText(PreferenceManager.readDBRuta(requireContext()));

        rootView.findViewById(R.id.btnSaveBD).setOnClickListener(view -> {
            // The typed text is written through both saveDBRoute and saveDBRuta, so both stored
            // values get the same path.
            PreferenceManager.saveDBRoute(requireContext(), tilPthBD.getText().toString());
            PreferenceManager.saveDBRuta(requireContext(), tilPthBD.getText().toString());
        });

        TextView tvSBD2Contact = rootView.findViewById(R.id.tvDescSBD2Contact);
        // The path is read once, when the view is built. A path saved later by the picker shows
        // only after the view is created again.
        tvSBD2Contact.setText(getString(R.string.fgmbdConfDesBD)+"\nRuta: "+PreferenceManager.readDBRuta(requireContext()));
        tvSBD2Contact.setOnClickListener(this.tvSBD2Contact);

        return rootView;
    }

    /**
     * Opens a single-file picker that cannot create folders and starts at external storage. The
     * chosen file returns under FILE_CODE_BD2C.
     */
    private void RutaC2BD(){
        Intent i = new Intent(getContext(), FilePickerActivity.class);

        i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
        i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
        i.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());

        startActivityForResult(i, FILE_CODE_BD2C);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs RESULT_OK as well as a matching code, so a cancelled picker changes
        // nothing.
        if (requestCode == FILE_CODE && resultCode == Activity.RESULT_OK) {
            // With multiple selection each URI is only shown in a Snackbar; nothing is saved or
            // imported.
            if (data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)){
                ClipData clip = data.getClipData();

                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        Uri uri = clip.getItemAt(i).getUri();
                        Snackbar.make(rootView, uri.toString(), Snackbar.LENGTH_SHORT).show();
                    }
                }
            }else {
                // For Single file
                Uri uri = data.getData();
                java.io.File file = Utils.getFileForUri(uri);
                uri = Uri.fromFile(file);

                try {
                    File filej = new File(Objects.requireNonNull(uri.getPath()));
                    // The file must exist, must not be a folder and its path must contain
                    // "/utiletecsa". For example "/storage/emulated/0/utiletecsa/db" passes, while
                    // a file elsewhere shows the sfnbd toast. The route is saved before
                    // createDataBase runs.
                    boolean exist = filej.exists() && !filej.isDirectory();
                    if (exist && uri.getPath().contains("/utiletecsa")) {
                        DataBaseHelper myDB = new DataBaseHelper(getContext());
                        PreferenceManager.saveDBRoute(requireContext(), uri.getPath());
                        myDB.createDataBase(uri.getPath());
                        Toast.makeText(getContext(), getString(R.string.sfbdok), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(), getString(R.string.sfnbd), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A failed import is only printed; no toast tells the user.
                    e.printStackTrace();
                }
            }
        }else if (requestCode == FILE_CODE_BD2C && resultCode == Activity.RESULT_OK){
            // Get the Uri of the selected directory
            if (!data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)){
                // replace strips every "/root" in the path, not just a leading one.
                // "/root/storage/emulated/0/x.db" becomes "/storage/emulated/0/x.db".
                String  uriDir = Objects.requireNonNull(data.getData().getPath()).replace("/root","");
                PreferenceManager.saveDBRuta(requireContext(), uriDir);
            }
            else {
                ClipData clip = data.getClipData();

                if (clip != null){
                    for (int i = 0; i < clip.getItemCount(); i++){
                        Uri uri = clip.getItemAt(i).getUri();
                        // Each selected path is passed to saveDBRuta in clip order.
                        PreferenceManager.saveDBRuta(requireContext(), uri.getPath());
                    }
                }
            }
        }else if (requestCode == FILE_CODE_MAP && resultCode == Activity.RESULT_OK){
            if (data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)){
                ClipData clip = data.getClipData();

                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        Uri uri = clip.getItemAt(i).getUri();
                        PreferenceManager.saveMapRuta(requireContext(), uri.getPath());
                    }
                }
            }else {
                // Get the Uri of the selected file
                String uri = Objects.requireNonNull(data.getData().getPath()).replace("/root", "");
                // The map branch strips "/root" the same way. It then saves only an existing,
                // non-folder file whose path contains "/cuba.map".
                File filej = new File(uri);
                boolean exist = filej.exists() && !filej.isDirectory();
                if (exist && uri.contains("/cuba.map")) {
                    PreferenceManager.saveMapRuta(requireContext(), uri);
                    Toast.makeText(getContext(), getString(R.string.sfmapaok), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getContext(), getString(R.string.sfnmap), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
