/*
 * Plain holder for one tunnel's settings as filled by TunnelDecoder; allowedIPs starts as an empty
 * list so ranges can be appended.
 */
package cu.lestebang.utiletecsa.VPN;

import com.wireguard.config.InetNetwork;

import java.util.ArrayList;
import java.util.Collection;

public class TunnelModel {
    public String preSharedKey;
    public String IP;
    public String dns;
    public String endpoint;
    public Collection<InetNetwork> allowedIPs = new ArrayList<>();
    public String privateKey;
    public String publicKey;
    public String url;
}
