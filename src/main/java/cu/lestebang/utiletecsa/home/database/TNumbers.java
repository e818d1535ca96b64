package cu.lestebang.utiletecsa.home.database;

/**
 * One stored transfer destination: a row of the "numbers" table (id, numero, contacto).
 */
public class TNumbers {
    private int id;
    /**
     * Held as an int: no leading zeros, and it must fit in 32 bits.
     */
    private int numero;
    private String contacto;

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

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }
}
