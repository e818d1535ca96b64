/*
 * Keeps the app's small settings and cached values in Android SharedPreferences, through pairs of
 * static save and read methods that hold no instance state. Almost every setting has its own
 * private preferences file with a single key. A writer and its reader must use exactly the same
 * file name and key, and each pair does this by repeating the same two strings in both methods.
 * Writers call apply(), which updates the in-memory copy at once and writes to disk in the
 * background, so a read straight after a save in the same process already sees the new value.
 * Readers fall back to a fixed default when nothing has been saved, and that default differs from
 * setting to setting. Two flags are kept in the app's default preferences file instead of
 * dedicated files.
 */
package cu.lestebang.utiletecsa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class PreferenceManager {

    /**
     * The only key visible outside the class. It is the key inside the file named by
     * PREFERENCES_USP, so any other code that opens that file directly must use this exact text.
     * Changing it leaves values saved under the old key unreachable, and readUSP then returns ""
     * again.
     */
    public static final String PREFERENCES_USP_LOAD = "cu.lestebang.utiletecsa.usp.load";

    /**
     * File names and keys for the settings that use named constants, each file paired with the one
     * key read and written inside it. The "load" segment does not always sit in the same place:
     * the term, bono and time keys put it before the suffix, the percent key after it. Keys
     * therefore cannot be derived from file names by a pattern. Editing any of these strings
     * orphans data saved earlier, and the matching reader falls back to its default.
     */
    private static final String
            PREFERENCES_USP = "cu.lestebang.utiletecsa.usp",
            PREFERENCES_PERCENT = "cu.lestebang.utiletecsa.percent",
            PREFERENCES_PERCENT_LOAD = "cu.lestebang.utiletecsa.percent.load",
            PREFERENCES_QNAUTAD = "cu.lestebang.utiletecsa.qnautad",
            PREFERENCES_QNAUTAD_LOAD = "cu.lestebang.utiletecsa.qnautad.load",
            PREFERENCES_LOCKCALL = "cu.lestebang.utiletecsa.lockcall2",
            PREFERENCES_LOCKCALL_LOAD = "cu.lestebang.utiletecsa.lockcall.load2",
            PREFERENCES_LOCKCALL_NUM = "cu.lestebang.utiletecsa.lockcallnum",
            PREFERENCES_LOCKCALL_NUM_LOAD = "cu.lestebang.utiletecsa.lockcallnum.load",
            PREFERENCES_MAINWINDOWS_NUM = "cu.lestebang.utiletecsa.mainwindows",
            PREFERENCES_MAINWINDOWS_NUM_DATA = "cu.lestebang.utiletecsa.mainwindows.data",
            PREFERENCES_EXCALL_NUM = "cu.lestebang.utiletecsa.excallnum",
            PREFERENCES_EXCALL_NUM_LOAD = "cu.lestebang.utiletecsa.excallnum.load",
            PREFERENCES_TERM = "cu.lestebang.utiletecsa.term",
            PREFERENCES_TERM_LOAD = "cu.lestebang.utiletecsa.load.term",
            PREFERENCES_BONO = "cu.lestebang.utiletecsa.bono",
            PREFERENCES_BONO_LOAD = "cu.lestebang.utiletecsa.load.bono",
            PREFERENCES_BONODR = "cu.lestebang.utiletecsa.bonodr",
            PREFERENCES_BONODR_LOAD = "cu.lestebang.utiletecsa.load.bonodr",
            PREFERENCES_TIMEOVER = "cu.lestebang.utiletecsa.TIMEOVER",
            PREFERENCES_TIMEOVER_LOAD = "cu.lestebang.utiletecsa.load.TIMEOVER",
            PREFERENCES_BONON = "cu.lestebang.utiletecsa.bonon",
            PREFERENCES_BONON_LOAD = "cu.lestebang.utiletecsa.load.bonon",
            PREFERENCES_BONOLTE = "cu.lestebang.utiletecsa.bonoLTE",
            PREFERENCES_BONOLTE_LOAD = "cu.lestebang.utiletecsa.load.bonoLTE";

    /**
     * Returns the stored string, or "" when nothing has been saved. Within a process,
     * getSharedPreferences hands back the same cached instance for a given file name, so repeated
     * calls do not reparse the file. If some other code had stored a non-string under this key,
     * getString would throw ClassCastException.
     */
    public static String readUSP(Context context) {
        return context.getSharedPreferences(PREFERENCES_USP, Context.MODE_PRIVATE).getString(PREFERENCES_USP_LOAD, "");
    }

    /**
     * Passing null is the same as removing the key, so a later readUSP returns "" again. apply()
     * does not report disk-write failures to the caller, and the method returns before the write
     * reaches storage.
     */
    public static void saveUSP(Context context, String usp) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_USP, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_USP_LOAD, usp);
        editor.apply();
    }

    /**
     * Same pattern as readUSP but in its own file. Because the default is "", a caller cannot tell
     * "never saved" from "saved as empty" if an empty string is ever stored.
     */
    public static String readPercentN(Context context) {
        return context.getSharedPreferences(PREFERENCES_PERCENT, Context.MODE_PRIVATE).getString(PREFERENCES_PERCENT_LOAD, "");
    }

    /**
     * Overwrites any earlier value with the text as given. No range or number format is checked,
     * so something like "150" or "abc" is stored and returned unchanged.
     */
    public static void savePercentN(Context context, String percent) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_PERCENT, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_PERCENT_LOAD, percent);
        editor.apply();
    }

    /**
     * Unlike the two readers above, this one returns "0" rather than "" when unset. A caller that
     * parses the result with Integer.parseInt therefore gets 0 on a fresh store instead of a
     * NumberFormatException on "".
     */
    public static String readDateNautaQuota(Context context) {
        return context.getSharedPreferences(PREFERENCES_QNAUTAD, Context.MODE_PRIVATE).getString(PREFERENCES_QNAUTAD_LOAD, "0");
    }

    /**
     * Stores the string exactly as passed, with no date or number format enforced.
     * readDateNautaQuota returns whatever was last written here.
     */
    public static void saveDateNautaQuota(Context context, String quota) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_QNAUTAD, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_QNAUTAD_LOAD, quota);
        editor.apply();
    }

    /**
     * The file and key names for this pair end in "2", so they share no storage with any file or
     * key of the same name without that suffix. Default is "".
     */
    public static String readLockedCall(Context context) {
        return context.getSharedPreferences(PREFERENCES_LOCKCALL, Context.MODE_PRIVATE).getString(PREFERENCES_LOCKCALL_LOAD, "");
    }

    /**
     * Accepts any string. Saving "" reads back the same as never having saved, since the reader's
     * default is also "".
     */
    public static void saveLockedCall(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_LOCKCALL, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_LOCKCALL_LOAD, value);
        editor.apply();
    }

    /**
     * Returns the stored text unchanged, or "" when unset. No parsing or splitting happens here.
     */
    public static String readLockedCallNum(Context context) {
        return context.getSharedPreferences(PREFERENCES_LOCKCALL_NUM, Context.MODE_PRIVATE).getString(PREFERENCES_LOCKCALL_NUM_LOAD, "");
    }

    public static void saveLockedCallNum(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_LOCKCALL_NUM, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_LOCKCALL_NUM_LOAD, value);
        editor.apply();
    }

    /**
     * The key for this pair ends in "data" rather than "load". Both methods use
     * PREFERENCES_MAINWINDOWS_NUM_DATA, so they stay matched. Default is "".
     */
    public static String readMainWindows(Context context) {
        return context.getSharedPreferences(PREFERENCES_MAINWINDOWS_NUM, Context.MODE_PRIVATE).getString(PREFERENCES_MAINWINDOWS_NUM_DATA, "");
    }

    /**
     * Replaces the whole stored value; there is no appending to an earlier value.
     */
    public static void saveMainWindows(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_MAINWINDOWS_NUM, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_MAINWINDOWS_NUM_DATA, value);
        editor.apply();
    }

    /**
     * Reads its own file, independent of the locked-call files above. Default is "".
     */
    public static String readExCallNum(Context context) {
        return context.getSharedPreferences(PREFERENCES_EXCALL_NUM, Context.MODE_PRIVATE).getString(PREFERENCES_EXCALL_NUM_LOAD, "");
    }

    public static void saveExCallNum(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_EXCALL_NUM, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_EXCALL_NUM_LOAD, value);
        editor.apply();
    }

    /**
     * The key text puts "load" before "term", the reverse of the percent and USP keys, which
     * matters to anyone opening this file by hand. Default is "".
     */
    public static String readTerm(Context context) {
        return context.getSharedPreferences(PREFERENCES_TERM, Context.MODE_PRIVATE).getString(PREFERENCES_TERM_LOAD, "");
    }

    public static void saveTerm(Context context, String term) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_TERM, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_TERM_LOAD, term);
        editor.apply();
    }

    /**
     * Each of the four bono readers (this one, readBonoDayR, readBonoNacional and readBonoLTE)
     * defaults to "0" and reads its own file. Resetting one of them leaves the other three
     * untouched.
     */
    public static String readBono(Context context) {
        return context.getSharedPreferences(PREFERENCES_BONO, Context.MODE_PRIVATE).getString(PREFERENCES_BONO_LOAD, "0");
    }

    /**
     * Saving null removes the key. For example, saveBono(ctx, null) followed by readBono(ctx)
     * yields "0".
     */
    public static void saveBono(Context context, String bono) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_BONO, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_BONO_LOAD, bono);
        editor.apply();
    }

    /**
     * Separate file from readBono; default "0".
     */
    public static String readBonoDayR(Context context) {
        return context.getSharedPreferences(PREFERENCES_BONODR, Context.MODE_PRIVATE).getString(PREFERENCES_BONODR_LOAD, "0");
    }

    public static void saveBonoDayR(Context context, String bono) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_BONODR, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_BONODR_LOAD, bono);
        editor.apply();
    }

    /**
     * The default "0 once" is two words, not a bare number. Code that splits or parses this value
     * must cope with that default as well as with whatever saveTimeOver stored.
     */
    public static String readTimeOver(Context context) {
        return context.getSharedPreferences(PREFERENCES_TIMEOVER, Context.MODE_PRIVATE).getString(PREFERENCES_TIMEOVER_LOAD, "0 once");
    }

    /**
     * No format check is done. The stored text replaces "0 once" as the value readTimeOver returns
     * from then on.
     */
    public static void saveTimeOver(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_TIMEOVER, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_TIMEOVER_LOAD, value);
        editor.apply();
    }

    /**
     * Own file, default "0". It is independent of the other bono values.
     */
    public static String readBonoNacional(Context context) {
        return context.getSharedPreferences(PREFERENCES_BONON, Context.MODE_PRIVATE).getString(PREFERENCES_BONON_LOAD, "0");
    }

    public static void saveBonoNacional(Context context, String bono) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_BONON, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_BONON_LOAD, bono);
        editor.apply();
    }

    /**
     * Own file, default "0". A value saved by saveBonoLTE does not affect readBono or
     * readBonoNacional.
     */
    public static String readBonoLTE(Context context) {
        return context.getSharedPreferences(PREFERENCES_BONOLTE, Context.MODE_PRIVATE).getString(PREFERENCES_BONOLTE_LOAD, "0");
    }

    public static void saveBonoLTE(Context context, String bono) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_BONOLTE, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_BONOLTE_LOAD, bono);
        editor.apply();
    }

    /**
     * From here on, file names and keys are string literals repeated in each save/read pair rather
     * than named constants. A rename must be made in both methods by hand, or the reader falls
     * back to its default.
     */
    public static void savePlanType(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TipoConsultaSaldoPlan", Context.MODE_PRIVATE).edit();
        editor.putString("CodigoSaldoPLan", value);
        editor.apply();
    }

    /**
     * Returns "Bn" when no plan type has been saved. The key is spelled "CodigoSaldoPLan" with a
     * capital L, and savePlanType repeats that spelling exactly.
     */
    public static String readPlanType(Context context) {
        return context.getSharedPreferences("TipoConsultaSaldoPlan", Context.MODE_PRIVATE).getString("CodigoSaldoPLan", "Bn");
    }

    /**
     * Writes to "TipoConsultaSaldo", a different file from "TipoConsultaSaldoPlan" although the
     * names share a prefix. The two settings never overwrite each other.
     */
    public static void saveTypeInquireSaldo(Context context, String typeInquire) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TipoConsultaSaldo", Context.MODE_PRIVATE).edit();
        editor.putString("CodigoSaldo", typeInquire);
        editor.apply();
    }

    /**
     * Despite the "readRetrieve" prefix, this is the reader paired with saveTypeInquireSaldo. It
     * returns "Prepago" when nothing has been saved.
     */
    public static String readRetrieveTypeInquireSaldo(Context context) {
        return context.getSharedPreferences("TipoConsultaSaldo", Context.MODE_PRIVATE).getString("CodigoSaldo", "Prepago");
    }

    /**
     * Stores the value under "DATA_SIM" in the file "SIM", separate from the per-slot files used
     * by saveSIM1 and saveSIM2.
     */
    public static void saveSIM(Context context, String sim) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SIM", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_SIM", sim);
        editor.apply();
    }

    /**
     * The default is the literal text "default", so callers can only detect the unset case by
     * comparing against that string.
     */
    public static String readSIM(Context context) {
        return context.getSharedPreferences("SIM", Context.MODE_PRIVATE).getString("DATA_SIM", "default");
    }

    /**
     * Each slot setting has its own file, so saving slot one never changes what readSIM2 returns.
     */
    public static void saveSIM1(Context context, String sim) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SIM1", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_SIM1", sim);
        editor.apply();
    }

    /**
     * Returns "*222" when slot one has no saved value.
     */
    public static String readSIM1(Context context) {
        return context.getSharedPreferences("SIM1", Context.MODE_PRIVATE).getString("DATA_SIM1", "*222");
    }

    public static void saveSIM2(Context context, String sim) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SIM2", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_SIM2", sim);
        editor.apply();
    }

    /**
     * Same "*222" default as readSIM1 but a separate file. The two can differ once either one is
     * saved.
     */
    public static String readSIM2(Context context) {
        return context.getSharedPreferences("SIM2", Context.MODE_PRIVATE).getString("DATA_SIM2", "*222");
    }

    /**
     * Returns "0" when no number has been saved. The value is text, so leading zeros or symbols in
     * a saved value are kept as written.
     */
    public static String readMiNumero(Context context) {
        return context.getSharedPreferences("MINUM", Context.MODE_PRIVATE).getString("MINUM_DATA", "0");
    }

    public static void saveMiNumero(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MINUM", Context.MODE_PRIVATE).edit();
        editor.putString("MINUM_DATA", value);
        editor.apply();
    }

    /**
     * In this run of USSD readers (through readUSSDMoneyAmigo), the usual default is "0". The
     * exceptions are readUSSDMoneyBolsa ("MB"), readUSSDInternet ("") and readUSSDMoneyAmigo
     * ("Estado"). Every reader in the run uses its own file.
     */
    public static String readUSSDMoneyMain(Context context) {
        return context.getSharedPreferences("USSDMoney", Context.MODE_PRIVATE).getString("USSDMoney_DATA", "0");
    }

    public static void saveUSSDMoneyMain(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDMoney", Context.MODE_PRIVATE).edit();
        editor.putString("USSDMoney_DATA", value);
        editor.apply();
    }

    /**
     * Uses file "USSDMoneyV", not "USSDMoney", so this value and readUSSDMoneyMain are stored and
     * cleared independently.
     */
    public static String readUSSDMoneyMainVence(Context context) {
        return context.getSharedPreferences("USSDMoneyV", Context.MODE_PRIVATE).getString("USSDMoney_DATAV", "0");
    }

    public static void saveUSSDMoneyMainVence(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDMoneyV", Context.MODE_PRIVATE).edit();
        editor.putString("USSDMoney_DATAV", value);
        editor.apply();
    }

    /**
     * Defaults to "MB", text rather than "0". Code that parses an unset value as a number has to
     * handle that string.
     */
    public static String readUSSDMoneyBolsa(Context context) {
        return context.getSharedPreferences("USSDDATAMOBILE", Context.MODE_PRIVATE).getString("USSDDATA_DATAMOBILE", "MB");
    }

    public static void saveUSSDMoneyBolsa(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATAMOBILE", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_DATAMOBILE", value);
        editor.apply();
    }

    /**
     * Default "0". The "P" file is separate from the "PD" file read by
     * readUSSDPaqueteInternetDiferenciado.
     */
    public static String readUSSDPaqueteInternet(Context context) {
        return context.getSharedPreferences("USSDDATAMOBILEINTERNETP", Context.MODE_PRIVATE).getString("USSDDATA_DATAMOBILEINTERNETP", "0");
    }

    public static void saveUSSDPaqueteInternet(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATAMOBILEINTERNETP", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_DATAMOBILEINTERNETP", value);
        editor.apply();
    }

    public static String readUSSDPaqueteInternetDiferenciado(Context context) {
        return context.getSharedPreferences("USSDDATAMOBILEINTERNETPD", Context.MODE_PRIVATE).getString("USSDDATA_DATAMOBILEINTERNETPD", "0");
    }

    public static void saveUSSDPaqueteInternetDiferenciado(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATAMOBILEINTERNETPD", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_DATAMOBILEINTERNETPD", value);
        editor.apply();
    }

    /**
     * Own file ending in "DL"; default "0".
     */
    public static String readUSSDDiarioLTE(Context context) {
        return context.getSharedPreferences("USSDDATAMOBILEINTERNETDL", Context.MODE_PRIVATE).getString("USSDDATA_DATAMOBILEINTERNETDL", "0");
    }

    public static void saveUSSDDiarioLTE(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATAMOBILEINTERNETDL", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_DATAMOBILEINTERNETDL", value);
        editor.apply();
    }

    /**
     * The key carries "_DAYP" while the file name ends in "DAYP" with no underscore.
     * saveUSSDPaqueteInternetDAY repeats both spellings exactly.
     */
    public static String readUSSDPaqueteInternetDAY(Context context) {
        return context.getSharedPreferences("USSDDATAMOBILEINTERNETDAYP", Context.MODE_PRIVATE).getString("USSDDATA_DATAMOBILEINTERNET_DAYP", "0");
    }

    public static void saveUSSDPaqueteInternetDAY(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATAMOBILEINTERNETDAYP", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_DATAMOBILEINTERNET_DAYP", value);
        editor.apply();
    }

    /**
     * Default "0". The file is separate from the "DAYB" variant below.
     */
    public static String readUSSDBolsaCorreo(Context context) {
        return context.getSharedPreferences("USSDDATACORREOB", Context.MODE_PRIVATE).getString("USSDDATA_CORREOB", "0");
    }

    public static void saveUSSDBolsaCorreo(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATACORREOB", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_CORREOB", value);
        editor.apply();
    }

    /**
     * The key "USSDDATA_CORREOB_DAYB" contains "B" twice. The writer uses the same text, so the
     * pair stays consistent.
     */
    public static String readUSSDBolsaCorreoDAY(Context context) {
        return context.getSharedPreferences("USSDDATACORREODAYB", Context.MODE_PRIVATE).getString("USSDDATA_CORREOB_DAYB", "0");
    }

    public static void saveUSSDBolsaCorreoDAY(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATACORREODAYB", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_CORREOB_DAYB", value);
        editor.apply();
    }

    /**
     * An int setting stored with putInt. If the same key were written as a string elsewhere,
     * readAdsOp's getInt would throw ClassCastException.
     */
    public static void saveAdsOp(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsOpened", Context.MODE_PRIVATE).edit();
        editor.putInt("dataAdsOpened", value);
        editor.apply();
    }

    /**
     * Returns 0 when nothing has been saved, so a counter kept here starts from zero.
     */
    public static int readAdsOp(Context context) {
        return context.getSharedPreferences("AdsOpened", Context.MODE_PRIVATE).getInt("dataAdsOpened", 0);
    }

    /**
     * Unlike most USSD readers, this one defaults to "" rather than "0".
     */
    public static String readUSSDInternet(Context context) {
        return context.getSharedPreferences("USSDDATAMOBILEINTERNET", Context.MODE_PRIVATE).getString("USSDDATA_DATAMOBILEINTERNET", "");
    }

    public static void saveUSSDInternet(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATAMOBILEINTERNET", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_DATAMOBILEINTERNET", value);
        editor.apply();
    }

    /**
     * The file "USSDDATAMOBILEINTERNETDAY" is distinct from "USSDDATAMOBILEINTERNETDAYP" used by
     * readUSSDPaqueteInternetDAY. The names differ only by the trailing P.
     */
    public static String readUSSDInternetDAY(Context context) {
        return context.getSharedPreferences("USSDDATAMOBILEINTERNETDAY", Context.MODE_PRIVATE).getString("USSDDATA_DATAMOBILEINTERNET_DAY", "0");
    }

    public static void saveUSSDInternetDAY(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATAMOBILEINTERNETDAY", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_DATAMOBILEINTERNET_DAY", value);
        editor.apply();
    }

    /**
     * Voice value in file "USSDVOZ"; default "0".
     */
    public static String readUSSDMoneyVoz(Context context) {
        return context.getSharedPreferences("USSDVOZ", Context.MODE_PRIVATE).getString("USSDVOZ_DATA", "0");
    }

    public static void saveUSSDMoneyVoz(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDVOZ", Context.MODE_PRIVATE).edit();
        editor.putString("USSDVOZ_DATA", value);
        editor.apply();
    }

    /**
     * Separate "DAY" file for the voice value; default "0".
     */
    public static String readUSSDMoneyVozDAY(Context context) {
        return context.getSharedPreferences("USSDVOZDAY", Context.MODE_PRIVATE).getString("USSDVOZ_DATA_DAY", "0");
    }

    public static void saveUSSDMoneyVozDAY(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDVOZDAY", Context.MODE_PRIVATE).edit();
        editor.putString("USSDVOZ_DATA_DAY", value);
        editor.apply();
    }

    /**
     * The bono variants of the voice, SMS and data values use files ending in "B", kept apart from
     * the plain files so each is saved independently.
     */
    public static String readUSSDMoneyVozBono(Context context) {
        return context.getSharedPreferences("USSDVOZB", Context.MODE_PRIVATE).getString("USSDVOZB_DATA", "0");
    }

    public static void saveUSSDMoneyVozBono(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDVOZB", Context.MODE_PRIVATE).edit();
        editor.putString("USSDVOZB_DATA", value);
        editor.apply();
    }

    /**
     * The file is "USSDVOZDAYB" but the key is "USSDVOZB_DATA_DAY", with "B" in a different place.
     * Writer and reader use the same pair.
     */
    public static String readUSSDMoneyVozDAYB(Context context) {
        return context.getSharedPreferences("USSDVOZDAYB", Context.MODE_PRIVATE).getString("USSDVOZB_DATA_DAY", "0");
    }

    public static void saveUSSDMoneyVozDAYB(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDVOZDAYB", Context.MODE_PRIVATE).edit();
        editor.putString("USSDVOZB_DATA_DAY", value);
        editor.apply();
    }

    /**
     * SMS bono value; default "0".
     */
    public static String readUSSDMoneySMSBono(Context context) {
        return context.getSharedPreferences("USSDSMSB", Context.MODE_PRIVATE).getString("USSDSMS_DATAB", "0");
    }

    public static void saveUSSDMoneySMSBono(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDSMSB", Context.MODE_PRIVATE).edit();
        editor.putString("USSDSMS_DATAB", value);
        editor.apply();
    }

    public static String readUSSDMoneySMSDAYB(Context context) {
        return context.getSharedPreferences("USSDSMSDAYB", Context.MODE_PRIVATE).getString("USSDSMS_DATA_DAYB", "0");
    }

    public static void saveUSSDMoneySMSDAYB(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDSMSDAYB", Context.MODE_PRIVATE).edit();
        editor.putString("USSDSMS_DATA_DAYB", value);
        editor.apply();
    }

    /**
     * Data bono value in file "USSDDATAB"; default "0".
     */
    public static String readUSSDMoneyDataBono(Context context) {
        return context.getSharedPreferences("USSDDATAB", Context.MODE_PRIVATE).getString("USSDDATA_DATAB", "0");
    }

    public static void saveUSSDMoneyDataBono(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATAB", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_DATAB", value);
        editor.apply();
    }

    public static String readUSSDMoneyDataDAYB(Context context) {
        return context.getSharedPreferences("USSDDATADAYB", Context.MODE_PRIVATE).getString("USSDDATA_DATA_DAYB", "0");
    }

    public static void saveUSSDMoneyDataDAYB(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDATADAYB", Context.MODE_PRIVATE).edit();
        editor.putString("USSDDATA_DATA_DAYB", value);
        editor.apply();
    }

    /**
     * Plain SMS value, separate from the bono file "USSDSMSB"; default "0".
     */
    public static String readUSSDMoneySMS(Context context) {
        return context.getSharedPreferences("USSDSMS", Context.MODE_PRIVATE).getString("USSDSMS_DATA", "0");
    }

    public static void saveUSSDMoneySMS(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDSMS", Context.MODE_PRIVATE).edit();
        editor.putString("USSDSMS_DATA", value);
        editor.apply();
    }

    public static String readUSSDMoneySMSDAY(Context context) {
        return context.getSharedPreferences("USSDSMSDAY", Context.MODE_PRIVATE).getString("USSDSMS_DATA_DAY", "0");
    }

    public static void saveUSSDMoneySMSDAY(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDSMSDAY", Context.MODE_PRIVATE).edit();
        editor.putString("USSDSMS_DATA_DAY", value);
        editor.apply();
    }

    /**
     * Returns the word "Estado" when unset, not a number like most readers in this group. Numeric
     * parsing of an unset value would meet that text.
     */
    public static String readUSSDMoneyAmigo(Context context) {
        return context.getSharedPreferences("USSDAMIGO", Context.MODE_PRIVATE).getString("USSDAMIGO_DATA", "Estado");
    }

    public static void saveUSSDMoneyAmigo(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDAMIGO", Context.MODE_PRIVATE).edit();
        editor.putString("USSDAMIGO_DATA", value);
        editor.apply();
    }

    /**
     * Most boolean flags in this class default to false. The exceptions, which default to true,
     * are readInicioPaquete, readADShow, readAutoUpdate and the two Wi-Fi readers backed by files
     * "WIFINOTS" and "WIFINS".
     */
    public static void saveAdviceVPN(Context context, boolean aviso) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AvisoGU3VPN", Context.MODE_PRIVATE).edit();
        editor.putBoolean("primerAvisoGU3VPN", aviso);
        editor.apply();
    }

    /**
     * Returns false until saveAdviceVPN stores a value.
     */
    public static boolean readAdviceVPN(Context context) {
        return context.getSharedPreferences("AvisoGU3VPN", Context.MODE_PRIVATE).getBoolean("primerAvisoGU3VPN", false);
    }

    /**
     * A separate file from the VPN advice flag above, so the two flags change independently.
     */
    public static void saveAdvice(Context context, boolean aviso) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AvisoGU3", Context.MODE_PRIVATE).edit();
        editor.putBoolean("primerAvisoGU3", aviso);
        editor.apply();
    }

    public static boolean readAdvice(Context context) {
        return context.getSharedPreferences("AvisoGU3", Context.MODE_PRIVATE).getBoolean("primerAvisoGU3", false);
    }

    /**
     * Boolean in file "ONEMC"; false until saved.
     */
    public static void saveFirstMiCubacel(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONEMC", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_ONEMC", value);
        editor.apply();
    }

    public static boolean readFirstMiCubacel(Context context) {
        return context.getSharedPreferences("ONEMC", Context.MODE_PRIVATE).getBoolean("DATA_ONEMC", false);
    }

    /**
     * Stores the flag under "DATA_FASTBUY"; readFastBuy returns false until this has run.
     */
    public static void saveFastBuy(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FASTBUY", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_FASTBUY", value);
        editor.apply();
    }

    public static boolean readFastBuy(Context context) {
        return context.getSharedPreferences("FASTBUY", Context.MODE_PRIVATE).getBoolean("DATA_FASTBUY", false);
    }

    /**
     * The file name and the key are both "TxCo". The reader below repeats the same literal for
     * each.
     */
    public static void saveTarifaxConsumo(Context context, boolean aviso) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TxCo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("TxCo", aviso);
        editor.apply();
    }

    public static boolean readTarifaxConsumo(Context context) {
        return context.getSharedPreferences("TxCo", Context.MODE_PRIVATE).getBoolean("TxCo", false);
    }

    /**
     * Flag in file "InicioUE"; the reader defaults to false.
     */
    public static void saveInicio(Context context, boolean inicio) {
        SharedPreferences.Editor editor = context.getSharedPreferences("InicioUE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("primerInicioUE", inicio);
        editor.apply();
    }

    public static boolean readInicio(Context context) {
        return context.getSharedPreferences("InicioUE", Context.MODE_PRIVATE).getBoolean("primerInicioUE", false);
    }

    /**
     * The file "InicioUEP4" is separate from "InicioUE" and "InicioUEM", so saving one start flag
     * leaves the others as they were.
     */
    public static void saveInicioPaquete(Context context, boolean inicio) {
        SharedPreferences.Editor editor = context.getSharedPreferences("InicioUEP4", Context.MODE_PRIVATE).edit();
        editor.putBoolean("primerInicioUEP4", inicio);
        editor.apply();
    }

    /**
     * Defaults to true, the reverse of readInicio and readInicioMensaje. This flag reads as set
     * until false is saved explicitly.
     */
    public static boolean readInicioPaquete(Context context) {
        return context.getSharedPreferences("InicioUEP4", Context.MODE_PRIVATE).getBoolean("primerInicioUEP4", true);
    }

    public static void saveInicioMensaje(Context context, boolean inicio) {
        SharedPreferences.Editor editor = context.getSharedPreferences("InicioUEM", Context.MODE_PRIVATE).edit();
        editor.putBoolean("primerInicioUEM", inicio);
        editor.apply();
    }

    /**
     * Defaults to false, like readInicio.
     */
    public static boolean readInicioMensaje(Context context) {
        return context.getSharedPreferences("InicioUEM", Context.MODE_PRIVATE).getBoolean("primerInicioUEM", false);
    }

    /**
     * Stores the string under "Prefijo99". The parameter is named type, but any text is accepted
     * and kept as written.
     */
    public static void save99Prefix(Context context, String type) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PrefijoLLamada", Context.MODE_PRIVATE).edit();
        editor.putString("Prefijo99", type);
        editor.apply();
    }

    /**
     * Returns the text "-1" when unset. Callers must compare against the string "-1", not the int.
     */
    public static String read99Prefix(Context context) {
        return context.getSharedPreferences("PrefijoLLamada", Context.MODE_PRIVATE).getString("Prefijo99", "-1");
    }

    /**
     * Flag in file "NPlans"; read back by readNotf with default false.
     */
    public static void saveNotf(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NPlans", Context.MODE_PRIVATE).edit();
        editor.putBoolean("NPlansData", value);
        editor.apply();
    }

    public static boolean readNotf(Context context) {
        return context.getSharedPreferences("NPlans", Context.MODE_PRIVATE).getBoolean("NPlansData", false);
    }

    /**
     * The flags Notf2, NotfSpeed, NotfSpeedV2 and NotfSpeedV2Total each use their own file
     * ("TxC2", "TxCS", "TxCSv2", "TxCSv2T"). Their similar names do not mean shared storage.
     */
    public static void saveNotf2(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TxC2", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isTxC2", value);
        editor.apply();
    }

    public static boolean readNotf2(Context context) {
        return context.getSharedPreferences("TxC2", Context.MODE_PRIVATE).getBoolean("isTxC2", false);
    }

    public static void saveNotfSpeed(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TxCS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isTxCS", value);
        editor.apply();
    }

    /**
     * Reads "TxCS", which is not the same file as "TxCSv2"; default false.
     */
    public static boolean readNotfSpeed(Context context) {
        return context.getSharedPreferences("TxCS", Context.MODE_PRIVATE).getBoolean("isTxCS", false);
    }

    public static void saveNotfSpeedV2(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TxCSv2", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isTxCSv2", value);
        editor.apply();
    }

    public static boolean readNotfSpeedV2(Context context) {
        return context.getSharedPreferences("TxCSv2", Context.MODE_PRIVATE).getBoolean("isTxCSv2", false);
    }

    /**
     * Flag in file "AUTODATAFINIT"; false until saved.
     */
    public static void saveDataFlotAutoInit(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AUTODATAFINIT", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_AUTODATAFINIT", value);
        editor.apply();
    }

    public static boolean readDataFlotAutoInit(Context context) {
        return context.getSharedPreferences("AUTODATAFINIT", Context.MODE_PRIVATE).getBoolean("DATA_AUTODATAFINIT", false);
    }

    /**
     * The "T" suffix gives this flag its own file, independent of readNotfSpeedV2.
     */
    public static void saveNotfSpeedV2Total(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TxCSv2T", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isTxCSv2T", value);
        editor.apply();
    }

    public static boolean readNotfSpeedV2Total(Context context) {
        return context.getSharedPreferences("TxCSv2T", Context.MODE_PRIVATE).getBoolean("isTxCSv2T", false);
    }

    /**
     * Boolean flag; its reader defaults to false.
     */
    public static void saveWifiNauta(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("WifiNauta", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isWifiNauta", value);
        editor.apply();
    }

    public static boolean readWifiNauta(Context context) {
        return context.getSharedPreferences("WifiNauta", Context.MODE_PRIVATE).getBoolean("isWifiNauta", false);
    }

    /**
     * Despite the "Name" in the method name, a boolean is stored and read; default false.
     */
    public static void saveWifiNautaName(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("WifiNautaN", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isWifiNautaN", value);
        editor.apply();
    }

    public static boolean readWifiNautaName(Context context) {
        return context.getSharedPreferences("WifiNautaN", Context.MODE_PRIVATE).getBoolean("isWifiNautaN", false);
    }

    /**
     * Own file, separate from the ad flag below; default false.
     */
    public static void saveBanner(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("BNETECSA1", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isBNETECSA1", value);
        editor.apply();
    }

    public static boolean readBanner(Context context) {
        return context.getSharedPreferences("BNETECSA1", Context.MODE_PRIVATE).getBoolean("isBNETECSA1", false);
    }

    /**
     * Saving false here is the only way to make readADShow return false.
     */
    public static void saveADShow(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ADSSW", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isADSSW", value);
        editor.apply();
    }

    /**
     * Defaults to true, so this flag reads as enabled until false is saved.
     */
    public static boolean readADShow(Context context) {
        return context.getSharedPreferences("ADSSW", Context.MODE_PRIVATE).getBoolean("isADSSW", true);
    }

    /**
     * Stores the single string exactly as passed; this method does no splitting or encoding.
     */
    public static void saveWifiNautaUserPass(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("WifiNautaDefault", Context.MODE_PRIVATE).edit();
        editor.putString("isWifiNautaDefault", value);
        editor.apply();
    }

    /**
     * Returns "" when nothing has been saved.
     */
    public static String readWifiNautaUserPass(Context context) {
        return context.getSharedPreferences("WifiNautaDefault", Context.MODE_PRIVATE).getString("isWifiNautaDefault", "");
    }

    /**
     * Stores text under "dataReporte" in file "Reporte".
     */
    public static void saveReport(Context context, String report) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Reporte", Context.MODE_PRIVATE).edit();
        editor.putString("dataReporte", report);
        editor.apply();
    }

    /**
     * Returns "1" when unset, so an unsaved state is indistinguishable from a saved "1".
     */
    public static String readReport(Context context) {
        return context.getSharedPreferences("Reporte", Context.MODE_PRIVATE).getString("dataReporte", "1");
    }

    /**
     * The lowercase name pairs with both readNotf99 and readNotf992, which read this same file and
     * key.
     */
    public static void savenotf99(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NotifAsterisco99", Context.MODE_PRIVATE).edit();
        editor.putString("UpDown99", value);
        editor.apply();
    }

    /**
     * Returns the saved text, or "ring" when nothing has been saved.
     */
    public static String readNotf99(Context context) {
        return context.getSharedPreferences("NotifAsterisco99", Context.MODE_PRIVATE).getString("UpDown99", "ring");
    }

    /**
     * Same file and key as readNotf99, so after savenotf99(ctx, "x") both return "x". They differ
     * only before any save: this one gives "-1", readNotf99 gives "ring".
     */
    public static String readNotf992(Context context) {
        return context.getSharedPreferences("NotifAsterisco99", Context.MODE_PRIVATE).getString("UpDown99", "-1");
    }

    /**
     * Int stored with putInt; readMaxM returns 10 until something is saved.
     */
    public static void saveMaxM(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MaxMoneyGraphMonth", Context.MODE_PRIVATE).edit();
        editor.putInt("maxMoney", value);
        editor.apply();
    }

    public static int readMaxM(Context context) {
        return context.getSharedPreferences("MaxMoneyGraphMonth", Context.MODE_PRIVATE).getInt("maxMoney", 10);
    }

    /**
     * Int stored in file "minCostEspecialZone" under key "minCost".
     */
    public static void saveMinsCost(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("minCostEspecialZone", Context.MODE_PRIVATE).edit();
        editor.putInt("minCost", value);
        editor.apply();
    }

    /**
     * Returns 875 when no value has been saved. The value goes through putInt/getInt, so only
     * whole numbers round-trip.
     */
    public static int readMinsCost(Context context) {
        return context.getSharedPreferences("minCostEspecialZone", Context.MODE_PRIVATE).getInt("minCost", 875);
    }

    /**
     * Int stored under "dataLimitLogs"; no range check, so 0 or negative values are kept as given.
     */
    public static void savelimitLogs(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("LimitLogs", Context.MODE_PRIVATE).edit();
        editor.putInt("dataLimitLogs", value);
        editor.apply();
    }

    /**
     * Returns 10 when unset.
     */
    public static int readlimitLogs(Context context) {
        return context.getSharedPreferences("LimitLogs", Context.MODE_PRIVATE).getInt("dataLimitLogs", 10);
    }

    /**
     * Writes key "BarraOdialogo" in file "Notf99Type", separate from the "NotifAsterisco99" file
     * used by savenotf99.
     */
    public static void saveNotType(Context context, String type) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Notf99Type", Context.MODE_PRIVATE).edit();
        editor.putString("BarraOdialogo", type);
        editor.apply();
    }

    /**
     * Returns the text "-1" when no type has been saved.
     */
    public static String readNotfType(Context context) {
        return context.getSharedPreferences("Notf99Type", Context.MODE_PRIVATE).getString("BarraOdialogo", "-1");
    }

    /**
     * Stores the given string unchanged under "codigoTrasference" in file "Pin".
     */
    public static void saveTfPIN(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Pin", Context.MODE_PRIVATE).edit();
        editor.putString("codigoTrasference", value);
        editor.apply();
    }

    /**
     * Returns "0" when nothing has been saved, so a stored "0" reads the same as unset.
     */
    public static String readTfPIN(Context context) {
        return context.getSharedPreferences("Pin", Context.MODE_PRIVATE).getString("codigoTrasference", "0");
    }

    /**
     * The string is written as passed, with no transformation in this method.
     */
    public static void saveMasterPsw(Context context, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Master", Context.MODE_PRIVATE).edit();
        editor.putString("MasterPassword", password);
        editor.apply();
    }

    /**
     * Returns "0" when unset, like readTfPIN.
     */
    public static String readMasterPsw(Context context) {
        return context.getSharedPreferences("Master", Context.MODE_PRIVATE).getString("MasterPassword", "0");
    }

    /**
     * Writes to file "MyPrefsFile" under "URL_DATA", a different file from the "MyC2BD" one used
     * by saveDBRuta and readDBRuta.
     */
    public static void saveDBRoute(Context context, String route) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString("URL_DATA", route);
        editor.apply();
    }

    public static void saveDBRuta(Context context, String route) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MyC2BD", Context.MODE_PRIVATE).edit();
        editor.putString("CONTACT_2_BD", route);
        editor.apply();
    }

    /**
     * Returns "rutaA" when no route has been saved.
     */
    public static String readDBRuta(Context context) {
        return context.getSharedPreferences("MyC2BD", Context.MODE_PRIVATE).getString("CONTACT_2_BD", "rutaA");
    }

    /**
     * Stores the route under "MYMAP" in file "MyInternetMap".
     */
    public static void saveMapRuta(Context context, String route) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MyInternetMap", Context.MODE_PRIVATE).edit();
        editor.putString("MYMAP", route);
        editor.apply();
    }

    /**
     * The default argument calls Environment.getExternalStorageDirectory() on every read, before
     * getString runs, even when a route is already saved. When nothing is saved, the result is
     * that directory's path as text.
     */
    public static String readMapRuta(Context context) {
        return context.getSharedPreferences("MyInternetMap", Context.MODE_PRIVATE).getString("MYMAP", Environment.getExternalStorageDirectory().toString());
    }

    public static void savePositionNotf(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NOTFPOS2", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_NOTFPOS2", value);
        editor.apply();
    }

    /**
     * Returns "down" when no position has been saved.
     */
    public static String readPositionNotf(Context context) {
        return context.getSharedPreferences("NOTFPOS2", Context.MODE_PRIVATE).getString("DATA_NOTFPOS2", "down");
    }

    public static void saveNavFlotante(Context context, String nav) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NAVTYPE", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_NAVTYPE", nav);
        editor.apply();
    }

    /**
     * Returns "cbNavPaqNav" when unset.
     */
    public static String readNavFlotante(Context context) {
        return context.getSharedPreferences("NAVTYPE", Context.MODE_PRIVATE).getString("DATA_NAVTYPE", "cbNavPaqNav");
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     * The same holds for every save method here that takes a Boolean.
     */
    public static void saveAutoUpdate(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NOTFUPDATE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NOTFUPDATE", value);
        editor.apply();
    }

    /**
     * getBoolean returns a primitive that is autoboxed, so this never returns null; default true.
     */
    public static Boolean readAutoUpdate(Context context) {
        return context.getSharedPreferences("NOTFUPDATE", Context.MODE_PRIVATE).getBoolean("DATA_NOTFUPDATE", true);
    }

    public static void saveSpeedOnBar(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NOTFSPEEDBAR", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NOTFSPEEDBAR", value);
        editor.apply();
    }

    /**
     * Own file "NOTFSPEEDBAR"; default false.
     */
    public static Boolean readSpeedOnBar(Context context) {
        return context.getSharedPreferences("NOTFSPEEDBAR", Context.MODE_PRIVATE).getBoolean("DATA_NOTFSPEEDBAR", false);
    }

    public static void saveOnlyData(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NOTFSPEEDBARDATA", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NOTFSPEEDBARDATA", value);
        editor.apply();
    }

    /**
     * The "DATA" suffix gives this flag a file separate from readSpeedOnBar.
     */
    public static Boolean readOnlyData(Context context) {
        return context.getSharedPreferences("NOTFSPEEDBARDATA", Context.MODE_PRIVATE).getBoolean("DATA_NOTFSPEEDBARDATA", false);
    }

    public static void saveVoiceNotf(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NOTFVOICE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NOTFVOICE", value);
        editor.apply();
    }

    /**
     * The voice flags (plain, "NOTNUM" and "H") each use their own file; defaults false.
     */
    public static Boolean readVoiceNotf(Context context) {
        return context.getSharedPreferences("NOTFVOICE", Context.MODE_PRIVATE).getBoolean("DATA_NOTFVOICE", false);
    }

    public static void saveVoiceNotfNotNum(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NOTFVOICENOTNUM", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NOTFVOICENOTNUM", value);
        editor.apply();
    }

    public static Boolean readVoiceNotfNotNum(Context context) {
        return context.getSharedPreferences("NOTFVOICENOTNUM", Context.MODE_PRIVATE).getBoolean("DATA_NOTFVOICENOTNUM", false);
    }

    public static void saveVoiceNotfHear(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NOTFVOICEH", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NOTFVOICENOTH", value);
        editor.apply();
    }

    /**
     * File "NOTFVOICEH" but key "DATA_NOTFVOICENOTH". saveVoiceNotfHear uses the same mismatched
     * pair, so the values line up.
     */
    public static Boolean readVoiceNotfHear(Context context) {
        return context.getSharedPreferences("NOTFVOICEH", Context.MODE_PRIVATE).getBoolean("DATA_NOTFVOICENOTH", false);
    }

    public static void saveNotfisInternet(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NOTFISINT", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NOTFISINT", value);
        editor.apply();
    }

    /**
     * Flag in file "NOTFISINT"; default false.
     */
    public static Boolean readNotfisInternet(Context context) {
        return context.getSharedPreferences("NOTFISINT", Context.MODE_PRIVATE).getBoolean("DATA_NOTFISINT", false);
    }

    public static void saveNotfExpirePlan(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NOTFPLANEXP", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NOTFPLANEXP", value);
        editor.apply();
    }

    /**
     * Flag in file "NOTFPLANEXP"; default false.
     */
    public static Boolean readNotfExpirePlan(Context context) {
        return context.getSharedPreferences("NOTFPLANEXP", Context.MODE_PRIVATE).getBoolean("DATA_NOTFPLANEXP", false);
    }

    public static void saveLockEstatTransfer(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("LOCKTRANSFER", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_LOCKTRANSFER", value);
        editor.apply();
    }

    /**
     * Returns false until saveLockEstatTransfer stores true.
     */
    public static Boolean readLockEstatTransfer(Context context) {
        return context.getSharedPreferences("LOCKTRANSFER", Context.MODE_PRIVATE).getBoolean("DATA_LOCKTRANSFER", false);
    }

    public static void saveFriendsNums(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FRIENDNUM", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_FRIENDNUM", value);
        editor.apply();
    }

    /**
     * Returns "" when no numbers have been saved; the text is returned as stored, without
     * splitting.
     */
    public static String readFriendsNums(Context context) {
        return context.getSharedPreferences("FRIENDNUM", Context.MODE_PRIVATE).getString("DATA_FRIENDNUM", "");
    }

    public static void saveViewHome(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VIEWHOME", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_VIEWHOME", value);
        editor.apply();
    }

    /**
     * The default is one string of tokens, each beginning "cbHS", joined with no separator. A
     * saved value replaces this whole string rather than adding to it.
     */
    public static String readViewHome(Context context) {
        return context.getSharedPreferences("VIEWHOME", Context.MODE_PRIVATE).getString("DATA_VIEWHOME", "cbHSSaldocbHSBonocbHS99cbHSAnonimacbHSRecargacbHSTransferenciacbHSPlanescbHSNormalcbHSAdelantaSaldo");
    }

    public static void saveViewShorcuts(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VIEWSC", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_VIEWSC", value);
        editor.apply();
    }

    /**
     * Defaults to "", unlike readViewHome, so with nothing saved this reads as empty.
     */
    public static String readViewShorcuts(Context context) {
        return context.getSharedPreferences("VIEWSC", Context.MODE_PRIVATE).getString("DATA_VIEWSC", "");
    }

    public static void saveFriendPrice(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FRIENDPRICE", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_FRIENDPRICE", value);
        editor.apply();
    }

    /**
     * Named readVFriendPrice, with an extra V, yet paired with saveFriendPrice through file
     * "FRIENDPRICE"; default "".
     */
    public static String readVFriendPrice(Context context) {
        return context.getSharedPreferences("FRIENDPRICE", Context.MODE_PRIVATE).getString("DATA_FRIENDPRICE", "");
    }

    public static void saveVPNConf(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VPNCONF", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_VPNCONF", value);
        editor.apply();
    }

    /**
     * Returns "" when no configuration has been saved.
     */
    public static String readVPNConf(Context context) {
        return context.getSharedPreferences("VPNCONF", Context.MODE_PRIVATE).getString("DATA_VPNCONF", "");
    }

    /**
     * Int stored under "DATA_MBUPDATEMC".
     */
    public static void saveUpdateMCMB(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MBUPDATEMC", Context.MODE_PRIVATE).edit();
        editor.putInt("DATA_MBUPDATEMC", value);
        editor.apply();
    }

    /**
     * Returns -1 when unset, which is distinguishable from any stored non-negative value.
     */
    public static int readUpdateMCMB(Context context) {
        return context.getSharedPreferences("MBUPDATEMC", Context.MODE_PRIVATE).getInt("DATA_MBUPDATEMC", -1);
    }

    public static void saveUpdateMCTM(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TMUPDATEMC", Context.MODE_PRIVATE).edit();
        editor.putInt("DATA_TMUPDATEMC", value);
        editor.apply();
    }

    /**
     * Returns -1 when unset, from file "TMUPDATEMC".
     */
    public static int readUpdateMCTM(Context context) {
        return context.getSharedPreferences("TMUPDATEMC", Context.MODE_PRIVATE).getInt("DATA_TMUPDATEMC", -1);
    }

    /**
     * Boolean in file "TMUPDATEDM", separate from the int in "TMUPDATEMC" despite the similar
     * names.
     */
    public static void saveUpdateMCDM(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TMUPDATEDM", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_TMUPDATEDM", value);
        editor.apply();
    }

    public static boolean readUpdateMCDM(Context context) {
        return context.getSharedPreferences("TMUPDATEDM", Context.MODE_PRIVATE).getBoolean("DATA_TMUPDATEDM", false);
    }

    public static void saveTransferCount(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TRANSFERCOUNT", Context.MODE_PRIVATE).edit();
        editor.putInt("DATA_TRANSFERCOUNT", value);
        editor.apply();
    }

    /**
     * Returns 0 when no count has been saved.
     */
    public static int readTransferCount(Context context) {
        return context.getSharedPreferences("TRANSFERCOUNT", Context.MODE_PRIVATE).getInt("DATA_TRANSFERCOUNT", 0);
    }

    /**
     * Stores text, not a long, so the reader returns a string the caller must convert.
     */
    public static void saveTransferCountDate(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TRANSFERCOUNTDATE", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_TRANSFERCOUNTDATE", value);
        editor.apply();
    }

    /**
     * Returns a fixed digit string when nothing has been saved, returned as text exactly as
     * written here.
     */
    public static String readTransferCountDate(Context context) {
        return context.getSharedPreferences("TRANSFERCOUNTDATE", Context.MODE_PRIVATE).getString("DATA_TRANSFERCOUNTDATE", "1529854026024");
    }

    public static void saveWifiNotfNauta(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("WIFINOTS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_WIFINOTS", value);
        editor.apply();
    }

    /**
     * Defaults to true, unlike most boolean readers in this class.
     */
    public static Boolean readWifiNotfNauta(Context context) {
        return context.getSharedPreferences("WIFINOTS", Context.MODE_PRIVATE).getBoolean("DATA_WIFINOTS", true);
    }

    public static void saveWifiSpeedNauta(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("WIFINS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_WIFINS", value);
        editor.apply();
    }

    /**
     * Defaults to true, from its own file "WIFINS".
     */
    public static Boolean readWifiSpeedNauta(Context context) {
        return context.getSharedPreferences("WIFINS", Context.MODE_PRIVATE).getBoolean("DATA_WIFINS", true);
    }

    public static void saveAutoConnectWIFI(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AUTOCONN", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_AUTOCONN", value);
        editor.apply();
    }

    /**
     * Defaults to false.
     */
    public static Boolean readAutoConnectWIFI(Context context) {
        return context.getSharedPreferences("AUTOCONN", Context.MODE_PRIVATE).getBoolean("DATA_AUTOCONN", false);
    }

    public static void saveWifiNotf(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NWIFIE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NWIFIE", value);
        editor.apply();
    }

    /**
     * Flag in file "NWIFIE"; default false.
     */
    public static Boolean readWifiNotf(Context context) {
        return context.getSharedPreferences("NWIFIE", Context.MODE_PRIVATE).getBoolean("DATA_NWIFIE", false);
    }

    public static void saveCopy(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NCP", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NCP", value);
        editor.apply();
    }

    /**
     * Flag in file "NCP"; default false.
     */
    public static Boolean readCopy(Context context) {
        return context.getSharedPreferences("NCP", Context.MODE_PRIVATE).getBoolean("DATA_NCP", false);
    }

    /**
     * Stores the balance as text, so any currency or decimal format is kept as passed.
     */
    public static void saveSaldoNauta(Context context, String money) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MONEYNAUTA", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_MONEYNAUTA", money);
        editor.apply();
    }

    /**
     * Returns "0" when unset.
     */
    public static String readSaldoNauta(Context context) {
        return context.getSharedPreferences("MONEYNAUTA", Context.MODE_PRIVATE).getString("DATA_MONEYNAUTA", "0");
    }

    public static void saveTiempoRestante(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("REMAINTIME", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_REMAINTIME", value);
        editor.apply();
    }

    /**
     * Returns "0:0:0", three colon-separated zero fields, when nothing has been saved.
     */
    public static String readTiempoRestante(Context context) {
        return context.getSharedPreferences("REMAINTIME", Context.MODE_PRIVATE).getString("DATA_REMAINTIME", "0:0:0");
    }

    public static void saveAlwaysNauta(Context context, boolean active) {
        SharedPreferences.Editor editor = context.getSharedPreferences("REMAINTIMEALWAYS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_REMAINTIMEALWAYS", active);
        editor.apply();
    }

    /**
     * Returns false until saveAlwaysNauta stores true.
     */
    public static boolean readAlwaysNauta(Context context) {
        return context.getSharedPreferences("REMAINTIMEALWAYS", Context.MODE_PRIVATE).getBoolean("DATA_REMAINTIMEALWAYS", false);
    }

    public static void saveNautaSaldo(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("NAUTA_SALDO", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_NAUTA_SALDO", value);
        editor.apply();
    }

    /**
     * Boolean in its own file, distinct from the string balance file above; default false.
     */
    public static boolean readNautaSaldo(Context context) {
        return context.getSharedPreferences("NAUTA_SALDO", Context.MODE_PRIVATE).getBoolean("DATA_NAUTA_SALDO", false);
    }

    public static void saveUpdateCubacel(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CUBACEL_AUTO", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_CUBACEL_AUTO", value);
        editor.apply();
    }

    /**
     * Defaults to false.
     */
    public static boolean readUpdateCubacel(Context context) {
        return context.getSharedPreferences("CUBACEL_AUTO", Context.MODE_PRIVATE).getBoolean("DATA_CUBACEL_AUTO", false);
    }

    public static void saveTone(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TONEINFO", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_TONEINFO", value);
        editor.apply();
    }

    /**
     * Returns "" when no tone has been saved.
     */
    public static String readTone(Context context) {
        return context.getSharedPreferences("TONEINFO", Context.MODE_PRIVATE).getString("DATA_TONEINFO", "");
    }

    /**
     * The fully qualified android.preference.PreferenceManager is required, because the simple
     * name PreferenceManager refers to this class here. The flag lives in the app's default
     * preferences file under "dark_theme", default false.
     */
    public static boolean readDarkDay(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_theme", false);
    }

    /**
     * Writes to the default preferences file in one chained call. A null Boolean throws
     * NullPointerException on unboxing before anything is stored.
     */
    public static void saveDarkDay(Context context, Boolean value) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("dark_theme", value).apply();
    }

    /**
     * Uses the same default preferences file as the theme flag, under key "licenceutiles"; default
     * false.
     */
    public static boolean readLicence(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("licenceutiles", false);
    }

    public static void saveLicence(Context context, Boolean nav) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("licenceutiles", nav).apply();
    }

    /**
     * Int stored under "DATA_CANT_VOICE"; no range check.
     */
    public static void saveRepVoice(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CANT_VOICE", Context.MODE_PRIVATE).edit();
        editor.putInt("DATA_CANT_VOICE", value);
        editor.apply();
    }

    /**
     * Returns 1 when unset.
     */
    public static int readRepVoice(Context context) {
        return context.getSharedPreferences("CANT_VOICE", Context.MODE_PRIVATE).getInt("DATA_CANT_VOICE", 1);
    }

    public static void saveVolumeVoice(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VOLUME_VOICE", Context.MODE_PRIVATE).edit();
        editor.putInt("DATA_VOLUME_VOICE", value);
        editor.apply();
    }

    /**
     * Returns 10 when unset. saveVolumeVoice accepts any int, so the stored value is not clamped.
     */
    public static int readVolumeVoice(Context context) {
        return context.getSharedPreferences("VOLUME_VOICE", Context.MODE_PRIVATE).getInt("DATA_VOLUME_VOICE", 10);
    }

    public static void saveAutoNoft(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AUTON", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_AUTON", value);
        editor.apply();
    }

    /**
     * Flag in file "AUTON"; default false.
     */
    public static boolean readAutoNoft(Context context) {
        return context.getSharedPreferences("AUTON", Context.MODE_PRIVATE).getBoolean("DATA_AUTON", false);
    }

    public static void saveTypeSelectPlan(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PLAN", Context.MODE_PRIVATE).edit();
        editor.putInt("DATA_PLAN", value);
        editor.apply();
    }

    /**
     * Returns -1 when no plan type has been selected.
     */
    public static int readTypeSelectPlan(Context context) {
        return context.getSharedPreferences("PLAN", Context.MODE_PRIVATE).getInt("DATA_PLAN", -1);
    }

    public static void saveAutoNight(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AUTONIGHT", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_AUTONIGHT", value);
        editor.apply();
    }

    /**
     * Returns false until saveAutoNight stores true.
     */
    public static boolean readAutoNight(Context context) {
        return context.getSharedPreferences("AUTONIGHT", Context.MODE_PRIVATE).getBoolean("DATA_AUTONIGHT", false);
    }

    public static void saveHourNigthS(Context context, String hour) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AUTONIGHTHMS", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_AUTONIGHTHMS", hour);
        editor.apply();
    }

    /**
     * Returns "10:0" when unset: colon-joined text whose second part is not zero-padded. A saved
     * value is returned in whatever form it was written.
     */
    public static String readHourNigthS(Context context) {
        return context.getSharedPreferences("AUTONIGHTHMS", Context.MODE_PRIVATE).getString("DATA_AUTONIGHTHMS", "10:0");
    }

    public static void saveHourNigthE(Context context, String hour) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AUTONIGHTHME", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_AUTONIGHTHME", hour);
        editor.apply();
    }

    /**
     * Returns "7:0" when unset, from file "AUTONIGHTHME", separate from the start-hour file.
     */
    public static String readHourNigthE(Context context) {
        return context.getSharedPreferences("AUTONIGHTHME", Context.MODE_PRIVATE).getString("DATA_AUTONIGHTHME", "7:0");
    }

    public static void saveParamTimeNauta(Context context, String param) {
        SharedPreferences.Editor editor = context.getSharedPreferences("GNTIME", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_GNTIME", param);
        editor.apply();
    }

    /**
     * Returns "" when no parameter has been saved.
     */
    public static String readParamTimeNauta(Context context) {
        return context.getSharedPreferences("GNTIME", Context.MODE_PRIVATE).getString("DATA_GNTIME", "");
    }

    public static void saveSpeedPosition(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CHSSP", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_CHSSP", value);
        editor.apply();
    }

    /**
     * Returns "3,100" when unset, as a single comma-separated string. This reader and the three
     * position readers below share that default but use separate files ("CHSSP", "CHSDUMC", "CHS",
     * "CHSFB").
     */
    public static String readSpeedPosition(Context context) {
        return context.getSharedPreferences("CHSSP", Context.MODE_PRIVATE).getString("DATA_CHSSP", "3,100");
    }

    /**
     * Stores the text as given; the format of the saved value is not checked.
     */
    public static void saveDatosmcPosition(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CHSDUMC", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_CHSDUMC", value);
        editor.apply();
    }

    public static String readDatosmcPosition(Context context) {
        return context.getSharedPreferences("CHSDUMC", Context.MODE_PRIVATE).getString("DATA_CHSDUMC", "3,100");
    }

    public static void saveTimeWPosition(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CHS", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_CHS", value);
        editor.apply();
    }

    /**
     * Uses file "CHS"; the other position files merely begin with those letters, so they stay
     * independent.
     */
    public static String readTimeWPosition(Context context) {
        return context.getSharedPreferences("CHS", Context.MODE_PRIVATE).getString("DATA_CHS", "3,100");
    }

    public static void saveDirectoPosition(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CHSFB", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_CHSFB", value);
        editor.apply();
    }

    /**
     * Defaults to "3,100", like the other position readers.
     */
    public static String readDirectoPosition(Context context) {
        return context.getSharedPreferences("CHSFB", Context.MODE_PRIVATE).getString("DATA_CHSFB", "3,100");
    }

    public static void saveUSSDDirect(Context context, String direct) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDD", Context.MODE_PRIVATE).edit();
        editor.putString("DATA_USSDD", direct);
        editor.apply();
    }

    /**
     * Returns "" when nothing has been saved.
     */
    public static String readUSSDDirect(Context context) {
        return context.getSharedPreferences("USSDD", Context.MODE_PRIVATE).getString("DATA_USSDD", "");
    }

    /**
     * Stores the flag in file "USSDDEND". readUSSDEND has one fewer D in its method name but uses
     * the same file and key.
     */
    public static void saveUSSDDEND(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("USSDDEND", Context.MODE_PRIVATE).edit();
        editor.putBoolean("DATA_USSDDEND", value);
        editor.apply();
    }

    /**
     * Returns an autoboxed primitive, so never null; default false.
     */
    public static Boolean readUSSDEND(Context context) {
        return context.getSharedPreferences("USSDDEND", Context.MODE_PRIVATE).getBoolean("DATA_USSDDEND", false);
    }
}
