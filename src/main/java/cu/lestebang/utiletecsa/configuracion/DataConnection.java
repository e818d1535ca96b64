/*
 * Tries to switch mobile data on by reaching through reflection into the connectivity manager's
 * private service field and calling its setMobileDataEnabled method. The one-argument form is
 * tried first. If the service class declares no such method, the lookup is repeated for a form
 * that takes the package name and the flag. Failures are caught and logged or printed rather than
 * thrown, so the caller gets no result and no error.
 */
package cu.lestebang.utiletecsa.configuracion;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import j$.util.Objects;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DataConnection {

    public void turnOnDataConnection(Context context) {
        try {
            Class<?> mConnectivityManagerClass;
            Method mMethod;
            Field mServiceField;
            Object mServiceObject;
            Class<?> mServiceClass;
            ConnectivityManager mConnectivityManager;
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // requireNonNull throws if no connectivity service is returned, and that exception
            // lands in the last catch, not in the retry branch.
            mConnectivityManagerClass = Class.forName(Objects.requireNonNull(mConnectivityManager).getClass().getName());
            // setAccessible is needed because mService is not public. A missing field throws
            // NoSuchFieldException, which goes to the last catch.
            mServiceField = mConnectivityManagerClass.getDeclaredField("mService");
            mServiceField.setAccessible(true);
            mServiceObject = mServiceField.get(mConnectivityManager);
            mServiceClass = Class.forName(Objects.requireNonNull(mServiceObject).getClass().getName());
            // getDeclaredMethod searches only this exact class, not its superclasses. A
            // NoSuchMethodException here sends control to the two-argument retry below.
            mMethod = mServiceClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            mMethod.setAccessible(true);
            mMethod.invoke(mServiceObject, true);
        } catch (NoSuchMethodException exp) {
            // Older signature that also takes the calling package name
            ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Class<?> mConnectivityManagerClass;
                Method mMethod;
                Field mServiceField;
                Object mServiceObject;
                Class<?> mServiceClass;
                mConnectivityManagerClass = Class.forName(Objects.requireNonNull(conman).getClass().getName());
                mServiceField = mConnectivityManagerClass.getDeclaredField("mService");
                mServiceField.setAccessible(true);
                mServiceObject = mServiceField.get(conman);
                mServiceClass = Class.forName(Objects.requireNonNull(mServiceObject).getClass().getName());
                mMethod = mServiceClass.getDeclaredMethod("setMobileDataEnabled", String.class, Boolean.TYPE);
                // Arguments are packed in the order the looked-up signature declares: the package
                // name string first, then the boolean flag, autoboxed.
                Object[] arg = new Object[2];
                arg[0] = context.getPackageName();
                arg[1] = true;
                mMethod.setAccessible(true);
                mMethod.invoke(mServiceObject, arg);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    Runtime.getRuntime().exec("su");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception exp) {
            // Any other failure on the first attempt, such as a null service or a missing field,
            // is logged under a generic tag.
            Log.e("TAG", "error turning on/off data");
            try {
                Runtime.getRuntime().exec("su");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
