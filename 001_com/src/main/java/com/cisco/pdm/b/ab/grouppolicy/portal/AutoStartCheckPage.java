/*
 * Binds the port-forwarding group-policy setting to an inherit check box, a list combo box that
 * starts with a "-- None --" entry, a manage button and an auto-start check box. Both the combo's
 * action listener and loadState call refreshAutoStart. That method enables the auto-start box only
 * while the combo is enabled and a real list (index above zero) is selected. saveState then turns
 * the box into one of three state strings: "auto-start", "enable" or "disable".
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.PortForwardSetting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.vpn.ui.PortForwardListPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Port Forwarding
 */
public class AutoStartCheckPage extends AbstractComboBinding {	
	private JCheckBox autoStartBox;
	/**
	 * Remembers the auto-start choice while the box is disabled, so that enabling it again
	 * restores the choice; it starts true, so the first enable shows the box checked.
	 */
	private boolean lastAutoStart = true;
	

	public AutoStartCheckPage(JCheckBox inherit, JComboBox list,
			JButton manage, JCheckBox autoStartBox, ManagerApplet app) {
		super(inherit, list, manage, app);
		this.autoStartBox = autoStartBox;
		list.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshAutoStart();
			}
		});
	}

	@Override
	protected void loadState(Setting setting) {
		super.loadState(setting);
		// Runs after the base load so the auto-start box's enabled state matches the combo before
		// its checked state is read from the setting.
		refreshAutoStart();
		
		if (setting.isInherited()) {
			return;
		}
		PortForwardSetting v = (PortForwardSetting) setting;
		// Only an enabled box takes the stored state; a disabled box stays cleared by
		// setAutoStartState.
		if (autoStartBox.isEnabled()) {
			autoStartBox.setSelected("auto-start".equals(v.getState()));
		}
	}
	
	@Override
	protected void saveState(Setting setting) {
		super.saveState(setting);
		if (inheritBox.isSelected()) {
			return;
		}
		PortForwardSetting v = (PortForwardSetting) setting;
		String value;
		// Example: with a list selected, a checked box gives "auto-start" and an unchecked box
		// gives "enable"; with "-- None --" the box is disabled and the value is "disable".
		if (autoStartBox.isEnabled()) {
			value = autoStartBox.isSelected() ? "auto-start" : "enable";
		} else {
			value = "disable";
		}
		v.setState(value);
	}

	@Override
	protected Setting selectState(Object policyHolder) {
		return getSettings(policyHolder).getPortForward();
	}

	@Override
	protected void reloadItems() {
		comboBox.removeAllItems();
		comboBox.addItem("-- None --");
		KeyedCollection col = MainFrameController.currentDevice().getWebVpnConfig().getPortForwardList();
		for (Enumeration e = col.getKeyEnumeration(); e.hasMoreElements();) {
			comboBox.addItem(e.nextElement().toString());
		}
	}
	
	private void refreshAutoStart() {
		setAutoStartState(comboBox.isEnabled()
				&& (comboBox.getSelectedIndex() > 0));
	}

	private  void setAutoStartState(boolean enabling) {
		if (enabling) {
			// Restores the remembered value only on a change from disabled to enabled, so repeated
			// combo events do not overwrite the user's current choice.
			if (!autoStartBox.isEnabled()) {
				autoStartBox.setSelected(lastAutoStart);
			}
		} else {
			// Saves the choice only when leaving the enabled state, so the false set just below is
			// never the value remembered.
			if (autoStartBox.isEnabled()) {
				lastAutoStart = autoStartBox.isSelected();
			}
			autoStartBox.setSelected(false);
		}
		autoStartBox.setEnabled(enabling);
	}

	@Override
	protected Object pickItem(Object id) {
		return (PortForwardListPanel.editPortForwardLists(getContext(), id.toString()));
	}

}
