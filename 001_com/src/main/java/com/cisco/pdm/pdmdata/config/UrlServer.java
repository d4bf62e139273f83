package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * One url-server entry. It is identified by its host address, and its command also depends on
 * settings held by the owning UrlFilterConfig.
 */
public class UrlServer extends ConfigObject {

    /**
     * No owner is set here. The vendor and port of its command come from the device's url-filter
     * settings (the older model's UrlFilterConfig holds the entries).
     */
    public UrlServer(String serverName,
	IpAddress host,
	int timeout,
	String protocol,
	int version,
	int connections)
    {
	this.serverName = serverName;
	this.host = host;
	this.timeout = timeout;
	this.protocol = protocol;
	this.version = version;
	this.connections = connections;
    }
    
    public String getServerName() { return this.serverName; }
    /**
     * host must be non-null. This method, equals, clone and getObjectKey all dereference it.
     */
    public String getHost() { return this.host.toString(); }
    public int getTimeout() { return this.timeout; }
    public String getProtocol() { return this.protocol; }
    public String getProtocolWithVersion() {
        String ret = protocol;
        // A version of 0 means no version is shown: "TCP" with version 4 gives "TCP 4", and with 0
        // just "TCP".
        if (version != 0)
            ret += " " + version;
        return ret;
    }
    public int getVersion() { return this.version; }
    public int getConnections() { return this.connections; }

    @Override
    public boolean equals(Object o1) {
	if ((o1 instanceof UrlServer) == false)
	    return false;

	UrlServer r1 = (UrlServer)o1;

	if (this.serverName.equals(r1.serverName) == false)
	    return false;
	
	if (this.getHost().equals(r1.getHost()) == false)
	    return false;

	if (this.timeout != r1.timeout)
	    return false;

	if (this.protocol.equals(r1.protocol) == false)
	    return false;

	if (this.version != r1.version)
	    return false;

	if (this.connections != r1.connections)
	    return false;

	return true;
    }

    @Override
    public Object clone() {
	UrlServer clone = (UrlServer)super.clone();

	// The clone gets its own IpAddress object, so changing its host does not affect the original.
	clone.host = (IpAddress)this.host.clone();

	return clone;
    }

    @Override
    public String getObjectKey() {
        // The host string is the key, so two entries with the same host share a key.
        return this.host.toString();
    }

    private String buildUrlServerCommand() {
        StringBuffer newUrlServer = new StringBuffer("url-server ");
        UrlFilterConfig ufc = Firewall.getInstance().getExtraSettings().getUrlFilterConfig();
        String vendor = ufc.getVendor();
        newUrlServer.append("(" + serverName + ")");
        newUrlServer.append(" vendor " + vendor);
        newUrlServer.append(" host " + getHost());
        if (vendor.equals("smartfilter")) {
            newUrlServer.append(" port " + ufc.getPort());
        }
        newUrlServer.append(" timeout " + timeout);
        newUrlServer.append(" protocol " + protocol);
        if (vendor.equals("websense")) {
            newUrlServer.append(" version " + version);
        }
        if (protocol.equals("TCP")) {
            newUrlServer.append(" connections " + connections);
        }
        return newUrlServer.toString();
    }

    /**
     * Generate the response to a delete request for this
     * <code>UrlServer</code>.
     */
    @Override
    public void generateDelete(Vector commands) {
        // The delete repeats the full current command with "no " in front.
        appendLine(commands, "no " + buildUrlServerCommand());
    }


    /**
     * Generate the delta between two <code>UrlServers</code>.  Compare
     * the old configuration represented by the specified <code>no></code>
     * <code>UrlServer</code> to the current configuration and generate the
     * required delta commands.
     *
     * @param no       the <code>ConfigObject</code> representing
     *                 the <i>old</i> configuration. <code>null</code>
     *                 if <i>no</i> corresponding <code>ConfigObject</code>
     *                 existed.
     * @param commands the <code>Vector</code> to which to append
     *                 the <code>ConfigSetting</code>s representing
     *                 the commands required to transform the firewall's
     *                 configuration from the old configuration to the new.
     */
    @Override
    public void generateDelta(ConfigObject no, Vector commands) {

        // null means the entry is new. A non-null old object is only type-checked, and the full
        // command is emitted even if nothing changed.
        if (no != null) {
            if (no instanceof UrlServer == false) {
                throw new IllegalArgumentException();
            }
        }
        
        // there is no delta command for the url filter,
        // the full url-server command is regenerated

        appendLine(commands, buildUrlServerCommand());
    }
    
    private String serverName = "";
    private IpAddress host = null;
    private int timeout = 0;
    private String protocol = "";
    private int version = 0;
    private int connections = 0;
}
