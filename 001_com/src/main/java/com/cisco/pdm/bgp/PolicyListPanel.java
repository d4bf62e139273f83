/*
 * Lists the named BGP policy lists of the current device with their permit or deny action, and
 * lets the user add, edit and delete them. onOpen takes the current device and has
 * PolicyListController bind it. bindEntry then reads the device's AS path lists into
 * PolicyListTableModel. Unlike the other BGP panels in this package, it has no AS number check and
 * is marked complete from construction.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bgp.PolicyList;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.nat.RuleType;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;

public final class PolicyListPanel extends PanelController {
	private static final int[] COLUMN_WIDTHS = new int[] { 200, 100 };
	
	/**
	 * The current device, set in onOpen; bindEntry and deleteEntry both read its AS path lists.
	 */
	private Firewall policyLists;
	private final PolicyListView view = new PolicyListView();
	private final PolicyListController controller =
		new PolicyListController();

	public PolicyListPanel(TabPage tabPage, ManagerApplet context) {
		super(tabPage, context);
		EnhancedTable table = view.table;
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		table.setColumnWidthsInDlu(COLUMN_WIDTHS);
		table.setName("PolicyListTable");
		table.setColumnSortable(1, true);
		controller.setSaveButton(getApplyButton());

        // Called in the constructor, since this panel does not wait for BGP to have an AS number.
        enableOnCompletion();
	}

	@Override
	public PolicyListView createContent() {
		return view;
	}

	@Override
	public void onOpen() {
		policyLists = MainFrameController.currentDevice();
		controller.showEntry(policyLists);
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public boolean isValid() {
		return true;
	}

	private final class PolicyListController extends AbstractEntryController {

		PolicyListController() {

			super(new ActionButtonSet(PolicyListPanel.this.view.table, PolicyListPanel.this.view.addButton,
					PolicyListPanel.this.view.editButton, PolicyListPanel.this.view.deleteButton), context);
		}

		@Override
		protected void bindEntry(Object entry) {
			Vector cl = new Vector();
			for (PolicyList policyList : policyLists.getAsPathLists()) {
				// Lists with a null or blank name are left out of the table.
				if (policyList.getName() != null && policyList.getName().trim().length() != 0) {
					cl.add(policyList);
				}
			}
			getTableModel().setRows(cl);
		}

		@Override
		protected PolicyRow createEntryController() {
			return new PolicyRow(getContext());
		}

		@Override
		protected PolicyListTableModel createTableModel() {
			return new PolicyListTableModel(getSaveButton());
		}
		
		@Override
		protected void deleteEntry() {
			// A selected row of -1 means nothing is selected, so there is nothing to delete.
			int row = getView().getTable().getSelectedRow();
			if (row == -1) {
				return;
			}
			PolicyList policyList = (PolicyList) tableModel.getRowAt(row);
			// The user must confirm the delete; cancelling returns before anything is removed.
			if (policyList != null
					&& !FormValidator.confirmDelete(41, policyList.getName(), "Policy List ")) {
					return;
			}			
			// The list is taken out of the device configuration before the base class removes the
			// row.
			policyLists.getAsPathLists().removeAsPathList(policyList);
			super.deleteEntry();
		}

		private PolicyListTableModel getTableModel() {
			return (PolicyListTableModel) tableModel;
		}
	}

	/**
	 * Read-only model in which no cell can be edited. The action column is typed as RuleType so it
	 * renders as a rule action.
	 */
	private static final class PolicyListTableModel extends VectorTableModel {
		
		private static final int COL_NAME = 0;
		private static final int COL_ACTION = 1;

		private JButton actionButton;

		PolicyListTableModel(JButton actionButton) {
			super("List Name", "Action");
			this.actionButton = actionButton;
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public Class<?> getColumnClass(int col) {
			if (col == COL_ACTION) {
				return RuleType.class;
			}
			return String.class;
		}

		@Override
		public Object getValueAt(int row, int col) {
			PolicyList entry = (PolicyList) getRowAt(row);
			switch (col) {
			case COL_NAME:
				return entry.getName();
			case COL_ACTION:
				// An action of 1 maps to permit; any other value maps to deny.
				int action = entry.getAction();
				return action == 1 ? RuleType.ACCESS_PERMIT
						: RuleType.ACCESS_DENY;
			}
			return null;
		}
	}
}
