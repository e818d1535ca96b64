/*
 * Lets the user buy and manage mobile plans, either by dialing *133 codes through MainSIM.makeCall
 * or, when the purchase-mode spinner is at position 1 and stored per-number values exist, by
 * running MiCubacelPlanBuy or MiCubacelEnableDisableData on the thread pool. onCreateView builds
 * the spinners and radio groups, restores saved choices and routes every button to onClick, which
 * picks a branch by view id. Each purchase branch asks for CALL_PHONE through RxPermissions, maps
 * the checked radio to a code and plan name, then dials or starts a task. State shared across
 * methods: map, loaded once from SharedPreferences; friendNumsList, which backs the friend-number
 * list; nombreContacto, carried from the contact picker to the next add; and onCrea, which mutes
 * the first toggle callback. onActivityResult also opens calendar reminders through addWarn.
 */
package cu.lestebang.utiletecsa.planes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.tbruyelle.rxpermissions3.RxPermissions;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.miCubacel.MiCubacelEnableDisableData;
import cu.lestebang.utiletecsa.miCubacel.MiCubacelPlanBuy;
import cu.lestebang.utiletecsa.miCubacel.database.BDCubacel;
import cu.lestebang.utiletecsa.util.Helper;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the click listener for every button and as the listener of the billing
 * toggle group, so onClick and onCheckedChanged read the same fields and views.
 */
public class PlanesFragment extends Fragment implements View.OnClickListener, SingleSelectToggleGroup.OnCheckedChangeListener {
    private TextView tvDatosTarifa, tvDatosTarifaLTE, tvPlanVozTarifa, tvPlanSMSTarifa;
    /**
     * Backs NumsAdapter. Each entry is either a bare number or "number-name". getWaitNums rebuilds
     * it from the comma-separated preference, and the add handler lets it grow to at most three
     * entries.
     */
    private List<String> friendNumsList;
    private Spinner spData, spDataLTE, spPlanVoz, spPlanSMS, spActionPlans;
    private TextView tv300MBLTE;
    /**
     * Used for the PermissionUECall check in the add-number handler and in the choice_aH branch.
     * The choice_bD branch builds its own Util with a context instead.
     */
    private final Util util = new Util();
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Holds the display name of the contact last picked. onActivityResult sets it, the next
     * successful add appends it to the number, and it is reset to empty after that add or when a
     * duplicate is rejected.
     */
    private String nombreContacto = "";
    private EditText etAddPlanNum;
    /**
     * Bound to the host activity. Each request emits one granted flag, and that flag gates every
     * dial path in onClick.
     */
    RxPermissions rxPermissions;
    private SharedPreferences isTarifaxConsumo;
    private SharedPreferences is4GMode;
    /**
     * onCrea is true from onCreateView until the first toggle callback has run, so restoring the
     * saved toggle choice neither dials nor starts a task.
     */
    private boolean syncFromServer = false, onCrea = true;
    /**
     * Holds every entry of the SharedPreferences file named after the stored number, read once in
     * onCreateView. It stays null when no number is stored, and then every purchase branch takes
     * the dial path.
     */
    private Map<String, String> map;
    private RadioGroup rgSelectPAOpcion, rgPlanesRedes4G, rgPlanesPlanVoz, rgPlanesPlanSms, rgPlanesCombinados;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View fragment = inflater.inflate(R.layout.fragment_planes, container, false);
        // Reset on every view creation, so a recreated view also skips its first toggle callback.
        onCrea = true;
        rxPermissions = new RxPermissions(requireActivity());
        fragment.findViewById(R.id.rlBN).setOnClickListener(this);
        spPlanVoz = fragment.findViewById(R.id.spPlanVoz);
        // The order of items in these string arrays must match the index checks in the
        // item-selected listeners below, because those listeners map spinner positions to fixed
        // price labels.
        ArrayAdapter<CharSequence> adapterPlanVoz = ArrayAdapter.createFromResource(requireContext(), R.array.planVoz, android.R.layout.simple_spinner_item);
        adapterPlanVoz.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPlanVoz.setAdapter(adapterPlanVoz);
        spPlanSMS = fragment.findViewById(R.id.spPlanSMS);
        ArrayAdapter<CharSequence> adapterPlanSMS = ArrayAdapter.createFromResource(getContext(), R.array.planSMS, android.R.layout.simple_spinner_item);
        adapterPlanSMS.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPlanSMS.setAdapter(adapterPlanSMS);
        spActionPlans = fragment.findViewById(R.id.spActionPlans);
        ArrayAdapter<CharSequence> adapterActionPlans = ArrayAdapter.createFromResource(requireContext(), R.array.plan_array, android.R.layout.simple_spinner_item);
        adapterActionPlans.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spActionPlans.setAdapter(adapterActionPlans);
        // -1 means no choice has been saved. Otherwise the value is 0 or 1, as written by the
        // ibSetTypeBuy handler, and selecting it decides whether purchases dial (0) or may use the
        // task path (1).
        int opcionA = PreferenceManager.readTypeSelectPlan(getContext());
        if (opcionA != -1)
            spActionPlans.setSelection(opcionA);
        Util.CreateAsset((TextView) fragment.findViewById(R.id.tvBN), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) fragment.findViewById(R.id.tvPAAddDelete), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) fragment.findViewById(R.id.tvCccEnDisTxC), "fonts/rcr.ttf");
        tvPlanVozTarifa = fragment.findViewById(R.id.tvPlanVozTarifa);
        tvDatosTarifaLTE = fragment.findViewById(R.id.tvDatosTarifaLTE);
        tvPlanSMSTarifa = fragment.findViewById(R.id.tvPlanSMSTarifa);
        Util.CreateAsset((TextView) fragment.findViewById(R.id.tv133BN), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) fragment.findViewById(R.id.tvDataLTE), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) fragment.findViewById(R.id.tvCombinadosTitle), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) fragment.findViewById(R.id.tv133Voz), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) fragment.findViewById(R.id.tv133pSMS), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) fragment.findViewById(R.id.tvPlanAmigo), "fonts/rcb.ttf");
        tv300MBLTE = fragment.findViewById(R.id.tv300MBLTE);
        rgPlanesRedes4G = fragment.findViewById(R.id.rgPlanesRedes4G);
        // The extra label is filled only for the 1 GB option and cleared for the daily option. Any
        // other checked id leaves the text as it was.
        rgPlanesRedes4G.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbBd200lte) {
                tv300MBLTE.setText("");
            } else if (checkedId == R.id.rb1lte) {
                tv300MBLTE.setText(getString(R.string.mas300));
            }
        });
        rgPlanesPlanVoz = fragment.findViewById(R.id.rgPlanesPlanVoz);
        rgPlanesPlanSms = fragment.findViewById(R.id.rgPlanesPlanSms);
        rgPlanesCombinados = fragment.findViewById(R.id.rgPlanesCombinados);
        spPlanVoz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the position to a fixed price passed into the fplanesTarifa format. For
                // example, position 2 shows the label with " $ 4.20". A position above 4 leaves
                // the previous text unchanged.
                if (i == 0)
                    tvPlanVozTarifa.setText(getString(R.string.fplanesTarifa, " $ 1.50"));
                else if (i == 1)
                    tvPlanVozTarifa.setText(getString(R.string.fplanesTarifa, " $ 2.90"));
                else if (i == 2)
                    tvPlanVozTarifa.setText(getString(R.string.fplanesTarifa, " $ 4.20"));
                else if (i == 3)
                    tvPlanVozTarifa.setText(getString(R.string.fplanesTarifa, " $ 6.50"));
                else if (i == 4)
                    tvPlanVozTarifa.setText(getString(R.string.fplanesTarifa, " $ 10"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With nothing selected, the label falls back to the price used for position 0.
                tvPlanVozTarifa.setText(getString(R.string.fplanesTarifa, " $1.50"));
            }
        });
        spPlanSMS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping for SMS plans, covering positions 0 to 3. For example, position 3
                // shows " $ 2.50".
                if (i == 0)
                    tvPlanSMSTarifa.setText(getString(R.string.fplanesTarifa, " $ 0.70"));
                else if (i == 1)
                    tvPlanSMSTarifa.setText(getString(R.string.fplanesTarifa, " $ 1.30"));
                else if (i == 2)
                    tvPlanSMSTarifa.setText(getString(R.string.fplanesTarifa, " $ 2.10"));
                else if (i == 3)
                    tvPlanSMSTarifa.setText(getString(R.string.fplanesTarifa, " $ 2.50"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Falls back to the position 0 SMS price.
                tvPlanSMSTarifa.setText(getString(R.string.fplanesTarifa, " $ 0.70"));
            }
        });
        // A saved true selects choice_aH and false selects choice_bD. This only restores the
        // visible state; onCrea keeps the resulting callback from acting.
        boolean txcI = PreferenceManager.readTarifaxConsumo(getContext());
        SingleSelectToggleGroup ssptgGroup = fragment.findViewById(R.id.sstgTarifaXconsumo);
        // The group reports this restored state later, after the listener is attached; onCrea
        // makes that first callback skip the dial.
        if (txcI)
            ssptgGroup.check(R.id.choice_aH);
        else
            ssptgGroup.check(R.id.choice_bD);
        ssptgGroup.setOnCheckedChangeListener(this);
        // The buttons and their title TextViews share branches in onClick, so tapping either one
        // runs the same purchase.
        fragment.findViewById(R.id.btnCombinados).setOnClickListener(this);
        fragment.findViewById(R.id.btnDataLTE).setOnClickListener(this);
        fragment.findViewById(R.id.btn133Voz).setOnClickListener(this);
        fragment.findViewById(R.id.tv133Voz).setOnClickListener(this);
        fragment.findViewById(R.id.btn133pSMS).setOnClickListener(this);
        fragment.findViewById(R.id.tv133pSMS).setOnClickListener(this);

        TextView tvOptionDescription = fragment.findViewById(R.id.tvOptionPADescr);
        rgSelectPAOpcion = fragment.findViewById(R.id.rgSelectPAOpcion);
        ImageView iv133pAmigo = fragment.findViewById(R.id.iv133pAmigo);
        iv133pAmigo.setOnClickListener(this);
        // Only updates the description. The same radio ids are mapped to dial codes when
        // iv133pAmigo is tapped, so both places must list the same options.
        rgSelectPAOpcion.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbpaActivar)
                tvOptionDescription.setText(R.string.planesFragmentrbOp1);
            else if (checkedId == R.id.rbpaDesactivar)
                tvOptionDescription.setText(R.string.planesFragmentrbOp11);
            else if (checkedId == R.id.rbpaAddNums)
                tvOptionDescription.setText(R.string.planesFragmentrbOp2);
            else if (checkedId == R.id.rbpaDelNums)
                tvOptionDescription.setText(R.string.planesFragmentrbOp22);
            else if (checkedId == R.id.rbpaConsultarPlan)
                tvOptionDescription.setText(R.string.planesFragmentrbOp4);
        });
        fragment.findViewById(R.id.imbtnContactFriendPlan).setOnClickListener(this);
        fragment.findViewById(R.id.ibSetFriendPlan).setOnClickListener(this);
        fragment.findViewById(R.id.btnGetNumAndSync).setOnClickListener(this);
        etAddPlanNum = fragment.findViewById(R.id.etAddPlanNum);
        fragment.findViewById(R.id.btnInfoBNauta).setOnClickListener(this);
        fragment.findViewById(R.id.btnInfoPDataLTE).setOnClickListener(this);
        fragment.findViewById(R.id.btnInfoCombinados).setOnClickListener(this);
        fragment.findViewById(R.id.btnInfoPVoz).setOnClickListener(this);
        fragment.findViewById(R.id.btnInfoPSMS).setOnClickListener(this);
        fragment.findViewById(R.id.btnInfoPAmigo).setOnClickListener(this);
        fragment.findViewById(R.id.ibSetTypeBuy).setOnClickListener(this);

        // Fast buy is read again inside each purchase branch at the moment of the tap, so a change
        // here takes effect without rebuilding the view.
        SwitchMaterial swPS = fragment.findViewById(R.id.swFastBuy);
        boolean fastBuy = PreferenceManager.readFastBuy(requireContext());
        swPS.setChecked(fastBuy);
        // The new state is saved on every change, but the explanation dialog appears only when the
        // switch is turned on.
        swPS.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b)
                showDialogAlertFastBuy();
            PreferenceManager.saveFastBuy(requireContext(), b);
        });
        mRecyclerView = fragment.findViewById(R.id.recycler_view_friend);
        // Must run after mRecyclerView is found, because it sets the recycler's layout manager and
        // adapter.
        getWaitNums();

        // An empty number leaves map null, and all purchase branches then dial instead of starting
        // a task.
        String MNumberCubacel = new BDCubacel(getContext()).getNumero();
        if (!MNumberCubacel.equals("")) {
            map = (HashMap<String, String>) requireContext().getSharedPreferences(MNumberCubacel, Context.MODE_PRIVATE).getAll();
        }

        final ImageView closelAd = fragment.findViewById(R.id.ivCancelCSPAds);
        final ImageView loadAd = fragment.findViewById(R.id.ivCSPAd);
        final CardView constraintAd = fragment.findViewById(R.id.cvPlanesADSlAdd);
        // A value from 1 to 19. The same number picks both the image in showAdd and the page
        // opened on click, so the two always match.
        int number = getRandomNumber(1, 20);
        // The ad card is shown only after its image loads, inside showAdd. With the preference
        // off, nothing is loaded.
        if (PreferenceManager.readADShow(getContext()))
            showAdd(loadAd, constraintAd, number);
        // Hides the card for this view only; no preference is written, so the ad can return the
        // next time the view is created.
        closelAd.setOnClickListener(v -> constraintAd.setVisibility(View.GONE));
        constraintAd.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ads.example/promo/planes/" + number + ".html"));
            // Checking resolveActivity first avoids an ActivityNotFoundException when no browser
            // is installed; a toast is shown instead.
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });
        return fragment;
    }

    /**
     * Sizes the image to the full screen width at a 2.5:1 ratio; for example, a width of 1080
     * gives a height of 432. Both listener methods return false, so Glide still sets the drawable
     * or error drawable on img. Only a successful load makes the card visible. On failure the
     * error drawable goes into img but the card's visibility is left as it was.
     */
    private void showAdd(ImageView img, CardView constraintAd, int number) {
        int width = Helper.getScreenSize().x;
        int height = (int) (width / 2.5);
        Glide.with(this).load("http://ads.example/promo/planes/" + number + ".png")
                .error(R.drawable.ic_launcher_foreground)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        constraintAd.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .override(width, height)
                .into(img);
    }

    /**
     * min is inclusive and max is exclusive. Math.random() is in [0,1), so (1, 20) yields values
     * from 1.0 up to just under 20.0, and the int cast truncates them to 1 through 19.
     */
    public int getRandomNumber(int min, int max) {
        return (int) ((Math.random() * (max - min)) + min);
    }

    /**
     * Creates a new list and a new NumsAdapter on each call, so the adapter always holds the
     * current list. It then splits the comma-separated preference into rows. For example,
     * "111-Name,222" gives the rows "111-Name" and "222". An empty preference leaves the list
     * empty.
     */
    private void getWaitNums() {
        friendNumsList = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NumsAdapter(getContext(), friendNumsList);
        mRecyclerView.setAdapter(mAdapter);
        String AccNums = PreferenceManager.readFriendsNums(requireContext());
        if (!AccNums.equals("")) {
            String[] numList = AccNums.split(",");
            friendNumsList.clear();
            for (String s : numList) {
                friendNumsList.add(friendNumsList.size(), s);
                mAdapter.notifyItemInserted(friendNumsList.size());
                mRecyclerView.scrollToPosition(friendNumsList.size());
            }
        }
    }

    /**
     * Passing the activity to ActivityCompat.requestPermissions sends the result, request code 1,
     * to the activity's permission callback rather than to this fragment.
     */
    private void SolicitarPermisoUEContact() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles two kinds of results: the contact pick (request 18, only with RESULT_OK) and the
     * reminder codes 13312, 1331 and 1332. The reminder checks ignore resultCode. Any exception,
     * including a null Uri from requireNonNull or a failed calendar launch, is logged and not
     * rethrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        try {
            if (resultCode == Activity.RESULT_OK &&
                    requestCode == 18) {
                String phoneNo = null;
                String name = null;
                // getData() method will have the Content Uri of the selected contact
                Uri uri = intent.getData();
                //Query the content uri
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                // Uses the same two columns that the picker's phone content type exposes, so the
                // indices looked up below exist in the returned row.
                Cursor cursor = requireContext().getContentResolver().query(Objects.requireNonNull(uri), projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // column index of the phone number
                        int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        phoneNo = cursor.getString(phoneIndex);
                        name = cursor.getString(nameIndex);
                        // The leading +53 is stripped before non-digits are removed. For example,
                        // "+53 5-123 4567" becomes " 5-123 4567" and then "51234567". The regex
                        // keeps digits and dots.
                        if (phoneNo.startsWith("+53")) {
                            phoneNo = phoneNo.replace("+53", "");
                        }
                        phoneNo = phoneNo.replaceAll("[^\\d.]", "");
                        etAddPlanNum.setText(phoneNo);
                        // The name is kept only until the next add in the ibSetFriendPlan branch,
                        // which appends it to the number as "number-name".
                        nombreContacto = name;
                    }
                }
                cursor.close();
            }

            // Each request code chooses which plan label goes into the reminder. No reminder opens
            // while the expiry-notification preference is off.
            if (requestCode == 13312 && PreferenceManager.readNotfExpirePlan(requireContext()))
                addWarn("Bolsa Correo");
            if (requestCode == 1331 && PreferenceManager.readNotfExpirePlan(requireContext()))
                addWarn("Plan de Voz");
            if (requestCode == 1332 && PreferenceManager.readNotfExpirePlan(requireContext()))
                addWarn("Plan de SMS");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("IllegalArguException::", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error :: ", e.toString());
        }
    }

    /**
     * Opens the calendar's insert screen prefilled with an event from 27 to 28 days from now. The
     * 27L and 28L literals force long arithmetic: 27 × 86,400,000 = 2,332,800,000 ms, which is
     * above int's maximum of 2,147,483,647 and would overflow as an int. Missing a calendar app
     * raises ActivityNotFoundException, which reaches the catch in onActivityResult, the only
     * caller.
     */
    private void addWarn(String plan) {
        Calendar cal = Calendar.getInstance();
        Intent intent = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, cal.getTimeInMillis() + (27L * 24 * 60 * 60 * 1000))
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, cal.getTimeInMillis() + (28L * 24 * 60 * 60 * 1000))
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                .putExtra(CalendarContract.Events.TITLE, "Aviso: " + plan + " vence pronto")
                .putExtra(CalendarContract.Events.DESCRIPTION, "Plan " + plan + " a pocos días de vencer");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requireContext().startActivity(intent);
    }

    /**
     * Only explains fast buy. The switch's listener saves the setting whether or not this dialog
     * is dismissed.
     */
    private void showDialogAlertFastBuy() {
        AlertDialog.Builder builderInner = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.myDialog));
        builderInner.setTitle(R.string.fastbuy);
        builderInner.setMessage(R.string.explainfastbuy);
        builderInner.setNeutralButton(R.string.nav_salir, (dialog, which) -> dialog.cancel());
        builderInner.show();
    }

    /**
     * Dials only when OK is pressed, using the number exactly as passed in. The caller passes the
     * raw field text, before it strips non-digits for the list entry.
     */
    private void showDialogSyncETECSA(String num) {
        AlertDialog.Builder builderInner = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.myDialog));
        builderInner.setTitle(R.string.addNumFriend);
        builderInner.setMessage(R.string.syncFriendNumDes);
        builderInner.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> MainSIM.makeCall(Uri.parse("tel:*133*4*2*1*" + num + Uri.encode("#")), getContext()));
        builderInner.setNeutralButton(R.string.nav_salir, (dialog, which) -> dialog.cancel());
        builderInner.show();
    }

    /**
     * Both OK and dismissal reload the list. OK's cancel() also fires the dismiss listener, so
     * getWaitNums can run twice, and each run rebuilds the list from the preference.
     */
    private void showDialogSyncETECSA2() {
        AlertDialog.Builder builderInner = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.myDialog));
        builderInner.setTitle(R.string.addNumFriend);
        builderInner.setMessage(R.string.syncStepsPlanAmigo);
        builderInner.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
            dialog.cancel();
            getWaitNums();
        });
        builderInner.setOnDismissListener(dialog -> getWaitNums());
        builderInner.show();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The purchase branches follow one pattern: request CALL_PHONE,
        // map the checked radio to an index and a plan name, then either start a MiCubacelPlanBuy
        // task or dial a *133 string.
        int id = v.getId();
        if (id == R.id.imbtnContactFriendPlan) {
            // Restricting the picker to the phone content type makes the returned Uri point at a
            // phone data row. onActivityResult reads that row's NUMBER and DISPLAY_NAME columns
            // under request code 18.
            rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(granted -> {
                if (granted) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 18);
                } else
                    Toast.makeText(getContext(), R.string.noPer, Toast.LENGTH_LONG).show();
            });
        } else if (id == R.id.btnGetNumAndSync) {
            // With several permissions, RxPermissions emits a single true only when all of them
            // are granted.
            rxPermissions.request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE).subscribe(granted -> {
                if (granted) {
                    Toast.makeText(getContext(), R.string.enableAccService, Toast.LENGTH_LONG).show();
                    syncFromServer = true;
                    // The dialog is shown before the call starts, so it is waiting when the user
                    // comes back. Closing it reloads the number list from the preference.
                    showDialogSyncETECSA2();
                    MainSIM.makeCall(Uri.parse("tel:*133*4*3*1*1" + Uri.encode("#")), getContext());
                } else
                    Toast.makeText(getContext(), R.string.noPer, Toast.LENGTH_LONG).show();
            });
        } else if (id == R.id.ibSetFriendPlan) {
            // The duplicate test uses contains, so a typed "222" matches an entry "1222-Name". An
            // empty field matches any entry, so with a non-empty list it shows the "exists" toast.
            String num = etAddPlanNum.getText().toString();
            for (final String s : friendNumsList) {
                if (s.contains(num)) {
                    nombreContacto = "";
                    Toast.makeText(getContext(), R.string.exist, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Caps the list at three entries. A fourth add shows the same "exists" toast as a
            // duplicate.
            if (friendNumsList.size() < 3) {
                try {
                    // Needs both call permission and a non-empty field. If either is missing, the
                    // hfcv toast is shown and CALL_PHONE is requested with code 1001.
                    if (util.PermissionUECall(getContext()) && !num.equals("")) {
                        // The confirmation dialog opens, but the entry below is added right away,
                        // whether or not the user later presses OK.
                        showDialogSyncETECSA(num);
                        if (!num.equals("")) {
                            // Strips everything except digits and dots from the stored copy only.
                            // The dialog above already received the raw text.
                            num = num.replaceAll("[^\\d.]", "");
                            if (nombreContacto.equals("")) {
                                friendNumsList.add(friendNumsList.size(), num);
                            } else {
                                friendNumsList.add(friendNumsList.size(), num + "-" + nombreContacto);
                                nombreContacto = "";
                            }
                            // Clearing the field afterwards means the next add starts empty.
                            // Pressing again at once hits the empty-field check.
                            mAdapter.notifyItemInserted(friendNumsList.size());
                            mRecyclerView.scrollToPosition(friendNumsList.size());
                            etAddPlanNum.setText("");
                        } else
                            Toast.makeText(getContext(), R.string.hfcv, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), R.string.hfcv, Toast.LENGTH_LONG).show();
                        SolicitarPermisoUECall();
                    }
                } catch (ActivityNotFoundException activityException) {
                    Log.e("dialing", "call failed", activityException);
                }
            } else
                Toast.makeText(getContext(), R.string.exist, Toast.LENGTH_LONG).show();
        } else if (id == R.id.rlBN) {
            try {
                // Purchase rule shared by every branch below. With mode 1 and a non-empty map, a
                // task runs: immediately if fast buy is on, otherwise after confirmation. With
                // mode 1 and an empty map, nothing happens. Otherwise the code is dialed, and fast
                // buy appends "*1"; for example, this branch dials *133*1*2*1# or *133*1*2#.
                if (spActionPlans.getSelectedItemPosition() == 1 && map != null) {
                    if (!map.isEmpty()) {
                        if (PreferenceManager.readFastBuy(requireContext())) {
                            if (isAdded()) {
                                new MiCubacelPlanBuy("Bolsa de Mensajería", map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                            builder.setMessage(R.string.hfdc);
                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The dialog button can fire after the fragment has been
                                    // detached, when getContext() would return null. isAdded()
                                    // stops the task from starting in that case.
                                    if (isAdded())
                                        new MiCubacelPlanBuy("Bolsa de Mensajería", map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                } else {
                    rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
                        if (granted) {
                            if (PreferenceManager.readFastBuy(requireContext())) {
                                // Uri.encode("#") yields "%23", so the hash survives Uri.parse
                                // instead of being read as the start of a URI fragment.
                                MainSIM.makeCall(Uri.parse("tel:*133*1*2*1" + Uri.encode("#")), requireContext());
                            } else {
                                MainSIM.makeCall(Uri.parse("tel:*133*1*2" + Uri.encode("#")), requireContext());
                            }
                        } else
                            Toast.makeText(getContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                    });
                }
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.btn133Voz || id == R.id.tv133Voz) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
                    if (granted) {
                        // -1 means no radio is checked. The dial path then does nothing, while the
                        // task path would receive the empty name.
                        int auxSelectPlanVoz = -1;
                        String auxNamePlanVoz = "";
                        int auxCheck = rgPlanesPlanVoz.getCheckedRadioButtonId();
                        if (auxCheck == R.id.rbVoz5) {
                            auxSelectPlanVoz = 1;
                            auxNamePlanVoz = "Plan 5 Min";
                        } else if (auxCheck == R.id.rbVoz10) {
                            auxSelectPlanVoz = 2;
                            auxNamePlanVoz = "Plan 10 Min";
                        } else if (auxCheck == R.id.rbVoz15) {
                            auxSelectPlanVoz = 3;
                            auxNamePlanVoz = "Plan 15 Min";
                        } else if (auxCheck == R.id.rbVoz25) {
                            auxSelectPlanVoz = 4;
                            auxNamePlanVoz = "Plan 25 Min";
                        } else if (auxCheck == R.id.rbVoz40) {
                            auxSelectPlanVoz = 5;
                            auxNamePlanVoz = "Plan 40 Min";
                        }
                        if (spActionPlans.getSelectedItemPosition() == 1 && map != null) {
                            if (!map.isEmpty()) {
                                if (PreferenceManager.readFastBuy(requireContext())) {
                                    if (isAdded()) {
                                        new MiCubacelPlanBuy(auxNamePlanVoz, map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                    builder.setMessage(R.string.hfdc);
                                    String finalAuxNamePlanVoz = auxNamePlanVoz;
                                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (isAdded())
                                                new MiCubacelPlanBuy(finalAuxNamePlanVoz, map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                        } else {
                            if (auxSelectPlanVoz != -1) {
                                if (PreferenceManager.readFastBuy(requireContext())) {
                                    // The checked option's index is placed into the dial string.
                                    // For example, rbVoz15 gives 3, so the call is *133*3*3*1#
                                    // with fast buy and *133*3*3# without.
                                    MainSIM.makeCall(Uri.parse("tel:*133*3*" + auxSelectPlanVoz + "*1" + Uri.encode("#")), requireContext());
                                } else {
                                    MainSIM.makeCall(Uri.parse("tel:*133*3*" + auxSelectPlanVoz + Uri.encode("#")), requireContext());
                                }
                            }
                        }
                    } else
                        Toast.makeText(getContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.btnCombinados || id == R.id.tvCombinadosTitle) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
                    if (granted) {
                        int auxSelectPaqueteCombinado = -1;
                        String auxNamePaqueteCombinado = "";
                        int selectedId = rgPlanesCombinados.getCheckedRadioButtonId();
                        // The three bundle options map to indices 2, 3 and 4. For example, the
                        // second option dials *133*1*4*3# without fast buy.
                        if (selectedId == R.id.rb1_6008001520) {
                            auxSelectPaqueteCombinado = 2;
                            auxNamePaqueteCombinado = "...";
                        } else if (selectedId == R.id.rb2_150020003540) {
                            auxSelectPaqueteCombinado = 3;
                            auxNamePaqueteCombinado = "...";
                        } else if (selectedId == R.id.rb3_3500045007580) {
                            auxSelectPaqueteCombinado = 4;
                            auxNamePaqueteCombinado = "...";
                        }
                        if (spActionPlans.getSelectedItemPosition() == 1 && map != null) {
                            if (!map.isEmpty()) {
                                if (PreferenceManager.readFastBuy(requireContext())) {
                                    if (isAdded()) {
                                        new MiCubacelPlanBuy(auxNamePaqueteCombinado, map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                    builder.setMessage(R.string.hfdc);
                                    String finalAuxNamePaqueteCombinado = auxNamePaqueteCombinado;
                                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (isAdded())
                                                new MiCubacelPlanBuy(finalAuxNamePaqueteCombinado, map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                        } else {
                            if (auxSelectPaqueteCombinado != -1) {
                                if (PreferenceManager.readFastBuy(requireContext())) {
                                    MainSIM.makeCall(Uri.parse("tel:*133*1*4*" + auxSelectPaqueteCombinado + "*1" + Uri.encode("#")), requireContext());
                                } else {
                                    MainSIM.makeCall(Uri.parse("tel:*133*1*4*" + auxSelectPaqueteCombinado + Uri.encode("#")), requireContext());
                                }
                            }
                        }
                    } else
                        Toast.makeText(getContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.btnDataLTE || id == R.id.tvDataLTE) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
                    if (granted) {
                        int auxSelectPaqueteInternetLTE = -1;
                        String auxPaqueteInternetLTE = "";
                        int selectedId = rgPlanesRedes4G.getCheckedRadioButtonId();
                        // The daily option maps to 0 and the 1 GB option maps to 1. The dial path
                        // below treats 0 differently from 1.
                        if (selectedId == R.id.rbBd200lte) {
                            auxSelectPaqueteInternetLTE = 0;
                            auxPaqueteInternetLTE = "Bolsa Diaria LTE";
                        } else if (selectedId == R.id.rb1lte) {
                            auxSelectPaqueteInternetLTE = 1;
                            auxPaqueteInternetLTE = "Paquete 1 GB LTE";
                        }
                        if (spActionPlans.getSelectedItemPosition() == 1 && map != null) {
                            if (!map.isEmpty()) {
                                if (PreferenceManager.readFastBuy(requireContext())) {
                                    if (isAdded()) {
                                        new MiCubacelPlanBuy(auxPaqueteInternetLTE, map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                    builder.setMessage(R.string.hfdc);
                                    String finalAuxPaqueteInternetLTE = auxPaqueteInternetLTE;
                                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (isAdded())
                                                new MiCubacelPlanBuy(finalAuxPaqueteInternetLTE, map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                        } else {
                            // The daily option needs confirmation through the pfbd dialog and then
                            // dials a *133*1*3 string. Fast buy is read when OK is pressed, not
                            // when the button was tapped.
                            if (auxSelectPaqueteInternetLTE == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                builder.setMessage(R.string.pfbdd);
                                builder.setTitle(getString(R.string.pfbd));
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (PreferenceManager.readFastBuy(requireContext()))
                                            MainSIM.makeCall(Uri.parse("tel:*133*1*3*1" + Uri.encode("#")), requireContext());
                                        else
                                            MainSIM.makeCall(Uri.parse("tel:*133*1*3" + Uri.encode("#")), requireContext());
                                    }
                                });
                                builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else if (auxSelectPaqueteInternetLTE != -1) {
                                if (PreferenceManager.readFastBuy(requireContext())) {
                                    // For the 1 GB option, index 1 gives *133*1*4*1*1# with fast
                                    // buy and *133*1*4*1# without.
                                    MainSIM.makeCall(Uri.parse("tel:*133*1*4*" + auxSelectPaqueteInternetLTE + "*1" + Uri.encode("#")), requireContext());
                                } else {
                                    MainSIM.makeCall(Uri.parse("tel:*133*1*4*" + auxSelectPaqueteInternetLTE + Uri.encode("#")), requireContext());
                                }
                            }
                        }
                    } else
                        Toast.makeText(getContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.btn133pSMS || id == R.id.tv133pSMS) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
                    if (granted) {
                        int auxSelectPlanSMS = -1;
                        String auxNamePlanSMS = "";
                        int auxCheck = rgPlanesPlanSms.getCheckedRadioButtonId();
                        // SMS options map to 1 through 4. For example, rbSMS35 gives 3, so the
                        // call is *133*2*3*1# with fast buy.
                        if (auxCheck == R.id.rbSMS10) {
                            auxSelectPlanSMS = 1;
                            auxNamePlanSMS = "Plan 10 SMS";
                        } else if (auxCheck == R.id.rbSMS20) {
                            auxSelectPlanSMS = 2;
                            auxNamePlanSMS = "Plan 20 SMS";
                        } else if (auxCheck == R.id.rbSMS35) {
                            auxSelectPlanSMS = 3;
                            auxNamePlanSMS = "Plan 35 SMS";
                        } else if (auxCheck == R.id.rbSMS45) {
                            auxSelectPlanSMS = 4;
                            auxNamePlanSMS = "Plan 45 SMS";
                        }
                        if (spActionPlans.getSelectedItemPosition() == 1 && map != null) {
                            if (!map.isEmpty()) {
                                if (PreferenceManager.readFastBuy(requireContext())) {
                                    if (isAdded()) {
                                        new MiCubacelPlanBuy(auxNamePlanSMS, map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                    builder.setMessage(R.string.hfdc);
                                    String finalAuxNamePlanSMS = auxNamePlanSMS;
                                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (isAdded())
                                                new MiCubacelPlanBuy(finalAuxNamePlanSMS, map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                        } else {
                            if (auxSelectPlanSMS != -1) {
                                if (PreferenceManager.readFastBuy(requireContext())) {
                                    MainSIM.makeCall(Uri.parse("tel:*133*2*" + auxSelectPlanSMS + "*1" + Uri.encode("#")), requireContext());
                                } else {
                                    MainSIM.makeCall(Uri.parse("tel:*133*2*" + auxSelectPlanSMS + Uri.encode("#")), requireContext());
                                }
                            }
                        }
                    } else
                        Toast.makeText(getContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.iv133pAmigo) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
                    if (granted) {
                        // With no radio checked, code stays "0" and the dial path calls *133*4*0#.
                        String code = "0";
                        int selectedId;
                        if ((selectedId = rgSelectPAOpcion.getCheckedRadioButtonId()) == R.id.rbpaActivar)
                            code = "1*1";
                        else if (selectedId == R.id.rbpaDesactivar)
                            code = "1*2";
                        else if (selectedId == R.id.rbpaAddNums)
                            code = "2*1";
                        else if (selectedId == R.id.rbpaDelNums)
                            code = "2*2";
                        else if (selectedId == R.id.rbpaConsultarPlan)
                            code = "3";
                        // Unlike the other branches, fast buy is never read here. With mode 1 and
                        // a non-empty map, only activation ("1*1") does anything, and it always
                        // asks for confirmation first; the other options do nothing. An empty map
                        // dials, and so does any other mode or a null map.
                        if (spActionPlans.getSelectedItemPosition() == 1 && map != null) {
                            if (!map.isEmpty()) {
                                if (code.equals("1*1")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                    builder.setMessage(R.string.hfdc);
                                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (isAdded())
                                                new MiCubacelPlanBuy("Plan Amigos", map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            } else
                                MainSIM.makeCall(Uri.parse("tel:*133*4*" + code + Uri.encode("#")), getContext());
                        } else
                            MainSIM.makeCall(Uri.parse("tel:*133*4*" + code + Uri.encode("#")), getContext());
                    } else
                        Toast.makeText(getContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.btnInfoBNauta) {
            // The info buttons only show text dialogs built by createDialog; no call is made and
            // no permission is requested.
            createDialog(getString(R.string.cvccBNT), getString(R.string.cvccBND));
        } else if (id == R.id.btnInfoPDataLTE) {
            createDialog(getString(R.string.dataPackLTE), getString(R.string.cvccPDDLTE));
        } else if (id == R.id.btnInfoCombinados) {
            createDialog(getString(R.string.paquetes_combinados), getString(R.string.cvccDCL));
        } else if (id == R.id.btnInfoPVoz) {
            createDialog(getString(R.string.cvcacSubTPV), getString(R.string.cvcacDescriptionPV) + "\n\n" + getString(R.string.cvcacDescriptPV));
        } else if (id == R.id.btnInfoPSMS) {
            createDialog(getString(R.string.cvcacSubTPSMS), getString(R.string.cvcacDescriptionPSMS) + "\n\n" + getString(R.string.cvcacDescriptPSMS));
        } else if (id == R.id.btnInfoPAmigo) {
            createDialog(getString(R.string.cvPlanAmigoTitle),
                    getString(R.string.cvPlanAmigoDesc1) + "\n\n" +
                            getString(R.string.cvPlanAmigoDesc2) + "\n" +
                            getString(R.string.cvPlanAmigoDesc3) + "\n\n" +
                            getString(R.string.cvPlanAmigoDesc4) + "\n" +
                            getString(R.string.cvPlanAmigoDesc5) + "\n" +
                            getString(R.string.cvPlanAmigoDesc6)
            );
        } else if (id == R.id.ibSetTypeBuy) {
            // Saves only positions 0 and 1, which onCreateView restores on the next view creation.
            // The "saved" toast appears even for a position that was not written.
            if (spActionPlans.getSelectedItemPosition() == 0) {
                PreferenceManager.saveTypeSelectPlan(requireContext(), 0);
            } else if (spActionPlans.getSelectedItemPosition() == 1) {
                PreferenceManager.saveTypeSelectPlan(requireContext(), 1);
            }
            Toast.makeText(getContext(), getString(R.string.save), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a dialog with a single OK button that only dismisses it. Every info button in onClick
     * goes through here.
     */
    private void createDialog(String title, String descrip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(descrip);
        builder.setTitle(title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Request code 1001. The result goes to the activity's permission callback because the
     * activity is passed in.
     */
    private void SolicitarPermisoUECall() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1001);
    }

    /**
     * Requests both permissions with code 1011. As with the other helpers, the activity receives
     * the result.
     */
    private void SolicitarPermisoUECallContact() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS}, 1011);
    }

    /**
     * choice_aH pairs with MiCubacelEnableDisableData(true, …) or dialing *133*1*1*1#, and
     * choice_bD pairs with false or *133*1*1*2#. Nothing runs while onCrea is set. Without call
     * permission, CALL_PHONE is requested, but the toggle stays on the newly checked choice.
     */
    @Override
    public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
        if (checkedId == R.id.choice_aH) {
            try {
                if (!onCrea) {
                    if (util.PermissionUECall(getContext())) {
                        // In mode 1 with a non-empty map, confirmation is always asked before the
                        // task starts. With an empty map, nothing happens.
                        if (spActionPlans.getSelectedItemPosition() == 1 && map != null) {
                            if (!map.isEmpty()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                builder.setMessage(R.string.hfdc);
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (isAdded())
                                            new MiCubacelEnableDisableData(true, map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                });
                                builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {
                            MainSIM.makeCall(Uri.parse("tel:*133*1*1*1" + Uri.encode("#")), getContext());
                            // The true value is saved only on the dial path. The task path leaves
                            // the saved preference unchanged.
                            PreferenceManager.saveTarifaxConsumo(requireContext(), true);
                        }
                    } else {
                        SolicitarPermisoUECall();
                    }
                }
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        }
        if (checkedId == R.id.choice_bD) {
            try {
                if (!onCrea) {
                    // Uses a fresh Util built with a context, unlike the choice_aH branch, which
                    // uses the util field.
                    if (new Util(getContext()).PermissionUECall(getContext())) {
                        if (spActionPlans.getSelectedItemPosition() == 1 && map != null) {
                            if (!map.isEmpty()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                builder.setMessage(R.string.hfdc);
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (isAdded())
                                            new MiCubacelEnableDisableData(false, map, getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                });
                                builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {
                            MainSIM.makeCall(Uri.parse("tel:*133*1*1*2" + Uri.encode("#")), getContext());
                        }
                        // false is saved on both the task path and the dial path, as long as call
                        // permission is granted, and even before the user confirms the dialog.
                        PreferenceManager.saveTarifaxConsumo(requireContext(), false);
                    } else {
                        SolicitarPermisoUECall();
                    }
                }
            } catch (ActivityNotFoundException | NullPointerException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        }
        // Cleared after every callback, so only the first callback after onCreateView, the one
        // from restoring the saved choice, is muted.
        onCrea = false;
    }
}
