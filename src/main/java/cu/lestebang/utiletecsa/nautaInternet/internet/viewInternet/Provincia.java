/*
 * Turns stored province records into display objects for the province list, each holding an id and
 * a name. When the stored list is empty, a fixed list of sixteen provinces with ids 1 to 16 is
 * returned instead. The name and id live in this subclass's own fields, set only by the private
 * constructor that the factory calls.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet;

import java.util.ArrayList;
import java.util.List;

public class Provincia extends cu.lestebang.utiletecsa.nautaInternet.internet.database.Provincia {

    private final String mName;
    private final int idProvince;
    private static int lastProvinciaId = 0;

    /**
     * Private, so instances come only from createProvinciasList.
     */
    private Provincia(int idProvince, String name) {
        this.idProvince = idProvince;
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public int getIdProvince() {
        return idProvince;
    }

    /**
     * A null argument throws NullPointerException at isEmpty; a non-empty list is copied in its
     * own order, one entry per record.
     */
    public static List<Provincia> createProvinciasList(List<cu.lestebang.utiletecsa.nautaInternet.internet.database.Provincia> provincia) {
        List<Provincia> provincias = new ArrayList<>();
        if (!provincia.isEmpty()) {
            for (cu.lestebang.utiletecsa.nautaInternet.internet.database.Provincia p1 : provincia) {
                // Only idProvinciaBD and provinciaName are carried over from each stored record.
                provincias.add(new Provincia(p1.idProvinciaBD, p1.provinciaName));
            }
        } else {
            // Fallback ids 1 to 16 are the same ids SalaNavegacion.createSalaNavegacionList
            // switches on, e.g. id 2 here pairs with its Obispo y Habana entry.
            provincias.add(new Provincia(1, "Pinar del Río"));
            provincias.add(new Provincia(2, "La Habana"));
            provincias.add(new Provincia(3, "Artemisa"));
            provincias.add(new Provincia(4, "Mayabeque"));
            provincias.add(new Provincia(5, "Matanzas"));
            provincias.add(new Provincia(6, "Cienfuegos"));
            provincias.add(new Provincia(7, "Sancti Spíritus"));
            provincias.add(new Provincia(8, "Villa Clara"));
            provincias.add(new Provincia(9, "Ciego de Ávila"));
            provincias.add(new Provincia(10, "Camaguey"));
            provincias.add(new Provincia(11, "Las Tunas"));
            provincias.add(new Provincia(12, "Holguín"));
            provincias.add(new Provincia(13, "Granma"));
            provincias.add(new Provincia(14, "Santiago de Cuba"));
            provincias.add(new Provincia(15, "Guantánamo"));
            provincias.add(new Provincia(16, "Isla de la Juventud"));
        }

        return provincias;
    }
}
