/*
 * Turns telephony callbacks into two effects: a stored signal sample for each strength update, and
 * a coverage notification tied to service state. Each strength update writes one row with the
 * time, the GSM strength value, the network class and celdaID. celdaID is the id last set by
 * onCellLocationChanged, so samples carry a real id only once a location callback has arrived.
 * Service changes post or cancel the notification under the shared NOTIFY_ID, and the
 * data-activity and call-state overrides only delegate to the base class.
 */
package cu.lestebang.utiletecsa.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.gsm.coberturaGSM.database.BDSignal;

import j$.util.Objects;

import java.util.Calendar;
import java.util.Date;

/**
 * Listens to telephony events. It shows a coverage notification when the network reports out of
 * service, and clears it when service returns. It also tracks the last seen cell id.
 */
class CustomPhoneStateListener extends PhoneStateListener {

    private static final String LOG_TAG = "CustomPhoneStateLi";
    /**
     * Used for strings, the notification service and the database and network-class helpers, and
     * kept for the listener's whole life.
     */
    private final Context mContext;
    /**
     * Holds the last cell or base-station id seen; it is -1 until the first GSM or CDMA location
     * arrives, and it is written into every signal row.
     */
    private int celdaID=-1;
    /**
     * One id serves both notify and cancel, so a repeated out-of-service event replaces the posted
     * notification instead of adding another, and IN_SERVICE removes exactly that one.
     */
    private final int NOTIFY_ID=99;
    public CustomPhoneStateListener(Context context) {
        super();
        mContext = context;
    }

    /*
     * Get the Signal strength from the provider, each time there is an update
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // Only the GSM strength value is recorded, whatever network is in use, and it is stored in
        // the asu column.
        insertarIntensidadSenal(signalStrength.getGsmSignalStrength());
    }

    /*
     * get the change in data activity
     */
    @Override
    public void onDataActivity(int direction) {
        super.onDataActivity(direction);
    }

    /**
     * Get the Phone Service state.
     */
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        int stateValue = serviceState.getState(); // Get network status
        // POWER_OFF and EMERGENCY_ONLY only log. They neither raise nor clear the notification,
        // so only OUT_OF_SERVICE raises it.
        switch (stateValue) {
            case ServiceState.STATE_POWER_OFF:
                Log.i(LOG_TAG, "onServiceStateChanged: STATE_POWER_OFF");
                break;
            case ServiceState.STATE_EMERGENCY_ONLY:
                Log.i(LOG_TAG, "onServiceStateChanged: STATE_EMERGENCY_ONLY");
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                notificarPerdidadeCovertura();
                Log.i(LOG_TAG, "onServiceStateChanged: STATE_OUT_OF_SERVICE");
                break;
            case ServiceState.STATE_IN_SERVICE:
                notificarPerdidadeCoverturaCloseNotf();
                Log.i(LOG_TAG, "onServiceStateChanged:STATE_IN_SERVICE");
                break;
        }
    }

    /**
     * Get the state of the Phone: Ringing, OffHook or Idle.
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
    }

    /**
     * Get the Current Cell ID
     *
     * @param location the new cell location
     */
    @Override
    public void onCellLocationChanged(CellLocation location) {
        super.onCellLocationChanged(location);
        // Location types other than GSM and CDMA leave celdaID at its previous value.
        if(location instanceof GsmCellLocation)
        {
            GsmCellLocation gsmCellLocation = (GsmCellLocation)location;
            int ci = gsmCellLocation.getCid();
            celdaID=ci;
        }else
        if(location instanceof CdmaCellLocation)
        {
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)location;
            int bsid = cdmaCellLocation.getBaseStationId();
            // A CDMA base-station id goes into the same field, so the stored idantena column mixes
            // both kinds of id.
            celdaID=bsid;
        }

    }

    /**
     * Creates a new Connectivity and BDSignal on every call, so each strength update costs one
     * insert; fecha is epoch milliseconds at the time of the insert.
     */
    private void insertarIntensidadSenal(int signal){
        Connectivity connectivity = new Connectivity();

        ContentValues values=new ContentValues();
        values.put("fecha",new Date().getTime());
        values.put("asu",signal);
        values.put("tipored", connectivity.getNetworkClass(mContext));
        // Reads the shared celdaID, so rows recorded before any location callback store -1.
        values.put("idantena",celdaID);

        BDSignal bdSignal = new BDSignal(mContext);
        bdSignal.insertarSignalDay(values);
    }

    private void notificarPerdidadeCovertura(){
        // Captured once and formatted into the notCoverageFrom text, so the message shows when
        // coverage was lost, not when it is read.
        Date since = Calendar.getInstance().getTime();
        // API 26 and up builds through NotificationUtils and its manager; older versions build
        // with NotificationCompat and the system service directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //if version 26 or higher
            NotificationUtils notificationUtils=new NotificationUtils(mContext);
            String notcoverage = mContext.getString(R.string.notCoverage);

            Notification.Builder builder=notificationUtils.getAndroidChannelNotification(notcoverage,
                    mContext.getString(R.string.notCoverageFrom,since));
            builder.setSmallIcon(R.drawable.ic_launcher_foreground).setTicker(mContext.getString(R.string.coverage));
            notificationUtils.getManager().notify(NOTIFY_ID, builder.build());
        }else{
            NotificationCompat.Builder builder=new NotificationCompat.Builder(mContext);

            long time=System.currentTimeMillis();
            // Auto-cancel and the default sound are set only on this pre-26 path.
            builder.setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setWhen(time);
            builder
                    .setContentTitle(mContext.getString(R.string.notCoverage))
                    .setContentText(mContext.getString(R.string.notCoverageFrom,since))
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setTicker(mContext.getString(R.string.coverage));

            // requireNonNull throws NullPointerException if the service is missing, whereas the
            // closing path below skips silently in that case.
            Objects.requireNonNull((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, builder.build());
        }
    }

    private void notificarPerdidadeCoverturaCloseNotf(){
        NotificationManager nMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling when nothing is posted under NOTIFY_ID does nothing, so an IN_SERVICE event
        // with no earlier outage has no effect.
        if (nMgr != null) {
            nMgr.cancel(NOTIFY_ID);
        }
    }

}
