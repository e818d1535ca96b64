/*
 * Shows call and SMS log entries in a RecyclerView, one row per ContactLog, with a name or number,
 * a time with am/pm, a type icon, a round lettered avatar and a duration-and-cost or SMS-cost
 * text. onBindViewHolder reads the entry at the position and parses its hour from the date text.
 * By call type it then hands off to timeCostOutgoing, timeCostIngoing, timeCost or smsCost, which
 * return finished strings prefixed with "$". Both call cost methods pick the night rate through
 * isDayNight. The list is stored as passed in and shared with the caller; insert and remove change
 * it and notify the adapter of that row.
 */
package cu.lestebang.utiletecsa.registroYgasto.contactoLog;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Constants;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import java.util.List;

public class Recycler_View_AdapterL extends RecyclerView.Adapter<View_HolderL> {

    private final Context context;
    private final CustomItemClickListener listener;
    private final CustomItemLongClickListener listenerLong;
    /**
     * The same list object the caller passed in, so edits made outside the adapter also need a
     * matching notify call.
     */
    private final List<ContactLog> list;


    public Recycler_View_AdapterL(List<ContactLog> list, Context context, CustomItemClickListener listener, CustomItemLongClickListener listenerLong) {
        this.list = list;
        this.context = context;
        this.listener = listener;
        this.listenerLong = listenerLong;
    }

    @Override
    public View_HolderL onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_log_call_sms, parent, false);
        View_HolderL holder = new View_HolderL(view);
        // The listeners are set once per holder and look up the position at click time, so after
        // insert or remove they report the row's current position rather than the one it was
        // created at.
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        view.setOnLongClickListener(v -> {
            listenerLong.onLongItemClick(v, holder.getAdapterPosition());
            // Returning true consumes the long press, so the click listener does not also fire for
            // the same touch.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final View_HolderL holder, int position) {
        String caller_name = list.get(position).name;
        String no = list.get(position).phoneNumber;
        String dateofCall = list.get(position).date;
        String type = list.get(position).callType;
        final int durationTime = list.get(position).durationCall;
        final String durationTime2;

        // Letter on the avatar; it stays 'P' unless the entry has a name and a non-empty number.
        char firstLetter = 'P';

        // Generate TextDrawable
        int primaryColor;
        int secondaryColor;
        int tercerColor;
        // A name with an empty number shows a fixed string resource, and no name at all shows the
        // number itself.
        if (caller_name != null) {
            if (no.length() != 0) {
                holder.nameL.setText(caller_name);
                firstLetter = caller_name.charAt(0);
            } else {
                holder.nameL.setText(R.string.tcfcd);
            }
        } else {
            holder.nameL.setText(no);
        }

        if (list.get(position).ampm == 0) {
            holder.dateL.setText(dateofCall + " am");
        } else
            holder.dateL.setText(dateofCall + " pm");


        String hourText;

        // The date text must hold at least two colons, and the hour is the last two characters
        // before the first colon, trimmed; a text ending in " 9:05:30" gives hour 9. Any other
        // shape makes parseInt throw.
        String[] data = dateofCall.split(":");

        hourText = data[0].substring(data[0].length() - 2).trim();

        int hour = Integer.parseInt(hourText);
        int min = Integer.parseInt(data[1]);
        int sec = Integer.parseInt(data[2]);

        // The type string picks the icon, the cost text and the avatar color; any other type sets
        // only the avatar color.
        switch (type) {
            case "Missed":
                holder.ivTypeCallSMS.setImageResource(android.R.drawable.sym_call_missed);
                primaryColor = 194;
                secondaryColor = 24;
                tercerColor = 91;
                durationTime2 = timeCost(durationTime);
                holder.durationCall.setText(durationTime2);
                break;
            case "SENT":
            case "Outgoing":
                if (type.equals("SENT")) {
                    holder.ivTypeCallSMS.setImageResource(R.drawable.outbox);
                    durationTime2 = smsCost(no, true);
                    holder.durationCall.setText(durationTime2);
                } else {
                    // An empty number is passed as "000000", which timeCostOutgoing prices as
                    // unknown and free, and which keeps its first-character check from failing on
                    // an empty string.
                    String realNo = no.length() == 0 ? "000000" : no;
                    durationTime2 = timeCostOutgoing(durationTime, realNo, hour, list.get(position).ampm);
                    holder.durationCall.setText(durationTime2);
                    holder.ivTypeCallSMS.setImageResource(android.R.drawable.sym_call_outgoing);
                }
                primaryColor = 0;
                secondaryColor = 121;
                tercerColor = 107;

                break;

            case "INBOX":

            case "Incoming":
                if (type.equals("INBOX")) {
                    holder.ivTypeCallSMS.setImageResource(R.drawable.inbox);
                    // The number is only a placeholder; with out false, smsCost ignores it and
                    // always returns "$ 0.0".
                    durationTime2 = smsCost("0000000", false);
                    holder.durationCall.setText(durationTime2);
                } else {
                    durationTime2 = timeCostIngoing(durationTime, no, hour, list.get(position).ampm);
                    holder.durationCall.setText(durationTime2);
                    holder.ivTypeCallSMS.setImageResource(android.R.drawable.sym_call_incoming);
                }
                primaryColor = 3;
                secondaryColor = 155;
                tercerColor = 229;

                break;

            default:
                primaryColor = 255;
                secondaryColor = 255;
                tercerColor = 255;
                break;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int heightPhone = metrics.heightPixels;
        int widthPhone = metrics.widthPixels;

        // Uses a smaller avatar font when either screen side is exactly 320 pixels.
        int fontSize = (heightPhone == 320 || widthPhone == 320) ? 28 : 45;

        TextDrawable textDrawable = TextDrawable.builder()
                .beginConfig().bold()
                .textColor(Color.rgb(255, 255, 255))
                .fontSize(fontSize)
                .endConfig().buildRound(Character.toString(firstLetter), Color.rgb(primaryColor, secondaryColor, tercerColor));

        holder.ivLogsCallSMS.setImageDrawable(textDrawable);

        new Util().CreateAsset(holder.nameL, "fonts/rcb.ttf");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * position must lie between 0 and the list size; only that row is announced, so the others are
     * not rebound.
     */
    public void insert(int position, ContactLog data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * data is found with equals and must be in the list, as a missing item gives index -1 and
     * list.remove then throws.
     */
    public void remove(ContactLog data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }


    private void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in);

        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    /**
     * Returns "Xm:Ys $ cost" for an outgoing call of durationCall seconds. Two rates in cents per
     * minute are kept: costPerMinute for the day and dayNightCostPerMinute for 23:00 to 06:59. A
     * call costs round(rate / 60 * seconds) cents, so 90 s at 250 gives 375 cents, shown as "$
     * 3.75".
     */
    private String timeCostOutgoing(int durationCall, String phoneNumber, int hour, int ampm) {

        double costPerMinute = Constants.centavos;
        double dayNightCostPerMinute;

        String friendsNumbers = PreferenceManager.readFriendsNums(context);
        String friendPlan = PreferenceManager.readVFriendPrice(context);


        // A number counts as a friend when its last six characters occur anywhere in the stored
        // friends text. Plan "20" sets both rates to 10 at night or 20 by day, and plan "gratis"
        // sets both to 0. Otherwise the night rate is 250 and the day rate keeps its default.
        if (phoneNumber.length() > 6 && friendsNumbers.contains(phoneNumber.substring(phoneNumber.length() - 6))) {
            if (friendPlan.equals("20")) {
                if (isDayNight(hour, ampm))
                    dayNightCostPerMinute = 10;
                else
                    dayNightCostPerMinute = 20;
                costPerMinute = dayNightCostPerMinute;
            } else if (friendPlan.equals("gratis")) {
                dayNightCostPerMinute = 0;
                costPerMinute = 0;
            } else {
                dayNightCostPerMinute = 250;
            }
        } else {
            dayNightCostPerMinute = 250;
        }

        int centsCostCall = 0;
        int centsInterNa = 0;
        int centsInterNaShort = 0;
        // phoneNumber must not be empty, because charAt(0) would throw; the caller replaces an
        // empty number before calling.
        boolean cubaMobile = phoneNumber.charAt(0) == '5';
        boolean svCuba = phoneNumber.contains("+5");
        // The service codes use contains, so each of them matches anywhere in the number; the short
        // codes 103 to 107 and 118 must match the whole number.
        if (phoneNumber.contains("+53995") || phoneNumber.contains("*99") || phoneNumber.contains("*+995")
                || phoneNumber.contains("*666") || phoneNumber.contains("*123") || phoneNumber.contains("*2266") || phoneNumber.contains("52642266")
                || phoneNumber.equals("103") || phoneNumber.equals("104") || phoneNumber.equals("105") || phoneNumber.equals("106") || phoneNumber.equals("107") || phoneNumber.equals("118")) {
            centsCostCall = 0; //CALL TO ETECSA NUMBERS
        } else if (cubaMobile || phoneNumber.contains("+53") || phoneNumber.contains("+535")) {  //CUBA MOBILE
            if (isDayNight(hour, ampm)) {
                if (durationCall == 0) {
                    centsCostCall = 0;
                } else {
                    centsCostCall = (int) (0 + Math.round(dayNightCostPerMinute / 60f * durationCall));
                }
            } else {
                if (durationCall == 0) {
                    centsCostCall = 0;
                } else {
                    centsCostCall = (int) (0 + Math.round(costPerMinute / 60f * durationCall));
                }
            }
        } else if (phoneNumber.contains("+119")) {
            // International numbers get no per-second cost here; these two values feed the
            // per-minute sum after the branches.
            centsInterNa = 120;
            centsInterNaShort = 60;
        } else if (svCuba) {
            // An 11-character "+5" number is priced like a national call, and any other length as
            // international.
            if (phoneNumber.length() == 11) {
                if (isDayNight(hour, ampm)) {
                    if (durationCall == 0) {
                        centsCostCall = 0;
                    } else {
                        centsCostCall = (int) (0 + Math.round(dayNightCostPerMinute / 60f * durationCall));
                    }
                } else {
                    if (durationCall == 0) {
                        centsCostCall = 0;
                    } else {
                        centsCostCall = (int) (0 + Math.round(costPerMinute / 60f * durationCall));
                    }
                }
            } else {
                centsInterNa = 120;
                centsInterNaShort = 60;
            }
        } else if (phoneNumber.equals("000000")) {     //UNKNOWN NUMBER
            // Reached for the "000000" placeholder of an empty number.
            centsCostCall = 0;
        } else if (phoneNumber.startsWith("+") && !phoneNumber.contains("+53")) {
            centsInterNa = 120;
            centsInterNaShort = 60;
        } else {
            if (isDayNight(hour, ampm)) {
                if (durationCall == 0) {
                    centsCostCall = 0;
                } else {
                    centsCostCall = (int) (0 + Math.round(dayNightCostPerMinute / 60f * durationCall));
                }
            } else {
                if (durationCall == 0) {
                    centsCostCall = 0;
                } else {
                    centsCostCall = (int) (0 + Math.round(costPerMinute / 60f * durationCall));
                }
            }
        }

        int minutes;
        int seconds;
        if (durationCall != 0) {
            minutes = durationCall / 60;
            seconds = durationCall % 60;
            // Only the international branches set centsInterNa, so for every other number this sum
            // stays 0. For 150 s: 2 minutes and 30 seconds, and 30 is not over 30, so 60 + 2 * 120
            // = 300 cents, shown as "$ 3.0".
            if (centsCostCall == 0) {
                // full minutes at the per-minute rate, the remainder at the full or the short rate
                centsCostCall = (seconds > 30 ? centsInterNa : centsInterNaShort) + (minutes * centsInterNa);
            }
        } else {
            minutes = 0;
            seconds = 0;
            centsCostCall = 0;
        }
        // Dividing cents by 100.0 gives a double, so whole amounts print with one decimal, as in
        // "$ 3.0".
        return minutes + "m:" + seconds + "s $ " + (centsCostCall / 100.0);
    }

    /**
     * Builds the cost text for an incoming call, in the same format as timeCostOutgoing. Numbers
     * of three characters or fewer, or starting with "+535", "5" or "00", are free. Otherwise
     * night calls cost 250 cents a minute and day calls the default rate, both charged per second
     * and rounded.
     */
    private String timeCostIngoing(int durationCall, String phoneNumber, int hour, int ampm) {

        double costPerMinute = Constants.centavos;

        boolean freeCall = phoneNumber.length() <= 3 || phoneNumber.startsWith("+535") || phoneNumber.startsWith("5") || phoneNumber.startsWith("00");
        int centsCostCall = 0;
        if (freeCall) {
            centsCostCall = 0;
        } else {
            if (isDayNight(hour, ampm)) {
                if (durationCall == 0) {
                    centsCostCall = 0;
                } else {
                    centsCostCall = (int) (0 + Math.round(250.0 / 60.0 * durationCall));
                }

                // At night, a number not starting with "+535", "5" or "99" is also free when the
                // stored SIM1 code is one of the three listed.
                if (!phoneNumber.startsWith("+535") && !phoneNumber.startsWith("5") && !phoneNumber.startsWith("99")) {
                    if (PreferenceManager.readSIM1(context).equals("*111") || PreferenceManager.readSIM1(context).equals("*222*2") || PreferenceManager.readSIM1(context).equals("*136")) {
                        centsCostCall = 0;
                    }
                }
            } else {
                if (durationCall == 0) {
                    centsCostCall = 0;
                } else {
                    centsCostCall = (int) (0 + Math.round(costPerMinute / 60f * durationCall));
                }
            }
        }
        int minutes;
        int seconds;
        if (durationCall != 0) {
            minutes = durationCall / 60;
            seconds = durationCall % 60;
            if (centsCostCall == 0) {
                centsCostCall = 0;
            }
        } else {
            minutes = 0;
            seconds = 0;
            centsCostCall = 0;
        }

        return minutes + "m:" + seconds + "s $ " + (centsCostCall / 100.0);
    }

    /**
     * Missed calls cost nothing; only the minutes and seconds vary, and the cost is always 0.
     */
    private String timeCost(int durationCall) {
        int minutes;
        int seconds;
        if (durationCall != 0) {
            minutes = durationCall / 60;
            seconds = durationCall % 60;
        } else {
            minutes = 0;
            seconds = 0;
        }
        return minutes + "m:" + seconds + "s $ " + 0;
    }

    /**
     * Keeps only the digits and dots of the number, then maps it to a fixed price per message;
     * incoming messages (out false) are always "0.0".
     */
    private String smsCost(String phoneNumber, boolean out) {

        String noOnly = phoneNumber.replaceAll("[^\\d.]", "");
        String smsCost = "0.0";

        if (out) {
            try {
                // Short codes are matched exactly, an 8- or 10-digit number starting with 5 costs
                // 1.00, and anything else costs 15.0.
                if (noOnly.equals("8888")) {
                    smsCost = "4.0";
                } else if (noOnly.charAt(0) == '5' && (noOnly.length() == 8 || noOnly.length() == 10)) {
                    smsCost = "1.00";
                } else if (noOnly.equals("2266") || noOnly.equals("8000") || noOnly.equals("4222")) {
                    smsCost = "0.00";
                } else if (noOnly.equals("8100")) {
                    smsCost = "25.0";
                } else {
                    smsCost = "15.0";
                }
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        return "$ " + smsCost;
    }

    /**
     * Turns a 12-hour clock hour into 0 to 23, with 12 read as 0 before pm adds 12, and is true
     * from 23:00 to 06:59. For example, 11 pm gives 23 and true, 12 am gives 0 and true, 12 pm
     * gives 12 and false, and 7 am gives 7 and false.
     */
    private boolean isDayNight(int h, int ampm) {

        if (h == 12)
            h = 0;

        if (ampm == 1) {
            h = h + 12;
        }

        return (h >= 23 || h < 7);
    }
}
