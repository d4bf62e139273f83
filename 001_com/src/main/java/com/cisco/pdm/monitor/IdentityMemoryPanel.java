/*
 * Runs the user-identity memory command, turns each output line of the form name, colon, number,
 * "bytes" into a module and usage row, and shows the rows in a table. doWork runs only in
 * monitoring view and after the auth check passes, and it refills usageRows. performAction then
 * copies that list into the table model and resizes the columns to fit. The table comes from the
 * MemoryUsagePanel dialog handed to the superclass.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.TableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;

/**
 * Retrieves and displays information about how much memory is being consumed by
 * each of the user-identity modules.
 */
public class IdentityMemoryPanel extends AuthorizedCommand {

	/**
	 * The whole line must match. For example, "Cache: 4096 bytes" gives module "Cache" and 4096.
	 * The module group keeps any leading spaces, and a line with anything after "bytes", such as a
	 * trailing carriage return, is skipped.
	 */
	private static final Pattern USAGE_PATTERN = Pattern.compile(
			"([^:]+):\\s*(\\d+)\\s+bytes", Pattern.CASE_INSENSITIVE);

	private final List<ModuleUsage> usageRows = new ArrayList<ModuleUsage>();

	/**
	 * This initializer runs after the superclass constructor has stored the dialog, so getDialog
	 * already returns the MemoryUsagePanel here.
	 */
	private final EnhancedTable usageTable = ((MemoryUsagePanel) getDialog()).memoryTable;

	private final UsageTableModel tableModel;

	public IdentityMemoryPanel() {
		super(new MemoryUsagePanel());

		usageTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		usageTable.clearFixedWidth();
		usageTable.setColumnAutoResizable(true);

		// Auto-resize is turned off before the model is set, so column widths later come from
		// autoResizeAllColumns in performAction.
		tableModel = new UsageTableModel();
		usageTable.setModel(tableModel);
	}

	@Override
	public void doWork(Object arg) throws Exception {
		if (!MainFrameController.getInstance().isMonitoringView()) {
			DeviceContext.logInfo(
					"IdentityMemoryCtrl:doWork:!view");
			return;
		}

		// The argument is used directly as the command to run.
		String target = (String) arg;

		String output = MainFrameController.getConfigHelper().handleWithTimeout(target);

		// Check for authorization.
		if (!checkAuth(target, output)) {
			return;
		}

		StatusBar.updateProgress(3);

		// Rows from the previous run are discarded only after the auth check passes. A failed
		// check leaves the old rows in place.
		usageRows.clear();
		String[] outputLines = output.split("\n");
		for (String line : outputLines) {
			Matcher m = USAGE_PATTERN.matcher(line);

			if (m.matches()) {
				String moduleName = m.group(1);
				// The digit group always parses, except that a value too large for a long throws
				// NumberFormatException out of doWork.
				long usageBytes = Long.parseLong(m.group(2));
				usageRows.add(new ModuleUsage(moduleName, usageBytes));
			}
		}
	}

	@Override
	public void performAction() {
		// The model gets its own Vector copy, so the next doWork clearing usageRows does not empty
		// the displayed rows.
		tableModel.setRows(new Vector<ModuleUsage>(usageRows));
		TableUtils.autoResizeAllColumns(usageTable);
	}

	@Override
    public Object getTarget()
    {
        return "show user-identity memory";
    }

	private static final class ModuleUsage {
		private final String moduleName;

		private final long usageBytes;

		public ModuleUsage(String moduleName, long bytes) {
			this.moduleName = moduleName;
			this.usageBytes = bytes;
		}

		public String getModuleName() {
			return moduleName;
		}

		public long getUsageBytes() {
			return usageBytes;
		}

	}

	/**
	 * Column 0 shows the module name and column 1 shows the byte count. Other columns fall back to
	 * the superclass class and return null values.
	 */
	private static final class UsageTableModel extends
			VectorTableModel<ModuleUsage> {

		private static final int MODULE_COLUMN = 0;

		private static final int USAGE_COLUMN = 1;

		public UsageTableModel() {
			super("Module", "Usage (bytes)");
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case MODULE_COLUMN:
				return String.class;

			case USAGE_COLUMN:
				// Reporting Long makes the usage column sort numerically.
				return Long.class;

			default:
				return super.getColumnClass(columnIndex);
			}
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			ModuleUsage usage = getRowAt(rowIndex);

			switch (columnIndex) {
			case MODULE_COLUMN:
				return usage.getModuleName();

			case USAGE_COLUMN:
				return usage.getUsageBytes();

			default:
				return null;
			}
		}
	}
}
