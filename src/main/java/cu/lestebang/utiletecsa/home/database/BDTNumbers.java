/*
 * Stores transfer numbers with an optional contact name in a local SQLite table and reads them
 * back ranked by how often each number was saved. Each public method opens its own database handle
 * and closes it before returning.
 */
package cu.lestebang.utiletecsa.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class BDTNumbers extends SQLiteOpenHelper {

    public BDTNumbers(@Nullable Context context) {
        super(context, ConstantsDBTNumbers.DATABASE_NAME, null, ConstantsDBTNumbers.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE numbers( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "numero INTEGER, " +
                "contacto TEXT "+
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its rows before recreating it empty.
        db.execSQL("DROP TABLE IF EXISTS " + "numbers");
        onCreate(db);
    }

    public void insertarNumeroTrasferencia(ContentValues contentValues){
        SQLiteDatabase sqLiteDatabase =  getWritableDatabase();
        // The table name from ConstantsDBTNumbers must match the literal numbers used in onCreate,
        // or the insert finds no table.
        sqLiteDatabase.insert(ConstantsDBTNumbers.TABLE_TRANSFERENCENUMBERS, null, contentValues);
        sqLiteDatabase.close();
    }

    public ArrayList<TNumbers> obtenerRegistroTransferenciaNumeros() {
        ArrayList<TNumbers> ltNumbers = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // Rows are grouped per numero and counted. For example, with 555 saved twice and 777 once,
        // 555 comes first with CantNums 2. The id and contacto in each result come from one row of
        // its group.
        String selectQuery = "SELECT *, count(*) AS \"CantNums\" FROM numbers GROUP BY numero ORDER BY CantNums DESC";

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {            
            TNumbers tn = new TNumbers();
            tn.setId(cursor.getInt(0));
            tn.setNumero(cursor.getInt(1));
            tn.setContacto(cursor.getString(2));
            ltNumbers.add(tn);
        }
        cursor.close();
        sqLiteDatabase.close();
        return ltNumbers;
    }
}
