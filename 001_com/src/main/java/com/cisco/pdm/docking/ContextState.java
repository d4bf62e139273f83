/*
 * Holds a Firewall snapshot with its timestamp and three boolean flags.
 */
package com.cisco.pdm.docking;

import com.cisco.pdm.pdmdata.Firewall;

class ContextState {
    Firewall snapshot;
    long timestamp;
    boolean dirty;
    boolean pinned;
    boolean stale = false;
}
