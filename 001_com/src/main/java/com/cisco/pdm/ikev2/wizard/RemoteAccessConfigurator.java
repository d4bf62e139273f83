/*
 * Holds the IKEv2 remote access wizard's extra answers, a display group name, two addresses and a
 * network object, and on validation pushes the wizard's choices into the device configuration.
 * onValidating works in a fixed order: reset the tunnel group's aliases, apply trust point values
 * and SSL certificate bindings per protocol flag, derive a network object from the group's IPv4
 * pool, add default IKE policies if none exist, attach the crypto map to the primary interface,
 * then create the network object or reset the registry, and finally bind the policy to the group.
 * The protocol choice lives in the inherited flag set as "ikev2" and "ssl-client".
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.vpn.IkePolicyContainer;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.SvcProfiles;
import com.cisco.pdm.pdmdata.vpn2.AddressPool;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectProfile;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileEntry;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.anyconnect.grouppolicy.AnyConnectAccessTable;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Remote Access VPN wizard data model.
 */
public class RemoteAccessConfigurator extends WizardDataModel
{
    /**
     * Plain display name, separate from the inherited groupName tunnel group; setGroupName changes
     * only this string.
     */
    private String groupName2;
    /**
     * Written into the first remote access trust point value and used as the display name when no
     * group name is set.
     */
    private String primaryAddress;
    private String secondaryAddress;
    /**
     * Stored through setProfile and passed to getOrCreateObject in onValidating alongside the
     * object derived from the pool.
     */
    private AbstractNetworkObject profile;

    public RemoteAccessConfigurator(ManagerApplet context)
    {
        super(context, "remote-access");
    }

    public void setGroupName(String groupName)
    {
        groupName2 = groupName;
    }

    public String getDisplayName()
    {
        // With no group name set, the primary address is what gets displayed.
        return groupName2 == null ? primaryAddress : groupName2;
    }

    public void setPrimaryAddress(String primaryAddress)
    {
        this.primaryAddress = primaryAddress;
    }

    public void setSecondaryAddress(String secondaryAddress)
    {
        this.secondaryAddress = secondaryAddress;
    }

    public void setSslEnabled(boolean enabled)
    {
        // Protocol choices are flags in the inherited set, which applyConnectionSettings later
        // receives as flags.
        setFlag("ssl-client", enabled);
    }

    public void setIkev2Enabled(boolean enabled)
    {
        setFlag("ikev2", enabled);
    }

    public boolean isSslEnabled()
    {
        return hasFlag("ssl-client");
    }

    public boolean isIkev2Enabled()
    {
        return hasFlag("ikev2");
    }
    
    public void setProfile(AbstractNetworkObject profile)
    {
        this.profile = profile;
    }

    public AbstractNetworkObject getProfile()
    {
        return profile;
    }

    @Override
    public void onValidating()
    {
        // The tunnel group's aliases are reset before the connection settings use the display
        // name.
        prepareTunnelGroup(groupName);
        applyConnectionSettings(groupName2, primaryAddress, secondaryAddress, primaryPolicy, flags);
        // Null when the group has no IPv4 pool that resolves to a local pool, which selects the
        // reset branch below.
        AbstractNetworkObject profile2 = resolveProfile(groupName);
        ensureCertificateStore();
        primaryPolicy.allowMgmt();
        updateGroupPolicy();

        if (profile2 != null)
        {
            // Only reached with a pool-derived object; without one the object registry is reset
            // instead.
            getOrCreateObject(secondaryPolicy, primaryPolicy, profile, profile2);
        }
        else
        {
            objectRegistry.reset();
        }

        // DefaultRAGroup: clear the modified state of this group-policy setting.
        if (groupName.getGroupName().equals("DefaultRAGroup"))
            policyData.getRequiredAttributes().getSessionAttributes().resetModified();

        // Binding comes last, after the group policy and the DefaultRAGroup adjustment.
        bindPolicyToGroup(groupName, policyData);
    }

    IpLocalPool ipsecServerEntry()
    {
        return findIpsecServer(groupName);
    }

    IpLocalPool sslServerEntry()
    {
        return findSslServer(groupName);
    }

    /**
     * Use the existing pool or null.
     * @param connectionProfile Find the server address of this existing connection profile.
     */
    static IpLocalPool findIpsecServer(TunnelGroup connectionProfile)
    {
    	// Returns null when the group has no pool entry or the entry has no members.
    	AddressPool addressPool = connectionProfile.getGeneralAttributes().getIpv4Pools().lookup("");
		if (addressPool == null)
        {
			return null;
        }
		if (addressPool.getMembers() == null)
		{
			return null;
		}
		// Only the first space-separated member name is used: members "poolA poolB" look up
		// "poolA".
		String[] addressString = addressPool.getMembers().split(" ");
		return MainFrameController.currentDevice().getIpLocalPools().lookup(addressString[0]);
    }
	
    static IpLocalPool findSslServer(TunnelGroup connectionProfile)
    {
    	AddressPool addressPool = connectionProfile.getGeneralAttributes().getIpv6Pools().lookup("");
		if (addressPool == null)
        {
			return null;
        }
		if (addressPool.getMembers() == null)
		{
			return null;
		}
		String[] addressString = addressPool.getMembers().split(" ");		
		// The IPv6 pool member is resolved through the device's NAT pool table, not the local pool
		// table used for IPv4.
		return MainFrameController.currentDevice().getNatPool().lookup(addressString[0]);
    }

    /**
     * @param group2 The group whose pool address is resolved.
     */
    private static AbstractNetworkObject resolveProfile(TunnelGroup group2)
    {
        return createNetworkEntry(findIpsecServer(group2));
    }

    public static AbstractNetworkObject createNetworkEntry(IpLocalPool serverEntry)
    {
        if (serverEntry == null)
        {
            return null;
        }
        // For address family value 512 a subnet is derived from the pool range; any other value
        // yields an object built from the start address and the service.
        if (serverEntry.getAddressFamily() == 512)
        {
            long addr = serverEntry.getStartAddress().getLongValue();
            // A pool without an end address uses its start address, making the XOR zero and the
            // mask all ones, a single host.
            long mask = serverEntry.getEndAddress() == null ? addr : serverEntry.getEndAddress().getLongValue();
            long differences = addr ^ mask;
            long value = 0xffffffffl;
            while (differences != 0)
            {
                differences >>>= 1;
                value <<= 1;
            }
            Netmask netmask = new Netmask(value);
            // The network address comes from the start address masked with the derived netmask.
            AbstractNetworkObject profile2 = new NetworkObject(
            new IpAddress(serverEntry.getStartAddressString()).networkAddress(netmask),
            netmask);
            return profile2;
        }
        else
        {
            NetworkObject profile2 = new NetworkObject(
            serverEntry.getStartAddress(),
            serverEntry.getService());
            return profile2;
        }
    }

    /**
     * Set protocols that will help keep the client connected.
     */
    private static void applyProtocols(FirewallInterface policy, GroupPolicy clientConfig, HashSet<String> flags, boolean useClientless)
    {
        policy.setWebvpnEnabled(useClientless);
        if (flags.contains("ikev2"))
        {
            AnyConnectAccessTable.ClientServicesTableModel.setDtlsEnabled(policy, true);
        }
        clientConfig.getRequiredAttributes().getGeneralAttributes().getTunnelProtocols().setSet(flags);
    }

    /**
     * Deletes all aliases from a tunnel group and enables its own name as the only alias.
     */
    private static void prepareTunnelGroup(TunnelGroup theGroup)
    {
        LimitedStringMap aliases = theGroup.getWebvpnAttributes().getGroupAliasList();
        // All existing aliases are removed so the group's own name, marked with the enable
        // keyword, is the only one left.
        aliases.clear();
        aliases.put(theGroup.getGroupName(), WebvpnTunnelGroup.ENABLE_KEYWORD);
        // Flags the device's webvpn configuration as modified after the alias change.
        MainFrameController.currentDevice().getWebvpnConfig().setModified();
    }

    private static void applyConnectionSettings(String name, String publicIp, String publicIpMirror, FirewallInterface standardSettings, Set<String> protocols)
    {
        // The primary and secondary addresses go into the two remote access trust point values
        // only when IKEv2 is chosen; a null secondary is written as well.
        if (protocols.contains("ikev2"))
        {
            ValidatedString ip1 = MainFrameController.currentDevice().getFeatureConfig().getIkev2GlobalParams().getRemoteAccessTrustpoint1();
            ValidatedString ip2 = MainFrameController.currentDevice().getFeatureConfig().getIkev2GlobalParams().getRemoteAccessTrustpoint2();
            ip1.setValue(publicIp);
            ip2.setValue(publicIpMirror);
        }

        // With SSL chosen, the name is applied through static calls to all interfaces and to the
        // primary interface.
        if (protocols.contains("ssl-client"))
        {
            com.cisco.pdm.authentication.ui.DeviceCertificatePage.setCertForAll(name);
        }
        if (protocols.contains("ssl-client"))
        {
            com.cisco.pdm.authentication.ui.DeviceCertificatePage.setCertForInterface(standardSettings, name);
        }
    }

    private static Document buildClientProfile(String name,
                                               GroupPolicy clientConfig,
                                               FirewallInterface clientSettings, boolean useClientProfile)
    {
        SvcProfiles svcProfiles = clientConfig.getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getSvcSettings();
        if (!useClientProfile)
        {
            svcProfiles.setPowered(true);
            return null;
        }

        String filename = name.replaceAll(" ", "_") + "_client_profile"; //Replaces the spaces in the profile name with underscores and adds a "_client_profile" suffix
        svcProfiles.setPowered(false);
        svcProfiles.createCollection();
        svcProfiles.addEntry(new AnyConnectProfile(filename));

        String server = (MainFrameController.currentDevice().getSystemInfo().getHostName()+" (IPsec)");

        Document profile = newProfileDocument();
        ArrayList<String> addresses = clientSettings.getAddressStrings();
        profile.getRootElement().addContent(buildServerList(addresses, server));

        SvcProfileEntry clientEntry = new SvcProfileEntry(filename, "disk0:/"+filename+".xml");
        clientEntry.setXmlDocument(profile);
        MainFrameController.currentDevice().getWebVpnConfig().getFirstSettings().add2(clientEntry); // the client profiles (SvcCommand keeps them there)

        return profile;
    }

    private static Document newProfileDocument()
    {
        return new Document(new ProfileElement("AnyConnectProfile"));
    }

    private static Element buildServerList(ArrayList<String> addresses, String server)
    {
       final Pattern ipAddrPattern = Pattern.compile("(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])");
       Element serverList, entry;
       String name;
       serverList = new ProfileElement("ServerList");
       for (Iterator it = addresses.iterator();it.hasNext();)
       {
          String address = (String) it.next();
          if (ipAddrPattern.matcher(address).matches())
          {
             name = server+" IPv4";
          }
          else
          {
             name = server+" IPv6";
          }
          entry = buildHostEntry(name, address, "IPsec");
          serverList.addContent(entry);
       }
       return serverList;
    }

    private static Element buildHostEntry(String name, String address, String protocol)
    {
       Element entry = new ProfileElement("HostEntry");

       Element name1 = new ProfileElement("HostName");
       Element address1 = new ProfileElement("HostAddress");
       Element protocol1 = new ProfileElement("PrimaryProtocol");

       name1.addContent(name);
       address1.addContent(address);
       protocol1.addContent(protocol);

       entry.addContent(name1);
       entry.addContent(address1);
       entry.addContent(protocol1);
       return entry;
    }

    /**
     * Element in the encoding namespace.
     */
    private static class ProfileElement extends Element
    {
       static final String NAMESPACE = "http://schemas.xmlsoap.org/encoding/";

       ProfileElement(String name)
       {
          super(name, NAMESPACE);
       }
    }

    /**
     * Reference the crypto map from this interface.
     */
    private void updateGroupPolicy()
    {
        FirewallInterface policy = primaryPolicy;
        // Finds the crypto map for the primary interface's name, adds that name to its interface
        // list, and marks the first unassigned entry of the map as modified.
        CryptoMapList2 maps = MainFrameController.currentDevice().getCommandRegistry().getCryptoMaps();
        CryptoMap map = maps.lookupInterface(policy.getNameIf(), true);
        map.getInterfaceNames().add(policy.getNameIf());
        maps.getOrCreateMapFor(map, true).getFirstUnassignedEntry().setModified();
    }

    private void ensureCertificateStore()
    {
        IkePolicyContainer registry = MainFrameController.currentDevice().getFeatureConfig().getRemoteAccessOptions();
        // Defaults are added only to an empty container, so existing policies are kept.
        if (registry.size() == 0)
        {
            registry.addDefaults();
        }
    }
}
