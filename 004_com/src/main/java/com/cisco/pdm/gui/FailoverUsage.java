package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.EthernetPort;
import com.cisco.pdm.pdmdata.FoData;

/**
 * How failover uses a system interface: as its LAN link or its state link, as named in the
 * failover configuration. Ports match by name (EthernetPort.equals).
 */
public final class FailoverUsage {

    private FailoverUsage() {
    }

    public static boolean isFailoverLink(FoData fo, EthernetPort port) {
        return fo != null && port != null && port.equals(fo.getLanInterface());
    }

    public static boolean isStateLink(FoData fo, EthernetPort port) {
        return fo != null && port != null && port.equals(fo.getStateInterface());
    }

    /**
     * While failover is enabled its links can only be viewed; otherwise their speed and duplex
     * may still be changed.
     */
    public static boolean isViewOnly(FoData fo, EthernetPort port) {
        return fo != null && fo.isFailoverCheckEnabled();
    }
}
