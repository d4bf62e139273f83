/*
 * Represents one URL-filtering server: group, host, timeout, protocol, version and connection
 * count, all set in the constructor. It is keyed by host alone, while equality compares every
 * field. describe reads the vendor and port from the parent, which must be a UrlFilterConfig, and
 * the change methods emit its text, prefixed with no for a removal.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class UrlServer extends ValidatorBase {
    private String group = "";
    private IpAddress host = null;
    private int timeout = 0;
    private String protocol = "";
    private int version = 0;
    private int connections = 0;

    /**
     * host must be non-null, because getHost, getObjectKey, equals and clone all dereference it.
     */
    public UrlServer(String _group, IpAddress _host, int _timeout, String _protocol, int _version, int _connections) {
        this.group = _group;
        this.host = _host;
        this.timeout = _timeout;
        this.protocol = _protocol;
        this.version = _version;
        this.connections = _connections;
    }

    public String getGroup() {
        return this.group;
    }

    public String getHost() {
        return this.host.toString();
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getProtocol() {
        return this.protocol;
    }

    /**
     * Appends the version only when it is non-zero: TCP with version 4 gives TCP 4, and with
     * version 0 just TCP.
     */
    public String getProtocolLabel() {
        String label = this.protocol;
        if (this.version != 0) {
            label = new StringBuffer().append(label).append(" ").append(this.version).toString();
        }
        return label;
    }

    public int getVersion() {
        return this.version;
    }

    public int getConnections() {
        return this.connections;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UrlServer)) {
            return false;
        }
        UrlServer o = (UrlServer) obj;
        if (!this.group.equals(o.group)) {
            return false;
        }
        if (!getHost().equals(o.getHost())) {
            return false;
        }
        if (this.timeout != o.timeout) {
            return false;
        }
        if (!this.protocol.equals(o.protocol)) {
            return false;
        }
        if (this.version != o.version) {
            return false;
        }
        return this.connections == o.connections;
    }

    public Object clone() {
        UrlServer copy = (UrlServer) super.clone();
        copy.host = (IpAddress) this.host.clone();
        return copy;
    }

    /**
     * Only the host forms the key, so two servers on the same host share a key even if their other
     * settings differ.
     */
    public String getObjectKey() {
        return this.host.toString();
    }

    /**
     * Clauses come in a fixed order: group in parentheses, vendor, host, a vendor-specific port
     * from the parent, timeout, protocol, a vendor-specific version, and a connections clause only
     * when the protocol is exactly TCP.
     */
    private String describe() {
        StringBuffer sb = new StringBuffer("url-server ");
        UrlFilterConfig filterConfig = (UrlFilterConfig) getParent2();
        String vendor = filterConfig.getVendor();
        sb.append(new StringBuffer().append("(").append(this.group).append(")").toString());
        sb.append(new StringBuffer().append(" vendor ").append(vendor).toString());
        sb.append(new StringBuffer().append(" host ").append(getHost()).toString());
        if (vendor.equals("n2h2")) {
            sb.append(new StringBuffer().append(" port ").append(filterConfig.getPort()).toString());
        }
        sb.append(new StringBuffer().append(" timeout ").append(this.timeout).toString());
        sb.append(new StringBuffer().append(" protocol ").append(this.protocol).toString());
        if (vendor.equals("websense")) {
            sb.append(new StringBuffer().append(" version ").append(this.version).toString());
        }
        if (this.protocol.equals("TCP")) {
            sb.append(new StringBuffer().append(" connections ").append(this.connections).toString());
        }
        return sb.toString();
    }

    public void collectChanges(Vector changes) {
        addNewMessage(changes, new StringBuffer().append("no ").append(describe()).toString());
    }

    public void diffAgainst(ValidatorBase candidate, Vector changes) {
        // A null or UrlServer candidate only adds this server's command; no removal line is
        // written for the candidate here. An argument of another type throws
        // IllegalArgumentException.
        if (candidate == null || (candidate instanceof UrlServer)) {
            addNewMessage(changes, describe());
            return;
        }
        throw new IllegalArgumentException();
    }
}
