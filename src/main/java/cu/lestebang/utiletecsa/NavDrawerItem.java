/*
 * Mutable holder pairing a title string with a showNotify flag; both are set in the constructor
 * and read or replaced through plain getters and setters.
 */
package cu.lestebang.utiletecsa;

class NavDrawerItem {
    private boolean showNotify;
    private String title;

    public NavDrawerItem(boolean showNotify, String title) {
        this.showNotify = showNotify;
        this.title = title;
    }

    public boolean isShowNotify() {
        return showNotify;
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
