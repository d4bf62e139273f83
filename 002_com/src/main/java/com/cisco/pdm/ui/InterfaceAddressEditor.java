/*
 * Edits one management access rule, made of a protocol (HTTPS, Telnet or SSH), an interface, and
 * an address with a netmask or IPv6 prefix length, as a config page. load fills the shared form
 * from a given rule, or from defaults when the rule is null. validate checks the typed values,
 * shows an error dialog for the first problem, and on success builds resultConfig, which getResult
 * then returns. The mode passed to load sets the title and decides whether an unchanged entry
 * skips the conflict check against the parent collection.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.fields.events.DocumentChangeListener;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.ManagementAccessSettings;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;

public class InterfaceAddressEditor implements ConfigPage {
	/**
	 * Display names are indexed by the PROTOCOL_ constants below; the first name is built from the
	 * client name when the class is initialized.
	 */
	final static String[] PROTOCOL_NAMES = {"HTTPS/"+AsdmDeviceUtils.getClientName(),"TELNET","SSH"};
	protected NetworkInterfacePanel form = new NetworkInterfacePanel();    
	protected static final int PROTOCOL_HTTP = 0;
	protected static final int PROTOCOL_TELNET = 1;
	protected static final int PROTOCOL_SSH = 2;

	private MgmtAccessRule originalConfig;
	private MgmtAccessRule resultConfig;
	private int mode;
	private String interfaceName;
	private String helpText;

	protected KeyedCollection parent;
	/**
	 * Device taken from the main window at construction; it supplies the interface list and
	 * decides ipv6Enabled.
	 */
	private final Firewall context;  

	public InterfaceAddressEditor(String name, String helpText, KeyedCollection parent) {
		super();
		this.interfaceName = name;
		this.helpText = helpText;
		this.parent = parent;
		this.context = AsdmMainWindow.getFirePowerDevice();

		// IPv6 support is fixed here once per editor and the same flag is later passed to
		// validateAddress; when it is false the form never switches to prefix length input.
		ipv6Enabled = context.isNormalState() || context.matchesModelCode(139);
	}

	@Override
	public void load(int pageMode, Object config, Object context) {
		// Kept for getTitle and for validate's conflict check, where the value 2 is treated as
		// edit.
		mode = pageMode;
		MgmtAccessRule conf = (MgmtAccessRule)config;
		originalConfig = conf;

		// Clearing before refilling keeps repeated loads from duplicating interfaces, and
		// resetting the mask choices drops a netmask added for an earlier rule.
		form.interfaceCombo.removeAllItems();
		AsdmDeviceUtils.fillInterfaceCombo(this.context, form.interfaceCombo);
        form.maskField.resetItems();
		

		// A null config means a new rule, which defaults to HTTPS, the first interface if there is
		// one, an empty address and a single-host mask.
		if (conf == null) {
			form.asdmHttpsButton.setSelected(true);
			if (form.interfaceCombo.getItemCount() > 0)
				form.interfaceCombo.setSelectedIndex(0);
			form.ipAddressField.setText("");
			form.maskField.setSelectedItem("255.255.255.255");
		} else {
			// protocolIndex throws for any type other than http, telnet or ssh, so load fails on
			// such a rule.
			int selection = protocolIndex(conf);
			switch (selection) {
			case PROTOCOL_HTTP:
				form.asdmHttpsButton.setSelected(true);
				break;
			case PROTOCOL_TELNET:
				form.telnetButton.setSelected(true);
				break;
			case PROTOCOL_SSH:
				form.sshButton.setSelected(true);
				break;
			}
			String ipText = originalConfig.getIpText();

			form.interfaceCombo.setSelectedItem(originalConfig.getInterfaceName());

			form.ipAddressField.setText(ipText);
			// For an IPv6 address the netmask string holds the prefix length, so it goes to the
			// prefix field; otherwise the netmask is added to the combo if missing, so a
			// non-standard mask can still be selected.
			if(ipv6Enabled && IPv6Utils.isIPv6Address(ipText))

			{
                form.setMode(1024);
                form.prefixLengthField.setText(originalConfig.getNetmaskString());

			}
			else
			{
				form.maskField.addItemIfAbsent(originalConfig.getNetmaskString());
				form.maskField.setSelectedItem(originalConfig.getNetmaskString());
			}
		}

		// The guard keeps this listener to one per editor, since load may run many times. For
		// example, typing 'fe80:' switches the form to 1024, and deleting the colon switches it
		// back to 512.
		if(ipv6Enabled && !ipAddressListenerAdded)
		{
			// switch between netmask and prefix length input as the address is typed
			ipAddressListenerAdded = true;
			form.ipAddressField.getDocument().addDocumentListener(new DocumentChangeListener(){				
				@Override
				public void documentChanged(DocumentEvent e) {
					if(form.ipAddressField.getText().indexOf(':')!=-1)
						form.setMode(1024);
					else						
						form.setMode(512);						
				}
			});
		}

	}

	protected int protocolIndex(MgmtAccessRule conf) {
		if (conf == null)
			throw new IllegalArgumentException();
		String type = conf.getType();
		if (type.equals("http"))
			return PROTOCOL_HTTP;
		if (type.equals("telnet"))
			return PROTOCOL_TELNET;
		if (type.equals("ssh"))
			return PROTOCOL_SSH;
		throw new IllegalArgumentException();
	}

	@Override
	public Object getResult() {
		return resultConfig;
	}

	/**
	 * Falls through to 2 (SSH) when neither of the first two buttons is selected, unlike
	 * selectedProtocolName, which returns null.
	 */
	public int selectedProtocolIndex() {
		if (form.asdmHttpsButton.isSelected())
			return 0;
		if (form.telnetButton.isSelected())
			return 1;
		return 2;
	}

	/**
	 * True when there is no original rule or when any of the four values differs from it.
	 */
	private boolean isNotDuplicate(String type, String ipAddress, String mask, String name) {
		if (originalConfig == null)
			return true;
		return !originalConfig.matches(type, ipAddress, mask, name);
	}

	protected String selectedProtocolName() {
		if (form.asdmHttpsButton.isSelected())
			return "http";
		if (form.telnetButton.isSelected())
			return "telnet";
		if (form.sshButton.isSelected())
			return "ssh";
		return null;
	}

	boolean ipv6Enabled;
	private boolean ipAddressListenerAdded;

	/**
	 * Requires parent to be a ManagementAccessSettings, or the cast throws ClassCastException; a
	 * true result from validateProtocolEntry is reported as an existing entry.
	 */
	protected boolean hasConflict(String protocol, com.cisco.pdm.pdmdata.IpAddress ip, com.cisco.pdm.pdmdata.NetworkMask mask, String interfaceName)
	{
		ManagementAccessSettings settings = (ManagementAccessSettings)parent;

		return settings.validateProtocolEntry(protocol, ip, mask, interfaceName);
	}

	@Override
	public boolean validate() {
		String ipAddress = form.ipAddressField.getText().trim();
		String mask;
		int state;
		// The mask text comes from whichever input the form currently shows, so it is either a
		// dotted netmask or a prefix length.
		if(form.mode==512)
		{
            mask = form.maskField.getEditorText().trim();
		}
		else
		{
			mask = form.prefixLengthField.getText().trim();

		}
		
		// Each state from 1 to 4 maps to one error dialog below; any other value goes on to the
		// conflict check.
		state = MgmtAccessRule.validateAddress(ipv6Enabled, ipAddress, mask);
		if (state == 1) {
			JOptionPane.showMessageDialog(form, "The IP Address is not valid. ", "Error", JOptionPane.ERROR_MESSAGE);
			form.ipAddressField.selectAll();
			form.ipAddressField.requestFocus();
			return false;
		} 
		if (state == 2) {
			
			// The message depends on the address family, so an IPv6 address gets the prefix range
			// text.
			String msgType = new IpAddress(ipAddress).isIpv6()?
					"The prefix length is not valid, it must be an integer between 0 and 128.":
					"The Netmask is not valid. ";			
			JOptionPane.showMessageDialog(form, msgType, "Error", JOptionPane.ERROR_MESSAGE);
			form.maskField.requestFocus();
			return false;
		}
		if (state == 3) {
			JOptionPane.showMessageDialog(form, "The Network address is not valid.", "Error", JOptionPane.ERROR_MESSAGE);
			form.ipAddressField.selectAll();
			form.ipAddressField.requestFocus();
			return false;
		}
		if (state == 4) {
			JOptionPane.showMessageDialog(form, "The address mask does not match the IP address. To specify all hosts on the designated interface, use IP address 0.0.0.0 and address mask 0.0.0.0.", "Error", JOptionPane.ERROR_MESSAGE);
			form.maskField.requestFocus();
			return false;
		}

		String selectedProtocol = selectedProtocolName();
		String selectedInterface = (String)form.interfaceCombo.getSelectedItem();
		IpAddress addr = new IpAddress(ipAddress); 
		NetworkMask m;
		// For IPv6 the prefix text is parsed as an integer, so '64' becomes NetworkMask(64, true);
		// for IPv4 the dotted text is parsed.
		if(addr.isIpv6())
		{
			m = new NetworkMask(Integer.parseInt(mask), true);
		}
		else
		{
			m = new NetworkMask(mask);
		}
		// when editing, an entry left unchanged is not checked against the existing ones
		boolean isNewAddress = mode != 2 ||
				isNotDuplicate(selectedProtocol, ipAddress, mask, selectedInterface);
		// Saving an edited rule unchanged gives isNewAddress false, so the rule is not reported as
		// conflicting with itself; changing only the interface makes it true, and the parent is
		// consulted.
		if (isNewAddress
				&& hasConflict(selectedProtocol, addr, m, selectedInterface))

		{
			JOptionPane.showMessageDialog(form, "An IP address and network mask combination of "+addr+"/"+m+" already exists for interface "+selectedInterface+".", "Error", JOptionPane.ERROR_MESSAGE);
			form.ipAddressField.selectAll();
			form.ipAddressField.requestFocus();
			return false;
		}
		// Set only after every check passes, so a failed validate leaves getResult returning the
		// earlier value.
		resultConfig = new MgmtAccessRule(selectedProtocol, addr, m, selectedInterface);
		return true;
	}

	@Override
	public boolean reset() {
		// Only the original rule is cleared, so a later validate finds no match in isNotDuplicate;
		// the form contents and mode are kept.
		originalConfig = null;
		return true;
	}

	@Override
	public String getHelpText() {
		return helpText;
	}

	@Override
	public String getTitle() {
		// Uses the name given at construction, not the interface chosen in the combo.
		return mode!=2?"Add "+interfaceName+" Configuration":"Edit "+interfaceName+" Configuration";
	}

	@Override
	public Component getComponent() {
		return form;
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isModified() {
		// True when the rule built by validate differs from the one given to load.
		return !resultConfig.equals(originalConfig);
	}
}
