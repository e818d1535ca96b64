package cu.lestebang.utiletecsa.nautaInternet.nauta.databaseWifi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores one row per scanned Wi-Fi network with its addressing data and the user it was seen with.
 */
public class BDNWifi extends SQLiteOpenHelper {
/*
Creamos la base de datos con el nombre que definimos en los constants y le enviamos el contexto
 */
    public BDNWifi(Context context) {
        // Name and version come from ConstantsDBNWifi; changing DATABASE_VERSION triggers
        // onUpgrade, which drops the wifis table and every stored record.
        super(context, ConstantsDBNWifi.DATABASE_NAME, null, ConstantsDBNWifi.DATABASE_VERSION);
    }
/*
onCreate es solicitado cuando la db no existe aun
 */
    @Override
    public void onCreate(SQLiteDatabase database) {
// crear la tabla que contiene las wifis y el id
        database.execSQL("CREATE TABLE " + ConstantsDBNWifi.TABLE_WIFIS+ "( " +
                ConstantsDBNWifi.TABLE_WIFIS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ConstantsDBNWifi.TABLE_WIFIS_MAC + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_SSID + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_BSSID + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_ENCRIPTATION + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_FRECUENCY + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_CHANNEL + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_LINKSPEED + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_RSSI + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_IP + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_IPNETMASK + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_GATEWAY + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_DNS + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_DHCPSERVER + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_DHCPLEASE + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_VENDOR + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_NAUTA_USER + " TEXT, " +
                ConstantsDBNWifi.TABLE_WIFIS_DATE + " TEXT )"
        );
    }
// se ejecuta cuando se modifica la db
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
// eliminamos la tabla si existe para volverla a crear
        database.execSQL("DROP TABLE IF EXISTS " + ConstantsDBNWifi.TABLE_WIFIS);
// volvemos a llamar al onCreate pues se cumple la condicion para llamarlo es decir, la db se modifica
        onCreate(database);
    }
// inserta la informacion de una wifi en la tabla
    public void insertarWifiInfo(ContentValues values){
// creamos una variable para trabajar con la bd
        try {
            // Only NullPointerException is caught; SQLite errors from opening the database still
            // reach the caller.
            SQLiteDatabase database = this.getWritableDatabase();
            database.insert(ConstantsDBNWifi.TABLE_WIFIS, null, values);
            database.close();
        }catch (NullPointerException ne){
            ne.printStackTrace();
        }
    }
    /**
     * Reads every stored network in table order; the getString indexes below rely on the column
     * order created in onCreate.
     */
    public ArrayList<NWifi> obtenerRegistroWifis (){
        ArrayList<NWifi> listarTNWifis = new ArrayList<>();
// creamos una variable para trabajar con la bd
        SQLiteDatabase database = this.getWritableDatabase();
// Realizo un select para recibir el objeto lleno
        String MY_QUERY = "SELECT * FROM " + ConstantsDBNWifi.TABLE_WIFIS;
        Cursor cursor = database.rawQuery(MY_QUERY,null);
// utilizamos un while para recorrer todos los elementos
        while(cursor.moveToNext()){
            NWifi nwifi = new NWifi();
            // Index 0 is id, and each later index follows the onCreate column list; inserting a
            // column there shifts every index after it.
            nwifi.setId(cursor.getInt(0));
            nwifi.setMAC(cursor.getString(1));
            nwifi.setSSID(cursor.getString(2));
            nwifi.setBSSID(cursor.getString(3));
            nwifi.setEncriptation(cursor.getString(4));
            nwifi.setFrecuency(cursor.getString(5));
            nwifi.setChannel(cursor.getString(6));
            nwifi.setLinkSpeed(cursor.getString(7));
            nwifi.setRSSI(cursor.getString(8));
            nwifi.setIP(cursor.getString(9));
            nwifi.setIPNetmask(cursor.getString(10));
            nwifi.setGateway(cursor.getString(11));
            nwifi.setDNS(cursor.getString(12));
            nwifi.setDHCPServer(cursor.getString(13));
            nwifi.setDHCPLease(cursor.getString(14));
            nwifi.setVendor(cursor.getString(15));
            nwifi.setNautauser(cursor.getString(16));
            nwifi.setDate(cursor.getString(17));
            listarTNWifis.add(nwifi);
        }
        cursor.close();
        database.close();
// devolvemos la lista de wifis en  la tabla
        return listarTNWifis;
    }
/*
Devuelve el numero de wifis que coinciden con mis parametros introducidos del mismo previamente
 */
    public int cantWifiByParams(String mac, String ssid, String bssid, String frecuency,
                                      String ipnetmask, String gateway, String dns, String dhcpserver,
                                      String ip){
        // Stays 0 when ip has 3 characters or fewer, or when the query cannot run, so callers
        // cannot tell "no match" from "not checked".
        int wifisExistentes = 0;
        // ip must be non-null, since length() is called before any other check.
        if (ip.length()>3) {
            String ipnuevo = ip.substring(0, 3); // solo guardo los 3 primeros caracteres
            String MY_QUERY = "SELECT count(*) AS \"CantWifis\" FROM " + ConstantsDBNWifi.TABLE_WIFIS +
                    " WHERE " + ConstantsDBNWifi.TABLE_WIFIS_MAC + " = ?" +
                    " AND " + ConstantsDBNWifi.TABLE_WIFIS_SSID + " = ?" +
                    " AND " + ConstantsDBNWifi.TABLE_WIFIS_BSSID + " = ?" +
                    " AND " + ConstantsDBNWifi.TABLE_WIFIS_FRECUENCY + " = ?" +
                    " AND " + ConstantsDBNWifi.TABLE_WIFIS_IPNETMASK + " = ?" +
                    " AND " + ConstantsDBNWifi.TABLE_WIFIS_GATEWAY + " = ?" +
                    " AND " + ConstantsDBNWifi.TABLE_WIFIS_DNS + " = ?" +
                    " AND " + ConstantsDBNWifi.TABLE_WIFIS_DHCPSERVER + " = ?" +
                    " AND " + ConstantsDBNWifi.TABLE_WIFIS_IP + " LIKE ?" ;
            // los valores van como parametros para que no alteren la consulta
            String[] argumentos = {String.valueOf(mac), String.valueOf(ssid), String.valueOf(bssid),
                    String.valueOf(frecuency), String.valueOf(ipnetmask), String.valueOf(gateway),
                    String.valueOf(dns), String.valueOf(dhcpserver), "%" + ipnuevo + "%"};
            try {
                SQLiteDatabase database = this.getWritableDatabase();
                Cursor cursor = database.rawQuery(MY_QUERY, argumentos);
                if (cursor.moveToFirst()) {
                    wifisExistentes = cursor.getInt(0);
                }
                // The database is left open here, unlike the read and insert methods above.
                cursor.close();
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
        }
        return wifisExistentes;
    }
/*
Devuelve el total de wifis en la base de datos
 */
    public int totalWifis(){
        int totalWifis = 0;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT " + ConstantsDBNWifi.TABLE_WIFIS_ID + " FROM " + ConstantsDBNWifi.TABLE_WIFIS, null);
            // Counts every row by pulling all ids into the cursor rather than with count(*), so
            // the cost grows with the table.
            totalWifis = cursor.getCount();
            cursor.close();
        }catch (NullPointerException ne) {
            ne.printStackTrace();
        }
        return totalWifis;
    }
}
