/*
 * Lists the OSPF redistribution entries of every OSPF process on the current device in a table and
 * lets the user add, edit and delete them through a dialog. prepare rebuilds the rows from the
 * device's OSPF manager, the table's buttons and selection report back to this panel, and each row
 * keeps its OspfRedistribution object in the source cell. The primary button inherited from
 * ChangeApplier starts disabled and is enabled after a delete or after a dialog that returns a
 * modified entry.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class OspfRedistributionPanel
        extends ChangeApplier
        implements ActionListener, ItemListener {

    private OspfRedistributePanel table = new OspfRedistributePanel();
    /**
     * Fixed column indices shared by addRow and by the reads in the edit and delete handlers.
     */
    private int processColumn = 0;
    private int sourceColumn = 1;
    private int routeMapColumn = 2;
    private int subnetsColumn = 3;
    private int metricColumn = 4;
    private int metricTypeColumn = 5;
    private int tagColumn = 6;
    private int enabledColumn = 7;

    public OspfRedistributionPanel(BasePanel2 parent) {
        super(parent);
        addListeners();
    }

    public Panel getView() {
        return table;
    }

    public boolean isBusy() {
        return true;
    }

    public void reset() {
    }

    public void prepare() {
        table.routeTable.clearCells();
        // Rows are numbered consecutively across processes, so each process's entries follow the
        // previous one's; getNeighbors supplies each process's redistribution entries.
        int row = 0;
        OspfProcess[] processes = AppContext.getDevice().getReferences().getOspfManager().getProcesses();
        for (int i = 0; i < processes.length; i++) {
            OspfRedistribution[] redistribute = processes[i].getNeighbors();
            for (int j = 0; j < redistribute.length; j++) {
                addRow(row++, redistribute[j]);
            }
        }

        table.routeTable.selectFirstIfNone();
        // Nothing has changed right after loading, so the primary button starts disabled; passing
        // a null event works because itemStateChanged only reads the current selection.
        getPrimaryButton().setEnabled(false);
        itemStateChanged(null);
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == table.addButton) {
            onAddClicked();
        } else if (event.getSource() == table.editButton) {
            onEditClicked();
        } else if (event.getSource() == table.deleteButton) {
            onDeleteClicked();
        }
    }

    public void itemStateChanged(ItemEvent event) {
        // A row of -1 means nothing is selected, which disables edit and delete.
        int row = table.routeTable.getSelectedRow();
        table.editButton.setEnabled(row >= 0);
        table.deleteButton.setEnabled(row >= 0);
    }

    /**
     * Every cell of the row is set, so edit also uses this to overwrite an existing row in place.
     */
    private void addRow(int row, OspfRedistribution redistribute) {
        table.routeTable.setCell(row, processColumn, "" + redistribute.getProcessId());
        // The source cell also carries the OspfRedistribution object itself; edit and delete read it
        // back through cellValue on this column.
        table.routeTable.setCell(row, sourceColumn, protocolName(redistribute), redistribute);
        table.routeTable.setCell(row, routeMapColumn, redistribute.getMatchString());
        table.routeTable.setCell(row, subnetsColumn, redistribute.isSubnets() ? "Yes" : "No");
        table.routeTable.setCell(row, metricColumn, redistribute.getMetricString());
        table.routeTable.setCell(row, metricTypeColumn, "" + redistribute.getMetricType());
        table.routeTable.setCell(row, tagColumn, redistribute.getTagString());
        table.routeTable.setCell(row, enabledColumn, redistribute.getRouteMap());
    }

    private String protocolName(OspfRedistribution redistribute) {
        int sourceType = redistribute.getRedistributeType();
        // 0 is an OSPF source, 1 is static, anything else is connected
        if (sourceType == OspfRedistribution.TYPE_OSPF) {
            return "OSPF " + redistribute.getInstanceId();
        } else if (sourceType == OspfRedistribution.TYPE_STATIC) {
            return "Static";
        } else {
            return "Connected";
        }
    }

    private void addListeners() {
        table.addButton.addActionListener(this);
        table.editButton.addActionListener(this);
        table.deleteButton.addActionListener(this);
        table.routeTable.addItemListener(this);
        table.routeTable.forwardButtonEvents(table.editButton);
    }

    private void onAddClicked() {
        // Adding needs at least one OSPF process and no active RIP; either failing case shows a
        // message and stops before the dialog opens.
        if (AppContext.getDevice().getReferences().getOspfManager().getAllProcessIds().length == 0) {
            String message = "OSPF is not enabled on this device. Please enable at least one OSPF Process from 'OSPF Setup'.";
            PromptDialog.displayTitledMessage(AppContext.instance, "ERROR", message, 2);
            return;
        }

        if (OspfTabPanel.isRipActive()) {
            OspfTabPanel.showRipConflict(table);
            return;
        }

        OspfRedistribution redistribution;
        if ((redistribution = showEditDialog(null)) == null) {
            return;
        }

        // The new entry goes after the last row and is selected.
        int row = table.routeTable.rowCount();
        addRow(row, redistribution);
        table.routeTable.addRowToSelection(row);
    }

    private void onEditClicked() {
        int row = table.routeTable.getSelectedRow();
        if (row == -1) {
            return;
        }

        if (OspfTabPanel.isRipActive()) {
            OspfTabPanel.showRipConflict(table);
            return;
        }

        // The entry comes from the source cell, and the row is then redrawn from that same object;
        // the dialog's return value is used here only to tell whether the user confirmed.
        OspfRedistribution entry = (OspfRedistribution) table.routeTable.cellValue(row, sourceColumn);

        if (showEditDialog(entry) == null) {
            return;
        }

        addRow(row, entry);
    }

    private void onDeleteClicked() {
        OspfManager ospfManager = AppContext.getDevice().getReferences().getOspfManager();
        int row = table.routeTable.getSelectedRow();
        // The process id is parsed back from the row's first cell text to find the owning process,
        // whose entry is removed before the row is.
        int pid = Integer.parseInt(table.routeTable.getCellText(row, processColumn));
        OspfRedistribution redistribute = (OspfRedistribution) table.routeTable.cellValue(row, sourceColumn);
        ospfManager.getProcessById(pid).removeNeighbor(redistribute);
        if (row >= 0) {
            table.routeTable.removeRow(row);
            int rowCount = table.routeTable.rowCount();
            if (rowCount > 0) {
                // Keeps the selection at the same index, or moves it up one when the last row was
                // removed: deleting row 2 of 3 leaves 2 rows and selects row 1, while deleting row
                // 0 of 3 selects the new row 0.
                table.routeTable.addRowToSelection(row >= rowCount ? row - 1 : row);
            }
        }
        row = table.routeTable.getSelectedRow();
        table.deleteButton.setEnabled(row >= 0);
        table.editButton.setEnabled(row >= 0);
        // A delete always counts as a change to apply.
        getPrimaryButton().setEnabled(true);
    }

    /**
     * A null argument means add; the method returns the dialog's entry only when the user pressed
     * OK, and null otherwise.
     */
    private OspfRedistribution showEditDialog(OspfRedistribution redistribute) {
        OspfRedistribution newEntry = null;

        OspfRedistributionPage editPane = new OspfRedistributionPage(redistribute);
        String title = redistribute == null ? "Add OSPF Redistribution Entry" : "Edit OSPF Redistribution Entry";
        if (FrameDialog.showDefaultDialogNoParentNoHelp(title, editPane.getPanel(), editPane) == FrameDialog.RESULT_OK) {
            newEntry = editPane.getRedistribution();
        }

        // The primary button is only switched on here, never off, so an earlier pending change
        // stays enabled even if this dialog is cancelled.
        if (!getPrimaryButton().isEnabled()) {
            getPrimaryButton().setEnabled(newEntry != null && newEntry.isModified());
        }

        return newEntry;
    }
}
