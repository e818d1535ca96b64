/*
 * Lets the user check for a newer build of the app on Apklis and choose settings that keep the
 * background MiCubacelUpdateService running or stop it. A click on the check control builds an
 * RxJava observable that runs a Jsoup GET on an io thread. The result comes back on the main
 * thread to processUpdate, which compares the version code it extracts with the installed one and
 * posts a notification with open-page and download actions. onCreateView restores three saved
 * settings: a data-amount choice, a time choice and an on-data-open switch. It starts the service
 * when a setting is active, and it stops the service only when the amount and time are both -1 and
 * the switch is off. The statusCode field is written by the network callable and by processUpdate,
 * and read by processUpdate.
 */
package cu.lestebang.utiletecsa.configuracion.update;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import cu.lestebang.utiletecsa.DebugLog;
import cu.lestebang.utiletecsa.MiCubacelUpdateService;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.ApkDownloadBroadcast;
import cu.lestebang.utiletecsa.util.NotificationUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class updateConfigFragment extends Fragment {

    /**
     * Set by the click handler before getJsoupProxy is subscribed; both the API query and the
     * notification's page link are built from it.
     */
    String appPackageName;
    /**
     * Fixed id, so each update notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFY_ID_UPDATE = 75369;
    /**
     * One-slot holder for the last intent used to start the service; onCreateView fills it with a
     * placeholder and startServiceUpdateMC replaces slot 0.
     */
    Intent[] serviceIntents;
    private NotificationUtils mNotificationUtils;
    /**
     * Does nothing without connectivity. Work is subscribed on the io scheduler and observed on
     * the main thread, so processUpdate can show Toasts. Network failures arrive at the error
     * lambda, where they are logged through DebugLog.
     */
    private final View.OnClickListener tvCheckUpdate = v -> {
        if (Util.isConected(getContext())){
            appPackageName = getContext().getPackageName();
            Observable<Connection.Response> myUpdate;
            try {
                myUpdate = getJsoupProxy();
                myUpdate.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response ->{
                    if (response!=null){
                        processUpdate(response);
                    }
                },  error -> {
                    new DebugLog(getContext(), "UtiLES", "Error Sync", Log.getStackTraceString(error));
                });

            } catch (Exception e) {
                // Covers only building and subscribing the observable; request errors go to the
                // error lambda above, not here.
                e.printStackTrace();
            }

        }
    };
    /**
     * Starts at 404 and is overwritten with the real HTTP status once a response arrives.
     */
    int statusCode = 404;

    public static updateConfigFragment newInstance(){
        return new updateConfigFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update,container,false);

        // Must run before any startServiceUpdateMC call below, which writes slot 0 of this array.
        serviceIntents = new Intent[]{new Intent()};

        view.findViewById(R.id.tvCheckUpdate).setOnClickListener(tvCheckUpdate);
        Switch swAutoUpdate = view.findViewById(R.id.swAutoUpdate);
        // The auto-update switch only persists its state; this fragment takes no other action on
        // it.
        swAutoUpdate.setChecked(PreferenceManager.readAutoUpdate(getContext()));
        swAutoUpdate.setOnCheckedChangeListener((compoundButton, state) ->{
            PreferenceManager.saveAutoUpdate(requireContext(), state);
        });
        RadioGroup rgDatoNav = view.findViewById(R.id.rgDataMC);

        boolean data1 = false;
        // Maps the stored amount to a radio button, with -1 meaning off. A value outside -1, 3, 5,
        // 10 and 15 leaves the group unchecked but still counts as active.
        switch (PreferenceManager.readUpdateMCMB(getContext())){
            case -1:
                rgDatoNav.check(R.id.MBoff);
                // The stop condition needs all three settings off; the same test is repeated
                // wherever one of them turns off.
                if (PreferenceManager.readUpdateMCTM(getContext()) == -1 && !PreferenceManager.readUpdateMCDM(requireContext())) getContext().stopService(new Intent(getContext(), MiCubacelUpdateService.class));
                break;
            case 3:
                rgDatoNav.check(R.id.MB3);
                data1 = true;
                break;
            case 5:
                rgDatoNav.check(R.id.MB5);
                data1 = true;
                break;
            case 10:
                rgDatoNav.check(R.id.MB10);
                data1 = true;
                break;
            case 15:
                rgDatoNav.check(R.id.MB15);
                data1 = true;
                break;
            default:
                data1 = true;
        }
        // Starts the service only if the amount setting is active and the service is not already
        // running.
        startServiceUpdateMC(data1);
        // Saves the chosen amount. Any checked id other than MBoff keeps data true, so an
        // unmatched id saves nothing but still requests a start.
        rgDatoNav.setOnCheckedChangeListener((g, checkedId) -> {
            boolean data = true;
            if (checkedId == R.id.MBoff){
                PreferenceManager.saveUpdateMCMB(getContext(),-1);
                data = false;
                if (PreferenceManager.readUpdateMCTM(getContext()) == -1 && !PreferenceManager.readUpdateMCDM(requireContext())) {
                    getContext().stopService(new Intent(getContext(), MiCubacelUpdateService.class));
                }
            }else{
                if (checkedId == R.id.MB3){
                    PreferenceManager.saveUpdateMCMB(getContext(),3);
                }else if (checkedId == R.id.MB5){
                    PreferenceManager.saveUpdateMCMB(getContext(),5);
                }else if (checkedId == R.id.MB10){
                    PreferenceManager.saveUpdateMCMB(getContext(),10);
                }else if (checkedId == R.id.MB15){
                    PreferenceManager.saveUpdateMCMB(getContext(),15);
                }
            }
            startServiceUpdateMC(data);
        });

        RadioGroup rgTimeNav = view.findViewById(R.id.rgTimeMC);
        boolean time = false;
        // Same scheme as the amount group, with an extra 8 option; unknown stored values count as
        // active.
        switch (PreferenceManager.readUpdateMCTM(getContext())){
            case -1:
                rgTimeNav.check(R.id.TMoff);
                if (PreferenceManager.readUpdateMCMB(getContext()) == -1 && !PreferenceManager.readUpdateMCDM(requireContext())) getContext().stopService(new Intent(getContext(), MiCubacelUpdateService.class));
                break;
            case 3:
                rgTimeNav.check(R.id.TM3);
                time = true;
                break;
            case 5:
                rgTimeNav.check(R.id.TM5);
                time = true;
                break;
            case 8:
                rgTimeNav.check(R.id.TM8);
                time = true;
                break;
            case 10:
                rgTimeNav.check(R.id.TM10);
                time = true;
                break;
            case 15:
                rgTimeNav.check(R.id.TM15);
                time = true;
                break;
            default:
                time = true;
        }
        // A second start request is harmless because startServiceUpdateMC skips an already running
        // service.
        startServiceUpdateMC(time);
        rgTimeNav.setOnCheckedChangeListener((g, checkedId1) -> {
            boolean timeCh = true;
            if (checkedId1 == R.id.TMoff){
                PreferenceManager.saveUpdateMCTM(getContext(),-1);
                timeCh = false;
                if (PreferenceManager.readUpdateMCMB(getContext()) == -1 && !PreferenceManager.readUpdateMCDM(requireContext())) getContext().stopService(new Intent(getContext(), MiCubacelUpdateService.class));
            }else{
                if (checkedId1 == R.id.TM3){
                    PreferenceManager.saveUpdateMCTM(getContext(),3);
                }else if (checkedId1 == R.id.TM5){
                    PreferenceManager.saveUpdateMCTM(getContext(),5);
                }else if (checkedId1 == R.id.TM8){
                    PreferenceManager.saveUpdateMCTM(getContext(),8);
                }else if (checkedId1 == R.id.TM10){
                    PreferenceManager.saveUpdateMCTM(getContext(),10);
                }else if (checkedId1 == R.id.TM15){
                    PreferenceManager.saveUpdateMCTM(getContext(),15);
                }
            }
            startServiceUpdateMC(timeCh);
        });

        Switch swOpen = view.findViewById(R.id.swOnDataOpen);
        swOpen.setChecked(PreferenceManager.readUpdateMCDM(requireContext()));
        // Restores the service when the on-open switch is saved as on but the service is not
        // running.
        if (PreferenceManager.readUpdateMCDM(requireContext()) && !isServiceMCdataUpdateRuning()) startServiceUpdateMC(true);
        // Turning the switch on starts the service. Turning it off stops the service only when
        // amount and time are both -1.
        swOpen.setOnCheckedChangeListener((g, state) ->{
            PreferenceManager.saveUpdateMCDM(requireContext(), state);
            if (state) startServiceUpdateMC(true);
            else if (PreferenceManager.readUpdateMCMB(getContext()) == -1 && PreferenceManager.readUpdateMCTM(getContext()) == -1) getContext().stopService(new Intent(getContext(), MiCubacelUpdateService.class));
        });
        return view;
    }

    /**
     * Starts nothing when act is false or the service already runs. On API 26 and later it also
     * needs the draw-over-apps permission, otherwise it shows a Toast, and it then uses
     * startForegroundService; older releases use startService.
     */
    private void startServiceUpdateMC(boolean act){
        if (act && !isServiceMCdataUpdateRuning()){
            serviceIntents[0] = new Intent(getContext(), MiCubacelUpdateService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    if (Settings.canDrawOverlays(getContext())) {
                        requireContext().startForegroundService(serviceIntents[0]);
                    }else Toast.makeText(getContext(),"Permiso no concedido",Toast.LENGTH_LONG).show();
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    requireContext().startService(serviceIntents[0]);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cold observable: no request is made until it is subscribed. ignoreContentType lets Jsoup
     * accept the JSON reply, and the 30 s value is in milliseconds. IOException is wrapped in
     * RuntimeException so it reaches the subscriber's error callback.
     */
    public Observable<Connection.Response> getJsoupProxy() {

        return Observable.fromCallable(() -> {
            try {
                Connection.Response repCuba = Jsoup.connect("https://api.apklis.cu/v2/application/?package_name="+appPackageName).timeout(30*1000).method(Connection.Method.GET).ignoreContentType(true).followRedirects(true).execute();
                statusCode = repCuba.statusCode();
                return repCuba;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });

    }

    private void processUpdate(Connection.Response response){

        Document docCuba = null;
        if (response != null){
            try {
                // Jsoup parses the body as an HTML document, so the JSON text is later read back
                // through toString() with markup around it.
                docCuba = response.parse();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The "0" defaults make parseInt below yield 0 when no version_code is found. With
        // currentVersion at least 0, the result is then "No hay versión nueva".
        String versionApp = "0";
        String version = "0";
        String urlApk = null;

        if (response != null) statusCode = response.statusCode();
        if (statusCode == 200 && docCuba != null){

            try {
                // The response is scanned as comma separated "key":value pairs
                String[] RawUpdateCuba = docCuba.toString().split(",");
                for (String s0 : RawUpdateCuba) {
                    // Example: the segment "version_code":42 splits on ':' into "version_code" and
                    // 42, so versionApp becomes 42.
                    if (s0.contains("version_code")) versionApp = s0.split(":")[1];
                    if (s0.contains("version_name")) version = s0.split(":")[1].replace("\"","");
                    if (s0.contains("apk_file")) urlApk = s0.split(":")[1].replace("\"","")+":"+s0.split(":")[2].replace("\"","");
                }
                // Replaces whatever was read from apk_file, so the download link is always derived
                // from the version code. For example, version code 42 gives ...-v42.apk.
                urlApk = "https://archive.apklis.cu/application/apk/cu.lestebang.utiletecsa-v"+versionApp+".apk";
            } catch (Exception e) {
                e.printStackTrace();
            }


            //initialize current app version
            int currentVersion = 0;
            try {
                // Uses the integer versionCode, matching the version_code field it is compared
                // with. If the lookup fails, it stays 0.
                currentVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A notification is shown only when the Apklis version code is strictly greater than
            // the installed one.
            if((currentVersion < Integer.parseInt(versionApp)) && statusCode == 200){
                Toast.makeText(getContext(), "Versión "+version+" disponible en Apklis",Toast.LENGTH_LONG).show();
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.apklis.cu/es/application/"+appPackageName+"/latest"));
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.apklis.cu/es/application/"+appPackageName+"/latest"));
                }
                // Tapping the notification opens the app's latest-version page in a viewer
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // FLAG_IMMUTABLE gives the explicit mutability that Android 12 and later require.
                // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with this request code.
                PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Intent intentDescargar = new Intent(getContext(), ApkDownloadBroadcast.class);
                intentDescargar.putExtra("url", urlApk);
                // Its own request code keeps this broadcast apart from the content intent.
                // FLAG_UPDATE_CURRENT makes an older pending download carry the latest "url"
                // extra.
                PendingIntent actionDownload = PendingIntent.getBroadcast(getContext(), 201812, intentDescargar, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // From API 26 a notification needs a channel, which NotificationUtils supplies.
                // Older releases use NotificationCompat with auto-cancel and the default sound.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    mNotificationUtils = new NotificationUtils(getContext());
                    Notification.Builder nb = mNotificationUtils.getAndroidChannelNotification(getString(R.string.update), getString(R.string.update_description,version))
                            .setContentIntent(pendingIntent)
                            .addAction(R.drawable.ic_file_download_black_24dp,
                                    getString(R.string.perform_action_descargar),
                                    actionDownload)
                            .setSmallIcon(R.drawable.ic_update_black_24dp)
                            .setTicker(getString(R.string.update));
                    // Posted under NOTIFY_ID_UPDATE, so a repeat check overwrites the earlier
                    // update notice.
                    mNotificationUtils.getManager().notify(NOTIFY_ID_UPDATE,nb.build());
                }else{
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
                    builder.setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setWhen(System.currentTimeMillis());
                    builder.setContentIntent(pendingIntent);
                    builder.setContentTitle(getString(R.string.update))
                            .setContentText(getString(R.string.update_description,version))
                            .addAction(R.drawable.ic_file_download_black_24dp,
                                    getString(R.string.perform_action_descargar),
                                    actionDownload)
                            .setSmallIcon(R.drawable.ic_update_black_24dp)
                            .setTicker(getString(R.string.update));
                    // Same id as the channel branch, so both branches replace the same
                    // notification.
                    Objects.requireNonNull((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID_UPDATE, builder.build());
                }
            }else {
                Toast.makeText(getContext(), "No hay versión nueva",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Matches by the fully qualified class name string, so renaming or moving
     * MiCubacelUpdateService would make this always return false. From API 26, getRunningServices
     * reports only the caller's own services, which is enough here.
     */
    private boolean isServiceMCdataUpdateRuning(){
        try {
            for (ActivityManager.RunningServiceInfo service : Objects.requireNonNull((ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
                if ("cu.lestebang.utiletecsa.MiCubacelUpdateService".equals(service.service.getClassName())) {
                    return true;
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return false;
    }

}
