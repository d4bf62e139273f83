/*
 * Holds five string fields for a peer record, each starting empty.
 */
package com.cisco.pdm.monitor;

class SummaryRecord {
    private String peerName = "";

    private String area = "";

    private String state = "";

    private String address = "";

    private String uptime = "";

    public SummaryRecord() {}

}
