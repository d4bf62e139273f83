package com.cisco.pdm.pdmdata.nat;

/**
 * The crypto-map store that Firewall.isFeatureEnabled asks for feature 241. Nothing in the first
 * commit reports the store as present (no parser or device reply sets it), so it reads as not
 * available and feature 241 stays off.
 */
public final class CryptoMapStore {
    private CryptoMapStore() {
    }

    public static boolean isAvailable() {
        return false;
    }
}
