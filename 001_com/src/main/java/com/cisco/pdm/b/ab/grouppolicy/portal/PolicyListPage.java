/*
 * Binds a policy setting, read through getSsoServer, to an inherit check box, a combo box and a
 * manage button. reloadItems refills the combo with "-- None --" followed by each key of the
 * device's web VPN login settings, in enumeration order. pickItem opens the SSO server editor for
 * the chosen entry and returns its result.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.vpn.ui.SsoServerListPanel;

import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class PolicyListPage extends AbstractComboBinding {

	public PolicyListPage(JCheckBox inherit, JComboBox list, JButton manage,
			ManagerApplet app) {
		super(inherit, list, manage, app);
	}

	@Override
	protected Setting selectState(Object policyHolder) {
		return getSettings(policyHolder).getSsoServer();
	}

	@Override
	protected void reloadItems() {		
		comboBox.removeAllItems();
		comboBox.addItem("-- None --");
		KeyedCollection col = MainFrameController.currentDevice().getWebVpnConfig().getLoginSettings();
		for (Enumeration e = col.getKeyEnumeration(); e.hasMoreElements();) {
			comboBox.addItem(e.nextElement().toString());
		}
	}

	@Override
	protected Object pickItem(Object id) {
		return (SsoServerListPanel.editSsoServers(getContext(), id.toString()));	
	}

}
