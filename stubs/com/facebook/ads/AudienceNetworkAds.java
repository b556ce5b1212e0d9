package com.facebook.ads;

import android.content.Context;

/* Stand-in for the Facebook Audience Network SDK (not served): no ad ever loads. */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
