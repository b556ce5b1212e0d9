package com.unity3d.services.banners;

import android.app.Activity;

/* Stand-in for the Unity Ads SDK (not served): it never initializes and no placement is ever ready. */
public class UnityBanners {
    private static IUnityBannerListener listener;

    public static void loadBanner(Activity activity, String placementId) {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }
}
