package cu.lestebang.utiletecsa.home;

/**
 * A promotion as scraped from the carrier's home page: its text, its link and its image address.
 */
public class Carrusel {
    /**
     * All three stay null until their setters run; nothing here checks the link or the image
     * address.
     */
    private String descripcion;
    private String enlace;
    private String image;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getEnlace() {
        return enlace;
    }

    public void setEnlace(String enlace) {
        this.enlace = enlace;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
