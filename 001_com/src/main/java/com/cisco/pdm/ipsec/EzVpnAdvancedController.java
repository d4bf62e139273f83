/*
 * Backs the advanced Easy VPN remote settings panel. It keeps two single-column tables of MAC
 * exemptions and tunneled IP networks, where each row is an "address/mask" string that is
 * validated on Add and split back into the input fields on Edit. Settings come from the current
 * device's VPN client config: loadConfig must run before loadFromConfig fills the check boxes,
 * port field, tables and group combo box. Check-box handlers keep the tunneled-management and
 * clear-tunnel options exclusive and switch the IP entry controls on or off. isActive enforces the
 * port range and, with tunneled management on, at least one IP row.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.crypto.CertificateGroupMap;
import com.cisco.pdm.pdmdata.crypto.VpnClientConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EzVpnAdvancedController implements
    ReorderableItems,
    ActionListener,
    ItemListener,
    KeyListener,
    ListSelectionListener
{
	/**
	 * The panel whose widgets this controller listens to and updates; it is set once in the
	 * constructor.
	 */
	RemoteAccessAdvancedPanel view = null;

	/**
	 * Stays null until loadConfig runs; loadFromConfig and itemStateChanged dereference it, so
	 * loadConfig has to come first.
	 */
	VpnClientConfig ezVpnConfig = null;

	/**
	 * Created in the constructor and installed on the MAC and IP tables; their rows are
	 * "address/mask" strings.
	 */
	SingleColumnTableModel macModel = null;
	SingleColumnTableModel ipModel = null;
	/**
	 * Joins address and mask in each table row, and is where editMacEntry and editIpEntry split a
	 * row apart.
	 */
	public static final String SEPARATOR = "/";
    /**
     * Placeholder first entry of the group combo box, selected when the config holds no value.
     */
    public static final String NONE_ITEM = "--None--";

	/**
	 * Wires the buttons, table selections and the four text fields to this controller; the two
	 * tunnel check boxes get their item listeners only through addListeners.
	 */
	public EzVpnAdvancedController(RemoteAccessAdvancedPanel view)
	{
		this.view = view;
		this.view.addMacButton.addActionListener(this);
		this.view.addIpButton.addActionListener(this);
		this.view.editMacButton.addActionListener(this);
		this.view.editIpButton.addActionListener(this);
		this.view.ipTable.getSelectionModel().addListSelectionListener(this);
		this.view.macTable.getSelectionModel().addListSelectionListener(this);
		this.view.ipAddressField.addKeyListener(this);
		this.view.netmaskField.addKeyListener(this);
		this.view.macAddressField.addKeyListener(this);
		this.view.macMaskField.addKeyListener(this);

		macModel = new SingleColumnTableModel("MAC Address/Mask");
		this.view.macTable.setModel(macModel);
		ipModel = new SingleColumnTableModel("IP Address/Mask");
		this.view.ipTable.setModel(ipModel);
		this.view.portCheckBox.addItemListener(this);
        this.view.interfaceComboBox.addActionListener(this);

	}

	public void loadConfig()
	{
		// Fetches the VPN client config of the currently selected device.
		ezVpnConfig = MainFrameController.currentDevice().getCommandRegistry().getVpnClientConfig();
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Dispatches on the identity of the event source; events from any other source, such as
		// the combo box, fall through and do nothing.
		Object source = event.getSource();
		if (source == view.addMacButton)
		{
			addMacEntry();
		}
		else if (source == view.addIpButton)
		{
			addIpEntry();
		}
		else if (source == view.editMacButton)
		{
			editMacEntry();
		}
		else if (source == view.editIpButton)
			editIpEntry();
	}

	private void addMacEntry()
	{
		// Checks run in this order: empty address, empty mask, then a parse of each through
		// MacAddress, whose NumberFormatException marks bad text; the first failure shows an
		// error, focuses that field and leaves the table unchanged.
		String mac = view.macAddressField.getText().trim();
		String mask = view.macMaskField.getText().trim();
		if (mac.length() == 0)
		{
			MessageDialogs.showErrorAndFocus(view, view.macAddressField, "Please enter MAC address in the format of nnnn.nnnn.nnnn");
			return;
		}
		if ( mask.length() == 0)
		{
			MessageDialogs.showErrorAndFocus(view, view.macMaskField, "Please enter MAC mask in the format of nnnn.nnnn.nnnn");
			return;
		}
		try
		{
			new MacAddress(mac);
		}
		catch (NumberFormatException e)
		{
			MessageDialogs.showErrorAndFocus(view, view.macAddressField, "Cannot interpret the MAC address: "
					+ mac+". Please enter MAC address in "
					+ "the format of nnnn.nnnn.nnnn");
			return;
		}
		try
		{
			new MacAddress(mask);
		}
		catch (NumberFormatException e)
		{
			MessageDialogs.showErrorAndFocus(view, view.macMaskField, "Cannot interpret the MAC mask: "
				+ mask+". Please enter MAC mask in the "
					+ "format of nnnn.nnnn.nnnn");
			return;
		}

		// Appends the row at the end; the literal "/" equals SEPARATOR, so the edit path can split
		// it. Example: "0011.2233.4455" with mask "ffff.ffff.0000" becomes
		// "0011.2233.4455/ffff.ffff.0000".
		macModel.insertRow(view.macTable.getRowCount(), mac + "/" + mask);
		// Add stays off until a key is released in a MAC field again (see keyReleased).
		view.addMacButton.setEnabled(false);
		// clear the input fields
		view.macAddressField.setText("");
		// The mask returns to the all-ones default rather than to empty.
		view.macMaskField.setText("ffff.ffff.ffff");
		return;
	}

	/**
	* Add IP Address to Table model.
	*
	*/
	void addIpEntry()
	{
		// Validates the address, then the mask; the mask text is read with getMaskText, not
		// getText.
		if (!IpAddress.isValidAddress(this.view.ipAddressField.getText().trim()))
		{
            MessageDialogs.showErrorAndFocus(view, view.ipAddressField, "The IP Address is not valid. ");
			return;
		}
		if (!NetworkMask.isValidMaskString(this.view.netmaskField.getMaskText().trim()))
		{
            MessageDialogs.showErrorAndFocus(view, view.netmaskField, "The Netmask is not valid. ");
			return;
		}

		this.ipModel.insertRow(this.view.ipTable.getRowCount(),
		view.ipAddressField.getText().trim() + SEPARATOR +
		this.view.netmaskField.getMaskText().trim());
		this.view.addIpButton.setEnabled(false);
		// Only the address is cleared; the mask is kept for the next entry.
		this.view.ipAddressField.setText("");
		return;
	}

	private void editMacEntry()
	{
		// get Selected row
		int sel = this.view.macTable.getSelectedRow();
		// -1 means no row is selected, in which case only the Edit button is turned off.
		if (sel != -1)
		{
			// then get the row
			String s = (String) this.view.macTable.getSortableModel().getRowItem(sel);
			// Editing removes the row and loads its parts into the input fields; the entry returns
			// to the table, at the end, only when Add is pressed.
			this.view.macTable.getSortableModel().deleteRow(sel);
			// Splits at the first SEPARATOR and expects the row to contain one, as rows built by
			// addMacEntry do: "aaaa.bbbb.cccc/ffff.ffff.ffff" gives mac "aaaa.bbbb.cccc" and mask
			// "ffff.ffff.ffff".
			String mac = s.substring(0, s.indexOf(SEPARATOR));
			String mask = s.substring(s.indexOf(SEPARATOR) + 1);
			view.macAddressField.setText(mac);
			view.macMaskField.setText(mask);
			this.view.addMacButton.setEnabled(true);
		}
		view.editMacButton.setEnabled(false);
		return;
	}

	/**
	* Edit item in the IP list.
	*
	*/
	void editIpEntry()
	{
		// get Selected row
		int sel = this.view.ipTable.getSelectedRow();
		if (sel != -1)
		{
			// then get the row
			String s = (String) this.view.ipTable.getSortableModel().getRowItem(sel);
			// Same remove-and-reload step as for MAC rows; the mask part goes back through
			// setMaskText.
			this.view.ipTable.getSortableModel().deleteRow(sel);
			String ip = s.substring(0, s.indexOf(SEPARATOR));
			String mask = s.substring(s.indexOf(SEPARATOR) + 1);
			view.ipAddressField.setText(ip);
			view.netmaskField.setMaskText(mask);
			this.view.addIpButton.setEnabled(true);
		}
		view.editIpButton.setEnabled(false);
		return;
	}

	/**
	* ItemListener.
	*/
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		Object o = e.getSource();

		// Runs before the other branches. Unchecking Tunneled Management while the loaded config
		// has the management tunnel on opens a confirmation; when the dialog returns 0, the box is
		// re-checked and the rest of the method is skipped.
		if (o == view.tunneledManagementCheckBox && ezVpnConfig.isManagementTunnel() &&
		!view.tunneledManagementCheckBox.isSelected() &&
		0 == ConfirmDialog.showOptionResultFull(view,
		"Easy VPN Remote",
		ValidationMessages.tunnelConnectivityWarning,
		0, "Yes", "No",
		null, null, null))
		{
			view.tunneledManagementCheckBox.setSelected(true);
			return;
		}

		if (o == view.macTable)
		{
			if (view.macTable.getSelectedRow() != -1)
			{
				view.editMacButton.setEnabled(true);
			}
		}
		else if (o == view.ipTable)
		{
			if (view.ipTable.getSelectedRow() != -1)
			{
				view.editIpButton.setEnabled(true);
			}
		}
		else if (o == view.tunneledManagementCheckBox)
		{
			// Keeps the two tunnel options exclusive. setSelected on the other box fires a nested
			// itemStateChanged for it while its listener is attached, and unchecking Tunneled
			// Management discards every IP row.
			if (view.tunneledManagementCheckBox.isSelected())
			{
				view.clearTunnelCheckBox.setSelected(false);
			}
			else
			{
				view.ipTable.getSortableModel().clearData();
			}
			// isRadioCallback is false here, so the IP inputs are enabled only if the clear-tunnel
			// box is also unchecked.
			setIpFieldsEnabled(view.tunneledManagementCheckBox.isSelected(), false);
		}
		else if (o == view.clearTunnelCheckBox)
		{
			// Checking Clear Tunnel unchecks Tunneled Management and empties the IP list; the IP
			// inputs then follow the inverse of this box.
			if (view.clearTunnelCheckBox.isSelected())
			{
				view.tunneledManagementCheckBox.setSelected(false);
				view.ipTable.getSortableModel().clearData();
			}
			setIpFieldsEnabled(!view.clearTunnelCheckBox.isSelected(), true);
		}
		else if (o == view.portCheckBox)
		{
			updateCheckedFields();
		}
	}

	private void updateCheckedFields()
	{
		// The port label and field follow the state of the port check box.
		boolean b = true;
		if (!view.portCheckBox.isSelected())
		{
			b = false;
		}
		view.portLabel.setEnabled(b);
		view.portField.setEnabled(b);
	}

	/**
	 * isEnabled is the requested state; when isRadioCallback is false, a true request is
	 * overridden if the clear-tunnel box is checked. Example: (true, false) with clear-tunnel
	 * checked gives enabled = false.
	 */
	private void setIpFieldsEnabled(boolean isEnabled, boolean isRadioCallback)
	{
		boolean enabled = isEnabled;
		if (isEnabled && !isRadioCallback)
			enabled = !view.clearTunnelCheckBox.isSelected();
		view.ipAddressField.setEnabled(enabled);
		view.ipAddressLabel.setEnabled(enabled);
		view.netmaskField.setEnabled(enabled);
		view.netmaskLabel.setEnabled(enabled);

		view.ipTable.setEnabled(enabled);
		view.ipTableScrollPane.setEnabled(enabled);

		// Disabling also empties the address text and turns off Add and Edit for IP; table rows
		// are left as they are.
		if (!enabled)
		{
			view.ipAddressField.setText("");
			view.addIpButton.setEnabled(enabled);
			view.editIpButton.setEnabled(enabled);
		}
	}

	/**
	 * Returns false after showing an error and focusing the field of the first failed check.
	 */
	@Override
	public boolean isActive()
	{
		if (view.portCheckBox.isSelected())
		{
			int ix = view.portField.getIntValue();
			// Checked only while the port box is selected; 0 and 65536 both fail, 1 and 65535
			// pass.
			if (ix < 1 || ix > 65535)
			{
				MessageDialogs.showErrorAndFocus(view, view.portField, "Port should be between 1 and 65535.");
				return false;
			}
		}
		// Only check if the IPs are set as part of the tunnel
		if (view.tunneledManagementCheckBox.isSelected())
		{
			// Tunneled Management needs at least one IP row; the clear-tunnel case needs none.
			int ix = view.ipTable.getSortableModel().getRowCount();
			if (ix <= 0)
			{
				String s = "Tunneled Management is enabled. " +
				"Please specify at least one IP address of the remote network.";
				MessageDialogs.showErrorAndFocus(view, view.ipAddressField, s);
				return false;
			}
		}
		return true;
	}

	//this is a ReorderableItems
	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	@Override
	public String getCaption()
	{
		// Returns a key string, not display text.
		return "ez_vpn_remote_adv";
	}

	public void loadFromConfig()
	{

		// Null or empty vectors leave the table models unchanged, so rows already in them stay.
		Vector mac = ezVpnConfig.getMacExempt();
		if (null != mac && mac.size() > 0)
			macModel.setRows(mac);

		Vector ip = ezVpnConfig.getTunnelNetworks();
		if (null != ip && ip.size() > 0)
			ipModel.setRows(ip);

		view.tunneledManagementCheckBox.setSelected(ezVpnConfig.isManagementTunnel());
		view.clearTunnelCheckBox.setSelected(ezVpnConfig.isManagementClear());
		view.portCheckBox.setSelected(ezVpnConfig.isIpsecOverTcp());
		// -1 means no port is set, and the field keeps its current text.
		int p = ezVpnConfig.getIpsecTcpPort();
		if (p != -1)
			view.portField.setText(Integer.toString(ezVpnConfig.getIpsecTcpPort()));
		// All add and edit buttons start off; key releases and table selection turn them back on.
		setButtonsEnabled(false);
		// Clear Tunnel takes priority: when it is checked the IP inputs are disabled outright,
		// otherwise they follow Tunneled Management.
		if (!view.clearTunnelCheckBox.isSelected())
			setIpFieldsEnabled(view.tunneledManagementCheckBox.isSelected(), false);
		else
			setIpFieldsEnabled(false, true);

		updateCheckedFields();
		// The combo box has to be filled before the stored value is selected; index 0 is
		// NONE_ITEM.
		populateInterfaces();
        // The config's server-certificate value is used as the combo selection; null or empty
        // selects NONE_ITEM.
        String interfaceStr = ezVpnConfig.getServerCertificate();
        if(null != interfaceStr && !interfaceStr.equals(""))
		   view.interfaceComboBox.setSelectedItem(interfaceStr);
        else
           view.interfaceComboBox.setSelectedIndex(0);
	}

	private void populateInterfaces()
	{
		// Collects group names from the ISAKMP group map, dropping duplicates and keeping the
		// order first seen, then fills the combo with NONE_ITEM first. Example: groups A, B, A
		// give "--None--", "A", "B".
		Vector names = new Vector();

		this.view.interfaceComboBox.removeAllItems();
		Enumeration ids =
			MainFrameController.currentDevice().getCommandRegistry().
																		 getIsakmpSettings().getGroupMap().elements();

		for (; ids.hasMoreElements(); )
		{
			CertificateGroupMap certGrpInfo = (CertificateGroupMap)
				ids.nextElement();

			if (!containsItem(certGrpInfo.getGroupName(), names))
			{
				names.addElement(certGrpInfo.getGroupName());
			}
		}
		this.view.interfaceComboBox.addItem(NONE_ITEM);
		for (int i=0; i<names.size(); i++)
		{
			String interfaceName = (String)names.elementAt(i);
			this.view.interfaceComboBox.addItem(interfaceName);
		}
	}

	/**
	 * Linear scan with equals, so a null name returns false; since it runs once per map entry,
	 * filling the combo is quadratic in the number of groups.
	 */
	public boolean containsItem(String name, Vector names)
	{
		for (int i=0; i<names.size(); i++)
		{
			String interfaceName = (String)names.elementAt(i);
			if (interfaceName.equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Sets all four add and edit buttons to the same state.
	 */
	private void setButtonsEnabled(boolean sw)
	{
		view.addMacButton.setEnabled(sw);
		view.editMacButton.setEnabled(sw);
		view.addIpButton.setEnabled(sw);
		view.editIpButton.setEnabled(sw);
	}

	//KeyListener
	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Any key release in an IP field turns on Add IP, and one in a MAC field turns on Add MAC,
	 * even if the text is empty; validation waits for the Add click.
	 */
	@Override
	public void keyReleased(KeyEvent e)
	{
		Object o = e.getSource();
		if (o == view.ipAddressField || o == view.netmaskField)
		{
			view.addIpButton.setEnabled(true);
		}
		else if (o == view.macAddressField || o == view.macMaskField)
		{
			view.addMacButton.setEnabled(true);
		}
	}

	/**
	* ListSelectionEvent Handler.
	*
	*/
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Both Edit buttons are recomputed on a selection change in either table; -1 means no row
		// is selected.
		this.view.editMacButton.setEnabled(view.macTable.getSelectedRow() > -1);
		this.view.editIpButton.setEnabled(view.ipTable.getSelectedRow() > -1);
		return;
	}

	/**
	 * The tunnel check boxes get their item listeners here rather than in the constructor, so
	 * setSelected calls made between removeListeners and addListeners fire no confirmation and
	 * clear no rows.
	 */
	public void addListeners()
	{
		view.tunneledManagementCheckBox.addItemListener(this);
		view.clearTunnelCheckBox.addItemListener(this);
	}

	public void removeListeners()
	{
		view.tunneledManagementCheckBox.removeItemListener(this);
		view.clearTunnelCheckBox.removeItemListener(this);
	}
}
