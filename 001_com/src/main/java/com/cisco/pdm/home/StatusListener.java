/*
 * Callback for status events, each identified only by an integer kind.
 */
package com.cisco.pdm.home;

public interface StatusListener {
    public void onStatusEvent(int updateKind);
}
