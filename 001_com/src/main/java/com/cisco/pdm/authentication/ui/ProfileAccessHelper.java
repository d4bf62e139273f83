/*
 * Static helpers that read and change how the current device's VPN options treat one interface:
 * IKEv1 enablement, IKEv2 enablement and port, and crypto map groups. Enabling IKEv1 or IKEv2 on
 * an interface also adds default policies when none exist, and the table model's isAllowed and
 * setAllowed go through the IKEv1 helpers.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.auth.ui.InterfaceAccessModel;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList;
import com.cisco.pdm.pdmdata.vpn.IkePolicyContainer;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ProfileAccessHelper extends InterfaceAccessModel
{

	@Override
	protected boolean isAllowed(FirewallInterface iface)
	{
		return isEnabledFor(iface);
	}

	@Override
	protected void setAllowed(FirewallInterface iface, boolean enabled)
	{
		setEnabledFor(iface, enabled);
	}

	protected static boolean isEnabledFor(FirewallInterface iface)
	{
		VpnSystemOption vpn = MainFrameController.currentDevice().getVpnOptions();
		KeyedCollection policyMap = vpn.getIkeGlobals().getPolicyMap();
		// True only when IKEv1 is on for the interface and at least one IKE policy exists; with an
		// empty policy map the interface reads as not enabled.
		return vpn.getOptions().isIkev1EnabledOn(iface.getNameIf()) && policyMap.count() != 0;
	}

	public static void setEnabledFor(FirewallInterface iface, boolean enabled)
	{
		VpnSystemOption vpn = MainFrameController.currentDevice().getVpnOptions();
		vpn.getOptions().setIkev1EnabledOn(iface.getNameIf(), enabled);

		if(enabled)
		{
			// make sure we have some ike policies in place
			IkePolicyList ikePolices = vpn.getIkeGlobals();
			// Enabling puts the default IKE policies in place when the list is empty; disabling
			// leaves the policies as they are.
			if(ikePolices.policyCount() == 0)
				ikePolices.addDefaultPolicies();
		}
	}

	public static boolean isDisabledFor(FirewallInterface iface)
	{
		VpnSystemOption vpn = MainFrameController.currentDevice().getVpnOptions();
		KeyedCollection policyMap = vpn.getRemoteAccessOptions();
		// True only when IKEv2 is on for the interface and the remote-access options collection is
		// not empty.
		return vpn.getOptions().isIkev2EnabledOn(iface.getNameIf()) && policyMap.count() != 0;
	}

	public static int getDefaultPort()
	{
		int port = 443;
		KeyedCollection ikev2Interfaces = MainFrameController.currentDevice().getVpnOptions().getOptions().getIkev2Interfaces();
		// -100 marks "no interface seen yet". Example: ports 8443 and 8443 give 8443; ports 8443
		// and 443 differ, so the loop stops with 443; no IKEv2 interfaces leave -100, and since
		// that is not above 0 the default 443 is returned.
		int oldValue = -100;
		for(CryptoIkeEnable.Ikev2InterfaceEnable ikev2Interface : (KeyedCollection<CryptoIkeEnable.Ikev2InterfaceEnable>) ikev2Interfaces)
		{
			if(oldValue == -100)
				oldValue = ikev2Interface.getPort();
			else if(oldValue != ikev2Interface.getPort())
			{
				oldValue = 443;
				break;
			}
		}

		// Any port value that is zero or below also falls back to 443.
		return oldValue > 0 ? oldValue : port;
	}

	public static void applyAccess(FirewallInterface iface, boolean enabled)
	{
		applyAccessWithPort(iface, enabled, true);
	}

	public static void applyAccessWithPort(FirewallInterface iface, boolean enabled, boolean addPort)
	{
		VpnSystemOption vpn = MainFrameController.currentDevice().getVpnOptions();
		// With addPort false a port of 0 is passed instead of the shared default port.
		int port = addPort ? getDefaultPort() : 0;
		vpn.getOptions().setIkev2InterfaceConfig(iface.getNameIf(), enabled, port);

		if(enabled)
		{
			// make sure we have some ike policies in place
			IkePolicyContainer ikePolices = vpn.getRemoteAccessOptions();
			// As with IKEv1, enabling adds default entries when the remote-access collection is
			// empty.
			if(ikePolices.count() == 0)
				ikePolices.addDefaults();
		}
	}

	public static boolean hasAssociatedGroups(FirewallInterface iface)
	{
		CryptoMapList2 mapList = MainFrameController.currentDevice().getVpnOptions().getSecurityAssociation();
		CryptoMap map = mapList.findInterfaceByName(iface.getNameIf());

		// An interface with no crypto map has no groups.
		if(map == null)
			return false;

		Set m = collectGroups(mapList, map.getEntryNames());

		return !m.isEmpty();
	}

	/**
	 * Keeps a dynamic map only when it has at least one entry without an owned object; names that
	 * match no map are skipped.
	 */
	private static Set collectGroups(CryptoMapList2 mapList, Set entryNames)
	{
		HashSet m = new HashSet();
		for(Iterator itr = entryNames.iterator(); itr.hasNext();)
		{
			DynamicCryptoMap map = mapList.findMapByName((String) itr.next());
			if(map != null)
			{
				Set s = collectUnassignedEntries(map);
				if(!s.isEmpty())
					m.add(map);
			}
		}

		return m;
	}

	private static Set collectUnassignedEntries(DynamicCryptoMap map)
	{
		HashSet s = new HashSet();
		for(int i = 0; i < map.getEntryCount(); i++)
		{
			DynamicCryptoMapEntry de = (DynamicCryptoMapEntry) map.getEntry(i);
			if(de.getOwnedObject() == null)
				s.add(de);
		}

		return s;
	}

	public static void applyGroupState(FirewallInterface iface, boolean enabled)
	{
		applyGroupStateWithOptions(iface, enabled, false);
	}

	public static void applyGroupStateWithOptions(FirewallInterface iface, boolean enabled,
				  				boolean updateDisabledIntrf)
	{
		CryptoMapList2 mapList = MainFrameController.currentDevice().getVpnOptions().getSecurityAssociation();
		// Only enabling does anything: the interface's map is looked up, its backing map is made
		// sure of, and the interface name is added. Passing false leaves everything unchanged.
		if(enabled)
		{
			CryptoMap map = mapList.lookupInterface(iface.getNameIf(), true);
			mapList.getOrCreateMapFor(map, updateDisabledIntrf);
			map.getInterfaceNames().add(iface.getNameIf());
		}
	}
}
