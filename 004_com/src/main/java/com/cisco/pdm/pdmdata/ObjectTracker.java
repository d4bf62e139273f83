package com.cisco.pdm.pdmdata;

/**
 * Per-configuration tracker that FirewallConfig creates and hands out through
 * getObjectTrackerInstance. No caller in this tree reads anything from it yet.
 */
public class ObjectTracker {

    public ObjectTracker() {
    }
}
