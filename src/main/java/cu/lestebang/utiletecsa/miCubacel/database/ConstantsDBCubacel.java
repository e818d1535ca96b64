/*
 * Holds the database name, schema version, table name and column names that BDCubacel's SQL is
 * built from.
 */
package cu.lestebang.utiletecsa.miCubacel.database;

public final class ConstantsDBCubacel {

    /**
     * Raising this makes BDCubacel.onUpgrade drop and recreate the table.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "cubacel";
    public static final String TABLE_CUBACEL = "cubacel";
    public static final String TABLE_CUBACEL_ID = "id";
    public static final String TABLE_CUBACEL_NUMERO = "numero";
    public static final String TABLE_CUBACEL_FECHA = "fecha";
    public static final String TABLE_CUBACEL_ALIAS = "alias";
    public static final String TABLE_CUBACEL_DATOS = "datos";
    public static final String TABLE_CUBACEL_FOTO = "foto";
    public static final String TABLE_CUBACEL_PRINCIPAL = "principal";
}
