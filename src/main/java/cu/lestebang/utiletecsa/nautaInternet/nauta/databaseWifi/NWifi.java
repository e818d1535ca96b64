/*
 * Holds one stored Wi-Fi record in memory: an integer row id plus seventeen string fields that
 * follow, in the same order, the columns BDNWifi creates and reads by position.
 * BDNWifi.obtenerRegistroWifis builds each object with the empty constructor and then fills it
 * through one setter per column, from index 0 to 17. The seventeen-argument constructor fills
 * everything except the id. The class is package-private, so only code in the databaseWifi package
 * can create or use it.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta.databaseWifi;

/**
 * Clase para definir un objeto "Wifi" con los datos de una red y poder trabajarlo en
 * Memoria.
 */
class NWifi {

    /**
     * Mirrors the AUTOINCREMENT primary key column; it stays 0 until setId is called, because
     * neither constructor assigns it.
     */
    private int id;
    private String MAC;
    private String SSID;
    private String BSSID;
    private String encriptation;
    private String frecuency;
    /**
     * Kept as a String even though channel, link speed and signal values are numeric, because each
     * matching column is declared TEXT and read back with getString.
     */
    private String channel;
    private String linkSpeed;
    private String RSSI;
    private String IP;
    private String IPNetmask;
    private String gateway;
    private String DNS;
    private String DHCPServer;
    private String DHCPLease;
    private String vendor;
    /**
     * Maps to the nautauser column, which is read from position 16 of each row.
     */
    private String nautauser;
    /**
     * Plain text in whatever format the caller supplies; nothing here parses or checks it.
     */
    private String date;

    /**
     * Copies each argument straight into its field with no checks, so null arguments are kept as
     * null; the id is left at 0 and must be set separately.
     */
    public NWifi(String MAC, String SSID, String BSSID, String encriptation,
                 String frecuency, String channel, String linkSpeed, String RSSI,
                 String IP, String IPNetmask, String gateway, String DNS,
                 String DHCPServer, String DHCPLease, String vendor, String nautauser,
                 String date) {
        this.MAC = MAC;
        this.SSID = SSID;
        this.BSSID = BSSID;
        this.encriptation = encriptation;
        this.frecuency = frecuency;
        this.channel = channel;
        this.linkSpeed = linkSpeed;
        this.RSSI = RSSI;
        this.IP = IP;
        this.IPNetmask = IPNetmask;
        this.gateway = gateway;
        this.DNS = DNS;
        this.DHCPServer = DHCPServer;
        this.DHCPLease = DHCPLease;
        this.vendor = vendor;
        this.nautauser = nautauser;
        this.date = date;
    }

/**
 * Used when rebuilding rows from a cursor; every String field starts as null and the id as 0 until
 * the setters run.
 */
public NWifi() {
}

public int getId() {
        return id;
    }

    /**
     * Receives the cursor's column 0, the row key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getEncriptation() {
        return encriptation;
    }

    public void setEncriptation(String encriptation) {
        this.encriptation = encriptation;
    }

    public String getFrecuency() {
        return frecuency;
    }

    public void setFrecuency(String frecuency) {
        this.frecuency = frecuency;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(String linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public String getRSSI() {
        return RSSI;
    }

    public void setRSSI(String RSSI) {
        this.RSSI = RSSI;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getIPNetmask() {
        return IPNetmask;
    }

    public void setIPNetmask(String IPNetmask) {
        this.IPNetmask = IPNetmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDNS() {
        return DNS;
    }

    public void setDNS(String DNS) {
        this.DNS = DNS;
    }

    public String getDHCPServer() {
        return DHCPServer;
    }

    public void setDHCPServer(String DHCPServer) {
        this.DHCPServer = DHCPServer;
    }

    public String getDHCPLease() {
        return DHCPLease;
    }

    public void setDHCPLease(String DHCPLease) {
        this.DHCPLease = DHCPLease;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getNautauser() {
        return nautauser;
    }

    public void setNautauser(String nautauser) {
        this.nautauser = nautauser;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
