/*
 * Binds a NAT exemption checkbox and the interface combo of a CryptoMapInterfaceItem to manual NAT
 * rules held by the profile's session helper. On load it looks for a rule from each combo
 * interface to the crypto map interface covering the map entry's source and destination, and shows
 * the first hit in the widgets. On save it creates such a rule for the selected interface, or
 * processes it when the box is unchecked. The static applyingDefault flag, set by the connection
 * profile table, decides the checkbox state when no rule is found.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

import javax.swing.JCheckBox;

public class NatExemptHandler extends AbstractComponentRowEditor {
	
	private JCheckBox natCheckBox;
	private CryptoMapInterfaceItem owner;
	
	protected FirewallInterface mapInterface;

	/**
	 * Static, so it affects every handler that reads policy while it is true.
	 */
	public static boolean applyingDefault = false;
	
	public NatExemptHandler(JCheckBox natCheckBox, CryptoMapInterfaceItem owner, FirewallInterface mapInterface) {
		super(owner.profile.getContext2());
		this.natCheckBox = natCheckBox;
		this.owner = owner;
		this.mapInterface = mapInterface;

		selectInsideInterface();
	}
	
	/**
	 * Prefers an interface named inside and falls back to the highest-security one. The combo is
	 * left as it is when that choice would be the crypto map's own interface.
	 */
	protected void selectInsideInterface() {
		FirewallInterface peerIface = mapInterface;
		// default is to select 'inside' interface
		FirewallInterface insideIface = owner.getInterfaceBox().findByName("inside");
		if (insideIface == null)
			insideIface = owner.getInterfaceBox().getMaxSecurityInterface();
		if (insideIface != null && insideIface != peerIface)
			owner.getInterfaceBox().setSelectedItem(insideIface);
	}
	
	/**
	 * A null source interface releases every object held by the session helper and returns null.
	 * Otherwise an existing rule is reused, so repeated saves add no duplicates; the assert checks
	 * that a created rule is found by the same lookup.
	 */
	public ManualNatRule getOrCreateMapping(FirewallInterface mappedInterface, FirewallInterface destInterface, AbstractNetworkObject local, AbstractNetworkObject remote) {
		if (mappedInterface == null) {
			owner.profile.sessionHelper.releaseAll();
			return null;
		}
		AbstractNetworkObject localObject = local;
		AbstractNetworkObject remoteObject = remote;
		
		ManualNatRule newObject = owner.profile.sessionHelper.findObject(localObject, remoteObject, mappedInterface, destInterface);
		if (newObject == null) {
			newObject = owner.profile.sessionHelper.createObject(localObject, remoteObject, mappedInterface, destInterface);
			assert newObject == owner.profile.sessionHelper.findObject(localObject, remoteObject, mappedInterface, destInterface);
		}
		return newObject;
	}
	
	public void removeMapping(FirewallInterface mappedInterface, FirewallInterface destInterface, AbstractNetworkObject local, AbstractNetworkObject remote) {
		if (mappedInterface == null) {
			owner.profile.sessionHelper.releaseAll();
		}
		
		AbstractNetworkObject localObject = local;
		AbstractNetworkObject remoteObject = remote;
		
		ManualNatRule newObject = owner.profile.sessionHelper.findObject(localObject, remoteObject, mappedInterface, destInterface);
		if (newObject != null) {
			newObject.process();
			assert newObject == owner.profile.sessionHelper.findObject(localObject, remoteObject, mappedInterface, destInterface);
		}
	}

	@Override
	public String[] getKeywords() {
		return null;
	}

	@Override
	public void readFromPolicy(TunnelGroup group) {
		// Only a modified profile with a map entry is searched. Otherwise the combo is disabled
		// and the checkbox keeps its current state.
		if (owner.profile.isModified2() && owner.profile.getMapEntry() != null) {
			// look if there is NAT rule for the interface in the profile
			for (int i = 0; i < owner.getInterfaceBox().getItemCount(); i++) {
				ManualNatRule rule = owner.profile.sessionHelper.findObject(owner.profile.getMapEntry().getSource(),
					owner.profile.getMapEntry().getDestination(),
					(FirewallInterface)owner.getInterfaceBox().getItemAt(i),
					mapInterface);
				if (rule != null) {
					natCheckBox.setSelected(true);
					owner.getInterfaceBox().setEnabled(true);
					owner.getInterfaceBox().setSelectedIndex(i);
					return;
				}
			}
			// didn't find it
			natCheckBox.setSelected(applyingDefault);
		} else {
			owner.getInterfaceBox().setEnabled(false);
		}
	}

	@Override
	public void writeToPolicy(TunnelGroup group) {
		// Expects the profile to have a map entry. Checked means a rule must exist for the
		// selected interface; unchecked means any such rule is processed.
		if (natCheckBox.isSelected()) {
			// add new NAT rule
			getOrCreateMapping(owner.getInterfaceBox().getSelectedInterface(), mapInterface, 
				owner.profile.getMapEntry().getSource(), 
				owner.profile.getMapEntry().getDestination());
		} else {
			// remove the entry, if found
			removeMapping(owner.getInterfaceBox().getSelectedInterface(), mapInterface, 
				owner.profile.getMapEntry().getSource(), 
				owner.profile.getMapEntry().getDestination());
		}
	}
}
