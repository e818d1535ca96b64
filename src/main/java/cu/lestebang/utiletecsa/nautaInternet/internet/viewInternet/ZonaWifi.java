/*
 * Holds one Wi-Fi zone for display and builds lists of them from Wifi database rows. The
 * constructor is private, so createZonaWifiList is the only way to get an instance. It either
 * copies each row's fields one to one, or, when the row list is empty, returns a single built-in
 * zone chosen by option. Every field except the name is final, so after creation only setNombre
 * can change an instance. ZonaWifisAdapter reads these getters to fill and expand its rows and to
 * build a map link.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet;

import cu.lestebang.utiletecsa.nautaInternet.internet.database.Wifi;

import java.util.ArrayList;
import java.util.List;

public class ZonaWifi {
    /**
     * The only field that is not final; setNombre replaces it.
     */
    private String wNombre;
    private final String wProvincia;
    private final String wMunicipio;
    private final String wDescripcion;
    private final String wDireccion;
    /**
     * ZonaWifisAdapter writes X into the first, latitude, place of its geo: link and Y into the
     * second, longitude, place.
     */
    private final Double wInstalacionGeoPointX;
    private final Double wInstalacionGeoPointY;

    private ZonaWifi(String wNombre, String wProvincia, String wMunicipio,
                     String wDescripcion, String wDireccion,
                     Double wInstalacionGeoPointX, Double wInstalacionGeoPointY) {
        this.wNombre = wNombre;
        this.wProvincia = wProvincia;
        this.wMunicipio = wMunicipio;
        this.wDescripcion = wDescripcion;
        this.wDireccion = wDireccion;
        this.wInstalacionGeoPointX = wInstalacionGeoPointX;
        this.wInstalacionGeoPointY = wInstalacionGeoPointY;
    }

    public String getNombre() {
        return wNombre;
    }

    /**
     * Stores the new name and hands the same value back, so a caller can assign and use it in one
     * expression.
     */
    public String setNombre(String wNombre) {
        this.wNombre = wNombre;
        return wNombre;
    }

    public String getMunicipio() {
        return wMunicipio;
    }

    public String getProvincia() {
        return wProvincia;
    }

    public String getDescripcion() {
        return wDescripcion;
    }

    public String getDireccion() {
        return wDireccion;
    }

    public String setDescripcion() {
        return wDescripcion;
    }

    public Double getInstalacionGeoPointX() {
        return wInstalacionGeoPointX;
    }

    public Double getInstalacionGeoPointY() {
        return wInstalacionGeoPointY;
    }

    /**
     * Returns a new ArrayList on every call, never null. With a non-empty wifis, option is ignored
     * and the result has one ZonaWifi per Wifi, in the same order. With an empty wifis, option
     * picks one built-in zone. For example, option 2 gives a one-element list with coordinates
     * 23.14274 and -82.37932, while option 0 or 17 matches no branch and the list stays empty. A
     * null wifis throws NullPointerException at isEmpty.
     */
    public static List<ZonaWifi> createZonaWifiList(int option, List<Wifi> wifis) {
        List<ZonaWifi> zonas = new ArrayList<>();
        if (!wifis.isEmpty()) {
            for (Wifi wifi : wifis) {
                // Arguments map by position: name, province, municipality, description, address,
                // X, Y. Swapping two of the String arguments would still compile but mislabel the
                // zone.
                zonas.add(new ZonaWifi(wifi.instalacionName,
                        wifi.provinciaName,
                        wifi.municipioName,
                        wifi.instalacionDescripcion,
                        wifi.instalacionDireccion,
                        wifi.instalacionGeoPointX,
                        wifi.instalacionGeoPointY));
            }
        } else {
            //here is the wifi hot spot default(only show one zone each province) when
            //the ap database is empty
            if (option == 1) {
                // Built-in zones use "" rather than null for missing text. The adapter's expand
                // logic tests for "" and skips such lines. Options 4 and 16 also leave the
                // municipality as "".
                zonas.add(new ZonaWifi("Parque Independencia", "Pinar del Rio",
                        "Pinar del Rio", "", "", 22.41681, -83.70031));
                // Each branch returns at once, so exactly one built-in zone is ever added.
                return zonas;
            }

            if (option == 2) {
                zonas.add(new ZonaWifi("La Rampa", "La Habana", "Vedado", "Malecón hasta el cine Yara",
                        "Vedado", 23.14274, -82.37932));
                return zonas;
            }

            if (option == 3) {
                zonas.add(new ZonaWifi("Boulevard", "Artemisa", "Artemisa", "",
                        "", 22.819141, -82.757316));
                return zonas;
            }

            if (option == 4) {
                zonas.add(new ZonaWifi("Parque de Güines", "Mayabeque", "",
                        "", "", 22.836705, -82.028467));
                return zonas;
            }

            if (option == 5) {
                zonas.add(new ZonaWifi("Parque La Libertad", "Matanzas",
                        "Matanzas", "", "", 23.047041, -81.578321));
                return zonas;
            }

            if (option == 6) {
                zonas.add(new ZonaWifi("Parque Martí", "Cienfuegos", "Cienfuegos",
                        "", "", 22.145934, -80.453155));
                return zonas;
            }

            if (option == 7) {
                zonas.add(new ZonaWifi("Parque Céspedes", "S. Spiritus", "Trinidad",
                        "", "", 21.800570, -79.984670));
                return zonas;
            }

            if (option == 8) {
                zonas.add(new ZonaWifi("Parque Leoncio Vidal", "Villa Clara",
                        "Villa Clara", "", "", 22.406677, -79.965199));
                return zonas;
            }

            if (option == 9) {
                zonas.add(new ZonaWifi("Parque Martí", "Ciego de Ávila",
                        "Ciego de Ávila", "", "", 21.839989, -78.768560));
                return zonas;
            }

            if (option == 10) {
                zonas.add(new ZonaWifi("Parque Agramonte", "Camagüey",
                        "Camagüey", "", "", 21.379009, -77.918460));
                return zonas;
            }

            if (option == 11) {
                zonas.add(new ZonaWifi("Plaza Martiana", "Las Tunas", "Las Tunas",
                        "", "", 20.961800, -76.951700));
                return zonas;
            }

            if (option == 12) {
                zonas.add(new ZonaWifi("Parque Calixto García", "Holguín", "Holguín",
                        "", "", 20.886854, -76.259158));
                return zonas;
            }

            if (option == 13) {
                zonas.add(new ZonaWifi("Bulevares Bayamo", "Granma", "Bayamo",
                        "", "", 20.373160, -76.648750));
                return zonas;
            }

            if (option == 14) {
                zonas.add(new ZonaWifi("Parque Céspedes", "Santiago de Cuba",
                        "Santiago de Cuba", "", "", 20.021490, -75.829470));
                return zonas;
            }

            if (option == 15) {
                zonas.add(new ZonaWifi("Parque Martí", "Guantanamo",
                        "Guantanamo", "", "", 20.143290, -75.203370));
                return zonas;
            }

            if (option == 16) {
                zonas.add(new ZonaWifi("Boulevard Nueva Gerona", "Isla de la Juventud",
                        "", "", "", 21.887766, -82.804813));
                return zonas;
            }
        }

        // Reached when wifis was non-empty, or when it was empty and option fell outside 1 to 16.
        return zonas;
    }
}
