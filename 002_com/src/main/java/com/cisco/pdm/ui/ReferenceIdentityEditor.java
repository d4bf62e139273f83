package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigRepository;
import com.cisco.pdm.pdmdata.CryptoCaReferenceIdentity;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Add / edit dialog of one crypto ca reference identity. Its CN ID, DNS ID, SRV ID and URI ID
 * pages read the identity edited (getEntry) and the repository it belongs to (getIdentity) from
 * it, and write their lists back into the identity when the dialog is applied.
 */
public class ReferenceIdentityEditor extends BaseDialog {

	private final JPanel panel = new JPanel(new BorderLayout());

	private final JTabbedPane tabbedPane = new JTabbedPane();

	private final ConfigPage[] pages;

	private ConfigRepository identities;

	public ReferenceIdentityEditor(ManagerApplet ctx) {
		super(ctx);
		pages = new ConfigPage[] { new CnIdListPanel(this), new DnsIdListPanel(this),
				new ServerIdListController(this), new UriIdPanel(this) };
		panel.add(tabbedPane, BorderLayout.CENTER);
		setupPages(pages, panel, tabbedPane);
	}

	/**
	 * Mode 0 adds, 2 edits the given identity; container is the repository of the identities.
	 */
	public void initEntry(int mode, Object entry, Object container) {
		setMode(mode);
		setEditedObject(entry);
		identities = (ConfigRepository) container;
		for (ConfigPage page : pages) {
			page.loadPage();
		}
	}

	public Object getEntry() {
		return getEditedObject();
	}

	public ConfigRepository getIdentity() {
		return identities;
	}

	public boolean validateInput() {
		for (ConfigPage page : pages) {
			if (!page.validatePage()) {
				return false;
			}
		}
		return true;
	}

	public void apply() {
		for (ConfigPage page : pages) {
			page.savePage();
		}
	}

	public Object getResult() {
		return (CryptoCaReferenceIdentity) getEditedObject();
	}

	public Component getComponent() {
		return panel;
	}

	public String getTitle() {
		return mode == 0 ? "Add Reference Identity" : "Edit Reference Identity";
	}
}
