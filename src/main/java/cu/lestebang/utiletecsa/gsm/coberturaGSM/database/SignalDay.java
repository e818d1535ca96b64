/*
 * Holds one row of the daily table; BDSignal.obtenerRegistroDiario fills it through its setters,
 * and the field au receives the asu column.
 */
package cu.lestebang.utiletecsa.gsm.coberturaGSM.database;

public class SignalDay {
    private int id;
    private String fecha;
    private int au;
    private String tipored;
    private int idantena;

    public SignalDay(int id, String fecha, int au, String tipored, int idantena) {
        this.id = id;
        this.fecha = fecha;
        this.au = au;
        this.tipored = tipored;
        this.idantena = idantena;
    }

    /**
     * Leaves the ints at 0 and the strings null until the setters run, which is how
     * obtenerRegistroDiario fills each cursor row.
     */
    public SignalDay(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getAu() {
        return au;
    }

    public void setAu(int au) {
        this.au = au;
    }

    public String getTipored() {
        return tipored;
    }

    public void setTipored(String tipored) {
        this.tipored = tipored;
    }

    public int getIdantena() {
        return idantena;
    }

    public void setIdantena(int idantena) {
        this.idantena = idantena;
    }
}
