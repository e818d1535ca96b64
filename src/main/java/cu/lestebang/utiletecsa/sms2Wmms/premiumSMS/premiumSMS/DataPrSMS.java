package cu.lestebang.utiletecsa.sms2Wmms.premiumSMS.premiumSMS;

/**
 * One tile of the premium SMS grid: the service id the click handlers switch on, its title and icon.
 */
public class DataPrSMS {
    /**
     * Fixed at construction; click handlers read it through getID.
     */
    private final long id;
    public final String title;
    public final int imageId;

    public DataPrSMS(long id, String title, int imageId) {
        this.id = id;
        this.title = title;
        this.imageId = imageId;
    }

    public long getID() {
        return id;
    }
}
