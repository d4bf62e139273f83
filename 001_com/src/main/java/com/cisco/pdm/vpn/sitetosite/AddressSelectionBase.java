/*
 * Shared base for a section that edits a local and a remote address selector plus a two-way radio
 * choice, backed by an ExtendedAccessRule that subclasses supply through createPolicy and accept
 * through applyPolicy. save parses both selectors and either writes them into the existing rule
 * or, when createPolicy returns null, builds a new permit rule and passes it to applyPolicy. load
 * copies an existing rule's action and addresses back into the widgets. validate repeats the
 * parsing to reject mixed address types with an error dialog.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.address.editor.ServiceEditor;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public abstract class AddressSelectionBase
{
	protected ServiceEditor localSelector;
	protected ServiceEditor remoteSelector;
	protected JRadioButton primaryRadio;
	protected JRadioButton secondaryRadio;

	public AddressSelectionBase(JRadioButton primaryRadio, JRadioButton secondaryRadio,
			ServiceEditor localSelector, ServiceEditor remoteSelector)
	{
		this.localSelector = localSelector;
		this.remoteSelector = remoteSelector;
        this.primaryRadio = primaryRadio;
        this.secondaryRadio = secondaryRadio;
	}

	/**
	 * Returns the rule being edited, or null when there is none; save and load both branch on that
	 * null.
	 */
	protected abstract ExtendedAccessRule createPolicy();

	protected abstract void applyPolicy(ExtendedAccessRule policy);

	public ServiceEditor getLocalSelector()
	{
		return localSelector;
	}

	public void save()
	{
		// Nothing here catches exceptions, so a parse failure from either selector reaches the
		// caller; validate does the same parsing inside a catch.
		AbstractNetworkObject local = localSelector.parseAddress(1);
		// When the local entry is an object group, the remote selector numbers its groups after
		// the local ones: if getNextGroupId returns 3, remote parsing starts at 4, otherwise both
		// start at 1.
		int remoteTab = 1;
		if(local.isObjectGroup())
			remoteTab = localSelector.getTextEditor().getNextGroupId() + 1;
		AbstractNetworkObject remote = remoteSelector.parseAddress(remoteTab);
		ExtendedAccessRule policy = createPolicy();
		if(policy != null)
		{
	        policy.setSource(local);
	        policy.setDestination(remote);
	    }
		else
		{
			AbstractNetworkObject anyToAny = remoteSelector.parseAddress(remoteTab);
			applyPolicy(new ExtendedAccessRule(true,
                local, anyToAny,
                ProtocolObject.IP_PROTOCOL, ProtocolObject.IP_PROTOCOL));
		}
    }

	public void load()
	{
		ExtendedAccessRule policy = createPolicy();
		if (policy == null)
			return;

        // A permit rule selects secondaryRadio and a non-permit rule selects primaryRadio; a null
        // source or destination leaves that selector as it was.
        if (policy.isPermit())
        {
            secondaryRadio.setSelected(true);
        }
        else
        {
            primaryRadio.setSelected(true);
        }

		if(policy.getSource() != null)
			localSelector.setAddress(policy.getSource());
		if(policy.getDestination() != null)
			remoteSelector.setAddress(policy.getDestination());
	}

	public boolean validate()
	{
		try
		{
			AbstractNetworkObject local = localSelector.parseAddress(1);
			int remoteTab = 1;
			if(local.isObjectGroup())
				remoteTab = localSelector.getTextEditor().getNextGroupId() + 1;
			AbstractNetworkObject remote = remoteSelector.parseAddress(remoteTab);
			// local and remote must not mix IPv4 and IPv6 addresses
			if ((NatPolicy.matchesTypeFlags(512, local)
					&& NatPolicy.matchesTypeFlags(1024, remote))
					|| (NatPolicy.matchesTypeFlags(1024, local)
					&& NatPolicy.matchesTypeFlags(512, remote)))
			{
				String message = "The connection profile will not be usable if "
					+ localSelector.getName() + " and " + remoteSelector.getName() + "\n"
					+ "are of different address types (IPv4 vs. IPv6)";
				throw new IllegalArgumentException(message);
				
			}
			return true;
		}
		catch (IllegalArgumentException e)
		{
			// Any IllegalArgumentException thrown in the try block is shown with its message in an
			// error dialog parented to localSelector, and validation then reports false.
			JOptionPane.showMessageDialog(localSelector, e
				.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
