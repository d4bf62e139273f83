/*
 * Represents one sunrpc-server entry (name, source address and netmask, service number, protocol,
 * a single port or a port range, timeout) and renders it as a device command line. The full
 * constructors require every reference argument. toCommandString builds the line, and
 * getObjectKey, generateDelete and generateDelta all reuse it, so a change to any field changes
 * both the key and the emitted text. Entries are not edited in place: a delta removes the previous
 * line and then adds the new one.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;

import java.util.Vector;

public class SunrpcServer extends com.cisco.pdm.pdmdata.model.ConfigObject {
    private String name = null;
    private IpAddress sourceAddress = null;
    private IpAddress sourceNetmask = null;
    private long service;
    private String protocol = null;
    private int port;
    private int portStart;
    private int portEnd;
    private String timeout;
    
    /**
     * An entry needs all of its fields, so construction without arguments is refused.
     */
    public SunrpcServer() {
        throw new IllegalArgumentException();
    }
    
    /**
     * Single-port form; portStart and portEnd stay 0. The response parser is set to the shared
     * default.
     */
    public SunrpcServer(String name, IpAddress sourceAddress,
            IpAddress sourceNetmask, long service, String protocol, int port,
            String timeout) {
        if (name == null || sourceAddress == null || sourceNetmask == null
                || protocol == null || timeout == null) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        this.sourceAddress = sourceAddress;
        this.sourceNetmask = sourceNetmask;
        this.service = service;
        this.protocol = protocol;
        this.port = port;
        this.timeout = timeout;
        this.setResponseParser(com.cisco.pdm.pdmdata.ResponseParser.DEFAULT);
    }

    /**
     * Range form; port is forced to 0, which is what toCommandString uses to pick the range
     * syntax.
     */
    public SunrpcServer(String name, IpAddress sourceAddress, IpAddress sourceNetmask, long service, String protocol, int portStart, int portEnd, String timeout) {
        if (name == null || sourceAddress == null || sourceNetmask == null
                || protocol == null || timeout == null) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        this.sourceAddress = sourceAddress;
        this.sourceNetmask = sourceNetmask;
        this.service = service;
        this.protocol = protocol;
        this.portStart = portStart;
        this.portEnd = portEnd;
        this.port = 0;
        this.timeout = timeout;
        this.setResponseParser(com.cisco.pdm.pdmdata.ResponseParser.DEFAULT);
        }
    
    public String getName() {
        return this.name;
    }
    
    public String getSourceAddress() {
        return this.sourceAddress.toString();
    }
    
    public String getSourceNetmask() {
        return this.sourceNetmask.toString();
    }
    
    public long getService() {
        return this.service;
    }
    
    public String getProtocol() {
        return this.protocol;
    }
    
    public int getPort() {
        return this.port;
    }
    
    public int getPortStart() {
        return this.portStart;
    }
    
    public int getPortEnd() {
        return this.portEnd;
    }
    
    public String getTimeout() {
        return this.timeout;
    }
    
    // A port of 0 means the entry uses a port range.
    private String toCommandString() {
        String prefix = "sunrpc-server ";
        // Example: a range entry with portStart 2049 and portEnd 2050 renders "port 2049-2050",
        // and a single-port entry with port 111 renders "port 111"; a single-port entry built with
        // port 0 renders "port 0-0".
        if (this.port == 0) {
            return prefix + this.name + " " + this.sourceAddress + " "
                    + this.sourceNetmask + " service " + this.service
                    + " protocol " + this.protocol + " port " + this.portStart
                    + "-" + this.portEnd + " timeout " + this.timeout;
        } else {
            return prefix + this.name + " " + this.sourceAddress + " "
                    + this.sourceNetmask + " service " + this.service
                    + " protocol " + this.protocol + " port " + this.port
                    + " timeout " + this.timeout;
        }
    }
    
    @Override
    public String getObjectKey() {
        // Name, source address and the whole command text make up the key, so the keys of two
        // entries differ whenever any field differs.
        return encodeString(this.name) + encodeIpAddress(this.sourceAddress)
                + encodeString(this.toCommandString());
    }
    
    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof SunrpcServer) {
            SunrpcServer server = (SunrpcServer) other;
            // Every field takes part; addresses are compared with isSameAddress rather than by
            // object identity, and other must be a SunrpcServer.
            if (this.name.equals(server.name)
                    && this.sourceAddress.isSameAddress(server.sourceAddress)
                    && this.sourceNetmask
                            .isSameAddress(server.sourceNetmask)
                    && this.service == server.service
                    && this.protocol.equals(server.protocol)
                    && this.port == server.port
                    && this.portStart == server.portStart
                    && this.portEnd == server.portEnd
                    && this.timeout.equals(server.timeout)) {
                return true;
            }
            return false;
        }
        return false;
    }
    
    @Override
    public Object clone() {
        SunrpcServer copy = (SunrpcServer) super.clone();
        // Both addresses are cloned so the copy does not share them with this entry.
        copy.sourceAddress = (IpAddress) this.sourceAddress.clone();
        // The netmask's clone is cast to IpAddress, so any IpAddress netmask is accepted.
        copy.sourceNetmask = (IpAddress) this.sourceNetmask.clone();
        return copy;
    }
    
    @Override
    public void generateDelete(Vector commands) {
        // Removal repeats the full command with a "no " prefix.
        this.appendLine(commands, "no " + this.toCommandString());
    }
    
    @Override
    public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject previous,
            Vector commands) {
        // A previous entry of another type is a caller error. When one is present, its delete line
        // goes first and the current line follows, even when the two are equal.
        if (previous != null && !(previous instanceof SunrpcServer)) {
            throw new IllegalArgumentException();
        }
        if (previous == null) {
            this.appendLine(commands, this.toCommandString());
        } else {
            previous.generateDelete(commands);
            this.appendLine(commands, this.toCommandString());
        }
    }
    
    /**
     * Accepts every service number.
     */
    public static boolean isValidService(long service) {
        return true;
    }
    
    /**
     * value must be non-null; empty or unparsable text is rejected, while any text Long.parseLong
     * accepts passes, including negatives such as "-5". Example: "100003" gives true and "abc"
     * gives false.
     */
    public static boolean isValidServiceString(String value) {
        if (value.length() == 0) {
            return false;
        }
        long service;
        try {
            service = Long.parseLong(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return isValidService(service);
    }
}
