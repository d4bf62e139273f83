/*
 * Holds one PPTP session's table values as strings, each defaulting to empty instead of null.
 */
package com.cisco.pdm.monitor;

class PptpSessionRow {
    public String interfaceName = "";

    public String remoteIp = "";

    public String sessionId = "";

    public String username = "";

    public String packetsSent = "";

    public String bytesSent = "";

    public String packetsReceived = "";

    public PptpSessionRow() {}
}
