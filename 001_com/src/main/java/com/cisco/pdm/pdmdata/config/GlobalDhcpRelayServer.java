package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * One global DHCP relay server of DhcpRelaySettings: "dhcprelay server ADDRESS INTERFACE" for an
 * IPv4 server, "ipv6 dhcprelay server ADDRESS [INTERFACE]" for an IPv6 one. The key joins the
 * interface and the address, as the REST ids "interface_address" name an entry.
 */
@JsonAutoDetect(
        fieldVisibility = Visibility.NONE,
        getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE)
@JsonPropertyOrder({ "kind", "server", "interface" })
@JsonIgnoreProperties({"objectId", "selfLink"})
public class GlobalDhcpRelayServer extends ConfigObject
{
    private static final String SERVER_PREFIX = "dhcprelay server ";
    private static final String IPV6_SERVER_PREFIX = "ipv6 dhcprelay server ";

    private IpAddress address;
    private String interfaceName;

    @JsonCreator
    public GlobalDhcpRelayServer(@JsonProperty("server") String address,
                                 @JsonProperty("interface") String interfaceName)
    {
        this(new IpAddress(address), interfaceName);
    }

    public GlobalDhcpRelayServer(IpAddress address, String interfaceName)
    {
        this.address = address;
        // An IPv6 server may be given without an interface; "" stands for none.
        this.interfaceName = interfaceName == null ? "" : interfaceName;
    }

    public IpAddress getAddress()
    {
        return address;
    }

    @JsonProperty("server")
    public String getAddressText()
    {
        return address.toString();
    }

    @JsonProperty("interface")
    public String getInterfaceName()
    {
        return interfaceName;
    }

    public boolean isIpv6()
    {
        return address.isIpv6();
    }

    @Override
    public String getObjectKey()
    {
        return interfaceName + "_" + address;
    }

    @Override
    public ObjectType getKind()
    {
        return ObjectType.GLOBAL_DHCP_RELAY_SERVER;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof GlobalDhcpRelayServer))
            return false;
        GlobalDhcpRelayServer other = (GlobalDhcpRelayServer) obj;
        return getObjectKey().equals(other.getObjectKey());
    }

    @Override
    public int hashCode()
    {
        return getObjectKey().hashCode();
    }

    @Override
    public Object clone()
    {
        GlobalDhcpRelayServer copy = (GlobalDhcpRelayServer) super.clone();
        copy.address = (IpAddress) address.clone();
        return copy;
    }

    private String commandText()
    {
        String prefix = isIpv6() ? IPV6_SERVER_PREFIX : SERVER_PREFIX;
        return interfaceName.length() == 0 ? prefix + address : prefix + address + " " + interfaceName;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> list)
    {
        addLine(list, "no " + commandText());
    }

    // An entry is its key, so an entry that is there in both configurations needs no line.
    @Override
    public void generateDelta(ConfigObject target, Vector<ConfigSetting> list)
    {
        if (target == null)
        {
            addLine(list, commandText());
        }
        else if (!equals(target))
        {
            target.generateDelete(list);
            addLine(list, commandText());
        }
    }
}
