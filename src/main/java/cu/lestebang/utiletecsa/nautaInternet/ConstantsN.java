/*
 * Static fields shared across the package: a timer, a recharge code and a cookie string.
 */
package cu.lestebang.utiletecsa.nautaInternet;

import java.util.Timer;

class ConstantsN {

    public static Timer mTimer;
    public static String rechargeCode;
    public static String cookieMapPortalDelUsuario;

}
