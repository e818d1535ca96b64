/*
 * Keeps signal readings in a local SQLite database with two tables: a daily table with one row per
 * reading, and a monthly table with one row of summary values (average, maximum and minimum, plus
 * a date, network type and antenna id for each extreme). BDSignal creates both tables from the
 * names in ConstantsDBSignal. Each insert, delete and read method opens the database, does one job
 * and closes it again. The readers map columns by position into SignalDay and SignalMonth objects,
 * so the column order in onCreate and the indexes in the readers must stay in step.
 */
package cu.lestebang.utiletecsa.gsm.coberturaGSM.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper calls onCreate the first time the database file is opened, and calls onUpgrade
 * when DATABASE_VERSION is higher than the stored version.
 */
public class BDSignal extends SQLiteOpenHelper {
    public BDSignal(Context context) {
        super(context, ConstantsDBSignal.DATABASE_NAME, null, ConstantsDBSignal.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite record the last used id in SQLITE_SEQUENCE, which is the
        // entry eliminarSignalDay removes.
        String CREAR_TABLA_DIARIO = "CREATE TABLE " + ConstantsDBSignal.TABLE_DIARIO + "( " +
                ConstantsDBSignal.TABLE_DIARIO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ConstantsDBSignal.TABLE_DIARIO_FECHA + " TEXT, " +
                ConstantsDBSignal.TABLE_DIARIO_ASU + " INTEGER, " +
                ConstantsDBSignal.TABLE_DIARIO_TIPO_RED + " TEXT, " +
                ConstantsDBSignal.TABLE_DIARIO_ANTENA_ID + " INTEGER )";
        db.execSQL(CREAR_TABLA_DIARIO);

        // The column positions here run from 0 (id) to 10 (antenna id for the minimum), and
        // obtenerRegistroMes reads them by exactly these indexes.
        String CREAR_TABLA_MES = "CREATE TABLE " + ConstantsDBSignal.TABLE_MES + "( " +
                ConstantsDBSignal.TABLE_MES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ConstantsDBSignal.TABLE_MES_FECHA + " TEXT, " +
                ConstantsDBSignal.TABLE_MES_ASU_AVERAGE + " INTEGER, " +
                ConstantsDBSignal.TABLE_MES_ASU_MAXIMO + " INTEGER, " +
                ConstantsDBSignal.TABLE_MES_FECHA_ASU_MAXIMO + " TEXT, " +
                ConstantsDBSignal.TABLE_MES_ASU_MINIMO + " INTEGER, " +
                ConstantsDBSignal.TABLE_MES_FECHA_ASU_MINIMO + " TEXT, " +
                ConstantsDBSignal.TABLE_MES_TIPO_RED_ASU_MAXIMO + " TEXT, " +
                ConstantsDBSignal.TABLE_MES_TIPO_RED_ASU_MINIMO + " TEXT, " +
                ConstantsDBSignal.TABLE_MES_ATENA_ASU_MAXIMO + " INTEGER, " +
                ConstantsDBSignal.TABLE_MES_ANTENA_ASU_MINIMO + " INTEGER )";
        db.execSQL(CREAR_TABLA_MES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables and rebuilds them empty, so every stored reading and
        // summary is lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS " + ConstantsDBSignal.TABLE_DIARIO);
        db.execSQL("DROP TABLE IF EXISTS " + ConstantsDBSignal.TABLE_MES);
        onCreate(db);
    }

    /**
     * The keys in contentValues must be column names from ConstantsDBSignal; if id is left out,
     * SQLite assigns the next autoincrement value.
     */
    public void insertarSignalDay( ContentValues contentValues ){
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(ConstantsDBSignal.TABLE_DIARIO, null, contentValues);
        db.close();
    }

    public void insertarSignalMonth( ContentValues contentValues ){
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(ConstantsDBSignal.TABLE_MES, null, contentValues);
        db.close();
    }

    /**
     * Removes the sequence entry and every daily row, so the next inserted reading gets id 1 again
     * instead of continuing from the old highest id.
     */
    public void eliminarSignalDay(){
        SQLiteDatabase db = this.getWritableDatabase();
        String reset_autoincrement = "DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + ConstantsDBSignal.TABLE_DIARIO + "'";
        db.execSQL(reset_autoincrement);
        String reinicia_autoincrement = "delete from " + ConstantsDBSignal.TABLE_DIARIO;
        db.execSQL(reinicia_autoincrement);
        db.close();
    }

    /**
     * Returns one SignalDay per daily row: 0 id, 1 fecha, 2 asu, 3 tipored, 4 idantena. An empty
     * table gives an empty list, not null.
     */
    public ArrayList<SignalDay> obtenerRegistroDiario(){
        ArrayList<SignalDay> registroDiario = new ArrayList<SignalDay>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+ConstantsDBSignal.TABLE_DIARIO, null);
        while (cursor.moveToNext()){
           SignalDay signalDay = new SignalDay();
           signalDay.setId(cursor.getInt(0));
           signalDay.setFecha(cursor.getString(1));
           signalDay.setAu(cursor.getInt(2));
           signalDay.setTipored(cursor.getString(3));
           signalDay.setIdantena(cursor.getInt(4));
           registroDiario.add(signalDay);
        }
        cursor.close();
        db.close();
        return registroDiario;
    }

    /**
     * Returns one SignalMonth per monthly row, reading all 11 columns by position; an empty table
     * gives an empty list.
     */
    public ArrayList<SignalMonth> obtenerRegistroMes(){
        ArrayList<SignalMonth> registroMes = new ArrayList<SignalMonth>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+ConstantsDBSignal.TABLE_MES, null);
        while (cursor.moveToNext()){
            SignalMonth signalDay = new SignalMonth();
            signalDay.setId(cursor.getInt(0));
            signalDay.setFecha(cursor.getString(1));
            signalDay.setAsuaverage(cursor.getInt(2));
            signalDay.setAsumaximo(cursor.getInt(3));
            signalDay.setFechaasumaximo(cursor.getString(4));
            signalDay.setAsuminimo(cursor.getInt(5));
            signalDay.setFechaasuminimo(cursor.getString(6));
            signalDay.setTiporedasumax(cursor.getString(7));
            signalDay.setTiporedasumin(cursor.getString(8));
            signalDay.setAntenaidasumax(cursor.getInt(9));
            signalDay.setAntenaidasumin(cursor.getInt(10));
            registroMes.add(signalDay);
        }
        db.close();
        cursor.close();
        return registroMes;
    }
}
