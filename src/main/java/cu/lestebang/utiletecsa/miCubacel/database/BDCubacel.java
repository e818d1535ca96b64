/*
 * Stores saved account records in one SQLite table managed through SQLiteOpenHelper. onCreate
 * builds the table from the column names in ConstantsDBCubacel, and onUpgrade drops and recreates
 * it. Each public method opens a writable database, runs one statement or query, and closes the
 * connection before returning, so callers never hold a handle between calls. The principal column
 * marks the main record: getNumero reads the number of the row with principal = 1, and
 * modificarCubacelToNoPrincipal clears the flag on all other rows.
 */
package cu.lestebang.utiletecsa.miCubacel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class BDCubacel extends SQLiteOpenHelper {

    /**
     * Uses the name and version from ConstantsDBCubacel; when DATABASE_VERSION is above the
     * version on disk, onUpgrade runs on the next open.
     */
    public BDCubacel(Context context) {
        super(context, ConstantsDBCubacel.DATABASE_NAME, null,
                ConstantsDBCubacel.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order here fixes the positions 0 to 6 that obtenerRegistroCubacel reads by index,
        // so any reordering must be matched there.
        String query = "CREATE TABLE " + ConstantsDBCubacel.TABLE_CUBACEL + "( " +
                ConstantsDBCubacel.TABLE_CUBACEL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ConstantsDBCubacel.TABLE_CUBACEL_NUMERO + " INTEGER, " +
                ConstantsDBCubacel.TABLE_CUBACEL_FECHA + " TEXT, " +
                ConstantsDBCubacel.TABLE_CUBACEL_ALIAS + " TEXT, " +
                ConstantsDBCubacel.TABLE_CUBACEL_DATOS + " TEXT, " +
                ConstantsDBCubacel.TABLE_CUBACEL_FOTO + " TEXT, " +
                ConstantsDBCubacel.TABLE_CUBACEL_PRINCIPAL + " INTEGER " +
                ")";

        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before it is recreated, so every stored row is lost on any upgrade,
        // whatever oldVersion was.
        db.execSQL("DROP TABLE IF EXISTS " + ConstantsDBCubacel.TABLE_CUBACEL);
        onCreate(db);
    }

    public void insertarCubacel(ContentValues values) {

        SQLiteDatabase db = this.getWritableDatabase();
        // insert returns the new row id, or -1 on failure, but the result is discarded, so callers
        // can't tell whether the row was added.
        db.insert(ConstantsDBCubacel.TABLE_CUBACEL, null, values);
        db.close();
    }

    public void eliminarCubacel() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Removing the table's entry from sqlite_sequence resets the AUTOINCREMENT counter, so the
        // next insert after this wipe gets id 1 instead of continuing past the highest id ever
        // used.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" +
                ConstantsDBCubacel.TABLE_CUBACEL + "'");
        db.execSQL("delete from " + ConstantsDBCubacel.TABLE_CUBACEL);
        db.close();
    }

    public void modificarCubacel(ContentValues values, int id) {

        // Because id is an int, it is concatenated directly into the where clause; if no row has
        // that id, nothing changes and no error is raised.
        String selectionsst = ConstantsDBCubacel.TABLE_CUBACEL_ID + "=" + id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(ConstantsDBCubacel.TABLE_CUBACEL, values, selectionsst, null);
        db.close();
    }

    public void modificarCubacelToNoPrincipal(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Sets principal to 0 on every row except id; the row with that id keeps whatever value it
        // had, so this call alone doesn't make it the principal row.
        db.execSQL("UPDATE '" + ConstantsDBCubacel.TABLE_CUBACEL + "' SET '" +
                ConstantsDBCubacel.TABLE_CUBACEL_PRINCIPAL + "' = 0 WHERE " +
                ConstantsDBCubacel.TABLE_CUBACEL_ID + " != " + id);
        db.close();
    }

    public void eliminarCubacelById(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + ConstantsDBCubacel.TABLE_CUBACEL + " WHERE " +
                ConstantsDBCubacel.TABLE_CUBACEL_ID + " = " + id);
        db.close();
    }

    public void eliminarCubacelByNumber(String numero) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The number is bound as a parameter; SQLite applies the INTEGER column's numeric affinity
        // to it, so the text "5" matches a stored 5.
        db.execSQL("DELETE FROM " + ConstantsDBCubacel.TABLE_CUBACEL + " WHERE " +
                ConstantsDBCubacel.TABLE_CUBACEL_NUMERO + " = ?", new Object[]{numero});
        db.close();
    }

    public String getNumero() {

        // Stays "" when no row has principal = 1; if several rows do, each pass of the loop
        // overwrites numero, so the last row returned wins.
        String numero = "";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor registro = db.rawQuery("SELECT " + ConstantsDBCubacel.TABLE_CUBACEL_NUMERO +
                " FROM " + ConstantsDBCubacel.TABLE_CUBACEL +
                " WHERE " + ConstantsDBCubacel.TABLE_CUBACEL_PRINCIPAL + " = 1", null);

        while (registro.moveToNext()) {
            numero = registro.getString(0);
        }

        registro.close();
        db.close();

        return numero;
    }

    public ArrayList<Cubacel> obtenerRegistroCubacel() {

        ArrayList<Cubacel> datos = new ArrayList<>();

        // Returns an empty list when the table has no rows; there is no ORDER BY, so rows come in
        // whatever order SQLite yields them.
        SQLiteDatabase db = this.getWritableDatabase();
        Cubacel cubacel;
        Cursor registro = db.rawQuery("SELECT * FROM " + ConstantsDBCubacel.TABLE_CUBACEL, null);

        while (registro.moveToNext()) {
            cubacel = new Cubacel();
            // SELECT * returns columns in declared order, so indexes 0 to 6 are id, numero, fecha,
            // alias, datos, foto and principal as created in onCreate.
            cubacel.setId(registro.getInt(0));
            cubacel.setNumero(registro.getInt(1));
            cubacel.setFecha(registro.getString(2));
            cubacel.setAlias(registro.getString(3));
            cubacel.setDatos(registro.getString(4));
            cubacel.setPicprofile(registro.getString(5));
            cubacel.setPrincipal(registro.getInt(6));
            datos.add(cubacel);
        }
        registro.close();
        db.close();

        return datos;
    }


}
