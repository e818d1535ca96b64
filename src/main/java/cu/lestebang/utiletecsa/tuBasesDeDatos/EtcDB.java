/*
 * Looks up phone directory entries in an SQLite file whose path comes from shared preferences, and
 * turns matching rows into PhoneEntry arrays. A caller first calls open, which reads the path,
 * resets the table and column settings, and opens the file only if it exists. checkBD then tells
 * whether the file holds a known table layout, and the search methods all read the shared db
 * handle. Fixed-line searches read the fix table and mark entries type 1, mobile searches read the
 * movil table and mark them type 2, and searchPamarillasByNumber falls through four other tables
 * in turn, with NumberParser turning province codes into names.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class EtcDB {
    private boolean useAlternativeDb;

    /**
     * File name used at the end of the default database path when no preference is stored.
     */
    private static final String DATABASE_NAME = "Contact2BD";
    private String DATABASE_TABLE_FIX = "fix";
    private String DATABASE_TABLE_MOVIL = "movil";

    private String MOVIL_NUMBER = "number";
    private String MOVIL_NAME = "name";
    private String MOVIL_ADDRESS = "address";
    private String MOVIL_PROVINCE = "province";

    private String FIX_NUMBER = "number";
    private String FIX_NAME = "name";
    private String FIX_ADDRESS = "address";
    private String FIX_PROVINCE = "province";

    /**
     * Positional column indices for cursors from "select *" queries on the movil table;
     * cursor.getString takes a position, so these hold only while the columns come in the order
     * number, name, identification, address, province.
     */
    private int MOVIL_NUMBER_INDEX = 0;
    private int MOVIL_NAME_INDEX = 1;
    private int MOVIL_IDENT_INDEX = 2;
    private int MOVIL_ADDRESS_INDEX = 3;
    private int MOVIL_PROVINCE_INDEX = 4;

    /**
     * Positions for the fix table: number, name, address, province. The extra mixphone column that
     * searchFixByNumber appends comes after these, so positions 0 to 3 still match.
     */
    private int FIX_NUMBER_INDEX = 0;
    private int FIX_NAME_INDEX = 1;
    private int FIX_ADDRESS_INDEX = 2;
    private int FIX_PROVINCE_INDEX = 3;

    /**
     * Set by getPreferences on each open; the search methods never read it.
     */
    private String databasePath;

    /**
     * Shared handle used by every search; it stays null until open finds and opens the file, so
     * checkBD and the number searches depend on open having succeeded.
     */
    private SQLiteDatabase db;
    private final Context context;

    private static String version = "";

    public EtcDB(Context c) {
        context = c;
    }

    /**
     * Puts table names, column names and indices back to the values the field initializers give
     * them; open calls it before opening, so any earlier change to these fields does not carry
     * over.
     */
    private void configureForDefault() {
        DATABASE_TABLE_MOVIL = "movil";
        DATABASE_TABLE_FIX = "fix";

        MOVIL_NUMBER = "number";
        MOVIL_NAME = "name";
        MOVIL_ADDRESS = "address";
        MOVIL_PROVINCE = "province";
        MOVIL_NUMBER_INDEX = 0;
        MOVIL_NAME_INDEX = 1;
        MOVIL_IDENT_INDEX = 2;
        MOVIL_ADDRESS_INDEX = 3;
        MOVIL_PROVINCE_INDEX = 4;

        FIX_NUMBER = "number";
        FIX_NAME = "name";
        FIX_ADDRESS = "address";
        FIX_PROVINCE = "province";
        FIX_NUMBER_INDEX = 0;
        FIX_NAME_INDEX = 1;
        FIX_ADDRESS_INDEX = 2;
        FIX_PROVINCE_INDEX = 3;

    }

    /**
     * Reads the path stored under key CONTACT_2_BD in the private "MyC2BD" preferences; with no
     * stored value the path is the external storage directory, then UtilETECSAContact2BD, then
     * Contact2BD.
     */
    private void getPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyC2BD", Context.MODE_PRIVATE);
        databasePath = prefs.getString("CONTACT_2_BD", Environment.getExternalStorageDirectory().toString() + File.separator + "UtilETECSAContact2BD" + File.separator + DATABASE_NAME);
    }

    /**
     * Checking isOpen first makes repeated calls, or a call before a successful open, do nothing.
     */
    public void close() {
        if (isOpen())
            db.close();
    }

    public boolean isOpen() {
        return (db != null && db.isOpen());
    }

    /**
     * Nothing is thrown from the open itself: a missing file leaves db as it was, and any failure
     * while opening is printed and swallowed, so callers should check isOpen afterwards.
     */
    public void open() throws SQLException {
        getPreferences(context);

        String path = databasePath;
        Log.v("Path:", path);

        configureForDefault();

        File dbFile = new File(path);
        if (dbFile.exists()) {
            try {
                Log.v("URL DB", path);
                // Flag 1 is SQLiteDatabase.OPEN_READONLY, so the handle only reads.
                db = SQLiteDatabase.openDatabase(path, null, 1);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when both the fix and movil tables exist, or when an amarillas table exists,
     * and false otherwise. A null db raises a NullPointerException that is caught and turned into
     * false, as are corrupt and read-only errors.
     */
    public boolean checkBD() {

        try {
            // Each query on sqlite_master returns one row per table with that exact name, so a
            // count above zero means the table exists.
            Cursor cursor1 = db.query("sqlite_master", null, "type = 'table' AND name = 'fix'", null, null, null, null);
            Cursor cursor2 = db.query("sqlite_master", null, "type = 'table' AND name = 'movil'", null, null, null, null);
            Cursor cursor3 = db.query("sqlite_master", null, "type = 'table' AND name = 'amarillas'", null, null, null, null);

            boolean res;
            if (cursor1.getCount() > 0 && cursor2.getCount() > 0) {
                res = true;
            } else if (cursor3.getCount() > 0) {
                res = true;
            } else {
                res = false;
            }

            cursor1.close();
            cursor2.close();
            cursor3.close();

            return res;
        } catch (SQLiteDatabaseCorruptException | NullPointerException | SQLiteReadOnlyDatabaseException e) {
            e.getMessage();
            return false;
        }

    }

    /**
     * Matches a number typed either with its province code in front or without it, by comparing
     * against the concatenation of province and number as well as the bare number. For example, a
     * row with province "7" and number "8301234" has mixphone "78301234", so both "78301234" and
     * "8301234" find it. Returns null, not an empty array, when no row matches or the cursor
     * fails.
     */
    public PhoneEntry[] searchFixByNumber(String number) {
        String query = "select *, (province || number) AS " + "mixphone from " + DATABASE_TABLE_FIX + " where mixphone = ?  or " + FIX_NUMBER + " = ?";
        String[] args = {number, number};
        Cursor cursor = db.rawQuery(query, args);
        PhoneEntry[] result = new PhoneEntry[0];
        boolean cursorHasElements;
        int i = 0;
        try {
            // getCount runs the query; an exception here leaves result empty and cursorHasElements
            // false, so the method returns null.
            result = new PhoneEntry[cursor.getCount()];
            cursorHasElements = cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            cursorHasElements = false;
        }
        if (cursorHasElements) {
            do {
                result[i] = new PhoneEntry();
                result[i].setType(1);
                result[i].setNumber(cursor.getString(FIX_NUMBER_INDEX));
                result[i].setName(cursor.getString(FIX_NAME_INDEX));
                result[i].setAddress(cursor.getString(FIX_ADDRESS_INDEX));
                result[i].setLocation(NumberParser.fixProvinceFromCode(cursor.getString(FIX_PROVINCE_INDEX)));
                // The raw province code is kept alongside its name.
                result[i].setCode(cursor.getString(FIX_PROVINCE_INDEX));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
            return result;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Unlike the fixed-line search, this returns an empty array, not null, when neither try
     * matches.
     */
    public PhoneEntry[] searchMovilByNumber(String number) {
        // Keeps only the last eight characters, so "5355512345" becomes "55512345" before the
        // first lookup.
        if (number.length() > 8)
            number = number.substring(number.length() - 8);

        Cursor cur = db.query(DATABASE_TABLE_MOVIL, null, MOVIL_NUMBER + " = ?", new String[]{number}, null, null, null);

        // getCount runs the query and sizes the array to the rows of the first try.
        PhoneEntry[] result = new PhoneEntry[cur.getCount()];

        boolean cursorHasElements = cur.moveToFirst();

        // A miss retries with "53" in front, so input "55512345" is looked up again as
        // "5355512345".
        if (!cursorHasElements) {
            String number53 = "53" + number;
            cur = db.query(DATABASE_TABLE_MOVIL, null, MOVIL_NUMBER + " = ?", new String[]{number53}, null, null, null);
            // The array is sized again from the second cursor so its length matches the rows read
            // below.
            result = new PhoneEntry[cur.getCount()];
            cursorHasElements = cur.moveToFirst();
        }


        if (cursorHasElements) {
            int i = 0;
            do {
                result[i] = new PhoneEntry();
                result[i].setType(2);
                result[i].setNumber(cur.getString(MOVIL_NUMBER_INDEX));
                result[i].setName(cur.getString(MOVIL_NAME_INDEX));
                result[i].setIdentification(cur.getString(MOVIL_IDENT_INDEX));
                result[i].setAddress(cur.getString(MOVIL_ADDRESS_INDEX));
                // Mobile number lookups leave the location empty and keep only the raw province
                // code.
                result[i].setLocation("");
                result[i].setCode(cur.getString(MOVIL_PROVINCE_INDEX));
                i++;
            } while (cur.moveToNext());
            cur.close();
            return result;
        }
        cur.close();
        return result;
    }

    /**
     * Prefix search: "Ana" becomes "Ana%", matching names that start with it. Returns null when
     * the database is closed or the query throws a corrupt-database error, and an empty array when
     * nothing matches.
     */
    public PhoneEntry[] searchByNameMovil(String name) {
        if (!isOpen())
            return null;
        String nameToSearch = name + "%";
        String[] args = {nameToSearch};
        Cursor cursor = null;
        try {
            cursor = db.query(DATABASE_TABLE_MOVIL, null, MOVIL_NAME + " LIKE ?", args, null, null, null);
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
        }

        PhoneEntry[] toRet = null;

        if (cursor != null) {


            toRet = new PhoneEntry[cursor.getCount()];

            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    toRet[i] = new PhoneEntry();
                    toRet[i].setType(2);
                    toRet[i].setNumber(cursor.getString(MOVIL_NUMBER_INDEX));
                    toRet[i].setName(cursor.getString(MOVIL_NAME_INDEX));
                    toRet[i].setIdentification(cursor.getString(MOVIL_IDENT_INDEX));
                    toRet[i].setAddress(cursor.getString(MOVIL_ADDRESS_INDEX));
                    // Unlike searchMovilByNumber, the name search turns the province code into a
                    // name.
                    toRet[i].setLocation(NumberParser.fixProvinceFromCode(cursor.getString(MOVIL_PROVINCE_INDEX)));
                    toRet[i].setCode(cursor.getString(MOVIL_PROVINCE_INDEX));
                    i++;
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                cursor.close();
                return toRet;
            }
        }


        return toRet;
    }

    /**
     * Same prefix match as searchByNameMovil on the fix table; it returns null only when the
     * database is closed, and otherwise an array that is empty when nothing matches.
     */
    public PhoneEntry[] searchByNameFix(String name) {

        if (!isOpen())
            return null;
        String nameToSearch = name + "%";
        String[] args = {nameToSearch};

        Cursor cursor = db.query(DATABASE_TABLE_FIX, null, FIX_NAME + " LIKE ?", args, null, null, null);

        PhoneEntry[] toRet = new PhoneEntry[cursor.getCount()];


        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                toRet[i] = new PhoneEntry();
                toRet[i].setType(1);
                toRet[i].setNumber(cursor.getString(FIX_NUMBER_INDEX));
                toRet[i].setName(cursor.getString(FIX_NAME_INDEX));
                toRet[i].setAddress(cursor.getString(FIX_ADDRESS_INDEX));
                toRet[i].setLocation(NumberParser.fixProvinceFromCode(cursor.getString(FIX_PROVINCE_INDEX)));
                toRet[i].setCode(cursor.getString(FIX_PROVINCE_INDEX));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            return toRet;
        }


        return toRet;
    }


    /**
     * Wraps each text field in % so it matches anywhere in its column, and all four conditions
     * must hold. Province 0 becomes "%%", which matches any non-null province; another value such
     * as 4 becomes "%4%", which also matches codes like "48" or "24" that contain that digit. Rows
     * whose column is NULL never satisfy LIKE, so they are left out even for an empty filter.
     */
    public PhoneEntry[] searchByNNAFix(String name, String address, String number, int province) {
        if (!isOpen())
            return null;


        name = "%" + name + "%";
        address = "%" + address + "%";
        number = "%" + number + "%";
        String province2 = province == 0 ? "%%" : "%" + province + "%";
        String[] args = new String[4];
        args[0] = name;
        args[1] = address;
        args[2] = number;
        args[3] = province2;
        Cursor cursor = db.query(DATABASE_TABLE_FIX, null, FIX_NAME + " LIKE ? AND " + FIX_ADDRESS + " LIKE ? AND " + FIX_NUMBER + " LIKE ? AND " + FIX_PROVINCE + " LIKE ?", args, null, null, null);

        PhoneEntry[] toRet = new PhoneEntry[cursor.getCount()];


        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                toRet[i] = new PhoneEntry();
                toRet[i].setType(1);
                toRet[i].setNumber(cursor.getString(FIX_NUMBER_INDEX));
                toRet[i].setName(cursor.getString(FIX_NAME_INDEX));
                toRet[i].setAddress(cursor.getString(FIX_ADDRESS_INDEX));
                toRet[i].setLocation(NumberParser.fixProvinceFromCode(cursor.getString(FIX_PROVINCE_INDEX)));
                toRet[i].setCode(cursor.getString(FIX_PROVINCE_INDEX));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            return toRet;
        }


        return toRet;
    }

    /**
     * Same filter as searchByNNAFix but on the movil table, filling identification as well and
     * returning type 2 entries.
     */
    public PhoneEntry[] searchByNNAMovil(String name, String address, String number, int province) {
        if (!isOpen())
            return null;


        name = "%" + name + "%";
        address = "%" + address + "%";
        number = "%" + number + "%";
        String province2 = province == 0 ? "%%" : "%" + province + "%";
        String[] args = new String[4];
        args[0] = name;
        args[1] = address;
        args[2] = number;
        args[3] = province2;

        Cursor cursor = db.query(DATABASE_TABLE_MOVIL, null, MOVIL_NAME + " LIKE ? AND " + MOVIL_ADDRESS + " LIKE ? AND " + MOVIL_NUMBER + " LIKE ? AND " + MOVIL_PROVINCE + " LIKE ?", args, null, null, null);

        PhoneEntry[] toRet = new PhoneEntry[cursor.getCount()];


        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                toRet[i] = new PhoneEntry();
                toRet[i].setType(2);
                toRet[i].setNumber(cursor.getString(MOVIL_NUMBER_INDEX));
                toRet[i].setName(cursor.getString(MOVIL_NAME_INDEX));
                toRet[i].setAddress(cursor.getString(MOVIL_ADDRESS_INDEX));
                toRet[i].setLocation(NumberParser.fixProvinceFromCode(cursor.getString(MOVIL_PROVINCE_INDEX)));
                toRet[i].setCode(cursor.getString(MOVIL_PROVINCE_INDEX));
                toRet[i].setIdentification(cursor.getString(MOVIL_IDENT_INDEX));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            return toRet;
        }

        return toRet;
    }


    /**
     * Column names shared by the four tables searched in searchPamarillasByNumber; concatenating
     * them forms mixphone the same way province and number do in searchFixByNumber.
     */
    private static String CODIGO_TELSEL_PA_NUMBER = "CodTelSel";
    private static String TELEFONO_PA_NUMBER = "Telefono";

    /**
     * checkBD looks for this table name to accept the alternative file layout.
     */
    private static String DATABASE_PA_TABLE_AMARILLA = "amarillas";

    /**
     * Tries blancas_residenciales, then amarillas, then azules, then blancas_estatales, and
     * returns the matches from the first table that has any, or null when none does. Each table
     * has its own column layout, so the positions read for the type flag, number, name, address
     * and province code differ per branch.
     */
    public PhoneEntry[] searchPamarillasByNumber(String number) {

        String query = "select *, (" + CODIGO_TELSEL_PA_NUMBER + " || " + TELEFONO_PA_NUMBER + ") AS " + "mixphone from blancas_residenciales where mixphone = ?  or " + TELEFONO_PA_NUMBER + " = ?";
        String[] args = {number, number};

        Cursor cursor = db.rawQuery(query, args);
        PhoneEntry[] result = new PhoneEntry[cursor.getCount()];

        boolean cursorHasElements = cursor.moveToFirst();


        if (cursorHasElements) {
            int i = 0;
            do {
                result[i] = new PhoneEntry();

                // A value of "M" or "N" in the flag column marks a mobile entry (type 2) and gets
                // a fixed identification; any other value gives a fixed-line entry.
                if (cursor.getString(14).equals("M") || cursor.getString(14).equals("N")) {
                    result[i].setType(2);
                    result[i].setIdentification("12345678901");
                } else {
                    result[i].setType(1);
                }

                result[i].setNumber(cursor.getString(17));
                result[i].setName(cursor.getString(8));
                result[i].setAddress(cursor.getString(9));
                result[i].setLocation(NumberParser.fixProvinceFromCode(cursor.getString(16)));
                // The code is left empty for these tables; only the location name is kept.
                result[i].setCode("");
                i++;
            } while (cursor.moveToNext());
            cursor.close();

            return result;
        } else {//amarillas
            query = "select *, (" + CODIGO_TELSEL_PA_NUMBER + " || " + TELEFONO_PA_NUMBER + ") AS " + "mixphone from amarillas where mixphone = ? or " + TELEFONO_PA_NUMBER + " = ?";

            // Reuses args, so the same number is tried against each table in turn.
            cursor = db.rawQuery(query, args);
            result = new PhoneEntry[cursor.getCount()];

            cursorHasElements = cursor.moveToFirst();


            if (cursorHasElements) {
                int i = 0;
                do {
                    result[i] = new PhoneEntry();
                    if (cursor.getString(18).equals("M") || cursor.getString(18).equals("N")) {
                        result[i].setType(2);
                        result[i].setIdentification("12345678901");
                    } else {
                        result[i].setType(1);
                    }

                    result[i].setNumber(cursor.getString(17));
                    result[i].setName(cursor.getString(10));
                    result[i].setAddress(cursor.getString(11));
                    result[i].setLocation(NumberParser.fixProvinceFromCode(cursor.getString(16)));
                    result[i].setCode("");
                    i++;
                } while (cursor.moveToNext());
                cursor.close();

                return result;
            } else {

                //azules
                query = "select *, (" + CODIGO_TELSEL_PA_NUMBER + " || " + TELEFONO_PA_NUMBER + ") AS " + "mixphone from azules where mixphone = ? or " + TELEFONO_PA_NUMBER + " = ?";

                cursor = db.rawQuery(query, args);
                result = new PhoneEntry[cursor.getCount()];

                cursorHasElements = cursor.moveToFirst();


                if (cursorHasElements) {
                    int i = 0;
                    do {
                        result[i] = new PhoneEntry();
                        if (cursor.getString(19).equals("M") || cursor.getString(19).equals("N")) {
                            result[i].setType(2);
                            result[i].setIdentification("12345678901");
                        } else {
                            result[i].setType(1);
                        }

                        result[i].setNumber(cursor.getString(15));
                        // Logs column 1 of each row; it does not affect the result.
                        Log.v("Cursor", cursor.getString(FIX_NAME_INDEX));
                        result[i].setName(cursor.getString(12));
                        result[i].setAddress(cursor.getString(13));
                        result[i].setLocation(NumberParser.fixProvinceFromCode(cursor.getString(20)));
                        result[i].setCode("");
                        i++;
                    } while (cursor.moveToNext());
                    cursor.close();

                    return result;
                } else {
                    query = "select *, (" + CODIGO_TELSEL_PA_NUMBER + " || " + TELEFONO_PA_NUMBER + ") AS " + "mixphone from blancas_estatales where mixphone = ? or " + TELEFONO_PA_NUMBER + " = ?";

                    cursor = db.rawQuery(query, args);
                    result = new PhoneEntry[cursor.getCount()];

                    cursorHasElements = cursor.moveToFirst();


                    if (cursorHasElements) {
                        int i = 0;
                        do {
                            result[i] = new PhoneEntry();
                            if (cursor.getString(21).equals("M") || cursor.getString(21).equals("N")) {
                                result[i].setType(2);
                                result[i].setIdentification("12345678901");
                            } else {
                                result[i].setType(1);
                            }

                            result[i].setNumber(cursor.getString(20));
                            Log.v("Cursor", cursor.getString(FIX_NAME_INDEX));
                            result[i].setName(cursor.getString(14));
                            result[i].setAddress(cursor.getString(15));
                            result[i].setLocation(NumberParser.fixProvinceFromCode(cursor.getString(22)));
                            result[i].setCode("");
                            i++;
                        } while (cursor.moveToNext());
                        cursor.close();

                        return result;
                    } else {
                        // Reached only when all four tables have no match.
                        cursor.close();
                        return null;
                    }
                }
            }
        }
    }
}
