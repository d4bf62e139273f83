/*
 * Models one AAA server host inside an AaaServerGroup and turns its state into device command
 * lines, with protocol subclasses supplying their own settings through two abstract hooks.
 * generateDelta compares this host against an old copy, or against a default host built by
 * createServer when there is none. It emits the port, timeout, retry-interval and key lines under
 * the host's mode command, then calls generateProtocolDelta for the subclass lines. The host must
 * be owned by an AaaServerGroup, because the group name in every command comes from getGroup.
 * Setters call setModified only when the value really changes.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.applet.support.Utils;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Superclass representing a particular protocol host in a group. 
 */
public abstract class AaaServerHost extends ConfigObject {

    /**
     * Lowest value setTimeout and setRetryInterval accept; anything below 1 throws.
     */
    public static final int MIN_VALUE = 1;

    public static final int MAX_KEY_SIZE = 128; // preshared key

    public static final int MAX_SECRET_SIZE = 128;
    // host name or IP, This is normally specified as an IP address in
    // dotted-decimal format, but can also be specified as a DNS name.
    protected String host = null;

    // Interface through which the server must be reached
    protected String interfaceName = null;

    // Default interface name
    public static final String DEFAULT_INTERFACE = "inside";

    /**
     * Starts at the AuthServerGroups default, so a host built by createServer gives generateDelta
     * a baseline that emits no timeout line unless the timeout was changed.
     */
    protected int timeout = AuthServerGroups.getDefaultServerTimeout();

    /**
     * Set only by the constructor; this class has no setter for it.
     */
    protected String protocol = ""; // type of this server

    protected int retryInterval = 10;

    /**
     * Never null after setKey, which turns null into "".
     */
    protected String key = "";

    // key type; 0 writes the key as a hidden value
    private int keyType = 0;

    /**
     * Starts at 0 and is then set by the constructor to the protocol's default port.
     */
    protected int port;

    /**
     * A host passes if it is either a valid IP address or a valid DNS name; it is rejected only
     * when both checks fail.
     */
    AaaServerHost(String host, String protocol, String interfaceName) {
        super(null);
        if ((validateIPAddress(host) != 0 && Utils.validateDnsName(host) != null)
                || protocol == null || interfaceName == null) {
            throw new IllegalArgumentException();
        }
        this.host = host;
        this.protocol = protocol;
        this.interfaceName = interfaceName;
        setPort(AuthServerGroups.getDefaultPort(this.protocol));
    }

    protected String getServerDescription() {
        return "aaa-server " + getGroupName()
            + (isEmptyString(interfaceName) ? "  " : " (" + interfaceName + ") ")
            + "host " + host;
    }

    /**
     * Called only from generateDelta, with old never null, after the default response parser is
     * restored and while the host's mode command is still set.
     */
    protected abstract void generateProtocolDelta(ConfigObject old, Vector<ConfigSetting> commandSettings);

    /**
     * Must return a default host of the same subclass, because generateDelta compares against it
     * field by field and subclasses cast it.
     */
    protected abstract AaaServerHost createServer(String host, String iface);

    @Override
    public String getObjectKey() {
        return isEmptyString(interfaceName) ? host : (host + "|" + interfaceName);
    }

    @Override
    public int hashCode() {
        // Uses the host only; this stays consistent with equals, which requires equal hosts.
        return host == null ? 0 : host.hashCode();
    }

    @Override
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
        AaaServerHost that = (AaaServerHost) obj;
        return that.timeout == timeout 
            && bothEqual(that.interfaceName, interfaceName)
            && bothEqual(that.host, host)
            && bothEqual(that.protocol, protocol)
            && bothEqual(that.key, key)
            && that.keyType == keyType 
            && that.port == port
            && that.retryInterval == retryInterval;
    }

    protected String getServerModeCommand() {
        return "aaa-server " + getGroupName()
            + (isEmptyString(interfaceName) ? "  " : " (" + interfaceName + ") ")
            + "host " + host;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> v) {
        appendLine(v, "no " + getServerDescription());
    }

    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> v) {
        if (old != null && !(old instanceof AaaServerHost)) {
            throw new IllegalArgumentException();
        }
        if (!(getOwner() instanceof AaaServerGroup)) {
            throw new IllegalAccessError("wrong parent");
        }

        AaaServerHost oldHost = (AaaServerHost) old;
        if (oldHost == null) {
            // With no old host, a default host is the baseline, so every non-default setting
            // produces a command.
            oldHost = createServer(host, interfaceName);
        }
        int origSize = v.size();
        // The port, timeout, retry and key lines are added while KeyMessageParser is set; it is
        // replaced by the default parser before the protocol lines.
        setResponseParser(new KeyMessageParser());
        setModeCommand(getServerModeCommand());
        addStringDeltaSimple(v, "" + oldHost.getPort(), "" + getPort(), "server-port {0}");
        addStringDeltaSimple(v, "" + oldHost.getTimeout(), "" + getTimeout(), "timeout {0}");
        addStringDeltaSimple(v, "" + oldHost.getRetryInterval(), "" + getRetryInterval(), "retry-interval {0}");
        // When the key is being cleared, the old key's type is used, so removing a type-8 key is
        // written in the "key 8 {0}" form, not the hidden form.
        int currentKeyType = getKey() != null && getKey().length() != 0 ? keyType : oldHost.keyType;
        if (currentKeyType == 0) {
            addStringDeltaSimple(v, oldHost.getKey(), getKey(), "key " + AsdmDeviceUtils.wrapHiddenValue("{0}"));
        } else {
            addStringDeltaSimple(v, oldHost.getKey(), getKey(), "key " + currentKeyType + " {0}");
        }
        setDefaultResponseParser();
        generateProtocolDelta(oldHost, v);
        setModeCommand(null);
        // A new host with only default settings still needs its description line so that the host
        // gets created.
        if (old == null && origSize == v.size()) {
            appendLine(v, getServerDescription());
        }
        // "exit" is appended whenever this call added any line to v, including the description
        // line added just above.
        if (origSize != v.size()) {
            appendLine(v, "exit");
        }
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        // Rejects null, and rejects a host that is neither a valid IP address nor a valid DNS
        // name.
        if (host == null || validateIPAddress(host) != 0 && Utils.validateDnsName(host) != null) {
            throw new IllegalArgumentException();
        }
        if (!host.equals(this.host)) {
            this.host = host;
            setModified();
        }
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        if (interfaceName == null) {
            throw new IllegalArgumentException();
        }
        if (!interfaceName.equals(this.interfaceName)) {
            this.interfaceName = interfaceName;
            setModified();
        }
    }

    public String getKey() {
        return key;
    }

    /**
     * Keys longer than 128 characters throw; null is stored as "".
     */
    public void setKey(String key) {
        if (key != null && key.length() > 128) {
            throw new IllegalArgumentException();
        }
        if (key == null) {
            key = "";
        }
        if (!key.equals(this.key)) {
            this.key = key;
            setModified();
        }
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        if (this.keyType != keyType) {
            this.keyType = keyType;
            setModified();
        }
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        if (timeout < MIN_VALUE) {
            throw new IllegalArgumentException();
        }
        if (timeout != this.timeout) {
            this.timeout = timeout;
            setModified();
        }
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        if (retryInterval < MIN_VALUE) {
            throw new IllegalArgumentException();
        }
        if (retryInterval != this.retryInterval) {
            this.retryInterval = retryInterval;
            setModified();
        }
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        if (this.port != port) {
            this.port = port;
            setModified();
        }
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Throws IllegalAccessError until the host is owned by an AaaServerGroup, so getGroupName and
     * the description methods also fail on a host that is not in a group.
     */
    public AaaServerGroup getGroup() {
        ModelObject owningList = getOwner();
        if (!(owningList instanceof AaaServerGroup)) {
            throw new IllegalAccessError("wrong parent");
        }
        AaaServerGroup group = (AaaServerGroup) owningList;
        return group;
    }

    public String getGroupName() {
        return getGroup().getGroupName();
    }

    /**
     * Only feature 1 is recognised, and it is checked against the device version; any other value
     * returns false.
     */
    public static boolean isFeatureSupported(Firewall firewallConfig, int feature) {
        boolean result;
        switch (feature) {
          case 1:
            result = firewallConfig.compareVersion(8.0F, 2, 20) >= 0;
            break;

          default:
            result = false;
        }
        return result;
    }

    private static class KeyMessageParser implements ResponseParser {
        @Override
        public String filter(String message) {
            // Maps null, "" and messages starting with "no encryption key found" to null; every
            // other message is returned unchanged.
            if (message == null || message.equals("")) {
                return null;
            }
            if (message.startsWith("no encryption key found")) {
                return null;
            }
            return message;
        }
    }
}
