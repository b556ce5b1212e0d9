/*
 * Holds a remote's name, brand, image URL and selected flag, and ListPreferenceStore saves it as
 * JSON with Gson.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model;

public class RemoteEntry {
    /**
     * Gson uses these field names as JSON keys, so renaming one leaves that value unfilled when
     * previously saved lists are loaded.
     */
    boolean selected;
    String name;
    String brand;
    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }
}
