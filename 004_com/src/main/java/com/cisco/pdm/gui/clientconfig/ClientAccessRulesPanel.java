/*
 * Drives the client access rules table on the IPSec tab through DataTableController, taking the
 * table and its Add, Edit and Delete buttons from IpSecPanel. setConfig must be called first:
 * setRulesEnabled does nothing without it, and the model and editor wrap the same rule table.
 * Adding is refused once the table shows 25 rows.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.DataTableController;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.m.table.TableButtons;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRuleTable;

class ClientAccessRulesPanel extends DataTableController {

	ClientAccessRulesPanel(IpSecPanel ipSecPanel) {
		super(new TableButtons(
			ipSecPanel.rulesTable,
			ipSecPanel.addRuleButton,
			ipSecPanel.editRuleButton,
			ipSecPanel.deleteRuleButton));
	}

	void setConfig(ClientAccessRuleTable config) {
		this.config = config;
	}

	void setRulesEnabled(boolean enabled) {
		// Without a config the table and buttons are left as they are.
		if (config == null) {
			return;
		}

		if (enabled) {
			// Enabling an empty rule table appends one rule first, so the enabled table always
			// shows at least one row.
			if (config.getRuleTable().isEmpty()) {
				config.appendRule();
			}
			setData(config.getRuleTable());
		}
		else {
			// Disabling shows an empty collection; the config's own rules are not touched.
			setData(new HashCollection());
		}

		buttons.getTable().setEnabled(enabled);
		buttons.getAddButton().setEnabled(enabled);
		// Only the Add button is set directly; Edit and Delete are recomputed from the selection
		// when enabled.
		if (enabled) {
			updateButtonStates();
		}
	}

	protected DataTableModel createDataModel() {
		return new ClientAccessTableModel(config);
	}

	protected EntryEditorControl createEntryControl() {
		return new ClientAccessRuleEditor(config);
	}

	protected void addEntry() {
		// An exact test for 25, which matches the limit stated on the panel's hint label.
		if (model.getRowCount() == 25) {
			PromptDialog.displayMessage(
				buttons,
				"The number of Client Access Rules has already reached the maximum 25.",
				1);
		} else {
			super.addEntry();
		}
	}

	private ClientAccessRuleTable config;

}
