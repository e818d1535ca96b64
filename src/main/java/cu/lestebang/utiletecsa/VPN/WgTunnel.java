/*
 * WireGuard backend tunnel with a fixed name that ignores state changes.
 */
package cu.lestebang.utiletecsa.VPN;

import com.wireguard.android.backend.Tunnel;

public class WgTunnel implements Tunnel {
    @Override
    public String getName() {
        return "wgpreconf1";
    }

    @Override
    public void onStateChange(State state) {

    }
}
