package cu.lestebang.utiletecsa.nautaInternet.nauta.database;

/**
 * One stored transfer destination of the users table (BDTUsersNauta).
 */
public class TUsers {
    private int id;
    private String usuario;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Null until setUsuario is called; the stored user name is returned as set.
     */
    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
