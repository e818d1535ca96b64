/*
 * Holds the names of the transfer-number database, its single table and columns, and the schema
 * version that BDTNumbers passes to SQLiteOpenHelper.
 */
package cu.lestebang.utiletecsa.home.database;

public final class ConstantsDBTNumbers {

    public static final String TABLE_TRANSFERENCENUMBERS = "numbers";
    public static final String TABLE_TRANSFERENCENUMBERS_ID = "id";
    public static final String TABLE_TRANSFERENCENUMBERS_NUMERO = "numero";
    public static final String TABLE_TRANSFERENCENUMBERS_CONTACTO = "contacto";

    public static final String DATABASE_NAME = "tnumbers";
    public static final int DATABASE_VERSION = 1;

}
