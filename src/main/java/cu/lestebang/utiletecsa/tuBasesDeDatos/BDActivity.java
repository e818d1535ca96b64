/*
 * Searches a phone database by number, by name, or by a mix of number, name, address and province,
 * and lists the matches in a RecyclerView. A button click reads the form, builds a fresh EtcDB and
 * starts one of three AsyncTasks. Each task runs its search method in the background, and that
 * method fills the shared adapterTBD field through initDataBD. The task's onPostExecute then
 * attaches that adapter on the UI thread, clears the field and dismisses the shared progress
 * dialog. When the stored database path is still the placeholder value, a dialog leads to a file
 * picker whose result is saved as the path.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.tuBasesDeDatos.tuBD.DataTBD;
import cu.lestebang.utiletecsa.tuBasesDeDatos.tuBD.Recycler_View_AdapterTBD;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import j$.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listener for both spinners and the search button; each callback tells its sources apart by view
 * id.
 */
public class BDActivity extends BaseActivity implements android.widget.AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Replaced on every search click; the search methods open and close it themselves and use it
     * from the background thread.
     */
    private EtcDB etecsa;
    private final Util u = new Util();

    private Spinner spSeleccionBusqueda;
    private Spinner spSelectProvince;
    private EditText etMainFind;
    private EditText etFName;
    private EditText etFAddres;
    private FloatingActionButton fabSyncContact2BD;

    private RecyclerView recyclerView;
    /**
     * Hand-off between the background search and onPostExecute: initDataBD sets it, onPostExecute
     * attaches it and resets it to null. It stays null when a search finds nothing, so the
     * previous list remains on screen.
     */
    private Recycler_View_AdapterTBD adapterTBD = null;
    /**
     * Used both as the id of the menu item added in onCreateOptionsMenu and as the request code
     * for the file picker started in showSettingsRutaC2BDAlert.
     */
    private static final int FILE_CODE = 1001;

    /**
     * Shared by all three search tasks: each onPreExecute replaces it with a new dialog, and
     * onDestroy dismisses whichever one is current.
     */
    private ProgressDialog progressDialoge;

    private SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spSeleccionBusqueda = findViewById(R.id.spSeleccionBusqueda);
        // The position of this spinner picks the search mode in onItemSelected and onClick: 0
        // searches by number, 1 by name, 2 by the combined fields.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.busquedabd, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSeleccionBusqueda.setAdapter(adapter);
        spSeleccionBusqueda.setOnItemSelectedListener(this);

        // Only its selected position is used; searchAll turns that position into a numeric code,
        // with position 0 giving 0.
        spSelectProvince = findViewById(R.id.spSelectProvince);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.provincias, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSelectProvince.setAdapter(adapter1);
        spSelectProvince.setOnItemSelectedListener(this);

        etMainFind = findViewById(R.id.etMainFind);
        etFName = findViewById(R.id.etFName);
        etFAddres = findViewById(R.id.etFAddres);
        Button btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerviewODB);

        // While the stored path is the literal rutaA, the user must first pick a database file;
        // without the storage and contacts permissions they are requested and the screen closes.
        if (PreferenceManager.readDBRuta(this).equals("rutaA")) {
            //Permiso Lectura en la memoria externa
            if (u.PermissionUEStorageExtInit(this) && u.PermissionUEStorageInt(this) && u.PermissionUEContact(this))
                showSettingsRutaC2BDAlert();
            else {
                SolicitarPermisoUEStorageExtStorageIntRWContacts();
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The cake item opens the calendar dialog only when the permissions are held; otherwise it
        // requests them and the user has to tap again.
        if (item.getItemId() == FILE_CODE) {
            if (u.PermissionUEStorageExtInit(this) && u.PermissionUEStorageInt(this) && u.PermissionUEContact(this))
                initSelectCalAndContinue();
            else SolicitarPermisoUEStorageExtStorageIntRWContacts();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added with group and order 1000 and id FILE_CODE, the id that onOptionsItemSelected
        // matches on.
        MenuItem menuItem = menu.add(1000, FILE_CODE, 1000, "Cumple");
        menuItem.setIcon(R.drawable.ic_cake_white_24dp);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    private void initSelectCalAndContinue() {
        final CalendarActionsFragment dialogCal = CalendarActionsFragment.newInstance();
        dialogCal.show(Objects.requireNonNull(getSupportFragmentManager()), "dialog");
    }

    private void SolicitarPermisoUEStorageExtStorageIntRWContacts() {
        // Requests storage read and write, contacts, call and SMS permissions together under
        // request code 1; the answer comes back through the platform permission callback, not
        // through these methods.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS},
                1);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Both spinners report here, so the parent's view id decides which one changed.
        switch (parent.getId()) {
            case R.id.spSeleccionBusqueda:
                switch (pos) {
                    // Number mode: numeric keyboard, with only the main field visible.
                    case 0:
                        etMainFind.setHint(R.string.ftbdpno);
                        etMainFind.setInputType(InputType.TYPE_CLASS_NUMBER);

                        etFName.setVisibility(View.GONE);
                        etFAddres.setVisibility(View.GONE);
                        spSelectProvince.setVisibility(View.GONE);
                        break;
                    // Name mode: the main field switches to text input and takes the name itself.
                    case 1:
                        etMainFind.setHint(R.string.ftbdpn);
                        etMainFind.setInputType(InputType.TYPE_CLASS_TEXT);
                        etFName.setVisibility(View.GONE);
                        etFAddres.setVisibility(View.GONE);
                        spSelectProvince.setVisibility(View.GONE);
                        break;
                    // Combined mode: the main field keeps the number, etFName takes the name, and
                    // the address field and province spinner appear; the main field is cleared
                    // before its input type returns to numeric.
                    case 2:
                        etMainFind.setHint(R.string.ftbdpno);
                        etFName.setHint(R.string.ftbdpn);
                        etMainFind.setText("");
                        etFName.setVisibility(View.VISIBLE);
                        etFAddres.setVisibility(View.VISIBLE);
                        spSelectProvince.setVisibility(View.VISIBLE);

                        etMainFind.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    default:
                        etFName.setVisibility(View.GONE);
                        etFAddres.setVisibility(View.GONE);
                        spSelectProvince.setVisibility(View.GONE);
                        break;
                }
                break;
            case R.id.spSelectProvince:
                // Province changes are only logged; searchAll reads the spinner position when the
                // search starts.
                String provincia = parent.getItemAtPosition(pos).toString();
                Log.v("Iguales", "Provincia");
                Log.v("Iguales", provincia);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // The search runs only when these permission checks pass; otherwise the
                // permissions are requested and the click is dropped.
                if (!u.PermissionUEStorageExtInit(this) || !u.PermissionUEStorageInt(this) || !u.PermissionUECall(this) || !u.PermissionUESMS(this)) {
                    SolicitarPermisoUEStorageExtStorageIntRWContacts();
                    return;
                }
                String numero = etMainFind.getText().toString();
                String nombre = etFName.getText().toString();
                String direccion = etFAddres.getText().toString();
                int provincia = spSelectProvince.getSelectedItemPosition();
                // A new helper for each search; it is opened and closed inside searchNumber,
                // searchName or searchAll.
                etecsa = new EtcDB(BDActivity.this);
                int lBusqueda = spSeleccionBusqueda.getSelectedItemPosition();
                // In name mode the main field holds the name, so its text is what searchNameAsync
                // receives.
                if (lBusqueda == 0)
                    new searchNum(numero).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else if (lBusqueda == 1)
                    new searchNameAsync(numero).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else if (lBusqueda == 2)
                    new searchAllAsync(numero, nombre, direccion, provincia).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                break;
        }
    }

    /**
     * Runs searchNumber off the main thread behind a cancellable progress dialog.
     */
    private class searchNum extends AsyncTask<Void, Void, Void> {

        boolean ok = true;
        String error;
        final String numero;

        searchNum(String numero) {
            this.numero = numero;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialoge = new ProgressDialog(BDActivity.this);
            progressDialoge.setMessage(getString(R.string.tcfoi));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            // Cancelling the dialog cancels the task, and AsyncTask then calls onCancelled instead
            // of onPostExecute, so that run's results are not attached.
            progressDialoge.setOnCancelListener(dialog -> cancel(true));
        }

        protected Void doInBackground(Void... params) {

            try {
                // Any exception from the queries or from parsing the entries in fill_with_data
                // lands in the catch and becomes the error message; ok then stays true.
                ok = searchNumber(numero);
            } catch (Exception e) {
                e.printStackTrace();
                error = "Base de datos defectuosa, busqueda errónea";
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so this is where the adapter built in the background is
            // attached; resetting the field keeps a later search that finds nothing from
            // re-attaching these rows.
            if (adapterTBD != null) recyclerView.setAdapter(adapterTBD);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            adapterTBD = null;

            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached, so it is caught and logged.
            if (progressDialoge != null && progressDialoge.isShowing()) try {
                progressDialoge.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // The not-found toast follows a false result, and the error toast follows a caught
            // exception; since an exception leaves ok true, one run shows at most one of them.
            if (!ok) Toast.makeText(BDActivity.this, R.string.tbdpnr, Toast.LENGTH_LONG).show();
            if (error != null) Toast.makeText(BDActivity.this, error, Toast.LENGTH_LONG).show();
            error = null;
        }
    }

    /**
     * Queries the mobile, fixed and yellow-pages searches in that order and stops at the first
     * non-empty result, which it hands to initDataBD. Only numbers starting with 5 try the mobile
     * table: 52345678 checks mobile first, while 78123456 goes straight to fixed. A
     * SQLiteException from one query is logged and counts as no match. Returns false when the
     * database does not open or fails checkBD, or when no search matches.
     */
    private boolean searchNumber(String numero) {
        etecsa.open();
        if (etecsa.isOpen() && etecsa.checkBD()) {
            PhoneEntry[] EntryMovil = null;
            if (numero.startsWith("5")) {
                try {
                    EntryMovil = etecsa.searchMovilByNumber(numero);
                } catch (SQLiteException e) {
                    Log.v("BD", Objects.requireNonNull(e.getMessage()));
                }
            }
            if (EntryMovil != null && EntryMovil.length > 0) {
                initDataBD(EntryMovil);
                etecsa.close();
                return true;
            } else {
                PhoneEntry[] EntryFIX = null;
                try {
                    EntryFIX = etecsa.searchFixByNumber(numero);
                } catch (SQLiteException e) {
                    Log.v("BD", Objects.requireNonNull(e.getMessage()));
                }
                if (EntryFIX != null && EntryFIX.length > 0) {
                    initDataBD(EntryFIX);
                    etecsa.close();
                    return true;
                } else {
                    PhoneEntry[] EntryP = null;
                    try {
                        EntryP = etecsa.searchPamarillasByNumber(numero);
                    } catch (SQLiteException e) {
                        Log.v("BD", Objects.requireNonNull(e.getMessage()));
                    }
                    if (EntryP != null && EntryP.length > 0) {
                        initDataBD(EntryP);
                        etecsa.close();
                        return true;
                    }
                }
            }
        } else {
            etecsa.close();
            return false;
        }
        return false;
    }

    /**
     * Same flow as searchNum but runs searchName; a failed search shows the not-found message
     * followed by a hint about name searches.
     */
    private class searchNameAsync extends AsyncTask<Void, Void, Void> {

        boolean ok = true;
        String error;
        final String nombre;

        searchNameAsync(String nombre) {
            this.nombre = nombre;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialoge = new ProgressDialog(BDActivity.this);
            progressDialoge.setMessage(getString(R.string.tcfoi));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> cancel(true));
        }

        protected Void doInBackground(Void... params) {

            try {
                ok = searchName(nombre);
            } catch (Exception e) {
                e.printStackTrace();
                error = "Base de datos defectuosa, busqueda errónea";
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (adapterTBD != null) recyclerView.setAdapter(adapterTBD);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            adapterTBD = null;

            if (progressDialoge != null && progressDialoge.isShowing()) {
                progressDialoge.dismiss();
            }
            if (error != null) Toast.makeText(BDActivity.this, error, Toast.LENGTH_LONG).show();
            error = null;
            if (!ok) {
                Toast.makeText(BDActivity.this, R.string.tbdpnr, Toast.LENGTH_LONG).show();
                Toast.makeText(BDActivity.this, R.string.advFindName, Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean searchName(String nombre) {
        // Upper-cases the name and replaces each accented capital vowel and Ñ with the Unicode
        // replacement character U+FFFD before querying; for example JOSÉ becomes JOS followed by
        // U+FFFD.
        nombre = nombre.toUpperCase().replace('\u00c1', '\ufffd').replace('\u00c9', '\ufffd').replace('\u00cd', '\ufffd').replace('\u00d3', '\ufffd').replace('\u00da', '\ufffd').replace('\u00d1', '\ufffd');
        etecsa.open();
        // When checkBD fails, the helper is closed and false returned; otherwise the mobile and
        // fixed tables are each queried, but only while the helper reports open.
        if (etecsa.checkBD()) {
            PhoneEntry[] EntryMovil = null;
            if (etecsa.isOpen()) {
                EntryMovil = etecsa.searchByNameMovil(nombre);
            }

            PhoneEntry[] EntryFIX = null;
            if (etecsa.isOpen()) {
                EntryFIX = etecsa.searchByNameFix(nombre);
            }

            // Three outcomes: only mobile hits, only fixed hits, or both, in which case the two
            // arrays are merged into one list.
            if (EntryMovil != null && EntryMovil.length > 0 && (EntryFIX == null || EntryFIX.length <= 0)) {
                initDataBD(EntryMovil);
                etecsa.close();
                return true;
            } else if (EntryFIX != null && EntryFIX.length > 0 && (EntryMovil == null || EntryMovil.length <= 0)) {
                initDataBD(EntryFIX);
                etecsa.close();
                return true;
            } else if (EntryFIX != null && EntryFIX.length > 0 && EntryMovil != null && EntryMovil.length > 0) {
                // Mobile entries come first, and cont carries on into the fixed ones: 2 mobile and
                // 3 fixed entries give 5 slots, mobile at 0 and 1, fixed at 2 to 4. Name, number,
                // address, type and location are copied into new objects; identification is not.
                PhoneEntry[] EntryALL = new PhoneEntry[EntryFIX.length + EntryMovil.length];
                int cont = 0;
                for (int x = 0; EntryMovil.length > x; x++) {
                    EntryALL[x] = new PhoneEntry();
                    EntryALL[x].setName(EntryMovil[x].getName());
                    EntryALL[x].setNumber(EntryMovil[x].getNumber());
                    EntryALL[x].setAddress(EntryMovil[x].getAddress());
                    EntryALL[x].setType(EntryMovil[x].getType());
                    EntryALL[x].setLocation(EntryMovil[x].getLocation());
                    cont++;
                }
                for (int x = 0; EntryFIX.length > x; x++) {
                    EntryALL[cont] = new PhoneEntry();
                    EntryALL[cont].setName(EntryFIX[x].getName());
                    EntryALL[cont].setNumber(EntryFIX[x].getNumber());
                    EntryALL[cont].setAddress(EntryFIX[x].getAddress());
                    EntryALL[cont].setType(EntryFIX[x].getType());
                    EntryALL[cont].setLocation(EntryFIX[x].getLocation());
                    cont++;
                }
                initDataBD(EntryALL);
                etecsa.close();
                return true;
            }
        } else {
            etecsa.close();
            return false;
        }
        // Reached when neither table returned entries, which makes the task show the not-found
        // messages.
        return false;
    }

    /**
     * Runs searchAll. Unlike the other two tasks it has no ok flag, because searchAll shows the
     * not-found case itself with a Snackbar.
     */
    private class searchAllAsync extends AsyncTask<Void, Void, Void> {

        String error = null;
        private final String mainFind;
        private final String fName;
        private final String fAddres;
        private final int fProvince;

        searchAllAsync(String mainFind, String fName, String fAddres, int fProvince) {
            this.mainFind = mainFind;
            this.fName = fName;
            this.fAddres = fAddres;
            this.fProvince = fProvince;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialoge = new ProgressDialog(BDActivity.this);
            progressDialoge.setMessage(getString(R.string.tcfoi));
            progressDialoge.setCanceledOnTouchOutside(false);
            progressDialoge.show();
            progressDialoge.setOnCancelListener(dialog -> cancel(true));
        }

        protected Void doInBackground(Void... params) {
            try {
                searchAll(mainFind, fName, fAddres, fProvince);
            } catch (Exception e) {
                e.printStackTrace();
                error = "Base de datos defectuosa, busqueda errónea";
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (adapterTBD != null) recyclerView.setAdapter(adapterTBD);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            adapterTBD = null;
            if (error != null) Toast.makeText(BDActivity.this, error, Toast.LENGTH_LONG).show();
            error = null;
            // The shared helper also catches IllegalArgumentException from dismiss.
            dismissProgressDialog();
        }
    }

    /**
     * Turns the province position into a numeric code, normalises the name and address, queries
     * the fixed and then the mobile table with all four criteria, and merges the results.
     */
    private void searchAll(String mainFind, String fName, String fAddres, int fProvince) {
        int provincia = 0;
        // Positions 1 to 16 map to fixed codes, and position 0 or anything above 16 keeps 0. For
        // example, position 3 gives 48 and position 16 gives 21.
        switch (fProvince) {
            case 1:
                provincia = 7;
                break;
            case 2:
                provincia = 47;
                break;
            case 3:
                provincia = 48;
                break;
            case 4:
                provincia = 47;
                break;
            case 5:
                provincia = 46;
                break;
            case 6:
                provincia = 45;
                break;
            case 7:
                provincia = 43;
                break;
            case 8:
                provincia = 42;
                break;
            case 9:
                provincia = 41;
                break;
            case 10:
                provincia = 33;
                break;
            case 11:
                provincia = 32;
                break;
            case 12:
                provincia = 31;
                break;
            case 13:
                provincia = 24;
                break;
            case 14:
                provincia = 23;
                break;
            case 15:
                provincia = 22;
                break;
            case 16:
                provincia = 21;
                break;
        }

        // The name gets the same upper-casing and accent replacement as in searchName; the address
        // gets only the replacement and keeps its case.
        fName = fName.toUpperCase().replace('\u00c1', '\ufffd').replace('\u00c9', '\ufffd').replace('\u00cd', '\ufffd').replace('\u00d3', '\ufffd').replace('\u00da', '\ufffd').replace('\u00d1', '\ufffd');
        fAddres = fAddres.replace('\u00c1', '\ufffd').replace('\u00c9', '\ufffd').replace('\u00cd', '\ufffd').replace('\u00d3', '\ufffd').replace('\u00da', '\ufffd').replace('\u00d1', '\ufffd');
        etecsa.open();
        PhoneEntry[] EntryFIX = null;
        if (etecsa.isOpen()) {
            EntryFIX = etecsa.searchByNNAFix(fName, fAddres, mainFind, provincia);
        }

        PhoneEntry[] EntryMovil = null;
        if (etecsa.isOpen()) {
            EntryMovil = etecsa.searchByNNAMovil(fName, fAddres, mainFind, provincia);
        }
        // With hits in both tables, fixed entries fill the merged array first and get
        // identification "0", while mobile entries keep their own. For example, 3 fixed and 2
        // mobile fill slots 0 to 2 and then 3 and 4, since cont ends at 3.
        if (EntryFIX != null && EntryFIX.length > 0 && (EntryMovil == null || EntryMovil.length <= 0)) {
            initDataBD(EntryFIX);
        } else if (EntryMovil != null && EntryMovil.length > 0 && (EntryFIX == null || EntryFIX.length <= 0)) {
            initDataBD(EntryMovil);
        } else if (EntryMovil != null && EntryMovil.length > 0 && EntryFIX != null && EntryFIX.length > 0) {
            PhoneEntry[] EntryALL = new PhoneEntry[EntryMovil.length + EntryFIX.length];
            int cont = 0;
            for (int x = 0; EntryFIX.length > x; x++) {
                EntryALL[x] = new PhoneEntry();
                EntryALL[x].setName(EntryFIX[x].getName());
                EntryALL[x].setNumber(EntryFIX[x].getNumber());
                EntryALL[x].setAddress(EntryFIX[x].getAddress());
                EntryALL[x].setType(EntryFIX[x].getType());
                EntryALL[x].setLocation(EntryFIX[x].getLocation());
                EntryALL[x].setIdentification("0");
                cont++;
            }
            for (int x = 0; EntryMovil.length > x; x++) {
                EntryALL[x + cont] = new PhoneEntry();
                EntryALL[x + cont].setName(EntryMovil[x].getName());
                EntryALL[x + cont].setNumber(EntryMovil[x].getNumber());
                EntryALL[x + cont].setAddress(EntryMovil[x].getAddress());
                EntryALL[x + cont].setType(EntryMovil[x].getType());
                EntryALL[x + cont].setLocation(EntryMovil[x].getLocation());
                EntryALL[x + cont].setIdentification(EntryMovil[x].getIdentification());
            }
            initDataBD(EntryALL);
        } else {
            // This runs on the background thread of searchAllAsync, so the Snackbar is posted to
            // the main thread.
            runOnUiThread(() -> Snackbar.make(findViewById(android.R.id.content), R.string.tbdpnr, Snackbar.LENGTH_SHORT).show());
        }
        // Reached on every path that does not throw, including the case where nothing was found.
        etecsa.close();
    }

    /**
     * Converts entries into DataTBD rows and stores a new adapter in adapterTBD. It runs on the
     * background thread, so it does not touch the RecyclerView; the task's onPostExecute attaches
     * the adapter.
     */
    private void initDataBD(PhoneEntry[] entries) {
        List<DataTBD> data = fill_with_data(entries);
        adapterTBD = new Recycler_View_AdapterTBD(data, getApplicationContext(), (view, position) -> {

            long c2 = data.get(position).getID();
        }, (view, position) -> {
        });

    }

    /**
     * Builds one DataTBD per entry. The number goes through Long.parseLong, so a number containing
     * non-digit characters throws NumberFormatException, which the calling task reports as a
     * database error.
     */
    private List<DataTBD> fill_with_data(PhoneEntry[] entries) {
        List<DataTBD> data = new ArrayList<>();
        for (int x = 0; entries.length > x; x++) {
            long identification;
            long num = Long.parseLong(entries[x].getNumber());
            // Only digits and dots are kept, and the value is parsed only when exactly 11
            // characters remain. For example, 12345678901 is stored as is, while the "0" set by
            // searchAll or a 10-digit value becomes 0.
            if (!entries[x].getIdentification().equals("")) {
                @SuppressWarnings("RegExpSimplifiable")
                String t = entries[x].getIdentification().replaceAll("[^\\d.]", "").trim();
                if (t.length() == 11)
                    identification = Long.parseLong(t);
                else identification = 0;
            } else {
                identification = 0;
            }
            String n = entries[x].getName();
            String a = entries[x].getAddress();
            String l = entries[x].getLocation();
            String code = entries[x].getCode();
            data.add(new DataTBD(num, n, a, l, identification, code));
        }
        return data;
    }

    /**
     * Asks the user to choose a database file. OK opens the picker for one existing file, starting
     * at external storage, with FILE_CODE as the request code; the neutral button cancels the
     * dialog and closes the screen.
     */
    private void showSettingsRutaC2BDAlert() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.myDialog));
        alertDialog.setTitle(R.string.tuBDpersFrgDialogTuBd);
        alertDialog.setMessage(R.string.tbdCreateOrSelect);
        alertDialog.setPositiveButton(getString(android.R.string.ok),
                (dialog, which) -> {
                    Intent i = new Intent(BDActivity.this, FilePickerActivity.class);

                    // Single file selection, no folder creation
                    i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                    i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                    i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);

                    // Configure initial directory by specifying a String.
                    // Always use Android's API calls to get paths to the SD-card or
                    // internal memory.
                    i.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());

                    // The chosen file comes back in onActivityResult, which saves its path.
                    startActivityForResult(i, FILE_CODE);


                });
        alertDialog.setNeutralButton(R.string.nav_salir,
                (dialog, which) -> {
                    dialog.cancel();
                    finish();
                });
        alertDialog.show();
    }

    private boolean createFolder() {
        boolean resultado = false;
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "UtilETECSAContact2BD");
        if (!file.exists()) resultado = file.mkdirs();
        else resultado = true;
        if (resultado) return true;
        else {
            Toast.makeText(this, "No se pudo crear el archivo", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * A successful pick is converted from the picker's URI to a file path and saved through
     * PreferenceManager.saveDBRuta. Any other request code, or a cancelled pick, finishes the
     * activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CODE && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false)) {
                data.getClipData();
            } else {
                PreferenceManager.saveDBRuta(this, Uri.fromFile(Utils.getFileForUri(data.getData())).getPath());
            }
        } else finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog of any search still running before the activity is torn down.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Also called from searchAllAsync; the null and isShowing checks make repeated calls do
     * nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialoge != null && progressDialoge.isShowing()) try {
            progressDialoge.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
