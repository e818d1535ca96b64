/*
 * Turns a phone number into a display name for the call and SMS logs by asking the contacts
 * provider's phone lookup. Empty and "-2" numbers are answered from string resources without a
 * query. A lookup that finds no row falls back to the number itself.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Util;

public class UtilRegistro {

    private final Context context;

    public UtilRegistro(Context context) {
        this.context = context;
    }

    /**
     * Results: a null number, or an IllegalArgumentException outside the lookup, gives
     * Desconocido. "-2" gives tcfnp and an empty number gives tcfcd. Without contact permission
     * the result is Sin permisos. A match gives its DISPLAY_NAME, a miss returns the number
     * unchanged, and a null cursor returns null.
     */
    public String getContactName(String phoneNumber){

        if(phoneNumber != null) {
            try {

                // The single & evaluates both checks; with plain booleans the result equals that
                // of &&.
                if (phoneNumber.length() != 0 & !phoneNumber.equals("-2")) {

                    ContentResolver cr = context.getContentResolver();

                    if(new Util().PermissionUEContact(context)) {

                        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                        // Returned when the lookup finds no row or reading its column fails.
                        String contactName = phoneNumber;
                        String []projection= new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME};
                        try {

                            Cursor cursor =cr.query(uri, projection, null, null, null);

                            if(cursor == null) {

                                return null;

                            }

                            if(cursor.moveToFirst()) {
                                try {
                                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                }catch (IllegalArgumentException e){
                                    e.printStackTrace();
                                }
                            }

                            if(!cursor.isClosed()) {

                                cursor.close();
                            }

                        }catch (IllegalArgumentException | NullPointerException e){
                            e.printStackTrace();
                        }

                        return contactName;
                    }

                    return "Sin permisos";
                }

                if (phoneNumber.equals("-2")) {

                    return  context.getString(R.string.tcfnp);

                }

                return context.getString(R.string.tcfcd);

            }catch(IllegalArgumentException e){
                return "Desconocido";
            }
        }
        return "Desconocido";
    }
}
