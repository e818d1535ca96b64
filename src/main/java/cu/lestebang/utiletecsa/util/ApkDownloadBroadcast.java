/*
 * Receives a broadcast carrying a download link in its "url" extra and queues that file with the
 * system DownloadManager as UtilEs.apk in the public Downloads folder. The download may use Wi-Fi
 * or mobile data but not roaming, and it is queued only when storage permission is granted.
 */
package cu.lestebang.utiletecsa.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cu.lestebang.utiletecsa.R;

import j$.util.Objects;

public class ApkDownloadBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing url extra throws before anything is queued, and the link is trimmed of
        // surrounding spaces.
        Uri uri = Uri.parse(Objects.requireNonNull(intent.getStringExtra("url")).trim());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("UtilEs")
                .setDescription("Actualizaci\u00f3n de UtilEs")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "UtilEs.apk");

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without storage permission the request is dropped and a toast is shown instead.
        if (new Util(context).PermissionUEStorageInt(context)){
            dm.enqueue(request);
        }else {
            Toast.makeText(context, R.string.noPermisStorage, Toast.LENGTH_LONG).show();
        }
    }
}
