/*
 * Binds the customization setting to an inherit check box, a combo box and a manage button, and
 * builds the list of customization names the user can pick. The static fillCustomizations can fill
 * any other combo box with the same list. After the normal load, loadState locks all three
 * controls when the current device is in phase two and its base value equals Firewall.baseValue.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.webvpn.bookmark.CustomizationPanel;
import com.cisco.pdm.webvpn.help.manager.ImportManager;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class CustomizationPage extends AbstractComboBinding {
	public CustomizationPage(JCheckBox inherit, JComboBox list, JButton manage,
			ManagerApplet app) {
		super(inherit, list, manage, app);
	}

	@Override
	protected Setting selectState(Object policyHolder) {
		return getSettings(policyHolder).getCustomization();
	}

	@Override
	protected void reloadItems() {
		fillCustomizations(comboBox);
		// Inserted after filling because fillCustomizations clears the combo first; the
		// placeholder ends up at index zero.
		comboBox.insertItemAt("-- None --", 0);
	}

	public static void fillCustomizations(JComboBox comboBox) {
		Vector cu = new Vector();
		// Starts from the import manager's customization items, then appends the device's
		// customizations as strings.
		cu.addAll(ImportManager.getInstance().getItems("customization"));
		Vector vv = MainFrameController.currentDevice().getCustomizationSet().getCustomizations();
		for (Enumeration e = vv.elements(); e.hasMoreElements();) {
			cu.addElement(e.nextElement().toString());
		}
		// Removes any entry equal to one of the device's customization names;
		// Vector.remove(Object) drops only the first equal entry for each name.
		vv = MainFrameController.currentDevice().getCustomizationSet().getCustomizationNames();
		for (Enumeration e = vv.elements(); e.hasMoreElements();) {
			cu.remove(e.nextElement());
		}
		comboBox.removeAllItems();
		// Drops the first "Template" entry from the list before the combo is filled.
		cu.remove("Template");
		for (Object id: cu) {
			comboBox.addItem(id.toString());
		}
	}

	@Override
	protected Object pickItem(Object id) {
		return (CustomizationPanel.openPanel(getContext(), id.toString()));	
	}

	@Override
	protected void loadState(Setting setting) {
		super.loadState(setting);
		// When the device is in phase two and its base value equals Firewall.baseValue, all
		// three controls are disabled after the base load.
		if (MainFrameController.currentDevice().isPhaseTwo() &&
				MainFrameController.currentDevice().getBaseValue() == Firewall.baseValue) {
			this.inheritBox.setEnabled(false);
			this.comboBox.setEnabled(false);
			this.actionButton.setEnabled(false);
		}
	}
	
	
}
