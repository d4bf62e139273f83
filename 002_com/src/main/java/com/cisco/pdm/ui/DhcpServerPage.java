/*
 * Configuration page for the DHCP server. load copies the device's DHCP interfaces into the table
 * and the global DhcpServer settings into the form. validate packs the field text into a ConfigRow
 * and checks it with validateInput, and save writes the fields back to the DhcpServer and its DNS
 * update settings. Editing one interface opens a DhcpServerPanel dialog and the advanced options
 * open a DhcpAdvancedOptionsPanel, both shown through DialogHelper. The page is the listener for
 * its own controls: releasing any key other than Tab, any item change, or an accepted dialog that
 * changed something turns on the Apply button, which load turns off.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.DhcpServer;
import com.cisco.pdm.pdmdata.config.DnsUpdateSettings;
import com.cisco.pdm.pdmdata.config.DhcpOptions;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DhcpServerPage extends ConfigPanel 
	implements ActionListener, ItemListener, KeyListener, ListSelectionListener, MouseListener
{
	/**
	 * The flag is true only when the firewall type equals the string "FWSM"; calling equals on the
	 * literal gives false rather than an exception if the type is null.
	 */
	private DhcpServerPanel2 dhcpPanel
		= new DhcpServerPanel2("FWSM".equals(AsdmDeviceUtils.getFirewallType()));

	public DhcpServerPage(PageHost host, ManagerApplet context)
	{
		super(host, context);
		addListeners();
		
		// In a read-only context only the label changes; the button still opens the same edit
		// dialog.
		if (context.isReadOnly())
			dhcpPanel.editButton.setText("View");
	}

	protected void addListeners()
	{
		dhcpPanel.dhcpTable.addRowActionListener(this);
		dhcpPanel.dhcpTable.getSelectionModel().addListSelectionListener(this);
		dhcpPanel.dhcpTable.getTableHeader().addMouseListener(this);
		dhcpPanel.dhcpTable.setModel(new DhcpServerTableModel(dhcpPanel.dhcpTable));

		dhcpPanel.editButton.addActionListener(this);
		dhcpPanel.autoConfigCheck.addItemListener(this);
		dhcpPanel.domainNameField.addKeyListener(this);
		dhcpPanel.leaseLengthField.addKeyListener(this);
		dhcpPanel.pingTimeoutField.addKeyListener(this);
		dhcpPanel.dnsServer1Field.addKeyListener(this);
		dhcpPanel.dnsServer2Field.addKeyListener(this);
		dhcpPanel.primaryWinsField.addKeyListener(this);
		dhcpPanel.secondaryWinsField.addKeyListener(this);
		dhcpPanel.advancedButton.addActionListener(this);
		
		dhcpPanel.updateDnsCheck.addItemListener(this);
		dhcpPanel.updateBothCheck.addItemListener(this);
		dhcpPanel.overrideClientCheck.addItemListener(this);
		dhcpPanel.allowVpnCheck.addItemListener(this);
		
		dhcpPanel.interfaceCombo.addItemListener(this);
	}
	
	@Override
	public Container getPanel()
	{
		return dhcpPanel;
	}

	@Override
	public void load()
	{
		final FirewallInterface[] dhcpIfaces 
			= AsdmMainWindow.getFirePowerDevice().getDhcpInterfaces();
		// Interfaces are copied into the row model in array order, and row 0 is selected only when
		// at least one interface exists.
		Vector dhcpVector = new Vector();
		for (int i = 0; i < dhcpIfaces.length; ++i)
			dhcpVector.addElement(dhcpIfaces[i]);
		dhcpPanel.dhcpTable.getRowModel().setRows(dhcpVector);
		if (dhcpIfaces.length > 0)
			dhcpPanel.dhcpTable.selectRow(0);
		
		AsdmDeviceUtils.fillInterfaceCombo(AsdmMainWindow.getFirePowerDevice(), dhcpPanel.interfaceCombo);
		
		final DhcpServer config 
			= AsdmMainWindow.getFirePowerDevice().getTrustedNetworkDeviceManagerModel().getDhcpServerConfig();
		dhcpPanel.domainNameField.setText(config.getDomainName());
		dhcpPanel.leaseLengthField.setText(config.getLeaseLengthInSec());
		dhcpPanel.pingTimeoutField.setText(config.getPingTimeoutInMilliSec());
		dhcpPanel.autoConfigCheck.setSelected(config.isAutoConfigEnabled());
		// With auto-config on, the combo shows the stored interface and the VPN check box shows
		// the stored override; otherwise the combo falls back to its first entry when DHCP
		// interfaces exist.
		if (config.isAutoConfigEnabled()) {
			dhcpPanel.interfaceCombo.setSelectedItem(config.getAutoConfigInterface());
			dhcpPanel.allowVpnCheck.setSelected(config.isVpnOverride());
		} else if (dhcpIfaces.length > 0) {
			dhcpPanel.interfaceCombo.setSelectedIndex(0);
		}
		// These two controls are enabled only while auto-config is on, the same rule
		// itemStateChanged applies later.
		dhcpPanel.interfaceCombo.setEnabled(config.isAutoConfigEnabled());
		dhcpPanel.allowVpnCheck.setEnabled(config.isAutoConfigEnabled());
		dhcpPanel.dnsServer1Field.setText(config.getDnsIP1());
		dhcpPanel.dnsServer2Field.setText(config.getDnsIP2());
		dhcpPanel.primaryWinsField.setText(config.getWinsIP1());
		dhcpPanel.secondaryWinsField.setText(config.getWinsIP2());
		dhcpPanel.editButton.requestFocus();
		
		dhcpPanel.updateDnsCheck.setSelected(config.getDdns().getDnsClientEnabled());
		// Called right after the DNS update check box is set, so the two dependent check boxes are
		// enabled or disabled to match before their values are filled in.
		updateSubFieldsEnabled();
		dhcpPanel.updateBothCheck.setSelected(config.getDdns().isUpdateBothRecords());
		dhcpPanel.overrideClientCheck.setSelected(config.getDdns().isOverrideClientSettings());
		
		// The setSelected calls above fire item events whenever a check box changes state, and
		// itemStateChanged enables Apply on each one, so the page must end with Apply turned off.
		getApplyButton().setEnabled(false);
	}
	
	/**
	 * Both options apply only when DNS updates are on, and save ignores their values when updates
	 * are off.
	 */
	private void updateSubFieldsEnabled()
	{
		dhcpPanel.updateBothCheck.setEnabled(dhcpPanel.updateDnsCheck.isSelected());
		dhcpPanel.overrideClientCheck.setEnabled(dhcpPanel.updateDnsCheck.isSelected());
	}
	
	/**
	 * Checks the values in a fixed order and stops at the first failure, showing one message.
	 * values.type is checked as the lease length and values.value as the ping timeout, and each
	 * range check is skipped when its text is null or empty. A non-zero result from the DhcpServer
	 * validator counts as out of range.
	 */
	public boolean validateInput(JPanel parent, ConfigRow values)
	{
		final DhcpServer config 
			= AsdmMainWindow.getFirePowerDevice().getTrustedNetworkDeviceManagerModel().getDhcpServerConfig();
		if (values.type != null && values.type.length() > 0) {
			if (config.validateLeaseLength(values.type) != 0) {
				String message;
				message = "The Lease Length must be between " 
					+ DhcpServer.getMinLeaseLength() + " and "
					+ DhcpServer.getMaxLeaseLength() + " seconds.";
				MessageDialogs.showMessage(parent, message, 2);
				return false;
			}
		}
		if (values.value != null && values.value.length() > 0) {
			if (config.validatePingTimeout(values.value) != 0) {
				String message;
				message = "The Ping Timeout must be between " 
					+ DhcpServer.getMinPingTimeout() + " and "
					+ DhcpServer.getMaxPingTimeout() + " milliseconds.";
				MessageDialogs.showMessage(parent, message, 2);
				return false;
			}
		}
		final String dns1 = values.description;
		final String dns2 = values.group;
		if (dns1.equals("") && !dns2.equals("")) {
			String message;
			message = "Please specify a value for DNS Server 1"
				+ " prior to specifying a value for DNS Server 2.";
			MessageDialogs.showMessage(parent, message, 2);
			return false;
		}
		try {
			// The IpAddress is built only to parse the text and is then discarded; a
			// NumberFormatException means the text could not be read as an address.
			new IpAddress(dns1);
		} catch (NumberFormatException e) {
			String message;
			message = "Cannot interpret the IP address: " + dns1;
			MessageDialogs.showMessage(parent, message, 2);
			return false;
		}
		try {
			new IpAddress(dns2);
		} catch (NumberFormatException e) {
			String message;
			message = "Cannot interpret the IP address: " + dns2;
			MessageDialogs.showMessage(parent, message, 2);
			return false;
		}
		final String wins1 = values.source;
		final String wins2 = values.scope;
		if (wins1.equals("") && !wins2.equals("")) {
			String message;
			message = "Please specify a value for Primary WINS Server"
				+ " prior to specifying a value for Secondary WINS Server.";
			MessageDialogs.showMessage(parent, message, 2);
			return false;
		}
		try {
			new IpAddress(wins1);
		} catch (NumberFormatException e) {
			String message;
			message = "Cannot interpret the IP address: " + wins1;
			MessageDialogs.showMessage(parent, message, 2);
			return false;
		}
		try {
			new IpAddress(wins2);
		} catch (NumberFormatException e) {
			String message;
			message = "Cannot interpret the IP address: " + wins2;
			MessageDialogs.showMessage(parent, message, 2);
			return false;
		}
		int domainNameLength;
		// A null domain name counts as length 0, so a name of 255 characters passes and one of 256
		// fails.
		domainNameLength = values.status != null ? values.status.length() : 0;
		if (domainNameLength > 255) {
			String message;
			message = "The domain name must be no more than 255 characters.";
			MessageDialogs.showMessage(parent, message, 2);
			return false;
		}
		return true;
	}
	
	@Override
	public boolean validate()
	{
		ConfigRow values = new ConfigRow
			((String) dhcpPanel.interfaceCombo.getSelectedItem(),
			dhcpPanel.pingTimeoutField.getText().trim(),
			dhcpPanel.leaseLengthField.getText().trim(),
			dhcpPanel.domainNameField.getText(),
			dhcpPanel.dnsServer1Field.getText(),
			dhcpPanel.dnsServer2Field.getText(),
			dhcpPanel.primaryWinsField.getText(),
			dhcpPanel.secondaryWinsField.getText());
		return validateInput(dhcpPanel, values);
	}
	@Override
	public void save()
	{
		final DhcpServer config 
			= AsdmMainWindow.getFirePowerDevice().getTrustedNetworkDeviceManagerModel().getDhcpServerConfig();
		// If one address setter throws, the setters after it in this block are skipped and only a
		// line goes to stderr; the rest of save still runs.
		try {
			config.setDnsIP1Address(dhcpPanel.dnsServer1Field.getText().trim());
			config.setDnsIP2Address(dhcpPanel.dnsServer2Field.getText().trim());
			config.setWinsIP1Address(dhcpPanel.primaryWinsField.getText().trim());
			config.setWinsIP2Address(dhcpPanel.secondaryWinsField.getText().trim());
		} catch (NumberFormatException ne) {
			System.err.println("Internal error: DHCPLogic");
		}
		// When auto-config is off, the interface is cleared to null, but the stored VPN override
		// is left unchanged.
		if (dhcpPanel.autoConfigCheck.isSelected()) {
			config.setAutoConfigInterface((String) dhcpPanel.interfaceCombo.getSelectedItem());
			config.setVpnOverride(dhcpPanel.allowVpnCheck.isSelected());
		} else {
			config.setAutoConfigInterface(null);
		}
		config.setLeaseLengthInSec(dhcpPanel.leaseLengthField.getText().trim());
		config.setPingTimeoutInMilliSec(dhcpPanel.pingTimeoutField.getText().trim());
		config.setDomainName(dhcpPanel.domainNameField.getText().trim());
		
		DnsUpdateSettings ddns = config.getDdns();
		// When updates are off, only the client flag is cleared, and the both-records and override
		// settings keep their earlier values.
		if (dhcpPanel.updateDnsCheck.isSelected()) {
			ddns.setUpdateDnsClient(true);
			ddns.setUpdateBothRecords(dhcpPanel.updateBothCheck.isSelected());
			ddns.setOverrideClientSettings(dhcpPanel.overrideClientCheck.isSelected());
		} else {
			ddns.setUpdateDnsClient(false);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		// Both the Edit button and a row action on the table lead to editServer(0).
		if (source == dhcpPanel.editButton || source ==  dhcpPanel.dhcpTable)
			onEditAction(event);
		else if (source == dhcpPanel.advancedButton)
			onAdvancedAction(event);
	}
	private void onEditAction(ActionEvent event)
	{
		editServer(0);
	}
	private void onAdvancedAction(ActionEvent event)
	{
		editAdvancedOptions();
	}
	/**
	 * Only button value 0 does anything. It loads the selected row's config into a DhcpServerPanel
	 * and shows it as a dialog. When showDialog returns 1 and the panel reports a change, the row
	 * is replaced, selected again, and Apply is turned on.
	 */
	private void editServer(int button)
	{
		DhcpServerPanel panel = new DhcpServerPanel(this);
		int i = -1;
		if (button == 0) {
			String heading = "Edit DHCP Server";
			String help = "edit_dhcp_server";
			int selectedRow = dhcpPanel.dhcpTable.getSelectedRow();
			
			FirewallInterface dhcpIface;
			dhcpIface = (FirewallInterface)(dhcpPanel.dhcpTable.getRowModel().getRow(selectedRow));
			panel.loadConfig(dhcpIface.getIkeConfig());

			int dialogResult;
			dialogResult = DialogHelper.showDialog(heading, panel.getPanel(), panel, help);
			if (dialogResult == 1) {
				panel.applyToConfig();
				if (panel.isModified()) {
					dhcpPanel.dhcpTable.getRowModel().setRow(selectedRow, panel.getEditedConfig());
					dhcpPanel.dhcpTable.selectRow(selectedRow);
					getApplyButton().setEnabled(true);
				}
			}
		}
	}
	/**
	 * The live options are cloned and detached with setOwner(null) before loading, so the dialog
	 * edits only the copy and cancelling leaves the stored options as they were. On accept, the
	 * copy is installed on the server config, and Apply is turned on only if that config then
	 * reports a change.
	 */
	private void editAdvancedOptions()
	{
		DhcpAdvancedOptionsPanel advanced = new DhcpAdvancedOptionsPanel();
		final String heading = "Advanced DHCP Options";
		final String helpTopic = "dhcp_server_advanced";
		
		DhcpOptions config;
		config = AsdmMainWindow.getFirePowerDevice().getTrustedNetworkDeviceManagerModel().getDhcpServerConfig().getOptions();
		config = (DhcpOptions) config.clone();
		config.setOwner(null);
		advanced.loadOptions(config);
		
		int dialogResult;
		dialogResult = DialogHelper.showDialog(heading, advanced.getPanel(), advanced, helpTopic);
		if (dialogResult == 1) {
			DhcpServer owner;
			owner = AsdmMainWindow.getFirePowerDevice().getTrustedNetworkDeviceManagerModel().getDhcpServerConfig();
			owner.setOptions(advanced.getOptions());
			if (owner.isModified()) {
				getApplyButton().setEnabled(true);
			}
		}
	}
	private void updateEditButton(int row)
	{
		dhcpPanel.editButton.setEnabled(row >= 0 ? true : false);
	}

	@Override
	public void valueChanged(ListSelectionEvent evt)
	{
		// Intermediate events fired while the selection is still adjusting are ignored, so the
		// button updates once the selection settles.
		if (evt.getValueIsAdjusting())
			return;
		updateEditButton(dhcpPanel.dhcpTable.getSelectedRow());
	}
	@Override
	public void itemStateChanged(ItemEvent event)
	{
		// Any item change, including a new selection in the interface combo, counts as an edit.
		getApplyButton().setEnabled(true);
		
		dhcpPanel.interfaceCombo.setEnabled(dhcpPanel.autoConfigCheck.isSelected());
		dhcpPanel.allowVpnCheck.setEnabled(dhcpPanel.autoConfigCheck.isSelected());

		if (event.getSource() == dhcpPanel.updateDnsCheck)
			updateSubFieldsEnabled();
	}
	@Override
	public void keyPressed(KeyEvent event) { }
	@Override
	public void keyTyped(KeyEvent event) { }
	@Override
	public void keyReleased(KeyEvent event)
	{
		// Tab is excluded because it only moves focus; other keys that leave the text unchanged,
		// such as arrows, still turn on Apply.
		if (event.getKeyChar() != '\t')
			getApplyButton().setEnabled(true);
	}

	@Override
	public void mouseClicked(MouseEvent ev) { }
	@Override
	public void mouseReleased(MouseEvent ev)
	{
		// After a click on the table header, the Edit button is re-evaluated against whatever row
		// is selected then.
		if (ev.getSource() == dhcpPanel.dhcpTable.getTableHeader())
			updateEditButton(dhcpPanel.dhcpTable.getSelectedRow());
	}
	@Override
	public void mousePressed(MouseEvent ev) { }
	@Override
	public void mouseEntered(MouseEvent ev) { }
	@Override
	public void mouseExited(MouseEvent ev) { }
}
