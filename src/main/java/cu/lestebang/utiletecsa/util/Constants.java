/*
 * Gathers the app's fixed values in one place: mostly string constants, a few numeric ones and one
 * mutable flag. Most strings come in pairs, a bare name X and a DATA_X partner, and almost every
 * partner holds a different string from its pair. The other members are a one-year span in
 * milliseconds built from private unit factors, a clock-derived value fixed when the class
 * initializes, a text array and a user-agent string. The only outside reads are the system clock
 * and MyApplication.centavos, both taken once when the class initializes.
 */
package cu.lestebang.utiletecsa.util;

import cu.lestebang.utiletecsa.MyApplication;

/**
 * Every member is static, so values are read as Constants.NAME without an instance, and final
 * stops subclassing.
 */
public final class Constants {
    /**
     * For most pairs the value equals the field name, and the DATA_ partner holds DATA_ plus that
     * name: CHSDUMC holds CHSDUMC and DATA_CHSDUMC holds DATA_CHSDUMC. Renaming a field leaves the
     * stored text as it is, while editing a literal changes the text seen by every user of that
     * constant.
     */
    public static final String CHSDUMC="CHSDUMC";
    public static final String DATA_CHSDUMC="DATA_CHSDUMC";
    public static final String MBUPDATEMC="MBUPDATEMC";
    public static final String DATA_MBUPDATEMC="DATA_MBUPDATEMC";
    public static final String TMUPDATEMC="TMUPDATEMC";
    public static final String DATA_TMUPDATEMC="DATA_TMUPDATEMC";
    public static final String CANT_VOICE="CANT_VOICE";
    public static final String DATA_CANT_VOICE="DATA_CANT_VOICE";
    public static final String VOLUME_VOICE="VOLUME_VOICE";
    public static final String DATA_VOLUME_VOICE="DATA_VOLUME_VOICE";
    public static final String CHS="CHS";
    public static final String DATA_CHS="DATA_CHS";
    public static final String CUBACELINFO="CUBACELINFO";
    public static final String DATA_CUBACELINFO="DATA_CUBACELINFO";
    public static final String ONEMC="ONEMC";
    public static final String DATA_ONEMC="DATA_ONEMC";
    public static final String CUBACEL_AUTO="CUBACEL_AUTO";
    public static final String DATA_CUBACEL_AUTO="DATA_CUBACEL_AUTO";
    public static final String NCP="NCP";
    public static final String DATA_NCP="DATA_NCP";
    public static final String AUTOCONN="AUTOCONN";
    public static final String DATA_AUTOCONN="DATA_AUTOCONN";
    public static final String REMAINTIMEALWAYS="REMAINTIMEALWAYS";
    public static final String DATA_REMAINTIMEALWAYS="DATA_REMAINTIMEALWAYS";
    public static final String CHSSP="CHSSP";
    public static final String DATA_CHSSP="DATA_CHSSP";
    public static final String GNTIME="GNTIME";
    public static final String DATA_GNTIME="DATA_GNTIME";
    public static final String AUTON="AUTON";
    public static final String DATA_AUTON="DATA_AUTON";
    public static final String AUTONIGHT="AUTONIGHT";
    public static final String DATA_AUTONIGHT="DATA_AUTONIGHT";
    public static final String AUTONIGHTHMS="AUTONIGHTHMS";
    public static final String DATA_AUTONIGHTHMS="DATA_AUTONIGHTHMS";
    public static final String AUTONIGHTHME="AUTONIGHTHME";
    public static final String DATA_AUTONIGHTHME="DATA_AUTONIGHTHME";
    public static final String MONEYNAUTA="MONEYNAUTA";
    public static final String DATA_MONEYNAUTA="DATA_MONEYNAUTA";
    public static final String CHSFB="CHSFB";
    public static final String DATA_CHSFB="DATA_CHSFB";
    public static final String REMAINTIME="REMAINTIME";
    public static final String DATA_REMAINTIME="DATA_REMAINTIME";
    public static final String NWIFIE="NWIFIE";
    public static final String DATA_NWIFIE="DATA_NWIFIE";
    public static final String TONEINFO="TONEINFO";
    public static final String DATA_TONEINFO="DATA_TONEINFO";
    public static final String VIEWSC="VIEWSC";
    public static final String DATA_VIEWSC="DATA_VIEWSC";
    public static final String VIEWHOME="VIEWHOME";
    public static final String DATA_VIEWHOME="DATA_VIEWHOME";
    public static final String NAUTA_SALDO="NAUTA_SALDO";
    public static final String DATA_NAUTA_SALDO="DATA_NAUTA_SALDO";
    public static final String FRIENDNUM="FRIENDNUM";
    public static final String DATA_FRIENDNUM="DATA_FRIENDNUM";
    public static final String FRIENDPRICE="FRIENDPRICE";
    public static final String DATA_FRIENDPRICE="DATA_FRIENDPRICE";
    /**
     * Here the value is NOTFISINT, one letter longer than the field name, and DATA_NOTFISIN holds
     * DATA_NOTFISINT, so code that matches by literal text must use the value, not the field name.
     */
    public static final String NOTFISIN="NOTFISINT";
    public static final String DATA_NOTFISIN="DATA_NOTFISINT";
    public static final String NOTFPLANEXP="NOTFPLANEXP";
    public static final String DATA_NOTFPLANEXP="DATA_NOTFPLANEXP";
    /**
     * The value carries a trailing 2 (NOTFPOS2, and DATA_NOTFPOS2 for the partner), so it differs
     * from the field name.
     */
    public static final String NOTFPOS="NOTFPOS2";
    public static final String DATA_NOTFPOS="DATA_NOTFPOS2";
    public static final String NOTFSPEEDBAR="NOTFSPEEDBAR";
    public static final String DATA_NOTFSPEEDBAR="DATA_NOTFSPEEDBAR";
    public static final String NOTFSPEEDBARDATA="NOTFSPEEDBARDATA";
    public static final String DATA_NOTFSPEEDBARDATA="DATA_NOTFSPEEDBARDATA";
    public static final String NOTFUPDATE="NOTFUPDATE";
    public static final String DATA_NOTFUPDATE="DATA_NOTFUPDATE";
    public static final String NOTFVOICE="NOTFVOICE";
    public static final String DATA_NOTFVOICE="DATA_NOTFVOICE";
    /**
     * The partner of NOTFVOICEH is DATA_NOTFVOICENOTH, whose name and value do not follow the X
     * and DATA_X pattern.
     */
    public static final String NOTFVOICEH="NOTFVOICEH";
    public static final String DATA_NOTFVOICENOTH="DATA_NOTFVOICENOTH";
    public static final String NOTFVOICENOTNUM="NOTFVOICENOTNUM";
    public static final String DATA_NOTFVOICENOTNUM="DATA_NOTFVOICENOTNUM";
    public static final String NOTF_TYPE="Notf99Type";
    public static final String DATA_NOTF_TYPE="BarraOdialogo";
    public static final String WIFINOTS="WIFINOTS";
    public static final String DATA_WIFINOTS="DATA_WIFINOTS";
    public static final String WIFINS="WIFINS";
    public static final String DATA_WIFINS="DATA_WIFINS";
    /**
     * Most DATA_ values from here to DATA_WNN drop the DATA_ prefix and put is in front of the
     * partner's value: DATA_TC holds isTxC while TC further down holds TxC, and DATA_BNETECSA
     * holds isBNETECSA1 against BNETECSA1.
     */
    public static final String DATA_NTF2="isTxC2";
    public static final String DATA_NTFS="isTxCS";
    public static final String DATA_NTFSV2="isTxCSv2";
    public static final String DATA_NTFSV2T="isTxCSv2T";
    public static final String DATA_TC="isTxC";
    public static final String DATA_USSDD="DATA_USSDD";
    public static final String DATA_USSDDEND="DATA_USSDDEND";
    public static final String DATA_ADSSW="isADSSW";
    public static final String DATA_BNETECSA="isBNETECSA1";
    public static final String DATA_G4="isGx4";
    public static final String DATA_WN="isWifiNauta";
    public static final String DATA_WNDEFAULT="isWifiNautaDefault";
    public static final String DATA_WNN="isWifiNautaN";
    public static final String BNETECSA="BNETECSA1";
    /**
     * CORREOB and CORREOBDAY pair with DATA_CORREOB and DATA_CORREOB_DAY near the end of the
     * class, not with the constants around them.
     */
    public static final String CORREOB = "USSDDATACORREOB";
    public static final String CORREOBDAY = "USSDDATACORREODAYB";
    /**
     * In this block the DATA_ members come first and hold different text from their partners
     * below: DATA_INICIOP holds primerInicioUEP4, while INICIOP holds InicioUEP4.
     */
    public static final String DATA_INICIO="primerInicioUE";
    public static final String DATA_INICIOP="primerInicioUEP4";
    public static final String DATA_INICIOM="primerInicioUEM";
    public static final String DATA_ADVICE="primerAvisoGU3";
    public static final String DATA_ADVICEVPN="primerAvisoGU3VPN";
    public static final String INICIO="InicioUE";
    public static final String INICIOP="InicioUEP4";
    public static final String INICIOM="InicioUEM";
    public static final String ADVICE="AvisoGU3";
    public static final String ADVICEVPN="AvisoGU3VPN";
    /**
     * These DATA_ values add a suffix to the partner's text instead of a prefix: USSD holds
     * USSDMoney and DATA_USSD holds USSDMoney_DATA.
     */
    public static final String DATA_USSD="USSDMoney_DATA";
    public static final String DATA_USSDV="USSDMoney_DATAV";
    public static final String DATA_TPIN="codigoTrasference";
    public static final String DATA_EndDateA="EndDateAlarm_DATA";
    public static final String DATA_REPORTE="dataReporte";
    public static final String DATA_NTF="NPlansData";
    public static final String DATA_CERTIFICADO_NAUTA="dataCertificadoN";
    public static final String CERTIFICADO_NAUTA="CertificadoN";
    public static final String DATA_LIMIT_LOGS="dataLimitLogs";
    public static final String LIMIT_LOGS="LimitLogs";
    public static final String TPIN="Pin";
    public static final String REPORTE="Reporte";
    public static final String NTF="NPlans";
    public static final String USSD="USSDMoney";
    public static final String USSDV="USSDMoneyV";
    public static final String PassNauta="PassNauta";
    public static final String USERNauta="USERNauta";
    public static final String URLWEL="URLWifiELogout";
    public static final String DATA_PassNautaN="PassNauta_DATA";
    public static final String DATA_USERNauta="USERNauta_DATA";
    public static final String DATA_URLWEL="URLWifiELogout_DATA";
    public static final String DATA_AUTODATAFINIT="DATA_AUTODATAFINIT";
    public static final String AUTODATAFINIT="AUTODATAFINIT";
    public static final String NTFS="TxCS";
    /**
     * TxCo and DATA_TxCo both hold the string TxCo, so unlike the other pairs these two cannot be
     * told apart by value.
     */
    public static final String TxCo="TxCo";
    public static final String DATA_TxCo="TxCo";
    public static final String NTFSV2T="TxCSv2T";
    public static final String NTFSV2="TxCSv2";
    public static final String NTF2="TxC2";
    public static final String TC="TxC";
    public static final String ADSSW="ADSSW";
    public static final String WNDEFAULT="WifiNautaDefault";
    public static final String WNN="WifiNautaN";
    public static final String WN="WifiNauta";
    public static final String G4="Gx4";
    public static final String NAVTYPE="NAVTYPE";
    public static final String DATA_NAVTYPE="DATA_NAVTYPE";
    public static final String ADS_OPENED="AdsOpened";
    public static final String DATA_ADS_OPENED="dataAdsOpened";
    public static final String MINUM="MINUM";
    public static final String DATA_MINUM="MINUM_DATA";
    public static final String MASTERPCP="Master";
    public static final String DATA_MASTERPCP="MasterPassword";
    public static final String MAIN_PREFIJO_99= "PrefijoLLamada";
    public static final String DATA_PREFIJO_99= "Prefijo99";
    public static final String MAIN_NOTIF_99= "NotifAsterisco99";
    public static final String DATA_NOTIF_99= "UpDown99";
    public static final String VPNCONF= "VPNCONF";
    public static final String DATA_VPNCONF= "DATA_VPNCONF";
    public static final String LOCKTRANSFER= "LOCKTRANSFER";
    public static final String DATA_LOCKTRANSFER= "DATA_LOCKTRANSFER";
    public static final String FASTBUY= "FASTBUY";
    public static final String DATA_FASTBUY= "DATA_FASTBUY";
    public static final String TRANSFERCOUNT= "TRANSFERCOUNT";
    public static final String DATA_TRANSFERCOUNT= "DATA_TRANSFERCOUNT";
    public static final String TRANSFERCOUNTDATE= "TRANSFERCOUNTDATE";
    public static final String DATA_TRANSFERCOUNTDATE= "DATA_TRANSFERCOUNTDATE";
    public static final String DATA_PREFS_NAME= "URL_DATA";
    public static final String EndDateAlarm= "EndDateAlarm";
    public static final String RUTAMAP= "MyInternetMap";
    public static final String DATA_RUTAMAP= "MYMAP";
    public static final String RUTABD= "MyC2BD";
    public static final String DATA_RUTABD= "CONTACT_2_BD";
    public static final String PREFS_NAME = "MyPrefsFile";
    public static final String DATA_PLAN = "DATA_PLAN";
    public static final String PLAN = "PLAN";
    public static final String TMUPDATEDM = "TMUPDATEDM";
    public static final String DATA_TMUPDATEDM = "DATA_TMUPDATEDM";
    /**
     * Here field names and values diverge: DATA_TIPO_CONSULTA_SALDO holds CodigoSaldo and
     * TIPO_CONSULTA_SALDO holds TipoConsultaSaldo. The _PLAN pair below follows the same pattern
     * with CodigoSaldoPLan, which has a capital L in the value.
     */
    public static final String DATA_TIPO_CONSULTA_SALDO= "CodigoSaldo";
    public static final String TIPO_CONSULTA_SALDO= "TipoConsultaSaldo";
    public static final String DATA_TIPO_CONSULTA_SALDO_PLAN= "CodigoSaldoPLan";
    public static final String TIPO_CONSULTA_SALDO_PLAN= "TipoConsultaSaldoPlan";
    public static final String DATA_MAX_MONEY= "maxMoney";
    public static final String MAX_MONEY= "MaxMoneyGraphMonth";
    public static final String DATA_MIN_COST= "minCost";
    public static final String MIN_COST= "minCostEspecialZone";
    /**
     * These are the partners of DATA_USSDD and DATA_USSDDEND declared earlier, which put DATA_ in
     * front of the same text.
     */
    public static final String USSDD="USSDD";
    public static final String USSDDEND="USSDDEND";
    /**
     * Each USSD name from here has a DATA_ partner further down. For the data ones the partner
     * inserts _DATA after the USSDDATA prefix: INTERNET holds USSDDATAMOBILEINTERNET and
     * DATA_INTERNET holds USSDDATA_DATAMOBILEINTERNET. For VOZ, SMS and AMIGO the partner puts
     * _DATA after the service name: VOZ becomes USSDVOZ_DATA and VOZDAY becomes USSDVOZ_DATA_DAY.
     */
    public static final String INTERNET = "USSDDATAMOBILEINTERNET";
    public static final String INTERNETDL = "USSDDATAMOBILEINTERNETDL";
    public static final String INTERNETDAY = "USSDDATAMOBILEINTERNETDAY";
    public static final String INTERNETDAYP = "USSDDATAMOBILEINTERNETDAYP";
    public static final String VOZ = "USSDVOZ";
    public static final String VOZDAY = "USSDVOZDAY";
    public static final String VOZDAYB = "USSDVOZDAYB";
    public static final String VOZB = "USSDVOZB";
    public static final String BOLSA = "USSDDATAMOBILE";
    public static final String INTERNETPD = "USSDDATAMOBILEINTERNETPD";
    public static final String INTERNETP = "USSDDATAMOBILEINTERNETP";
    public static final String DATAB = "USSDDATAB";
    public static final String DATADAYB = "USSDDATADAYB";
    public static final String AMIGO = "USSDAMIGO";
    public static final String SMS = "USSDSMS";
    public static final String SMSDAY = "USSDSMSDAY";
    public static final String SMSDAYB = "USSDSMSDAYB";
    public static final String SMSB = "USSDSMSB";
    /**
     * Each of the three SIM keys has a DATA_ partner that puts DATA_ in front of the same text.
     */
    public static final String SIM = "SIM";
    public static final String SIM1 = "SIM1";
    public static final String SIM2 = "SIM2";
    public static final String DATA_SIM = "DATA_SIM";
    public static final String DATA_SIM1 = "DATA_SIM1";
    public static final String DATA_SIM2 = "DATA_SIM2";
    public static final String DATA_SMS = "USSDSMS_DATA";
    public static final String DATA_SMSB = "USSDSMS_DATAB";
    public static final String DATA_SMS_DAY = "USSDSMS_DATA_DAY";
    public static final String DATA_SMS_DAYB = "USSDSMS_DATA_DAYB";
    public static final String DATA_VOZ = "USSDVOZ_DATA";
    public static final String DATA_VOZB = "USSDVOZB_DATA";
    public static final String DATA_VOZ_DAY = "USSDVOZ_DATA_DAY";
    public static final String DATA_VOZB_DAY = "USSDVOZB_DATA_DAY";
    public static final String DATA_INTERNET = "USSDDATA_DATAMOBILEINTERNET";
    public static final String DATA_INTERNETDL = "USSDDATA_DATAMOBILEINTERNETDL";
    public static final String DATA_INTERNET_DAY = "USSDDATA_DATAMOBILEINTERNET_DAY";
    public static final String DATA_INTERNET_DAYP = "USSDDATA_DATAMOBILEINTERNET_DAYP";
    public static final String DATA_BOLSA = "USSDDATA_DATAMOBILE";
    public static final String DATA_INTERNETP = "USSDDATA_DATAMOBILEINTERNETP";
    public static final String DATA_INTERNETPD = "USSDDATA_DATAMOBILEINTERNETPD";
    public static final String DATA_DATAB = "USSDDATA_DATAB";
    public static final String DATA_DATA_DAYB = "USSDDATA_DATA_DAYB";
    public static final String DATA_CORREOB = "USSDDATA_CORREOB";
    public static final String DATA_CORREOB_DAY = "USSDDATA_CORREOB_DAYB";
    public static final String DATA_AMIGO = "USSDAMIGO_DATA";
    /**
     * Takes its value from MyApplication.centavos once, so because this field is final it does not
     * follow any later change to that source.
     */
    public static final int centavos = MyApplication.centavos;
    public static final int centavosEconomica = 250;
    /**
     * These unit factors are used only by MILLISECONDS_IN_YEAR below, and being private, nothing
     * outside this class depends on them.
     */
    private static final int MILLIS_IN_SECOND = 1000;
    private static final int SECONDS_IN_MINUTE = 60;
    private static final int MINUTES_IN_HOUR = 60;
    private static final int HOURS_IN_DAY = 24;
    /**
     * Fixes the year at 365 days, so a leap day is not part of the product.
     */
    private static final int DAYS_IN_YEAR = 365;
    public static final int CODIGO_SOLICITUD_PERMISO = 1;
    /**
     * final fixes only the array reference, so any code can still replace the six entries through
     * facts[i].
     */
    public static final String[] facts = new String[]{ "The domain name www.youtube.com was registered on February 14, 2005.",
            "The average 21 year old has spent 5,000 hours playing video games, has exchanged 250,000 e-mails, instant and text messages and has spent 10,000 hours on the mobile phone",
             "The first computer mouse was invented by Doug Engelbart in around 1964 and was made of wood.",
            "On an average work day, a typist\u2019s fingers travel 12.6 miles.", "Bill Gates, the founder of Microsoft was a college drop out.",
            "While it took the radio 38 years, and the television a short 13 years, it took the World Wide Web only 4 years to reach 50 million users."};
    /**
     * Computed once when Constants first initializes, as the milliseconds part (0 to 999) of the
     * wall clock at that moment; a reading ending in 4567 gives 567. It then stays fixed for the
     * rest of the process.
     */
    public static final long MILLISCURRENTTIME=System.currentTimeMillis()%1000;
    public static final long twoDayInMillies = 212400000;
    /**
     * The (long) cast on the first factor makes the whole product long: 60*60*24*365*1000 =
     * 31,536,000,000, which exceeds the int maximum of 2,147,483,647 and would overflow in int
     * arithmetic.
     */
    public static final long MILLISECONDS_IN_YEAR = (long) SECONDS_IN_MINUTE * MINUTES_IN_HOUR
            * HOURS_IN_DAY * DAYS_IN_YEAR * MILLIS_IN_SECOND;
    /**
     * The only non-final member: a process-wide flag that starts false and that any class can set,
     * so its value is whatever was written last.
     */
    public static boolean initTuto=false;
    /**
     * A fixed desktop-browser User-Agent literal; it is not built from the device or from a
     * runtime value.
     */
    public static final String userAgent= "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30";
}
