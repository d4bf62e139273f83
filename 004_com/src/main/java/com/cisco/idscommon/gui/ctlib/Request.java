/*
 * Holds eight text fields, each read and written through its own getter and setter with no check,
 * trim or conversion, so numbers such as the rate or the ports stay strings for whoever reads
 * them.
 */
package com.cisco.idscommon.gui.ctlib;

/**
 * A rate limit to set on the sensor, as the rate limit dialog fills it in: every value is the
 * text entered, "" when left empty.
 */
public class Request
{
    /**
     * Every field starts as the empty string, so a getter returns null only after its setter was
     * given null.
     */
    private String protocol = "";
    private String rate = "";
    private String sourceIp = "";
    private String sourcePort = "";
    private String destinationIp = "";
    private String destinationPort = "";
    private String icmpType = "";
    private String timeout = "";

    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }

    public String getRate() { return rate; }
    /**
     * The rate is kept exactly as given; a value such as "10" is not parsed or range checked here.
     */
    public void setRate(String rate) { this.rate = rate; }

    public String getSourceIp() { return sourceIp; }
    public void setSourceIp(String sourceIp) { this.sourceIp = sourceIp; }

    public String getSourcePort() { return sourcePort; }
    public void setSourcePort(String sourcePort) { this.sourcePort = sourcePort; }

    public String getDestinationIp() { return destinationIp; }
    public void setDestinationIp(String destinationIp) { this.destinationIp = destinationIp; }

    public String getDestinationPort() { return destinationPort; }
    public void setDestinationPort(String destinationPort) { this.destinationPort = destinationPort; }

    public String getIcmpType() { return icmpType; }
    public void setIcmpType(String icmpType) { this.icmpType = icmpType; }

    public String getTimeout() { return timeout; }
    public void setTimeout(String timeout) { this.timeout = timeout; }
}
