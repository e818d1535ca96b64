package cu.lestebang.utiletecsa.enlacesu.enlacesUt;

/**
 * One useful link: an id, the address shown as title (and opened on click) and its description.
 */
public class DataEU {
    /**
     * Only the id is private; title and description are read directly as fields.
     */
    private final long id;
    public final String title;
    public final String description;

    public DataEU(long id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public long getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
