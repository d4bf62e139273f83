/*
 * Describes one remote syslog server (its address, interface name, transport protocol, port, and
 * the emblem and secure options). It is read and written as JSON and also turned into "logging
 * host" CLI lines. Jackson auto-detection is switched off, so only members marked @JsonProperty
 * are mapped. protocol and protocolCode are kept in step by setProtocol and by the constructor
 * through PROTOCOL_NAMES. validate checks a server against port, protocol, option and device
 * rules, and generateDelta replaces any old server by deleting it and adding the new line.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.rest.validator.InList;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SyslogServer extends ConfigObject
{
    public static final int UDP_CODE = 0;

    public static final int TCP_CODE = 1;

    private static final int MAX_SERVER_COUNT = 16;

    /**
     * Maps each protocol code to its name, 1 to TCP and 0 to UDP, filled in the static block.
     */
    public static final HashMap<Integer, String> PROTOCOL_NAMES = new HashMap<Integer, String>();

    public static final int TCP_CODE_ALT = 1;

    public static final int UDP_CODE_ALT = 0;

    public static final int MAX_PORT = 65535;

    public static final int SETTINGS_COUNT = 4;

    public static final int MAX_SERVERS = 16;

    public static enum OperationType
    {
        ADD, EDIT
    }

    private @JsonProperty(value = "ip", required = true)
    IpAddress ip = null;

    /**
     * Only the interface name is stored, and the interface object is looked up again on each read.
     */
    private String interfaceName = null;

    public @JsonProperty("interface")
    @Codec(kind = ObjectType.INTERFACE)
    ConfigObject getInterface()
    {
        // The stored name is resolved against the current device, so the result depends on which
        // device is active.
        return MainFrameController.currentDevice().findInterface(interfaceName);
    }

    public @JsonProperty("interface")
    void setInterface(ConfigObject ifname)
    {
        // The argument is cast, so only a FirewallInterface is accepted, and only its nameif is
        // kept.
        interfaceName = ((FirewallInterface) ifname).getNameIf();
    }

    private int protocolCode = 0;

    private int port = 0;

    private String protocol = null;

    public @JsonProperty(value = "protocol", required = true)
    @InList(value =
    {
        "TCP", "UDP"
    }, message = "SYSLOG-SERVER-INVALID-PROTOCOL")
    String getProtocol()
    {
        return protocol;
    }

    public @JsonProperty(value = "protocol", required = true)
    void setProtocol(String protocol)
    {
        this.protocol = protocol;

        // update protocol code:
        if (protocol.equalsIgnoreCase("TCP"))
        {
            protocolCode = 1;
        }
        else
        {
            protocolCode = 0;
        }
    }

    private @JsonProperty(value = "emblemEnabled", required = true)
    boolean emblemEnabled = false;

    private @JsonProperty(value = "secureEnabled", required = true)
    boolean secureEnabled = false;

    static
    {
        PROTOCOL_NAMES.put(1, "TCP");
        PROTOCOL_NAMES.put(0, "UDP");
    }

    public SyslogServer()
    {
    }

    public SyslogServer(IpAddress ipAddress, String interfaceNameString, int protocolCodeInt,
            int portNo, boolean useEmblem, boolean useSecure)
    {
        // Both the address and the interface name are required. The protocol name comes from
        // PROTOCOL_NAMES, so a code other than 0 or 1 leaves it null.
        if (ipAddress == null || interfaceNameString == null)
            throw new IllegalArgumentException();

        ip = ipAddress;
        interfaceName = interfaceNameString;
        protocolCode = protocolCodeInt;
        protocol = PROTOCOL_NAMES.get(protocolCode);
        port = portNo;
        emblemEnabled = useEmblem;
        secureEnabled = useSecure;
    }

    public String getIpAddress()
    {
        return ip.toString();
    }

    public String getInterfaceName()
    {
        return interfaceName;
    }

    public int getProtocolCode()
    {
        return protocolCode;
    }

    public String getProtocolName()
    {
        return protocol;
    }

    @Min(value = 0, message = "SYSLOG-SERVER-INVALID-PORT-RANGE")
    @Max(value = 65535, message = "SYSLOG-SERVER-INVALID-PORT-RANGE")
    public @JsonProperty(value = "port", required = true)
    int getPort()
    {
        return port;
    }

    public @JsonProperty(value = "port", required = true)
    void setPort(int portValue)
    {
        port = portValue;
    }

    public boolean isEmblemEnabled()
    {
        return emblemEnabled;
    }

    public boolean isSecureEnabled()
    {
        return secureEnabled;
    }

    /**
     * Builds the "logging host" command line for this server.
     */
    private String buildCommand()
    {
        String emblem = null;
        String secure = null;
        int protocolNumber;

        if (emblemEnabled)
            emblem = " format emblem";
        else
            emblem = "";

        if (secureEnabled)
            secure = " secure";
        else
            secure = "";

        if (protocolCode == 1)
        {
            protocolNumber = 6; // IP protocol no of TCP
        }
        else
        {
            protocolNumber = 17; // IP protocol no of UDP
        }

        return "logging host " + interfaceName + " " + ip
                + ((port == 514) ? ("" + emblem) : (" " + protocolNumber + "/" + port + emblem + secure));
    }

    public String getObjectKey()
    {
        return ip.toString();
    }

    /**
     * Returns 1 when IpAddress.isValidAddress rejects the text and 0 otherwise; the interface name
     * plays no part.
     */
    public static int validateIp(String ip, String interfaceName)
    {
        if (!IpAddress.isValidAddress(ip))
        {
            return 1;
        }

        return 0;
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;

        if (!(obj instanceof SyslogServer))
            return false;

        SyslogServer temp = (SyslogServer) obj;

        // Two servers are equal only when all six settings match, with the address compared
        // through isSameAddress.
        return (((ip.isSameAddress(temp.ip))) && (interfaceName.equals(temp.interfaceName))
                && (port == temp.port) && (protocolCode == temp.protocolCode)
                && (emblemEnabled == temp.emblemEnabled) && (secureEnabled == temp.secureEnabled));
    }

    public Object clone()
    {
        SyslogServer dup = (SyslogServer) super.clone();
        // The address is cloned, so the copy can be changed without touching this server's
        // IpAddress.
        dup.ip = (IpAddress) ip.clone();
        return dup;
    }

    public void generateDelete(Vector settings)
    {
        // ResponseParser.mtuParser handles only the delete line, and the default parser is
        // restored afterwards.
        setResponseParser(ResponseParser.mtuParser);

        appendLine(settings, "no " + buildCommand());

        setDefaultResponseParser();
    }

    /**
     * A new server emits only its command. An existing one is deleted and added again even when
     * nothing changed, and an old object of another type throws.
     */
    public void generateDelta(ConfigObject old, Vector settings)
    {
        if (old != null && !(old instanceof SyslogServer))
            throw new IllegalArgumentException();

        if (old == null)
        {
            settings.addElement(new ConfigSetting(cliMode, buildCommand(),
                    ResponseParser.defaultParser, null));
        }
        else
        {
            old.generateDelete(settings);

            // add
            settings.addElement(new ConfigSetting(cliMode, buildCommand(),
                    ResponseParser.defaultParser, null));
        }
    }

    public ObjectType getKind()
    {
        return ObjectType.SYSLOG_SERVER;
    }

    /**
     * Collects errors into errRepos and returns whether it is still valid. An out-of-range port
     * returns at once and a duplicate throws DuplicateException, while the other checks add their
     * messages and continue.
     */
    public boolean validate(ErrorResponse errRepos, String operation) throws ResourceException2
    {
        errRepos.setValidating(true);

        if (getPort() < 0 || getPort() > 65535)
        {
            errRepos.addMessage("Error", "SYSLOG-SERVER-INVALID-PORT-RANGE", "port", null);
            return errRepos.isValid();
        }
        // The server limit blocks only ADD operations, so edits may go ahead when 16 servers
        // already exist.
        if ((MainFrameController.currentDevice().getExtraSettings().getSyslogServerSettings()).getCount() == MAX_SERVER_COUNT)
        {
            if (operation.equalsIgnoreCase(OperationType.ADD.toString()))
            {
                errRepos.addMessage("Error", "SYSLOG-SERVER-MAX-REACHED", null, null);

            }
        }
        if (AsdmDeviceUtils.validateIpAddress(getIpAddress(), false) != null)
            errRepos.addMessage("Error", "SYSLOG-SERVER-INVALID-IP", "ip", null);

        // TCP needs a port from 1025 to 65535. UDP also allows 514, the port that buildCommand
        // writes in short form, so UDP on 514 passes while TCP on 514 fails.
        if (getProtocolName().equalsIgnoreCase(PROTOCOL_NAMES.get(TCP_CODE)))
        {
            if (getPort() < 1025 || getPort() > 65535)
            {
                errRepos.addMessage("Error", "SYSLOG-SERVER-INVALID-TCP-PORT", "port", null);
            }
        }
        else if (getProtocolName().equalsIgnoreCase(PROTOCOL_NAMES.get(UDP_CODE)))
        {
            if ((getPort() < 1025 && getPort() != 514) || getPort() > 65535)
            {
                errRepos.addMessage("Error", "SYSLOG-SERVER-INVALID-UDP-PORT", "port", null);
            }
        }
        else
        {
            errRepos.addMessage("Error", "SYSLOG-SERVER-INVALID-PROTOCOL", "protocol", null);
        }
        // The emblem format is allowed only with UDP and secure only with TCP, and emblem is also
        // rejected while the device ID logging option is on.
        if (isEmblemEnabled() && (protocolCode != UDP_CODE))
        {
            errRepos.addMessage("Error", "SYSLOG-SERVER-EMBLEM-NOT-SUPPORTED", "emblemEnabled", null);
        }
        if (isSecureEnabled() && (protocolCode != TCP_CODE))
        {
            errRepos.addMessage("Error", "SYSLOG-SERVER-SECURE-NOT-SUPPORTED", "secureEnabled", null);
        }
        if (isEmblemEnabled()
                && MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions().isDeviceIdEnabled())
        {
            errRepos.addMessage("Error", "SYSLOG-SERVER-EMBLEM-WITH-DEVICE-ID", "emblemEnabled",
                    null);
        }
        IpAddress ipAddress = new IpAddress(getIpAddress());

        // The duplicate check is skipped only for the exact string "EDIT", compared
        // case-sensitively, unlike the ADD test above.
        if (!"EDIT".equals(operation))
        {
            // check for duplicate here:
            if (MainFrameController.currentDevice().getExtraSettings().getSyslogServers()
                    .hasSyslogServer(ipAddress, getInterfaceName(), getProtocolCode(), getPort(),
                            isEmblemEnabled(), isSecureEnabled()))
                throw new DuplicateException("DUPLICATE", ipAddress.toString());
        }

        return errRepos.isValid();
    }
}
