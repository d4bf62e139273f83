package com.cisco.pdm.monitor;

import com.cisco.pdm.nat.UsagePanel;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.UserGroup2;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel which displays list of user identity groups defined on the device. User
 * and other groups are listed in a combined alphabetical order. Panel reads the
 * data off the device using 'show user-identity group' command.
 *
 */
public class UserIdentityGroupsPanel extends AuthorizedCommand {
	/**
	 * Accepts lines made of an optional indent, a number, spaces and a name, and captures the
	 * name. For example, "  2  finance" gives "finance". Lines without a leading number, such as
	 * headers, are skipped.
	 */
	private static final Pattern ROW_PATTERN = Pattern
			.compile("\\s*\\d+\\s+(.+)");

	private final com.cisco.dnd.EnhancedTable table;
	private final ActivatedGroupsPanel view;
	private final java.util.List<String> groupNames = new ArrayList<String>();
	private final NameTableModel tableModel;
	private final AbstractAction whereUsedAction = new AbstractAction(
			"Where Used...") {
		@Override
		public void actionPerformed(ActionEvent e) {
			final AbstractNetworkObject obj = getSelectedDevice();
			if (obj == null) {
				return;
			}

			new UsagePanel(view, context).checkObjectUsage(obj, false);
		}
	};

	private final ManagerApplet context;

	public UserIdentityGroupsPanel(ManagerApplet context) {
		super(new ActivatedGroupsPanel(new PopupTable()));
		this.context = context;
		view = (ActivatedGroupsPanel) getDialog();
		table = view.groupTable;

		table.setPopupAction(whereUsedAction);

		tableModel = new NameTableModel();
		table.setModel(tableModel);

		// Add a Where Used option to the table's context menu
		final JPopupMenu popup = new JPopupMenu();
		popup.add(whereUsedAction);
		table.setPopupMenu(popup);

		// Also add the button for the where used action
		view.activateButton.setAction(whereUsedAction);
		view.activateButton.setText("Where Used");

		// Where Used is enabled only while a row is selected.
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						whereUsedAction.setEnabled(getSelectedValue() != null);
					}
				});
	}

	@Override
	public void doWork(Object p1) throws Exception {
		// Outside the monitoring view nothing is fetched, and groupNames keeps its last contents.
		if (!MainFrameController.getInstance2().isMonitoringView()) {
			Log.debug("IdentityGroupsCtrl:doWork:!view");
			return;
		}

		final String command = (String) p1;

		// execute the command...
		final String cliOutput = MainFrameController.getConfigHelper().handleWithTimeout(command);
		if (!checkAuth(command, cliOutput))
			return;

		StatusBar.updateProgress(3);

		// The list is rebuilt from scratch on each run.
		groupNames.clear();
		String[] lines = cliOutput.split("\n");
		for (String line : lines) {
			Matcher m = ROW_PATTERN.matcher(line);
			if (m.matches()) {
				groupNames.add(m.group(1));
			}
		}
		// The sort ignores case, so "admins" comes before "Finance", whatever the device's order.
		Collections.sort(groupNames, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareToIgnoreCase(o2);
			}
		});
	}

	/**
	 * Retrieves the currently selected group and translates it to an AddressRef.
	 * 
	 * @return the currently selected group. May return <code>null</code> if no
	 *         row is selected or the selected name cannot be translated to
	 *         AddressRef.
	 */
	private AbstractNetworkObject getSelectedDevice() {
		final String name = getSelectedValue();
		if (name == null) {
			return null;
		}

		// This is for user or user group
		final Matcher m = UserGroup2.IDENTITY_PATTERN.matcher(name);
		if (!m.matches()) {
			return null;
		}

		final NatPolicy config = MainFrameController.currentDevice().getNatPolicy();
		// Resolution order: a "LOCAL" realm name is tried as a firepower group first, then the
		// full name as an appliance object, and finally a new UserGroup is built from the two
		// captured parts.
		if ("LOCAL".equals(m.group(1))) {
			// Check if name exists as a firepower object
			final UserGroup obj = config.getNamedObjectByName(m.group(2));
			if (obj != null) {
				return obj;
			}
		}

		// Check if name exists in the appliance
		AbstractNetworkObject obj = config.getNamedObjectByName(name);
		if (obj == null) {
			obj = new UserGroup2(m.group(2), m.group(1));
		}
		return obj;
	}

	private String getSelectedValue() {
		// The view row is mapped to the model row because the table may wrap the model. With no
		// selection the result is negative and null is returned.
		final int selectedRow = TableModelWrapperUtils.getActualRowAt(
				table.getModel(), table.getSelectedRow(), tableModel);
		return selectedRow >= 0 ? tableModel.getEntry(selectedRow) : null;
	}

	@Override
	public void performAction() {
		// A copy is handed to the model, so the next doWork clearing groupNames does not alter the
		// displayed entries.
		tableModel.setEntries(new Vector(groupNames));

		// The first row is selected only when nothing is selected, so an existing selection
		// survives a refresh.
		if (table.getRowCount() > 0 && table.getSelectedRow() < 0) {
			table.selectRow(0);
		}

		TableUtils.ensureRowSelectionVisible(table);
	}

	@Override
	public Object getTarget() {
		return "show user-identity group";
	}

	private static final class PopupTable extends
			com.cisco.dnd.EnhancedTable {
		@Override
		public JPopupMenu getPopupMenu() {
			// The context menu appears only with a selected row, so Where Used is never offered on
			// an empty selection.
			return getSelectedRow() >= 0 ? super.getPopupMenu() : null;
		}
	}

	private static final class NameTableModel extends
			com.cisco.common.swing.components.table.EntryTableModel<String> {
		public NameTableModel() {
			super("Name");
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return String.class;
		}

		@Override
		public Object getValueAt(int row, int column) {
			return getEntry(row);
		}
	}
}
