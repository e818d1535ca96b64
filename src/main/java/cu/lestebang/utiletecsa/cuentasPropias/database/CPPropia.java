/*
 * Plain holder for one propia row: an int id and four text columns, each read and written through
 * a getter and setter with no checks. Unset fields keep Java's defaults of 0 and null.
 */
package cu.lestebang.utiletecsa.cuentasPropias.database;

/**
 * One row of the propia table; fields map one-to-one to its columns in declaration order.
 */
public class CPPropia {
    private int id;
    private String nombre;
    private String codigo;
    private String serie;
    /**
     * The expiry is kept as text exactly as the row holds it; nothing here parses or compares it.
     */
    private String fechavencimiento;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getFechavencimiento() {
        return fechavencimiento;
    }

    public void setFechavencimiento(String fechavencimiento) {
        this.fechavencimiento = fechavencimiento;
    }
}
