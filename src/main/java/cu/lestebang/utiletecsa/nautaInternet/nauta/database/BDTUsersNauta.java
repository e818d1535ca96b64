package cu.lestebang.utiletecsa.nautaInternet.nauta.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps one users table and lists the usernames stored in it, most repeated first.
 */
public class BDTUsersNauta extends SQLiteOpenHelper {
/*
Creamos la base de datos "tusers" (version 1) y le enviamos el contexto
 */
    public BDTUsersNauta(Context context) {
        // The database file is named "tusers" at schema version 1; raising the version runs
        // onUpgrade, which drops every stored user.
        super(context, "tusers", null, 1);
    }
/*
onCreate es solicitado cuando la db no existe aun
 */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // crear la tabla que contiene a los usuarios y el id
        database.execSQL("CREATE TABLE users( id INTEGER PRIMARY KEY AUTOINCREMENT, username INTEGER)");
    }
// se ejecuta cuando se modifica la db
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
// eliminamos la tabla si existe para volverla a crear
        database.execSQL("DROP TABLE IF EXISTS users");
// volvemos a llamar al onCreate pues se cumple la condicion para llamarlo es decir, la db se modifica
        onCreate(database);
    }
// inserta un usuario en la tabla
    public void insertarUsuarioNauta(ContentValues values){
// creamos una variable para trabajar con la bd
        SQLiteDatabase database = this.getWritableDatabase();
// Insertando los datos
        database.insert("users",null,values);
// cerramos la db para liberar memoria
        database.close();
    }
    /**
     * Returns one TUsers per distinct username, ordered by how many rows share that username; an
     * empty table gives an empty list.
     */
    public ArrayList<TUsers> obtenerRegistroUsuarios (){
        ArrayList<TUsers> listarTUsers = new ArrayList<>();
// creamos una variable para trabajar con la bd
        SQLiteDatabase database = this.getWritableDatabase();
// Realizo un select agrupando por usuario y ordenando por la cantidad de veces que aparece
        String MY_QUERY = "SELECT *, count(*) AS \"CantUsers\" FROM users GROUP BY username ORDER BY CantUsers DESC";

        Cursor cursor = database.rawQuery(MY_QUERY,null);
// utilizamos un while para recorrer todos los elementos
        while(cursor.moveToNext()){
            TUsers usuario = new TUsers();
            // With GROUP BY, column 0 is the id of one row picked from the group, so the id is not
            // stable between calls for the same username.
            usuario.setId(cursor.getInt(0));
            // Column 1 is username, read as text although the column was declared INTEGER, so
            // SQLite's type affinity decides what the stored value becomes.
            usuario.setUsuario(cursor.getString(1));
            listarTUsers.add(usuario);
        }
        cursor.close();
        // The helper's connection is closed after each call, so the next call reopens the
        // database.
        database.close();
// devolvemos la lista de usuarios en  la tabla
        return listarTUsers;
    }
}
