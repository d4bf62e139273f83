/*
 * Lists the area ranges of every OSPF process and area in a sortable grid and lets the user add,
 * edit or delete them through a dialog. Grid rows hold only text, so getSelectedEntry maps the
 * selected row back to its AreaRange by passing the process id, area, address and mask to
 * lookupEntry. Add and edit write the range returned by the editor into a row, while delete
 * removes the range from its area in the model and then from the grid. The base class's primary
 * button is turned on after a delete or after an edit that reports a modification.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.AreaRange;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tea.set.ActionObjectEvent;

public final class RouteSummaryPanel extends ChangeApplier implements ActionListener, ItemListener {
	private AreaRangePanel panel;

	/**
	 * Instance fields are initialized after all static fields, so this reads counter after the
	 * five column constants took 0 through 4, which gives 5.
	 */
	private final int columnCount = counter;

	// column indexes are assigned in declaration order
	private static int counter = 0;

	private static final int COL_PROCESS = counter++;

	private static final int COL_AREA = counter++;

	private static final int COL_ADDRESS = counter++;

	private static final int COL_MASK = counter++;

	private static final int COL_ADVERTISE = counter++;

	/**
	 * Indexed by the column constants, so headers and widths must follow the same order and have
	 * at least columnCount items, or configureTable fails on the array access.
	 */
	private static final String[] columnHeaders = { "OSPF Process", "Area ID",
			"IP Address", "Network Mask", "Advertise" };

	private static final int[] columnWidths = { 90, 90, 100, 105, 55 };

	public RouteSummaryPanel(BasePanel2 basePanel) {
		super(basePanel);
		panel = new AreaRangePanel();
		attachListeners();
	}

	private void attachListeners() {
		configureTable();
		panel.grid.addItemListener(this);
		panel.addButton.addActionListener(this);
		panel.editButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
	}

	public Panel getView() {
		return panel;
	}

	private void configureTable() {
		panel.grid.setColCount(columnCount);
		panel.grid.addActionListener(this);
		panel.grid.setAbsolute(3);
		panel.grid.setResizable(1);
		panel.grid.setReorderable(0);
		panel.grid.setRowSelectable(true);
		panel.grid.setAutoWrap(true);
		panel.grid.setHeaderSort(true);
		for (int i = 0; i < columnCount; i++) {
			panel.grid.setColWidth(i, columnWidths[i]);
			panel.grid.setAlignment(-1, i, 18);
			panel.grid.setColHeader(i, columnHeaders[i]);
		}
		// Header sorting uses these comparers for the address, mask and area columns; the other
		// columns keep the grid's default ordering.
		panel.grid.setComparer(COL_ADDRESS, com.cisco.dmcommon.util.ComponentUtils.versionComparator);
		panel.grid.setComparer(COL_MASK, com.cisco.dmcommon.util.ComponentUtils.versionComparator);
		panel.grid.setComparer(COL_AREA, com.cisco.dmcommon.util.ComponentUtils.numericOrAddressComparator);
	}

	/**
	 * Rebuilds the grid from the model with one row per range, then selects the first row when
	 * there is any and resyncs the buttons.
	 */
	public void prepare() {
		OspfProcess[] procs = AppContext.getDevice().getReferences()
				.getOspfManager().getProcesses();
		panel.grid.setRowCount(0);
		int rows = 0;
		for (int i = 0; i < procs.length; i++) {
			AreaConfig[] areas = procs[i].getInterfaces();
			for (int j = 0; j < areas.length; j++) {
				AreaRange routes[] = areas[j].getRanges();
				for (int k = 0; k < routes.length; k++) {
					panel.grid.insertRow(rows, 1);
					fillRow(routes[k], rows);
					rows++;
				}
			}
		}
		if (rows > 0) {
			panel.grid.selectRow(0);
		}
		itemStateChanged(null);
	}

	/**
	 * The results of getProcessById and getInterface are used without a check, so the values
	 * passed in must name an existing process and area.
	 */
	static AreaRange lookupEntry(int proc, String area, String ip, String mask) {
		OspfProcess ospfProcess = AppContext.getDevice().getReferences()
				.getOspfManager().getProcessById(proc);
		return ospfProcess.getInterface(area).getRange(ip, mask);
	}

	private AreaRange getSelectedEntry() {
		int row = panel.grid.getSelectedRow();
		if (-1 == row)
			return null;
		// The process column holds decimal text, which is parsed back to an int id here; returns
		// null when no row is selected.
		return lookupEntry(Integer.parseInt((String) panel.grid.getObject(row,
				COL_PROCESS)), (String) panel.grid.getObject(row, COL_AREA),
				(String) panel.grid.getObject(row, COL_ADDRESS),
				(String) panel.grid.getObject(row, COL_MASK));
	}

	private void fillRow(AreaRange route, int row) {
		// The process column is filled from getAreaNumber as decimal text; getSelectedEntry and
		// onDeleteClicked read it back as a process id.
		panel.grid.setAlignment(row, COL_PROCESS, 20);
		panel.grid.setObject(row, COL_PROCESS, Integer.toString(route
				.getAreaNumber()));
		panel.grid.setAlignment(row, COL_AREA, 20);
		panel.grid.setObject(row, COL_AREA, route.getAreaString());
		panel.grid.setAlignment(row, COL_ADDRESS, 17);
		panel.grid
				.setObject(row, COL_ADDRESS, route.getNetwork().toString());
		panel.grid.setAlignment(row, COL_MASK, 17);
		panel.grid.setObject(row, COL_MASK, route.getNetmask().toString());
		panel.grid.setAlignment(row, COL_ADVERTISE, 18);
		panel.grid.setObject(row, COL_ADVERTISE, route.isAdvertise() ? "Yes"
				: "No");
		panel.grid.setColor(row, -99, UiConstants.windowColor);
		panel.grid.setGap(row, -99, new Insets(0, 2, 0, 1));
	}

	/**
	 * Returns true as soon as one process has at least one area.
	 */
	private boolean hasAreas() {
		OspfProcess[] procs = AppContext.getDevice().getReferences()
				.getOspfManager().getProcesses();
		for (int i = 0; i < procs.length; i++) {
			if (procs[i].getInterfaceCount() > 0)
				return true;
		}
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == panel.addButton)
			onAddClicked();
		else if (source == panel.editButton || source == panel.grid) {
			// A grid action carries the row index as an Integer, and that row is selected first so
			// onEditClicked edits the row that was acted on.
			if (e instanceof ActionObjectEvent) {
				int row = ((Integer) ((ActionObjectEvent) e).getObject())
						.intValue();
				panel.grid.selectRow(row);
			}
			onEditClicked();
		} else if (source == panel.deleteButton)
			onDeleteClicked();
	}

	private void onAddClicked() {
		// The checks run in order: no process, no area, then active RIP; each shows its message
		// and stops before the dialog opens.
		if (AppContext.getDevice().getReferences().getOspfManager()
				.size() == 0) {
			PromptDialog
					.displayTitledMessage(
							AppContext.instance,
							"ERROR",
							"OSPF is not enabled on this device. Please enable at least one OSPF Process from 'Process Instances'.",
							2);
			return;
		}
		if (!hasAreas()) {
			PromptDialog
					.displayTitledMessage(
							AppContext.instance,
							"ERROR",
							"No Area has been defined for OSPF process. Configure the Area properties and Area Networks for OSPF Process from 'OSPF Setup'.",
							2);
			return;
		}
		if (OspfTabPanel.isRipActive()) {
			OspfTabPanel.showRipConflict(panel);
			return;
		}
		AreaRange air = editEntry(null);
		if (air == null)
			return;
		// The new range is appended as the last row and selected; the grid is not sorted again.
		int row = panel.grid.getRowCount();
		panel.grid.insertRow(row, 1);
		fillRow(air, row);
		panel.grid.selectRow(row);
	}

	private void onEditClicked() {
		int row = panel.grid.getSelectedRow();
		if (row == -1)
			return;
		if (OspfTabPanel.isRipActive()) {
			OspfTabPanel.showRipConflict(panel);
			return;
		}
		AreaRange air = editEntry(getSelectedEntry());
		if (air == null)
			return;
		// The same row is refilled, and the selection is left unchanged.
		fillRow(air, row);
	}

	private void onDeleteClicked() {
		// The row index is read before the lookup because it is needed after the row is removed
		// from the grid.
		int row = panel.grid.getSelectedRow();
		AreaRange entry = getSelectedEntry();
		if (entry == null)
			return;
		OspfProcess ospfProcess = AppContext.getDevice().getReferences()
				.getOspfManager().getProcessById(entry.getAreaNumber());
		ospfProcess.getInterface(entry.getAreaString()).removeRange(entry);
		panel.grid.removeRow(row, 1);
		// Keeps the selection at the same index, or moves it up when the last row was deleted; for
		// example, deleting index 4 of 5 rows leaves 4 rows, 4 < 5, so index 3 is selected.
		// Deleting the only row gives -1 and nothing is selected.
		if (panel.grid.getRowCount() < row + 1)
			row--;
		if (row >= 0)
			panel.grid.selectRow(row);
		getPrimaryButton().setEnabled(true);
		itemStateChanged(null);
	}

	/**
	 * A null entry means add, which picks the dialog title; the summary is taken only when the
	 * dialog ends with OK.
	 */
	private AreaRange editEntry(AreaRange entry) {
		AreaRange newEntry = null;
		RouteSummaryEditor ipp = new RouteSummaryEditor(entry);
		int button = FrameDialog.showDefaultDialogNoParentNoHelp(
				entry == null ? "Add a Route Summarization Entry"
						: "Edit Route Summarization", ipp.getPanel(), ipp);
		if (button == FrameDialog.RESULT_OK)
			newEntry = ipp.getSummary();
		// Only turns the primary button on, never off, and only when the returned range reports
		// itself modified.
		if (!getPrimaryButton().isEnabled())
			getPrimaryButton().setEnabled(
					newEntry != null && newEntry.isModified());
		return newEntry;
	}

	/**
	 * Both buttons follow whether the selected row resolves to a range in the model; each call to
	 * getSelectedEntry repeats the lookup.
	 */
	public void itemStateChanged(ItemEvent e) {
		panel.editButton.setEnabled(getSelectedEntry() != null);
		panel.deleteButton.setEnabled(getSelectedEntry() != null);
	}

	public void reset() {
	}

	public boolean isBusy() {
		return true;
	}

}
