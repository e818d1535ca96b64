/*
 * Lets the user get a WireGuard client configuration into a text field (downloaded over HTTP, read
 * from a small file, or asked for through a dialog), edit or encode it, and then toggle a tunnel
 * with it. The text is restored from preferences on start and saved again on each valid connect.
 * The backend and tunnel come from the PersistentConnectionProperties singleton, and onCreate
 * fills in a GoBackend when none is stored there yet. Connecting needs the Android VPN permission
 * first: connect asks for it, and onActivityResult calls connect again once it is granted. The
 * button label follows the tunnel state read at startup and after each toggle.
 */
package cu.lestebang.utiletecsa.VPN;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.molihuan.pathselector.PathSelector;
import com.molihuan.pathselector.entity.FileBean;
import com.molihuan.pathselector.entity.FontBean;
import com.molihuan.pathselector.fragment.BasePathSelectFragment;
import com.molihuan.pathselector.listener.CommonItemListener;
import com.molihuan.pathselector.utils.Mtools;
import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;
import com.wireguard.config.InetEndpoint;
import com.wireguard.config.InetNetwork;
import com.wireguard.config.Interface;
import com.wireguard.config.Peer;

import cu.lestebang.utiletecsa.AdviceVPNFragment;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.RequestVPNFragment;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Objects;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Callers: the public methods that take a View are click handlers that only forward to private
 * helpers, and all of them ignore their argument.
 */
public class VPNActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn);

        Toolbar toolbar = findViewById(R.id.toolbarVPN2);
        setSupportActionBar(toolbar);

        toolbar.setTitle("VPN");

        // button and etConfig are read later by the background threads through runOnUiThread, so
        // they must be set before any of those threads can start.
        button = findViewById(R.id.button);
        etConfig = findViewById(R.id.etConfig);

        etConfig.setText(PreferenceManager.readVPNConf(this));

        // The backend field is set by its initializer before onCreate, so it is null when the
        // singleton holds no backend yet; the NullPointerException from this probe is the signal
        // to create a GoBackend, store it in the singleton and re-read it.
        try {
            backend.getRunningTunnelNames();
        } catch (NullPointerException e){
            PersistentConnectionProperties.getInstance().setBackend(new GoBackend(this));
            backend = PersistentConnectionProperties.getInstance().getBackend();
        }

        // The advice dialog is shown only once, because the flag is saved as true right after the
        // first showing.
        if (!PreferenceManager.readAdviceVPN(this)){
            showAdviceDialog();
            PreferenceManager.saveAdviceVPN(this, true);
        }

        // Sets the button label from the real tunnel state, so reopening the activity while
        // connected shows "Desconectar"; any failure of getState is rethrown unchecked.
        try {
            Tunnel.State state = backend.getState(PersistentConnectionProperties.getInstance().getTunnel());
            if (state == Tunnel.State.UP){
                button.setText("Desconectar");
            } else {
                button.setText("Conectar");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    private void showAdviceDialog(){
        DialogFragment fragment = AdviceVPNFragment.newInstance();
        fragment.show(Objects.requireNonNull(getSupportFragmentManager()), "dialog");
    }

    private void showRequestVPNDialog(){
        DialogFragment fragment = RequestVPNFragment.newInstance();
        fragment.show(Objects.requireNonNull(getSupportFragmentManager()), "dialog");
    }

    /**
     * Field initializers run before onCreate, so this reads whatever the singleton holds at
     * construction time, which may be null.
     */
    Backend backend = PersistentConnectionProperties.getInstance().getBackend();

    /**
     * Math.random() is in [0,1), so the result runs from min to max-1 after truncation; with (4,
     * 200) a draw of 0.5 gives 0.5*196+4 = 102.
     */
    public int getRandomNumber(int min, int max) {
        return (int) ((Math.random() * (max - min)) + min);
    }

    /**
     * Holds the path of the last file picked in rutaToLoadConf.
     */
    private String url = "";

    private String filename = "SampleFile.txt";
    private String filepath = "MyFileStorage";
    File myExternalFile;
    String myData = "";
    EditText etConfig;
    Button button;
    /**
     * error and getConf are written by the download thread and read in the UI-thread callback that
     * follows it, which resets getConf afterwards.
     */
    String error = "";
    Boolean getConf = false;
    String urlvpn = "";

    /**
     * Builds a URL whose numeric suffix is random, so each request may fetch a different client
     * file; the network call runs on a new thread because Android forbids it on the main thread.
     */
    private void connectToServer() {
        Toast.makeText(this, "Espere la configuración", Toast.LENGTH_SHORT).show();
        error = "";
        urlvpn = "http://config-server.example/wgconfigs/wg0-client-"+getRandomNumber(4, 200)+".conf";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String configText = "";
                try {
                    SSLHelper.enableSSLSocket();
                    Connection.Response response = Jsoup.connect(urlvpn)
                            .method(Connection.Method.GET)
                            .followRedirects(true)
                            .execute();

                    Log.i("response", response.toString());

                    Log.i("response", response.headers().toString());

                    // Only a 200 response fills the field; any other status sets neither error nor
                    // getConf, so no toast is shown at all.
                    if (response.statusCode() == 200){
                        Document document = response.parse();
                        // body().text() collapses the file onto one line, so the replacements
                        // below put a newline before each known key, turning "[Interface]
                        // PrivateKey = a Address = b" into "[Interface] \nPrivateKey = a \nAddress
                        // = b" and giving [Peer] a blank line above it.
                        configText = document.body().text();

                        final String text = configText;

                        runOnUiThread(() -> {
                            etConfig.setText(
                                    text.replace("PrivateKey","\nPrivateKey")
                                            .replace("Address", "\nAddress")
                                            .replace("DNS", "\nDNS")
                                            .replace("[Peer]", "\n\n[Peer]")
                                            .replace("PublicKey", "\nPublicKey")
                                            .replace("PresharedKey", "\nPresharedKey")
                                            .replace("Endpoint", "\nEndpoint")
                                            .replace("AllowedIPs", "\nAllowedIPs")
                            );
                        });
                        getConf = true;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("eee", e.getMessage());
                    error = e.getMessage();
                } catch (NoSuchAlgorithmException | KeyManagementException e) {
                    e.printStackTrace();
                    error = e.getMessage();
                }
                // report the download result on the UI thread
                runOnUiThread(() -> {
                    if (!Objects.equals(error, "")){
                        Toast.makeText(VPNActivity.this, "Error: "+error, Toast.LENGTH_SHORT).show();
                    } else if (getConf) {
                        Toast.makeText(VPNActivity.this, "Configuración obtenida", Toast.LENGTH_SHORT).show();
                    }
                    getConf = false;
                });
            }
        }).start();
    }

    public void loadVPNFile(View view) {
        this.rutaToLoadConf();
    }

    public void requestVPNManual(View view) {
        showRequestVPNDialog();
    }

    public void requestVPNAuto(View view) {
        connectToServer();
    }

    /**
     * Replaces the field with Encode.encode of the trimmed text; nothing is saved until connect
     * runs.
     */
    public void encodeVPN(View view) {
        this.etConfig.setText(Encode.encode(this.etConfig.getText().toString().trim()));
    }

    public void connect(View view) {
        String myConf = this.etConfig.getText().toString().trim();
        // The only validation here is a non-empty text containing "PrivateKey"; finer parsing is
        // left to DataSource, whose ArrayIndexOutOfBoundsException is treated as a malformed
        // configuration.
        if (!myConf.equals("") && myConf.contains("PrivateKey")) {
            PreferenceManager.saveVPNConf(this, myConf);
            DataSource dataSource = new DataSource(this);
            TunnelModel tunnelModel = null;

            try{
                tunnelModel = dataSource.getTunnelModel();
            }catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException){
                Toast.makeText(this, "Configuración inválida", Toast.LENGTH_LONG).show();
                arrayIndexOutOfBoundsException.printStackTrace();
                return;
            }

            Tunnel tunnel = PersistentConnectionProperties.getInstance().getTunnel();

            // prepare returns an Intent only when the permission is missing; the request code 0
            // must match the check in onActivityResult, and this call returns without touching the
            // tunnel.
            Intent vpnPermissionIntent = GoBackend.VpnService.prepare(this);
            if (vpnPermissionIntent != null){
                startActivityForResult(vpnPermissionIntent, 0);
                return;
            }

            Interface.Builder interf = new Interface.Builder();
            Peer.Builder peer = new Peer.Builder();

            TunnelModel finalTunnelModel = tunnelModel;
            // The backend calls block, so they run on a background executor; the same tap either
            // brings the tunnel down when it is UP or builds a configuration and brings it up.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Tunnel.State state  = backend.getState(PersistentConnectionProperties.getInstance().getTunnel());
                        if (state ==  Tunnel.State.UP){
                            backend.setState(tunnel, Tunnel.State.DOWN, null);
                            runOnUiThread(() -> button.setText("Conectar"));
                        } else {
                            // The preshared key is added to the peer only when it is present and
                            // non-empty; both branches otherwise build the same interface and
                            // peer, with a 25-second persistent keepalive.
                            if (finalTunnelModel.preSharedKey != null && !finalTunnelModel.preSharedKey.isEmpty()){
                                backend.setState(tunnel, Tunnel.State.UP, new Config.Builder()
                                            .setInterface(interf
                                                    .addAddress(InetNetwork.parse(finalTunnelModel.IP))
                                                    .parsePrivateKey(finalTunnelModel.privateKey)
                                                    .parseDnsServers(finalTunnelModel.dns)
                                                    .build())
                                            .addPeer(peer
                                                     .setPersistentKeepalive(25)
                                                    .parsePreSharedKey(finalTunnelModel.preSharedKey)
                                                    .addAllowedIps(finalTunnelModel.allowedIPs)
                                                    .setEndpoint(InetEndpoint.parse(finalTunnelModel.endpoint))
                                                    .parsePublicKey(finalTunnelModel.publicKey)
                                                    .build()
                                            )
                                            .build());
                            }
                            else{
                                backend.setState(tunnel, Tunnel.State.UP, new Config.Builder()
                                        .setInterface(interf
                                                .addAddress(InetNetwork.parse(finalTunnelModel.IP))
                                                .parsePrivateKey(finalTunnelModel.privateKey)
                                                .parseDnsServers(finalTunnelModel.dns)
                                                .build())
                                        .addPeer(peer
                                                .setPersistentKeepalive(25)
                                                .addAllowedIps(finalTunnelModel.allowedIPs)
                                                .setEndpoint(InetEndpoint.parse(finalTunnelModel.endpoint))
                                                .parsePublicKey(finalTunnelModel.publicKey)
                                                .build()
                                        )

                                        .build());
                            }

                            runOnUiThread(() -> button.setText("Desconectar"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(this, "Configuración inválida", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The VPN permission was given: bring the tunnel up now.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // connect ignores its View argument, so button only fills the parameter; with
            // permission now granted prepare returns null and the toggle proceeds using the
            // current text in etConfig.
            connect(button);
        }
    }

    private void rutaToLoadConf() {
        Toast.makeText(this, "Mantén presionado para seleccionar", Toast.LENGTH_SHORT).show();

        // At most one file can be chosen, so the loop in the OK handler reads a single path; the
        // toast reminds the user that items are selected by long press.
        PathSelector
                .build(this, 2)
                .setTitlebarMainTitle(new FontBean("Seleccione"))//Configure title font
                .setHandleItemListeners(new CommonItemListener("OK") {
                    @Override
                    public boolean onClick(View view, TextView textView, List<FileBean> fileBeans, String currentPath, BasePathSelectFragment fragment) {
                        StringBuilder stringBuilder = new StringBuilder();
                        //You can get the selected file path list
                        for (FileBean path : fileBeans
                        ) {
                            // Each selected path is recorded and read at once; a failure while
                            // reading is printed and does not stop the dialog from closing.
                            stringBuilder.append(path.getPath() + "\n");
                            url = path.getPath();

                            try {
                                doReadFile(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Mtools.toast(stringBuilder.toString());
                        fragment.dismiss();

                        return false;
                    }
                }, new CommonItemListener("Cancel") {
                    @Override
                    public boolean onClick(View view, TextView textView, List<FileBean> fileBeans, String currentPath, BasePathSelectFragment fragment) {
                        // Cancel only leaves multiple-selection mode and does not dismiss the
                        // selector.
                        fragment.openCloseMultipleMode(false);
                        return false;
                    }
                })
                .setMaxCount(1)//Maximum number of files can be selected
                .setTitlebarBG(R.color.colorPrimaryDark)
                .show();
    }

    /**
     * Clears the field first so a rejected or failed read leaves it empty rather than showing the
     * previous configuration.
     */
    private void doReadFile(String path) {

        etConfig.setText("");

        myExternalFile = new File(path);
        long fileSize = myExternalFile.length();
        // Integer division by 1024 makes any file of 1024 bytes or more count as at least 1 and be
        // rejected: 900 bytes gives 0 and is read, 1500 bytes gives 1 and is refused.
        fileSize = fileSize / 1024;
        if (Integer.parseInt(String.valueOf(fileSize)) > 0) {
            Toast.makeText(this, "Configuración inválida", Toast.LENGTH_LONG).show();

            return;
        }

        try {
            FileInputStream fis = new FileInputStream(myExternalFile);
            DataInputStream in = new DataInputStream(fis);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine = "";
            // strLine starts as "" so the loop body runs at least once; lines are appended with
            // "\n" until readLine returns null at end of file.
            while (strLine != null) {
                System.out.println(strLine);
                strLine = br.readLine();
                if (strLine != null) {
                    myData = myData + strLine + "\n";
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        etConfig.setText(myData);
        // myData is a field, so it is reset after display to keep the next file from being
        // appended to this one.
        myData = "";
    }
}
