/*
 * Holds one installation row from getAllWifisByProvince, with its municipio, provincia, address
 * and coordinates.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.database;

public class Wifi {
    public String instalacionName;
    public String provinciaName;
    public String municipioName;
    public String instalacionDescripcion;
    public String instalacionDireccion;
    public Double instalacionGeoPointX;
    public Double instalacionGeoPointY;
}
