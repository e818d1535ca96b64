/*
 * Saves the app's preference files and databases into one zip file and restores them from it.
 * backup writes a "preferences" entry holding every preference file as one serialized map of file
 * name to key/value map, then one "databases/<name>" entry per database file. restore walks the
 * entries in order and reads the map back through an ObjectInputStream limited to PREFS_CLASSES
 * and checked by validPrefs. It then rewrites each preference file to match the map and writes
 * each database entry over the file of the same name. Both run on the calling thread, and
 * prefNames gives each of them the list of preference files.
 */
package cu.lestebang.utiletecsa.configuracion.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cu.lestebang.utiletecsa.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backup settings: saves every preference file and database of the app into one zip file and
 * brings them back from it.
 */
public class backupConfFragment extends Fragment {
    private static final String PREFS_ENTRY = "preferences";
    private static final String DB_DIR = "databases/";
    /**
     * These are the only classes that restore lets the stream resolve. Number is needed because
     * deserializing an Integer, Long or Float also resolves the descriptor of their serializable
     * superclass Number.
     */
    private static final Set<String> PREFS_CLASSES = new HashSet<>(Arrays.asList(
            "java.util.HashMap", "java.util.HashSet", "java.lang.String", "java.lang.Number",
            "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Boolean"));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup_conf, container, false);
        // Each action is triggered by either of two views; an IOException while writing the zip
        // shows the same error message as a failed restore.
        View.OnClickListener save = v -> {
            try {
                backup(requireContext(), backupFile(requireContext()));
                Toast.makeText(getContext(), getString(R.string.backupSaved, backupFile(requireContext()).getPath()), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(getContext(), R.string.checkDataInputMail2, Toast.LENGTH_LONG).show();
            }
        };
        View.OnClickListener restore = v -> {
            File file = backupFile(requireContext());
            if (!file.exists()) {
                // Restoring without a saved file tells the user the path where it was looked for.
                Toast.makeText(getContext(), getString(R.string.backupMissing, file.getPath()), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                restore(requireContext(), file);
                Toast.makeText(getContext(), R.string.backupRestored, Toast.LENGTH_LONG).show();
            } catch (IOException | ClassNotFoundException e) {
                Toast.makeText(getContext(), R.string.checkDataInputMail2, Toast.LENGTH_LONG).show();
            }
        };
        view.findViewById(R.id.tvSaveBack).setOnClickListener(save);
        view.findViewById(R.id.tvSaveBack0).setOnClickListener(save);
        view.findViewById(R.id.tvRestoreBack).setOnClickListener(restore);
        view.findViewById(R.id.tvRestoreBack0).setOnClickListener(restore);
        return view;
    }

    /** The backup lives in the app's folder on shared storage, which needs no permission. */
    static File backupFile(Context context) {
        return new File(context.getExternalFilesDir(null), "UtilEs.backup");
    }

    /** The names of the app's preference files, from their folder. */
    private static Set<String> prefNames(Context context) {
        Set<String> names = new HashSet<>();
        // Lists the shared_prefs folder under the app's data directory; list() returns null when
        // the folder does not exist, which gives an empty set.
        String[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        if (files != null) {
            for (String f : files) {
                // Only .xml files count, with the four-character extension cut off:
                // settings_lock.xml gives settings_lock, which is the name getSharedPreferences
                // takes.
                if (f.endsWith(".xml")) names.add(f.substring(0, f.length() - 4));
            }
        }
        return names;
    }

    static void backup(Context context, File file) throws IOException {
        // Values are taken from the loaded preferences, so changes not yet written to disk are kept
        HashMap<String, HashMap<String, Object>> prefs = new HashMap<>();
        for (String name : prefNames(context)) {
            HashMap<String, Object> values = new HashMap<>();
            for (Map.Entry<String, ?> e : context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
                Object value = e.getValue();
                // String sets are copied into a HashSet, the only set class that restore accepts.
                values.put(e.getKey(), value instanceof Set ? new HashSet<>((Set<?>) value) : value);
            }
            prefs.put(name, values);
        }
        // The external files folder may not exist yet.
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(PREFS_ENTRY));
            // The map is serialized into memory first because closing the ObjectOutputStream
            // closes the stream beneath it, which on the zip would end the whole file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(prefs);
            }
            zip.write(bytes.toByteArray());
            zip.closeEntry();
            // databaseList names every file in the database folder, so -journal files and anything
            // that is not a plain file are left out.
            for (String db : context.databaseList()) {
                File dbFile = context.getDatabasePath(db);
                if (db.endsWith("-journal") || !dbFile.isFile()) continue;
                zip.putNextEntry(new ZipEntry(DB_DIR + db));
                zip.write(Files.readAllBytes(dbFile.toPath()));
                zip.closeEntry();
            }
        }
    }

    /** Whether a read object has the shape that backup() writes. */
    private static boolean validPrefs(Object obj) {
        // Checks only the structure: outer keys must be strings that map to maps, inner keys must
        // be strings, and any set must hold only strings. Other values pass, since the class
        // filter already limits them, and an empty map is valid.
        if (!(obj instanceof Map)) return false;
        for (Map.Entry<?, ?> p : ((Map<?, ?>) obj).entrySet()) {
            if (!(p.getKey() instanceof String) || !(p.getValue() instanceof Map)) return false;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) p.getValue()).entrySet()) {
                if (!(e.getKey() instanceof String)) return false;
                if (e.getValue() instanceof Set) {
                    for (Object s : (Set<?>) e.getValue()) if (!(s instanceof String)) return false;
                }
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    static void restore(Context context, File file) throws IOException, ClassNotFoundException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Each entry is read in full before its name is looked at, so an entry with an
                // unknown name is simply skipped.
                byte[] data = zip.readAllBytes();
                if (entry.getName().equals(PREFS_ENTRY)) {
                    Map<String, Map<String, Object>> prefs;
                    try (ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(data)) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            // An unlisted class is rejected before it is resolved, so no object of
                            // any other class is built from the stream.
                            if (!PREFS_CLASSES.contains(desc.getName())) throw new InvalidClassException(desc.getName(), "unexpected class");
                            return super.resolveClass(desc);
                        }
                    }) {
                        Object obj = in.readObject();
                        // The check comes before any preference file is touched, so content of the
                        // wrong shape aborts the restore without changing the preferences.
                        if (!validPrefs(obj)) throw new InvalidClassException(PREFS_ENTRY, "unexpected content");
                        prefs = (Map<String, Map<String, Object>>) obj;
                    }
                    // Preference files made after the backup go back to empty
                    for (String name : prefNames(context)) {
                        if (!prefs.containsKey(name)) context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
                    }
                    for (Map.Entry<String, Map<String, Object>> p : prefs.entrySet()) {
                        // The editor's clear() is applied first in the same commit, so every
                        // existing key is dropped and keys absent from the backup do not survive.
                        SharedPreferences.Editor editor = context.getSharedPreferences(p.getKey(), Context.MODE_PRIVATE).edit().clear();
                        for (Map.Entry<String, Object> e : p.getValue().entrySet()) {
                            Object v = e.getValue();
                            // Values of a type not listed below, such as a bare Number, are not
                            // written.
                            if (v instanceof String) editor.putString(e.getKey(), (String) v);
                            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
                            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
                            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
                            else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                            else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
                        }
                        // commit writes synchronously, so each file is on disk before the next one
                        // starts.
                        editor.commit();
                    }
                } else if (entry.getName().startsWith(DB_DIR)) {
                    // Only the last part of the entry's name is kept, so databases/app.db becomes
                    // app.db in the database folder, and a name with more folders still lands
                    // there.
                    File dbFile = context.getDatabasePath(new File(entry.getName()).getName());
                    dbFile.getParentFile().mkdirs();
                    // The existing file is overwritten in full with the entry's bytes.
                    try (FileOutputStream out = new FileOutputStream(dbFile)) {
                        out.write(data);
                    }
                }
            }
        }
    }
}
