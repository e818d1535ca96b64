/*
 * Runs a Quick Settings tile that logs the device into or out of the Nauta Wi-Fi portal. A click
 * reads the tile state, after an unlock if the device is locked. An inactive tile starts a login.
 * An active tile starts a logout when a logout URL has been saved. Each action first probes the
 * portal host over a socket. It then runs a deferred login or logout Observable on an IO thread
 * and applies its Boolean to the tile on the main thread. One method sets the tile's label, icon
 * and state from a small status code, which also shows progress.
 */
package cu.lestebang.utiletecsa.configuracion.notificacionConfFrag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatDrawableManager;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;
import cu.lestebang.utiletecsa.cuentasPropias.database.CPNauta;
import cu.lestebang.utiletecsa.nautaInternet.nauta.rxnauta.LoginNautaWifiHogarRx;
import cu.lestebang.utiletecsa.nautaInternet.nauta.rxnauta.LogoutNautaWifiHogarRx;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;

public class MyTileService extends TileService {

    public static final String TAG = "MyTileService";

    /**
     * Each login call replaces this with a new instance, so it holds the last one used.
     */
    private LoginNautaWifiHogarRx loginNautaWifiHogarRx;
    /**
     * Replaced by a new instance on every logout call, like the login field above.
     */
    private LogoutNautaWifiHogarRx logoutNautaWifiHogarRx;

    /**
     * Preferences file holding the logout URL under URLWifiELogout_DATA. Whether a value is stored
     * there decides whether an active tile really logs out.
     */
    private SharedPreferences urlSalirWifi;

    /**
     * Only logs. The click path passes its own runnable to unlockAndRun and does not use this one.
     */
    public Runnable runnableForUnlock = new Runnable() {
        @Override
        public void run() {
            Log.i("TileService", "runnableForUnlock");
        }
    };

    @Override
    public void onTileAdded() {
        Log.d(TAG, "onTileAdded");
    }

    /**
     * Left empty, so the tile keeps the label, icon and state last pushed by updateTileForOnOrOff.
     */
    @Override
    public void onStartListening() {

    }


    @Override
    public void onClick() {
        Log.d(TAG, "onClick: ");

        // On an unlocked device the action runs at once, and the return keeps it from also being
        // queued behind unlockAndRun.
        if (!isLocked()) {
            pickRunMode();
            return;
        }
        // When the device is locked, unlock it first and then run the action
        unlockAndRun(new Runnable() {
            @Override
            public void run() {
                pickRunMode();
            }
        });
    }


    /**
     * Chooses login or logout from the current tile state. An inactive tile starts
     * manageNautaLogin. An active tile with a stored URL starts manageNautaLogout. An active tile
     * with no URL is only reset to the start state, without contacting the portal. An unavailable
     * tile (connecting or stopping) matches neither branch, so it triggers nothing.
     */
    private void pickRunMode() {
        Tile tile = this.getQsTile();
        if (tile.getState() == Tile.STATE_INACTIVE) {
            manageNautaLogin();
        }
        urlSalirWifi = Objects.requireNonNull(this.getApplicationContext()).getSharedPreferences("URLWifiELogout", MODE_PRIVATE);
        if (tile.getState() == Tile.STATE_ACTIVE) {
            // A missing key falls back to "0", so an absent value and a stored "0" both count as
            // having no logout URL.
            if (!Objects.requireNonNull(urlSalirWifi.getString("URLWifiELogout_DATA", "0")).equals("0")) {
                manageNautaLogout();
            } else {
                updateTileForOnOrOff(0);
            }
        }
    }

    /**
     * Maps a status code to a label, icon and state, then pushes all three in one updateTile call.
     * 0 is idle (inactive, start label), 1 is connecting and 11 is stopping (both unavailable with
     * the timelapse icon), and 2 is connected (active, stop label). Any other code shows the play
     * icon with the generic label and keeps the inactive default.
     */
    private void updateTileForOnOrOff(int status) {
        Tile tile = this.getQsTile();
        Icon icon;
        int newState = Tile.STATE_INACTIVE;
        String newSubtitle = "Nauta Wifi";


        switch (status) {
            case 0:
                icon = Icon.createWithResource(this.getApplicationContext(), R.drawable.ic_play_arrow_black_24dp);
                newState = Tile.STATE_INACTIVE;
                newSubtitle = "Iniciar Nauta";
                break;

            case 1:
                icon = Icon.createWithResource(this.getApplicationContext(), R.drawable.ic_baseline_timelapse_24);
                newState = Tile.STATE_UNAVAILABLE;
                newSubtitle = "Nauta Conectando";
                break;

            case 11:
                icon = Icon.createWithResource(this.getApplicationContext(), R.drawable.ic_baseline_timelapse_24);
                newState = Tile.STATE_UNAVAILABLE;
                newSubtitle = "Nauta Deteniendo";
                break;

            case 2:
                icon = Icon.createWithResource(this.getApplicationContext(), R.drawable.ic_baseline_stop_24);
                newState = Tile.STATE_ACTIVE;
                newSubtitle = "Detener Nauta";
                break;

            default:
                icon = Icon.createWithResource(this.getApplicationContext(), R.drawable.ic_play_arrow_black_24dp);
                newSubtitle = "Nauta Wifi";
                break;

        }

        tile.setLabel(newSubtitle);
        tile.setIcon(icon);
        tile.setState(newState);
        tile.updateTile();
    }

    /**
     * Rotates the drawable from 0 to 360 degrees over 5760 ms. On every frame it decodes the
     * vector into a new bitmap, rotates it and marks the tile active.
     */
    private void updateTileByAnimation() {
        ValueAnimator anim = ValueAnimator.ofInt(0, 360);
        anim.setDuration(5760L);
        anim.addUpdateListener(valueAnimator -> {
            Integer currentPosition = (Integer) valueAnimator.getAnimatedValue();
            Bitmap bitmap = getBitmapFromVectorDrawable(this.getApplicationContext(), R.drawable.ic_ac_unit_black_24dp);

            Matrix matrix = new Matrix();
            matrix.postRotate(currentPosition);
            // At angles that are not right angles the bounding box grows, so the rotated bitmap is
            // larger than the source on those frames.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            Tile tile = this.getQsTile();
            tile.setIcon(Icon.createWithBitmap(rotatedBitmap));
            tile.setState(Tile.STATE_ACTIVE);
            tile.setContentDescription("ffffff");
            tile.updateTile();
        });
        anim.start();
    }

    /**
     * Rasterises a drawable, vector drawables included, through AppCompat at its intrinsic size
     * into an ARGB_8888 bitmap, so it can be rotated by a Matrix and wrapped with
     * Icon.createWithBitmap. setBounds stretches the drawable over the whole canvas before it is
     * drawn.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Shows the dialog through TileService.showDialog, which places it over the Quick Settings
     * panel. The builder is given the application context.
     */
    public void generateDialogAndShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getApplicationContext());
        builder.setTitle("Dialog");
        builder.setMessage("Hello...");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        showDialog(builder.create());
    }

    /**
     * Login goes ahead only when a socket connection to the portal host succeeds; otherwise the
     * tile keeps its current look. A true result sets status 2, false sets status 0 and a null
     * result is ignored. Any error, including those wrapped by getNautaLogin, resets the tile to
     * 0.
     */
    private void manageNautaLogin() {
        try {
            ReactiveNetwork.checkInternetConnectivity(InternetObservingSettings.builder().host("portal.nauta.cu").strategy(new SocketInternetObservingStrategy()).build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isInternetAvailable -> {
                if (isInternetAvailable) {
                    getNautaLogin().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isLogin -> {
                        if (isLogin != null) {
                            if (isLogin) {
                                updateTileForOnOrOff(2);
                            } else {
                                updateTileForOnOrOff(0);
                            }
                        }

                    }, error -> updateTileForOnOrOff(0));
                }
            });
        } catch (Exception e) {
            // Reached only for exceptions thrown while the chain is built and subscribed, not for
            // errors emitted later.
            e.printStackTrace();
        }

    }

    /**
     * Defers the login to a callable that runs on subscription and first switches the tile to the
     * connecting status. It emits false without calling the portal when no accounts are
     * registered, the phone-state permission is missing, or no credentials are stored. The
     * credentials are stored as one string, with the user and password separated by a newline.
     */
    public Observable<Boolean> getNautaLogin() {

        return Observable.fromCallable(() -> {
            try {
                updateTileForOnOrOff(1);
                //Cuentas
                ArrayList<CPNauta> listaRegistroNauta = new BDCuentasPropias(this).obtenerRegistroNauta();
                Util util = new Util(this);
                loginNautaWifiHogarRx = new LoginNautaWifiHogarRx();
                if (listaRegistroNauta.size() > 0 && util.PermissionUERPhoneState()) {
                    String userPass = PreferenceManager.readWifiNautaUserPass(this);
                    if (!userPass.equals("")) {
                        int i = listaRegistroNauta.size();
                        // With exactly one registered account, the stored user must match that
                        // account's session user. For example, stored "user1\npw1" logs in as
                        // user1 with pw1 only if the session user is "user1", and otherwise emits
                        // false. With several accounts the stored credentials are used without
                        // this check.
                        if (i == 1) {
                            return listaRegistroNauta.get(0).getUsuariosesion().equals(userPass.split("\n")[0]) ? loginNautaWifiHogarRx.callLoginRx(userPass.split("\n")[0], userPass.split("\n")[1], (this)) : false;
                        } else {
                            return loginNautaWifiHogarRx.callLoginRx(userPass.split("\n")[0], userPass.split("\n")[1], (this));
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Rethrowing sends every failure to the subscriber's error callback, which
                // manageNautaLogin turns into status 0.
                throw new Exception(e);
            }
        });

    }

    /**
     * Works like manageNautaLogin, for logout, after a successful socket check. True returns the
     * tile to 0 and false keeps it at 2. An error also puts it back at 2, so the tile still shows
     * a connected session.
     */
    private void manageNautaLogout() {
        try {
            ReactiveNetwork.checkInternetConnectivity(InternetObservingSettings.builder().host("portal.nauta.cu").strategy(new SocketInternetObservingStrategy()).build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isInternetAvailable -> {
                if (isInternetAvailable) {
                    getNautaLogout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isLogout -> {
                        if (isLogout != null) {
                            if (isLogout) {
                                updateTileForOnOrOff(0);
                            } else {
                                updateTileForOnOrOff(2);
                            }
                        }

                    }, error -> updateTileForOnOrOff(2));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deferred like getNautaLogin. On subscription it shows the stopping status 11 and emits the
     * logout call's result. Failures are wrapped and rethrown to the error callback.
     */
    public Observable<Boolean> getNautaLogout() {

        return Observable.fromCallable(() -> {
            try {
                updateTileForOnOrOff(11);
                logoutNautaWifiHogarRx = new LogoutNautaWifiHogarRx();
                return logoutNautaWifiHogarRx.callLogoutRx(this);
            } catch (Exception e) {
                throw new Exception(e);
            }
        });

    }

}
