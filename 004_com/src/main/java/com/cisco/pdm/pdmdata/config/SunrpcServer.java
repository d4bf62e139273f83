/*
 * Represents one sunrpc-server entry whose name, host and program addresses, service number,
 * protocol, port and timeout are set in the constructor; no setters exist. describe renders the
 * entry as a command, and that text is also part of the object key. A change is written as a
 * removal followed by a re-add: collectChanges emits the no form, and diffAgainst emits the
 * candidate's removal before this entry's command.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class SunrpcServer extends ValidatorBase {
    private String name = null;
    private IpAddress host = null;
    private IpAddress program = null;
    private long service;
    private String protocol = null;
    private int port;
    private String timeout;

    /**
     * Construction without arguments is rejected, so every instance goes through the full
     * constructor.
     */
    public SunrpcServer() {
        throw new IllegalArgumentException();
    }

    public SunrpcServer(String _name, IpAddress _host, IpAddress _program, long _service, String _protocol, int _port, String _timeout) {
        // A null reference field is rejected. service and port are primitives and are not
        // range-checked.
        if (_name == null || _host == null || _program == null || _protocol == null || _timeout == null) {
            throw new IllegalArgumentException();
        }
        this.name = _name;
        this.host = _host;
        this.program = _program;
        this.service = _service;
        this.protocol = _protocol;
        this.port = _port;
        this.timeout = _timeout;
        this.setOrigin(OutputFilter.NEW_FILTER_F);
    }

    public String getName() {
        return this.name;
    }

    public String getHost() {
        return this.host.toString();
    }

    public String getProgram() {
        return this.program.toString();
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

    public String getTimeout() {
        return this.timeout;
    }

    private String describe() {
        return new StringBuffer().append("sunrpc-server ").append(this.name).append(" ").append(this.host).append(" ").append(this.program).append(" service ").append(this.service).append(" protocol ").append(this.protocol).append(" port ").append(this.port).append(" timeout ").append(this.timeout).toString();
    }

    public String getObjectKey() {
        // The key ends with the encoded command text, so every field that describe renders takes
        // part in it.
        return new StringBuffer().append(encodeString(this.name)).append(encodeIp(this.host)).append(encodeString(describe())).toString();
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof SunrpcServer)) {
            return false;
        }
        SunrpcServer other = (SunrpcServer) o;
        // Addresses are compared with equalsAddress rather than equals.
        return this.name.equals(other.name) && this.host.equalsAddress(other.host) && this.program.equalsAddress(other.program) && this.service == other.service && this.protocol.equals(other.protocol) && this.port == other.port && this.timeout.equals(other.timeout);
    }

    public Object clone() {
        // The copy gets its own host and program IpAddress objects.
        SunrpcServer s = (SunrpcServer) super.clone();
        s.host = (IpAddress) this.host.clone();
        s.program = (IpAddress) this.program.clone();
        return s;
    }

    public void collectChanges(Vector changes) {
        addNewMessage(changes, new StringBuffer().append("no ").append(describe()).toString());
    }

    public void diffAgainst(ValidatorBase candidate, Vector changes) {
        if (candidate != null && !(candidate instanceof SunrpcServer)) {
            throw new IllegalArgumentException();
        }
        // A null candidate means the entry is new, so only its command is emitted. Otherwise the
        // candidate's no line comes first, then this entry's line.
        if (candidate == null) {
            addNewMessage(changes, describe());
        } else {
            candidate.collectChanges(changes);
            addNewMessage(changes, describe());
        }
    }

    public static boolean isValidNumber(long number) {
        return true;
    }

    /**
     * Fails on empty text and on anything Long.parseLong rejects, such as 12a or a number outside
     * the long range.
     */
    public static boolean isValidNumberString(String s) {
        if (s.length() == 0) {
            return false;
        }
        try {
            long number = Long.parseLong(s);
            return isValidNumber(number);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
