/*
 * Binds a group policy's split-tunnel network list to a combo box with an inherit control, and
 * fills that box with ACL names read from the device's access-control configuration. The
 * constructor builds the list first. It then reads the default policy's value into lastValue,
 * using the "-- None --" placeholder when that value is null. load and save pass the attribute to
 * the inherited ComboBoxBinding methods. The manage button opens one of two ACL editors, chosen by
 * whether the device supports feature 61. After OK, the list is rebuilt and the earlier selection
 * is restored.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.acl.AclTabbedPanel;
import com.cisco.pdm.gui.acl.StandardAclPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.binding.ComboBoxBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;

class AclSelector extends ComboBoxBinding implements ValueBinding, ActionListener {
	AclSelector(ClientConfigPanel panel) {
		// The one-element array holds "-- None --", the same placeholder that refreshAclList
		// always puts first in the box.
		super(panel.splitTunnelNetworkListInherit, panel.splitTunnelNetworkListCombo, new String[] {"-- None --"});
		aclButton = panel.manageServersButton;
		aclButton.addActionListener(this);
		refreshAclList();
		// A null default is mapped to the placeholder, so lastValue always names an item that
		// refreshAclList puts in the list.
		lastValue = DefaultGroupPolicy.DEFAULT_POLICY.getAttributes().getClientAttributes().getSplitTunnelNetworkList().getString();
		if (lastValue == null) {
			lastValue = "-- None --";
		}
	}

	public void save(GroupPolicyAttributeList attrib) {
		super.saveValue(attrib.getClientAttributes().getSplitTunnelNetworkList());
	}

	public void load(GroupPolicyAttributeList attrib) {
		super.loadValue(attrib.getClientAttributes().getSplitTunnelNetworkList());
	}

	public void actionPerformed(ActionEvent e) {
		// Devices with feature 61 get the tabbed ACL editor, and the selected ACL's tab is
		// preselected; other devices get the StandardAclPanel editor.
		if (AppContext.getDevice().supportsFeature(61)) {
			showEditAclDialog();
		}
		else {
			showAddAclDialog();
		}
	}

	private void showAddAclDialog() {
		StandardAclPanel panel = new StandardAclPanel();
		if (FrameDialog.showDefaultDialog(comboBox, "ACL Manager", panel.getComponent(), panel) == FrameDialog.RESULT_OK) {
			// Re-read the list of ACLs and restore the previous selection
			String selectedValue = (String) comboBox.getSelectedItem();
			// refreshAclList clears the box, so the selection must be read before it runs and set
			// again afterwards.
			refreshAclList();
			comboBox.setSelectedItem(selectedValue);
		}
	}

	private void showEditAclDialog() {
		AclTabbedPanel panel = new AclTabbedPanel();
		String splitTunelStandard = "Note: Destination Host/Network(s) of the selected ACL will be used for split tunnel.";
		String splitTunelExtended = "Note: Host/Netowrk(s) of the selected ACL will be used for split tunnel.";
		panel.setPanelDescription(1, splitTunelStandard);
		panel.setPanelDescription(0, splitTunelExtended);

		String selectedValue = (String) comboBox.getSelectedItem();
		// When nothing or only the placeholder is selected, no tab is preselected.
		if (selectedValue != null && !selectedValue.equals("-- None --")) {
			AclEntryList acl = AppContext.getDevice().getAccessControlConfig().findEntry(selectedValue);
			// An ACL that is not found takes the else branch and opens tab 0.
			if (acl != null && AclManager.TYPE_REMARK == acl.getAclType()) {
				panel.selectTabWithValue(1, selectedValue);
			}
			else {
				panel.selectTabWithValue(0, selectedValue);
			}
		}
		// selectedValue was taken before the dialog opened, so it is restored even if the user
		// changed the combo box meanwhile.
		if (FrameDialog.showDefaultDialog(comboBox, "ACL Manager", panel.getComponent2(), panel) == FrameDialog.RESULT_OK) {
			refreshAclList();
			comboBox.setSelectedItem(selectedValue);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		super.itemStateChanged(e);
		// Keeps the manage button enabled exactly when the combo box is, for example while Inherit
		// is checked.
		aclButton.setEnabled(comboBox.isEnabled());
	}

	/**
	 * Rebuilds the list from standard ACLs with no recorded usage, plus every root ACL on
	 * feature-61 devices. The list is sorted case-insensitively after the placeholder.
	 */
	private void refreshAclList() {
		FirewallConfig config = AppContext.getDevice();
		Vector newValues = new Vector();
		comboBox.removeAllItems();
		comboBox.addItem("-- None --");

		// Collect the standard ACLs that are not in use elsewhere
		Vector entries = config.getAccessControlConfig().getEntriesOfType(AclManager.TYPE_STANDARD);
		Vector usageList = new Vector();
		for (int i = 0; i < entries.size(); ++i) {
			AclEntryList entry = (AclEntryList) entries.elementAt(i);
			comboBox.addItem(entry.getName());
			// usageList is reused across iterations, so it is cleared each time to keep one ACL's
			// usage from counting against the next.
			usageList.removeAllElements();
			config.findObjectUsage(1,
				entry.getName(), usageList);
			// A standard ACL with any recorded usage is left out of the final list.
			if (usageList.size() == 0) {
				newValues.add(entry.getName());
			}
		}

		// Root entries are appended without a usage check or a duplicate check.
		if (AppContext.getDevice().supportsFeature(61)) {
			Vector rootEntries = config.getAccessControlConfig().getRootEntries();
			for (int i = 0; i < rootEntries.size(); ++i) {
				AclEntryList entry = (AclEntryList) rootEntries.elementAt(i);
				newValues.add(entry.getName());
			}
		}

		// Rebuild the combo box with the names sorted
		comboBox.removeAllItems();
		comboBox.addItem("-- None --");
		if (newValues.size() > 0) {
			String valuesArray[] = (String[]) newValues.toArray(new String[newValues.size()]);
			// Example: {"outside", "Branch", "acl1"} sorts to acl1, Branch, outside; the
			// placeholder stays first because it was added before the loop.
			Arrays.sort(valuesArray, String.CASE_INSENSITIVE_ORDER);
			for (int i = 0; i < valuesArray.length; ++i) {
				comboBox.addItem(valuesArray[i]);
			}
		}
	}

	/**
	 * The panel's manage-servers button, reused here to open the ACL editor.
	 */
	private JButton aclButton;
}
