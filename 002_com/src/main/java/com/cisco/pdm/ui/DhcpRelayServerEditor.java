/*
 * Dialog page that adds or edits one global DHCP relay server, made of an address and an interface
 * name. The constructor fills the interface combo. When feature 129 is on, it also watches the
 * address text so that an empty interface choice appears only while a global IPv6 address is
 * typed. setup fixes the mode and address styles and loads any existing entry. validateInput
 * parses the address and applies a ten-address IPv4 cap, a duplicate check and interface checks.
 * Only on success does it store a new DhcpRelayServer3, which getResult and isModified then
 * report.
 */
package com.cisco.pdm.ui;

import com.cisco.g.d.b.d.DocumentChangeListener;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddressFormat;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.DhcpRelaySettings;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer3;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.DocumentEvent;

/**
 * User interface for create & modify global DHCP relay server functionality.
 *
 */
class DhcpRelayServerEditor implements ConfigPage {
	private DhcpRelayServerForm form;
	private int mode;
	private DhcpRelayServer3 originalEntry;
	private DhcpRelayServer3 entry;
	/**
	 * Address family last seen by the document listener. It starts false, so the empty choice is
	 * added the first time an address parses as global IPv6.
	 */
	private boolean ipv6;
	private DhcpRelaySettings config;
	private Firewall device;
	/**
	 * Constructs a DhcpRelayServerEditor with given server entries and device settings
	 * @param config  A DhcpRelayGlobalSettings object that contains server entries
	 */
	public DhcpRelayServerEditor(Firewall device, DhcpRelaySettings config, ManagerApplet parent) {
		this.device=device;
		this.config = config;
        this.form = new DhcpRelayServerForm(parent);
        form.addressField.setInputMode(2);
		// populate interfaces
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(476)){
        	for (FirewallInterface ifac : device.getAllInterfaces()) {
        		if (!ifac.isBridgeGroupMember() && ! ifac.isInternal()) {
       				form.interfaceCombo.addItem(ifac.getNameIf());
       			}
       		}
        }else {
        	for (FirewallInterface ifac : device.getDataInterfaces()) {
        		if (!ifac.isBridgeGroupMember() && ! ifac.isInternal()) {
        			form.interfaceCombo.addItem(ifac.getNameIf());
        		}
        	}
        }
        
        if (device.isFeatureEnabled(129)) {
        	form.addressField.getTextField().getDocument().addDocumentListener(
    			new DocumentChangeListener() {
					@Override
					public void documentChanged(DocumentEvent evt) {
						IpAddress addr = null;
						try {
							// Partly typed text fails to parse and throws, so the listener returns
							// and leaves the combo as it is until the text forms a full address.
							addr = form.addressField.getEntry(0).getAddress();
						}
						catch (IllegalArgumentException ex) {
							return;
						}
						// The combo changes only when the family flips, so "" is not inserted
						// again on each keystroke. Example: typing a global IPv6 address flips
						// ipv6 to true and adds "" at index 0; changing the text to an IPv4
						// address removes it again.
						if (addr.isIpv6() != ipv6) {
							if (addr.isIpv6() && !addr.isLinkLocal()) { 
								// add the empty interface choice
								form.interfaceCombo.insertItemAt("", 0);
							} else {
								// remove the empty interface choice
								form.interfaceCombo.removeItem("");
							}
							ipv6 = addr.isIpv6();
						}
					}
				}
        	);
        }
	}
    /**
     * Family name used in the "up to 10" message; setup assigns it and validateInput reads it.
     */
    String protocolLabel ="";
	@Override
	public void setup(int mode, Object data, Object pageObjects) {
		this.mode = mode;
		
		int value = 0;
		
		// When both capacity checks pass, value ends as 0x600 and the label ends as "IPV4",
		// because the second check assigns last.
		if (config.canAddActiveEntry()) {
			value = value | 0x200;
			protocolLabel = "IPV6";
		}
		if (config.canAddInactiveEntry()) {
			value = value | 0x400;
			this.protocolLabel = "IPV4";
		}
		form.addressField.setAddressStyle(value);
		originalEntry = (DhcpRelayServer3) data;
		if (originalEntry != null) {
			// 1024 equals 0x400 and 512 equals 0x200, so this ORs in one of the two bits above,
			// chosen by the existing entry's family, even when the capacity checks left that bit
			// clear.
			value = value | (originalEntry.isIpv6() ? 1024 : 512);
			form.addressField.setAddressStyle(value);
			form.addressField.setValue(device.getContextDb().resolveAddress(originalEntry.getAddress()));
			form.interfaceCombo.setSelectedItem(originalEntry.getInterfaceName());
		}	
	}

	@Override
	public void onSuccess() {
		// nothing to do
	}

	@Override
	public Component getComponent() {
		return form;
	}

	@Override
	public Object getResult() {
		// Null until validateInput succeeds, since entry is assigned only there.
		return this.entry;
	}

	@Override
	public String getTitle() {
		// Mode 2 gives the Edit title; any other mode gives the Add title.
		return (mode==2 ? "Edit Global DHCP Relay Server" 
				: "Add Global DHCP Relay Server");
	}

	@Override
	public boolean isModified() {
		// False before a successful validation, and also when the rebuilt entry equals the
		// original one.
		return (entry!=null && !entry.equals(originalEntry));
	}

	@Override
	public boolean validateInput() {
		IpAddress addr=null;
		try {
			addr=form.addressField.getEntry(0).getAddress();
			
		}catch(IllegalArgumentException ex) {
			
			// The address did not parse. If the raw text is not a valid address at all, the user
			// is asked for one; otherwise the ten-address message is shown.
			String messg=null;
			
			if(!IpAddressFormat.isValidAddress(form.addressField.getTextField().getText())) {
				
				messg="Please enter a valid IP address in the field.";	
				
			}else {
			
			messg="DHCP requests would be relayed up to 10 "+protocolLabel+" addresses";
				
			
			}
			MessageDialogs.showMessage(form,messg,2);
			
			return false;
			
		}
		// Check whether more than 10 IPv4 addrs in the configuration
		Set addrSet = new HashSet();
		
		// A HashSet drops equal elements, so an address already in the set does not raise the
		// count. Example: ten stored addresses plus a new distinct IPv4 address give 11 and are
		// refused, while re-entering one of the ten leaves 10 and passes.
		RelayAddressValidator.addConfiguredAddresses(addrSet);
		// Only IPv4 text is added, so an IPv6 address never counts toward the cap.
		if (IpAddressFormat.isValidIPv4Format(addr.toString())){
			addrSet.add(addr.toString());
		}
		if (addrSet.size()>10) {
           final  String msgNew = "DHCP requests would be relayed up to 10 IPV4 addresses";

			MessageDialogs.showMessage(form,msgNew,2);
			return false;
		}
		if (!addr.isUnspecified() && !addr.isBroadcast() && !addr.isBroadcast()) {
			String intfName = (String)form.interfaceCombo.getSelectedItem();
			// In edit mode the duplicate check is skipped, so an entry saved with its own address
			// and interface is not rejected as already existing.
			if (mode==2 || !config.hasEntry(addr,intfName)) {
				// Only the port whose name matches the selected interface is checked, and the loop
				// stops once it passes. If no port matches, the entry is created without these
				// checks.
				for (FirewallInterface iface : device.getSortedPorts()) {
					if (intfName.equals(iface.getNameIf())) {
						if (addr.isIpv6() ? iface.isIpv6RelayAgentEnabled() : iface.isRelayAgentEnabled()) {
							InputValidator.showErrorAndFocus(form, this.form.interfaceCombo,
									"The "  + intfName + " interface cannot be used to relay DHCP requests to the server, " +
									"because DHCP Relay Agent is enabled on this interface.");
							return false;
						} else if (!addr.isIpv6() && iface.isIkeChanged()) {
							InputValidator.showErrorAndFocus(form, this.form.interfaceCombo,
									"The "  + intfName + " interface cannot be used to relay DHCP requests to the server, " +
									"because DHCP Server is enabled on this interface.");
							return false;
						}
						 else if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(367) && iface.isBridgeGroupMember()) {
								InputValidator.showErrorAndFocus(form, this.form.interfaceCombo,
										"The "  + intfName + " interface cannot be used to relay DHCP requests to the server, " +
										"because this interface is associate with BVI member interface" + " ");
								return false;
							}

						break;
					}
				}
				entry = new DhcpRelayServer3(addr, intfName);
				return true;
			} else {
				InputValidator.showErrorAndFocus(form, form.addressField.getTextField(), "Entry for address " + addr + " already exists.");
			}
		} else {
			InputValidator.showErrorAndFocus(form, form.addressField.getTextField(), "The IP Address is not valid. ");
		}
		return false;
	}

	@Override
	public boolean isSaveEnabled() {
		return true;
	}

	@Override
	public String getHelpTopic() {
		return "dhcp_relay_add_dhcp_server";
	}
}
