/*
 * Builds the home screen: a fragment whose cards and buttons dial star-prefixed service codes
 * through MainSIM.makeCall, open the system phone picker, or fill the recharge and
 * balance-transfer forms. onCreateView inflates the layout, hides cards according to a saved
 * preference string, restores an encrypted transfer PIN, fills the destination autocomplete from
 * BDTNumbers and the *99 spinner from the call log, and may start a background scrape that feeds
 * the image slider. onClick routes each tap by view id: most branches ask for CALL_PHONE through
 * the shared rxPermissions and then dial, while others start a picker whose request code
 * onActivityResult later reads to decide what to dial or fill. The focus flag is shared by the
 * options menu, the validators and the text watchers, and numsRecent99 must stay index-aligned
 * with the *99 spinner items.
 */
package cu.lestebang.utiletecsa.home;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.gsm.imei.BarcodeIMEIActivity;
import cu.lestebang.utiletecsa.home.database.BDTNumbers;
import cu.lestebang.utiletecsa.home.database.TNumbers;
import cu.lestebang.utiletecsa.registroYgasto.UtilRegistro;
import cu.lestebang.utiletecsa.util.CutCopyPasteEditText;
import cu.lestebang.utiletecsa.util.EncryptUtils;
import cu.lestebang.utiletecsa.util.Helper;
import cu.lestebang.utiletecsa.util.PhoneNumberEditText;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jasypt.exceptions.EncryptionOperationNotPossibleException;
import org.jasypt.util.text.BasicTextEncryptor;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HomeFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    LinearLayout llPromoyBtn;
    LinearLayout llSladoBono;
    SliderView sliderView;
    private TextInputLayout input_layout_transferNumDest;
    private PhoneNumberEditText pnetNumrechargue;
    private CutCopyPasteEditText inputetNumDestinTransferencia;
    private EditText inputetPasswordTransfereccia;
    private EditText inputetMontoTransferencia;
    /**
     * Kept parallel to the *99 spinner's items. Index 0 holds the placeholder "0 Num", matching
     * the empty first spinner entry. Each later index holds a bare number, with the *99 prefix
     * removed, whose contact name sits at the same spinner position. onItemSelected dials "*99"
     * plus the entry at the selected position.
     */
    private final ArrayList<String> numsRecent99 = new ArrayList<>();
    /**
     * Created in onCreateView only when the banner preference is on and Util reports a connection.
     * getSlider fills it, and the renew, add and remove helpers below work on it directly.
     */
    private SliderAdapterExample adapterS;
    /**
     * Used for the permission checks and the connectivity test. It is built from the context at
     * the start of onCreateView, before any of those checks run.
     */
    private Util util;

    private CardView cvCarrusell;

    /**
     * Registers for options-menu callbacks so that onCreateOptionsMenu adds the SIM selector item.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates the home layout and wires it in a fixed order: listeners, card visibility from
     * preferences, the restored PIN, the autocomplete and *99 spinner data, rxPermissions, the
     * slider, and finally the promo card. rxPermissions must be assigned before any click reaches
     * a handler that uses it, and that happens here before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Created first because getRecents99 and the slider block further down both call it.
        util = new Util(getContext());

        // These six ids all lead to the same balance-check branch in onClick, which picks the code
        // from the saved SIM choice.
        view.findViewById(R.id.btn222).setOnClickListener(this);
        view.findViewById(R.id.btn2222).setOnClickListener(this);

        view.findViewById(R.id.cvCS).setOnClickListener(this);
        view.findViewById(R.id.cvCS2).setOnClickListener(this);

        view.findViewById(R.id.tv222Extra).setOnClickListener(this);
        view.findViewById(R.id.tv222Extra2).setOnClickListener(this);

        llSladoBono = view.findViewById(R.id.llSladoBono);
        llPromoyBtn = view.findViewById(R.id.llPromoyBtn);

        // The recharge and transfer cards also get long-click handlers. A long press dials a fixed
        // code directly instead of submitting the form.
        CardView cvRecarga = view.findViewById(R.id.cvRecarga);
        cvRecarga.setOnClickListener(this);
        cvRecarga.setOnLongClickListener(this);

        final CardView cvSaldoBono = view.findViewById(R.id.cvSaldoBono);
        cvSaldoBono.setOnClickListener(this);

        final CardView cvSaldoBono2 = view.findViewById(R.id.cvSaldoBono2);
        cvSaldoBono2.setOnClickListener(this);

        CardView cvTrasferencia = view.findViewById(R.id.cvTrasferencia);
        cvTrasferencia.setOnClickListener(this);
        cvTrasferencia.setOnLongClickListener(this);

        // One-time migration. While the advice flag is unset, the adelanta-saldo key is appended
        // to the visible-cards string if it is missing, so that card shows by default. The flag is
        // then saved as true, so this block is skipped on later runs.
        if (!PreferenceManager.readAdvice(requireContext())) {
            String viewHome = PreferenceManager.readViewHome(requireContext());
            if (!viewHome.contains("cbHSAdelantaSaldo")) {
                viewHome += "cbHSAdelantaSaldo";
            }
            PreferenceManager.saveViewHome(requireContext(), viewHome);
            PreferenceManager.saveAdvice(requireContext(), true);
        }

        // viewHome is a concatenation of checkbox keys, and each card stays visible only if its
        // key occurs as a substring. For example, "cbHSSaldocbHSBono" keeps the two balance cards
        // and the two bonus cards, and hides every other card this block controls.
        final String viewHome = PreferenceManager.readViewHome(requireContext());

        if (!viewHome.contains("cbHSSaldo")) {
            view.findViewById(R.id.cvCS).setVisibility(View.GONE);
            view.findViewById(R.id.cvCS2).setVisibility(View.GONE);
        }
        if (!viewHome.contains("cbHSBono")) {
            cvSaldoBono.setVisibility(View.GONE);
            cvSaldoBono2.setVisibility(View.GONE);
        }
        if (!viewHome.contains("cbHS99")) {
            view.findViewById(R.id.cvTuPagas).setVisibility(View.GONE);
        }
        if (!viewHome.contains("cbHSNormal")) {
            view.findViewById(R.id.cvNormal).setVisibility(View.GONE);
        }
        if (!viewHome.contains("cbHSAnonima")) {
            view.findViewById(R.id.cvAnonimo).setVisibility(View.GONE);
        }
        if (!viewHome.contains("cbHSRecarga")) {
            cvRecarga.setVisibility(View.GONE);
        }
        if (!viewHome.contains("cbHSTransferencia")) {
            cvTrasferencia.setVisibility(View.GONE);
        }
        if (!viewHome.contains("cbHSAdelantaSaldo")) {
            view.findViewById(R.id.cvAdelantaSaldo).setVisibility(View.GONE);
        }
        if (!viewHome.contains("cbHSPlanes")) {
            view.findViewById(R.id.llPlan1).setVisibility(View.GONE);
            view.findViewById(R.id.llPlan2).setVisibility(View.GONE);
        }
        // Listeners are attached whether or not the card was hidden above. A card set to GONE
        // simply cannot be tapped.
        view.findViewById(R.id.cvNacional).setOnClickListener(this);
        view.findViewById(R.id.cvTuPagas).setOnClickListener(this);
        view.findViewById(R.id.btn99).setOnClickListener(this);
        view.findViewById(R.id.btn99Num).setOnClickListener(this);
        view.findViewById(R.id.cvAnonimo).setOnClickListener(this);
        view.findViewById(R.id.cvNormal).setOnClickListener(this);
        view.findViewById(R.id.btn31Num).setOnClickListener(this);
        view.findViewById(R.id.btnNormalCallAdd).setOnClickListener(this);
        view.findViewById(R.id.imBtnSaldoBolsaNauta).setOnClickListener(this);
        view.findViewById(R.id.cvDatos).setOnClickListener(this);
        view.findViewById(R.id.imBtnSaldoVoz).setOnClickListener(this);
        view.findViewById(R.id.cvPlanVoz).setOnClickListener(this);
        view.findViewById(R.id.imBtnSaldoSMS).setOnClickListener(this);
        view.findViewById(R.id.cvPlanSMS).setOnClickListener(this);
        view.findViewById(R.id.imBtnSaldoFriend).setOnClickListener(this);
        view.findViewById(R.id.cvPlanAmigo).setOnClickListener(this);
        view.findViewById(R.id.imBtnBuyAdelantaSaldo).setOnClickListener(this);
        view.findViewById(R.id.imBtnCheckAdelantaSaldo).setOnClickListener(this);
        input_layout_transferNumDest = view.findViewById(R.id.input_layout_transferNumDest);
        pnetNumrechargue = view.findViewById(R.id.pnetNumrechargue);
        inputetNumDestinTransferencia = view.findViewById(R.id.inputetNumDestinTransferencia);
        // After a paste, the field is rewritten through processNumberPhoneTo8. For example, "+53
        // 5555 1234" has digits 5355551234 and is trimmed to "55551234". Because setText fires the
        // text watcher, validateNumDest then runs on the cleaned value.
        inputetNumDestinTransferencia.setOnCutCopyPasteListener(new CutCopyPasteEditText.OnCutCopyPasteListener() {
            @Override
            public void onCut() {
            }

            @Override
            public void onCopy() {
            }

            @Override
            public void onPaste() {
                // The raw pasted text is logged before it is cleaned.
                Log.v("PASTE>", inputetNumDestinTransferencia.getText().toString());
                final String getPasteToText = inputetNumDestinTransferencia.getText().toString();
                inputetNumDestinTransferencia.setText(processNumberPhoneTo8(getPasteToText));
            }
        });
        inputetPasswordTransfereccia = view.findViewById(R.id.inputetPasswordTransfereccia);
        // The three watchers added next call the validators as the user types. The watcher on the
        // password field matches no id in MyTextWatcher, so it does nothing.
        inputetMontoTransferencia = view.findViewById(R.id.inputetMontoTransferencia);
        (inputetNumDestinTransferencia).addTextChangedListener(new MyTextWatcher(inputetNumDestinTransferencia));
        (inputetPasswordTransfereccia).addTextChangedListener(new MyTextWatcher(inputetPasswordTransfereccia));
        (inputetMontoTransferencia).addTextChangedListener(new MyTextWatcher(inputetMontoTransferencia));
        view.findViewById(R.id.imbtnCamera).setOnClickListener(this);
        view.findViewById(R.id.imbtnContact).setOnClickListener(this);
        view.findViewById(R.id.imbtnChangePassword).setOnClickListener(this);

        // Applies the same font asset from the assets folder to each card title.
        Util.CreateAsset((TextView) view.findViewById(R.id.tvBono), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvBono2), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tv222Extra), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tv222Extra2), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvCall), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvCallNac), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tv99), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tv31), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tv666), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tv234), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvAdelantaSaldo), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvdatos), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvVoz), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvSMS), "fonts/rcb.ttf");
        Util.CreateAsset((TextView) view.findViewById(R.id.tvAmigo), "fonts/rcb.ttf");

        // The screen opens with the keyboard hidden. requestFocus switches the mode to always
        // visible when a validation error moves focus to a field.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Pressing Done on the recharge field runs the same path as tapping the recharge card,
        // including the CALL_PHONE request and the validation. Any other editor action is not
        // consumed.
        pnetNumrechargue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    cvRecarga.callOnClick();
                    return true;
                }
                return false;
            }
        });

        // Pressing Done on the amount field triggers the transfer card's click, so the permission
        // check, validation and confirmation dialog all run.
        inputetMontoTransferencia.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    cvTrasferencia.callOnClick();
                    return true;
                }
                return false;
            }
        });

        // The saved PIN is Jasypt-encrypted with a key from EncryptUtils. The values "0" and "-1"
        // are skipped, so the field stays as the layout left it. If decryption throws, the
        // exception is logged and the field is set to the empty string.
        final String encryptedPIN = PreferenceManager.readTfPIN(requireContext());
        if (!encryptedPIN.equals("0") && !encryptedPIN.equals("-1")) {
            final BasicTextEncryptor decryptor = new BasicTextEncryptor();
            decryptor.setPassword(EncryptUtils.jasyptKey(requireActivity()));
            String decryptedPIN = "";
            try {
                decryptedPIN = decryptor.decrypt(encryptedPIN);
            } catch (EncryptionOperationNotPossibleException e) {
                e.printStackTrace();
            }
            inputetPasswordTransfereccia.setText(decryptedPIN);
        }
        // Each stored transfer record becomes one suggestion in the form "number contact". For
        // example, number 55551234 with contact name N appears as "55551234 N".
        final ArrayList<TNumbers> userList;
        BDTNumbers dbHelper = new BDTNumbers(getActivity());
        userList = dbHelper.obtenerRegistroTransferenciaNumeros();
        final String[] stringArray = new String[userList.size()];
        int counter = 0;
        for (TNumbers datoTransferencia : userList) {
            stringArray[counter] = datoTransferencia.getNumero() + " " + datoTransferencia.getContacto();
            counter += 1;
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, stringArray);
        inputetNumDestinTransferencia.setAdapter(adapter);
        // Picking a suggestion first puts the whole "number contact" text in the field. This
        // handler then keeps only digits and dots, so "55551234 N" becomes "55551234".
        inputetNumDestinTransferencia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long l) {
                final String strNumberPhone = inputetNumDestinTransferencia.getText().toString().replaceAll("[^\\d.]", "");
                inputetNumDestinTransferencia.setText(strNumberPhone);
            }
        });
        // numsRecent99 is reset to the single placeholder before getRecents99 appends to it, so
        // its indices line up with the spinner items again. Any exception from reading the call
        // log is caught and logged, which leaves the spinner without an adapter.
        final Spinner spCall99 = view.findViewById(R.id.spCall99);
        numsRecent99.clear();
        numsRecent99.add("0 Num");
        try {
            spCall99.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.spinner_item, getRecents99()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shared by every permission-gated handler in this fragment. It is assigned before the
        // spinner listener below, which also uses it.
        rxPermissions = new RxPermissions(requireActivity());
        spCall99.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the empty first entry and is ignored, so the initial selection
                // made when the adapter is attached dials nothing.
                if (!(position == 0)) {
                    try {
                        rxPermissions.request(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS)
                                .subscribe(granted -> {
                                    if (granted) {
                                        // Position p dials "*99" plus numsRecent99[p]. For
                                        // example, position 1 dials the first distinct number
                                        // returned by getRecents99, which is the most recent one.
                                        MainSIM.makeCall(Uri.parse("tel:" + "*99" + numsRecent99.get(position)), requireContext());
                                    } else {
                                        Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                                    }
                                });
                    } catch (ActivityNotFoundException activityException) {
                        Log.e("dialing", "call failed", activityException);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        hideSoftKeyboard();

        // The slider is filled only when the banner preference is on and a connection is reported.
        // getSlider scrapes promotions off the UI thread and populates adapterS in onPostExecute.
        // Any failure while setting this up is caught and logged, and the banner is left
        // untouched.
        try {
            if (PreferenceManager.readBanner(requireContext())) {
                sliderView = view.findViewById(R.id.imageSlider);
                boolean isConected = util.isConected(requireContext());
                if (isConected) {
                    adapterS = new SliderAdapterExample(requireContext());
                    try {
                        new getSlider().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView ivCancelAds = view.findViewById(R.id.ivCancelAds);
        ImageView ivAd = view.findViewById(R.id.ivAd);
        CardView cvNationalAdd = view.findViewById(R.id.cvNationalAdd);
        // getRandomNumber excludes its upper bound, so add is between 1 and 19. The same number
        // selects both the promo image and the page opened on tap.
        final int add = getRandomNumber(1, 20);

        // The promo card only becomes visible through showAdd's success callback. If the load
        // fails, the card keeps the visibility set in the layout.
        if (PreferenceManager.readADShow(getContext())) showAdd(ivAd, cvNationalAdd, add);

        // The close icon hides the promo card for the life of this view only; nothing is saved.
        ivCancelAds.setOnClickListener(v -> cvNationalAdd.setVisibility(View.GONE));

        // Opens the promo page that matches the shown image. If no installed activity can handle
        // ACTION_VIEW, a toast is shown instead of starting the activity.
        cvNationalAdd.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/promo/principal/" + add + ".html"));
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    /**
     * Replaces the slider content with five sample items that alternate between two fixed images:
     * even indices use the first image and odd indices the second. adapterS must already exist.
     */
    public void renewItems(View view) {
        List<SliderItem> sliderItemList = new ArrayList<>();
        //dummy data
        for (int i = 0; i < 5; i++) {
            SliderItem sliderItem = new SliderItem();
            sliderItem.setDescription("Slider Item " + i);
            if (i % 2 == 0) {
                sliderItem.setImageUrl("https://images.pexels.com/photos/929778/pexels-photo-929778.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260");
            } else {
                sliderItem.setImageUrl("https://images.pexels.com/photos/747964/pexels-photo-747964.jpeg?auto=compress&cs=tinysrgb&h=750&w=1260");
            }
            sliderItemList.add(sliderItem);
        }
        adapterS.renewItems(sliderItemList);
    }

    /**
     * Deletes the last slider item. The guard makes this a no-op when the adapter has no items.
     */
    public void removeLastItem(View view) {
        if (adapterS.getCount() - 1 >= 0)
            adapterS.deleteItem(adapterS.getCount() - 1);
    }

    /**
     * Appends one sample item to the end of the slider.
     */
    public void addNewItem(View view) {
        SliderItem sliderItem = new SliderItem();
        sliderItem.setDescription("Slider Item Added Manually");
        sliderItem.setImageUrl("https://images.pexels.com/photos/929778/pexels-photo-929778.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260");
        adapterS.addItem(sliderItem);
    }

    /**
     * Returns the spinner labels: an empty first entry, then one contact name per distinct *99
     * number among the five most recent outgoing calls that contain "*99". As a side effect, it
     * appends each new bare number to numsRecent99, so that a spinner position and a numsRecent99
     * index refer to the same call. Without the call-log and contact permissions, it shows a
     * toast, requests them, and returns only the empty entry.
     */
    private ArrayList<String> getRecents99() {
        ArrayList<String> array = new ArrayList<>();
        array.add("");
        final String[] projection = new String[]{
                CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE,
                CallLog.Calls.DATE,
                CallLog.Calls.DURATION,
                CallLog.Calls._ID
        };
        // The *99 pattern is written directly into the LIKE clause. Only the call type is passed
        // as a bound argument, through the array given to query.
        String selection = CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NUMBER +
                " LIKE " + "'%" + "*99" + "%'";
        final String outGoingType = String.valueOf(CallLog.Calls.OUTGOING_TYPE);
        if (util.PermissionUEReadCallLogs(requireContext()) && util.PermissionUEContact(requireContext())) {
            // A direct platform check on READ_CALL_LOG made right before the query. If it fails,
            // the caller gets only the empty entry.
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                return array;
            }
            // The LIMIT is appended to the sort order string, so at most five rows return, newest
            // first.
            final Cursor cursor = requireActivity().getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    projection,
                    selection,
                    new String[]{outGoingType},
                    CallLog.Calls.DATE + " DESC LIMIT 5");
            final int iNum = cursor.getColumnIndex(projection[0]);
            final int iType = cursor.getColumnIndex(projection[1]);

            while (cursor.moveToNext()) {
                final String callPhoneNumber = cursor.getString(iNum);
                final String callType = cursor.getString(iType);

                String phoneCallType = null;
                // The selection already restricts rows to outgoing calls, so the OUTGOING_TYPE
                // case matches every row the query returns.
                switch (Integer.parseInt(callType)) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        phoneCallType = "Outgoing";
                        break;
                }

                // Requires "*99" at the start, which is stricter than the LIKE filter that matches
                // it anywhere. For example, "*9955551234" passes and becomes "55551234".
                if ((phoneCallType != null) && callPhoneNumber.startsWith("*99")) {
                    final String cleanNumberPhone99 = callPhoneNumber.replace("*99", "");
                    boolean isAdded = false;
                    // Checks against every number already collected, including the "0 Num"
                    // placeholder, so a number called several times gets only one spinner entry.
                    for (String item : numsRecent99) {
                        if (item.equals(cleanNumberPhone99)) {
                            isAdded = true;
                            break;
                        }
                    }
                    if (!isAdded) {
                        array.add(new UtilRegistro(requireContext()).getContactName(cleanNumberPhone99));
                        numsRecent99.add(cleanNumberPhone99);
                    }
                }
            }
            // Only reached on the permitted path. The cursor is closed after every row has been
            // read.
            cursor.close();
        } else {
            Toast.makeText(requireContext(), getString(R.string.cdaad), Toast.LENGTH_SHORT).show();
            SolicitarPermisoUECallLogs();
        }
        return array;
    }

    /**
     * Every request helper in this class uses request code 1.
     */
    private void SolicitarPermisoUECallLogs() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS}, 1);
    }

    RxPermissions rxPermissions;

    /**
     * Hides the keyboard for the view that currently has focus, and does nothing when no view has
     * focus.
     */
    private void hideSoftKeyboard() {
        if (requireActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            Objects.requireNonNull(imm).hideSoftInputFromWindow(Objects.requireNonNull(requireActivity().getCurrentFocus()).getWindowToken(), 0);
        }
    }

    /**
     * The view must take focus before showSoftInput, because the input method targets the focused
     * view.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        Objects.requireNonNull(imm).showSoftInput(view, 0);
    }

    /**
     * Loads promo image number N, resized to the screen width with a 2.5:1 aspect ratio. For
     * example, a width of 1080 px gives a height of 432 px. On failure, Glide shows the error
     * drawable. Both callbacks return false so Glide still sets the drawable on the target itself.
     */
    private void showAdd(ImageView imageView, CardView cvNationalAdd, int number) {
        final int screenWidth = Helper.getScreenSize().x;
        Glide.with(this).load("http://promo.example/promo/principal/" + number + ".png")
                .error(R.drawable.ic_brightness_white_24dp)
                .override(screenWidth, (int) (screenWidth / 2.5))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        cvNationalAdd.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Math.random() lies in [0, 1), so the result runs from min inclusive to max exclusive. For
     * example, (1, 20) yields 1 through 19.
     */
    public int getRandomNumber(int min, int max) {
        return (int) ((Math.random() * (max - min)) + min);
    }

    /**
     * Set to true after a SIM choice from the menu. While it is true, the text watchers skip
     * validation, and an empty destination or PIN is rejected by the length check instead of the
     * empty check.
     */
    boolean focus = false;

    /**
     * Item 81 is the SIM selector. Its title holds the current choice, and each tap moves to the
     * next one: Defecto saves sim1, Linea 1 saves sim2, and Linea 2 saves default. The fragment
     * tagged HOME_FRAGMENT is then detached and reattached, which recreates its view from the new
     * preference.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 81) {
            switch (item.getTitle().toString()) {
                case "Defecto":
                    item.setIcon(R.drawable.sim1);
                    PreferenceManager.saveSIM(requireContext(), "sim1");
                    break;
                case "Linea 1":
                    item.setIcon(R.drawable.sim2);
                    PreferenceManager.saveSIM(requireContext(), "sim2");
                    break;
                case "Linea 2":
                    item.setIcon(R.drawable.ic_outline_sim_card_24);
                    PreferenceManager.saveSIM(requireContext(), "default");
                    break;
            }
            focus = true;
            // A detach followed by an attach in one transaction rebuilds the fragment's view. If
            // no fragment has this tag, nothing is committed.
            final Fragment frg = requireActivity().getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
            final FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
            if (frg != null) {
                ft.detach(frg);
                ft.attach(frg);
                ft.commit();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds a single item, with id 81, that onOptionsItemSelected reads back through its title. A
     * saved value outside the three cases keeps the title "Dual SIM". That title matches no case
     * there, so a tap saves nothing but still rebuilds the view.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final MenuItem item = menu.add(80, 81, 80, "Dual SIM");
        String simSelected = PreferenceManager.readSIM(requireContext());
        switch (simSelected) {
            case "default":
                item.setIcon(R.drawable.sim);
                item.setTitle("Defecto");
                break;
            case "sim1":
                item.setIcon(R.drawable.sim1);
                item.setTitle("Linea 1");
                break;
            case "sim2":
                item.setIcon(R.drawable.sim2);
                item.setTitle("Linea 2");
                break;
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * A long press dials a fixed code after CALL_PHONE is granted, with no form involved. The
     * method always returns true, so the long press is consumed even for ids it does not handle.
     */
    @Override
    public boolean onLongClick(View view) {
        final int id = view.getId();
        if (id == R.id.cvRecarga) {
            rxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> {
                        if (granted) {
                            MainSIM.makeCall(Uri.parse("tel:" + "*666"), requireContext());
                        } else {
                            Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (id == R.id.cvTrasferencia) {
            rxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> {
                        if (granted) {
                            // The "#" is URI-encoded as %23 because a raw "#" would start the URI
                            // fragment and be left out of the dialed number. The same encoding is
                            // used wherever a code ends in "#".
                            MainSIM.makeCall(Uri.parse("tel:" + "*234" + Uri.encode("#")), requireContext());
                        } else {
                            Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (id == R.id.rlBN) {
            rxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> {
                        if (granted) {
                            MainSIM.makeCall(Uri.parse("tel:" + "*133" + Uri.encode("#")), requireContext());
                        } else {
                            Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                        }
                    });
        }
        return true;
    }

    private void SolicitarPermisoUECallContact() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, 1);
    }

    private void SolicitarPermisoUEContact() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 1);
    }

    /**
     * Requests call, camera and both storage permissions in one dialog. The camera branch in
     * onClick uses it on every API level.
     */
    private void SolicitarPermisoUECallCameraStorageExtStorageInt() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * First pops the back stack, then dispatches on the view id. The branches follow three
     * patterns: request CALL_PHONE and dial a fixed code; check permissions and start a picker
     * whose request code onActivityResult reads; or validate a form and dial a code built from its
     * fields.
     */
    @Override
    public void onClick(View view) {
        try {
            // Pops any fragment pushed above this screen before the tap is handled. An
            // IllegalStateException, as thrown after the state has been saved, is only logged.
            requireActivity().getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        final int id = view.getId();

        // Request code 929 marks the barcode scan, and onActivityResult puts the returned "IMEI"
        // extra into the recharge field. From API 33 only the call and camera permissions are
        // checked. Below that level the storage permissions are required too.
        if (id == R.id.imbtnCamera) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (util.PermissionUECall(requireContext()) && util.PermissionUECamera(requireContext())) {
                    startActivityForResult(new Intent(requireContext(), BarcodeIMEIActivity.class), 929);
                } else {
                    SolicitarPermisoUECallCameraStorageExtStorageInt();
                }
            } else {
                if (util.PermissionUECall(requireContext()) && util.PermissionUECamera(requireContext()) & util.PermissionUEStorageExt(requireContext()) && util.PermissionUEStorageInt(requireContext())) {
                    startActivityForResult(new Intent(requireContext(), BarcodeIMEIActivity.class), 929);
                } else {
                    SolicitarPermisoUECallCameraStorageExtStorageInt();
                }
            }
        } else if (id == R.id.tv222Extra || id == R.id.tv222Extra2 || id == R.id.btn222 || id == R.id.btn2222 || id == R.id.cvCS || id == R.id.cvCS2) {
            try {
                int simID = -1;
                String cs = PreferenceManager.readSIM(requireContext());
                switch (cs) {
                    case "sim1":
                        simID = 1;
                        break;
                    case "sim2":
                        simID = 2;
                        break;
                    case "default":
                        simID = 0;
                        break;
                }
                String nCS = "*222";
                if (simID == 0 || simID == 1) {
                    nCS = PreferenceManager.readSIM1(requireContext());
                } else if (simID == 2) {
                    nCS = PreferenceManager.readSIM2(requireContext());
                }

                // Copied into a final local so the permission lambda can capture it.
                final String numCheck = nCS;
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                MainSIM.makeCall(Uri.parse("tel:" + numCheck + Uri.encode("#")), requireContext());
                            } else {
                                Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.cvSaldoBono || id == R.id.cvSaldoBono2) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                MainSIM.makeCall(Uri.parse("tel:" + "*222*266" + Uri.encode("#")), requireContext());
                            } else {
                                Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.btn99 || id == R.id.cvTuPagas) {
            try {
                if (util.PermissionUECall(requireContext()) & util.PermissionUEContact(requireContext())) {
                    final Intent callPickerIntent = new Intent(Intent.ACTION_PICK);
                    callPickerIntent.setType("vnd.android.cursor.dir/phone_v2");
                    startActivityForResult(callPickerIntent, 11);
                } else {
                    SolicitarPermisoUECallContact();
                }
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }

        } else if (id == R.id.btn99Num) {
            try {
                if (util.PermissionUECall(requireContext()) & util.PermissionUEContact(requireContext())) {
                    AddCallNum99Fragment.newInstance().show(requireFragmentManager(), "dialog");
                } else {
                    SolicitarPermisoUECallContact();
                }
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.cvNormal) {
            try {
                if (util.PermissionUECall(requireContext()) & util.PermissionUEContact(requireContext())) {
                    final Intent callPickerIntent = new Intent(Intent.ACTION_PICK);
                    callPickerIntent.setType("vnd.android.cursor.dir/phone_v2");
                    startActivityForResult(callPickerIntent, 5);
                } else {
                    SolicitarPermisoUECallContact();
                }
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.cvAnonimo) {
            try {
                if (util.PermissionUECall(requireContext()) & util.PermissionUEContact(requireContext())) {
                    final Intent callPickerIntent = new Intent(Intent.ACTION_PICK);
                    callPickerIntent.setType("vnd.android.cursor.dir/phone_v2");
                    startActivityForResult(callPickerIntent, 2);
                } else {
                    SolicitarPermisoUECallContact();
                }
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.btnNormalCallAdd) {
            try {
                if (util.PermissionUECall(requireContext()) & util.PermissionUEContact(requireContext())) {
                    AddCallNumNormalFragment.newInstance().show(requireFragmentManager(), "dialog");
                } else {
                    SolicitarPermisoUECallContact();
                }
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.btn31Num) {
            try {
                if (util.PermissionUECall(requireContext()) & util.PermissionUEContact(requireContext())) {
                    AddCallNumPrivFragment.newInstance().show(requireFragmentManager(), "dialog");
                } else {
                    SolicitarPermisoUECallContact();
                }
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.cvRecarga) {
            try {
                rxPermissions.request(android.Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                submitFormRecharge();
                            } else {
                                Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.cvTrasferencia) {
            try {
                if (util.PermissionUECall(requireContext()) && util.PermissionUEContact(requireContext())) {
                    submitFormTransfer();
                } else {
                    SolicitarPermisoUECallContact();
                }
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.imbtnContact) {
            try {
                if (util.PermissionUEContact(requireContext())) {
                    final Intent callPickerIntent = new Intent(Intent.ACTION_PICK);
                    callPickerIntent.setType("vnd.android.cursor.dir/phone_v2");
                    startActivityForResult(callPickerIntent, 3);
                } else {
                    SolicitarPermisoUEContact();
                }

            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.imbtnChangePassword) {
            final Dialog dialog = new Dialog(requireContext(), R.style.Dialog);
            dialog.setContentView(R.layout.custom_pin_change_dialog);
            // full width, height wrapping the content
            Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            TextView btOk = dialog.findViewById(R.id.tvOk);
            TextView btCancel = dialog.findViewById(R.id.tvCancel);
            btOk.setOnClickListener(view12 -> {
                final EditText etPinViejo = dialog.findViewById(R.id.etPinViejo);
                final EditText etNuevoPin = dialog.findViewById(R.id.etNuevoPin);
                final EditText etNuevoPinRepeat = dialog.findViewById(R.id.etNuevoPinRepeat);

                if (!etPinViejo.getText().toString().equals("") && !etNuevoPin.getText().toString().equals("") && !etNuevoPinRepeat.getText().toString().equals("")) {
                    if (!etNuevoPin.getText().toString().equals(etNuevoPinRepeat.getText().toString())) {
                        final Snackbar snackbar = Snackbar
                                .make(requireView(), getString(R.string.hfcnc), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } else {
                        String stringURI = "tel:" + "*234*2*" + etPinViejo.getText().toString() + "*" + etNuevoPin.getText().toString() + Uri.encode("#");
                        MainSIM.makeCall(Uri.parse(stringURI), requireContext());
                    }
                } else {
                    final Snackbar snackbar = Snackbar
                            .make(requireView(), getString(R.string.hfcv), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                dialog.dismiss();
            });
            btCancel.setOnClickListener(view1 -> dialog.dismiss());
            dialog.setTitle(getString(R.string.cvh_cpt));
            dialog.show();
            // CALL_PHONE is requested as the dialog opens, so the makeCall triggered later by OK
            // has the permission. When it is granted, nothing else happens here.
            rxPermissions.request(android.Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> {
                        if (granted) {
                        } else {
                            Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (id == R.id.imBtnSaldoBolsaNauta || id == R.id.cvDatos) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                MainSIM.makeCall(Uri.parse("tel:" + "*222*328" + Uri.encode("#")), requireContext());
                            } else {
                                Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.imBtnSaldoVoz || id == R.id.cvPlanVoz) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                MainSIM.makeCall(Uri.parse("tel:" + "*222*869" + Uri.encode("#")), requireContext());
                            } else {
                                Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.cvNacional || id == R.id.btnCallNac) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                MainSIM.makeCall(Uri.parse("tel:" + "*222*732" + Uri.encode("#")), requireContext());
                            } else {
                                Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.imBtnSaldoSMS || id == R.id.cvPlanSMS) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                MainSIM.makeCall(Uri.parse("tel:" + "*222*767" + Uri.encode("#")), requireContext());
                            } else {
                                Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.imBtnSaldoFriend || id == R.id.cvPlanAmigo) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                MainSIM.makeCall(Uri.parse("tel:" + "*222*264" + Uri.encode("#")), requireContext());
                            } else {
                                Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.imBtnBuyAdelantaSaldo) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                MainSIM.makeCall(Uri.parse("tel:" + "*234*3*1" + Uri.encode("#")), requireContext());
                            } else {
                                Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        } else if (id == R.id.imBtnCheckAdelantaSaldo) {
            try {
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                MainSIM.makeCall(Uri.parse("tel:" + "*222*233" + Uri.encode("#")), requireContext());
                            } else {
                                Toast.makeText(requireContext(), R.string.noPer, Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (ActivityNotFoundException activityException) {
                Log.e("dialing", "call failed", activityException);
            }
        }
    }

    /**
     * Request code 1 makes onActivityResult dial the picked number with make99Call and then
     * restart MainActivity with LOGOUT set and this activity finished.
     */
    private void callFree() {
        final Intent callPickerIntent = new Intent(Intent.ACTION_PICK);
        callPickerIntent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(callPickerIntent, 1);
    }


    /**
     * Code 929 is the scanner result. Any other code is treated as a phone pick, whose data URI is
     * queried for the number: 11 and 1 go to make99Call, 2 dials the "#31#" form, 3 fills the
     * transfer field, and 5 dials the number as is. When data is null, as after a cancelled pick,
     * the resulting exception lands in the generic catch and is only logged.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 929) {
                pnetNumrechargue.setText(data.getStringExtra("IMEI"));
            } else {
                Uri contactData = data.getData();
                String number;
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor = requireContext().getContentResolver().query(Objects.requireNonNull(contactData), projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    number = cursor.getString(column);
                    // If the query returns no row, none of these branches runs, so nothing is
                    // dialed or filled.
                    if (requestCode == 11) {
                        make99Call(number);
                    } else if (requestCode == 1) {
                        make99Call(number);
                        final Intent intent;
                        intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("LOGOUT", true);
                        startActivity(intent);
                        requireActivity().finish();
                    } else if (requestCode == 2) {
                        // Both "#" characters are encoded. For example, "+53 5555 1234" has digits
                        // 5355551234, whose last eight are 55551234, which gives
                        // tel:%2331%2355551234.
                        final String strNumberPhone = number.replaceAll("[^\\d.]", "");
                        String getNum8digit = null;
                        if (strNumberPhone.length() > 8) {
                            getNum8digit = strNumberPhone.substring(strNumberPhone.length() - 8);
                        } else {
                            getNum8digit = strNumberPhone;
                        }
                        StringBuilder strCallPriv = new StringBuilder();
                        strCallPriv.append("tel:");
                        strCallPriv.append(Uri.encode("#"));
                        strCallPriv.append("31");
                        strCallPriv.append(Uri.encode("#"));
                        strCallPriv.append(getNum8digit);
                        MainSIM.makeCall(Uri.parse(strCallPriv.toString()), requireContext());
                    } else if (requestCode == 3) {
                        inputetNumDestinTransferencia.setText(processNumberPhoneTo8(number));
                    } else if (requestCode == 5) {
                        MainSIM.makeCall(Uri.parse("tel:" + number), requireContext());
                    }
                }
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("IllegalArguException::", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error :: ", e.toString());
        }
    }

    /**
     * Keeps digits and dots, trims the result to its last eight characters, then adds the prefix
     * saved in preferences. "-1" and "*99" both give "*99", while "*+99" and "+5399" are used
     * literally. Any other value dials the eight digits with no prefix. For example, "+53
     * 5555-1234" with "+5399" dials tel:+539955551234.
     */
    private void make99Call(String numDestin) {
        final String numberPhone99 = numDestin.replaceAll("[^\\d.]", "");
        String getNum8digit = "";
        if (numberPhone99.length() > 8) {
            getNum8digit = numberPhone99.substring(numberPhone99.length() - 8);
        } else {
            getNum8digit = numberPhone99;
        }
        final String pref99Call = PreferenceManager.read99Prefix(requireContext());
        switch (pref99Call) {
            case "-1":
            case "*99":
                getNum8digit = "*99" + getNum8digit;
                break;
            case "*+99":
                getNum8digit = "*+99" + getNum8digit;
                break;
            case "+5399":
                getNum8digit = "+5399" + getNum8digit;
                break;
        }
        MainSIM.makeCall(Uri.parse("tel:" + getNum8digit), requireContext());
    }

    /**
     * Normalises a pasted, picked or suggested number for the transfer field. Everything except
     * digits and dots is dropped, then the number is either unwrapped from the 99...99 form or cut
     * to its last eight characters. Eight characters or fewer, when not wrapped, pass through
     * unchanged.
     */
    public String processNumberPhoneTo8(String pNumPhone) {
        String numPhone = pNumPhone.replaceAll("[^\\d.]", "");
        final String begDes99 = "99";
        final String endDes99 = "99";
        if (numPhone.length() >= 6 && numPhone.startsWith(begDes99) && numPhone.endsWith(endDes99)) {
            // A number that both starts and ends with "99" loses its first four and last two
            // digits. For example, "99535555123499" becomes "55551234". This branch applies only
            // with at least six digits, so the substring bounds stay valid.
            numPhone = numPhone.substring(4, numPhone.length() - 2);
        } else if (numPhone.length() > 8) {
            // For example, "5355551234" becomes "55551234". Note that six digits wrapped in 99,
            // such as "995599", took the branch above and yield the empty string.
            numPhone = numPhone.substring(numPhone.length() - 8);
        }
        return numPhone;
    }

    /**
     * Dials "*662*" plus PhoneNumberEditText.getPhoneNumber() and an encoded "#". When the field
     * is blank or only whitespace, it returns right after the toast.
     */
    private void submitFormRecharge() {
        if (!validateNumRech()) {
            return;
        }
        MainSIM.makeCall(Uri.parse("tel:" + "*662*" + pnetNumrechargue.getPhoneNumber() + Uri.encode("#")), requireContext());
    }

    /**
     * Validates the destination, then the PIN. The amount is only handled once the user confirms.
     * On OK, it dials "*234*1*dest*pin*amount#" with every "*" and "#" encoded, then stores the
     * destination. For example, 55551234, 1234 and 50 give
     * tel:%2A234%2A1%2A55551234%2A1234%2A50%23.
     */
    private void submitFormTransfer() {
        if (!validateNumDest()) return;

        if (!validatePassw()) return;

        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        dialog.setMessage(R.string.hfdc);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // requireContext would throw if the fragment were detached while the dialog was
                // open. The isAdded check skips the call in that case.
                if (isAdded()) {
                    String val = inputetMontoTransferencia.getText().toString();
                    // An amount containing "." or "," is dropped. For example, 12.5 dials
                    // "...*pin*#" with no amount.
                    if (val.contains(".") || val.contains(",")) {
                        val = "";
                    }
                    final String star = Uri.encode("*");
                    String strToTransferencia = "tel:" + star + "234" + star + "1" + star + inputetNumDestinTransferencia.getText().toString() + star + inputetPasswordTransfereccia.getText().toString() + star + val + Uri.encode("#");
                    MainSIM.makeCall(Uri.parse(strToTransferencia), requireContext());
                    // Saved after dialing, so the next autocomplete list built in onCreateView
                    // offers this destination.
                    insertDBTNumber();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancelar, (dialogInterface, i) -> dialogInterface.dismiss());
        dialog.create().show();
    }

    /**
     * Writes the current destination together with its looked-up contact name, or the empty string
     * when no contact matches, into the numero and contacto columns.
     */
    private void insertDBTNumber() {
        ContentValues values = new ContentValues();
        values.put("numero", inputetNumDestinTransferencia.getText().toString());
        values.put("contacto", obtenerNombreContacto(inputetNumDestinTransferencia.getText().toString()));
        BDTNumbers dbHelper = new BDTNumbers(requireContext());
        dbHelper.insertarNumeroTrasferencia(values);
    }

    /**
     * Looks up the display name through the PhoneLookup filter URI and returns the first match. If
     * nothing matches, it returns the empty string.
     */
    private String obtenerNombreContacto(String pNum) {
        String cadena = "";
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(pNum));
        Cursor mcursor = requireContext().getContentResolver().query(lookupUri, new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
        int numRows = mcursor.getCount();
        if (numRows > 0) {
            if (mcursor.moveToFirst()) {
                cadena = mcursor.getString(mcursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            }
            mcursor.close();
        }
        return cadena;
    }

    /**
     * Only blank or whitespace is rejected. A toast explains the error, and the field is left as
     * it is.
     */
    private boolean validateNumRech() {
        if (Objects.requireNonNull(pnetNumrechargue.getText()).toString().trim().isEmpty()) {
            Toast.makeText(requireContext(), R.string.err_msg_num_rech, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * There are three outcomes. An empty field, while focus is false, shows the required error.
     * Fewer than eight characters shows the digit-count error. Otherwise the hint gains the
     * contact name, such as "label: name", and the error is cleared. Both error cases move focus
     * to the field. Because the watcher calls this on every edit, typing "5555" shows the digit
     * error until the eighth character.
     */
    private boolean validateNumDest() {
        if (inputetNumDestinTransferencia.getText().toString().trim().isEmpty() && !focus) {
            input_layout_transferNumDest.setError(getString(R.string.err_msg_num_trasnf_dest));
            input_layout_transferNumDest.setHint(getString(R.string.cvh_nd));
            requestFocus(inputetNumDestinTransferencia);
            focus = false;
            return false;
        } else if (inputetNumDestinTransferencia.getText().toString().length() < 8) {
            input_layout_transferNumDest.setError(getString(R.string.err_msg_num_trasnf_destDig));
            input_layout_transferNumDest.setHint(getString(R.string.cvh_nd));
            requestFocus(inputetNumDestinTransferencia);
            return false;
        } else {
            try {
                final UtilRegistro utilRegistro = new UtilRegistro(requireContext());
                final String nameContac = utilRegistro.getContactName(inputetNumDestinTransferencia.getText().toString());
                // The contact lookup is wrapped in try/catch, so a failure only leaves the hint
                // unchanged.
                input_layout_transferNumDest.setHint(getString(R.string.cvh_nd) + ": " + nameContac);
            } catch (Exception e) {
                e.printStackTrace();
            }
            input_layout_transferNumDest.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The PIN must be present and at least four characters long. For example, "123" fails with the
     * length toast, and focus moves to the PIN field.
     */
    private boolean validatePassw() {
        if (inputetPasswordTransfereccia.getText().toString().trim().isEmpty() && !focus) {
            Toast.makeText(requireContext(), R.string.err_msg_num_trasnf_pass_null, Toast.LENGTH_SHORT).show();
            requestFocus(inputetPasswordTransfereccia);
            focus = false;
            return false;
        } else if (inputetPasswordTransfereccia.getText().toString().length() < 4) {
            Toast.makeText(requireContext(), R.string.err_msg_num_psw, Toast.LENGTH_SHORT).show();
            requestFocus(inputetPasswordTransfereccia);
            return false;
        }
        return true;
    }

    /**
     * Only warns. The decimal amount itself is discarded later in submitFormTransfer.
     */
    private void validateMonto() {
        if (inputetMontoTransferencia.getText().toString().contains(".")
                || inputetMontoTransferencia.getText().toString().contains(",")) {
            Toast.makeText(requireContext(), R.string.cvhtc, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestFocus(final View view) {
        // The keyboard mode changes only if the view actually took focus.
        if (view.requestFocus()) {
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Handles an action on the host activity's intent once. The action is replaced with the empty
     * string before acting, so a later onStart with the same intent does nothing. Both call
     * actions start the free-call picker, or request permissions when they are missing.
     * QR_TRASFERENCIA copies the PhoneQRTrans extra into the destination field, which runs its
     * watcher.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Intent intent = requireActivity().getIntent();
        // Get intent
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("TU_LLAMAS") || intent.getAction().equals("cu.lestebang.utiletecsa.intent.action.LLAMA_F99")) {
                intent.setAction("");
                if (util.PermissionUECall(requireContext()) & util.PermissionUEContact(requireContext())) {
                    callFree();
                } else {
                    SolicitarPermisoUECallContact();
                }
            } else if (intent.getAction().equals("QR_TRASFERENCIA")) {
                intent.setAction("");
                final String phoneQr = intent.getStringExtra("PhoneQRTrans");
                inputetNumDestinTransferencia.setText(phoneQr);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One instance per field, holding that field's view. Only afterTextChanged acts, and it picks
     * the validator from the view id. Each validator runs only while focus is false.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            final int id = view.getId();
            if (id == R.id.inputetNumDestinTransferencia) {
                if (!focus) {
                    validateNumDest();
                    focus = false;
                }
            } else if (id == R.id.inputetMontoTransferencia) {
                if (!focus) {
                    validateMonto();
                    focus = false;
                }
            }
        }
    }


    /**
     * Fetches a fixed web page with Jsoup in the background. Each element with class
     * mipromocion-contenido becomes a Carrusel, with its link taken from the anchor and its image
     * from the img. onPostExecute turns these into slider items on the UI thread. A network or
     * parse failure leaves the list empty, so nothing is shown.
     */
    private class getSlider extends AsyncTask<Void, Void, Void> {
        /**
         * Starts at 404, so when no response arrives the code takes the error branch instead of
         * parsing.
         */
        int statusCode = 404;
        List<Carrusel> carrusels = new ArrayList<>();
        String error;

        @Override
        protected Void doInBackground(Void... voids) {
            Connection.Response res = null;
            try {
                // ignoreHttpErrors makes non-2xx responses return normally so their status can be
                // checked below. The timeout is 120 seconds, given in milliseconds.
                res = Jsoup.connect("http://www.etecsa.cu/")
                        .ignoreHttpErrors(true)
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) " +
                                "AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122" +
                                " Safari/534.30")
                        .ignoreContentType(true)
                        .followRedirects(true)
                        .method(Connection.Method.GET)
                        .timeout(120 * 1000)
                        .execute();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }

            Document doc = null;
            if (res != null) {
                try {
                    doc = res.parse();
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            if (res != null) {
                statusCode = res.statusCode();
            }
            // Entries are collected only from a 200 response that was parsed. Any other status
            // only sets the error text.
            if (statusCode == 200) {
                if (doc != null) {
                    try {
                        Elements divs = doc.getElementsByClass("mipromocion-contenido");
                        for (Element div : divs) {
                            Elements ets = div.select("a");
                            // On a set of elements, Jsoup's attr returns the value from the first
                            // element that has the attribute, or the empty string when none does.
                            String enlace = ets.attr("href");
                            // The img src is appended to the fixed site root, so a src of
                            // "/img/a.png" becomes the root followed by "/img/a.png".
                            String url = "http://www.etecsa.cu" + div.select("img").attr("src");
                            Carrusel carrusel = new Carrusel();
                            carrusel.setDescripcion("");
                            carrusel.setEnlace(enlace);
                            carrusel.setImage(url);
                            carrusels.add(carrusel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                error = "Error, compruebe su conexion";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (!carrusels.isEmpty()) {
                // keep an even number of items
                int cont = carrusels.size();
                // cont is the number of items to add. For example, 5 entries give cont 4: each
                // pass decrements it before adding, and the fifth pass reaches -1 and stops, so
                // four items are added. A single entry is kept because the size > 1 test excludes
                // it.
                if ((carrusels.size() % 2 == 1) && carrusels.size() > 1)
                    cont = carrusels.size() - 1;
                for (Carrusel cs : carrusels) {
                    cont = cont - 1;
                    if (cont == -1)
                        break;
                    SliderItem sliderItem = new SliderItem();
                    sliderItem.setDescription(cs.getDescripcion());
                    // A relative link is made absolute with the https site root. A link that
                    // already names the site is used as is.
                    if (!cs.getEnlace().contains("etecsa.cu")) {
                        sliderItem.setUrl("https://www.etecsa.cu" + cs.getEnlace());
                    } else {
                        sliderItem.setUrl(cs.getEnlace());
                    }
                    sliderItem.setImageUrl(cs.getImage());
                    adapterS.addItem(sliderItem);
                }
                // The adapter is attached only after all items are added. The auto-cycle settings
                // that follow are applied to it.
                sliderView.setSliderAdapter(adapterS);
                try {
                    Thread.sleep(1000);
                }catch (InterruptedException ie){
                    Thread.currentThread().interrupt();
                }
                sliderView.setSliderTransformAnimation(SliderAnimations.CUBEINDEPTHTRANSFORMATION);
                sliderView.setAutoCycleDirection(0);
                sliderView.setScrollTimeInSec(5); //set scroll delay in seconds :
                sliderView.setAutoCycle(true);
                sliderView.startAutoCycle();
                // Tapping an indicator dot jumps straight to that page.
                sliderView.setOnIndicatorClickListener(position -> sliderView.setCurrentPagePosition(position));
                try {
                    // The balance-and-bonus row is swapped for the promo row only when promotions
                    // were found. With an empty list, both rows keep their layout visibility.
                    llSladoBono.setVisibility(View.GONE);
                    llPromoyBtn.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(aVoid);
        }
    }
}
