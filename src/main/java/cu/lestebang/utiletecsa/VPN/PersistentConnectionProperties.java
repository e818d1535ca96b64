package cu.lestebang.utiletecsa.VPN;

import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.Tunnel;

/**
 * Keeps the WireGuard backend and the app's one tunnel alive across VPNActivity instances, so a
 * reopened screen sees whether the tunnel is up.
 */
public class PersistentConnectionProperties {
    private static PersistentConnectionProperties instance;

    /**
     * Created once with the instance, so every screen gets the same tunnel object.
     */
    private final Tunnel tunnel = new WgTunnel();
    /**
     * Null until some screen calls setBackend; readers must handle that.
     */
    private Backend backend;

    public static synchronized PersistentConnectionProperties getInstance() {
        if (instance == null) {
            instance = new PersistentConnectionProperties();
        }
        return instance;
    }

    public Backend getBackend() {
        return backend;
    }

    public void setBackend(Backend backend) {
        this.backend = backend;
    }

    public Tunnel getTunnel() {
        return tunnel;
    }
}
