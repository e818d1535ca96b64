package quasatro.datastats;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.R;
import jp.quasatro.datastats.ILayerService;

/**
 * Controls the first speed meter (LayerService): show, restart and stop it.
 */
public class DataActivity extends BaseActivity {

    private ILayerService layer;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            layer = ILayerService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            layer = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        bindService(new Intent(this, LayerService.class), connection, Context.BIND_AUTO_CREATE);
        findViewById(R.id.btnStartSpeedService).setOnClickListener(v -> {
            Intent intent = new Intent(this, LayerService.class).setAction("show");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        });
        findViewById(R.id.btnReStartSpeedService).setOnClickListener(v -> {
            try {
                if (layer != null) layer.restart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
        findViewById(R.id.btnStopSpeedService).setOnClickListener(v -> {
            try {
                if (layer != null) layer.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }
}
