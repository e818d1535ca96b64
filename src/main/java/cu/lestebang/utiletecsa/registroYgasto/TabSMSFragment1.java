/*
 * Shows the device's SMS log as a list that grows by pages and can export it to CSV. onCreateView
 * picks a subscription id from the SIM preference, loads the first page through getSMSDetails and
 * hands recordSMSList to RecordAdapter. A scroll listener then pulls more pages, each query asking
 * for ids below firstId in descending order. The filter menu resets firstId, clears the list and
 * reloads. The export menu runs getSMSDetails(true) in the background, which reads every matching
 * row from the top, writes a CSV file and puts firstId back, so on-screen paging continues where
 * it was.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opencsv.CSVWriter;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.registroYgasto.contactoLog.ContactLog;
import cu.lestebang.utiletecsa.registroYgasto.contactoLog.Recycler_View_AdapterL;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import j$.util.Objects;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TabSMSFragment1 extends Fragment {



    private ProgressBar pbLoadSMSLog;
    private RecyclerView recyclerView;
    private Recycler_View_AdapterL adapter;
    /**
     * Export progress dialog, created in SaveCSVLogsSMSs.onPreExecute and dismissed when the
     * export ends or in onDestroy.
     */
    private ProgressDialog progressDialoge;

    private final Util util = new Util();

    /**
     * Rows shown in the list; created in onCreateView only when SMS permission is granted, so it
     * stays null otherwise, and each page is appended to it.
     */
    private List<ContactLog> recordSMSList;
    private RecordAdapter mAdapter;
    private RecyclerView mRecy;

    private int mScrollTotal;
    /**
     * Upper bound for the "_id < ?" paging queries; resetting it to Integer.MAX_VALUE starts again
     * from the newest messages.
     */
    private int firstId=Integer.MAX_VALUE;
    /**
     * Label of the chosen filter option, compared against the same string resources in
     * getSMSDetails; empty means the filter menu has not been used yet.
     */
    private String typeSMSFilter="";
    private int positionTypeSMS = 0;

    /**
     * Passed to getSMSDetails by the list paths; the export calls getSMSDetails(true) directly
     * instead of reading this field.
     */
    private boolean isCSV = false;
    int simSlotPref;
    /**
     * Subscription id of the SIM chosen in preferences, or -1 when none matched; -1 makes every
     * query leave out the sub_id condition.
     */
    int suscription_id=-1;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard left open by a focused view of the activity when this tab comes
        // back.
        if (requireActivity().getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            Objects.requireNonNull(imm).hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Item ids 101 and 201 are the ones added in onCreateOptionsMenu.
        switch (item.getItemId()){

            case 101:

                AlertDialog.Builder dialog =new AlertDialog.Builder(requireContext());
                dialog.setTitle(R.string.tsmsftsms);
                String[] typeSMS = {getString(R.string.tsmsft),getString(R.string.tsmsfe),getString(R.string.tsmsfr)};

                // No option is pre-checked (-1); picking one applies it at once and closes the
                // dialog.
                dialog.setSingleChoiceItems(typeSMS, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        positionTypeSMS = i;

                        switch (i){

                            case 0:

                                typeSMSFilter=getString(R.string.tsmsft);

                                break;

                            case 1:

                                typeSMSFilter=getString(R.string.tsmsfe);

                                break;

                            case 2:

                                typeSMSFilter=getString(R.string.tsmsfr);

                                break;

                        }

                        // Restarts paging at the newest message so the filtered list begins from
                        // the top.
                        firstId=Integer.MAX_VALUE;

                        // recordSMSList is null when SMS permission was missing at view creation;
                        // the exception is only printed and the reload below still runs.
                        try {
                            recordSMSList.clear();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }


                        getSMSDetails(isCSV);

                        if(recordSMSList!=null){
                            mAdapter.setDatas(recordSMSList);
                        }

                        // The previous rows were replaced, so the whole list is redrawn and
                        // scrolled back to the first row.
                        mAdapter.notifyDataSetChanged();
                        mRecy.scrollToPosition(0);

                        dialogInterface.dismiss();
                    }
                });
                final AlertDialog alertD = dialog.create();
                alertD.show();

                break;

            case  201:

                new SaveCSVLogsSMSs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {



        // Group, item id and order are 200/201/200 for export and 100/101/100 for the filter;
        // onOptionsItemSelected matches them by item id.
        MenuItem item = menu.add(200, 201, 200, "Exportar a CSV");
        item.setIcon(R.drawable.ic_description_black_24dp);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        MenuItem item1 = menu.add(100, 101, 100, "addFilterSMS");
        item1.setIcon(R.drawable.ic_filter_list_black_24dp);
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        super.onCreateOptionsMenu(menu, inflater);




    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_smss, container, false);

        pbLoadSMSLog = view.findViewById(R.id.pbLoadSMSLog);
        mRecy = view.findViewById(R.id.rvLogsSMSTwo);

        mAdapter = new RecordAdapter(getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecy.setLayoutManager(layoutManager);
        mRecy.setAdapter(mAdapter);

        // Everything that reads SMS is set up only with the permission; otherwise the permission
        // is requested and the list stays empty.
        if(util.PermissionUEReadSMS(getContext())) {

            // A click opens ContactoDetalleActivity for the row's number, with a generic name
            // string when the contact name is null.
            mAdapter.setOnItemClickListener(((position, view1, holder) -> {

                Intent intent = new Intent(getActivity(), ContactoDetalleActivity.class);
                Bundle bundle = new Bundle();

                if (recordSMSList.get(position).getName() == null) {

                    bundle.putString("contactName", getString(R.string.tcfcd));

                } else {
                    bundle.putString("contactName", recordSMSList.get(position).getName());
                }

                bundle.putString("phoneNumber", recordSMSList.get(position).getPhoneNumber());
                bundle.putString("typeDetail","SMS");
                intent.putExtras(bundle);
                startActivity(intent);

            }));

            firstId=Integer.MAX_VALUE;
            recordSMSList = new ArrayList<>();

            // Maps the stored SIM preference to a slot index: sim1 to 0, sim2 to 1, and any other
            // value leaves -1.
            simSlotPref=-1;

            if (PreferenceManager.readSIM(getContext()).equals("sim1")){
                simSlotPref =0;
            }else if(PreferenceManager.readSIM(getContext()).equals("sim2")){
                simSlotPref =1;
            }

            SubscriptionManager manager = SubscriptionManager.from(getContext());
            // Without READ_PHONE_STATE the subscription list is not read and suscription_id stays
            // -1.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                @SuppressLint("MissingPermission") List<SubscriptionInfo>
                        subscriptionInfoList = manager.getActiveSubscriptionInfoList();
                if (subscriptionInfoList != null){

                    // If several subscriptions report the chosen slot, the last one in the list
                    // wins.
                    for (SubscriptionInfo subscriptionInfo : subscriptionInfoList){

                        if (subscriptionInfo.getSimSlotIndex() == simSlotPref){
                            suscription_id = subscriptionInfo.getSubscriptionId();
                        }

                        Log.d("info","subscriptionId:"+suscription_id+" name: "+ subscriptionInfo.getDisplayName()+" number:"+subscriptionInfo.getSimSlotIndex());

                    }

                }
            }


            // First page: firstId is Integer.MAX_VALUE, so this reads the 30 newest rows that pass
            // the filter.
            getSMSDetails(isCSV);

            mAdapter.setDatas(recordSMSList);
            mRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // A downward scroll of more than 30 pixels in one callback fetches the next 30
                    // rows below firstId; smaller or upward moves load nothing.
                    if (dy > 30){
                        getSMSDetails(isCSV);
                        mAdapter.setDatas(recordSMSList);
                        mAdapter.notifyItemInserted(recordSMSList.size());
                    }

                }
            });


        }else{
            SolicitarPermisoUEREAD_SMS();
        }

        return view;
    }


    private void SolicitarPermisoUEREAD_SMS() {
        // Asks for READ_SMS with request code 1; the list is built only when onCreateView runs
        // again with the permission granted.
        ActivityCompat.requestPermissions(requireActivity(), new String[]
                {Manifest.permission.READ_SMS}, 1);
    }


    private void getSMSDetails(Boolean isCSV) {

        Uri uri = Uri.parse("content://sms");
        StringBuilder smsHead = new StringBuilder();
        CSVWriter writer = null;
        // Saved so an export can put the list's paging position back when it finishes.
        int pagingFirstId = firstId;

        if(isCSV) {

            // An export starts from the top again instead of continuing from the page the list has
            // reached; the on-screen paging position is restored afterwards.
            firstId=Integer.MAX_VALUE;

            FileWriter nfileWriter = null;
            try {
                // Targets UtilEs/smslogUtilEs.csv on external storage, making the folder when
                // absent; if the folder cannot be made or the file cannot be opened, writer stays
                // null and rows are read but nothing is written.
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UtilEs/");
                boolean folderCreated = true;
                if(!folder.exists()) folderCreated = folder.mkdir();
                if (folderCreated) {
                    nfileWriter = new FileWriter(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UtilEs" + File.separator + "smslogUtilEs.csv");
                    // Per opencsv's constructor: comma separator, no quote character ((char) 0),
                    // double quote as escape character and \n line ends.
                    writer = new CSVWriter(nfileWriter, ',', (char) 0, '"', "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(util.PermissionUEReadSMS(getContext())) {

            String[] projection = new String[]{"address", "date", "type","_id","sub_id"};

            Cursor cur=null;


            // Each filter choice maps to a type = ? condition, 2 for sent and 1 for inbox as in
            // the platform SMS type codes; the first option adds no type condition at all.
            if (!typeSMSFilter.equals("")){

                String typeSMS="";
                if (typeSMSFilter.equals(getString(R.string.tsmsfe))){

                    typeSMS="2";

                }else if(typeSMSFilter.equals(getString(R.string.tsmsfr))){

                    typeSMS="1";

                }else if(typeSMSFilter.equals(getString(R.string.tsmsft))){

                    typeSMS="";

                    // With a SIM chosen, the page is first asked for that subscription; an empty
                    // result repeats the same page for every subscription, so once that SIM has no
                    // ids left below firstId, later pages come from all SIMs.
                    if (suscription_id!=-1){
                        cur = requireActivity().getContentResolver().query(uri, projection,"sub_id = ? AND _id  < ?",new String[]{String.valueOf(suscription_id),String.valueOf(firstId)} , "_id DESC");

                        if (Objects.requireNonNull(cur).getCount() == 0){
                            cur = requireActivity().getContentResolver().query(uri, projection,"_id  < ?",new String[]{String.valueOf(firstId)} , "_id DESC");
                        }
                    }else{
                     cur = requireActivity().getContentResolver().query(uri, projection,"_id  < ?",new String[]{String.valueOf(firstId)} , "_id DESC");

                    }

                }

                if (!typeSMS.equals("")){
                    if (suscription_id!=-1){
                        cur = requireActivity().getContentResolver().query(uri, projection,"sub_id = ? AND type = ? AND _id  < ?",new String[]{String.valueOf(suscription_id),typeSMS,String.valueOf(firstId)} , "_id DESC");

                        if (Objects.requireNonNull(cur).getCount() == 0){
                            cur = requireActivity().getContentResolver().query(uri, projection,"type = ? AND _id  < ?",new String[]{typeSMS,String.valueOf(firstId)} , "_id DESC");
                        }
                    }else{
                       cur = requireActivity().getContentResolver().query(uri, projection,"type = ? AND _id  < ?",new String[]{typeSMS,String.valueOf(firstId)} , "_id DESC");
                    }

                }


            }else{

                if(suscription_id!=-1){
                    cur = requireActivity().getContentResolver().query(uri, projection, "sub_id = ? AND _id  < ?", new String[]{String.valueOf(suscription_id), String.valueOf(firstId)}, "_id DESC");

                    if (Objects.requireNonNull(cur).getCount() == 0) {
                        cur = requireActivity().getContentResolver().query(uri, projection, "_id  < ?", new String[]{String.valueOf(firstId)}, "_id DESC");
                    }
                }else{
                    cur = requireActivity().getContentResolver().query(uri, projection,"_id  < ?",new String[]{String.valueOf(firstId)} , "_id DESC");

                }

            }

            // An empty result adds nothing and leaves firstId unchanged, so the next scroll
            // repeats the same query.
            if (cur.moveToFirst()) {

                int  index ;

                // Reads at most 30 messages per call for the list, or every row for an export;
                // firstId keeps the last id for the next page
                int size = isCSV ? cur.getCount() : 30;

                // The loop stops after size rows or at the end of the cursor, whichever comes first;
                // every row read, kept or not, moves firstId down.
                for ( index = 0; index < cur.getCount()&&size!=0; index++) {

                    --size;

                    // projection[3] is _id; with the descending order this leaves firstId at the
                    // smallest id read so far.
                    firstId = cur.getInt(cur.getColumnIndex(projection[3]));

                    String numero = cur.getString(cur.getColumnIndexOrThrow("address"));
                    String dateSms = cur.getString(cur.getColumnIndexOrThrow("date"));

                    // The date column holds epoch milliseconds as text.
                    Date SmsDayTime = new Date(Long.parseLong(dateSms));

                    String type = cur.getString(cur.getColumnIndexOrThrow("type"));
                    cur.getString(cur.getColumnIndexOrThrow("sub_id"));

                    int typeId = Integer.parseInt(type);
                    // Types other than 1 (inbox) and 2 (sent), such as drafts, leave typeS null
                    // and the row is skipped, though it still counts towards the 30.
                    String typeS = null;
                    switch (typeId) {
                        case 1:
                            typeS = "INBOX";
                            break;
                        case 2:
                            typeS = "SENT";
                            break;
                        default:
                            break;
                    }

                    if(typeS != null) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(SmsDayTime.getTime());
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // Calendar.HOUR runs 0 to 11, so 0 is shown as 12; AM_PM (0 or 1) is kept
                        // separately in ampm.
                        int hour = calendar.get(Calendar.HOUR);
                        if (hour == 0) hour = 12;
                        int minute = calendar.get(Calendar.MINUTE);
                        int ampm = calendar.get(Calendar.AM_PM);

                        // Minutes are not padded: day 3, month index 2 and time 9:05 give "3/3/" +
                        // year + "  9:5".
                        String smsDayTimeString = day + "/" + (month + 1) + "/" + year + "  " + hour + ":" + minute;

                        // A new lookup helper per row; each getContactName call runs its own
                        // contacts query.
                        UtilRegistro utilRegistro = new UtilRegistro(getContext());

                        if (!isCSV) {

                            // index is the row's position in this page's cursor, counting skipped
                            // rows, not its position in recordSMSList.
                            recordSMSList.add(new ContactLog(index, utilRegistro.getContactName(numero), numero, typeS, smsDayTimeString, 0, ampm));

                        } else {

                            String ampmText = "a.m.";
                            // ampm 1 is Calendar.PM.
                            if (ampm == 1) {
                                ampmText = " p.m.";
                            }
                            String name = utilRegistro.getContactName(numero);
                            // A non-null name for an empty address is replaced by the generic
                            // no-contact string.
                            if (name != null && numero.length() == 0) {
                                name = getString(R.string.tcfcd);
                            }
                            // Received messages cost 0; sent ones get whatever
                            // RecordAdapter.smsCost returns for the number.
                            String smsCost = "0";
                            if(typeS.equals("SENT")) {
                                smsCost=mAdapter.smsCost(numero, true);
                            }

                            // Fields are joined with # and records with &, then split apart again
                            // before writing; the trailing & leaves no empty record because
                            // String.split drops trailing empty strings.
                            smsHead.append(smsDayTimeString).append(" ").append(ampmText).append("#").append(name).append("#").append(numero).append("#").append(typeS).append("#").append(smsCost).append("&");
                        }
                    }
                    cur.moveToNext();
                }
            }

            cur.close();

        }else{

            // Without permission only a toast appears; in export mode a file that was already
            // opened still gets its header below.
            Toast.makeText(getContext(), getString(R.string.cdaad), Toast.LENGTH_LONG).show();

        }

        if (isCSV) {

            firstId = pagingFirstId;
            if (writer != null) {

                // Header row first, then one row per collected record with five fields: date with
                // a.m./p.m., name, number, type and cost.
                writer.writeNext(new String[]{"Fecha", "Nombre", "Número", "Tipo SMS", "Costo (CUP)"});

                // When no row was collected, the split yields a single empty string, written as
                // one row with one empty field.
                String[] lines = smsHead.toString().split("&");

                for (String line : lines) {

                    String[] separated = line.split("#");

                    writer.writeNext(separated);
                }


                try {
                    // Closing the CSVWriter also closes the underlying FileWriter, which flushes
                    // the file.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the progress bar while a Recycler_View_AdapterL is built over recordSMSList in the
     * background, then attaches it with a new LinearLayoutManager and swaps the bar for the list.
     * Row clicks open the same detail screen as in onCreateView; the second listener does nothing.
     */
    private class CargaSegundoPlanoLogsSMSs extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbLoadSMSLog.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                adapter = new Recycler_View_AdapterL(recordSMSList, requireActivity().getApplicationContext(), (view, position) -> {
                    Intent intent = new Intent(getActivity(), ContactoDetalleActivity.class);
                    Bundle bundle = new Bundle();
                    if (recordSMSList.get(position).getName() == null) {
                        bundle.putString("contactName", getString(R.string.tcfcd));
                    } else {
                        bundle.putString("contactName", recordSMSList.get(position).getName());
                    }
                    bundle.putString("phoneNumber", recordSMSList.get(position).getPhoneNumber());
                    bundle.putString("typeDetail","SMS");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }, (view, position) -> {

                });
            }catch (Exception e){
                // A failure while building the adapter is only printed, and adapter keeps its
                // earlier value.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            pbLoadSMSLog.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the full CSV export on the shared thread pool behind a progress dialog that a touch
     * outside cannot close.
     */
    private class SaveCSVLogsSMSs extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

                progressDialoge = new ProgressDialog(getActivity());
                progressDialoge.setMessage(getString(R.string.fragm_nauta_load_dialog));
                progressDialoge.setCanceledOnTouchOutside(false);
                progressDialoge.show();
                // Backing out of the dialog cancels the task; AsyncTask then calls onCancelled
                // instead of onPostExecute.
                progressDialoge.setOnCancelListener(dialog -> SaveCSVLogsSMSs.this.cancel(true));
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Any exception is printed and the task still returns normally, so onPostExecute
            // dismisses the dialog.
            try {

                getSMSDetails(true);
                isCSV=false;

            }catch (Exception e){

                e.printStackTrace();

            }



            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (progressDialoge != null && progressDialoge.isShowing()) {
                progressDialoge.dismiss();
            }

            super.onPostExecute(result);
        }

    }

    @Override
    public void onDestroy() {
        // Dismisses an export dialog that is still showing so its window is not left attached
        // after the fragment is gone.
        dismissProgressDialog();
        super.onDestroy();
    }

    private void dismissProgressDialog() {

        if (progressDialoge != null && progressDialoge.isShowing()) {
            progressDialoge.dismiss();
        }
    }

}
