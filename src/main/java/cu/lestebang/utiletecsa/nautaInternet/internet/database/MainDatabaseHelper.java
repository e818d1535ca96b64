/*
 * Keeps a local SQLite store of provincias, municipios, installation types and installations,
 * creating the four tables on first open and dropping and rebuilding them whenever the schema
 * version changes. Callers reach one shared helper through getInstance, because the constructor is
 * private. Foreign keys are enforced on every connection: municipio rows point at a provincia, and
 * installation rows point at a municipio and an installation type. addMunicipio first finds or
 * creates the provincia by name inside a transaction, then inserts the municipio row, and
 * deleteAllMunicipiosAndProvincias clears both tables together. The readers run joins and map each
 * row onto Municipio, Provincia, Wifi or Sala objects; when a query fails they log it and return
 * the list built so far.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper opens the file on first getReadableDatabase or getWritableDatabase call,
 * running onConfigure and then onCreate or onUpgrade as needed.
 */
public class MainDatabaseHelper extends SQLiteOpenHelper {
    /**
     * File name of the database; a different name would open a separate, empty database.
     */
    private static final String DATABASE_NAME = "utiletecsa";
    /**
     * Raising this makes the next open run onUpgrade, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_MUNICIPIOS = "municipio";
    private static final String TABLE_PROVINCIAS = "provincia";
    private static final String TABLE_INSTALACION = "instalacion";
    private static final String TABLE_TIPO_INSTALACION = "tipoinstalacion";
    /**
     * Every table's primary key column is named id, so joined queries must qualify it with a table
     * name.
     */
    private static final String KEY_MUNICIPIO_ID = "id";
    private static final String KEY_PROVINCIA_ID = "id";
    private static final String KEY_INSTALACION_ID = "id";
    private static final String KEY_TIPOINSTALACION_ID = "id";
    /**
     * The name columns differ across tables, which lets the readers find them by bare name in
     * joined result sets.
     */
    private static final String KEY_MUNICIPIO_NAME = "municipioName";
    private static final String KEY_PROVINCIA_NAME = "provinciaName";
    private static final String KEY_INSTALACION_NAME = "instalacionName";
    private static final String KEY_TIPOINSTALACION_NAME = "tipoInstalacionName";
    /**
     * Set lazily by getInstance and kept for the life of the process.
     */
    private static MainDatabaseHelper sInstance;
    /**
     * Foreign key columns link municipio to provincia, and instalacion to municipio and
     * tipoinstalacion.
     */
    private static final String KEY_MUNICIPIO_PROVINCIA_ID_FK = "provinciaId";
    private static final String KEY_INSTALACION_MUNICIPIO_ID_FK = "municipioId";
    private static final String KEY_INSTALACION_TIPOINSTALACION_ID_FK = "tipoInstalacionId";
    private static final String KEY_INSTALACION_POSITION = "instalacionPosicion";
    private static final String KEY_INSTALACION_DESCRIPTION = "instalacionDescripcion";
    private static final String KEY_INSTALACION_ADDRESS = "instalacionDireccion";
    /**
     * Coordinates are stored as REAL and read back with getDouble into boxed Double fields.
     */
    private static final String KEY_INSTALACION_GEOPOINTX = "instalacionGeoPointX";
    private static final String KEY_INSTALACION_GEOPOINTY = "instalacionGeoPointY";

    private MainDatabaseHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // The helper calls onConfigure before onCreate, onUpgrade and onOpen, so references are
        // checked for every insert and delete made through it.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A REFERENCES clause that names a table but no column points at that table's primary key.
        String CREATE_MUNICIPIOS_TABLE = "CREATE TABLE " + TABLE_MUNICIPIOS +
                "(" +
                KEY_MUNICIPIO_ID + " INTEGER PRIMARY KEY," +
                KEY_MUNICIPIO_PROVINCIA_ID_FK + " INTEGER REFERENCES " +TABLE_PROVINCIAS + "," +
                KEY_MUNICIPIO_NAME + " TEXT"+
                ")";
        String CREATE_PROVINCIAS_TABLE = "CREATE TABLE " + TABLE_PROVINCIAS +
                "(" +
                KEY_PROVINCIA_ID + " INTEGER PRIMARY KEY," +
                KEY_PROVINCIA_NAME + " TEXT"+
                ")";
        String CREATE_INSTALACION_TABLE = "CREATE TABLE " + TABLE_INSTALACION +
                "(" +
                KEY_INSTALACION_ID + " INTEGER PRIMARY KEY," +
                KEY_INSTALACION_MUNICIPIO_ID_FK + " INTEGER REFERENCES " +TABLE_MUNICIPIOS + "," +
                KEY_INSTALACION_TIPOINSTALACION_ID_FK + " INTEGER REFERENCES " +TABLE_TIPO_INSTALACION + "," +
                KEY_INSTALACION_NAME + " TEXT" + ", "+
                KEY_INSTALACION_POSITION + " INTEGER" + ", "+
                KEY_INSTALACION_ADDRESS + " TEXT" + ", "+
                KEY_INSTALACION_DESCRIPTION + " TEXT" + ", "+
                KEY_INSTALACION_GEOPOINTX + " REAL" + ", "+
                KEY_INSTALACION_GEOPOINTY + " REAL "+
                ")";
        String CREATE_TIPO_INSTALACION_TABLE = "CREATE TABLE " + TABLE_TIPO_INSTALACION +
                "(" +
                KEY_TIPOINSTALACION_ID + " INTEGER PRIMARY KEY," +
                KEY_TIPOINSTALACION_NAME + " TEXT"
                + ")";
        // SQLite accepts a reference to a table that does not exist yet, so municipio can be
        // created before provincia; the references are checked only when rows are written.
        db.execSQL(CREATE_MUNICIPIOS_TABLE);
        db.execSQL(CREATE_PROVINCIAS_TABLE);
        db.execSQL(CREATE_INSTALACION_TABLE);
        db.execSQL(CREATE_TIPO_INSTALACION_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On any version change all four tables are dropped and onCreate rebuilds them empty.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MUNICIPIOS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROVINCIAS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSTALACION);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIPO_INSTALACION);
            onCreate(db);
        }
    }
    /**
     * The method is synchronized, so two threads that call it at the same time still share one
     * instance.
     */
    public static synchronized MainDatabaseHelper getInstance(Context

                                                           context) {

        // Use the application context, which will ensure that you

        // don't accidentally leak an Activity's context.

        if (sInstance == null) {

            sInstance = new MainDatabaseHelper(context.getApplicationContext());

        }

        return sInstance;

    }
    // Insert a municipio into the database
    public void addMunicipio(Municipio municipio) {
        // Create and/or open the database for writing
        SQLiteDatabase db = getWritableDatabase();
        // This is the outer transaction. The provincia write in addOrUpdateProvincia nests inside
        // it, and Android commits only if every nested level was marked successful, so a failed
        // provincia step also discards the municipio row.
        db.beginTransaction();
        try {
            // Insert or update the provincia, then add its ID to the municipio row
            long newProvinciaId = addOrUpdateProvincia(municipio.provincia);
            ContentValues values = new ContentValues();
            // If addOrUpdateProvincia failed it returns -1, which matches no provincia, and with
            // foreign keys on the insert below then throws.
            values.put(KEY_MUNICIPIO_PROVINCIA_ID_FK,newProvinciaId);
            values.put(KEY_MUNICIPIO_NAME, municipio.municipioName);
            // Notice how we haven't specified the primary key. SQLite auto increments the primary key column.
            db.insertOrThrow(TABLE_MUNICIPIOS, null, values);
            // This is reached only when the insert did not throw; otherwise endTransaction rolls
            // everything back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are only logged, and the method returns normally either way.
            Log.d("TAG", "Error while trying to add municipio to database");
        } finally {
            db.endTransaction();
        }
    }

    // Insert or update a provincia in the database.
    // Tries an UPDATE first (in case the provincia already exists), then queries its primary key;
    // otherwise falls back to an INSERT.
    private long addOrUpdateProvincia(Provincia provincia) {

        // The database connection is cached so it's not expensive to call getWriteableDatabase() multiple times.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // This stays -1 when neither branch reaches a result.
        long provinciaId = -1;
        try {
            ContentValues values = new ContentValues();

            values.put(KEY_PROVINCIA_NAME, provincia.provinciaName);

            // First try to update the provincia in case it already exists in the database
            // This assumes provincia names are unique
            int rows = db.update(TABLE_PROVINCIAS, values, KEY_PROVINCIA_NAME + "= ?", new String[] {provincia.provinciaName});
            // Check if update succeeded
            if (rows == 1) {
                // Get the primary key of the provincia we just updated
                String provinciasSelectQuery = String.format("SELECT %s FROM %s WHERE %s = ?", KEY_PROVINCIA_ID, TABLE_PROVINCIAS, KEY_PROVINCIA_NAME);
                // Column 0 is id, the only selected column.
                Cursor cursor = db.rawQuery(provinciasSelectQuery, new String[] {String.valueOf(provincia.provinciaName)});
                try {
                    if (cursor.moveToFirst()) {
                        provinciaId = cursor.getInt(0);
                        // The transaction is marked successful only once the id has been read.
                        db.setTransactionSuccessful();
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } else {
                // provincia with this name did not already exist, so insert it
                provinciaId = db.insertOrThrow(TABLE_PROVINCIAS, null, values);
                // insertOrThrow returned the new rowid, which becomes the return value.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to add or update user");
        } finally {
            // This ends the nested level; when called from addMunicipio, the real commit waits for
            // the outer endTransaction.
            db.endTransaction();
        }
        return provinciaId;
    }

    /**
     * Returns one Municipio per municipio row. The LEFT OUTER JOIN keeps municipios whose
     * provincia row is missing, leaving provinciaName null. Only the names are copied, not the
     * ids.
     */
    public List<Municipio> getAllMunicipios() {
        List<Municipio> municipios = new ArrayList<>();

        // SELECT * FROM MUNICIPIOS
        // LEFT OUTER JOIN PROVINCIAS
        // ON MUNICIPIOS.KEY_MUNICIPIO_PROVINCIA_ID_FK = PROVINCIAS.KEY_PROVINCIA_ID
        String MUNICIPIOS_SELECT_QUERY =
                String.format("SELECT * FROM %s LEFT OUTER JOIN %s ON %s.%s = %s.%s",
                        TABLE_MUNICIPIOS,
                        TABLE_PROVINCIAS,
                        TABLE_MUNICIPIOS,KEY_MUNICIPIO_PROVINCIA_ID_FK,
                        TABLE_PROVINCIAS,KEY_PROVINCIA_ID);

        // "getReadableDatabase()" and "getWriteableDatabase()" return the same object (except under low
        // disk space scenarios)
        SQLiteDatabase db = getReadableDatabase();

        // No selection arguments are needed because the query has no placeholders.
        Cursor cursor = db.rawQuery(MUNICIPIOS_SELECT_QUERY, null);

        try {
            // moveToFirst is false when there are no rows, so an empty table gives an empty list.
            if (cursor.moveToFirst()) {
                do {
                    Provincia newUser = new Provincia();
                    newUser.provinciaName = cursor.getString(cursor.getColumnIndex(KEY_PROVINCIA_NAME));

                    Municipio newMunicipio = new Municipio();
                    newMunicipio.municipioName = cursor.getString(cursor.getColumnIndex(KEY_MUNICIPIO_NAME));
                    newMunicipio.provincia = newUser;

                    municipios.add(newMunicipio);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to get posts from database");
        } finally {
            // The cursor is closed on every path, including after an exception partway through the
            // loop.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return municipios;
    }
    /**
     * Returns every provincia with both its id and its name. There is no ORDER BY, so the order is
     * whatever SQLite returns.
     */
    public List<Provincia> getAllProvincias() {
        List<Provincia> provincias = new ArrayList<>();

        String PROVINCIAS_SELECT_QUERY =
                String.format("SELECT * FROM %s",
                        TABLE_PROVINCIAS);

        // "getReadableDatabase()" and "getWriteableDatabase()" return the same object (except under low
        // disk space scenarios)
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(PROVINCIAS_SELECT_QUERY, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Provincia newProvincia = new Provincia();
                    newProvincia.idProvinciaBD = cursor.getInt(cursor.getColumnIndex(KEY_PROVINCIA_ID));
                    newProvincia.provinciaName = cursor.getString(cursor.getColumnIndex(KEY_PROVINCIA_NAME));
                    provincias.add(newProvincia);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return provincias;
    }
    /**
     * The comma-style INNER JOINs have no ON clauses; the WHERE equalities reduce them to matching
     * rows. String.format writes the values into the SQL as decimal text, so idProvincia 7 yields
     * provincia.id=7 AND tipoinstalacion.id=1.
     */
    public List<Wifi> getAllWifisByProvince(int idProvincia) {
        List<Wifi> wifiList = new ArrayList<>();

        // Installations of type 1 (wifi) in the given provincia
        String PROVINCIAS_SELECT_QUERY =
                String.format("SELECT instalacion." + KEY_INSTALACION_NAME + "," +
                        "provincia." + KEY_PROVINCIA_NAME + "," +
                        "municipio." + KEY_MUNICIPIO_NAME + "," +
                        "instalacion." + KEY_INSTALACION_DESCRIPTION + "," +
                        "instalacion." + KEY_INSTALACION_ADDRESS + ", " +
                        "instalacion." + KEY_INSTALACION_GEOPOINTX + ", " +
                        "instalacion." + KEY_INSTALACION_GEOPOINTY +
                        " FROM instalacion INNER JOIN municipio INNER JOIN provincia INNER JOIN tipoinstalacion WHERE " +
                        "provincia.id = municipio." + KEY_MUNICIPIO_PROVINCIA_ID_FK +
                        " AND " +
                        "instalacion." + KEY_INSTALACION_MUNICIPIO_ID_FK + " = municipio." + KEY_MUNICIPIO_ID+
                        " AND " +
                        "instalacion." + KEY_INSTALACION_TIPOINSTALACION_ID_FK + " = tipoinstalacion." + KEY_TIPOINSTALACION_ID+
                        " AND " +
                        "provincia." + KEY_PROVINCIA_ID+"=%s" + " AND " +
                        "tipoinstalacion." + KEY_TIPOINSTALACION_ID+"=%s"
                        ,idProvincia,1);
        // "getReadableDatabase()" and "getWriteableDatabase()" return the same object (except under low
        // disk space scenarios)
        SQLiteDatabase db = getReadableDatabase();

        // The filter values are already in the SQL text, so no selection arguments are passed.
        Cursor cursor = db.rawQuery(PROVINCIAS_SELECT_QUERY, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Wifi newWifi = new Wifi();
                    // Each name appears once in the select list, so getColumnIndex by bare name
                    // finds the right column.
                    newWifi.instalacionName = cursor.getString(cursor.getColumnIndex(KEY_INSTALACION_NAME));
                    newWifi.provinciaName = cursor.getString(cursor.getColumnIndex(KEY_PROVINCIA_NAME));
                    newWifi.municipioName = cursor.getString(cursor.getColumnIndex(KEY_MUNICIPIO_NAME));
                    newWifi.instalacionDescripcion = cursor.getString(cursor.getColumnIndex(KEY_INSTALACION_DESCRIPTION));
                    newWifi.instalacionDireccion = cursor.getString(cursor.getColumnIndex(KEY_INSTALACION_ADDRESS));
                    newWifi.instalacionGeoPointX = cursor.getDouble(cursor.getColumnIndex(KEY_INSTALACION_GEOPOINTX));
                    newWifi.instalacionGeoPointY = cursor.getDouble(cursor.getColumnIndex(KEY_INSTALACION_GEOPOINTY));
                    wifiList.add(newWifi);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return wifiList;
    }
    /**
     * Same join as getAllWifisByProvince, but it filters on the installation's type column. The
     * join makes that column equal to tipoinstalacion.id, so idProvincia 4 yields provincia.id=4
     * AND instalacion.tipoInstalacionId IN(2,3). The result also carries each installation's
     * position.
     */
    public List<Sala> getAllSalasByProvince(int idProvincia) {
        List<Sala> wifiList = new ArrayList<>();

        // Installations of types 2 and 3 (salas) in the given provincia
        String PROVINCIAS_SELECT_QUERY =
                String.format("SELECT instalacion." + KEY_INSTALACION_NAME + "," +
                        "provincia." + KEY_PROVINCIA_NAME + "," +
                        "municipio." + KEY_MUNICIPIO_NAME + "," +
                        "instalacion." + KEY_INSTALACION_DESCRIPTION + "," +
                        "instalacion." + KEY_INSTALACION_ADDRESS + ", " +
                        "instalacion." + KEY_INSTALACION_POSITION +", "+
                        "instalacion." + KEY_INSTALACION_TIPOINSTALACION_ID_FK +", " +
                        "instalacion." + KEY_INSTALACION_GEOPOINTX + ", " +
                        "instalacion." + KEY_INSTALACION_GEOPOINTY +
                        " FROM instalacion INNER JOIN municipio INNER JOIN provincia INNER JOIN tipoinstalacion WHERE " +
                        "provincia.id = municipio." + KEY_MUNICIPIO_PROVINCIA_ID_FK +
                        " AND " +
                        "instalacion." + KEY_INSTALACION_MUNICIPIO_ID_FK + " = municipio." + KEY_MUNICIPIO_ID+
                        " AND " +
                        "instalacion." + KEY_INSTALACION_TIPOINSTALACION_ID_FK + " = tipoinstalacion." + KEY_TIPOINSTALACION_ID+
                        " AND " +
                        "provincia." + KEY_PROVINCIA_ID+"=%s" + " AND " +
                        "instalacion." + KEY_INSTALACION_TIPOINSTALACION_ID_FK+" IN"+"(%s,%s)"
                        ,idProvincia,2,3);
        // "getReadableDatabase()" and "getWriteableDatabase()" return the same object (except under low
        // disk space scenarios)
        SQLiteDatabase db = getReadableDatabase();

        // The filter values are already in the SQL text, so no selection arguments are passed.
        Cursor cursor = db.rawQuery(PROVINCIAS_SELECT_QUERY, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Sala newWifi = new Sala();
                    newWifi.instalacionName = cursor.getString(cursor.getColumnIndex(KEY_INSTALACION_NAME));
                    newWifi.provinciaName = cursor.getString(cursor.getColumnIndex(KEY_PROVINCIA_NAME));
                    newWifi.municipioName = cursor.getString(cursor.getColumnIndex(KEY_MUNICIPIO_NAME));
                    newWifi.instalacionDescripcion = cursor.getString(cursor.getColumnIndex(KEY_INSTALACION_DESCRIPTION));
                    // The position column is INTEGER, so it is read with getInt.
                    newWifi.instalacionPosicion = cursor.getInt(cursor.getColumnIndex(KEY_INSTALACION_POSITION));
                    newWifi.instalacionDireccion = cursor.getString(cursor.getColumnIndex(KEY_INSTALACION_ADDRESS));
                    newWifi.instalacionGeoPointX = cursor.getDouble(cursor.getColumnIndex(KEY_INSTALACION_GEOPOINTX));
                    newWifi.instalacionGeoPointY = cursor.getDouble(cursor.getColumnIndex(KEY_INSTALACION_GEOPOINTY));


                    wifiList.add(newWifi);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return wifiList;
    }
    // Delete all municipios and provincias in the database
    public void deleteAllMunicipiosAndProvincias() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Order of deletions is important when foreign key relationships exist.
            db.delete(TABLE_MUNICIPIOS, null, null);
            // Municipio rows reference provincia and foreign keys are enforced, so provincias can
            // only go after the municipios pointing at them are gone.
            db.delete(TABLE_PROVINCIAS, null, null);
            // Both deletes commit together, or endTransaction rolls both back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to delete all posts and users");
        } finally {
            db.endTransaction();
        }
    }
}
