/*
 * Binds a combo-box setting, whose list starts with a "-- None --" entry, to a domain-name field
 * that can be used only while a real entry is selected. The combo listener and loadState call
 * refreshDomainState to enable or clear the label and field. saveState writes the trimmed domain
 * only while the field is enabled. validateState rejects a non-empty domain that
 * SystemSettings.isValidDomainName refuses. Combo entries come from the device's web VPN
 * customizations, sorted by name.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.AutoSignOnSetting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.vpn.ui.SmartTunnelListPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DomainNamePage extends AbstractComboBinding {
	private JLabel domainLabel;
	private JTextField domainField;
	/**
	 * Holds the domain text while the field is disabled; it stays empty until the field is first
	 * disabled.
	 */
	private String savedDomain = "";	
	
	public DomainNamePage(JCheckBox inherit, JComboBox list, JButton manage,
			JLabel domainLabel, JTextField domainField, ManagerApplet app) {
		super(inherit, list, manage, app);
		this.domainLabel = domainLabel;
		this.domainField = domainField;
		
		list.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshDomainState();
			}
		});
	}

	@Override
	protected void loadState(Setting setting) {
		super.loadState(setting);
		// Must run before the domain is read, because the field is filled only when this refresh
		// has left it enabled.
		refreshDomainState();
		if (setting.isInherited()) {
			return;
		}
		AutoSignOnSetting sso = (AutoSignOnSetting) setting;
		if (domainField.isEnabled()) {
			domainField.setText(sso.getDomain());
		}
	}
	
	@Override
	protected void saveState(Setting setting) {
		super.saveState(setting);
		if (inheritBox.isSelected()) {
			return;
		}
		AutoSignOnSetting sso = (AutoSignOnSetting) setting;
		if (domainField.isEnabled()) {
			sso.setDomain(domainField.getText().trim());
		}
	}

	@Override
	protected Setting selectState(Object policyHolder) {
		return getSettings(policyHolder).getFileList();
	}

	@Override
	protected void reloadItems() {
		comboBox.removeAllItems();
		comboBox.addItem("-- None --");
		KeyedCollection col = MainFrameController.currentDevice().getWebVpnConfig().getCustomizations(); // the auto sign-on server lists (AutoSignonListPage)
		Enumeration e = col.getKeyEnumeration();
		// Collects all keys first so they can be sorted alphabetically; the count comes from
		// size5(), and exactly that many keys are pulled from the enumeration.
		String list[] = new String[col.size5()];
		for (int i = 0; i < list.length; i++) {
			list[i] = e.nextElement().toString();
		}
		Arrays.sort(list);
		for (String elem: list) {
			comboBox.addItem(elem);
		}
	}

	@Override
	protected boolean validateState(Setting pageSetting) {
		if (!domainField.isEnabled()) {
			return true;
		}
		String text = domainField.getText().trim();		
		// An empty domain is allowed and skips the syntax check.
		if (text.length() == 0) {
			return true;
		}
		if (!SystemSettings.isValidDomainName(text)) {
			StandardDialog2.showDialog(
					this,
					"The Domain Name is not valid.\n" +
					"The Domain Name can contain only letters, " +
					"digits, and the characters '.' or '-'.  It" +
					" can consist of multiple sections, each separated" +
					" by a '.'.  Each section must start and end with a" +
					" letter or digit.",
					2);
			domainField.requestFocus();
			domainField.selectAll();
			// Returns false after focusing and selecting the rejected text so the user can retype
			// it.
			return false;
		}
		return true;
	}

	@Override
	protected Object pickItem(Object item) {
		SmartTunnelListPage.editEntry(getContext(), item.toString());
		// Returns the passed item unchanged instead of a result from the edit dialog.
		return item;
	}
	
	// Enables the domain label and field only while an auto sign-on server
	// is selected; keeps the typed domain across disable/enable cycles.
	private void refreshDomainState() {		
		boolean auto = comboBox.isEnabled() && comboBox.getSelectedIndex() > 0;
		boolean wasEnabled = domainField.isEnabled();
		domainLabel.setEnabled(auto);

		domainField.setEditable(auto);
		domainField.setEnabled(auto);
		if (auto) {
			// Restores the saved domain only on a change from disabled to enabled; otherwise the
			// text already in the field is kept.
			if (!wasEnabled) {
				domainField.setText(savedDomain);
			}
		} else if (wasEnabled) {
			savedDomain = domainField.getText().trim();
			domainField.setText("");
		}
	}	
}
