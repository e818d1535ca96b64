/*
 * Shows a mail account's storage quota and lets the user empty chosen folders, using credentials
 * from two input fields that can be saved through PreferenceManager. The info button starts
 * getEmailInfo and the clean button starts getEmailFolders on the thread pool. Both tasks use the
 * EmailReceiver built in onCreateView, so the view must exist before either button can run.
 * getEmailFolders shows a multi-choice dialog of folder labels and passes the picked names to
 * clearEmail. All three tasks share the progressDialoge field and touch the UI only while the
 * fragment is added. A second checkbox stores a notification percentage chosen in a seek-bar
 * dialog.
 */
package cu.lestebang.utiletecsa.nautaInternet.correo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class CorreoFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    public CorreoFragment() {
    }
    private EditText etEmail;
    private TextInputEditText etPasswordEmail;
    private TextView tvDescripcionEmail;
    /**
     * Holds the progress dialog of the most recently started task: each task's onPreExecute
     * replaces it, and its onPostExecute dismisses whatever the field holds at that moment.
     */
    private ProgressDialog progressDialoge;
    /**
     * Created in onCreateView and called from the background thread of each of the three tasks.
     */
    private EmailReceiver emailReceiver;
    private ProgressBar firstBar = null;
    private CheckBox cbNotificar;
    /**
     * Saved credential string from PreferenceManager in the form email:password, as written by the
     * save checkbox; it is read again when the notify box gets checked.
     */
    private String up;

    /**
     * Puts both strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2 so they survive
     * fragment recreation.
     */
    public static CorreoFragment newInstance(String param1, String param2) {
        CorreoFragment fragment = new CorreoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_correo, container, false);

        etEmail = view.findViewById(R.id.etEmail);
        etPasswordEmail = view.findViewById(R.id.etPasswordEmail);

        if (PreferenceManager.readDarkDay(getContext())) {
            etEmail.setBackgroundResource(R.drawable.edittextstyledark);
            etPasswordEmail.setBackgroundResource(R.drawable.edittextstyledark);
        }

        final CheckBox checkBox = view.findViewById(R.id.cbSaveUP);
        cbNotificar = view.findViewById(R.id.cbNotificar);

        // readUSP gives either a saved pair or one of two values treated here as nothing saved:
        // the marker string compared below or empty. A pair such as user:pw1 splits into "user"
        // for the email field and "pw1" for the password field.
        up = PreferenceManager.readUSP(requireContext());
        if (!up.equals("cu.lestebang.utiletecsa.usp.load") && !up.equals("")) {
            String usp[] = up.split(":");
            etEmail.setText(usp[0]);
            etPasswordEmail.setText(usp[1]);

            // This happens before the listener is attached on the next step, so checking the box
            // here does not rewrite the saved value.
            checkBox.setChecked(true);
        }

        // Checking the box saves the current fields as email:password only when both are
        // non-empty. Otherwise it shows a hint and unchecks itself, which runs this listener again
        // with false and stores an empty string.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                String email = etEmail.getText().toString();
                String nauta = Objects.requireNonNull(etPasswordEmail.getText()).toString();
                if (!email.equals("") && !nauta.equals("")) {
                    PreferenceManager.saveUSP(getContext(), email + ":" + nauta);
                } else {
                    Toast.makeText(getContext(),R.string.hfcv,Toast.LENGTH_SHORT).show();
                    checkBox.setChecked(false);
                }
            } else {
                PreferenceManager.saveUSP(getContext(), "");
            }
        });

        // Notification counts as on whenever any percentage is stored. The state is set before the
        // listener exists, so startup does not open the percent dialog.
        if (!(PreferenceManager.readPercentN(getContext()).equals("")))
            cbNotificar.setChecked(true);
        else
            cbNotificar.setChecked(false);

        // Notification needs saved credentials, so the stored pair is read again instead of the
        // fields. Without a pair the box unchecks itself, which runs the else branch and clears
        // the stored percentage.
        cbNotificar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                up = PreferenceManager.readUSP(requireContext());
                if (!up.equals("cu.lestebang.utiletecsa.usp.load") && !up.equals("")) {
                    selectPercent();
                } else {
                    Toast.makeText(getContext(), R.string.notifySaveNautaMail, Toast.LENGTH_LONG).show();
                    cbNotificar.setChecked(false);
                }

            } else {
                PreferenceManager.savePercentN(getContext(), "");
            }
        });

        tvDescripcionEmail = view.findViewById(R.id.tvDescripcionEmail);

        emailReceiver = new EmailReceiver(getContext());

        firstBar = view.findViewById(R.id.firstBar);

        //Botón info
        Button btnEmailInfo = view.findViewById(R.id.btnEmailInfo);
        // Needs connectivity and both fields non-empty. A name without @ gets a fixed domain
        // suffix appended before the task starts.
        btnEmailInfo.setOnClickListener(v -> {
            boolean conexion = Util.isConected(getContext());
            if (conexion){
                String nombreCorreo = etEmail.getText().toString();
                if (!nombreCorreo.equals("") && !Objects.requireNonNull(etPasswordEmail.getText()).toString().equals("")) {
                    if (!nombreCorreo.contains("@"))
                        nombreCorreo = nombreCorreo + "@nauta.cu";
                    new getEmailInfo(nombreCorreo, etPasswordEmail.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else
                    Toast.makeText(getContext(), R.string.checkDataInputMail, Toast.LENGTH_LONG).show();
            }else
                Toast.makeText(getContext(), R.string.web_mms_fragmentConnection, Toast.LENGTH_LONG).show();
        });

        //Botón limpiar
        Button btnEmailClean = view.findViewById(R.id.btnEmailClean);
        // Runs the same checks as the info button but starts the folder listing, which leads to
        // the delete dialog.
        btnEmailClean.setOnClickListener(v -> {
            boolean conexion = Util.isConected(getContext());
            if (conexion){
                String nombreCorreo = etEmail.getText().toString();
                if (!nombreCorreo.equals("") && !Objects.requireNonNull(etPasswordEmail.getText()).toString().equals("")) {
                    if (!nombreCorreo.contains("@"))
                        nombreCorreo = nombreCorreo + "@nauta.cu";
                    new getEmailFolders(nombreCorreo, etPasswordEmail.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else
                    Toast.makeText(getContext(), R.string.checkDataInputMail, Toast.LENGTH_LONG).show();
            }else
                Toast.makeText(getContext(), R.string.web_mms_fragmentConnection, Toast.LENGTH_LONG).show();
        });

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Opens a dialog that cannot be cancelled, with a seek bar preset to the stored percentage. OK
     * stores the progress only when it is not zero, so picking 0 keeps any earlier value while the
     * checkbox stays checked. Cancel unchecks the box, and its listener then clears the stored
     * percentage.
     */
    private void selectPercent() {
        final Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.custom_percent_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.setCancelable(false);

        SeekBar seekBar = dialog.findViewById(R.id.seekBarNP);

        TextView tvPercentN = dialog.findViewById(R.id.tvPercentN);
        String percentRead = PreferenceManager.readPercentN(requireContext());
        if (!percentRead.equals("")) {
            // The stored value is the decimal string written by the OK handler; for example, "30"
            // puts the bar at 30.
            int p = Integer.parseInt(percentRead);
            seekBar.setProgress(p);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvPercentN.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        TextView dialogButton = dialog.findViewById(R.id.tvOk);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        dialogButton.setOnClickListener(v -> {
            SeekBar seekBar1 = dialog.findViewById(R.id.seekBarNP);
            if (seekBar1.getProgress() != 0)
                PreferenceManager.savePercentN(requireContext(), String.valueOf(seekBar1.getProgress()));
            dialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            cbNotificar.setChecked(false);
            dialog.dismiss();
        });

        dialog.setTitle(getString(R.string.nautaPercent));

        dialog.show();
    }

    @SuppressLint("StaticFieldLeak")
    private class getEmailInfo extends AsyncTask {

        final String mail;
        final String pass;

        getEmailInfo(String mail, String pass) {
            this.mail = mail;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            progressDialoge = new ProgressDialog(getActivity());
            progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();

            // Cancelling the dialog, for example with back, cancels the task, and AsyncTask then
            // skips onPostExecute.
            progressDialoge.setOnCancelListener(dialog -> this.cancel(true));

            super.onPreExecute();
        }

        Long[] storage;

        @Override
        protected Object doInBackground(Object[] objects) {
            // getInfo returns two slots, limit then usage; a slot stays null when no STORAGE quota
            // was read.
            storage = emailReceiver.getInfo(mail, pass);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (isAdded()) {
                getResources().getString(R.string.app_name);
                if (progressDialoge != null && progressDialoge.isShowing()) {
                    progressDialoge.dismiss();
                }

                // Both numbers are divided by 1024 for the text and the bar. For example, a limit
                // of 51200 and usage of 10240 show as 50 and 10, with the bar at 10 of 50.
                if (storage != null && storage[0] != null && storage[1] != null) {
                    tvDescripcionEmail.setText(getString(R.string.usedStorage,
                            String.valueOf(storage[0] / 1024), String.valueOf(storage[1] / 1024)));
                    firstBar.setMax((int) (storage[0] / 1024));
                    firstBar.setProgress((int) (storage[1] / 1024));
                } else {
                    // A null context when making the toast is logged instead of thrown.
                    try {
                        Toast.makeText(getContext(), R.string.checkDataInputMail2, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        Log.v("Null", "Null context");
                    }
                }
            }
            super.onPostExecute(o);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class getEmailFolders extends AsyncTask {

        final String mail;
        final String pass;

        getEmailFolders(String mail, String pass) {
            this.mail = mail;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            progressDialoge = new ProgressDialog(getActivity());
            // The dialog is shown only while the fragment is attached; otherwise the task runs
            // without one.
            if (isAdded()) {
                if (!progressDialoge.isShowing()) {
                    progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
                    progressDialoge.setCanceledOnTouchOutside(false);
                    progressDialoge.show();

                    progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
                }
            }
            super.onPreExecute();
        }

        String[] folders;

        @Override
        protected Object doInBackground(Object[] objects) {
            folders = emailReceiver.getInfoFolder(mail, pass);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            if (isAdded()) {
                getResources().getString(R.string.app_name);
                if (progressDialoge != null && progressDialoge.isShowing()) {
                    progressDialoge.dismiss();
                }

                // Holds indexes into folders1, not names; index 0 is the extra first entry.
                List<Integer> selectedFolders = new ArrayList<>();

                // first entry "TODO" stands for all folders
                final CharSequence[] folders1 = new CharSequence[folders.length + 1];

                folders1[0] = "TODO";
                int k = 1;
                for (String s : folders) {
                    folders1[k] = s;
                    k++;
                }

                // An empty list still opens the dialog, which then offers only the first entry.
                if (folders.length == 0)
                    Toast.makeText(getContext(), R.string.notGetFolders, Toast.LENGTH_SHORT).show();


                new AlertDialog.Builder(getContext())
                        .setTitle("Seleccione carpeta a vaciar ")
                        .setMultiChoiceItems(folders1, null, (dialogInterface, indexSelected, isChecked) -> {
                            if (isChecked) {
                                selectedFolders.add(indexSelected);
                            } else if (selectedFolders.contains(indexSelected)) {
                                // Integer.valueOf makes remove drop the matching value rather than
                                // the element at that position.
                                selectedFolders.remove(Integer.valueOf(indexSelected));
                            }
                        })
                        .setPositiveButton("OK", (dialogInterface, i) -> {
                            // Each label looks like "Name (count) size", so taking the text before
                            // the first space gives the folder name; for example, "INBOX (12) 340
                            // KB" gives "INBOX". Names keep click order. With nothing checked, an
                            // empty array is still sent.
                            String[] toClear = new String[selectedFolders.size()];
                            int d = 0;
                            for (Integer f : selectedFolders) {
                                int u = Integer.parseInt(f.toString());
                                toClear[d] = folders1[u].toString().split(" ")[0];
                                d++;
                            }
                            new clearEmail(mail, pass, toClear).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        })
                        .setNegativeButton("Cancel", (dialogInterface, i) -> {

                        })
                        .create().show();

            }
            super.onPostExecute(o);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class clearEmail extends AsyncTask {

        final String mail;
        final String pass;
        final String[] toClear;
        /**
         * Stays false unless the background call returns true, and then the failure toast is
         * shown.
         */
        boolean ok = false;

        clearEmail(String mail, String pass, String[] toClear) {
            this.mail = mail;
            this.pass = pass;
            this.toClear = toClear;
        }

        @Override
        protected void onPreExecute() {
            if (isAdded()) {
                progressDialoge = new ProgressDialog(getActivity());
                progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
                progressDialoge.setCanceledOnTouchOutside(false);
                progressDialoge.show();

                progressDialoge.setOnCancelListener(dialog -> this.cancel(true));
            }
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ok = emailReceiver.clearEmail(mail, pass, toClear);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            if (isAdded()) {
                if (progressDialoge != null && progressDialoge.isShowing()) {
                    progressDialoge.dismiss();
                }

                if (ok) {
                    try {
                        Toast.makeText(getContext(), R.string.deleted, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        Log.v("Null", "Null context");
                    }
                } else {
                    try {
                        Toast.makeText(getContext(), R.string.notOper, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        Log.v("Null", "Null context");
                    }
                }
            }
            super.onPostExecute(o);
        }
    }

}
