/*
 * Puts a prebuilt SQLite file in place of the app database and opens it read-only. The constructor
 * derives the databases directory. createDataBase or copyDBFromAssets then writes the file there
 * from a given path or from the app assets. openDataBase opens it into the field that close
 * releases.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "utiletecsa";
    private SQLiteDatabase myDataBase;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        ContextWrapper contextWrapper = new ContextWrapper(context);
        // Example: a files dir of /data/user/0/app/files becomes /data/user/0/app/databases/;
        // every occurrence of "files" in the path is replaced. This assignment wins over the
        // field's "" initializer, which runs before the constructor body.
        DB_PATH = contextWrapper.getFilesDir().getAbsolutePath();
        DB_PATH = DB_PATH.replace("files", "databases/");
    }

    public void createDataBase(String pathD) {
        if (checkDataBase()) {
            // Opening through the helper first makes SQLiteOpenHelper create the database file and
            // directory before the copy overwrites it. Both branches do the same, and a failed
            // copy is rethrown as an Error.
            this.getReadableDatabase();
            try {
                this.copyDataBase(pathD);
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        } else {
            this.getReadableDatabase();
            try {
                this.copyDataBase(pathD);
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }


    /**
     * Returns true only when the file exists, is not a directory and opens read-only. An open
     * failure is swallowed and gives false, and a handle opened just for this test is closed at
     * once.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + "utiletecsa";
            File file = new File(myPath);
            if (file.exists() && !file.isDirectory())
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }

        if (checkDB != null)
            checkDB.close();

        return checkDB != null;
    }

    /**
     * Copies the whole source file over the database file, 1024 bytes at a time.
     */
    private void copyDataBase(String pathD) throws IOException {

        File f = new File(pathD);
        InputStream myInput = new BufferedInputStream(new FileInputStream(f));
        String outFileName = DB_PATH + DB_NAME;

        // FileOutputStream truncates any existing database file. The loop ends when read returns
        // -1 at end of stream.
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public void copyDBFromAssets(Context context) {
        checkDataBase();
        InputStream myInput;
        try {
            myInput = context.getAssets().open(DB_NAME);

            String outFileName = DB_PATH + DB_NAME;
            File f = new File(DB_PATH);
            // mkdir creates only the final directory, and its result is not checked. Any
            // IOException in this method is printed rather than passed to the caller.
            f.mkdir();

            OutputStream myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0)
                myOutput.write(buffer, 0, length);

            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openDataBase() throws SQLException {
        //Open the database

        String myPath = DB_PATH + DB_NAME;
        // Kept in myDataBase so that close() can release it along with the helper's own handle. No
        // tables are ever created in onCreate, so the contents come only from the copied file.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    private String DB_PATH = "";

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
