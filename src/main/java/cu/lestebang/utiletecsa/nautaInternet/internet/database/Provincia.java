/*
 * Holds a provincia's name and database id; getAllProvincias fills both.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.database;

public class Provincia {
    public String provinciaName;
    public int idProvinciaBD;
}
