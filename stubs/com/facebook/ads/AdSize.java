package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served): no ad ever loads. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
