/*
 * Manages a SQLite database with two tables: nauta, for records with session and mail credentials,
 * and propia, for records with a code and serial. Each table has an autoincrement id and an expiry
 * date stored as text. Every insert, update, delete and read opens the database, runs one
 * statement and closes it again, so calls can come in any order and hold no connection between
 * them. Reads build CPNauta and CPPropia objects by column position, so they depend on the column
 * order created in onCreate.
 */
package cu.lestebang.utiletecsa.cuentasPropias.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import static cu.lestebang.utiletecsa.cuentasPropias.database.ConstantsDBCuentasPropias.*;

public class BDCuentasPropias extends SQLiteOpenHelper {
    public BDCuentasPropias(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order here sets the cursor indexes used by the read methods: id 0, nombre 1, the
        // credential columns 2 to 5, and fechavencimiento 6.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAUTA + "( " + TABLE_NAUTA_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TABLE_NAUTA_NOMBRE + " TEXT, "
                + TABLE_NAUTA_USUARIO_SESION + " TEXT, " + TABLE_NAUTA_CONTRASENA_SESION + " TEXT, " + TABLE_NAUTA_USUARIO_CORREO
                + " TEXT, " + TABLE_NAUTA_CONTRASENA_CORREO + " TEXT, " + TABLE_NAUTA_FECHA_VENCIMIENTO + " TEXT )");

        // Propia columns read back as id 0, nombre 1, codigo 2, serie 3 and fechavencimiento 4.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_PROPIA + "( " + TABLE_PROPIA_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TABLE_PROPIA_NOMBRE + " TEXT, "
                + TABLE_PROPIA_CODIGO + " TEXT, " + TABLE_PROPIA_SERIE + " TEXT, " + TABLE_PROPIA_FECHA_VENCIMIENTO + " TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them empty, so saved records do not
        // survive an upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAUTA);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_PROPIA);
        onCreate(sqLiteDatabase);
    }

    public void insertarNauta(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        // If values carries no id, AUTOINCREMENT assigns the next one.
        db.insert(TABLE_NAUTA,null,values);
        db.close();
    }

    public void insertarPropia(ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_PROPIA,null,values);
        db.close();
    }

    public void modificarNauta(ContentValues values, int id_nauta){
        // The id is joined into the WHERE clause as a literal, so no selection arguments are
        // passed; an id matching no row updates nothing.
        String selection = TABLE_NAUTA_ID+ "=" + id_nauta;
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_NAUTA,values,selection,null);
        db.close();
    }

    public void modificarPropia(ContentValues values, int id_propia){
        String selection = TABLE_PROPIA_ID+ "=" + id_propia;
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_PROPIA,values,selection,null);
        db.close();
    }

    public void eliminarNauta(int id_nauta){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that does not exist changes nothing and raises no error.
        db.execSQL("DELETE FROM " + TABLE_NAUTA + " WHERE " + TABLE_NAUTA_ID + " = " + id_nauta);
        db.close();
    }

    public void eliminarPropia(int id_propia){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_PROPIA + " WHERE " + TABLE_PROPIA_ID + " = " + id_propia);
        db.close();
    }

    public ArrayList<CPNauta> obtenerRegistroNauta(){
        ArrayList<CPNauta> listaNauta;
        listaNauta = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // Rows are read by position, not by column name; an empty table yields an empty list.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAUTA,null);

        while (cursor.moveToNext()){
            CPNauta usuario = new CPNauta();
            usuario.setId(cursor.getInt(0));
            usuario.setNombre(cursor.getString(1));
            usuario.setUsuariosesion(cursor.getString(2));
            usuario.setContrasenasesion(cursor.getString(3));
            usuario.setUsuariocorreo(cursor.getString(4));
            usuario.setContrasenacorreo(cursor.getString(5));
            usuario.setFechavencimiento(cursor.getString(6));
            listaNauta.add(usuario);
        }
        cursor.close();
        db.close();
        return listaNauta;
    }

    public ArrayList<CPPropia> obtenerRegistroPropia(){
        ArrayList<CPPropia> listaPropia;
        listaPropia = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PROPIA,null);

        while (cursor.moveToNext()){
            CPPropia usuario = new CPPropia();
            usuario.setId(cursor.getInt(0));
            usuario.setNombre(cursor.getString(1));
            usuario.setCodigo(cursor.getString(2));
            usuario.setSerie(cursor.getString(3));
            usuario.setFechavencimiento(cursor.getString(4));
            listaPropia.add(usuario);
        }
        db.close();
        cursor.close();
        return listaPropia;
    }

    public CPNauta obtenerNauta(int id_nauta){
        // The literal column name id matches TABLE_NAUTA_ID.
        String SELECT_NAUTA = "SELECT * FROM "+TABLE_NAUTA+" WHERE id =" + id_nauta;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_NAUTA,null);
        CPNauta usuario = new CPNauta();

        // If the id is absent the loop never runs, and a blank CPNauta with id 0 and null strings
        // is returned instead of null; if several rows matched, the last would win, though the
        // primary key allows only one.
        while(cursor.moveToNext()){
            usuario.setId(cursor.getInt(0));
            usuario.setNombre(cursor.getString(1));
            usuario.setUsuariosesion(cursor.getString(2));
            usuario.setContrasenasesion(cursor.getString(3));
            usuario.setUsuariocorreo(cursor.getString(4));
            usuario.setContrasenacorreo(cursor.getString(5));
            usuario.setFechavencimiento(cursor.getString(6));
        }
        cursor.close();
        db.close();
        return usuario;
    }

    public CPPropia obtenerPropia(int id_propia){
        String SELECT_PROPIA = "SELECT * FROM "+TABLE_PROPIA+" WHERE id =" + id_propia;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_PROPIA,null);
        CPPropia usuario = new CPPropia();

        // As in obtenerNauta, a missing id returns the untouched new CPPropia rather than null.
        while(cursor.moveToNext()){
            usuario.setId(cursor.getInt(0));
            usuario.setNombre(cursor.getString(1));
            usuario.setCodigo(cursor.getString(2));
            usuario.setSerie(cursor.getString(3));
            usuario.setFechavencimiento(cursor.getString(4));
        }
        cursor.close();
        db.close();
        return usuario;
    }
}
