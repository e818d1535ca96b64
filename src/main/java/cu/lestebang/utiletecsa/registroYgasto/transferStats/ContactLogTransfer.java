/*
 * Immutable record of one balance-transfer log entry: the constructor fills every final field
 * once, and the adapters read it back through the getters.
 */
package cu.lestebang.utiletecsa.registroYgasto.transferStats;

public class ContactLogTransfer {
    /**
     * Id Contacto local*/
    private final long id;
    private final String date;
    private final String body;
    private final String costo;
    private final String numero;
    private final String contacto;
    /**
     * Both adapters print "am" when this is 0 and "pm" for any other value.
     */
    private final int ampm;

    /**
     * The fecha argument is stored as date and returned by getDate unchanged.
     */
    public ContactLogTransfer(long id, String fecha, String body, String costo, String numero, String contacto, int ampm) {
        this.id = id;
        this.date = fecha;
        this.body = body;
        this.costo = costo;
        this.numero = numero;
        this.contacto = contacto;
        this.ampm = ampm;
    }

    public String getCosto() {
        return costo;
    }
    public String getNumero() {
        return numero;
    }
    public String getContacto() {
        return contacto;
    }
    public long getID() {
        return id;
    }
    public String getDate() {
        return date;
    }
    public int getAmpm() {
        return ampm;
    }
    public String getBody() {
        return body;
    }
}
