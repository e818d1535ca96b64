package cu.lestebang.utiletecsa.util;

import android.content.Context;
import android.provider.Settings;

import org.jasypt.util.text.BasicTextEncryptor;

/**
 * Encrypts the stored secrets (transfer PIN, own accounts' passwords and codes) with jasypt under a
 * key bound to this install on this device.
 */
public class EncryptUtils {

    /** The same key comes back on every call on the same device, so stored texts can be decrypted. */
    public static String jasyptKey(Context context) {
        // The key depends on ANDROID_ID. If that value changes, texts encrypted earlier can no
        // longer be decrypted.
        return context.getPackageName() + ":"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String encode(Context context, String text) {
        BasicTextEncryptor encryptor = new BasicTextEncryptor();
        encryptor.setPassword(jasyptKey(context));
        return encryptor.encrypt(text);
    }

    /**
     * text must come from encode under the same key. jasypt throws when it cannot decrypt.
     */
    public static String decode(Context context, String text) {
        BasicTextEncryptor encryptor = new BasicTextEncryptor();
        encryptor.setPassword(jasyptKey(context));
        return encryptor.decrypt(text);
    }
}
