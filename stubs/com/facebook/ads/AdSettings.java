package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Facebook Audience Network SDK (not served): no ad ever loads. */
public class AdSettings {
    static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
