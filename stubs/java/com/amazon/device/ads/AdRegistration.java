// Stand-in for the ad SDK, which no registry serves: the app key registration, which the
// stand-in only keeps.
package com.amazon.device.ads;

public final class AdRegistration {
    static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }
}
