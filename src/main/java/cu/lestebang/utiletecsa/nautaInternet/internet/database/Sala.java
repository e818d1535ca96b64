/*
 * Holds one installation row from getAllSalasByProvince, with its location names, address,
 * description, position and coordinates.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.database;

public class Sala {
    public String instalacionName;
    public String provinciaName;
    public String municipioName;
    public String instalacionDescripcion;
    public String instalacionDireccion;

    public int tipoInstalacion;
    public Double instalacionGeoPointX;
    public Double instalacionGeoPointY;
    public int instalacionPosicion;
}
