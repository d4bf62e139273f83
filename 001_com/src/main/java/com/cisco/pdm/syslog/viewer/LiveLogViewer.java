/*
 * Shows syslog messages as they stream in from the shared syslog monitor, newest first, in a table
 * capped at a row limit. The viewer registers as a monitor listener when its view is reset and
 * unregisters on close or pause. While registered, the monitor pushes parsed rows through setRows
 * and connection changes through setRow. allRows keeps every received row that passes the level
 * check, while the table model holds only rows that also pass search or filter. Status rows go
 * only into the table, so showAllRows adds the connection-lost row again after rebuilding the
 * table from allRows.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.monitor.StatusSink;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.jidesoft.swing.JideButton;
import com.jidesoft.utils.SystemInfo;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class LiveLogViewer extends AbstractSyslogViewer implements StatusSink {
	private static final String VIEWER_ID = "live_log_viewer";
	/**
	 * Hard cap on allRows; the table is capped by rowLimit instead, which resetView sets from the
	 * requested count.
	 */
	private static final int MAX_ROWS = 2000;
	private int rowLimit = MAX_ROWS;

	public LiveLogViewer(ManagerApplet session) {
		super(session);
		// Sizes the filter button to what a Resume-labelled button needs, so toggling
		// PauseAction's label between Pause and Resume does not change the button's size.
		JideButton tempButton = new JideButton("Resume", ImageResources.playIcon);
		Dimension buttonDim = tempButton.getPreferredSize();
		view.filterButton.setPreferredSize(buttonDim);
		view.filterButton.setMinimumSize(buttonDim);
		view.filterButton.setMaximumSize(buttonDim);

	}

	protected void resetView(int newLogCount) {
		super.resetView(newLogCount);
		// rowLimit is set after the base class resets, and allRows is emptied so rows from an
		// earlier session are not shown again.
		rowLimit = newLogCount;
		allRows.removeAllElements();

		// Registers and starts the reader on every reset; a non-zero monitor state is treated as a
		// lost connection and shown as a status row.
		MainFrameController.getInstance2().getSyslogMonitor().addListener(this);
		MainFrameController.getInstance2().getSyslogMonitor().startReader();
		if (MainFrameController.getInstance2().getSyslogMonitor().getState() != 0) {
			addStatusRow("Syslog Connection Lost");
		}
	}

	protected String getTitle() {
		return VIEWER_ID;
	}

	protected SyslogDetailsFrame createView(SyslogMenuBar menuBar) {
		return new RealTimeLogView(menuBar, getSession());
	}

	protected AbstractAction createFilterAction() {
		return new PauseAction();
	}

	protected AbstractAction createCloseAction() {
		return new ClearDisplayAction();
	}

	public void close() {
		super.close();
		MainFrameController.getInstance2().getSyslogMonitor().removeListener(this);
	}

	protected void showAllRows() {
		super.showAllRows();
		tableModel.setRows(allRows); // newest messages come first.
		// Autoscroll is turned on only for this jump to row 0, where the newest row sits.
		if (allRows.size() > 0) {
			view.syslogTable.setAutoscrolls(true);
			view.syslogTable.scrollToRow(0);
			view.syslogTable.setAutoscrolls(false);
		}

		if (MainFrameController.getInstance2().getSyslogMonitor().getState() != 0) {
			addStatusRow("Syslog Connection Lost");
		}
	}

	// StatusSink methods
	public void setRows(String[] buffer) {
		try {
			// Rows with fewer than nine fields are logged and dropped, because status and message
			// rows both fill nine columns.
			if (buffer == null || buffer.length == 0) {
				return;
			} else {
				if (buffer.length < 9) {
					DeviceContext.logErrorWithContext("Live Log",
							"Error encountered in displaying the syslog message: " + buffer);
					return;
				}
			}
			// Field 0 is the severity level; only levels at or below visibleRows are kept, and a
			// non-numeric level is caught below and logged.
			int currentLevel = Integer.parseInt(buffer[0]);
			if (currentLevel <= visibleRows) {
				// The trim runs before the insert, so allRows can hold MAX_ROWS + 1 entries: at
				// 2001 entries one is removed and the new row brings it back to 2001.
				if (allRows.size() > MAX_ROWS) {
					allRows.removeElementAt(allRows.size() - 1);
				}
				allRows.insertElementAt(buffer, 0);
				// The row is shown if its "id:description" text matches the search or the row
				// matches the filter; allRows keeps it either way so a later showAllRows can show
				// it.
				if (matchesSearch(buffer[SyslogMonitor.ID_INDEX]
						+ ":" + buffer[SyslogMonitor.DESC_INDEX])
						|| matchesFilter(buffer)) {
					tableModel.insertRow(0, buffer);
					updateColumnWidth();
					// One removal is enough because each call inserts exactly one row.
					if (tableModel.getRowCount() > rowLimit) {
						tableModel.removeRow(tableModel.getRowCount() - 1);
					}
					view.clearAction.setEnabled(tableModel.getRowCount() != 0);
				}
			}
		} catch (Exception e) {
			DeviceContext.logErrorWithContext("Live Log",
					"Error encountered in displaying the syslog message: "
							+ buffer);
			if (DeviceContext.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	public void addStatusRow(String status) {
		// Eight empty fields plus the status in the ninth column give the row the same width as a
		// message row; it is not added to allRows.
		String[] statusRows = { "", "", "", "", "", "", "", "", status };
		tableModel.insertRow(0, statusRows);
		if (tableModel.getRowCount() > rowLimit) {
			tableModel.removeRow(tableModel.getRowCount() - 1);
		}
	}

	public void setRow(int statusCode, String statusMessage) {
		// Code 2 closes the viewer, code 1 reports a connection problem, and any other code is
		// ignored.
		if (statusCode == 2) {
			close();
		} else if (statusCode == 1) {
			// display status in log table.
			if (statusMessage == null || statusMessage.trim().length() == 0) {
				// A blank message falls back to the connection-lost text for both the table row
				// and the dialog.
				statusMessage = "Syslog Connection Lost";
			}

			addStatusRow("-- " + statusMessage + " --");
			MessageDialog.showWindowLevel(view, statusMessage
					+ ". Try restarting the Syslog connection",
					2);
		}

	}

	public String getListenerName() {
		return "Live Log";
	}

	/*
	 * Pause Action
	 */

	private class PauseAction extends AbstractAction {

		static final String RESUME_LABEL = "Resume";
		static final String PAUSE_LABEL = "Pause";

		public PauseAction() {
			super("Pause", ImageResources.pauseIcon);
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
			putValue(Action.MNEMONIC_KEY, new Integer('U'));

			if (SystemInfo.isMacOSX()) {
				putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
						KeyEvent.VK_PERIOD,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			} else {
				putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
						KeyEvent.VK_U, InputEvent.CTRL_MASK));
			}
		}

		public void actionPerformed(ActionEvent evt) {
			// The reference comparison works because NAME only ever holds one of the two
			// constants; the constructor's "Pause" literal is the same interned string as
			// PAUSE_LABEL.
			if (getValue(Action.NAME) == PAUSE_LABEL) {
				putValue(Action.NAME, RESUME_LABEL);
				putValue(Action.SMALL_ICON, ImageResources.playIcon);
				// While paused the viewer is not a listener, so messages arriving then are never
				// received, not just hidden.
				MainFrameController.getInstance2().getSyslogMonitor().removeListener(LiveLogViewer.this);
			} else {
				putValue(Action.NAME, PAUSE_LABEL);
				putValue(Action.SMALL_ICON, ImageResources.pauseIcon);
				MainFrameController.getInstance2().getSyslogMonitor().addListener(LiveLogViewer.this);
			}
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		}

	}

	/*
	 * Clear Display Action
	 */
	private class ClearDisplayAction extends AbstractAction {
		public ClearDisplayAction() {
			super("Clear Display", ImageResources.clearAllLogIcon);
			putValue(Action.SHORT_DESCRIPTION, "Clear display");
			putValue(Action.MNEMONIC_KEY, new Integer('L'));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_DELETE, Toolkit.getDefaultToolkit()
							.getMenuShortcutKeyMask()));
		}

		public void actionPerformed(ActionEvent e) {
			// Clears only the local table and buffer; nothing is sent to the device.
			tableModel.clearRows();
			allRows.removeAllElements();
			view.clearAction.setEnabled(false);
		}

	}

}
