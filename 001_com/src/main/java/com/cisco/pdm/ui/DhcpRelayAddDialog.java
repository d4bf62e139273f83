/*
 * Add/edit dialog content for a global DHCP relay server entry. The constructor fills the
 * interface combo with the active interfaces and, when feature 129 is on, watches the server field
 * to add or remove a blank combo item as the typed address changes. initialize sets the accepted
 * address types and loads an existing entry; isActive runs its checks in order and only on success
 * stores the new DhcpRelayServer3 that getEditedValue returns.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.DhcpRelaySettings;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer3;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.acl.IpAddress;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.DocumentEvent;

class DhcpRelayAddDialog implements EditableItem
{
	private DhcpRelayPanel4 editPanel;
	private int mode;
	private DhcpRelayServer3 originalEntry;
	private DhcpRelayServer3 entry;
	private DhcpRelaySettings existingEntries;
	private Firewall interfaceConfig;
	/**
	 * Whether the combo holds the blank item for the last parsable address; starts false, matching
	 * a combo without the blank item.
	 */
	private boolean previousDefaultState;

	public DhcpRelayAddDialog(Firewall interfaces, DhcpRelaySettings settings, ManagerApplet applet)
	{
		this.interfaceConfig = interfaces;
		this.existingEntries = settings;
		editPanel = new DhcpRelayPanel4(applet);
		editPanel.serverField.setAllowedFlags(2);

		FirewallInterface[] activeUnits = interfaces.getActiveUnits();
		for(FirewallInterface i : activeUnits)
		{
			editPanel.interfaceCombo.addItem(i.getNameIf());
		}

		if (interfaces.isFeatureEnabled(129))
		{

			editPanel.serverField.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener()
			{
				public void documentChanged(DocumentEvent env)
				{
					IpAddress ipAddress;
					try
					{
						// Partial or invalid text throws here, and the combo stays as it is until
						// the text parses.
						ipAddress = editPanel.serverField.parseAddress(0).buildIpAddress();
					}
					catch(IllegalArgumentException e)
					{
						return;
					}

					// The combo changes only when the need for the blank item flips, so the blank item is
					// added or removed once per switch.
					boolean wantsBlank = (ipAddress).isIpv6() && !(ipAddress).isLinkLocal();
					// Example: typing 2001:db8::1 inserts the blank item at index 0; changing to
					// fe80::1 (link-local) or an IPv4 address removes it again.
					if(wantsBlank != previousDefaultState)
					{
						if(wantsBlank)
							editPanel.interfaceCombo.insertItemAt("", 0);
						else
							editPanel.interfaceCombo.removeItem("");
						previousDefaultState = wantsBlank;
					}
				}
			});
		}
	}
	/**
	 * Set by initialize; when both checks pass the later one wins, leaving "IPV4".
	 */
	String addressTypeLabel = "";
	public void initialize(int mode1, Object editedItem, Object selectionData) {
		mode = mode1;
		// Example: with both checks true the mask is 0x200 | 0x400 = 0x600; with neither it stays
		// 0.
		int addressTypes = 0;
		if (existingEntries.canAddUntrustedEntry())
		{
			addressTypes |= 0x200;
			addressTypeLabel = "IPV6";

		}
		if (existingEntries.canAddTrustedEntry())
		{
			addressTypes |= 0x400;
			addressTypeLabel ="IPV4";
		}
		editPanel.serverField.setAddressTypes(addressTypes);

		this.originalEntry = (DhcpRelayServer3)editedItem;
		if (originalEntry != null)
		{
			// The edited entry adds its own type bit (1024 = 0x400 for IPv6, 512 = 0x200 for
			// IPv4), so its address stays accepted even if the checks above left that bit off.
			int newAddrTypes = originalEntry.isIpv6() ? 1024 : 512;
			editPanel.serverField.setAddressTypes(addressTypes | newAddrTypes);
			editPanel.serverField.setAddress(interfaceConfig.getPrimaryBlocks().getOrCreateNetworkObject(originalEntry.getAddress()));
			editPanel.interfaceCombo.setSelectedItem(originalEntry.getInterfaceName());
		}

	}

	public void reset()
	{
	}

	public Component getComponent2()
	{
		return editPanel;
	}

	public Object getEditedValue()
	{
		return entry;
	}

	public String getTitle()
	{
		return mode == 2 ? "Edit Global DHCP Relay Server" : "Add Global DHCP Relay Server";
	}

	public boolean isModified3()
	{
		// False until isActive has built an entry.
		return entry != null && !entry.equals(originalEntry);
	}

	/**
	 * @see com.cisco.pdm.config.widgets.table.EditableItem#isActive()
	 */
	public boolean isActive()
	{
		IpAddress ipAddress;
		try
		{
			ipAddress = editPanel.serverField.parseAddress(0).buildIpAddress();
		}
		catch (IllegalArgumentException e)
		{
			String errorMsg;
			// Text that IpAddress.isValidAddress accepts but the field cannot parse gets the
			// 10-address message with addressTypeLabel; any other text gets the generic one.
			if(IpAddress.isValidAddress(editPanel.serverField.getTextEditor().getText()))
				errorMsg = "DHCP requests would be relayed up to 10 " + addressTypeLabel + " addresses";
			else
				errorMsg ="Please enter a valid IP address in the field.";
			StandardDialog2.showMessage(editPanel, errorMsg, 2);
			return false;
		}

		// Checking IPv4 count if the interface is IPv6 or IPv4, since the IPv4 count should not exceem 10
		Set<String> ipAddresses = new HashSet();
		DhcpRelayPanel2.addConfiguredServers(ipAddresses);
		if (IpAddress.isValidIpv4(ipAddress.toString()))
			ipAddresses.add(ipAddress.toString());
		if (ipAddresses.size() > 10)
		{
			StandardDialog2.showMessage(editPanel, "DHCP requests would be relayed up to 10 IPV4 addresses", 2);
			return false;
		}

		// check for invalid addresses
		if(ipAddress.isAnyAddress() || ipAddress.isLoopback() || ipAddress.isMulticastLinkLocal())
		{
			FormValidator.showErrorAndFocus(editPanel, editPanel.serverField.getTextEditor(), "The IP Address is not valid. ");
			return false;
		}
		String interfaceName = (String)editPanel.interfaceCombo.getSelectedItem();

		// check for duplicate entry
		if(mode != 2)
		{
			if(existingEntries.hasEntry(ipAddress, interfaceName))
			{
				FormValidator.showErrorAndFocus(editPanel, editPanel.serverField.getTextEditor(), "Entry for address "+ ipAddress +" already exists.");
				return false;
			}
		}

		// validate available interfaces
		FirewallInterface[] namedInterfaces = interfaceConfig.getNamedInterfaces();
		// Only the interface whose name matches the selection is checked, and a selection matching
		// none passes. An IPv4 server is refused on an interface with relay or DHCP server
		// enabled; for IPv6 only the IPv6 relay flag counts.
		for (FirewallInterface namedInterface : namedInterfaces) {
			if (interfaceName.equals(namedInterface.getNameIf())) {
				if ((ipAddress).isIpv6()
					? namedInterface.isIpv6DhcpRelay()
					: namedInterface.isDhcpRelayEnable()) {
					FormValidator.showErrorAndFocus(editPanel, editPanel.interfaceCombo,
						"The " + interfaceName + " interface cannot be used to relay DHCP requests" +
					" to the server, because DHCP Relay Agent is enabled on this interface.");
					return false;
				}
				if (!(ipAddress).isIpv6() && namedInterface.getDhcpServer().isEnabled()) {
					FormValidator.showErrorAndFocus(editPanel, editPanel.interfaceCombo,
						"The " + interfaceName + " interface cannot be used to relay DHCP requests" +
					" to the server, because DHCP Server is enabled on this interface.");
					return false;
				}
				break;
			}
		}

		// Built only after every check passes; a failed attempt leaves any earlier entry in place.
		entry = new DhcpRelayServer3(ipAddress, interfaceName);
		return true;
	}

	public boolean isCancelAllowed() { return true; }

	public String getCaption() { return "dhcp_relay_add_dhcp_server"; }
}
