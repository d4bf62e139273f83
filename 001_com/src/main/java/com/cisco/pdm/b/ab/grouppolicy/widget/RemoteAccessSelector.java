/*
 * Fills a combobox with a none entry, then the names of the current device's tunnel groups whose
 * tunnel type is remote-access, and binds it to each policy's group lock setting.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Manages the binding of a combobox to remote access setting.
 */
public class RemoteAccessSelector extends AbstractComboBinding {
	/**
	 * Constructor
	 *
	 * @param anInheritCheckBox the inherit from default checkbox
	 * @param aComboBox         the combo box
	 */
	public RemoteAccessSelector(JCheckBox anInheritCheckBox,
	                            JComboBox aComboBox,
	                            ManagerApplet context) {
		super(anInheritCheckBox, aComboBox, context);
	}

	@Override
	protected Setting selectState(Object policy) {
		return getPolicyOf(policy).getGroupLock();
	}

	@Override
	protected void reloadItems() {
		comboBox.removeAllItems();
		// The none entry is always first, so the device's groups start at index one.
		comboBox.addItem("-- None --");

		for (Enumeration e = MainFrameController.currentDevice().getFeatureConfig()
				.getTunnelGroups().getValueEnumeration(); e.hasMoreElements();) {
			TunnelGroup group = (TunnelGroup) e.nextElement();
			// With the constant first, a null tunnel type simply fails the match.
			if ("remote-access".equals(
				group.getTunnelType())) {
				comboBox.addItem(group.getGroupName());
			}
		}
	}
}
