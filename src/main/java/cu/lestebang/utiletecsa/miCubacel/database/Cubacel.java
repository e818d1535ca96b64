/*
 * Plain holder for one BDCubacel row: int id, numero and principal, and text fecha, alias, datos
 * and picprofile. Each field has a getter and setter with no checks, and unset fields keep 0 or
 * null.
 */
package cu.lestebang.utiletecsa.miCubacel.database;

/**
 * One row of BDCubacel: a Mi Cubacel account with its last summary.
 */
public class Cubacel {

    private int id;
    /**
     * The number is held as an int, so it must fit in a Java int.
     */
    private int numero;
    private String fecha;
    private String alias;
    private String datos;
    private String picprofile;
    /**
     * An int, not a boolean; nothing here limits its values.
     */
    private int principal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDatos() {
        return datos;
    }

    public void setDatos(String datos) {
        this.datos = datos;
    }

    public String getPicprofile() {
        return picprofile;
    }

    public void setPicprofile(String picprofile) {
        this.picprofile = picprofile;
    }

    public int getPrincipal() {
        return principal;
    }

    public void setPrincipal(int principal) {
        this.principal = principal;
    }
}
