/*
 * Names the database, its schema version, and the table and column names that BDCuentasPropias
 * uses to build its SQL.
 */
package cu.lestebang.utiletecsa.cuentasPropias.database;

public final class ConstantsDBCuentasPropias {
    public static final String DATABASE_NAME = "cuentaspropias";
    /**
     * Raising this number makes the helper call onUpgrade, which drops and recreates both tables.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String TABLE_NAUTA = "nauta";
    /**
     * Both tables use id for the key, which the by-id queries also write literally.
     */
    public static final String TABLE_NAUTA_ID = "id";
    public static final String TABLE_NAUTA_NOMBRE = "nombre";
    public static final String TABLE_NAUTA_USUARIO_SESION = "usuariosesion";
    public static final String TABLE_NAUTA_CONTRASENA_SESION = "contrasenasesion";
    public static final String TABLE_NAUTA_USUARIO_CORREO = "usuariocorreo";
    public static final String TABLE_NAUTA_CONTRASENA_CORREO = "contrasenacorreo";
    public static final String TABLE_NAUTA_FECHA_VENCIMIENTO = "fechavencimiento";
    public static final String TABLE_PROPIA = "propia";
    public static final String TABLE_PROPIA_ID = "id";
    public static final String TABLE_PROPIA_NOMBRE = "nombre";
    public static final String TABLE_PROPIA_CODIGO = "codigo";
    public static final String TABLE_PROPIA_SERIE = "serie";
    public static final String TABLE_PROPIA_FECHA_VENCIMIENTO = "fechavencimiento";
}
