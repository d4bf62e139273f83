/*
 * Shows the device's IP audit configuration in two views: a list of audit policies followed by two
 * default-action rows, and a grid that maps each active interface to an info-policy chooser and an
 * attack-policy chooser. prepare fills both views from the IpAuditConfig. The add, edit and delete
 * buttons update the list and grid and then change the config's policy table straight away. Grid
 * choices reach the config only when reset copies them into each interface's inbound and outbound
 * policy. Grid column 2 always holds info-type policies and column 1 attack-type ones, a mapping
 * repeated in several methods below. Combo changes and confirmed dialogs enable the primary button
 * inherited from ChangeApplier.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.ChoiceCombo;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import tea.set.SuperGrid;

	public class IdsPolicyPanel extends ChangeApplier implements ActionListener,
			ItemListener, UiConstants {

		public IdsPolicyPanel(BasePanel2 parent) {
			super(parent);
			// policyView is created by its field initializer, which runs after super returns and
			// before this line, so its buttons already exist here.
			registerListeners();
		}

		public java.awt.Panel getView() {
			return policyView;
		}

		public void prepare() {
			// Load the policy list and the interface mapping grid
			IpAuditConfig dict = AppContext.getDevice().getReferences().getIpsConfig();
			loadTable(dict, policyView.policyList);
			// Loading the grid can add interface entries to the config for active interfaces that
			// had none.
			loadGridRows(dict, policyView.mappingGrid);
			// The edit-button state is updated after a row is selected so the delete button
			// matches that selection.
			policyView.policyList.selectFirstIfNone();
			updateEditButton();
		}

		public void reset() {
			// Store the policy assignments of the grid into the config
			IpAuditConfig ipsConfig = AppContext.getDevice().getReferences().getIpsConfig();
			saveTable(policyView.mappingGrid, ipsConfig);
		}

		// The user has requested to delete the policy from the edit list
		private void removePolicy(String name) {
			// The list row and the grid options are already removed by deleteSelectedPolicy; this
			// drops the policy from the config by name.
			AppContext.getDevice().getReferences().getIpsConfig().getPolicies().remove(
					name);
		}

		// The user has requested a new  policy 
		private void addPolicy(IpAuditPolicyEditor editor) {
			AppContext.getDevice()
					.getReferences()
					.getIpsConfig()
					.getPolicies().addPolicy(
							editor.getPolicyName(),
							editor.getActionType(),
							editor.getSignatureFlags());
		}

		// Apply the edited flags to the policy or default action
		private void applyActionSetting(IpAuditPolicyEditor editor) {
			IpAuditConfig ipsConfig = AppContext.getDevice().getReferences()
					.getIpsConfig();
			IpAuditConfig.AuditAction defInfo = ipsConfig.getDefaultAction((byte) 0);
			IpAuditConfig.AuditAction defAttack = ipsConfig.getDefaultAction((byte) 1);
			IpAuditConfig.PolicyTable maps = ipsConfig.getPolicies();
			String name = editor.getPolicyName();
			// A default-action row is resolved by the editor's action type, 0 to the info default
			// and anything else to the attack default; any other row is looked up by name in the
			// policy table. Editing the attack default row therefore changes defAttack.
			IpAuditConfig.AuditAction apply = name.equals(DEFAULT_ACTION_LABEL) ? 
					((editor.getActionType() == 0) ? defInfo : defAttack) :
					(IpAuditConfig.AuditAction)maps.getObject(name);
			// Only the signature flags change; the name and type of an existing entry stay as they
			// were.
			apply.setActions(editor.getSignatureFlags());
		}

	 	public boolean isBusy() {
			return true;
	 	}

		// Populate the table editing policies
		private void loadTable(IpAuditConfig ipsConfig, SimpleWidget list) {
			IpAuditConfig.PolicyTable maps = ipsConfig.getPolicies();
			// The two default actions, type 0 and type 1, are appended after all policy rows, so
			// the list always ends with two rows labelled DEFAULT_ACTION_LABEL.
			IpAuditConfig.DefaultAction[] defaults = new IpAuditConfig.DefaultAction[] {
					ipsConfig.getDefaultAction((byte) 0), 
					ipsConfig.getDefaultAction((byte) 1) };
			list.clear();
			for (Enumeration e = maps.elements(); e.hasMoreElements(); ) {
				addPolicyRow(list, (IpAuditConfig.AuditPolicy)e.nextElement());
			}
			// Row numbering starts at the current row count, so the defaults land directly after
			// the policy rows.
			for (int row = list.rowCount(), i = 0; i < defaults.length; i++, row++) {
				IpAuditConfig.DefaultAction entry = defaults[i];
				list.setCell(row, COL_NAME, (Object) DEFAULT_ACTION_LABEL);
				list.setCell(row, COL_TYPE, (Object) actionLabel(entry.getType()));
				// Passing false makes empty flags read "None" on default rows, while policy rows
				// show "Default" for the same value.
				list.setCell(row, COL_ACTION, (Object) describeActions(entry.getActions(), false));
			}
			list.selectRow(0);
		}

		// Append an row representation of an entry
		private void addPolicyRow(SimpleWidget list, IpAuditConfig.AuditPolicy entry) {
			int row = list.rowCount();
			list.setCell(row, COL_NAME, (Object) entry.getName());
			list.setCell(row, COL_TYPE, (Object) actionLabel(entry.getType()));
			list.setCell(row, COL_ACTION, (Object) describeActions(entry.getActions(), true));
		}

		// Store changes of audit policy action assignments
		private void saveTable(SuperGrid table, IpAuditConfig ipsConfig) {
			IpAuditConfig.InterfaceTable applied = ipsConfig.getInterfaces();
			IpAuditConfig.PolicyTable actions = ipsConfig.getPolicies();
			IpAuditConfig.DefaultAction defInfo = ipsConfig.getDefaultAction((byte) 0);
			IpAuditConfig.DefaultAction defAttack = ipsConfig.getDefaultAction((byte) 1);
			// The chooser columns are addressed by the literal indexes 2 (info) and 1 (attack),
			// not by the list's COL_ constants.
			int r, rowCount = table.getRowCount();
			for (r = 0; r < rowCount; r++) {
				String ifname = table.getObject(r, COL_NAME).toString();
				ChoiceCombo cell = (ChoiceCombo)table.getCell(r, 2);
				String info = (String)cell.getSelectedItem();
				cell = (ChoiceCombo)table.getCell(r, 1);
				String attack = (String)cell.getSelectedItem();
				// loadGridRows adds an entry for any interface that lacked one, so the rows it
				// built have a matching entry here.
				IpAuditConfig.InterfaceAudit sig = (IpAuditConfig.InterfaceAudit)applied.getObject(ifname);
				// The "-- None --" choice is stored as null, meaning no policy is assigned in that
				// direction.
				if (info.equals("-- None --")) {
					info = null;
				}
				if (attack.equals("-- None --")) {
					attack = null;
				}
				sig.setInboundPolicy(info);
				sig.setOutboundPolicy(attack);
			}
		}

		static final String DEFAULT_ACTION_LABEL = "-- Default Action --";

		private String actionLabel(byte action) {
			// Any code other than 1 is labelled Info.
			return action == 1 ? "Attack" : "Info";
		}

		static byte toActionCode(String label) {
			// Any label other than "Attack" maps to code 0, the inverse of actionLabel.
			return label.equals("Attack")	? (byte) 1 : (byte) 0;
		}

		// Bit 1 = alarm, bit 2 = drop, bit 4 = reset
		static String describeActions(byte flags, boolean showDefault) {
			// Example: flags 5 (1 and 4) gives "Alarm, Reset", and flags 6 gives "Drop, Reset".
			if (flags == 0) {
				return showDefault ? "Default" : "None";
			}
			String act = null;
			if ((flags & 1) == 1) {
				act = "Alarm";
			}
			if ((flags & 2) == 2) {
				act = act == null ? "Drop" : act + ", Drop";
			}
			if ((flags & 4) == 4) {
				act = act == null ? "Reset" : act + ", Reset";
			}
			return act;
		}

		/**
		 * Reverses describeActions by searching for substrings, e.g. "Alarm, Reset" gives 1 | 4 =
		 * 5, while "None" or "Default" gives 0.
		 */
		static byte parseActionFlags(String description) {
			byte actions = 0;
			if (!description.equals("None") && !description.equals("Default")) {
				if (description.indexOf("Alarm") >= 0) {
					actions |= 1;
				}
				if (description.indexOf("Drop") >= 0) {
					actions |= 2;
				}
				if (description.indexOf("Reset") >= 0) {
					actions |= 4;
				}
			}
			return actions;
		}

		private void loadGridRows(IpAuditConfig ipsConfig, SuperGrid table) {
			FirewallConfig firewall = AppContext.getDevice();
			IpAuditConfig.InterfaceTable rows = ipsConfig.getInterfaces();
			// Existing rows are removed and the grid is resized to exactly one row per active
			// interface.
			table.removeRow(0, table.getRowCount());
			Interface[] ifaces = firewall.getActiveInterfaces();
			table.setRowCount(ifaces.length);
			for (int row = 0, ix = 0; ix < ifaces.length; ix++, row++) {
				String name = ifaces[ix].getNameIf();
				IpAuditConfig.InterfaceAudit sig = (IpAuditConfig.InterfaceAudit)rows.getObject(name);
				if (sig == null) {
					// An interface without an audit entry gets one here, so preparing the view can
					// change the config.
					sig = rows.addInterface(name);
				}
				// Mode 0 lists only info-type policies and mode 1 only attack-type ones, matching
				// the column each chooser goes into.
				ChoiceCombo comboInfo = createActionChooser(sig.getInboundPolicy(), (byte) 0);
				ChoiceCombo comboAttack = createActionChooser(sig.getOutboundPolicy(), (byte) 1);
				table.setObject(row, COL_NAME, sig.getInterfaceName());
				table.setCell(row, 2, comboInfo);
				table.setCell(row, 1, comboAttack);
			}
		}

			
		/**
		 * These index the policy list; the grid also uses COL_NAME for its interface name column.
		 */
		private static final int COL_NAME = 0;		// column
		private static final int COL_TYPE = 1;		// column
		private static final int COL_ACTION = 2;	// column
		
		private static final int TYPE_INFO_INDEX = 0;
		private static final int TYPE_ATTACK_INDEX = 1;		
		private static final int ACTION_BITS_LIMIT = 2;
		
		
		private ChoiceCombo createActionChooser(IpAuditConfig.AuditAction entry, byte mode) {
			// Only types accepted by IpAuditConfig.isValidType are allowed; anything else throws
			// IllegalArgumentException.
			if (!IpAuditConfig.isValidType(mode)) {
				throw new IllegalArgumentException();
			}
			// The choice stays "-- None --" unless the entry is an AuditPolicy; a null entry fails
			// the instanceof test and keeps it.
			String selection = "-- None --";
			IpAuditConfig.PolicyTable maps = AppContext.getDevice().getReferences().getIpsConfig().getPolicies();
			if (entry instanceof IpAuditConfig.AuditPolicy) {
				selection = ((IpAuditConfig.AuditPolicy)entry).getName();
			}
			ChoiceCombo combo = new ChoiceCombo();
			combo.setFont(standardFont);
			combo.addItem("-- None --");
			for (Enumeration e = maps.elements(); e.hasMoreElements(); ) {
				IpAuditConfig.AuditPolicy loop = (IpAuditConfig.AuditPolicy)e.nextElement();
				if (loop.getType() == mode) {
					combo.addItem(loop.getName());
				}
			}
			combo.selectOption(selection);
			// Registering this panel lets itemStateChanged enable the primary button when the user
			// picks another policy.
			combo.addItemListener(this);
			return combo;
		}

		public void actionPerformed(ActionEvent e) {
			// Each helper updates the list and grid first and returns null when the user cancels,
			// in which case the config is left unchanged.
			if (e.getSource() == policyView.deleteButton) {
				// prompt to continue if policy from table is applied
				String name = deleteSelectedPolicy();
				if (name != null) {
					removePolicy(name);						
				}
			}
			else if (e.getSource() == policyView.addButton) {
				IpAuditPolicyEditor policy = buildNewPolicy();
				if (policy != null) {
					addPolicy(policy);
				}
			}
			else if (e.getSource() == policyView.editButton) {
				IpAuditPolicyEditor policy = buildEditedPolicy();
				if (policy != null) {
					applyActionSetting(policy);
				}
		    }
		}

		// Let the user define a new policy; add it to the list view
		// and to the combos of the grid
		private IpAuditPolicyEditor buildNewPolicy() {
			IpAuditPolicyEditor policy = new IpAuditPolicyEditor();
			if (confirmPolicyDialog(policy)) {
				appendPolicyRow(policyView.policyList, policy);
				// The new policy becomes an option in every chooser of the column for its type, so
				// it can be assigned at once.
				updateGridColumn(policyView.mappingGrid, policy);
				return policy;
			}
			return null;
		}

		// Just append a row to the list view 
		private void appendPolicyRow(SimpleWidget list, IpAuditPolicyEditor dialog) {
			int row = list.rowCount();
			list.setCell(row, COL_NAME, (Object) dialog.getPolicyName());
			list.setCell(row, COL_TYPE, (Object) actionLabel(dialog.getActionType()));
			list.setCell(row, COL_ACTION, (Object) describeActions(dialog.getSignatureFlags(), true));
			list.selectRow(row);
		}

		// Add the policy as an option to each combo of its column in the grid
		private void updateGridColumn(SuperGrid grid, IpAuditPolicyEditor dlg) {
			// An info-type policy (type 0) belongs in column 2; any other type goes in column 1.
			int col = dlg.getActionType() == 0 ? 2 : 1;
			String name = dlg.getPolicyName();
			for (int row = 0; row < grid.getRowCount(); row++) {
				ChoiceCombo cell = (ChoiceCombo)grid.getCell(row, col);
				cell.addOption(name);
			}
		}
		
		// Update the action column of the selected row in the list view
		private void updateLastRowAction(SimpleWidget list, IpAuditPolicyEditor editor) {
			// The "Default" or "None" wording for empty flags depends on whether the selected row
			// is a default-action row.
			int row = list.getSelectedRow();
			list.setCell(row, COL_ACTION, (Object) describeActions(
					editor.getSignatureFlags(), !list.cellText(row, COL_NAME).equals("-- Default Action --")));
		}

		// Edit the selected policy and update its row in the list view
		private IpAuditPolicyEditor buildEditedPolicy() {
			SimpleWidget list = policyView.policyList;
			int row = list.getSelectedRow();
			String name = list.cellText(row, COL_NAME);
			String actionType = list.cellText(row, COL_TYPE);
			String actions = list.cellText(row, COL_ACTION);
			// The editor starts from the text shown in the selected row: its name, type label and
			// action description.
			IpAuditPolicyEditor policy = new IpAuditPolicyEditor(name, actionType, actions);
			if (confirmPolicyDialog(policy)) {
				updateLastRowAction(list, policy);
				return policy;
			}
			return null;
		}

		// Delete the selected policy from the list
		private String deleteSelectedPolicy() {
			SimpleWidget list = policyView.policyList;
			int row = list.getSelectedRow();
			String name = list.cellText(row, COL_NAME);
			String type = list.cellText(row, COL_TYPE);
			// The user is asked to confirm only when some interface currently selects this policy
			// in the column for its type.
			if (isPolicyApplied(policyView.mappingGrid, name, type)) {
				String title = "IDS Policy Deletion Confirmation";
				String message = "The policy is applied to at least one interface. Are you sure that you want to remove it?";
				int result = 
					FrameDialog.showLevelMessageWithButtons(policyView, title, message,
							1, "Yes", "No", null, null, null);
				if (result != FrameDialog.RESULT_OK) {
					return null;
				}
			}
			// Visit each grid's cell, and clear the ones which apply to policy
			clearPolicyFromGrid(policyView.mappingGrid, name, type);
			// The grid selections changed, so the primary button is enabled to let reset save
			// them.
			getPrimaryButton().setEnabled(true);	// other pane changed
			list.removeRow(row);
			// Example: removing index 4 from a five-row list leaves four rows, so the selection
			// moves to index 3; an emptied list gives -1 and nothing is selected.
			if (row >= list.rowCount()) {
				--row;
			}
			if (row >= 0) {
				list.selectRow(row);
			}
			return name;
		}

		private boolean isPolicyApplied(SuperGrid grid, String policy, String type) {
			Object action = null;
			// Info-type policies are looked for in column 2 and every other type in column 1.
			int col = type.equals("Info") ? 2 : 1;
			for (int row = 0; row < grid.getRowCount(); row++) {
				String selection = ((ChoiceCombo)grid.getCell(row, col)).getSelectedItem().toString();
				if (selection.equals(policy)) {
					return true;
				}
			}
			return false;
		}
		
		private void clearPolicyFromGrid(SuperGrid grid, String policy, String type) {
			int row, col = type.equals("Attack") ? 1 : 2;
			for (row = 0; row < grid.getRowCount(); row++) {
				ChoiceCombo combo = (ChoiceCombo)grid.getCell(row, col);
				// The current choice is read before the option is removed, so a cell that was
				// showing this policy can be reset to "-- None --".
				String name = combo.getSelectedItem().toString();
				combo.removeOption(policy);
				if (name.equals(policy)) {
					combo.selectOption("-- None --");
				}
			}
		}

		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() instanceof ChoiceCombo) {
				// Any change in a grid chooser marks the panel as changed.
				getPrimaryButton().setEnabled(true);
			}
			else if (e.getSource() == policyView.policyList) {
				updateEditButton();
			}
		}

		// Default action rows cannot be deleted
		private void updateEditButton() {
			SimpleWidget list = policyView.policyList;
			int index = list.getSelectedRow();
			// With no row selected the delete button keeps its previous state.
			if (index == -1) {
				return;
			}
			String name = list.cellText(index, COL_NAME);
			policyView.deleteButton.setEnabled(!name.equals(DEFAULT_ACTION_LABEL));
		}

		private void registerListeners() {
			policyView.addButton.addActionListener(this);
			policyView.editButton.addActionListener(this);
			policyView.deleteButton.addActionListener(this);
			policyView.policyList.forwardButtonEvents(policyView.editButton);
			policyView.policyList.addItemListener(this);
		}

		private boolean confirmPolicyDialog(IpAuditPolicyEditor dialog) {
			String title = dialog.isNew() ? "Add IP Audit Policy Configuration" : 
				"Edit IP Audit Policy Configuration";
			boolean ok = FrameDialog.showDefaultDialogNoParentNoHelp(title, dialog.getPanel(), dialog) == FrameDialog.RESULT_OK;
			// The button is only ever switched on here; an already enabled button stays enabled,
			// so cancelling a dialog does not hide earlier pending changes.
			if (!getPrimaryButton().isEnabled()) {
				getPrimaryButton().setEnabled(ok && dialog.isDirty());
			}
			return ok;
		}

		/**
		 * Built when the panel is constructed; every method above reads its buttons, list and
		 * grid.
		 */
		private IpAuditPolicyPanel policyView = new IpAuditPolicyPanel();
		
	}
