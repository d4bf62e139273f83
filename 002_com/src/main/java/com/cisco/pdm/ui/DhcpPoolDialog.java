/*
 * Drives the add/edit dialog for a DHCP pool, combining a pool-name field with five tab pages that
 * each read from and save into the edited pool. initEntry must run first: it sets the mode and
 * takes the existing pool list. It then creates a new pool (mode 0) or edits the given one while
 * keeping a clone (mode 2), and hands the tabs to setupPages. validateInput checks the name, apply
 * copies the name and has each tab save its part, and isModified compares the pool against the
 * clone.
 */
package com.cisco.pdm.ui;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.ConfigItemList;
import com.cisco.pdm.pdmdata.settings.DhcpPool;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class DhcpPoolDialog extends BaseDialog {

	private final DhcpPoolPanel panel = new DhcpPoolPanel();

	private ConfigItemList poolList;

	private DhcpPool backupPool;

	private DhcpPool pool;

	private List<ConfigPage> tabs = new ArrayList<ConfigPage>();

	DnsServerPanel2 generalTab = new DnsServerPanel2(this);

	NisController addressTab = new NisController(this);

	NispSettingsPage dnsTab = new NispSettingsPage(this);

	SipSettingsController optionsTab = new SipSettingsController(this);

	SntpPanel statusTab = new SntpPanel(this);

	public DhcpPoolDialog(ManagerApplet ctx) {
		super(ctx);
		// The order of these calls fixes the tab order passed to setupPages.
		tabs.add(generalTab);
		tabs.add(addressTab);
		tabs.add(dnsTab);
		tabs.add(optionsTab);
		tabs.add(statusTab);

	}

	public ConfigItemList getPoolList() {
		return poolList;
	}

	@SuppressWarnings("unchecked")
	public void initEntry(int mode, Object obj, Object filler) {
		setMode(mode);
		poolList = (ConfigItemList) filler;

		if (mode == 0) {
			pool = new DhcpPool();
			setEditedObject(pool);
		} else if (mode == 2) {
			pool = (DhcpPool) obj;
			backupPool = pool.clone();
			setEditedObject(pool);
		}

		// The name can be typed only when adding; in edit mode it is shown but cannot be changed.
		panel.poolNameField.setEnabled(mode == 0);
		ConfigPage[] configPages = new ConfigPage[tabs.size()];
		for (int i = 0; i < configPages.length; i++) {
			configPages[i] = tabs.get(i);
		}
		setupPages(configPages, panel, panel.tabbedPane);
		panel.poolNameField.setText(pool.getPoolName());
	}

	public void apply() {
		pool.setPoolName(panel.poolNameField.getText().trim());
		generalTab.savePolicy();
		addressTab.saveToSettings();
		dnsTab.saveToConfig();
		optionsTab.saveToConfig();
		statusTab.saveConfig();
	}

	public Object getResult() {
		return pool;
	}

	public Component getComponent() {
		return this.panel;
	}

	/**
	 * In add mode no clone is taken, so the pool is compared against null.
	 */
	public boolean isModified() {
		return !ObjectComparator.areEqual(backupPool, pool);
	}

	public String getTitle() {
		return mode == 0 ? "Add DHCP Pool"
				: "Edit DHCP Pool";
	}

	public String getHelpId() {
		return mode == 0 ? "add_dhcp_pool"
				: "edit_dhcp_pool";
	}

	public boolean validateInput() {
		// A non-empty name skips the default field validation; an empty name is left to
		// InputValidator to accept or reject.
		if (panel.poolNameField.getText().trim().length() > 0
				|| InputValidator.validateInputFieldDefault(panel,
						panel.poolNameField,
						232)) {
			// Duplicate names are checked only when adding, by exact match against the trimmed
			// text; for example, " lan " clashes with an existing "lan".
			if (panel.poolNameField.isEnabled()) {
				for (DhcpPool p : poolList) {
					if (p.getPoolName().equals(
							panel.poolNameField.getText().trim())) {
						MessageDialogs.showMessage(this,
								"The DHCP Pool name already exist.",
								2);
						return false;
					}

				}
			}
			return true;
		}
		return false;
	}
}
