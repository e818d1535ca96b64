/*
 * Holds the database file name, the schema version, and the table and column names that BDSignal
 * uses in its CREATE statements and queries, and that callers use as ContentValues keys when
 * inserting rows.
 */
package cu.lestebang.utiletecsa.gsm.coberturaGSM.database;

public final class ConstantsDBSignal {

    public static final String DATABASE_NAME = "signal";
    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade, which drops and recreates both
     * tables.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_DIARIO = "diario";

    public static final String TABLE_DIARIO_ID = "id";
    public static final String TABLE_DIARIO_FECHA = "fecha";
    public static final String TABLE_DIARIO_ASU = "asu";
    public static final String TABLE_DIARIO_TIPO_RED = "tipored";
    public static final String TABLE_DIARIO_ANTENA_ID = "idantena";

    public static final String TABLE_MES = "mes";
    public static final String TABLE_MES_ID = "id";
    public static final String TABLE_MES_FECHA = "fecha";

    /**
     * Some column names differ from the constant and field names, for example "average" for the
     * average value and "redasumax" for the network type at the maximum.
     */
    public static final String TABLE_MES_ASU_AVERAGE = "average";
    public static final String TABLE_MES_ASU_MAXIMO = "asumaximo";
    public static final String TABLE_MES_FECHA_ASU_MAXIMO = "fechaasumaximo";

    public static final String TABLE_MES_ASU_MINIMO = "asuminimo";
    public static final String TABLE_MES_FECHA_ASU_MINIMO = "fechaasuminimo";

    public static final String TABLE_MES_TIPO_RED_ASU_MAXIMO = "redasumax";
    public static final String TABLE_MES_TIPO_RED_ASU_MINIMO = "redasumin";

    public static final String TABLE_MES_ATENA_ASU_MAXIMO = "antenaidasumax";
    public static final String TABLE_MES_ANTENA_ASU_MINIMO = "antenaidasumin";

}
