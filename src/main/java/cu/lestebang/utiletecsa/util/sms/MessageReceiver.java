/*
 * Counts transfer confirmation SMS per day. On each incoming SMS broadcast, onReceive decodes
 * every PDU. For a message from sender 2266 whose body reports a transfer, it either raises a
 * counter kept through PreferenceManager or restarts it, together with a saved timestamp marking
 * the counter's day. It then passes the new count to the listener stored by bindListener, so
 * bindListener must run before such a message arrives. readSMSTransferCount works apart from that
 * counter and recounts today's matching messages straight from the SMS inbox provider.
 */
package cu.lestebang.utiletecsa.util.sms;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;

import cu.lestebang.utiletecsa.util.PreferenceManager;

import j$.util.Objects;

import java.util.Calendar;
import java.util.Date;

public class MessageReceiver extends BroadcastReceiver {

    /**
     * Static so that every receiver instance reports to the same listener; bindListener sets it
     * and it stays set for the life of the process.
     */
    private static MessageListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // If the extras bundle or its "pdus" entry is missing, requireNonNull throws before any
        // message is read.
        Object[] pdus = (Object[]) Objects.requireNonNull(bundle).get("pdus");

        for (int i=0; i < Objects.requireNonNull(pdus).length; i++) {
            SmsMessage sms;


            // Each PDU is decoded and checked on its own, so the sender and body tests apply to
            // the text of each part of a multipart message.
            sms = SmsMessage.createFromPdu((byte[]) pdus[i]);



            sms.getDisplayOriginatingAddress();
            sms.getEmailFrom();
            sms.getEmailBody();
            sms.getDisplayMessageBody();
            sms.getTimestampMillis();
            sms.getMessageBody();



            try {
                if (sms.getDisplayOriginatingAddress() != null){
                    if (sms.getDisplayOriginatingAddress().equals("2266")) {
                        if (sms.getDisplayMessageBody().contains("Usted ha transferido")) {
                            int n = PreferenceManager.readTransferCount(context);
                            String date = PreferenceManager.readTransferCountDate(context);

                            // Both timestamps become day/month/year strings, so two messages on
                            // the same local calendar day compare equal whatever their time of
                            // day.
                            String dateEsp = dateConv(sms.getTimestampMillis());
                            String dateUSs = dateConv(Long.parseLong(date));
                            if (dateEsp.equals(dateUSs)) {
                                n++;
                                PreferenceManager.saveTransferCount(context, n);
                            } else {
                                // On a new day the count starts again at 1 and the date becomes
                                // this message's timestamp. The listener gets the new n.
                                n = 1;
                                PreferenceManager.saveTransferCount(context, n);
                                PreferenceManager.saveTransferCountDate(context, String.valueOf(sms.getTimestampMillis()));
                            }
                            // The count is saved before the listener is called, so the stored
                            // value is updated even if this call throws.
                            mListener.messageReceived(String.valueOf(n));
                        }
                    }
                }
            }catch (NullPointerException n){
                // A NullPointerException anywhere in this check, such as with no listener bound,
                // is printed and the loop moves on to the next PDU.
                n.printStackTrace();
            }
        }
    }

    public static void bindListener(MessageListener listener) {
        mListener = listener;
    }


    /**
     * MONTH is zero-based, hence the +1, and nothing is zero-padded, so day 7 of MONTH 2 gives
     * "7/3/" followed by the year, in the default time zone.
     */
    private String dateConv(long m) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(m);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day + "/" + (month + 1) + "/" + year;
    }
    public static int readSMSTransferCount(Context context) {

        Uri inboxURI = Uri.parse("content://sms/inbox");
        String[] reqCols = new String[]{"address"};

        Date currentDateTime = Calendar.getInstance().getTime();
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Hours, minutes and seconds are zeroed but milliseconds keep their current value, so the
        // window starts within a second after local midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        ContentResolver cr = context.getContentResolver();
        String[] selArgs = new String[]{String.valueOf(calendar.getTime().getTime()), String.valueOf(currentDateTime.getTime())};

        // Counts inbox messages dated from that start until now whose body contains the phrase and
        // whose address is exactly 'Cubacel'. Only the address column is fetched, since just the
        // row count is used.
        Cursor cursor =
                cr.query(inboxURI, reqCols, "date  BETWEEN ? AND ? AND body LIKE '%Usted ha transferido%' AND address = 'Cubacel'", selArgs, "_id DESC");
        int count = Objects.requireNonNull(cursor).getCount();
        cursor.close();
        return count;
    }
}
