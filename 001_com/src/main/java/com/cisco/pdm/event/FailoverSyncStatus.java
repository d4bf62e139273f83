package com.cisco.pdm.event;

/**
 * The last failover configuration sync: when it happened (seconds since the epoch, 0 while none is
 * known) and the peer it came from. FailoverStatusDialog shows them while commands wait for
 * delivery; nothing records a sync yet, so the dialog shows the current time and no peer.
 */
public final class FailoverSyncStatus {
    private static volatile long syncTimestamp = 0;
    private static volatile String syncPeerName = null;

    private FailoverSyncStatus() {
    }

    public static long getSyncTimestamp() {
        return syncTimestamp;
    }

    public static String getSyncPeerName() {
        return syncPeerName;
    }
}
