/*
 * Immutable pair of a title and a description for one information card.
 */
package cu.lestebang.utiletecsa.informacionUtil.informacionU;

public class DataIU {

    public final String title;
    public final String description;

    public DataIU(String t, String general) {
        this.title = t;
        this.description = general;
    }
}
