/*
 * Shows a two-column grid of premium SMS services and turns taps on the grid into outgoing text
 * messages. onCreateView builds the item list in fill_with_data and wires each cell so that a tap
 * calls click8888 and a long press calls longClick8888, both keyed by the item's ID, not its grid
 * position. click8888 either sends a fixed text at once, offers a single-choice list, or opens a
 * custom dialog whose OK handler builds the message text from spinners, text fields or radio
 * buttons. Every send path ends in SendOnCheckSMS, which checks the SMS permission, picks a
 * confirmation text from the number and message, and sends only when the user presses OK. rootView
 * is shared by all of them as the anchor for Snackbar warnings and is handed to the sender.
 */
package cu.lestebang.utiletecsa.sms2Wmms.premiumSMS;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.sms2Wmms.premiumSMS.premiumSMS.DataPrSMS;
import cu.lestebang.utiletecsa.sms2Wmms.premiumSMS.premiumSMS.Recycler_View_AdapterPrSMS;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.SendSMS;
import cu.lestebang.utiletecsa.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose grid entries each map to one short number and one message text, with every
 * outgoing message confirmed in a dialog before it is sent.
 */
public class Sms8888Fragment extends Fragment {

    /**
     * Kept from onCreateView so dialog listeners can anchor Snackbars to the fragment's own view
     * and pass it to SendSMS. The dialogs are dismissed right after a warning, so an anchor inside
     * a dialog would disappear with it.
     */
    private View rootView;
    /**
     * Used here only for the SEND_SMS permission check in SendOnCheckSMS.
     */
    private final Util util = new Util();

    /**
     * The listeners look up list_u.get(position).getID() at click time, so the switch cases depend
     * on IDs and not on positions. Reordering fill_with_data changes only the layout. For example,
     * position 2 holds ID 0, so tapping it opens the exchange dialog of case 0.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sms_8888, container, false);
        List<DataPrSMS> list_u = fill_with_data();

        // requireActivity throws if the fragment is not attached. The adapter gets the application
        // context, not the activity.
        Recycler_View_AdapterPrSMS adapterU = new Recycler_View_AdapterPrSMS(list_u, requireActivity().getApplicationContext(), (v, position) -> click8888(list_u.get(position).getID()), (v, position) -> longClick8888(list_u.get(position).getID()));
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);

        recyclerView.setAdapter(adapterU);
        // Two columns: the 23 items fill 12 rows, and the last row holds a single item.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        return rootView;
    }

    /**
     * Builds the grid items in display order. Each item holds an ID, a label string and an icon.
     * The IDs are the keys that click8888 and longClick8888 switch on. An ID with no matching case
     * label does nothing, because neither switch has a default branch.
     */
    private List<DataPrSMS> fill_with_data() {
        List<DataPrSMS> data = new ArrayList<>();

        // getString needs the fragment attached to a context. It is called from onCreateView,
        // which runs while the fragment is attached.
        data.add(new DataPrSMS(21, getString(R.string.cs8Biblia), R.mipmap.ic_8biblia));
        data.add(new DataPrSMS(23, getString(R.string.cs8Bundesliga), R.mipmap.ic_8football));
        data.add(new DataPrSMS(0, getString(R.string.cs8Cambio), R.mipmap.ic_8cambiobm_white));
        data.add(new DataPrSMS(2, getString(R.string.cs8Cartelera), R.mipmap.ic_8cartelera));
        data.add(new DataPrSMS(24, getString(R.string.cs8Champion), R.mipmap.ic_8football));
        data.add(new DataPrSMS(25, getString(R.string.cs8Rey), R.mipmap.ic_8football));
        data.add(new DataPrSMS(3, getString(R.string.cs8DHL), R.mipmap.ic_8dhl));
        data.add(new DataPrSMS(4, getString(R.string.cs8Embajada), R.mipmap.ic_8ambajada));
        data.add(new DataPrSMS(6, getString(R.string.cs8Martianas), R.mipmap.ic_8frase));
        data.add(new DataPrSMS(5, getString(R.string.cs8Frase), R.mipmap.ic_8frase));
        data.add(new DataPrSMS(29, getString(R.string.cs8HoroscopoChino), R.mipmap.ic_8horoscopo));
        data.add(new DataPrSMS(9, getString(R.string.cs8Horoscopo), R.mipmap.ic_8horoscopo));
        data.add(new DataPrSMS(26, getString(R.string.cs8Ligue), R.mipmap.ic_8football));
        data.add(new DataPrSMS(10, getString(R.string.cs8MLB), R.mipmap.ic_pelota_blue));
        data.add(new DataPrSMS(11, getString(R.string.cs8Noticias), R.mipmap.ic_noticias_white));
        data.add(new DataPrSMS(12, getString(R.string.cs8Pelota), R.mipmap.ic_pelota));
        data.add(new DataPrSMS(27, getString(R.string.cs8Premiere), R.mipmap.ic_8football));
        data.add(new DataPrSMS(28, getString(R.string.cs8SerieA), R.mipmap.ic_8football));
        data.add(new DataPrSMS(16, getString(R.string.cs8SCubadebate), R.mipmap.ic_noticias_white));
        data.add(new DataPrSMS(17, getString(R.string.cs8Electrica), R.mipmap.ic_8teelectrica));
        data.add(new DataPrSMS(15, getString(R.string.cs8Recetas), R.mipmap.ic_8receta));
        data.add(new DataPrSMS(18, getString(R.string.cs8Tiempo), R.mipmap.ic_8tiempo));
        data.add(new DataPrSMS(20, getString(R.string.cs8Vuelos), R.mipmap.ic_8vuelos));

        return data;
    }

    /**
     * Handles long presses, which send cancellation texts to 8000. IDs 16, 6 and 8 have cases, and
     * any other ID falls through the switch and does nothing. No text sent from here is one of the
     * seven keywords in SendOnCheckSMS or contains "P ", so its confirmation always uses
     * sms8888fcs.
     */
    private void longClick8888(long id) {
        // IDs are small, so the cast from long to int keeps their value.
        switch ((int) id) {

            case 16: //SCubadebate
                AlertDialog.Builder builder4 = new AlertDialog.Builder(requireContext());
                builder4.setTitle(R.string.cs8SCubadebate);
                // The tapped index selects the text sent. Passing -1 as the checked item leaves
                // nothing preselected, so the first tap on any entry fires the listener. For
                // example, index 1 sends "CANCELAR Cdeportes".
                final String[] bajasCubadebate = {"BAJA CD", "CANCELAR Cdeportes", "CANCELAR Ccultura", "CANCELAR Csalud"};
                builder4.setSingleChoiceItems(bajasCubadebate, -1, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int opcion_clickeada) {
                        // SendOnCheckSMS shows its confirmation as a separate AlertDialog, so
                        // dismissing this chooser afterwards does not close the confirmation.
                        SendOnCheckSMS("8000", bajasCubadebate[opcion_clickeada], getContext(), getActivity());
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog4 = builder4.create();
                dialog4.show();
                break;

            case 6: //Martianas
                // A single fixed cancellation text, sent without a chooser.
                SendOnCheckSMS("8000", "CANCELAR MARTI", getContext(), getActivity());
                break;

            case 8: //Granma
                SendOnCheckSMS("8000", "GRANMA BAJA", getContext(), getActivity());
                break;

        }
    }

    /**
     * Handles taps, with one case per grid ID. There are three patterns: an immediate send (IDs 6,
     * 21, 22), a single-choice AlertDialog where the tapped entry is the message, and a themed
     * custom Dialog with tvOk/tvCancel views. Each custom-dialog OK handler dismisses its dialog
     * whether it sent something or only showed a Snackbar. After a warning, the user therefore has
     * to tap the grid item again.
     */
    private void click8888(long id) {
        PreferenceManager.readDarkDay(getContext());

        switch ((int) id) {

            case 0: //Cambio
                // The same setup repeats for every custom dialog: themed Dialog, layout,
                // full-width window, and cancellable by back press or an outside tap.
                Dialog dialog0 = new Dialog(requireContext(), R.style.Dialog);
                dialog0.setContentView(R.layout.custom_cambio8_dialog);
                // The dialog spans the full width and is as tall as its content.
                dialog0.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog0.setCancelable(true);

                // Position 0 of this spinner is treated as "no currency chosen" by the OK handler
                // below.
                Spinner spCambioMetrop = dialog0.findViewById(R.id.spCambioMetrop);

                ArrayAdapter<CharSequence> adaptador = ArrayAdapter.createFromResource(requireContext(), R.array.monedas, android.R.layout.simple_spinner_item);
                adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCambioMetrop.setAdapter(adaptador);

                TextView okButton0 = dialog0.findViewById(R.id.tvOk);
                TextView cancelButton0 = dialog0.findViewById(R.id.tvCancel);

                // Four outcomes from spinner position and amount field. With position 0 and an
                // empty amount, it sends plain "CAMBIO". With a real item and an empty amount, it
                // sends "CAMBIO <item>". With position 0 and an amount, it warns and sends
                // nothing, since an amount needs a currency. With both set, for example item at
                // position 2 and amount "100", it sends "CAMBIO <item> 100".
                okButton0.setOnClickListener(v1 -> {
                    // Read at click time from the dialog's content view. The text is sent
                    // untrimmed, and only an exact empty string counts as "no amount".
                    EditText etCA8 = dialog0.findViewById(R.id.etCC8C);
                    int posicion = spCambioMetrop.getSelectedItemPosition();
                    String etCC8D = etCA8.getText().toString();
                    if ((posicion == 0) & (etCC8D.equals(""))) {
                        SendOnCheckSMS("8888", "CAMBIO", getContext(), getActivity());
                    } else if ((etCC8D.equals("")) & (posicion != 0)) {
                        SendOnCheckSMS("8888", "CAMBIO " + spCambioMetrop.getSelectedItem().toString(), getContext(), getActivity());
                    } else if (!(etCC8D.equals("")) & (posicion == 0)) {
                        // The Snackbar sits on the fragment view, so it stays visible after the
                        // dismiss that follows.
                        Snackbar.make(rootView, getString(R.string.sms8888fsm), Snackbar.LENGTH_SHORT).show();
                    } else {
                        SendOnCheckSMS("8888", "CAMBIO " + spCambioMetrop.getSelectedItem().toString() + " " + etCC8D, getContext(), getActivity());
                    }
                    dialog0.dismiss();
                });

                cancelButton0.setOnClickListener(v12 -> dialog0.dismiss());

                dialog0.setTitle(getString(R.string.cs8Cambio));
                dialog0.show();
                break;

            // Position 0 is a placeholder and is rejected. For any other position, the spinner
            // item's text alone becomes the message body, with no keyword prefix.
            case 2: //Cartelera
                Dialog dialog2 = new Dialog(requireContext(), R.style.Dialog);
                dialog2.setContentView(R.layout.custom_cartelera8_dialog);
                dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog2.setCancelable(true);

                Spinner Spinner8Cartelera = dialog2.findViewById(R.id.spCartelera);
                ArrayAdapter<CharSequence> adaptador2 = ArrayAdapter.createFromResource(requireContext(), R.array.cartelera, android.R.layout.simple_spinner_item);
                adaptador2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Spinner8Cartelera.setAdapter(adaptador2);

                TextView okButton2 = dialog2.findViewById(R.id.tvOk);
                TextView cancelButton2 = dialog2.findViewById(R.id.tvCancel);

                okButton2.setOnClickListener(v1 -> {
                    int posicion = Spinner8Cartelera.getSelectedItemPosition();
                    if (posicion == 0) {
                        Snackbar.make(rootView, getString(R.string.sms8888fsl), Snackbar.LENGTH_SHORT).show();
                    } else {
                        // Passing the selected position to getItemAtPosition yields the same item
                        // that getSelectedItem would.
                        SendOnCheckSMS("8888", Spinner8Cartelera.getItemAtPosition(posicion).toString(), getContext(), getActivity());
                    }
                    dialog2.dismiss();
                });

                cancelButton2.setOnClickListener(v12 -> dialog2.dismiss());

                dialog2.setTitle(getString(R.string.cs8Cartelera));
                dialog2.show();
                break;

            // Free-text lookup: the entered code is appended after a fixed keyword and a space.
            // Only an exact empty string is rejected, so whitespace-only input is still sent.
            case 3: //DHL
                Dialog dialog3 = new Dialog(requireContext(), R.style.Dialog);
                dialog3.setContentView(R.layout.custom_dhl8_dialog);
                dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog3.setCancelable(true);

                TextView okButton3 = dialog3.findViewById(R.id.tvOk);
                TextView cancelButton3 = dialog3.findViewById(R.id.tvCancel);

                okButton3.setOnClickListener(v1 -> {
                    String etDHL = ((EditText) dialog3.findViewById(R.id.etDHL)).getText().toString();
                    if (etDHL.equals("")) {
                        Snackbar.make(rootView, getString(R.string.sms8888fic), Snackbar.LENGTH_SHORT).show();
                    } else SendOnCheckSMS("8888", "DHL " + etDHL, getContext(), getActivity());
                    dialog3.dismiss();
                });

                cancelButton3.setOnClickListener(v12 -> dialog3.dismiss());

                dialog3.setTitle(getString(R.string.cs8DHL));
                dialog3.show();
                break;

            // Same rule as the previous free-text case: the field text is appended to "EMBAJADA ",
            // and an empty field only shows a Snackbar.
            case 4: //Embajada
                Dialog dialog4 = new Dialog(requireContext(), R.style.Dialog);
                dialog4.setContentView(R.layout.custom_embajada8_dialog);
                dialog4.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog4.setCancelable(true);

                TextView okButton4 = dialog4.findViewById(R.id.tvOk);
                TextView cancelButton4 = dialog4.findViewById(R.id.tvCancel);

                okButton4.setOnClickListener(v1 -> {
                    String e8Embajada = ((EditText) dialog4.findViewById(R.id.etEmbajada)).getText().toString();
                    if (e8Embajada.equals("")) {
                        Snackbar.make(rootView, getString(R.string.sms8888fse), Snackbar.LENGTH_SHORT).show();
                    } else {
                        SendOnCheckSMS("8888", "EMBAJADA " + e8Embajada, getContext(), getActivity());
                    }
                    dialog4.dismiss();
                });

                cancelButton4.setOnClickListener(v12 -> dialog4.dismiss());

                dialog4.setTitle(getString(R.string.cs8Embajada));
                dialog4.show();
                break;

            // Position 0 is rejected with a Snackbar. Otherwise the selected item's text is sent
            // verbatim to 8888.
            case 5: //Frase
                Dialog dialog5 = new Dialog(requireContext(), R.style.Dialog);
                dialog5.setContentView(R.layout.custom_frase8_dialog);
                dialog5.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog5.setCancelable(true);

                Spinner Spinner8Frase = dialog5.findViewById(R.id.spFrase);
                ArrayAdapter<CharSequence> adaptador3 = ArrayAdapter.createFromResource(requireContext(), R.array.frases, android.R.layout.simple_spinner_item);
                adaptador3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Spinner8Frase.setAdapter(adaptador3);

                TextView okButton5 = dialog5.findViewById(R.id.tvOk);
                TextView cancelButton5 = dialog5.findViewById(R.id.tvCancel);

                okButton5.setOnClickListener(v1 -> {
                    if (Spinner8Frase.getSelectedItemPosition() == 0) {
                        Snackbar.make(rootView, getString(R.string.sms8888fsf), Snackbar.LENGTH_SHORT).show();
                    } else {
                        SendOnCheckSMS("8888", Spinner8Frase.getSelectedItem().toString(), getContext(), getActivity());
                    }
                    dialog5.dismiss();
                });

                cancelButton5.setOnClickListener(v1 -> dialog5.dismiss());

                dialog5.setTitle(getString(R.string.cs8Frase));
                dialog5.show();
                break;

            // Sent directly to 8100 with no dialog. "MARTI" is one of the keywords, so the
            // confirmation shows sms8888fss.
            case 6: //Martianas
                SendOnCheckSMS("8100", "MARTI", getContext(), getActivity());
                break;

            case 7: //Futbol
                Dialog dialog7 = new Dialog(requireContext(), R.style.Dialog);
                dialog7.setContentView(R.layout.custom_futbol8_dialog);
                dialog7.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog7.setCancelable(true);

                TextView okButton7 = dialog7.findViewById(R.id.tvOk);
                TextView cancelButton7 = dialog7.findViewById(R.id.tvCancel);

                okButton7.setOnClickListener(v12 -> dialog7.dismiss());

                cancelButton7.setOnClickListener(v14 -> dialog7.dismiss());

                dialog7.setTitle(getString(R.string.cs8Futbol));
                dialog7.show();
                break;

            // The index of the tapped entry selects the word sent. For example, index 2 sends
            // "GEMINIS". The list order is what decides the mapping, not alphabetical order.
            case 9: //Horoscopo
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle(R.string.cs8Horoscopo);
                final String[] animales = {"ARIES", "CAPRICORNIO", "GEMINIS", "ESCORPION", "CANCER", "TAURO", "LEO", "SAGITARIO", "PISCIS", "ACUARIO", "LIBRA", "VIRGO"};
                builder.setSingleChoiceItems(animales, -1, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int opcion_clickeada) {
                        SendOnCheckSMS("8888", animales[opcion_clickeada], getContext(), getActivity());
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                break;

            // One checkbox switches between the two texts: "MLB POS" when checked and plain "MLB"
            // otherwise. Unlike the text-field dialogs, this OK always sends something.
            case 10: //MLB
                Dialog dialog10 = new Dialog(requireContext(), R.style.Dialog);
                dialog10.setContentView(R.layout.custom_mlb8_dialog);
                dialog10.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog10.setCancelable(true);

                TextView okButton10 = dialog10.findViewById(R.id.tvOk);
                TextView cancelButton10 = dialog10.findViewById(R.id.tvCancel);

                okButton10.setOnClickListener(v -> {
                    CheckBox rbMLBpos = dialog10.findViewById(R.id.rbMLBpos);

                    if (rbMLBpos.isChecked()) {
                        SendOnCheckSMS("8888", "MLB POS", getContext(), getActivity());
                    } else {
                        SendOnCheckSMS("8888", "MLB", getContext(), getActivity());
                    }
                    dialog10.dismiss();
                });

                cancelButton10.setOnClickListener(v -> dialog10.dismiss());

                dialog10.setTitle(getString(R.string.cs8MLB));
                dialog10.show();
                break;

            // All three texts go to 8888. "PL" matches a keyword in SendOnCheckSMS, so choosing it
            // shows sms8888fss, while "NOTICIAS" and "TITULARES" show sms8888fcm16.
            case 11: //Noticias
                AlertDialog.Builder builder11 = new AlertDialog.Builder(requireContext());
                builder11.setTitle(R.string.cs8SCubadebate);
                final String[] news9888 = {"NOTICIAS", "TITULARES", "PL"};
                builder11.setSingleChoiceItems(news9888, -1, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int opcion_clickeada) {
                        SendOnCheckSMS("8888", news9888[opcion_clickeada], getContext(), getActivity());
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog11 = builder11.create();
                dialog11.show();
                break;

            // Two fixed choices: the base keyword and the same keyword with " POS" appended.
            case 12: //Pelota
                AlertDialog.Builder builder12 = new AlertDialog.Builder(requireContext());
                builder12.setTitle(R.string.cs8Pelota);
                final String[] pelota = {"PELOTA", "PELOTA POS"};
                builder12.setSingleChoiceItems(pelota, -1, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int opcion_clickeada) {
                        SendOnCheckSMS("8888", pelota[opcion_clickeada], getContext(), getActivity());
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog12 = builder12.create();
                dialog12.show();
                break;

            // Position 0 is a placeholder and is rejected. Otherwise it sends "RECETA " followed
            // by the chosen item's text.
            case 15: //Recetas
                Dialog dialog15 = new Dialog(requireContext(), R.style.Dialog);
                dialog15.setContentView(R.layout.custom_receta8_dialog);
                dialog15.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog15.setCancelable(true);

                Spinner Spinner8Receta = dialog15.findViewById(R.id.spReceta);
                ArrayAdapter<CharSequence> adaptador4 = ArrayAdapter.createFromResource(requireContext(), R.array.recetas, android.R.layout.simple_spinner_item);
                adaptador4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Spinner8Receta.setAdapter(adaptador4);

                TextView okButton15 = dialog15.findViewById(R.id.tvOk);
                TextView cancelButton15 = dialog15.findViewById(R.id.tvCancel);

                okButton15.setOnClickListener(v -> {
                    int posicion = Spinner8Receta.getSelectedItemPosition();

                    if (posicion == 0) {
                        Snackbar.make(rootView, getString(R.string.sms8888fsr), Snackbar.LENGTH_SHORT).show();
                    } else
                        SendOnCheckSMS("8888", "RECETA " + Spinner8Receta.getItemAtPosition(posicion).toString(), getContext(), getActivity());
                    dialog15.dismiss();
                });

                cancelButton15.setOnClickListener(v -> dialog15.dismiss());

                dialog15.setTitle(getString(R.string.cs8Recetas));
                dialog15.show();
                break;

            // A tap on ID 16 subscribes through 8100, while a long press on the same ID cancels
            // through 8000. All five texts here are keywords in SendOnCheckSMS, so each
            // confirmation uses sms8888fss.
            case 16: //SCubadebate
                AlertDialog.Builder builder16 = new AlertDialog.Builder(requireContext());
                builder16.setTitle(R.string.cs8SCubadebate);

                final String[] s8888Cubadebate = {"CUBADEBATE", "CDEPORTES","GRANMA", "PL", "MARTI"};
                builder16.setSingleChoiceItems(s8888Cubadebate, -1, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int opcion_clickeada) {
                        SendOnCheckSMS("8100", s8888Cubadebate[opcion_clickeada], getContext(), getActivity());
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog16 = builder16.create();
                dialog16.show();
                break;

            // The field text is appended to "TELECTRICA ". An exact empty string only shows a
            // Snackbar.
            case 17: //Electrica
                Dialog dialog17 = new Dialog(requireContext(), R.style.Dialog);
                dialog17.setContentView(R.layout.custom_teelectrica8_dialog);
                dialog17.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog17.setCancelable(true);

                TextView okButton17 = dialog17.findViewById(R.id.tvOk);
                TextView cancelButton17 = dialog17.findViewById(R.id.tvCancel);

                okButton17.setOnClickListener(v1 -> {
                    String ice_8TEC = ((EditText) dialog17.findViewById(R.id.et8Telectrica)).getText().toString();
                    if (ice_8TEC.equals("")) {
                        Snackbar.make(rootView, getString(R.string.sms8888fice), Snackbar.LENGTH_SHORT).show();
                    } else SendOnCheckSMS("8888", "TELECTRICA " + ice_8TEC, getContext(), getActivity());
                    dialog17.dismiss();
                });

                cancelButton17.setOnClickListener(v12 -> dialog17.dismiss());

                dialog17.setTitle(getString(R.string.cs8Electrica));
                dialog17.show();
                break;

            // This is the one text-field dialog where an empty field still sends. The bare
            // "TIEMPO" goes out; otherwise the text is appended, so "X" is sent as "TIEMPO X".
            case 18: //Tiempo
                Dialog dialog18 = new Dialog(requireContext(), R.style.Dialog);
                dialog18.setContentView(R.layout.custom_tiempo8_dialog);
                dialog18.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog18.setCancelable(true);

                TextView okButton18 = dialog18.findViewById(R.id.tvOk);
                TextView cancelButton18 = dialog18.findViewById(R.id.tvCancel);

                okButton18.setOnClickListener(v1 -> {
                    String tiempo_8tiempo = ((EditText) dialog18.findViewById(R.id.et8Tiempo)).getText().toString();
                    if (tiempo_8tiempo.equals("")) {
                        SendOnCheckSMS("8888", "TIEMPO", getContext(), getActivity());
                    } else {
                        SendOnCheckSMS("8888", "TIEMPO " + tiempo_8tiempo, getContext(), getActivity());
                    }
                    dialog18.dismiss();
                });

                cancelButton18.setOnClickListener(v12 -> dialog18.dismiss());

                dialog18.setTitle(getString(R.string.cs8Tiempo));
                dialog18.show();
                break;

            // The flight number is appended to "VUELO ", and an empty field shows a Snackbar
            // instead of sending.
            case 20: //Vuelos
                Dialog dialog20 = new Dialog(requireContext(), R.style.Dialog);
                dialog20.setContentView(R.layout.custom_vuelos8_dialog);
                dialog20.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog20.setCancelable(true);

                TextView okButton20 = dialog20.findViewById(R.id.tvOk);
                TextView cancelButton20 = dialog20.findViewById(R.id.tvCancel);

                okButton20.setOnClickListener(v1 -> {
                    String etEVuelo = ((EditText) dialog20.findViewById(R.id.etNoVuelo)).getText().toString();
                    if (etEVuelo.equals("")) {
                        Snackbar.make(rootView, getString(R.string.sms8888fnvv), Snackbar.LENGTH_SHORT).show();
                    } else if (!etEVuelo.equals(""))
                        SendOnCheckSMS("8888", "VUELO " + etEVuelo, getContext(), getActivity());
                    dialog20.dismiss();
                });

                cancelButton20.setOnClickListener(v12 -> dialog20.dismiss());

                dialog20.setTitle(getString(R.string.cs8Vuelos));
                dialog20.show();
                break;

            case 21: //Biblia
                // Fixed text sent at once. Only the confirmation dialog stands between the tap and
                // the send.
                SendOnCheckSMS("8888", "BIBLIA", getContext(), getActivity());
                break;

            case 22:
                // Sends this fixed text at once, with no dialog of its own.
                SendOnCheckSMS("8888", "info tuandroid", getContext(), getActivity());
                break;

            // IDs 23 to 28 share custom_futbol8_dialog and differ only in their keyword and title.
            // The three radio buttons map to the bare keyword (results), the keyword plus " POS"
            // and the keyword plus " GOL". If none reports checked, nothing is sent, but the
            // dialog is still dismissed.
            case 23: //Bundesliga
                Dialog dialog23 = new Dialog(requireContext(), R.style.Dialog);
                dialog23.setContentView(R.layout.custom_futbol8_dialog);
                dialog23.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog23.setCancelable(true);

                TextView okButton23 = dialog23.findViewById(R.id.tvOk);
                TextView cancelButton23 = dialog23.findViewById(R.id.tvCancel);

                okButton23.setOnClickListener(v1 -> {
                    // The buttons are looked up inside the OK handler, so their state at the
                    // moment of the press is used.
                    RadioButton rbMatchResult = dialog23.findViewById(R.id.rbMatchResult);
                    RadioButton rbPosiciones = dialog23.findViewById(R.id.rbPosiciones);
                    RadioButton rbGoleador = dialog23.findViewById(R.id.rbGoleador);

                    // The else-if chain tests results, then positions, then scorers. If more than
                    // one button reported checked, the first one in that order wins.
                    if (rbMatchResult.isChecked())
                        SendOnCheckSMS("8888", "BUNDESLIGA", getContext(), getActivity());
                    else if (rbPosiciones.isChecked())
                        SendOnCheckSMS("8888", "BUNDESLIGA POS", getContext(), getActivity());
                    else if (rbGoleador.isChecked())
                        SendOnCheckSMS("8888", "BUNDESLIGA GOL", getContext(), getActivity());
                    dialog23.dismiss();
                });

                cancelButton23.setOnClickListener(v12 -> dialog23.dismiss());

                dialog23.setTitle(getString(R.string.cs8FutbolBL));
                dialog23.show();
                break;

            // Same layout and mapping as case 23, with the keyword "CHAMPION".
            case 24: //Champion
                Dialog dialog24 = new Dialog(requireContext(), R.style.Dialog);
                dialog24.setContentView(R.layout.custom_futbol8_dialog);
                dialog24.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog24.setCancelable(true);

                TextView okButton24 = dialog24.findViewById(R.id.tvOk);
                TextView cancelButton24 = dialog24.findViewById(R.id.tvCancel);

                okButton24.setOnClickListener(v1 -> {
                    RadioButton rbMatchResult = dialog24.findViewById(R.id.rbMatchResult);
                    RadioButton rbPosiciones = dialog24.findViewById(R.id.rbPosiciones);
                    RadioButton rbGoleador = dialog24.findViewById(R.id.rbGoleador);

                    if (rbMatchResult.isChecked())
                        SendOnCheckSMS("8888", "CHAMPION", getContext(), getActivity());
                    else if (rbPosiciones.isChecked())
                        SendOnCheckSMS("8888", "CHAMPION POS", getContext(), getActivity());
                    else if (rbGoleador.isChecked())
                        SendOnCheckSMS("8888", "CHAMPION GOL", getContext(), getActivity());
                    dialog24.dismiss();
                });

                cancelButton24.setOnClickListener(v12 -> dialog24.dismiss());

                dialog24.setTitle(getString(R.string.cs8FutbolC));
                dialog24.show();
                break;

            // Same layout and mapping, with the keyword "REY".
            case 25: //Rey
                Dialog dialog25 = new Dialog(requireContext(), R.style.Dialog);
                dialog25.setContentView(R.layout.custom_futbol8_dialog);
                dialog25.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog25.setCancelable(true);

                TextView okButton25 = dialog25.findViewById(R.id.tvOk);
                TextView cancelButton25 = dialog25.findViewById(R.id.tvCancel);

                okButton25.setOnClickListener(v1 -> {
                    RadioButton rbMatchResult = dialog25.findViewById(R.id.rbMatchResult);
                    RadioButton rbPosiciones = dialog25.findViewById(R.id.rbPosiciones);
                    RadioButton rbGoleador = dialog25.findViewById(R.id.rbGoleador);

                    if (rbMatchResult.isChecked())
                        SendOnCheckSMS("8888", "REY", getContext(), getActivity());
                    else if (rbPosiciones.isChecked())
                        SendOnCheckSMS("8888", "REY POS", getContext(), getActivity());
                    else if (rbGoleador.isChecked())
                        SendOnCheckSMS("8888", "REY GOL", getContext(), getActivity());
                    dialog25.dismiss();
                });

                cancelButton25.setOnClickListener(v12 -> dialog25.dismiss());

                dialog25.setTitle(getString(R.string.cs8FutbolR));
                dialog25.show();
                break;

            // Same layout and mapping. The keyword sent is "LIGA1", which differs from the grid
            // label.
            case 26: //Ligue
                Dialog dialog26 = new Dialog(requireContext(), R.style.Dialog);
                dialog26.setContentView(R.layout.custom_futbol8_dialog);
                dialog26.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog26.setCancelable(true);

                TextView okButton26 = dialog26.findViewById(R.id.tvOk);
                TextView cancelButton26 = dialog26.findViewById(R.id.tvCancel);

                okButton26.setOnClickListener(v1 -> {
                    RadioButton rbMatchResult = dialog26.findViewById(R.id.rbMatchResult);
                    RadioButton rbPosiciones = dialog26.findViewById(R.id.rbPosiciones);
                    RadioButton rbGoleador = dialog26.findViewById(R.id.rbGoleador);

                    if (rbMatchResult.isChecked())
                        SendOnCheckSMS("8888", "LIGA1", getContext(), getActivity());
                    else if (rbPosiciones.isChecked())
                        SendOnCheckSMS("8888", "LIGA1 POS", getContext(), getActivity());
                    else if (rbGoleador.isChecked())
                        SendOnCheckSMS("8888", "LIGA1 GOL", getContext(), getActivity());
                    dialog26.dismiss();
                });

                cancelButton26.setOnClickListener(v12 -> dialog26.dismiss());

                dialog26.setTitle(getString(R.string.cs8FutbolL1));
                dialog26.show();
                break;

            // Same layout and mapping. For example, choosing the positions button sends "PREMIER
            // POS".
            case 27: //Premier
                Dialog dialog27 = new Dialog(requireContext(), R.style.Dialog);
                dialog27.setContentView(R.layout.custom_futbol8_dialog);
                dialog27.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog27.setCancelable(true);

                TextView okButton27 = dialog27.findViewById(R.id.tvOk);
                TextView cancelButton27 = dialog27.findViewById(R.id.tvCancel);

                okButton27.setOnClickListener(v1 -> {
                    RadioButton rbMatchResult = dialog27.findViewById(R.id.rbMatchResult);
                    RadioButton rbPosiciones = dialog27.findViewById(R.id.rbPosiciones);
                    RadioButton rbGoleador = dialog27.findViewById(R.id.rbGoleador);

                    if (rbMatchResult.isChecked())
                        SendOnCheckSMS("8888", "PREMIER", getContext(), getActivity());
                    else if (rbPosiciones.isChecked())
                        SendOnCheckSMS("8888", "PREMIER POS", getContext(), getActivity());
                    else if (rbGoleador.isChecked())
                        SendOnCheckSMS("8888", "PREMIER GOL", getContext(), getActivity());
                    dialog27.dismiss();
                });

                cancelButton27.setOnClickListener(v12 -> dialog27.dismiss());

                dialog27.setTitle(getString(R.string.cs8FutbolP));
                dialog27.show();
                break;

            // Same layout and mapping. The keyword "SerieA" is sent in mixed case, exactly as
            // written.
            case 28: //SerieA
                Dialog dialog28 = new Dialog(requireContext(), R.style.Dialog);
                dialog28.setContentView(R.layout.custom_futbol8_dialog);
                dialog28.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog28.setCancelable(true);

                TextView okButton28 = dialog28.findViewById(R.id.tvOk);
                TextView cancelButton28 = dialog28.findViewById(R.id.tvCancel);

                okButton28.setOnClickListener(v1 -> {
                    RadioButton rbMatchResult = dialog28.findViewById(R.id.rbMatchResult);
                    RadioButton rbPosiciones = dialog28.findViewById(R.id.rbPosiciones);
                    RadioButton rbGoleador = dialog28.findViewById(R.id.rbGoleador);

                    if (rbMatchResult.isChecked())
                        SendOnCheckSMS("8888", "SerieA", getContext(), getActivity());
                    else if (rbPosiciones.isChecked())
                        SendOnCheckSMS("8888", "SerieA POS", getContext(), getActivity());
                    else if (rbGoleador.isChecked())
                        SendOnCheckSMS("8888", "SerieA GOL", getContext(), getActivity());
                    dialog28.dismiss();
                });

                cancelButton28.setOnClickListener(v12 -> dialog28.dismiss());

                dialog28.setTitle(getString(R.string.cs8FutbolSerieA));
                dialog28.show();
                break;


            // As with the zodiac list, the tapped index picks the word. Index 3 sends "DRAGÓN",
            // accent included, as the SMS body.
            case 29: //ChinoHoroscopo
                AlertDialog.Builder builder29 = new AlertDialog.Builder(requireContext());
                builder29.setTitle(R.string.cs8HoroscopoChino);
                final String[] chino = {"BUEY", "TIGRE", "CONEJO", "DRAGÓN", "SERPIENTE", "CABALLO", "CABRA", "MONO", "GALLO", "PERRO", "RATA", "CERDO"};
                builder29.setSingleChoiceItems(chino, -1, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int opcion_clickeada) {
                        SendOnCheckSMS("8888", chino[opcion_clickeada], getContext(), getActivity());
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog29 = builder29.create();
                dialog29.show();
                break;

        }
    }

    /**
     * Central send gate: it checks permission, builds a confirmation message, and sends only from
     * the OK button. The checks run in order. An exact match on one of seven keywords wins
     * regardless of number. Next, number 8000 with "P " anywhere in the text gives hfdc. Any other
     * 8000 text gives sms8888fcs. Everything else, such as "BIBLIA" to 8888, gives sms8888fcm16.
     * ctx and activity come from getContext() and getActivity() and are only passed through to
     * sendSMSMessage.
     */
    private void SendOnCheckSMS(final String numero, final String TXTmensaje, final Context ctx, Activity activity) {

        if (util.PermissionUESMS(ctx)) {
            SendSMS sms = new SendSMS();
            // Each branch of the chain below assigns mensaje, so it is never shown as null.
            String mensaje = null;

            // equals is exact and case-sensitive. "MARTI" matches, but "CANCELAR MARTI" and
            // "CANCELAR Cdeportes" do not.
            if (TXTmensaje.equals("MARTI") || TXTmensaje.equals("PL") || TXTmensaje.equals("GRANMA") || TXTmensaje.equals("CUBADEBATE") || TXTmensaje.equals("CDEPORTES") || TXTmensaje.equals("CCULTURA") || TXTmensaje.equals("CSALUD")) {
                mensaje = getString(R.string.sms8888fss);
            } else if ((numero.equals("8000")) & (TXTmensaje.contains("P "))) {
                mensaje = getString(R.string.hfdc);
            } else if ((numero.equals("8000")) & !(TXTmensaje.contains("P "))) {
                mensaje = getString(R.string.sms8888fcs);
            } else
                mensaje = getString(R.string.sms8888fcm16);

            final String finalMensaje = mensaje;
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(finalMensaje);
            // The send runs only here, so leaving the dialog without pressing OK sends nothing.
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    sms.sendSMSMessage(numero, TXTmensaje, ctx, activity, rootView);
                }
            });
            // Cancel only closes the confirmation. Any chooser or custom dialog that led here is
            // already dismissed.
            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            // The number and text are not kept anywhere in this method. Once permission is
            // granted, the user has to tap the item again to send.
            SolicitarPermisoUESEND_SMS();
        }
    }

    /**
     * Asks for SEND_SMS with request code 1 through the host activity. ActivityCompat delivers the
     * answer to that activity's onRequestPermissionsResult.
     */
    private void SolicitarPermisoUESEND_SMS() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.SEND_SMS}, 1);
    }

}
