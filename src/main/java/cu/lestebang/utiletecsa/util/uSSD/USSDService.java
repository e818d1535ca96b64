/*
 * Reads carrier USSD reply dialogs shown by the phone app and stores the balances they report.
 * onServiceConnected limits events to window-state and content changes from com.android.phone.
 * onAccessibilityEvent then keeps only alert dialogs and non-empty TextViews, takes the first
 * remaining text item and matches it against known reply phrases in a fixed order, saving the
 * parsed values through PreferenceManager. After any non-empty reply it rebuilds the notification
 * when enabled and broadcasts an update to five home-screen widget providers.
 */
package cu.lestebang.utiletecsa.util.uSSD;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import cu.lestebang.utiletecsa.configuracion.notificacionConfFrag.notifConfFragment;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderFullMain;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderFullMainTransparent;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderSaldoBolsaNauta;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderSaldoBono;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderSaldoPrincipal;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class USSDService extends AccessibilityService {

    private static final String TAG = "USSDService";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Log.d(TAG, "onAccessibilityEvent");
        // The source node may be null; the filter below reads it only for content-change events
        // after checking it is not null.
        AccessibilityNodeInfo nodeInfo = event.getSource();
        // b is false only for a window-state change whose class name lacks "AlertDialog", so other
        // windows the phone app opens are ignored.
        boolean b = event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || String.valueOf(event.getClassName()).contains("AlertDialog");
        // A content change passes only when its source is a non-null TextView with non-empty text.
        // && binds tighter than ||, so the null check runs before getClassName().
        if (b && (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED || nodeInfo != null && nodeInfo.getClassName().equals("android.widget.TextView")) && (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED || !TextUtils.isEmpty(nodeInfo.getText()))) {
            CharSequence text;

            List<CharSequence> eventText;
            // A dialog reports all of its texts through the event, while a TextView change is read
            // from the source node as a one-item list.
            if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                eventText = event.getText();
            } else {
                eventText = Collections.singletonList(nodeInfo.getText());
            }
            try {
                // With more than two items, remove(0) then remove(1) drops the original first and
                // third items, because the list shifts after the first removal: [title, reply,
                // button] becomes [reply]. One-item TextView lists never enter here. Any exception
                // is printed and the list is used as it stands.
                if (eventText.size() > 2) {
                    eventText.remove(0);
                    eventText.remove(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first remaining item is parsed; an empty list ends handling of the event.
            if ((text = processUSSDText(eventText)) == null) {
                return;
            }
            if (!TextUtils.isEmpty(text)) {
                Log.d(TAG, text.toString());

                // The branches are tried in order and only the first match stores values, so a
                // reply containing "Saldo" never reaches the later checks.
                if (String.valueOf(text).contains("Saldo")) {
                    try {
                        if (!text.toString().equals("") && !text.toString().contains("MMI")) {
                            // Words are split on single spaces. The second word is stored as the
                            // main balance, so "Saldo: 25.00 ..." stores "25.00". The last word
                            // loses its dots and has its dashes turned into slashes, so "a-b-c."
                            // becomes "a/b/c".
                            String[] p = String.valueOf(text).split(" ");

                            PreferenceManager.saveUSSDMoneyMain(this, p[1]);

                            // Last word of the balance message is the expiry date
                            String expiry = String.valueOf(text.toString().split(" ")[text.toString().split(" ").length - 1]).replace(".", "").replace("-", "/");
                            PreferenceManager.saveUSSDMoneyMainVence(this, expiry);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (text.toString().contains("Datos.cu") && !text.toString().contains("MMI") && !text.toString().contains("Tarifa")) {
                    // A data reply ("Tarifa") that also lists Datos.cu is left to the package
                    // branch below.
                    String[] args = String.valueOf(text).split("Datos.cu");
                    // Keeps the trimmed text between the first "Datos.cu" and the next "vence", so
                    // "Datos.cu 300 MB vence ..." stores "300 MB".
                    String bono = args[1].split("vence")[0].trim();
                    PreferenceManager.saveBonoNacional(getApplicationContext(), bono);
                } else if (String.valueOf(text).contains("Usted no dispone de bonos activos")) {
                    // A reply with no active bonuses zeroes all three bonus values.
                    PreferenceManager.saveBono(getApplicationContext(), "0");
                    PreferenceManager.saveBonoNacional(getApplicationContext(), "0 ");
                    PreferenceManager.saveBonoLTE(getApplicationContext(), "0");
                } else if (String.valueOf(text).contains("de su Plan Amigos:")) {
                    // Friend numbers are parsed only when PermissionUEContact returns true for
                    // this context; otherwise the stored list keeps its previous value.
                    if (new Util().PermissionUEContact(getApplicationContext())) {

                        // The list comes from the text between the first and second colons, with
                        // every dot removed and one entry per line.
                        String[] args = String.valueOf(text).split(":");
                        String temp = args[1];
                        if (temp.contains(".")) {
                            temp = temp.replace(".", "");
                        }
                        String[] splitTemp = temp.split("\n");
                        List<String> FriendsList = new ArrayList<>();
                        ContentResolver contentResolver = getContentResolver();
                        String contact;
                        for (String s : splitTemp) {
                            if (!s.equals(" ") && s.length() >= 2) {
                                // Lines shorter than two characters are skipped, since substring
                                // would throw StringIndexOutOfBoundsException. Only
                                // IllegalArgumentException is caught below.
                                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(s.substring(2)));
                                Cursor cursor;
                                try {
                                    // Each number, without its first two characters, is looked up
                                    // in the device contacts and only the first match's
                                    // DISPLAY_NAME is read. A null or empty cursor gives an empty
                                    // name, which stores the bare number.
                                    cursor = contentResolver.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
                                    if (cursor != null && cursor.getCount() > 0) {
                                        if (cursor.moveToFirst()) {
                                            contact = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                        } else {
                                            contact = "";
                                        }
                                        cursor.close();
                                    } else {
                                        contact = "";
                                    }
                                } catch (IllegalArgumentException e) {
                                    contact = "";
                                    e.printStackTrace();
                                }

                                if (contact.equals("")) {
                                    // El número no es guardado en los contactos del dispositivo
                                    FriendsList.add(FriendsList.size(), s.substring(2));
                                } else {
                                    // El número es guardado en los contactos del dispositivo
                                    FriendsList.add(FriendsList.size(), s.substring(2) + "-" + contact);
                                }
                            }
                        }
                        // A comma follows each entry, so "12345" and "67890-Name" become
                        // "12345,67890-Name,". The one-element array only holds this growing
                        // string.
                        String[] FriendsList1 = new String[]{""};
                        for (String s1 : FriendsList) {
                            FriendsList1[0] += s1 + ",";
                        }
                        try {
                            // Nothing is saved when no line produced an entry, so a reply without
                            // numbers keeps the previous list.
                            if (!FriendsList1[0].equals("")) {
                                PreferenceManager.saveFriendsNums(this, FriendsList1[0]);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (String.valueOf(text).contains("Tarifa") && (String.valueOf(text).contains("MB") || String.valueOf(text).contains("KB") || String.valueOf(text).contains("GB"))) {
                    if (String.valueOf(text).contains("Datos")) {

                        // args[1] is the text after the first "Datos: ", and the package size is
                        // whatever comes before " validos": "Datos: 1 GB validos 10 dias." stores
                        // "1 GB".
                        String[] args = String.valueOf(text).split("Datos: ");
                        PreferenceManager.saveUSSDPaqueteInternet(this, args[1].split(" validos")[0].trim());
                        Log.d("USSD", text.toString());

                        if (!args[1].contains("no activos")) {
                            try {

                                // The validity is everything after the first " validos" with dots
                                // removed, " 10 dias" in that example. Without " validos" the
                                // index throws ArrayIndexOutOfBoundsException, which is printed
                                // and leaves the previous value.
                                PreferenceManager.saveUSSDPaqueteInternetDAY(this, args[1].split(" validos")[1].replace(".", ""));
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        } else {

                            // An inactive package stores "-" as its validity.
                            PreferenceManager.saveUSSDPaqueteInternetDAY(this, "-");
                        }

                    }
                    //bolsa
                    if (String.valueOf(text).contains("toDus")) {
                        String[] x = String.valueOf(text).split("toDus: ");
                        // The mail bag size is read the same way as the data package: the trimmed
                        // text after the first "toDus: " and before " validos".
                        PreferenceManager.saveUSSDBolsaCorreo(this, x[1].split(" validos")[0].trim());
                        if (String.valueOf(text).split("toDus: ").length > 1) {
                            // A value starting with "no activos" is stored as "-", whatever text
                            // follows it; anything else goes to the " validos" split.
                            if (!String.valueOf(text).split("toDus: ")[1].startsWith("no activos")) {

                                // The validity is the text between " validos" and the next dot,
                                // trimmed, so "toDus: 500 MB validos 5 dias." stores "5 dias".
                                PreferenceManager.saveUSSDBolsaCorreoDAY(this, String.valueOf(text).split("toDus: ")[1].split(" validos")[1].split("\\.")[0].trim());
                            } else {

                                PreferenceManager.saveUSSDBolsaCorreoDAY(this, "-");
                            }
                        }

                    }

                    //lte
                    if (String.valueOf(text).contains("Diaria")) {
                        String[] x1 = String.valueOf(text).split("Diaria: ");

                        // Only the daily LTE amount is stored, taken from between "Diaria: " and "
                        // validos"; its validity is not read.
                        PreferenceManager.saveUSSDDiarioLTE(this, x1[1].split(" validos")[0].trim());
                    }

                } else if (String.valueOf(text).contains("Ud debe adquirir una oferta")) {

                    // A reply telling the user to buy an offer zeroes every data value, including
                    // both validity fields.
                    PreferenceManager.saveUSSDBolsaCorreo(this, "0");
                    PreferenceManager.saveUSSDBolsaCorreoDAY(this, "0");
                    PreferenceManager.saveUSSDPaqueteInternet(this, "0");
                    PreferenceManager.saveUSSDDiarioLTE(this, "0");
                    PreferenceManager.saveUSSDPaqueteInternetDAY(this, "0");
                } else if (String.valueOf(text).contains("Usted dispone") && String.valueOf(text).contains("MIN")) {
                    // The fourth space-separated word is the minutes amount, so "Usted dispone de
                    // 20 MIN ..." stores "20". The validity is everything after the first "por ",
                    // or empty when the reply says "no activos".
                    PreferenceManager.saveUSSDMoneyVoz(this, String.valueOf(text).split(" ")[3]);
                    PreferenceManager.saveUSSDMoneyVozDAY(this, !String.valueOf(text).contains("no activos") ? String.valueOf(text).split("por ")[1] : "");
                } else if (String.valueOf(text).contains("Usted debe comprar un plan de Minutos") || String.valueOf(text).contains("Usted no dispone de Minutos")) {
                    PreferenceManager.saveUSSDMoneyVoz(this, "0");
                    PreferenceManager.saveUSSDMoneyVozDAY(this, "0");
                } else if (String.valueOf(text).contains("Usted dispone") && String.valueOf(text).contains("SMS")) {
                    // The SMS balance uses the same word position and "por " split as the minutes
                    // branch.
                    PreferenceManager.saveUSSDMoneySMS(this, String.valueOf(text).split(" ")[3]);
                    PreferenceManager.saveUSSDMoneySMSDAY(this, !String.valueOf(text).contains("no activos") ? String.valueOf(text).split("por ")[1] : "");
                } else if (String.valueOf(text).contains("Usted no dispone de SMS") || String.valueOf(text).contains("Usted debe comprar un plan de SMS")) {
                    PreferenceManager.saveUSSDMoneySMS(this, "0");
                    PreferenceManager.saveUSSDMoneySMSDAY(this, "0");
                } else if (String.valueOf(text).contains("Usted tiene activado el Plan Amigos")) {
                    // The Plan Amigos status is stored as the literal "Activado" or "Desactivado"
                    // rather than as a flag.
                    PreferenceManager.saveUSSDMoneyAmigo(this, "Activado");
                } else if (String.valueOf(text).contains("Usted no tiene activado el Plan Amigos")) {
                    PreferenceManager.saveUSSDMoneyAmigo(this, "Desactivado");
                }

                // When notifications are enabled, the current one is hidden and rebuilt so that it
                // shows the values just saved.
                if (PreferenceManager.readNotf(Objects.requireNonNull(getApplicationContext()))) {
                    notifConfFragment.hideNotificationOn(getApplicationContext());
                    notifConfFragment.Notification(getApplicationContext());
                }
                // Widgets are refreshed after any non-empty reply, even one that matches none of
                // the phrases above.
                updateWidgets(getApplicationContext());

            }

        }
    }

    // Returns the first text of the event as a string, or null if there is none
    private String processUSSDText(List<CharSequence> eventText) {
        // The loop returns on its first element, so it reaches null only for an empty list. A null
        // element becomes the string "null", which matches no phrase but still triggers the
        // refresh.
        for (CharSequence s : eventText) {
            return String.valueOf(s);
        }
        return null;
    }

    // This method is used to configure the accessibility service after it has been connected.
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Log.d(TAG, "onServiceConnected");

        // A fresh info object is built here, and setServiceInfo applies it as the whole
        // configuration.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Set the type of events that this service wants to listen to.  Others
        // won't be passed to this service.
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED |
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;

        // If you only want this service to work with specific applications, set their
        // package names here.  Otherwise, when the service is activated, it will listen
        // to events from all applications.
        info.packageNames = new String[]
                {"com.android.phone"};

        // Set the type of feedback your service will provide.
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;

        info.flags = AccessibilityServiceInfo.DEFAULT;

        setServiceInfo(info);
    }

    public void updateWidgets(Context context) {


        // Each of the five providers gets an explicit ACTION_APPWIDGET_UPDATE broadcast that
        // carries the ids of all its placed widgets, so every instance is asked to redraw. A
        // provider with no widgets placed receives an empty id array.
        Intent updateIntent = new Intent(context, WidgetProviderSaldoBono.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idsWidget = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetProviderSaldoBono.class));

        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsWidget);
        context.sendBroadcast(updateIntent);


        Intent updateIntent1 = new Intent(context, WidgetProviderSaldoPrincipal.class);
        updateIntent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idsWidget1 = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetProviderSaldoPrincipal.class));

        updateIntent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsWidget1);
        context.sendBroadcast(updateIntent1);

        Intent updateIntent2 = new Intent(context, WidgetProviderFullMain.class);
        updateIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idsWidget2 = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetProviderFullMain.class));

        updateIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsWidget2);
        context.sendBroadcast(updateIntent2);


        Intent updateIntent3 = new Intent(context, WidgetProviderSaldoBolsaNauta.class);
        updateIntent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idsWidget3 = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetProviderSaldoBolsaNauta.class));

        updateIntent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsWidget3);
        context.sendBroadcast(updateIntent3);


        // The transparent full widget is updated last, in the same way as the other four
        // providers.
        Intent updateIntent4 = new Intent(context, WidgetProviderFullMainTransparent.class);
        updateIntent4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idsWidget4 = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetProviderFullMainTransparent.class));

        updateIntent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsWidget4);
        context.sendBroadcast(updateIntent4);


    }


    /**
     * Nothing is held between events, so there is no work to stop when the system interrupts the
     * service.
     */
    @Override
    public void onInterrupt() {

    }
}
