/*
 * Shows one call or SMS log entry per row in a RecyclerView and works out the text for its
 * duration and price. onBindViewHolder picks the name, date, type icon and coloured letter avatar
 * for the entry. It then asks timeCostOutgoing, timeCostIngoing, timeCost or smsCost for the
 * duration-and-price text; the two call pricers use isDayNight to choose between the day rate and
 * the night rate. Contact photos are found through getPhotoUri and loaded with Glide, and the
 * letter avatar is used when none is found. Prices are computed in whole cents and shown divided
 * by 100.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.registroYgasto.contactoLog.ContactLog;
import cu.lestebang.utiletecsa.registroYgasto.listener.OnItemClickListener;
import cu.lestebang.utiletecsa.util.Constants;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.VH> {

    /**
     * Owned by the adapter. setDatas copies the caller's items into it, so later changes to the
     * caller's list don't reach the adapter.
     */
    private final List<ContactLog> mItems = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; row clicks are ignored while it is null.
     */
    private OnItemClickListener mClickListener;

    private final LayoutInflater mInflater;
    /**
     * Used for display metrics, the package name, content queries, preferences and Glide.
     */
    private final Context context;

    /**
     * Holds the row views, looked up once per inflated row. The card view is fetched but not
     * stored.
     */
    public static class VH extends RecyclerView.ViewHolder {

        final TextView nameL;
        final TextView dateL;
        final TextView durationCall;
        final ImageView ivTypeCallSMS;
        final ImageView ivLogsCallSMS;

        VH(View itemView) {
            super(itemView);
            CardView cardView = itemView.findViewById(R.id.cardViewLCS);
            nameL = itemView.findViewById(R.id.tvNameL);
            dateL = itemView.findViewById(R.id.tvFechaL);
            durationCall = itemView.findViewById(R.id.tvDuracionL);
            ivTypeCallSMS = itemView.findViewById(R.id.ivTypeCallSMS);
            ivLogsCallSMS = itemView.findViewById(R.id.ivLogsCallSMS);
        }
    }

    public RecordAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    @Override
    public RecordAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_layout_log_call_sms, parent, false);
        VH vh = new VH(view);
        // The position is read when the click happens, not when the holder is created, because a
        // recycled holder shows different rows over time. getAdapterPosition can return
        // RecyclerView.NO_POSITION while the row is being removed, and that value is passed on
        // unchanged.
        view.setOnClickListener(v -> {
            final int position = vh.getAdapterPosition();
            if (mClickListener != null) mClickListener.onItemClick(position, v, vh);
        });
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        String nameLog = mItems.get(position).name;
        String phoneNumber = mItems.get(position).phoneNumber;
        String dataLog = mItems.get(position).date;
        String calltypeLog = mItems.get(position).callType;
        int durationLog = mItems.get(position).durationCall;
        int hora = 0;

        int color1 = 0;
        int color2 = 0;
        int color3 = 0;

        // Default avatar letter. It is replaced only by the first character of a known contact
        // name, and only when the number is non-empty.
        char firstLetter = 'P';

        // The avatar letter stays 'P' when the name is null or the number is empty; with a null
        // name the name view shows the number, or the unknown-number text when it is empty.
        if (nameLog != null) {
            if (phoneNumber.length() != 0) {
                holder.nameL.setText(nameLog);
                firstLetter = nameLog.charAt(0);
            } else {
                holder.nameL.setText(R.string.tcfcd);
            }
        } else if (phoneNumber.length() != 0) {
            holder.nameL.setText(phoneNumber);
        } else {
            holder.nameL.setText(R.string.tcfcd);
        }

        // ampm is 0 for morning and any other value for afternoon; the same value is passed to the
        // call pricers.
        if (mItems.get(position).ampm == 0) {
            holder.dateL.setText(dataLog + " a.m.");
        } else {
            holder.dateL.setText(dataLog + " p.m.");
        }
        // The hour is the last two characters before the first colon, trimmed, so a date text
        // ending in " 9:45" gives 9 and one ending in "10:45" gives 10. With fewer than two
        // characters before the colon, or non-digits there, this line throws.
        String h = dataLog.split(":")[0];
        hora = Integer.parseInt(h.substring(h.length() - 2).trim());

        // calltypeLog holds both SMS box names (INBOX, SENT) and call types (Incoming, Outgoing,
        // Missed). Each pair shares a case so that both kinds in the same direction get the same
        // avatar colour, and the inner check separates SMS from calls. Any other value leaves the
        // icon and duration text as they were and uses a white avatar.
        switch (calltypeLog) {
            case "INBOX":
            case "Incoming":
                if (calltypeLog.equals("INBOX")) {
                    holder.ivTypeCallSMS.setImageResource(R.drawable.inbox);

                    // Received messages cost nothing. smsCost with enviado false returns "$ 0.0"
                    // without looking at the number, so this value only fills the argument.
                    String placeholderNumber = "0000000";
                    String timeCostLog = smsCost(placeholderNumber, false);
                    holder.durationCall.setText(timeCostLog);
                } else {
                    holder.durationCall.setText(timeCostIngoing(durationLog, phoneNumber, hora
                            ,mItems.get(position).ampm));
                    holder.ivTypeCallSMS.setImageResource(android.R.drawable.sym_call_incoming);
                }
                color1 = 3;
                color2 = 155;
                color3 = 229;
                break;
            case "SENT":
            case "Outgoing":
                if (calltypeLog.equals("SENT")) {
                    holder.ivTypeCallSMS.setImageResource(R.drawable.outbox);
                    String timeCostLog = smsCost(phoneNumber, true);
                    holder.durationCall.setText(timeCostLog);
                } else {
                    // An empty number is replaced by "000000". timeCostOutgoing prices that at
                    // zero, and the substitute also keeps its charAt(0) from failing on an empty
                    // string.
                    String number = phoneNumber;
                    if (number.length() == 0) {//Numero desconocido
                        number = "000000";
                    }//Numero desconocido

                    holder.durationCall.setText(timeCostOutgoing(durationLog, number, hora,mItems.get(position).ampm));
                    holder.ivTypeCallSMS.setImageResource(android.R.drawable.sym_call_outgoing);
                }
                color2 = 121;
                color3 = 107;
                break;
            case "Missed":
                holder.ivTypeCallSMS.setImageResource(android.R.drawable.sym_call_missed);
                // Missed calls show their duration with a fixed price of zero.
                holder.durationCall.setText(timeCost(durationLog));
                color1 = 194;
                color2 = 24;
                color3 = 91;
                break;
            default:
                color1 = 255;
                color2 = 255;
                color3 = 255;
                break;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int heightPx = displayMetrics.heightPixels;
        int widthPx = displayMetrics.widthPixels;

        int tamLetras = 45;

        // A 320-pixel side is taken to mean a small screen, so the avatar letter is drawn smaller.
        if (heightPx == 320 || widthPx == 320) {
            tamLetras = 28;
        }

        // Built for every row but shown only when no photo URI is found.
        TextDrawable textDrawable = TextDrawable.builder().beginConfig()
                .bold()
                .textColor(Color.rgb(255, 255, 255))
                .fontSize(tamLetras) /* size in px */
                .endConfig()
                .buildRound(Character.toString(firstLetter), Color.rgb(color1, color2, color3));

        ImageView imageView = holder.ivLogsCallSMS;


        //Cargando fotos....
        Uri photoUri = null;
        // These service numbers always get the bundled etecsa drawable instead of a contact
        // lookup.
        if (phoneNumber.equals("*2266")
                || phoneNumber.equals("118")
                || phoneNumber.equals("113")
                || phoneNumber.equals("80043434")
                || phoneNumber.equals("Cubacel")
                || phoneNumber.equals("PAGOxMOVIL")
                || phoneNumber.equals("ETECSA")) {

            String sUri = "android.resource://" + context.getPackageName() + "/" + R.drawable.etecsa;
            photoUri = Uri.parse(sUri);
        } else {
            photoUri = getPhotoUri(phoneNumber);

        }
        // Glide shows the launcher image if the URI cannot be loaded.
        if (photoUri != null) {
            Glide
                    .with(context)
                    .load(photoUri)
                    .circleCrop()
                    .error(R.drawable.ic_launcher_foreground)
                    .into(imageView);

        } else {
            imageView.setImageDrawable(textDrawable);
        }


        // A new Util is created for every bound row to apply the font asset to the name view.
        Util util = new Util();
        util.CreateAsset(holder.nameL, "fonts/rcb.ttf");
    }

    /**
     * Looks up the contact by phone number, then checks the Data table for a photo row of that
     * contact. Returns null when the lookup throws IllegalArgumentException or SecurityException
     * (for instance without contacts permission), when the second query throws or returns no
     * cursor, or when no photo row exists. Otherwise it returns the contact's photo directory URI,
     * which Glide loads.
     */
    public Uri getPhotoUri(String _dialNumberuri) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri lookupUri = Uri.withAppendedPath(
                PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(_dialNumberuri));

        String[] projection = {
                PhoneLookup.DISPLAY_NAME,
                PhoneLookup._ID};


        Cursor cursor;
        try {
            cursor = contentResolver.query(lookupUri,
                    projection, null, null, null);
        } catch (IllegalArgumentException | SecurityException ex) {
            ex.printStackTrace();
            return null;
        }

        String contactId = null;
        if (cursor != null) {
            // If several contacts match, the loop keeps the ID of the last row. The display name
            // read here is discarded.
            while (cursor.moveToNext()) {
                cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
                contactId = cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup._ID));
            }
            cursor.close();
        }

        try {
            // The contact ID is placed straight into the selection text. When no contact matched,
            // it is the text null, which no SQL row equals, so no rows are found and the method
            // returns null before parseLong.
            Cursor cursorContPhoto = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
                            + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);

            if (cursorContPhoto == null) {
                return null;
            }
            // Only whether a row exists matters, and the cursor is closed before either return.
            boolean tieneFoto = cursorContPhoto.moveToFirst();
            cursorContPhoto.close();
            if (!tieneFoto) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
        return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }

    public void setDatas(List<ContactLog> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public ContactLog getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener _listener) {
        mClickListener = _listener;
    }

    /**
     * Returns "MMm:SSs $ amount" for an outgoing call. Domestic numbers pay precio or precioNoche
     * per minute, pro-rated to the second and rounded. For example, 90 s at night is 250 / 60 × 90
     * = 375 cents, shown as "01m:30s $ 3.75". International numbers pay precioExtra per second, so
     * 10 s costs 450 cents.
     */
    public String timeCostOutgoing(int segundos, String numero, int Hora, int ampm) {
        int CostoSegundos = 0;

        int precioExtra = 45;
        double precio = Constants.centavos;
        double precioNoche = 250.0;
        // Numbers in the friends list, matched on their last six digits, can have their rates
        // replaced by the chosen friend price. "gratis" sets both rates to zero, and "500" makes
        // the day rate 500 while the night rate stays 250. Any other setting, and any number of
        // six characters or fewer, keeps the defaults.
        if (numero.length() > 6
                && PreferenceManager.readFriendsNums(context).contains(numero.substring(numero.length() - 6))) {//preguntamos si el número está en la lista

            switch (PreferenceManager.readVFriendPrice(context)) {
                case "gratis":
                    precio = 0;
                    precioNoche = 0;
                    break;
                case "500":
                    if (isDayNight(Hora, ampm)) {
                        precio = 250.0;
                    } else {
                        precio = 500.0;
                        precioNoche = 500.0;
                    }
                    break;
            }
        }

        // Any number containing one of these codes is free. The short codes 103 to 107 and 118
        // must match the whole number.
        if (numero.contains("+53995")
                || numero.contains("*99")
                || numero.contains("*+995")
                || numero.contains("*666")
                || numero.contains("*123")
                || numero.contains("*2266")
                || numero.contains("52642266")
                || numero.equals("103")
                || numero.equals("104")
                || numero.equals("105")
                || numero.equals("106")
                || numero.equals("107")
                || numero.equals("118")) {
            CostoSegundos = 0;
        } else {
            // The order of the checks matters: a number starting with 5 or containing +53 gets the
            // domestic rate before the +119 and foreign checks below are reached. charAt(0) needs
            // a non-empty number, which onBindViewHolder ensures by substituting "000000".
            if (numero.charAt(0) == '5' || numero.contains("+53") || numero.contains("+535")) {

                if (isDayNight(Hora, ampm)) {
                    if (segundos != 0) {
                        int valor = (int) Math.round(((precioNoche / 60) * segundos));
                        CostoSegundos = CostoSegundos + valor;
                    } else {
                        CostoSegundos = 0;
                    }

                } else {
                    if (segundos != 0) {
                        int valor = (int) Math.round(((precio / 60) * segundos));
                        CostoSegundos = CostoSegundos + valor;
                    } else {
                        CostoSegundos = 0;
                    }
                }
            } else {
                // Numbers containing +119 pay precioExtra per second.
                if (numero.contains("+119")) {
                    int valor = Math.round((precioExtra * segundos));
                    CostoSegundos = CostoSegundos + valor;
                } else {
                    // A number that contains +5 but not +53 is priced like a domestic one when it
                    // is 11 characters long, and per second at precioExtra otherwise.
                    if (numero.contains("+5")) {//extranjero codigo +
                        if (numero.length() == 11) {//para bajar extrnjero
                            if (isDayNight(Hora, ampm)) {
                                if (segundos != 0) {
                                    int valor = (int) Math.round(((precioNoche / 60) * segundos));
                                    CostoSegundos = CostoSegundos + valor;
                                } else {
                                    CostoSegundos = 0;
                                }
                            } else {
                                if (segundos != 0) {
                                    int valor = (int) Math.round(((precio / 60) * segundos));
                                    CostoSegundos = CostoSegundos + valor;
                                } else {
                                    CostoSegundos = 0;
                                }
                            }
                        } else {//Si es otro extranjero
                            int valor = Math.round((precioExtra * segundos));
                            CostoSegundos = CostoSegundos + valor;
                        }
                    } else {//resto de los números

                        if (numero.equals("000000")) {//Numero desconocido
                            CostoSegundos = 0;
                        } else {
                            // Other numbers that start with + (without +53) or with 00 count as
                            // foreign and pay per second. Everything else falls back to the day or
                            // night per-minute rate.
                            if ((numero.startsWith("+") && !numero.contains("+53")) || numero.startsWith("00")) {
                                int valor = Math.round((precioExtra * segundos));
                                CostoSegundos = CostoSegundos + valor;
                            } else {
                                if (isDayNight(Hora, ampm)) {
                                    if (segundos != 0) {
                                        int valor = (int) Math
                                                .round(((precioNoche / 60) * segundos));
                                        CostoSegundos = CostoSegundos + valor;
                                    } else {
                                        CostoSegundos = 0;
                                    }
                                } else {
                                    if (segundos != 0) {
                                        int valor = (int) Math.round(((precio / 60) * segundos));
                                        CostoSegundos = CostoSegundos + valor;
                                    } else {
                                        CostoSegundos = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }


        // Minutes are not capped, so calls of 100 minutes or more show three-digit minutes. Values
        // under 10 are padded with a leading zero.
        int min = 0, segs = 0;
        if (segundos != 0) {
            min = segundos / 60;
            segs = segundos % 60;
        }

        String C_minutos = "";
        String C_segundos = "";
        if (min < 10) {
            C_minutos = "0" + min;
        } else {
            C_minutos = String.valueOf(min);

        }
        if (segs < 10) {
            C_segundos = "0" + segs;
        } else {
            C_segundos = String.valueOf(segs);

        }
        // Integer cents divided by 100.0 give the amount, printed with Java's default double text,
        // so 375 shows as 3.75 and 300 as 3.0.
        return C_minutos + "m:" + C_segundos + "s $ " + CostoSegundos / 100.0;
    }

    /**
     * Uses the same rate-times-seconds pricing and output format as timeCostOutgoing, with its own
     * rules. Numbers of three or fewer characters, and numbers starting with +535, 5 or 00, cost
     * nothing. Other numbers pay the day rate, or the night rate at night.
     */
    public String timeCostIngoing(int segundos, String numero, int Hora, int ampm) {

        int CostoSegundos = 0;

        double precio = Constants.centavos;
        double precioNoche = 250.0;
        if (numero.length() > 3) {

            if (numero.startsWith("+535") || numero.startsWith("5") || numero.startsWith("00")) {

                CostoSegundos = 0;

            } else {
                if (isDayNight(Hora, ampm)) {//Horario nocturno de 11:00pm a 7:00am


                    if (segundos != 0) {
                        int valor = (int) Math.round(((precioNoche / 60) * segundos));
                        CostoSegundos = CostoSegundos + valor;

                    } else {
                        CostoSegundos = 0;
                    }
                    // At night the charge is also set to zero when the number doesn't start with
                    // 99 and the SIM1 preference is one of the three listed codes.
                    if (!numero.startsWith("+535") && !numero.startsWith("5")
                            && !numero.startsWith("99")) {
                        switch (PreferenceManager.readSIM1(context)) {
                            case "*111":
                            case "*222*2":
                            case "*136":
                                CostoSegundos = 0;
                                break;
                            default:
                                break;
                        }
                    }


                } else {//dia

                    if (segundos != 0) {
                        int valor = (int) Math.round(((precio / 60) * segundos));
                        CostoSegundos = CostoSegundos + valor;
                    } else {
                        CostoSegundos = 0;
                    }
                }

            }
        }

        int min = 0, segs = 0;
        if (segundos != 0) {
            min = segundos / 60;
            segs = segundos % 60;
        }

        String C_minutos = "";
        String C_segundos = "";
        if (min < 10) {
            C_minutos = "0" + min;
        } else {
            C_minutos = String.valueOf(min);

        }
        if (segs < 10) {
            C_segundos = "0" + segs;
        } else {
            C_segundos = String.valueOf(segs);

        }
        return C_minutos + "m:" + C_segundos + "s $ " + CostoSegundos / 100.0;
    }

    /**
     * Same minute and second formatting as the pricers, with the price fixed at 0.
     */
    public String timeCost(int segundos) {
        int min = 0, segs = 0;
        if (segundos != 0) {
            min = segundos / 60;
            segs = segundos % 60;
        }

        String C_minutos = "";
        String C_segundos = "";
        if (min < 10) {
            C_minutos = "0" + min;
        } else {
            C_minutos = String.valueOf(min);

        }
        if (segs < 10) {
            C_segundos = "0" + segs;
        } else {
            C_segundos = String.valueOf(segs);

        }

        return C_minutos + "m:" + C_segundos + "s $ 0";
    }

    /**
     * Returns the SMS price as "$ amount". Characters that are neither digits nor dots are removed
     * first, so +53 followed by an eight-digit number starting with 5 becomes ten digits starting
     * with 5 and costs 1.00. Received messages always give "$ 0.0".
     */
    public String smsCost(String number, boolean enviado) {

        String sms = "0.0";
        number = number.replaceAll("[^\\d.]", "");
        if (enviado) {

            try {
                if (number.equals("8888")) {
                    sms = "4.0";
                } else {
                    // If nothing is left after stripping, charAt throws
                    // StringIndexOutOfBoundsException, which is caught and leaves the price at
                    // "0.0".
                    if (number.charAt(0) == '5' && (number.length() == 8 || number.length() == 10)) {
                        sms = "1.00";
                    } else {
                        if (number.equals("2266") || number.equals("8000") || number.equals("4222")) {
                            sms = "0.00";
                        } else {
                            if (number.equals("8100")) {
                                sms = "25.00";

                            } else {
                                // Any other sent number, including foreign ones, gets this default
                                // price.
                                sms = "15.00";

                            }
                        }
                    }
                }
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

        return "$ " + sms;
    }

    /**
     * Converts a 12-hour hour plus ampm (1 for p.m.) to 24-hour form and reports whether it falls
     * between 23:00 and 06:59. 12 is first turned into 0, so 12 a.m. is 0 (night) and 12 p.m. is
     * 12 (day). 11 p.m. becomes 23 (night), and 7 a.m. stays 7 (day).
     */
    public static boolean isDayNight(int _hora, int _ampm) {
        boolean esNoche = false;

        if (_hora == 12) {
            _hora = 0;
        }
        if (_ampm == 1) {
            _hora = _hora + 12;
        }
        // Horario nocturno: de 11:00 p.m. a 7:00 a.m.
        if (_hora >= 23 || _hora < 7) {
            esNoche = true;
        }
        return esNoche;
    }
}
