/*
 * Lists certificate map rules in a table and keeps a rules handler in step with the selected row.
 * The table's data model is built from the config root's rule list. Single entries are looked up
 * by priority and name in the separate certificate list. Deleting a rule first runs an in-use
 * check, may ask for confirmation, and then hands off to the base class. A static chooser shows a
 * read-only copy of the panel in a dialog and returns the chosen map name.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn.CertificateMap;
import com.cisco.pdm.pdmdata.vpn.CertificateMapEntry;
import com.cisco.pdm.pdmdata.vpn.CertificateMapList;
import com.cisco.pdm.pdmdata.vpn.CertificateRuleList;
import com.cisco.pdm.ui.framework.ConfigDialog;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import javax.swing.event.ListSelectionEvent;

public class CertificateMatchingRulesPanel extends SettingsPanelBase {
	private RulesHandler rulesHandler;

	private boolean editable;

	private RuleEditor editor;

	public CertificateMatchingRulesPanel(PageHost host, ManagerApplet context) {
		this(host, context, true);
	}

	public CertificateMatchingRulesPanel(PageHost host, ManagerApplet context, boolean editable) {
		super(host, context, new CertificateMapPanel());

		table.setColumnWidths(145, 50, 337);

		PageHandler handler = new PageHandler(this);

		setPageHandler(handler);

		// The handler gets the same content panel that was passed to the base constructor, cast
		// back to its concrete type, so selection updates reach the visible form.
		rulesHandler = new RulesHandler((CertificateMapPanel) content, getHost(), context);

		this.editable = editable;
	}

	@Override
	protected KeyedCollection getCertificateConfig() {
		return AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getConfigRoot()
								.getCertificateConfig();
	}

	@Override
	protected AbstractTableModel createEditor() {
		editor = new RuleEditor(editable);
		return editor;
	}

	@Override
	protected ConfigPage createDataModel() {
		RuleTablePage ruleTablePage = new RuleTablePage(
								((CertificateRuleList) getCertificateConfig()), editable);
		return ruleTablePage;
	}

	@Override
	protected void deleteSelectedRule() {
		CertificateMap rule = getSelectedRule();
		CertificateMapEntry ruleItem = findRule(rule);

		if (isDeleteBlocked(rule.getName(), 1)) {
			return;
		}

		if (!ruleItem.isEmpty() && DialogHelper.showOptionDialog(content, "Confirm Rule Delete",
								"Are you sure you want to delete the rule with priority " + rule.getPriority()
														+ " and all of its matching criteria?", 1,
								"Yes", "No", null, null, null) == 0) {
			return;
		}
		super.deleteSelectedRule();
	}

	/**
	 * Returns true when checkObjectInUseByName returns false for the map, which ends the delete
	 * before any prompt is shown.
	 */
	private static boolean isDeleteBlocked(String mapName, int minUses) {
		return !InputValidator.checkObjectInUseByName(38, mapName, "Certificate Map", minUses);
	}

	@Override
	public void valueChanged(ListSelectionEvent listEvent) {
		super.valueChanged(listEvent);
		updateSelection();
	}

	/**
	 * Returns null for a null rule; otherwise returns the certificate list entry that has the
	 * rule's priority and name.
	 */
	protected static CertificateMapEntry findRule(CertificateMap rule) {
		CertificateMapEntry ruleItem = null;

		if (rule != null) {
			ruleItem = (CertificateMapEntry) getRuleStore().findRule(rule.getPriority(), rule.getName());
		}
		return ruleItem;
	}

	/**
	 * Returns null when no row is selected, since getSelectedRow returns -1 then.
	 */
	private CertificateMap getSelectedRule() {
		int selectedRow = table.getSelectedRow();

		CertificateMap rule = null;

		if (selectedRow >= 0) {
			rule = (CertificateMap) table.getEntryModel().getEntry(selectedRow);
		}
		return rule;
	}

	protected static CertificateMapList getRuleStore() {
		return AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getConfigRoot()
								.getCertificateList();
	}

	private void updateSelection() {
		rulesHandler.selectRule(getSelectedRule());
	}

	@Override
	public void loadSettings() {
		// Relies on createEditor having already assigned editor, and reapplies the flag on every
		// load.
		editor.setEditable(editable);

		super.loadSettings();
		// An empty config has no row to select, so the handler is updated directly and receives
		// null.
		if (getCertificateConfig() != null) {
			if (getCertificateConfig().count() == 0) {
				updateSelection();
			}
		}
	}

	/**
	 * Only a dialog result of 1 saves and returns the selection's name, or null when nothing is
	 * selected. Any other result returns initialMapName unchanged, so "mapA" stays "mapA".
	 */
	public static String chooseCertificateMap(ManagerApplet context, String initialMapName) {
		CertificateMatchingRulesPanel page = new CertificateMatchingRulesPanel(null, context, false);

		ConfigDialog helpManager = new ConfigDialog(page, "ae_certificate_matching_rules");
		helpManager.setInitialName(initialMapName);

		String title = "Configure Certificate Maps";

		int choice = DialogHelper.showDialog(title, helpManager.getButtonOptions(), helpManager);

		String mapName = initialMapName;

		if (choice == 1) {
			helpManager.save();
			mapName = helpManager.getSelection() == null ? null
									: ((CertificateMap) helpManager.getSelection()).getName();
		}
		return mapName;
	}
}
