package com.cisco.pdm.pdmdata;

/**
 * Features that Firewall.isFeatureEnabled turns on for the two ASA module platforms before its own
 * rules run (platform type 4, "ASA-SM1", and type 5, "N7K ASA Module"). An override can only turn
 * a feature on. No feature is listed for either platform, so both tables are empty
 * and every feature follows Firewall's own rules; a feature number added to a table is enabled on
 * that platform whatever the rules say.
 */
final class PlatformFeatureOverrides {
    private static final int[] PLATFORM_4_FEATURES = {};
    private static final int[] PLATFORM_5_FEATURES = {};

    private PlatformFeatureOverrides() {
    }

    static boolean isEnabledForPlatform4(int feature, Firewall firewall) {
        return contains(PLATFORM_4_FEATURES, feature);
    }

    static boolean isEnabledForPlatform5(int feature, Firewall firewall) {
        return contains(PLATFORM_5_FEATURES, feature);
    }

    private static boolean contains(int[] features, int feature) {
        for (int i = 0; i < features.length; i++) {
            if (features[i] == feature) {
                return true;
            }
        }
        return false;
    }
}
