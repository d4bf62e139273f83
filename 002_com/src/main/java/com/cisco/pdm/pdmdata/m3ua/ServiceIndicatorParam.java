package com.cisco.pdm.pdmdata.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * ServiceIndicatorParam is the service indicator match of the M3UA inspect map.
 */
public class ServiceIndicatorParam extends InspectMatch {

    /** Constantly marks min allowed value of Service Indicator field */
    public static final int MIN_VALUE = 0;
    /** Constantly marks max allowed value of Service Indicator field */
    public static final int MAX_4_BITS = 0xF;

    /** Constantly marks unset value of Service Indicator field */
    public static final int UNSET_VALUE = -1;

    int serviceIndicator = UNSET_VALUE;

    /** Constantly Service Indicator name string */
    public static final String TYPE_NAME = "Service Indicator";

    /**
     * Valid values run from MIN_VALUE to MAX_4_BITS, 0 to 15.
     */
    public ServiceIndicatorParam(
        int serviceIndicator, boolean isInspect) {
        // The value is prefixed with a space, e.g. 5 gives " 5".
        super("m3ua", "service-indicator", " " + serviceIndicator, isInspect);
        this.serviceIndicator = serviceIndicator;
    }

    /**
     * Marks modified only when the value actually changes.
     */
    public void setServiceIndicator(int serviceIndicator) {
        if (this.serviceIndicator != serviceIndicator) {
            this.serviceIndicator = serviceIndicator;
            setModified();
        }
    }

    public int getServiceIndicator() {
        return serviceIndicator;
    }

    /** Constantly Service Indicator sorting priority */
    @Override
    public int getSequenceNumber() {
        // Priority 3 sorts after both point code kinds.
        return 3;
    }

    @Override
    public String getMatchType() {
        return TYPE_NAME;
    }
}
