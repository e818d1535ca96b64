package cu.lestebang.utiletecsa.serviciosUtiles.serviciosU;

/**
 * One service number row: the id the click handler switches on, its title and icon.
 */
public class DataSU {
    /**
     * Fixed at construction; handlers read it through getID.
     */
    private final long id;
    public final String title;
    public final int imageId;

    public DataSU(long id, String title, int imageId) {
        this.id = id;
        this.title = title;
        this.imageId = imageId;
    }

    public long getID() {
        return id;
    }
}
