/*
 * Holds a municipio name and its Provincia, as written by addMunicipio and read by
 * getAllMunicipios.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.database;

class Municipio {
    public String municipioName;
    public Provincia provincia;
}
