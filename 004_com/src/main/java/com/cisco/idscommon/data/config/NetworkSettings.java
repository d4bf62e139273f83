package com.cisco.idscommon.data.config;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.SubnetMask;
import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Vector;

/**
 * Network settings.
 *
 * The available settings are:
 * - host: host name
 * - netmask: network mask to be applied to the IP address
 * - gateway: IP address of the remote gateway
 * - ftp timeout: timeout for FTP client
 * - telnet option: whether telnet server is enabled
 * - web TLS option: whether TLS is enabled for the admin web interface
 * - web port: TCP port for the admin web interface server
 */
public final class NetworkSettings extends IDSObject
{
    /** Host name */
    private String hostName;
    /** Host IP address */
    private DMCommonIPAddressType hostIp;
    /** Subnet mask */
    private SubnetMask netmask;
    /** Gateway address */
    private DMCommonIPAddressType gateway;
    /** FTP client timeout */
    private int ftpTimeout;
    /** Flag indicating if TLS is enabled for admin web interface */
    private boolean tlsEnabled;
    /** TCP port for admin web interface server */
    private int port;
    /** Whether telnet server is enabled */
    private boolean telnetEnabled;

    /** Network settings top map key */
    private static final String networkSettingsKey = "network-settings";
    /** Host name key */
    private static final String hostNameKey = "host-name";
    /** Host IP key */
    private static final String hostIpKey = "host-ip";
    /** Timeout for FTP client key */
    private static final String ftpTimeoutKey = "ftp-timeout";
    /** Telnet option key */
    private static final String telnetOptionKey = "telnet-option";
    /** TLS option key */
    private static final String enableTlsKey = "enable-tls";
    /** TCP port for admin web interface server */
    private static final String portKey = "port";
    /** Netmask separator in config data */
    private static final String netmaskSeparator = "/";
    /** Gateway separator in config data */
    private static final String gatewaySeparator = ",";

    /** IP address config data part */
    private static final int IP_PART_ADDRESS = 0;
    /** IP netmask config data part */
    private static final int IP_PART_NETMASK = 1;
    /** IP gateway config data part */
    private static final int IP_PART_GATEWAY = 2;

    /**
     * Leaves all fields unset. hostIp stays null until parse or setHostIp, and until then
     * getObjectKey throws NullPointerException.
     */
    public NetworkSettings(IDSObject parent)
    {
        super(parent);
    }

    /**
     * Creates a network settings object.
     *
     * @param hostName Host name
     * @param hostIp IP address
     * @param netmask Subnet mask
     * @param gateway Gateway address
     * @param ftpTimeout Client timeout for FTP sessions
     * @param tlsEnabled Whether TLS is enabled for the admin web interface
     * @param port TCP port for the admin web interface server
     * @param telnetEnabled Whether telnet server is enabled
     */
    public NetworkSettings(String hostName, DMCommonIPAddressType hostIp, SubnetMask netmask,
                           DMCommonIPAddressType gateway, int ftpTimeout, boolean tlsEnabled,
                           int port, boolean telnetEnabled)
    {
        // Host name
        this.hostName = hostName;
        // Host IP
        this.hostIp = hostIp;
        // Netmask
        this.netmask = netmask;
        // Gateway address
        this.gateway = gateway;
        // FTP timeout
        this.ftpTimeout = ftpTimeout;
        // Web TLS support
        this.tlsEnabled = tlsEnabled;
        // Admin web server port
        this.port = port;
        // Telnet option
        this.telnetEnabled = telnetEnabled;
    }

    /**
     * Compares all eight settings; generateDelta relies on this to skip writing when nothing
     * changed.
     */
    public boolean equals(Object obj)
    {
        if (obj != null) {
            if (obj instanceof NetworkSettings) {
                NetworkSettings other = (NetworkSettings)obj;
                boolean hostNameOK =
                    InputValidator.objectsEqual((Object) this.hostName, (Object) other.hostName);
                boolean hostIpOK =
                    InputValidator.objectsEqual(this.hostIp, other.hostIp);
                boolean netmaskOK =
                    InputValidator.objectsEqual(this.netmask, other.netmask);
                boolean gatewayOK =
                    InputValidator.objectsEqual(this.gateway, other.gateway);
                boolean ftpTimeoutOK =
                    this.ftpTimeout == other.ftpTimeout;
                boolean tlsEnabledOK =
                    this.tlsEnabled == other.tlsEnabled;
                boolean portOK =
                    this.port == other.port;
                boolean telnetEnabledOK =
                    this.telnetEnabled == other.telnetEnabled;
                return hostNameOK && hostIpOK && netmaskOK && gatewayOK && ftpTimeoutOK
                    && tlsEnabledOK && portOK && telnetEnabledOK;
            }
        }
        return false;
    }

    /**
     * Leaves out ftpTimeout, tlsEnabled and telnetEnabled. That keeps equal objects hashing alike,
     * since equals also requires those to match. Port is added as its raw int, and the sum may
     * wrap.
     */
    public int hashCode()
    {
        int key = 0;
        if (this.hostName != null) {
            key = this.hostName.hashCode();
        }
        if (this.hostIp != null) {
            key += this.hostIp.hashCode();
        }
        if (this.netmask != null) {
            key += this.netmask.hashCode();
        }
        if (this.gateway != null) {
            key += this.gateway.hashCode();
        }
        key +=  this.port;
        return key;
    }

    public String getObjectKey()
    {
        // Return a string composed of significant fields.
        StringBuffer key = new StringBuffer();
        key.append(this.hostName);
        // hostIp must be set, or this throws NullPointerException. A null host name is appended as
        // the text "null".
        key.append(this.hostIp.getValue());
        return String.valueOf(key);
    }

    public void parse()
        throws Exception
    {
        // Get the hostname, host IP and telnet setting from "host" component
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("host");
        // Overwrites xPath with the network settings key; validateHostName and validateFtpTimeout
        // do the same.
        this.xPath = networkSettingsKey;
        StructData hostSettings = (StructData)configManager.getWorkingRoot().
            findItem(this.xPath);
        // Get the host name
        VariableItem hostNameItem = (VariableItem)
            (hostSettings.findType(hostNameKey));
        this.hostName = hostNameItem.getValue();
        // Get the host IP
        VariableItem hostIpItem = (VariableItem)
            (hostSettings.findType(hostIpKey));
        String rawIp = hostIpItem.getValue();
        String partIp = extractIpPart(rawIp, IP_PART_ADDRESS);
        this.hostIp = new DMCommonIPAddressType(partIp);
        // Get the netmask
        String partNm = extractIpPart(rawIp, IP_PART_NETMASK);
        // The middle part must be a decimal prefix length. Anything else throws
        // NumberFormatException, after host name and address have already been replaced.
        String netmaskString = SubnetMask.countDots(Integer.parseInt(partNm));
        this.netmask = new SubnetMask(netmaskString);
        // Get the gateway
        String partGw = extractIpPart(rawIp, IP_PART_GATEWAY);
        this.gateway = new DMCommonIPAddressType(partGw);
        // Get the FTP timeout
        VariableItem ftpTimeoutItem = (VariableItem)
            (hostSettings.findType(ftpTimeoutKey));
        // A non-numeric timeout throws NumberFormatException, leaving the earlier fields already
        // replaced.
        this.ftpTimeout = Integer.parseInt(ftpTimeoutItem.getValue());
        // Get the telnet option
        VariableItem optTel = (VariableItem)
            (hostSettings.findType(telnetOptionKey));
        // Only the exact, case-sensitive text "enabled" turns telnet on; any other value reads as
        // disabled.
        this.telnetEnabled = parseTelnetOption(optTel.getValue());

        // Get web TLS option from webServer component
        configManager = ((Sensor)(this.getRoot())).getComponentIdconf("webServer");
        optTel = (VariableItem)configManager.getWorkingRoot().
            findItem(enableTlsKey);
        // Case-insensitive, so "TRUE" or "True" enable TLS; every other value disables it.
        this.tlsEnabled = optTel.getValue().equalsIgnoreCase("true");
        // Get admin web server port
        VariableItem portItem = (VariableItem)
            (configManager.getWorkingRoot().findItem(portKey));
        this.port = Integer.parseInt(portItem.getValue());
    }

    public void generateDelete()
        throws Exception
    {
        // Network settings cannot be deleted; every delete request throws.
        throw new IllegalArgumentException();
    }

    public void generateDelta(IDSObject newObj)
        throws Exception
    {
        // newObj must be a non-null NetworkSettings. A null one is unequal and then fails with
        // NullPointerException at the host name comparison. The values of this object are the ones
        // written.
        NetworkSettings newNs = (NetworkSettings)newObj;
        // See if the object changed.
        if (this.equals(newNs)) {
            return;
        }
        // Get the host component config data
        Sensor sensor = (Sensor)(this.getRoot());
        ConfigManager configManager = sensor.getComponentIdconf("host");
        StructData settingsData = (StructData)(configManager.getWorkingRoot().
            findItem(networkSettingsKey));
        // Update host name
        if (!this.hostName.equals(newNs.hostName)) {
            VariableItem hostNameItem = (VariableItem)
                (settingsData.findType(hostNameKey));
            hostNameItem.setValue(this.hostName);
        }
        // Update host IP address
        if (!this.hostIp.sameAddress(newNs.hostIp) ||
            !this.netmask.isSameMask(newNs.netmask) ||
            !this.gateway.sameAddress(newNs.gateway)) {
            String composite =
                formatHostIp(this.hostIp,
                             this.netmask,
                             this.gateway);
            VariableItem hostIpItem = (VariableItem)
                (settingsData.findType(hostIpKey));
            hostIpItem.setValue(composite);
        }
        // Update FTP timeout
        if (this.ftpTimeout != newNs.ftpTimeout) {
            String timeoutText = Integer.toString(this.ftpTimeout);
            VariableItem ftpTimeoutItem = (VariableItem)
                (settingsData.findType(ftpTimeoutKey));
            ftpTimeoutItem.setValue(timeoutText);
        }
        // Update telnet option
        if (this.telnetEnabled != newNs.telnetEnabled) {
            String tval = formatTelnetOption(this.telnetEnabled);
            VariableItem optItem = (VariableItem)
                (settingsData.findType(telnetOptionKey));
            optItem.setValue(tval);
        }

        // Update web TLS and port options
        configManager = sensor.getComponentIdconf("webServer");
        // Besides the value, the sensor is told about the webServer TLS change: 1 when turning on,
        // 0 when turning off.
        if (this.tlsEnabled != newNs.tlsEnabled) {
            VariableItem optItem = (VariableItem)
                (configManager.getWorkingRoot().findItem(enableTlsKey));
            if (this.tlsEnabled) {
                optItem.setValue("true");
                sensor.setComponentTLSChanged("webServer", 1);
            } else {
                optItem.setValue("false");
                sensor.setComponentTLSChanged("webServer", 0);
            }
        }
        if (this.port != newNs.port) {
            VariableItem optItem = (VariableItem)
                (configManager.getWorkingRoot().findItem(portKey));
            // Port is written back as decimal text, the form parse reads with Integer.parseInt.
            optItem.setValue(Integer.toString(this.port));
        }
    }

    //========================================================================//
    //
    // Field getters and setters
    //
    //========================================================================//

    /**
     * Returns host name
     *
     * @return Host name
     */
    public String getHostName()
    {
        return this.hostName;
    }

    /**
     * Sets host name.  This method does not attempt to verify the format.
     *
     * @param hostName New host name
     */
    public void setHostName(String hostName)
    {
        // Null is rejected. propagateModified fires only on a real change, so setting the same
        // name again marks nothing modified.
        if (hostName == null) {
            throw new NullPointerException();
        }
        if (!InputValidator.objectsEqual((Object) this.hostName, (Object) hostName)) {
            this.hostName = hostName;
            this.propagateModified();
        }
    }

    /**
     * Returns host IP address
     *
     * @return Host IP address
     */
    public DMCommonIPAddressType getHostIp()
    {
        return this.hostIp;
    }

    /**
     * Sets host IP address
     *
     * @param hostIp New host IP
     */
    public void setHostIp(DMCommonIPAddressType hostIp)
    {
        // Same rule as setHostName: null throws, and only a real change propagates.
        if (hostIp == null) {
            throw new NullPointerException();
        }
        if (!InputValidator.objectsEqual(this.hostIp, hostIp)) {
            this.hostIp = hostIp;
            this.propagateModified();
        }
    }

    /**
     * Returns netmask
     *
     * @return Netmask
     */
    public SubnetMask getNetmask()
    {
        return this.netmask;
    }

    /**
     * Sets netmask
     *
     * @param netmask New netmask
     */
    public void setNetmask(SubnetMask netmask)
    {
        if (netmask == null) {
            throw new NullPointerException();
        }
        if (!InputValidator.objectsEqual(this.netmask, netmask)) {
            this.netmask = netmask;
            this.propagateModified();
        }
    }

    /**
     * Returns default gateway
     *
     * @return Default gateway
     */
    public DMCommonIPAddressType getGateway()
    {
        return this.gateway;
    }

    /**
     * Sets gateway
     *
     * @param gateway New default gateway
     */
    public void setGateway(DMCommonIPAddressType gateway)
    {
        if (gateway == null) {
            throw new NullPointerException();
        }
        if (!InputValidator.objectsEqual(this.gateway, gateway)) {
            this.gateway = gateway;
            this.propagateModified();
        }
    }

    /**
     * Returns FTP client timeout
     *
     * @return FTP client timeout
     */
    public int getFtpTimeout()
    {
        return this.ftpTimeout;
    }

    /**
     * Sets FTP client timeout.
     *
     * @param ftpTimeout New timeout for FTP clients.
     */
    public void setFtpTimeout(int ftpTimeout)
    {
        // No range check here; validateFtpTimeout checks text against the config item.
        if (this.ftpTimeout != ftpTimeout) {
            this.ftpTimeout = ftpTimeout;
            this.propagateModified();
        }
    }

    /**
     * Returns TLS option for admin web server
     *
     * @return true if TLS is enabled for admin web interface, false if disabled
     */
    public boolean isTlsEnabled()
    {
        return this.tlsEnabled;
    }

    /**
     * Sets TLS option for admin web server
     *
     * @param tlsEnabled The new option
     */
    public void setTlsEnabled(boolean tlsEnabled)
    {
        if (this.tlsEnabled != tlsEnabled) {
            this.tlsEnabled = tlsEnabled;
            this.propagateModified();
        }
    }

    /**
     * Returns port for admin web server
     *
     * @return port for admin web interface
     */
    public int getPort()
    {
        return this.port;
    }

    /**
     * Sets port for admin web server
     *
     * @param port The new option
     */
    public void setPort(int port)
    {
        if (this.port != port) {
            this.port = port;
            this.propagateModified();
        }
    }


    /**
     * Gets whether telnet server is enabled
     *
     * @return Telnet option
     */
    public boolean isTelnetEnabled()
    {
        return this.telnetEnabled;
    }

    /**
     * Sets whether telnet server is enabled
     *
     * @param telnetEnabled New telnet option
     */
    public void setTelnetEnabled(boolean telnetEnabled)
    {
        if (this.telnetEnabled != telnetEnabled) {
            this.telnetEnabled = telnetEnabled;
            this.propagateModified();
        }
    }

    //========================================================================//
    //
    // Field validators
    //
    //========================================================================//

    /**
     * Validates host name.
     *
     * @param value Host name
     * @return null if valid, otherwise an error string
     */
    public String validateHostName(String value)
    {
        String errorStr = null;
        // Validates against the live host-name config item. Returns null when there are no
        // validation errors, otherwise Sensor's text for them.
        ConfigManager configManager = ((Sensor)(this.getRoot())).getComponentIdconf("host");
        this.xPath = networkSettingsKey;
        StructData settingsData = (StructData)(configManager.getWorkingRoot().findItem(this.xPath));
        VariableItem nameItem = (VariableItem)
            (settingsData.findType(hostNameKey));
        Vector validateExceptions = nameItem.validateValue(value);
        if (validateExceptions.size() != 0) {
            errorStr = Sensor.validateExceptionToString(validateExceptions);
        }
        return errorStr;
    }

    /**
     * Validates port.
     *
     * @param value Port
     * @return null if valid, otherwise an error string
     */
    public String validatePort(String value)
    {
        String errorStr = null;
        // Unlike the two host validators, this leaves xPath untouched.
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("webServer");
        // Find the port element within the config data
        VariableItem portItem = (VariableItem)
            (configManager.getWorkingRoot().findItem(portKey));
        Vector validateExceptions = portItem.validateValue(value);
        if (validateExceptions.size() != 0) {
            errorStr = Sensor.validateExceptionToString(validateExceptions);
        }
        return errorStr;
    }

    /**
     * Validates FTP timeout.
     *
     * @param value Timeout
     * @return null if valid, otherwise an error string
     */
    public String validateFtpTimeout(String value)
    {
        String errorStr = null;
        ConfigManager configManager = ((Sensor)(this.getRoot())).getComponentIdconf("host");
        this.xPath = networkSettingsKey;
        StructData settingsData = (StructData)(configManager.getWorkingRoot().findItem(this.xPath));
        VariableItem timeoutItem = (VariableItem)
            (settingsData.findType(ftpTimeoutKey));
        Vector validateExceptions = timeoutItem.validateValue(value);
        if (validateExceptions.size() != 0) {
            errorStr = Sensor.validateExceptionToString(validateExceptions);
        }
        return errorStr;
    }
    
    /**
     * Determines if webServer TLS is default enabled
     *
     * @return true if default is enabled, otherwise false
     */
    public boolean isWebTlsEnabled()
    {
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("webServer");
        // Find the enable-tls element within the config data
        VariableItem tlsItem = (VariableItem)
        	(configManager.getWorkingRoot().findItem(enableTlsKey));
        // Reads the item's default value, not its current setting, so the result ignores what
        // parse or generateDelta stored.
        return tlsItem.getDefaultValueText().equalsIgnoreCase("true");
    }
    
    
    
    //========================================================================//
    //
    // Private methods
    //
    //========================================================================//

    // Parses a string representation into a boolean telnet option.
    private static boolean parseTelnetOption(String telnetOptionString)
    {
        boolean status = false;
        // A null option string throws NullPointerException.
        if (telnetOptionString.equals("enabled")) {
            status = true;
        }
        return status;
    }

    // Returns the text representation of the telnet option
    private static String formatTelnetOption(boolean telnetOption)
    {
        String tval = "";
        if (telnetOption) {
            tval = "enabled";
        } else {
            tval = "disabled";
        }
        return tval;
    }
    
    // Extracts a part from a formatted IP address
    private static String extractIpPart(String hostIp, int part)
    {
        String result = "";
        int from = 0;
        int to = 0;
        switch (part) {
            case IP_PART_ADDRESS:
                // Needs "/" present; without it indexOf gives -1 and substring throws
                // StringIndexOutOfBoundsException.
                result = hostIp.substring(0, hostIp.indexOf(netmaskSeparator));
                break;
            case IP_PART_NETMASK:
                from = hostIp.indexOf(netmaskSeparator);
                // Needs "," after "/"; a missing comma makes the end index -1 and substring
                // throws.
                to = hostIp.indexOf(gatewaySeparator);
                result = hostIp.substring(from + 1, to);
                break;
            case IP_PART_GATEWAY:
                // With no comma, indexOf gives -1, so from becomes 0 and the whole string comes
                // back as the gateway.
                from = hostIp.indexOf(gatewaySeparator) + 1;
                result = hostIp.substring(from);
                break;
            // Any unknown part number yields the empty string.
            default:
                // Unknown part: empty result
        }
        return result;
    }

    // Formats a host IP address into config data form
    private static String formatHostIp(DMCommonIPAddressType ip,
                                       SubnetMask netmask,
                                       DMCommonIPAddressType gateway)
    {
        int ccount = netmask.prefixLength();
        StringBuffer sbuff = new StringBuffer();
        sbuff.append(ip.toString());
        sbuff.append(netmaskSeparator);
        sbuff.append(Integer.toString(ccount));
        sbuff.append(gatewaySeparator);
        sbuff.append(gateway.toString());
        return sbuff.toString();
    }
}
