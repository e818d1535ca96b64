package cu.lestebang.utiletecsa.home;

/**
 * One page of the promotions slider: the text under the image, the image address and the page
 * that opens when the slide is tapped.
 */
public class SliderItem {
    private String description;
    private String imageUrl;
    /**
     * Opened with ACTION_VIEW when the slide is tapped.
     */
    private String url;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
