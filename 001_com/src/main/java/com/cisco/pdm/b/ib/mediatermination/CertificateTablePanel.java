/*
 * Shows a CTL file's entries as a four-column table whose Add, Edit and Delete come from the
 * inherited TableEditPane, with a CtlRecordEditor built for each edit. The toolbar's table and
 * three buttons are bundled into one ActionButtonSet, and the save button is registered with the
 * pane. applyEntry hands the file's entry list to showEntry.
 */
package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.pdmdata.ctl.CtlEntry;
import com.cisco.pdm.pdmdata.ctl.CtlFile;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JButton;

/**
 * Record table of a new CTL file (CtlFilePanel's table and its Add/Edit/Delete buttons): one row per
 * CtlEntry of the file, each edited in a CtlRecordEditor.
 */
public class CertificateTablePanel extends TableEditPane {

    public CertificateTablePanel(ToolbarButtons buttons, JButton saveButton, ManagerApplet applet) {
        super(new ActionButtonSet(buttons.getTable(), buttons.getAddButton(), buttons.getEditButton(),
                buttons.getDeleteButton()), applet);
        setSaveButton(saveButton);
    }

    /**
     * Shows the records of the given CTL file.
     */
    public void applyEntry(CtlFile ctlFile) {
        showEntry(ctlFile.getEntries());
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new RecordTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new CtlRecordEditor(getContext());
    }

    private static class RecordTableModel extends BoundTableModel {
        RecordTableModel() {
            setColumnNames(new String[] { "Type", "Host", "Certificate", "Domain Name" });
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Each row object is a CtlEntry; the column index picks which getter supplies the
            // cell.
            CtlEntry entry = (CtlEntry) getRow2(row);
            switch (col) {
                case 0:
                    return entry.getRecordEntry();
                case 1:
                    return entry.getAddress();
                case 2:
                    return entry.getTrustpoint();
                case 3:
                    return entry.getDomainName();
                default:
                    // Any column past the four named ones shows an empty string.
                    return "";
            }
        }
    }
}
