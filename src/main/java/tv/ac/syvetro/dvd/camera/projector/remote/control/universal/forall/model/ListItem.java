/*
 * Holds an id, title, subtitle, url and count through getters and setters.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model;

public class ListItem {
    String id;
    String title;
    String subtitle;
    String url;
    /**
     * count has no setter, so code outside this package leaves it at 0; the fields are
     * package-private, so classes in model can set them directly.
     */
    int count;

    public String getTitle() {
        return title;
    }

    public void ignoreValue(String value) {
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getUrl() {
        return this.url;
    }

    public String getId() {
        return this.id;
    }

    public int getCount() {
        return this.count;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public void setId(String value) {
        this.id = value;
    }
}
