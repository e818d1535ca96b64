/*
 * Binds a list of call and SMS log entries to a RecyclerView. Each row shows a lettered colored
 * circle, a type icon, an am/pm time and a duration-plus-cost label, and a spinner row appears
 * wherever the list holds null. The constructor adds a scroll listener that asks the
 * OnLoadMoreListener for more data near the end of the list. It then sends no further requests
 * until setLoaded is called. Cost text comes from private helpers that combine the call type, the
 * number, the 12-hour hour with its am/pm flag, and stored preferences read through the context
 * field. That field is filled when a row holder is created, so the cost helpers depend on a holder
 * existing before any row is bound.
 */
package cu.lestebang.utiletecsa.registroYgasto.contactoLog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.registroYgasto.RecordAdapter;
import cu.lestebang.utiletecsa.registroYgasto.transferStats.v2.OnLoadMoreListener;
import cu.lestebang.utiletecsa.util.Constants;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import j$.util.Objects;

import java.util.List;

class PersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @SuppressWarnings("FieldCanBeLocal")
    private final int VIEW_TYPE_ITEM = 0;
    @SuppressWarnings("FieldCanBeLocal")
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Captured from the row view in UserViewHolder and used by the cost helpers to read
     * preferences; it stays null until the first row holder exists.
     */
    private
    Context context;
    private final List<ContactLog> contacts;

    private final Activity activity;

    private final CustomItemClickListener listener;
    private final CustomItemLongClickListener listenerLong;

    /**
     * Last position passed to getItemViewType; click callbacks use the holder's own position.
     */
    private int pos = -1;

    /**
     * True from the moment a load-more request fires until setLoaded is called, so one fetch is
     * not requested again on every scroll event.
     */
    private boolean isLoading;
    private int totalItemCount;
    private int lastVisibleItem;
    @SuppressWarnings("FieldCanBeLocal")
    private final int visibleThreshold = 5;
    private OnLoadMoreListener onLoadMoreListener;

    public PersonAdapter(RecyclerView recyclerList, List<ContactLog> contacts, Activity activity, CustomItemClickListener listener, CustomItemLongClickListener listenerLong) {
        this.contacts = contacts;
        this.activity = activity;
        this.listener = listener;
        this.listenerLong = listenerLong;

        // The cast requires that a LinearLayoutManager is already attached. A different manager
        // throws ClassCastException here, and a missing one fails at requireNonNull on the first
        // scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerList.getLayoutManager();
        recyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = Objects.requireNonNull(linearLayoutManager).getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Example: with 20 items and row 15 last visible, 20 <= 15 + 5 holds, so a request
                // fires; with row 14 last visible it waits.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null)
                        onLoadMoreListener.onLoadMore();
                    // The flag is set even when no listener is registered, so a listener added
                    // later gets no call until setLoaded clears the flag.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Records the last position asked for.
        pos = position;
        // Null entries in contacts stand for the loading placeholder row.
        return (contacts.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                @SuppressLint("InflateParams") View firstView = LayoutInflater.from(activity).inflate(R.layout.row_layout_log_call_sms, parent, false);

                UserViewHolder userViewHolder = new UserViewHolder(firstView);

                //clicklistener
                firstView.setOnClickListener(view14 -> listener.onItemClick(view14, userViewHolder.getAdapterPosition()));

                //longClicklistener
                firstView.setOnLongClickListener(v -> {
                    listenerLong.onLongItemClick(v, userViewHolder.getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                });
                return userViewHolder;
            case VIEW_TYPE_LOADING:
                View secondView = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);

                return new LoadingViewHolder(secondView);
        }

        // Reached only for a view type other than the two above, and getItemViewType returns no
        // other.
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            ContactLog contactLog = contacts.get(position);

            UserViewHolder userViewHolder = (UserViewHolder) holder;

            String name = contactLog.getName();
            String number = contactLog.getPhoneNumber();
            String date = contactLog.getDate();
            String type = contactLog.getCallType();

            int duration = contactLog.getDurationCall();

            // Letter drawn in the circle; it stays 'P' unless a name is shown.
            char primeraLetra = 'P';
            int rVC, gVC, bVC;

            // A name with a non-empty number shows the name and its first letter. A name with an
            // empty number shows a fixed string resource. No name shows the raw number.
            if(name != null) {
                if(number.length() != 0) {
                    userViewHolder.nameL.setText(name);
                    primeraLetra = name.charAt(0);
                }
                else
                    userViewHolder.nameL.setText(R.string.tcfcd);
            }
            else
                userViewHolder.nameL.setText(number);

            // Any ampm value other than 0 is shown as pm.
            if(contactLog.getAmpm() == 0)
                userViewHolder.dateL.setText(date + " am");
            else
                userViewHolder.dateL.setText(date + " pm");

            // The date must split on ':' into at least three parts. The hour is the last two
            // characters of the first part, trimmed, so a first part ending in " 9" gives 9. The
            // minute and second parts are parsed too, so non-numeric values there throw
            // NumberFormatException.
            String[] horaReal = date.split(":");
            String horaTemp = horaReal[0];
            int hora = Integer.parseInt(horaTemp.substring(horaTemp.length() - 2).trim());

            //noinspection unused
            int minutos = Integer.parseInt(horaReal[1]);
            //noinspection unused
            int segundos = Integer.parseInt(horaReal[2]);

            // Each type picks the circle color, the icon and the cost label; Incoming and INBOX
            // share one color, and Outgoing and SENT share another.
            switch (type) {
                case "Incoming":
                    rVC = 3; gVC = 155; bVC = 229;
                    userViewHolder.durationCall.setText(timeCostIngoing(duration, number, hora, contactLog.getAmpm()));
                    userViewHolder.ivTypeCallSMS.setImageResource(android.R.drawable.sym_call_incoming);
                    break;
                case "Outgoing":
                    rVC = 0; gVC = 121; bVC = 107;
                    // An empty outgoing number is passed as "000000", which timeCostOutgoing
                    // prices at zero and which also gives its charAt(0) a character to read.
                    userViewHolder.durationCall.setText(timeCostOutgoing(duration, number.length() == 0 ? "000000" : number, hora, contactLog.getAmpm()));
                    userViewHolder.ivTypeCallSMS.setImageResource(android.R.drawable.sym_call_outgoing);
                    break;
                case "Missed":
                    rVC = 194; gVC = 24; bVC = 91;
                    userViewHolder.durationCall.setText(timeCost(duration));
                    userViewHolder.ivTypeCallSMS.setImageResource(android.R.drawable.sym_call_missed);
                    break;
                case "INBOX":
                    rVC = 3; gVC = 155; bVC = 229;
                    // Received messages are priced with a fixed placeholder and outgoing false, so
                    // they always show $ 0.0.
                    userViewHolder.durationCall.setText(smsCost("0000000", false));
                    userViewHolder.ivTypeCallSMS.setImageResource(R.drawable.inbox);
                    break;
                case "SENT":
                    rVC = 0; gVC = 121; bVC = 107;
                    userViewHolder.durationCall.setText(smsCost(number, true));
                    userViewHolder.ivTypeCallSMS.setImageResource(R.drawable.outbox);
                    break;
                // Any other type only sets a white circle; the duration text and type icon are not
                // updated for it.
                default:
                    rVC = 255;
                    bVC = 255;
                    gVC = 255;
                    break;
            }

            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int fontSize = 45;
            // The font size drops to 28 when either screen side is exactly 320 pixels; otherwise
            // it stays at 45.
            if (!(metrics.heightPixels != 320 && metrics.widthPixels != 320))
                fontSize = 28;

            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .textColor(Color.rgb(255, 255, 255))
                    .fontSize(fontSize)
                    .endConfig()
                    .buildRound(Character.toString(primeraLetra), Color.rgb(rVC, gVC, bVC));

            userViewHolder.ivLogsCallSMS.setImageDrawable(drawable);
            new Util().CreateAsset(userViewHolder.nameL, "fonts/rcb.ttf");

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (contacts == null)
            return 0;
        return contacts.size();
    }

    /**
     * Must be called after each load-more fetch finishes; until then the scroll listener sends no
     * further requests.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {

        final TextView nameL, dateL, durationCall ;
        final ImageView ivTypeCallSMS;
        final ImageView ivLogsCallSMS;
        UserViewHolder(View itemView) {
            super(itemView);
            // Fills the adapter's shared context field that the cost helpers read preferences
            // through.
            context = itemView.getContext();

            CardView cardViewLCS = itemView.findViewById(R.id.cardViewLCS);
            nameL = itemView.findViewById(R.id.tvNameL);
            dateL = itemView.findViewById(R.id.tvFechaL);
            durationCall = itemView.findViewById(R.id.tvDuracionL);
            ivTypeCallSMS = itemView.findViewById(R.id.ivTypeCallSMS);
            ivLogsCallSMS = itemView.findViewById(R.id.ivLogsCallSMS);
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }


    //Método para calcular el costo de salientes
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private String timeCostOutgoing(int segRestantes, String cuentaTemp, int mHour, int ampm){
        // Prices an outgoing call in cents and formats it as unpadded minutes, seconds and
        // dollars. The per-minute rate is centavoMax when isDayNight is true and centavo
        // otherwise, and the charge is rate / 60 times seconds, rounded. Example: 90 s at 250
        // gives round(375.0) = 375 cents, shown as "1m:30s $ 3.75".
        int tempCosto = 0, minutos = 0, segundos = 0;
        double centavo = Constants.centavos, centavoMax = 250;

        // Friend numbers are matched by their last six characters against the stored list, and the
        // stored price then picks their rate.
        String contactosPromo = PreferenceManager.readFriendsNums(context);
        String precioContactos = PreferenceManager.readVFriendPrice(context);

        if (cuentaTemp.length() > 6 && contactosPromo.contains(cuentaTemp.substring(cuentaTemp.length() - 6))) {
            // For "500" both rates become 250 when isDayNight is true and 500 otherwise. For
            // "gratis" both become 0. Any other stored price keeps the defaults.
            if (precioContactos.equals("500")) {
                if (isDayNight(mHour, ampm)) {
                    centavoMax = 250;
                    centavo = centavoMax;
                } else {
                    centavo = 250 * 2;
                    centavoMax = centavo;
                }
            } else if (precioContactos.equals("gratis")) {
                centavo = 0;
                centavoMax = centavo;
            }
        }

        // Numbers containing any of these fragments, or equal to one of the short codes, are
        // charged nothing.
        if (!cuentaTemp.contains("+53995") && !cuentaTemp.contains("*99") && !cuentaTemp.contains("*+995") && !cuentaTemp.contains("*666") && !cuentaTemp.contains("*123") && !cuentaTemp.contains("*2266") && !cuentaTemp.contains("52642266") && !cuentaTemp.equals("103") && !cuentaTemp.equals("104") && !cuentaTemp.equals("105") && !cuentaTemp.equals("106") && !cuentaTemp.equals("107") && !cuentaTemp.equals("118")) {
            //noinspection ConstantConditions
            if (cuentaTemp.charAt(0) == '5' || cuentaTemp.contains("+53") || cuentaTemp.contains("+535")) {
                if (isDayNight(mHour, ampm)) {
                    if (segRestantes != 0)
                        tempCosto += (Math.round((centavoMax / 60.000) * segRestantes));
                } else {
                    if (segRestantes != 0)
                        tempCosto += (Math.round((centavo / 60.000) * segRestantes));
                }
            } else if (cuentaTemp.contains("+119")) {
                // This branch charges a flat 45 cents per second regardless of the hour; for
                // example, 60 s gives 2700 cents, shown as $ 27.0.
                if (segRestantes != 0)
                    tempCosto += (Math.round(45 * segRestantes));
            } else if (cuentaTemp.contains("+5")) {
                // A number containing +5 that is exactly 11 characters long takes the time-of-day
                // rates; other lengths take the flat per-second charge.
                if (cuentaTemp.length() == 11) {
                    if (isDayNight(mHour, ampm)) {
                        if (segRestantes != 0)
                            tempCosto += (Math.round((centavoMax / 60.000) * segRestantes));
                    } else {
                        if (segRestantes != 0)
                            tempCosto += (Math.round((centavo / 60.000) * segRestantes));
                    }
                } else {
                    if (segRestantes != 0)
                        tempCosto += (Math.round(45 * segRestantes));
                }
            } else {
                // The placeholder used for an empty number costs nothing.
                if (cuentaTemp.equals("000000"))
                    tempCosto = 0;
                else if ((cuentaTemp.startsWith("+") && !cuentaTemp.contains("+53")) || cuentaTemp.startsWith("00")) {
                    if (segRestantes != 0)
                        tempCosto += (Math.round(45 * segRestantes));
                } else {
                    if (isDayNight(mHour, ampm)) {
                        if (segRestantes != 0)
                            tempCosto += (Math.round((centavoMax / 60.000) * segRestantes));
                    } else {
                        if (segRestantes != 0)
                            tempCosto += (Math.round((centavo / 60.000) * segRestantes));
                    }
                }
            }
        } else tempCosto = 0;

        // Zero seconds leaves both minutes and seconds at 0.
        if (segRestantes != 0) {
            minutos = segRestantes / 60;
            segundos = segRestantes % 60;
        }
        String mData = String.valueOf(minutos), sData = String.valueOf(segundos);

        // Dividing by 100.0 turns cents into dollars, and the double is printed as is, so 2700
        // cents shows as 27.0.
        return mData + "m:" + sData + "s $ " + (tempCosto / 100.0);
    }

    //Método para calcular el costo de entrantes
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private String timeCostIngoing(int segRestantes, String cuentaTemp, int mHour, int ampm){
        // Prices an incoming call. Only numbers longer than three characters that do not start
        // with +535, 5 or 00 are charged; all others cost 0. When RecordAdapter.isDayNight is true
        // the rate is 250 per minute, otherwise centavo. Example: 30 s at 250 gives 125 cents,
        // shown as "00m:30s $ 1.25".
        int costoContacto = 0, minutos = 0, segundos = 0;
        double centavo = Constants.centavos;

        if(cuentaTemp.length() > 3 && !cuentaTemp.startsWith("+535") && !cuentaTemp.startsWith("5") && !cuentaTemp.startsWith("00")){
            if(RecordAdapter.isDayNight(mHour, ampm)) {
                if (segRestantes != 0)
                    costoContacto += (Math.round((250.000 / 60.000) * segRestantes));

                // Under that rate the charge is set back to 0 when the number does not start with
                // 99 and the stored SIM1 value equals one of the three listed codes.
                if (!cuentaTemp.startsWith("+535") && !cuentaTemp.startsWith("5") && !cuentaTemp.startsWith("99"))
                    if (PreferenceManager.readSIM1(context).equals("*111") || PreferenceManager.readSIM1(context).equals("*222*2") || PreferenceManager.readSIM1(context).equals("*136"))
                        costoContacto = 0;
            } else {
                if (segRestantes != 0)
                    costoContacto += (Math.round((centavo / 60.000) * segRestantes));
            }
        } else
            costoContacto = 0;

        if (segRestantes != 0) {
            minutos = segRestantes / 60;
            segundos = segRestantes % 60;
        }
        String mData = String.valueOf(minutos), sData = String.valueOf(segundos);
        // Unlike the outgoing label, minutes and seconds are zero-padded to two digits here.
        if (minutos < 10)
            mData = "0" + minutos;
        if (segundos < 10)
            sData = "0" + segundos;

        return mData + "m:" + sData + "s $ " + (costoContacto / 100.0);
    }

    //Método para mostrar la duración de las llamadas perdidas, sin costo
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private String timeCost(int segServicio){

        // Missed calls show only their duration, always priced at $ 0.
        int minutos = 0, segundos = 0;

        if(segServicio != 0) {
            minutos = segServicio / 60;
            segundos = segServicio % 60;
        }
        return (minutos + "m:" + segundos + "s $ 0");
    }

    //Método para calcular el costo de sms entrantes y salientes
    private String smsCost(String num, boolean outgoing){
        // Received messages keep the 0.0 price; only outgoing ones are priced.
        String costo = "0.0";
        // Keeps only digits and dots, so a leading + or any spaces are removed before the exact
        // matches below.
        String cuentaTemp = num.replaceAll("[^\\d.]", "");
        try {
            if(outgoing) {
                if (cuentaTemp.equals("8888"))
                    costo = "4.0";
                else if (cuentaTemp.charAt(0) == '5' && (cuentaTemp.length() == 8 || cuentaTemp.length() == 10))
                    costo = "1.00";
                else if (cuentaTemp.equals("2266") || cuentaTemp.equals("8000") || cuentaTemp.equals("4222"))
                    costo = "0.00";
                else if (cuentaTemp.equals("8100"))
                    costo = "25.0";
                else
                    costo = "15.0";
            }
        } catch (StringIndexOutOfBoundsException exc) {
            // An empty stripped number makes charAt(0) throw; the exception is caught here and the
            // price stays 0.0.
            exc.printStackTrace();
        }
        return "$ " + costo;
    }

    /**
     * Converts the 12-hour hour to 24-hour form (12 becomes 0, pm adds 12) and returns true from
     * 23:00 to 06:59. Example: 11 pm gives 23, true; 12 am gives 0, true; 12 pm gives 12, false; 7
     * am gives 7, false.
     */
    private boolean isDayNight(int hour, int ampm) {
        boolean flag = false;

        if(hour == 12)
            hour = 0;
        if(ampm == 1)
            hour += 12;

        if(hour < 7 || hour >= 23)
            flag = true;
        return flag;
    }
}
