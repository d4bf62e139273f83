package com.cisco.pdm.botnet.view;

import com.cisco.pdm.threatstats.ThreatDetectionConstants;

/**
 * Display text of a user statistic's count type (RECEIVE_SEND_TYPES values: "receive-packet",
 * "send-packet", "send-attack"). The user chart has no interval choice: its "Interval:" row
 * shows the fixed interval the count is kept over (DEFAULT_INTERVALS), in the words of
 * INTERVAL_OPTIONS ("Last 1 hour", "Last 20 mins").
 */
final class UserDisplayNames {

    private UserDisplayNames() {
    }

    static String displayName(String countType) {
        String label = ThreatDetectionConstants.RECEIVE_SEND_TYPES.reverseLookup(countType);
        return ThreatDetectionConstants.INTERVAL_OPTIONS.reverseLookup(
                ThreatDetectionConstants.DEFAULT_INTERVALS.lookup(label));
    }
}
