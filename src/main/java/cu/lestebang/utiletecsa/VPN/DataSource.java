/*
 * Turns the VPN configuration text kept in preferences into a TunnelModel. The text is read once
 * when the object is built. getTunnelModel then scans it line by line into a key map and writes
 * the values into a JSON document. It hands that JSON to TunnelDecoder.decode, passing along
 * whether a preshared key was seen so the decoder knows to read it.
 */
package cu.lestebang.utiletecsa.VPN;

import android.content.Context;

import cu.lestebang.utiletecsa.util.PreferenceManager;

import java.util.HashMap;

public class DataSource {
    Context ctx;
    String savedConfig;

    public DataSource(Context ctx) {
        this.ctx = ctx;
        // The configuration is read only here, so text saved later is not seen by this instance.
        savedConfig = PreferenceManager.readVPNConf(ctx);
    }

    public TunnelModel getTunnelModel(){
        HashMap<String, String> hashMap = new HashMap<>();

        // Each line is expected as "Key = value", so splitting on single spaces puts the value at
        // index 2; a matching line with fewer than three space-separated parts throws
        // ArrayIndexOutOfBoundsException. Lines matching none of the keys are ignored, and a later
        // line with the same key overwrites the earlier one.
        String[] lines = savedConfig.split("\n");
        Boolean presSK = false;

        for (String line: lines){
            if (line.contains("PrivateKey")){
                hashMap.put("PrivateKey", line.split(" ")[2]);
            }
            else if (line.contains("Address")){
                if (line.split(" ")[2].contains(",")){
                    hashMap.put("Address", line.split(" ")[2].split(",")[0]);
                }
                else{
                    hashMap.put("Address", line.split(" ")[2]);
                }
            }
            else if (line.contains("DNS")){
                hashMap.put("DNS", line.split(" ")[2]);
            }
            else if (line.contains("PublicKey")){
                hashMap.put("PublicKey", line.split(" ")[2]);
            }
            else if (line.contains("PresharedKey")){
                hashMap.put("PresharedKey", line.split(" ")[2]);
                presSK = true;
            }
            else if (line.contains("AllowedIPs")){
                hashMap.put("AllowedIPs", line.substring(line.indexOf("=") + 1).replace(" ", "").trim());
            }
            else if (line.contains("PersistentKeepalive")){
                hashMap.put("PersistentKeepalive", line.split(" ")[2]);
            }
            else if (line.contains("Endpoint")){
                hashMap.put("Endpoint", line.split(" ")[2]);
            }
        }

        // A key absent from the text gives null from the map, and string concatenation writes that
        // into the JSON as the text null.
        String JSON_WITH_PRESHARED_KEY = "{\n" +
                "  \"user_info\": {\n" +
                "    \"username\": \"UtilEsPro\",\n" +
                "    \"password\": \"VPNUtilesPro\",\n" +
                "    \"vpn-name\": \"VPNUtilesPro\",\n" +
                "    \"PreSharedKey\": \""+hashMap.get("PresharedKey")+"\",\n" +
                "    \"PrivateKey\": \""+hashMap.get("PrivateKey")+"\",\n" +
                "    \"Address\": \""+hashMap.get("Address")+"\",\n" +
                "    \"DNS\": \""+hashMap.get("DNS")+"\",\n" +
                "    \"PublicKey\": \""+hashMap.get("PublicKey")+"\",\n" +
                "    \"AllowedIPs\": \""+hashMap.get("AllowedIPs")+"\",\n" +
                "    \"Endpoint\": \""+hashMap.get("Endpoint")+"\",\n" +
                "    \"status\": \"Active\",\n" +
                "    \"vpnConnection\": true\n" +
                "  },\n" +
                "  \"server_info\": {\n" +
                "    \"url\": \"10.0.0.1\"\n" +
                "  }\n" +
                "}";
        String JSON_WITHOUT_PRESHARED_KEY = "{\n" +
                "  \"user_info\": {\n" +
                "    \"username\": \"UtilEsPro\",\n" +
                "    \"password\": \"VPNUtilesPro\",\n" +
                "    \"vpn-name\": \"VPNUtilesPro\",\n" +
                "    \"PrivateKey\": \""+hashMap.get("PrivateKey")+"\",\n" +
                "    \"Address\": \""+hashMap.get("Address")+"\",\n" +
                "    \"DNS\": \""+hashMap.get("DNS")+"\",\n" +
                "    \"PublicKey\": \""+hashMap.get("PublicKey")+"\",\n" +
                "    \"AllowedIPs\": \""+hashMap.get("AllowedIPs")+"\",\n" +
                "    \"Endpoint\": \""+hashMap.get("Endpoint")+"\",\n" +
                "    \"status\": \"Active\",\n" +
                "    \"vpnConnection\": true\n" +
                "  },\n" +
                "  \"server_info\": {\n" +
                "    \"url\": \"10.0.0.1\"\n" +
                "  }\n" +
                "}";

        return TunnelDecoder.decode((presSK?JSON_WITH_PRESHARED_KEY:JSON_WITHOUT_PRESHARED_KEY), presSK);
    }
}
