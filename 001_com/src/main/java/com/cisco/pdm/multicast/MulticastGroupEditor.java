/*
 * Edits one multicast group entry of a standard access list in a dialog. initialize fills the form
 * from an existing entry or from defaults, and isActive validates the fields and builds a new
 * StandardAce that getEditedValue returns. Mode 2 means edit: it picks the title and lets an
 * unchanged entry pass the duplicate check. isActive must succeed before isModified3 or
 * getEditedValue return the new entry.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

public class MulticastGroupEditor implements EditableItem
{
	private StaticMulticastRoutePanel panel;
	private AccessList entries;
	private StandardAce originalEntry;

	private StandardAce entry;

	/**
	 * 2 is edit; any other value gives the add title.
	 */
	private int mode;

	public MulticastGroupEditor()
	{
		panel = new StaticMulticastRoutePanel();

		entries = null;

		originalEntry = null;
		entry = null;

		panel.actionCombo.addItem("permit");
		panel.actionCombo.addItem("deny");
	}

	@Override
	public String getTitle()
	{
		return (mode != 2) ? "Add Multicast Group" : "Edit Multicast Group";
	}

	@Override
	public Component getComponent2()
	{
		return panel;
	}

	@Override
	public boolean isModified3()
	{
		// Compares the entry built by isActive with the one passed to initialize.
		return !entry.equals(originalEntry);
	}

	@Override
	public void reset()
	{
	}

	@Override
	public void initialize(int mode, Object obj, Object context)
	{
		this.mode = mode;
		originalEntry = (StandardAce) obj;

		entries = (AccessList) context;

		if (originalEntry != null)
		{
			panel.groupAddressField.setText(originalEntry.getAddress().getHost().toString());
			panel.netmaskField.setMaskText(originalEntry.getAddress().getMask().toString());
			// Action 0 is shown as permit and any other value as deny; isActive writes back 0 for
			// permit and 1 for deny.
			panel.actionCombo.setSelectedItem(originalEntry.getAction() == 0 ? "permit" : "deny");
		}
		else
		{
			panel.groupAddressField.setText("");
			panel.netmaskField.setSelectedIndex(0);
			panel.actionCombo.setSelectedIndex(0);
		}
	}

	@Override
	public boolean isActive()
	{
		// Firstly - validate input fields
		String address = panel.groupAddressField.getText().trim();
		String netmask = panel.netmaskField.getMaskText().trim();

		Netmask nm = null;
		com.cisco.pdm.pdmdata.acl.IpAddress gr = null;

		// The address must pass both IpAddress.isValidAddress and the acl IpAddress constructor;
		// either failure shows the same message.
		if(IpAddress.isValidAddress(address)){
			try{
				gr = new com.cisco.pdm.pdmdata.acl.IpAddress(address);
			}catch(NumberFormatException nfe){
				StandardDialog2.showMessage(this, "Multicast Group IP Address is not valid. "+
												  "It must either be 0.0.0.0 or in the range of "+
												  "224.x.x.x to 239.x.x.x.",
												  2);
				return false;
			}
		}
		else{
			StandardDialog2.showMessage(this, "Multicast Group IP Address is not valid. "+
											  "It must either be 0.0.0.0 or in the range of "+
											  "224.x.x.x to 239.x.x.x.",
											  2);
			return false;
		}

		if(!gr.sameAddress(com.cisco.pdm.pdmdata.acl.IpAddress.ANY_IPV4))
		{
			if(gr.isLessThan(MulticastRoutingConfig.MULTICAST_BASE)||
					gr.isGreaterOrEqual(MulticastRoutingConfig.RESERVED_RANGE_START))
			{
				StandardDialog2.showMessage(this, "Multicast Group IP Address must either be 0.0.0.0 "+
												  "or in the range of 224.x.x.x to 239.x.x.x.",
												  2);
				return false;
			}
		}

		if(NetworkMask.isValidMaskString(netmask))
		{
			try
			{
				nm = new Netmask(netmask);
			}
			catch (NumberFormatException nfe)
			{
				StandardDialog2.showMessage(this, "The Netmask is not valid. ",
											2);
				return false;
			}
		}
		else
		{
			StandardDialog2.showMessage(this, "The Netmask is not valid. ",
										2);
			return false;
		}

		if(!IpAddress.isInSubnet(address,netmask))
		{
			StandardDialog2.showMessage(this, "Netmask does not match the Group IP address. " +
											  "\nTo specify a host, use netmask 255.255.255.255. " +
											  "To specify a network, for example 224.5.0.0/16, use netmask 255.255.0.0." ,
											  2);
			return false;
		}

		// A new entry is built on every successful validation, so an edit yields a new object
		// instead of changing the original.
		entry = new StandardAce(entries);

		NetworkObject addr = new NetworkObject(gr, nm);
		entry.setAddress(addr);

		entry.setAction((panel.actionCombo.getSelectedItem().equals("permit") ?
						0 : 1));

		if (entries != null && entries.indexOf(entry) != -1 &&
				!(mode == 2 && originalEntry.equals(entry)))
		{
			StandardDialog2.showMessage(this, "The entry you are trying to create already exists.",
										2);
			return false;
		}

		return true;
	}

	@Override
	public Object getEditedValue()
	{
		return entry;
	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	@Override
	public String getCaption()
	{
		return "ae_multicast_group";
	}
}

