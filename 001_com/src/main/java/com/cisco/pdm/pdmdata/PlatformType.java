package com.cisco.pdm.pdmdata;

/**
 * Names for the platform codes Firewall.getPlatformType returns (see Firewall.platformNameOf):
 * 3 appliance, 4 service module, 5 data-center module, 6 small industrial unit, 7 virtual/other.
 * Codes 1 and 2 are the older firewall families.
 */
public final class PlatformType {
    public static final int APPLIANCE = Firewall.TYPE_THREE;
    public static final int SERVICE_MODULE = Firewall.TYPE_FOUR;
    public static final int DATA_CENTER = Firewall.TYPE_FIVE;
    public static final int SMALL_OFFICE = Firewall.TYPE_SIX;
    public static final int VIRTUAL = Firewall.TYPE_SEVEN;

    private PlatformType() {
    }
}
