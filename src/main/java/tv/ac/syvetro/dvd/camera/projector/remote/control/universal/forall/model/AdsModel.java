package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model;

/**
 * One promoted app of the splash screen's feed, read by Gson: its name, image address and store
 * address.
 */
public class AdsModel {
    String name;
    String imgurl;
    String playurl;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPlayurl() {
        return playurl;
    }
}
