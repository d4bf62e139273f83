/*
 * Shared base for AAA server add and edit dialogs: it binds an AaaServerHost to the address,
 * interface and timeout controls of a BaseServerPanel and implements the EditableItem steps.
 * initialize fills the panel from the host being edited, isActive validates the input, and reset
 * builds editedServer, which getEditedValue and isModified3 read. Subclasses supply createServer
 * for the concrete host type and extend each step for their own fields.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.aaa.BaseServerPanel;

import com.cisco.applet.support.Utils;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Common handler for various AAA servers.
 * 
 */
public abstract class AaaServerEditor implements EditableItem
{

	protected BaseServerPanel panel;
	protected AaaServerGroup serverGroup;
	protected AaaServerHost originalServer;
	protected AaaServerHost editedServer;
	protected boolean isNewServer;

	/**
	 * Fills the interface combo from the current device at construction, so initialize can later
	 * select the host's interface in it.
	 */
	AaaServerEditor(AaaServerGroup group, BaseServerPanel panel)
	{
		this.panel = panel;
		this.serverGroup = group;
		AsdmDeviceUtils.populateRoutedInterfaceCombo
			(MainFrameController.currentDevice(), panel.interfaceCombo);
	}

	protected abstract AaaServerHost createServer(String serverAddress, String interfaceName);

	@Override
	public String getCaption()
	{
		return "ae_aaa_servers";
	}

	@Override
	public Object getEditedValue()
	{
		return editedServer;
	}

	@Override
	public String getTitle()
	{
		return isNewServer ? "Add AAA Server" : "Edit AAA Server";
	}

	@Override
	public Component getComponent2()
	{
		return panel;
	}

	/**
	 * Relies on AaaServerHost.equals. editedServer is null until reset runs, so calling this
	 * earlier throws.
	 */
	@Override
	public boolean isModified3()
	{
		return !editedServer.equals(originalServer);
	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}
	
	/**
	 * A host that parses as either an IP address or a DNS name passes unless another entry in the
	 * group already has it. When editing, finding editedHost itself (compared by identity) is
	 * allowed. Example: adding a host already in the group fails with the duplicate message, while
	 * editing that same entry passes.
	 */
	public final static boolean validateServerName
		(Object root, JTextField field, AaaServerGroup grp, AaaServerHost editedHost, boolean isNewItem) 
	{
		final String host = field.getText().trim();
		final String ipAddError = AsdmDeviceUtils.validateIpAddress(host, false);
		final String dnsError = Utils.validateDnsName(host);
		// a well-formed host must not already be in the group
		if (ipAddError == null || dnsError == null) {
            final AaaServerHost existing = grp.findServerByHost(host);
            if (isNewItem ? existing != null
            		: (existing != null 
            				&& existing != editedHost)) {
            	MessageDialogs.showErrorAndFocus(root, field, "Server " 
            		+ host + " is already in the Server Group \""
                    + grp.getName() + "\".");
                return false;
            }
		}
		// Rejected only when both the IP check and the DNS check fail.
		if (ipAddError != null && dnsError != null) {
			MessageDialogs
					.showErrorAndFocus(
							root,
							field,
							"Server Name or IP address is incorrect."
				+ "  The elements of a DNS name should be separated by '.'."
				+ "  Each of its elements must start and end with an alphanumeric character"
				+ " and contain only alphanumeric characters or hyphens. A DNS name cannot exceed 128 characters.");
			return false;
		}
		return true;
	}
	
	@Override
	public boolean isActive()
	{
		// originalServer is passed as editedHost so that an edited host does not count as its own
		// duplicate.
		if (!validateServerName
			(panel, panel.serverAddressField, serverGroup, originalServer, isNewServer))
			return false;

		 // The timeout must fall in the range 1 to 300.
		 if (! MessageDialogs.validateRangeField(panel, panel.timeoutField,
		 1, 300, 10))
		 return false;
		return true;
	}

	@Override
	public void reset()
	{
		// Builds a new host each time rather than changing originalServer, which keeps the two
		// separate for isModified3. getSelectedItem must not be null.
		editedServer = createServer(panel.serverAddressField.getText(),panel.interfaceCombo
				.getSelectedItem().toString());
		editedServer.setTimeout(Integer.parseInt(panel.timeoutField.getText()));
	}

	@Override
	public void initialize(int operation, Object initialValue, Object ds)
	{
		originalServer = (AaaServerHost) initialValue;
		// Any operation code other than 2 is treated as an add.
		isNewServer = (operation != 2);
		panel.serverGroupLabel.setText(serverGroup.getName());

		// A null initial value gets the default timeout and leaves the address and interface
		// controls as they are.
		if (originalServer == null) {
			panel.timeoutField.setText(AuthServerGroups.getDefaultServerTimeout() + "");
		} else {
			panel.interfaceCombo.setSelectedItem(originalServer.getInterfaceName());
			panel.serverAddressField.setText(originalServer.getHost());
			panel.timeoutField.setText(originalServer.getTimeout() + "");
		}
	}

	/**
	 * The entries are "1 second" through "10 seconds" at indexes 0 to 9; getSelectedSeconds relies
	 * on this by adding 1 to the index.
	 */
	protected static void fillSecondsCombo(JComboBox c)
	{
		c.removeAllItems();
		for (int i = 1; i <= 10; i++)
			c.addItem(formatSeconds(i));
	}

	/**
	 * Adds a plural "s" above 1, e.g. 3 gives "3 seconds". The text must match fillSecondsCombo's
	 * entries for setSelectedItem to find them.
	 */
	public final static String formatSeconds(int i)
	{
		String ss = i + " second";
		if (i > 1)
			ss += 's';
		return ss;
	}

	/**
	 * With no selection the index is -1, which gives 0.
	 */
	public final static int getSelectedSeconds(JComboBox c)
	{
		return c.getSelectedIndex() + 1;
	}

}
