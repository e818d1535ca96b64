package cu.lestebang.utiletecsa.tuBasesDeDatos.tuBD;

/**
 * One directory result as listed: number, name, address, province name, the 11-digit identity
 * number (0 when unknown; its digits 3-6 are month and day of birth) and the province code.
 */
public class DataTBD {
    public final long telefono;
    public final String nombre;
    public final String direccion;
    public final String localidad;
    public final long identificacion;
    public final String codigo;

    public DataTBD(long telefono, String nombre, String direccion, String localidad, long identificacion, String codigo) {
        this.telefono = telefono;
        this.nombre = nombre;
        this.direccion = direccion;
        this.localidad = localidad;
        this.identificacion = identificacion;
        this.codigo = codigo;
    }

    /**
     * Returns the identity number, not a row id. It is 0 for every entry whose number is unknown,
     * so it does not tell entries apart.
     */
    public long getID() {
        return identificacion;
    }
}
