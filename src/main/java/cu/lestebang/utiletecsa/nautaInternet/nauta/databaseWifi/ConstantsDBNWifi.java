/*
 * Central names for the Wi-Fi history store: BDNWifi takes its database file name, version, table
 * name and every column name from these constants, so renaming one here changes the schema it
 * creates and the columns its queries use.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta.databaseWifi;

public final class ConstantsDBNWifi {
    /**
     * Raising this number makes SQLiteOpenHelper call BDNWifi.onUpgrade, which drops the wifis
     * table and recreates it, so every stored row is lost.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * Name of the file BDNWifi opens; it differs from the tusers file that BDTUsersNauta opens.
     */
    public static final String DATABASE_NAME = "dbusers";
// definimos los nombres de la tabla de Wifis y sus columnas
    public static final String TABLE_WIFIS = "wifis";
    /**
     * The column order in BDNWifi.onCreate, not the order of these constants, fixes the positions
     * that obtenerRegistroWifis reads by index.
     */
    public static final String TABLE_WIFIS_ID = "id";
    public static final String TABLE_WIFIS_MAC = "mac";
    public static final String TABLE_WIFIS_SSID = "ssid";
    public static final String TABLE_WIFIS_BSSID = "bssid";
    public static final String TABLE_WIFIS_ENCRIPTATION = "encriptation";
    public static final String TABLE_WIFIS_FRECUENCY = "frecuency";
    public static final String TABLE_WIFIS_CHANNEL = "channel";
    public static final String TABLE_WIFIS_LINKSPEED = "linkspeed";
    public static final String TABLE_WIFIS_RSSI = "rssi";
    public static final String TABLE_WIFIS_IP = "ip";
    public static final String TABLE_WIFIS_IPNETMASK = "ipnetmask";
    public static final String TABLE_WIFIS_GATEWAY = "gateway";
    public static final String TABLE_WIFIS_DNS = "dns";
    public static final String TABLE_WIFIS_DHCPSERVER = "dhcpserver";
    public static final String TABLE_WIFIS_DHCPLEASE = "dhcplease";
    public static final String TABLE_WIFIS_VENDOR = "vendor";
    public static final String TABLE_WIFIS_NAUTA_USER = "nautauser";
    public static final String TABLE_WIFIS_DATE = "date";
}
