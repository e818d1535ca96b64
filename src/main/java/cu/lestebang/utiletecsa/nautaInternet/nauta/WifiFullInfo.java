/*
 * Collects details of the current Wi-Fi connection into public static string fields, which callers
 * read after startGetInfo returns. startGetInfo runs each lookup in its own try block, so a
 * failure in one still lets the later ones run, and the failed field keeps its previous value.
 * Values come from WifiManager and its scan list, a vendor lookup keyed by BSSID, the network
 * interface list, hidden system properties read by reflection, and getprop output from a spawned
 * sh process. Most shell helpers first ask for the Wi-Fi interface name, then read a
 * dhcp.<interface>.<key> property built from that name.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import cu.lestebang.utiletecsa.nautaInternet.nauta.vendor.model.VendorService;

import j$.util.Objects;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

class WifiFullInfo {
    /**
     * The results are static, so every instance writes the same fields, and each startGetInfo call
     * overwrites values left by earlier calls or other instances.
     */
    public static String BSSID = "";
    public static String SSID = "";
    public static String IP = "";
    public static String IPNetmask = "";
    public static String MAC = "";
    public static String DHCPServer = "";
    public static String Gateway = "";
    public static String DHCPLease = "";
    public static String LinkSpeed = "";
    public static String RSSI = "";
    public static String Vendor = "";
    public static String Frecuency = "";
    public static String Channel = "";
    public static String Encriptation = "";
    public static String DNS = "";
    private static final String TAG = "ReactiveWifiN";

    private final Context context;

    public WifiFullInfo(Context context) {
        this.context = context;
    }

    /**
     * Each lookup is wrapped separately, so an exception is printed and the remaining lookups
     * still run.
     */
    public void startGetInfo(){
        try {
            getEncryptionWifi();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The interface-based netmask comes first; the getprop mask is used only when that
            // returns null.
            IPNetmask = getNetmask();
            if (IPNetmask == null){
                IPNetmask = getMaskShell();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Gateway = getGateway();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DHCPServer = getDHCPServer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reset first so the loop below does not append to the list from a previous call.
            DNS = "";
            for (String dns : getDNS()) {
                DNS += dns + ", ";
            }
            DNS = DNS.replace("null", "");
            if (DNS == null){
                DNS = getDNSShell();
            }

            // Drops the separator after the last entry so the text ends on an address.
            if (DNS.endsWith(", ")){
                DNS = DNS.substring(0, DNS.length() - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The raw getprop text for the lease is stored with " secs" appended.
            DHCPLease = getLeasetimeShell() + " secs";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides encryption, this fills SSID, BSSID, IP, MAC, link speed, RSSI, vendor, frequency and
     * channel from one WifiInfo snapshot and the last scan results.
     */
    private void getEncryptionWifi(){
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String ssid = wifiInfo.getSSID();
        SSID = wifiInfo.getSSID();

        // WifiInfo wraps UTF-8 names in quotes, so "\"Home\"" becomes Home; other names are kept
        // unchanged.
        if (SSID != null && SSID.startsWith("\"") && SSID.endsWith("\"")){
            SSID = SSID.substring(1, SSID.length() - 1);
        }

        BSSID = wifiInfo.getBSSID();

        int ip = wifiInfo.getIpAddress();
        // On little-endian devices the lowest byte of the int holds the first octet, so reversing
        // puts it first; e.g. 0x0501A8C0 becomes 0xC0A80105, which gives 192.168.1.5.
        if( ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN) )
            ip = Integer.reverseBytes(ip);

        // toByteArray drops redundant leading bytes, so an address of 0 yields one byte,
        // getByAddress rejects anything shorter than four bytes, and IP falls back to the getprop
        // value.
        byte[] ipByteArray = BigInteger.valueOf(ip).toByteArray();

        String ipAddressString;
        try {
            ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();
        } catch (UnknownHostException ex) {
            Log.e("WIFIIP", "Unable to get host address.");
            ipAddressString = null;
        }

        IP = ipAddressString;
        if (IP == null){
            IP = getIPShell();
        }

        MAC = wifiInfo.getMacAddress();

        // When WifiInfo reports this fixed address, the MAC is read from the wlan0 interface
        // instead.
        if (MAC.equals("02:00:00:00:00:00")) {
            MAC = getMacAddr();
        }

        LinkSpeed = wifiInfo.getLinkSpeed() + " Mbps";
        RSSI = wifiInfo.getRssi() + " dBm";

        // The vendor is looked up from the access point's BSSID; if that lookup throws a
        // NullPointerException, Vendor keeps its earlier value.
        VendorService myvendor = new VendorService(context.getResources());
        try {
            Vendor = myvendor.findVendorName(wifiInfo.getBSSID());
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        if (Vendor == null){
            Vendor = getVendorShell();
        }

        // Only the entry for the connected access point sets frequency, channel and encryption;
        // with no match, they keep their earlier values.
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                // Matches the scan result whose BSSID equals the connected access point's BSSID.
                if (scanResult.BSSID != null && scanResult.BSSID.equalsIgnoreCase(BSSID)) {
                    String capabilities = scanResult.capabilities;
                    Log.d(TAG, scanResult.SSID + " capabilities : " + capabilities);

                    Frecuency = String.valueOf(scanResult.frequency);
                    Channel = frequencyToChannel(String.valueOf(scanResult.frequency));

                    // WPA2 is tested before WPA because any string containing "WPA2" also contains
                    // "WPA".
                    if (capabilities.contains("WPA2")) {
                        Encriptation = "WPA2";
                    } else if (capabilities.contains("WPA")) {
                        Encriptation = "WPA";
                    } else if (capabilities.contains("WEP")) {
                        Encriptation = "WEP";
                    }
                }
            }
        }

        // Falls back to WifiInfo's own frequency; NoSuchMethodError is caught for platforms whose
        // WifiInfo lacks getFrequency.
        if (Frecuency == null){
            try {
                Frecuency = String.valueOf(wifiInfo.getFrequency());
                Channel = frequencyToChannel(String.valueOf(wifiInfo.getFrequency()));
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the hardware address of the interface named wlan0 (case ignored), "" if it has none,
     * or the fixed placeholder if there is no such interface or listing fails.
     */
    private static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x1A and
                    // 0xFF give "1A:FF:" before the last colon is removed.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Finds the non-loopback IPv4 interface address that matches the Wi-Fi IP and turns its prefix
     * length into dotted form; returns "" if none matches or listing fails.
     */
    private String getNetmask(){
        String netmask = "";
        try {
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            while (networks.hasMoreElements()) {
                NetworkInterface networkInterface = networks.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                // Counts non-loopback addresses seen on this interface and is used as the index
                // into getInterfaceAddresses for the current address.
                int addrn = 0;
                while (inetAddresses.hasMoreElements()) {
                    InetAddress addr = inetAddresses.nextElement();
                    if (!addr.isLoopbackAddress()) {
                        // A dot and no colon selects IPv4 text, skipping IPv6 addresses.
                        if (addr.getHostAddress().contains(".") && !addr.getHostAddress().contains(":")){
                            NetworkInterface netAddr = NetworkInterface.getByInetAddress(addr);

                            InterfaceAddress realAddress = netAddr.getInterfaceAddresses().get(addrn);

                            Log.d("hyu", "realAddress : " + realAddress + ", " + netAddr.getInterfaceAddresses().size() + ", " + networkInterface.getDisplayName());
                            Log.d("hyu", "isWifiEnabled");

                            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            int ip = wm.getConnectionInfo().getIpAddress();
                            String ipv4e = "";

                            if (ip != 0) {
                                ipv4e = String.valueOf((ip & 0xFF)) + "." +
                                        ((ip >>>= 8) & 0xFF) + "." +
                                        ((ip >>>= 8) & 0xFF) + "." +
                                        ((ip >>>= 8) & 0xFF);
                            }

                            // An empty ipv4e is contained in every string, so with no Wi-Fi IP the
                            // first IPv4 address reached here is used.
                            if (realAddress.toString().contains(ipv4e)){
                                int prefixLength = realAddress.getNetworkPrefixLength();

                                // Each octet takes up to 8 of the remaining prefix bits; for
                                // prefix 20 the octets are 255, 255, 240 (0xFF << 4 masked to
                                // 0xF0) and 0.
                                for (int i=0; i<4; i++){
                                    int bits = Math.max(0, Math.min(8, prefixLength - i * 8));
                                    netmask += (0xFF << (8 - bits)) & 0xFF;

                                    if (i != 3) {
                                        netmask += ".";
                                    }
                                }
                                Log.d("hyu", netmask);
                                return netmask;
                            }
                        }
                        addrn++;
                    }
                }
            }
            Log.d("hyu", "");
        } catch (SocketException ex) {
            Log.e("GlobalStatic", Objects.requireNonNull(ex.getLocalizedMessage()));
        }
        return netmask;
    }

    /**
     * Reads net.dns1 to net.dns4 through the hidden SystemProperties.get by reflection, skipping
     * null, empty and repeated values; on a reflection error it returns whatever was collected so
     * far.
     */
    private ArrayList<String> getDNS() {
        ArrayList<String> dnsList = new ArrayList<>();
        try {
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            final Method method = SystemProperties.getMethod("get", String.class);
            final String[] netDNSName = {
                    "net.dns1",
                    "net.dns2",
                    "net.dns3",
                    "net.dns4"
            };
            for (String aNetDNSName : netDNSName) {
                // get is static, so the receiver passed to invoke is null.
                final String value = (String) method.invoke(null, aNetDNSName);
                if (null != value &&
                        !"".equals(value) &&
                        !dnsList.contains(value)) {
                    dnsList.add(value);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException | ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        return dnsList;
    }

    /**
     * The first getprop call returns the interface name, e.g. wlan0, which builds the key
     * dhcp.wlan0.gateway for the second call; an empty name gives dhcp..gateway.
     */
    private String getGateway(){
        String[] call = new String[2];
        call[0] = "getprop";
        call[1] = "wifi.interface";
        try {
            call[1] = "dhcp." + runSHELL(call) + ".gateway";
            return runSHELL(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getDHCPServer(){
        String[] call = new String[2];
        call[0] = "getprop";
        call[1] = "wifi.interface";
        try {
            call[1] = "dhcp." + runSHELL(call) + ".server";
            return runSHELL(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getIPShell(){
        String[] call = new String[2];
        call[0] = "getprop";
        call[1] = "wifi.interface";
        try {
            call[1] = "dhcp." + runSHELL(call) + ".ipaddress";
            return runSHELL(call);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Static form of getIPShell, callable without an instance.
     */
    public static String getIPShellW(){
        String[] call = new String[2];
        call[0] = "getprop";
        call[1] = "wifi.interface";
        try {
            call[1] = "dhcp." + runSHELL(call) + ".ipaddress";
            return runSHELL(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getMaskShell(){
        String[] call = new String[2];
        call[0] = "getprop";
        call[1] = "wifi.interface";
        try {
            call[1] = "dhcp." + runSHELL(call) + ".mask";
            return runSHELL(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads dhcp.<interface>.dns1 to dns4 and joins each result with ", ".
     */
    private String getDNSShell(){
        String[] call = new String[2];
        call[0] = "getprop";
        call[1] = "wifi.interface";
        String result = null;
        try {
            String wifiName = runSHELL(call);
            for (int i = 1; i < 5; i++) {
                call[1] = "dhcp." + wifiName + ".dns" + i;
                result += runSHELL(call) + ", ";
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getVendorShell(){
        String[] call = new String[2];
        call[0] = "getprop";
        call[1] = "wifi.interface";
        try {
            call[1] = "dhcp." + runSHELL(call) + ".vendorInfo";
            return runSHELL(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getLeasetimeShell(){
        String[] call = new String[2];
        call[0] = "getprop";
        call[1] = "wifi.interface";
        try {
            call[1] = "dhcp." + runSHELL(call) + ".leasetime";
            return runSHELL(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the fixed key wifi.interface.mac directly, without first asking for the interface
     * name.
     */
    private String getMACShell(){
        String[] call = new String[2];
        call[0] = "getprop";
        try {
            call[1] = "wifi.interface" + ".mac";
            return runSHELL(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts sh, writes the space-joined words as one command line, then exits with that command's
     * status, waits, and returns all stdout lines joined with no separator ("" if there is no
     * output).
     */
    private static String runSHELL(String[] getprop) throws Exception {
        StringBuilder tempCommand = new StringBuilder();

        for (String command : getprop) {
            tempCommand.append(command).append(" ");
        }

        tempCommand.append("\n");

        try {
            Process process = Runtime.getRuntime().exec(new String[]{ "sh" });
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(tempCommand.toString());
            os.flush();
            // Without the exit line, the shell would keep waiting for input and waitFor would not
            // return.
            os.writeBytes("exit $?\n\n");
            os.flush();

            process.waitFor();

            StringBuilder log = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                log.append(line);
            }

            return log.toString();

        } catch (IOException | InterruptedException e) {
            // I/O and interrupt failures are rethrown wrapped, so callers handle one checked
            // exception type.
            throw new Exception(e);
        }
    }

    /**
     * Maps an exact MHz value, given as text, to a "channel - band" label; any value not listed
     * gives "No channel".
     */
    private String frequencyToChannel(String freq) {
        switch (freq) {
            case "2412":
                return "1 - 2.4ghz";
            case "2417":
                return "2 - 2.4ghz";
            case "2422":
                return "3 - 2.4ghz";
            case "2427":
                return "4 - 2.4ghz";
            case "2432":
                return "5 - 2.4ghz";
            case "2437":
                return "6 - 2.4ghz";
            case "2442":
                return "7 - 2.4ghz";
            case "2447":
                return "8 - 2.4ghz";
            case "2452":
                return "9 - 2.4ghz";
            case "2457":
                return "10 - 2.4ghz";
            case "2462":
                return "11 - 2.4ghz";
            case "2467":
                return "12 - 2.4ghz";
            case "2472":
                return "13 - 2.4ghz";
            case "2484":
                return "14 - 2.4ghz";
            case "5035":
                return "7 - 5.0ghz";
            case "5040":
                return "8 - 5.0ghz";
            case "5045":
                return "9 - 5.0ghz";
            case "5055":
                return "11 - 5.0ghz";
            case "5060":
                return "12 - 5.0ghz";
            case "5080":
                return "16 - 5.0ghz";
            case "5170":
                return "34 - 5.0ghz";
            case "5180":
                return "36 - 5.0ghz";
            case "5190":
                return "38 - 5.0ghz";
            case "5200":
                return "40 - 5.0ghz";
            case "5210":
                return "42 - 5.0ghz";
            case "5220":
                return "44 - 5.0ghz";
            case "5230":
                return "46 - 5.0ghz";
            case "5240":
                return "48 - 5.0ghz";
            case "5260":
                return "52 - 5.0ghz";
            case "5280":
                return "56 - 5.0ghz";
            case "5300":
                return "60 - 5.0ghz";
            case "5320":
                return "64 - 5.0ghz";
            case "5500":
                return "100 - 5.0ghz";
            case "5520":
                return "104 - 5.0ghz";
            case "5540":
                return "108 - 5.0ghz";
            case "5560":
                return "112 - 5.0ghz";
            case "5580":
                return "116 - 5.0ghz";
            case "5600":
                return "120 - 5.0ghz";
            case "5620":
                return "124 - 5.0ghz";
            case "5640":
                return "128 - 5.0ghz";
            case "5660":
                return "132 - 5.0ghz";
            case "5680":
                return "136 - 5.0ghz";
            case "5700":
                return "140 - 5.0ghz";
            case "5720":
                return "144 - 5.0ghz";
            case "5745":
                return "149 - 5.0ghz";
            case "5765":
                return "153 - 5.0ghz";
            case "5785":
                return "157 - 5.0ghz";
            case "5805":
                return "161 - 5.0ghz";
            case "5825":
                return "165 - 5.0ghz";
            case "4915":
                return "183 - 5.0ghz";
            case "4920":
                return "184 - 5.0ghz";
            case "4925":
                return "185 - 5.0ghz";
            case "4935":
                return "187 - 5.0ghz";
            case "4940":
                return "188 - 5.0ghz";
            case "4945":
                return "189 - 5.0ghz";
            case "4960":
                return "192 - 5.0ghz";
            case "4980":
                return "196 - 5.0ghz";
            default:
                return "No channel";
        }
    }
}
