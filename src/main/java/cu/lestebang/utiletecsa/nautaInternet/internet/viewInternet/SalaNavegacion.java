/*
 * Holds one internet room entry for a province: name, province, municipality, description,
 * address, a position count, an installation type and two coordinates. createSalaNavegacionList
 * copies every stored Sala record as given when there are any, without filtering by provinciaId.
 * Otherwise it returns one built-in entry chosen by province id 1 to 16, the same ids Provincia's
 * fallback list uses. SalaNavegacionsAdapter reads these getters to fill and expand each row and
 * to build its map link.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet;

import cu.lestebang.utiletecsa.nautaInternet.internet.database.Sala;

import java.util.ArrayList;
import java.util.List;

public class SalaNavegacion {

    private final String sNombre;
    private final String sProvincia;
    private final String sMunicipio;
    private final String sDescripcion;
    private final String sDireccion;
    /**
     * Shown in the expanded row through the posicionesDetalleInternet string.
     */
    private final int sPosicion;
    private final int sTipodeInstalacion;
    /**
     * Boxed Double: SalaNavegacionsAdapter uses X as the latitude and Y as the longitude of the
     * geo: URI, and a null value would print as "null" there.
     */
    private final Double sInstalacionGeoPointX;
    private final Double sInstalacionGeoPointY;

    /**
     * Private, so entries are built only by createSalaNavegacionList.
     */
    private SalaNavegacion(String nombre, String provincia, String municipio, String descripcion, String direccion, int posicion,
                           int tipodeInstalacion, Double instalacionGeoPointX, Double instalacionGeoPointY) {
        this.sNombre = nombre;
        this.sProvincia = provincia;
        this.sMunicipio = municipio;
        this.sDescripcion = descripcion;
        this.sDireccion = direccion;
        this.sPosicion = posicion;
        this.sTipodeInstalacion = tipodeInstalacion;
        this.sInstalacionGeoPointX = instalacionGeoPointX;
        this.sInstalacionGeoPointY = instalacionGeoPointY;
    }

    public String getNombre() {
        return sNombre;
    }

    public String getProvincia() {
        return sProvincia;
    }

    public String getMunicipio() {
        return sMunicipio;
    }

    public String getDireccion() {
        return sDireccion;
    }

    public String getDescripcion() {
        return sDescripcion;
    }

    public int getPosicion() {
        return sPosicion;
    }

    public int getTipoInstalacion() {
        return sTipodeInstalacion;
    }

    public Double getInstalacionGeoPointX() {
        return sInstalacionGeoPointX;
    }

    public Double getInstalacionGeoPointY() {
        return sInstalacionGeoPointY;
    }

    /**
     * A null list throws NullPointerException at isEmpty. With an empty list and an id outside 1
     * to 16 (0, 17 or negative), no branch matches and an empty list is returned.
     */
    public static List<SalaNavegacion> createSalaNavegacionList(int provinciaId, List<Sala> sala) {
        List<SalaNavegacion> salas = new ArrayList<>();

        if(!sala.isEmpty()) {
            for (Sala tempSala : sala) {
                // Fields are copied one to one from the stored record, keeping the record list's
                // order.
                salas.add(new SalaNavegacion(tempSala.instalacionName, tempSala.provinciaName, tempSala.municipioName, tempSala.instalacionDescripcion,
                        tempSala.instalacionDireccion, tempSala.instalacionPosicion, tempSala.tipoInstalacion, tempSala.instalacionGeoPointX, tempSala.instalacionGeoPointY
                        )
                );
            }
        } else {
            // Each fallback branch adds exactly one entry, so a known id always yields a
            // single-element list.
            if (provinciaId == 1) {
                // Only id 1 has its own coordinate pair; ids 2 to 16 all carry 23.0995765,
                // -82.3514478, so their map links open the same point.
                salas.add(new SalaNavegacion("Telepunto Pinar del Río", "Pinar del Río", "Pinar del Río", "Descripcion",
                        "Gerardo Medina esq. a Juan Gualberto Gómez", 6, 0, 22.417650, -83.693420));
            } else if (provinciaId == 2) {
                salas.add(new SalaNavegacion("Telepunto Obispo y Habana", "La Habana", "Habana Vieja", "Desc",
                        "Obispo No. 351 e/ Habana y Compostela. Habana Vieja", 12, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 3) {
                // The fallback entries all pass 0 as the installation type.
                salas.add(new SalaNavegacion("Centro Multiservicios Baracoa", "Artemisa", "Bauta", "Desc",
                        "Calle 150 esq. a 3ra. A, Playa Baracoa, Bauta, Artemisa", 1, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 4) {
                salas.add(new SalaNavegacion("CMS San José de las Lajas", "Mayabeque", "San José de las Lajas", "Desc",
                        "Av. 47 s/n e/ 54 y 64, San José de Las Lajas", 4, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 5) {
                salas.add(new SalaNavegacion("Centro Multiserv. Aeropuerto Intern", "Matanzas", "Cárdenas", "Desc",
                        "Carretera a Regalito Km 5 1/2 Aeropuerto Juan Gualberto Gómez, Matanzas", 1, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 6) {
                salas.add(new SalaNavegacion("Telepunto Cienfuegos", "Cienfuegos", "Cienfuegos", "Desc",
                        "Calle 31 e/ 54 y 56, Cienfuegos", 7, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 7) {
                // The province text here lacks the accent used in Provincia's fallback ("Sancti
                // Spíritus"), so entries should be matched to provinces by id, not by name.
                salas.add(new SalaNavegacion("Telepunto Sancti Spiritus", "Sancti Spiritus", "Sancti Spiritus", "Desc",
                        "Independencia Sur No. 10 e/ Cervantes y Honorato del Castillo, Sancti Spiritus", 8, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 8) {
                salas.add(new SalaNavegacion("Telepunto Villa Clara", "Villa Clara", "Villa Clara", "Desc",
                        "Martha Abreu esq. a Villuendas, Santa Clara", 10, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 9) {
                salas.add(new SalaNavegacion("Telepunto Ciego de Ávila", "Ciego de Ávila", "Ciego de Ávila", "Desc",
                        "Joaquín de Agüero e/ Honorato del Castillo y Maceo, Ciego de Ávila ", 8, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 10) {
                // Likewise "Camagüey" here differs from Provincia's fallback "Camaguey", so a name
                // comparison between the two lists fails for this province.
                salas.add(new SalaNavegacion("Telepunto Camagüey", "Camagüey", "Camagüey", "Desc",
                        "República s/n e/ San José y San Martín, Camagüe", 12, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 11) {
                salas.add(new SalaNavegacion("Telepunto Las Tunas", "Las Tunas", "Las Tunas", "Desc",
                        "Francisco Vega No. 237 e/ Lucas Ortiz y Vicente García, Las Tunas", 9, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 12) {
                salas.add(new SalaNavegacion("Sala de Internet Holguín", "Holguín", "Holguín", "Desc",
                        "Martí No. 122 e/ Mártires y Máximo Gómez, Holguín", 14, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 13) {
                salas.add(new SalaNavegacion("Telepunto Bayamo", "Granma", "Bayamo", "Desc",
                        "General García No. 109 e/ Saco y Figueredo, Bayamo", 9, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 14) {
                salas.add(new SalaNavegacion("Centro Multiservicios Parque Céspedes", "Santiago de Cuba", "Santiago de Cuba", "Desc",
                        "Heredia s/n, esq. a Santo Tomás, Santiago de Cuba", 4, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 15) {
                salas.add(new SalaNavegacion("Telepunto Guantánamo", "Guantánamo", "Guantánamo", "Desc",
                        "Los Maceo esq. a Aguilera, Guantánamo", 6, 0, 23.0995765, -82.3514478));
            } else if (provinciaId == 16) {
                salas.add(new SalaNavegacion("Telepunto Isla de la Juventud (Gerona)", "Isla de la Juventud", "Isla de la Juventud",
                        "Desc", "Calle 41 No. 2804 e/ 28 y 30, Nueva Gerona, Isla de la Juventud", 6, 0, 23.0995765, -82.3514478));
            }
        }

        // The result may be empty, and the adapter then shows no rows.
        return salas;
    }
}
