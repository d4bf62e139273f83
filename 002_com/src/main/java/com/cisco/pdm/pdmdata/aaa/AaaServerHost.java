/*
 * Base for one server entry inside a group, keyed by host plus interface. It validates the address
 * and shared settings and emits the host-mode command lines that change them. generateDelta
 * compares against a previous host, or a fresh default from the subclass's newHost. It emits the
 * shared settings under a filtering response parser, then lets the subclass add protocol-specific
 * lines through generateHostDelta before closing with exit. The host must be owned by an
 * AaaServerGroup, because the command text takes the group's tag from its owner.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.common.net.HostNameValidator;
import com.cisco.common.data.model.Node;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Vector;

/**
 * AAA Server Host key= host+interface
 */
public abstract class AaaServerHost extends AbstractDMObject {

    public static final int DEFAULT_VERSION =
        1;
    public static final int MAX_KEY_LENGTH =
        128;
    public static final int MAX_SHARED_SECRET_LENGTH =
        128;
    protected String host =
        null;
    protected String serverInterface =
        null;
    public final static String INSIDE_INTERFACE = "inside";
    public final static String NO_INTERFACE = "None";
    /**
     * Starts at the AuthServers default; setTimeout keeps it at 1 or more.
     */
    protected int timeout =
        AuthServers.getDefaultDeadTime();
    protected String protocolName =
        "";
    protected int retryInterval =
        10;
    protected String keyValue =
        "";
    /**
     * A nonzero key id switches the key command from the secret-marked form to "key <id> <value>".
     */
    private int keyId =
        0;
    /**
     * Set from the protocol's default port in the constructor; setServerPort does no range check.
     */
    protected int serverPort;
    
    
    protected String restKey="";
    protected String restPath="";
    

    /**
     * Constructor.
     *
     * @param host
     * @param protocolName
     * @param serverInterface
     * @throws IllegalArgumentException
     */
    AaaServerHost(String host, String protocolName, String serverInterface) {
        super(null);
        // HostNameValidator.validate returns non-null for an invalid host name
        if
            ((validateIPAddress(host) != 0) &&
             (HostNameValidator.validate(host) !=
                 null) ||
             (protocolName ==
                 null) ||
             (serverInterface ==
                 null))
        {
               // Thrown when the host fails both the address and host-name checks, or when
               // protocolName or serverInterface is null. An empty interface is allowed.
               throw new IllegalArgumentException();
        }
        this.host = host;
        this.protocolName = protocolName;
        this.serverInterface = serverInterface;
        // serverPort starts at 0, so a nonzero default port also marks the new host modified
        // through setServerPort.
        setServerPort(AuthServers.getDefaultPort(this.protocolName));
    }

    /**
     * Generate delta commands
     *
     * @param prev
     * @param result
     */
    abstract protected void generateHostDelta(AbstractDMObject prev,
        Vector<CliCommand> result);

    /**
     * Return a new instance of host. Derived classes overwrite this method to
     * return instances of derived hostclasses.
     *
     * @param host
     * @param serverInterface
     * @return Returns a new instance.
     */
    abstract protected AaaServerHost newHost(String host,
        String serverInterface);

    /**
     * @return Returns the command to change server/interface
     */
    protected String buildHostCommand() {
        return
            "aaa-server " + getGroupTag() +
            ((!isNullOrEmpty(serverInterface)) ?
                 (serverInterface.equals(NO_INTERFACE)
                  && ( AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(394))  ? " " :" (" + serverInterface + ") ") :
                     "  ") +
                     "host " + host;
    }

    /**
     * @return The object key to identify entries.
     */
    public String getObjectKey() {
        return ((isNullOrEmpty(serverInterface)) ?
                    host : host + "|" + serverInterface);
    }

    /**
     * @return The hash code
     */
    public int hashCode() {
        // Hashes by host only; equals also compares host, so equal hosts hash alike.
        return ((host == null) ?
                    0 : host.hashCode());
    }

    /**
     * <code>true</code> if the objects have the same content.
     *
     * @param obj the object to compare
     * @return <code>true</code> if the contents are the same
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof AaaServerHost)) {
            return false;
        }

        AaaServerHost other =
            (AaaServerHost)obj;

        if (other.timeout != timeout) {
            return false;
        }
        if (!equalsNullable(other.serverInterface, serverInterface)) {
            return false;
        }
        if (!equalsNullable(other.host, host)) {
            return false;
        }
        if (!equalsNullable(other.protocolName, protocolName)) {
            return false;
        }
        if (!equalsNullable(other.keyValue, keyValue)) {
            return false;
        }
        if (other.keyId != keyId) {
            return false;
        }
        if (other.serverPort != serverPort) {
            return false;
        }
        if (!equalsNullable(other.restKey, restKey)){
        	return false;
        }
        if (!equalsNullable(other.restPath, restPath)){
        	return false;
        }
        if (other.retryInterval != retryInterval){
        	return false;
        }
        return true;
    }

    /**
     * @return The header command, for example "aaa-server group1 (inside) host
     * 203.0.113.4"
     */
    protected String buildHeaderCommand() {
        // Same text as buildHostCommand but without the "None" special case; generateDelta uses it
        // as the host mode command.
        return
            "aaa-server " + getGroupTag() +
            ((!isNullOrEmpty(serverInterface)) ?
                 (" (" + serverInterface + ") ") : "  ") + "host " +
                 host;
    }

    /**
     * generate delete command
     *
     * @param result
     */
    public void generateDelete(Vector<CliCommand> result) {
        addLine(result, "no " + buildHostCommand());
    }

    /**
     * generates the delta commands for this host
     *
     * @param obj the host with the original values, or <code>null</code>
     * @param result the result to append to
     */
    public void generateDelta(AbstractDMObject obj, Vector<CliCommand> result) {
        if (obj != null &&
            !(obj instanceof AaaServerHost))
        {
            throw new IllegalArgumentException();
        }
        // getGroupTag needs the owning group, so an unowned or wrongly owned host fails here
        // before any line is added.
        if (!(getOwner() instanceof AaaServerGroup)) {
            throw new IllegalAccessError("wrong parent");
        }
        AaaServerHost prev;
        if ((prev = (AaaServerHost)obj) == null) {
            // A fresh host of the same subclass serves as the baseline for a host that did not
            // exist before.
            prev = newHost(host, serverInterface);
        }
        int markSize = result.size();
        // The filtering parser covers only the shared settings below; setDefaultResponseParser
        // restores the normal one before the subclass lines.
        setResponseParser(new ErrorResponseParser());
        setModeCommand(buildHeaderCommand());
        addValueDeltaSimple(result, prev.getServerPort() + "", getServerPort() + "", "server-port {0}");
        addValueDeltaSimple(result, prev.getTimeout() + "", getTimeout() + "", "timeout {0}");
        addValueDeltaSimple(result, prev.getRetryInterval() + "", getRetryInterval() + "", "retry-interval {0}");
        addValueDeltaSimple(result,prev.getRestKey()+"",getRestKey()+"" , "rest-key {0}");
        addValueDeltaSimple(result,prev.getRestPath()+"",getRestPath()+"" , "rest-path {0}");
        
        // When the key is being cleared, the old key id is used so the removal line has the same
        // form as the key it removes. Example: a previous key with id 8 and an empty new key give
        // tmpKeyId 8 and the "key 8 {0}" pattern.
        int tmpKeyId = (getKeyValue() == null
            || getKeyValue().length() == 0) ?
            prev.keyId : keyId;
        // Id 0 wraps the placeholder with markSecret instead of writing an id before it.
        if (tmpKeyId == 0) {
            addValueDeltaSimple(result,
                prev.getKeyValue(),
                getKeyValue(),
                "key " + 
                AsdmDeviceUtils.markSecret("{0}"));
	} else
	{
            addValueDeltaSimple(result,
                prev.getKeyValue(),
                getKeyValue(),
                "key " + tmpKeyId + " {0}");
        }

        setDefaultResponseParser();
        
        generateHostDelta(prev, result);
        setModeCommand(null);
        // A new host with all default settings still needs its creation line.
        if (obj == null && markSize == result.size()) {
            addLine(result, buildHostCommand());
        }
        // Every emitted line, the creation line included, is followed by exit. A new host with
        // defaults therefore yields the host command followed by exit.
        if (markSize != result.size()) {
            addLine(result, "exit");
        }
    }

    /**
     * @return Returns the host name or address.
     */
    public String getHost() {
        return host;
    }

    /**
     * @param host The host name to set
     */
    public void setHost(String host) {
        // Unlike the constructor, a null host is rejected explicitly before validation.
        if (host == null ||  ((validateIPAddress(host) != 0) &&
            (HostNameValidator.validate(host) !=
                null)))
        {
            throw new IllegalArgumentException();
        }
        if (!host.equals(this.host)) {
            this.host = host;
            setModified();
        }
    }

    /**
     * @return Returns the interface name.
     */
    public String getServerInterface() {
        return serverInterface;
    }

    /**
     * @param serverInterface The serverInterface to set.
     */
    public void setServerInterface(String serverInterface) {
        if (serverInterface == null) {
            throw new IllegalArgumentException();
        }
        // An empty interface is accepted and makes the object key the host alone.
        if (!serverInterface.equals(this.serverInterface)) {
            this.serverInterface = serverInterface;
            setModified();
        }
    }

    /**
     * @return Returns the shared secret or <code>null</code> if not set.
     */
    public String getKeyValue() {
        return keyValue;
    }

    /**
     * @param sharedSecret The shared secret to set.
     */
    public void setKeyValue(String sharedSecret) {
        // Secrets longer than 128 characters are rejected, and null is stored as an empty string
        // meaning no key.
        if (sharedSecret != null &&
            sharedSecret.length() >
            MAX_SHARED_SECRET_LENGTH)
        {
            throw new IllegalArgumentException();
        }
        if (sharedSecret == null) {
            sharedSecret =
                "";
        }
        if (!sharedSecret.equals(this.keyValue)) {
            this.keyValue = sharedSecret;
            setModified();
        }
    }

    /**
     * @return Returns the keyId.
     */
    public int getKeyId() {
        return keyId;
    }

    /**
     * @param keyId The keyId to set.
     */
    public void setKeyId(int keyId) {
        if (this.keyId != keyId) {
            this.keyId = keyId;
            setModified();
        }
    }

    /**
     * @return Returns the timeout.
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * @param timeout The timeout to set.
     */
    public void setTimeout(int timeout) {
        // Timeout must be at least 1; setRetryInterval applies the same lower bound.
        if (timeout < 1) {
            throw new IllegalArgumentException();
        }
        if (timeout != this.timeout) {
            this.timeout = timeout;
            setModified();
        }
    }

    /**
     * @return Returns the retryInterval
     */
    public int getRetryInterval() {
        return retryInterval;
    }

    /**
     * @param retryInterval The retryInterval to set
     */
    public void setRetryInterval(int retryInterval) {
        if (retryInterval < 1) {
            throw new IllegalArgumentException();
        }
        if (retryInterval != this.retryInterval) {
            this.retryInterval = retryInterval;
            setModified();
        }
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        if (this.serverPort != serverPort) {
            this.serverPort = serverPort;
            setModified();
        }
    }

    public String getRestKey(){
    	return restKey;
    }
    
    public void setRestKey(String restKey) {
        if (!equalsNullable(this.restKey, restKey)) {
            this.restKey = restKey;
            setModified();
        }
    }
    
    public String getRestPath(){
    	return restPath;
    }
    public void setRestPath(String restPath) {
        if (!equalsNullable(this.restPath, restPath)) {
            this.restPath = restPath;
            setModified();
        }
    }

    public String getProtocolName() {
        return protocolName;
    }

    /**
     * @return Returns the group.
     * @throws IllegalAccessError if the owner is not an instance of
     * <code>AaaServerGroup</code>
     */
    public AaaServerGroup getGroup() {
        Node parent =
            getOwner();
        // Throws IllegalAccessError for a host not yet added to a group, or one already removed
        // from it.
        if (!(parent instanceof AaaServerGroup)) {
            throw new IllegalAccessError("wrong parent");
        }
        return (AaaServerGroup)parent;
    }

    /**
     * @return Returns the groupTag
     */
    public String getGroupTag() {
        return getGroup().getGroupTag();
    }
    public static boolean supportsKeyFeature(Firewall firewall, int feature){
        // Only feature 1 is known, supported at or above 8.0 with parts 2 and 20; every other
        // feature value returns false.
        switch(feature){
        case 1:
            if ((firewall.compareVersionFloat(8.0F, 2, 20) >= 0)) {
                return true;
            } else {
                return false;
            }
        default : break;
        }
        return false;
    }
    
    /**
     * Line filter for device replies to the shared host settings. Empty lines and "no encryption
     * key found" replies are dropped by returning null. Two known [ERROR] messages become a
     * CliException carrying just that message, and every other line passes through unchanged,
     * including other [ERROR] lines.
     */
    private static class ErrorResponseParser implements LineFilter {
        
        /* (non-Javadoc)
         * @see com.cisco.pdm.pdmdata.LineFilter#filter(java.lang.String)
         */
        @Override
        public String filter(String s) throws CliException {
            if (s == null || s.equals("")) {
                return null;
            }
            if (s.startsWith("no encryption key found")) {
                return null;
            }
            if (s.contains("[ERROR]")) {
                if (s.contains("Cannot find route the AAA host") ||
                     s.contains("The limit of 16 servers per aaa-server group cannot be exceeded"))
                {
                    throw new CliException(s.contains("Cannot find route the AAA host") ? "Cannot find route the AAA host" : "The limit of 16 servers per aaa-server group cannot be exceeded", 0);
                }
            }
            return s;
        }
    }
}
