/*
 * Reads the JSON built by DataSource with Gson and copies its user_info and server_info members
 * into a new TunnelModel. The flag says whether a PreSharedKey member is present and must be read.
 */
package cu.lestebang.utiletecsa.VPN;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wireguard.config.InetNetwork;
import com.wireguard.config.ParseException;

public class TunnelDecoder {

    public static TunnelModel decode(String JSON_STRING, boolean presSK){

        Gson gson = new Gson();

        JsonObject jsonObject = gson.fromJson(JSON_STRING, JsonObject.class);

        TunnelModel tunnelModel = new TunnelModel();

        tunnelModel.privateKey = jsonObject.get("user_info").getAsJsonObject().get("PrivateKey").getAsString();
        if (presSK){
            tunnelModel.preSharedKey = jsonObject.get("user_info").getAsJsonObject().get("PreSharedKey").getAsString();
        }
        tunnelModel.IP = jsonObject.get("user_info").getAsJsonObject().get("Address").getAsString();
        tunnelModel.dns = jsonObject.get("user_info").getAsJsonObject().get("DNS").getAsString();
        tunnelModel.endpoint = jsonObject.get("user_info").getAsJsonObject().get("Endpoint").getAsString();
        // Entries are split on a comma plus any following whitespace, and the WireGuard config
        // library parses each one as an address with a prefix. An entry that fails to parse is
        // printed and skipped, so the list may hold fewer ranges than the text.
        String[] alllowedIPS = jsonObject.get("user_info").getAsJsonObject().get("AllowedIPs").getAsString().split(",\\s*");
        for (String cidr : alllowedIPS) {
            try {
                tunnelModel.allowedIPs.add(InetNetwork.parse(cidr));
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }

        tunnelModel.publicKey = jsonObject.get("user_info").getAsJsonObject().get("PublicKey").getAsString();
        tunnelModel.url = jsonObject.get("server_info").getAsJsonObject().get("url").getAsString();

        return tunnelModel;

    }
}
