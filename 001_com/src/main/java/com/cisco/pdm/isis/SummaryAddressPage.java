/*
 * Configuration page that lists the current device's IS-IS summary addresses in a five-column
 * table with add, edit and delete buttons. The constructor caches the router's SummaryAddressList.
 * The inner SummaryController copies that list into the table on bindEntry and removes entries
 * from it on delete. SummaryAddressEditor, which createEntryController supplies, adds new entries
 * to the list itself. isValid always accepts and onUpdate does nothing, so the page adds no checks
 * or writes of its own on apply.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.isis.SummaryAddress;
import com.cisco.pdm.pdmdata.isis.SummaryAddressList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.util.Iterator;
import java.util.Vector;

/**
 * Used to show all the summary addresses and add or modify summary addresses
 */
public class SummaryAddressPage extends PanelController {

    /**
     * One width per column, in the order of SummaryTableModel's five columns.
     */
    private static final int[] columnWidths = {100, 100, 80, 100, 100};
    private final EnhancedTable table;
    private final SummaryController controller;
    private SummaryAddressPanel panel;
    private SummaryAddressList summaries;

    /**
     * panel must exist before SummaryController is built, because the controller's constructor
     * reads the table and buttons from it.
     */
    public SummaryAddressPage(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        final RouterIsis router = MainFrameController.currentDevice().getRouterIsis();
        panel = new SummaryAddressPanel(router.isEnabled());
        summaries = router.getSummaryAddressList();

        table = panel.table;
        table.setColumnWidths(columnWidths);
        table.setName("ISIS Summary Address Table");
        controller = new SummaryController();
        controller.setSaveButton(getApplyButton());

        // A disabled router shows the routeMapPage row and disables the button panel; an enabled
        // router hides that row.
        final boolean isEnabled = router.isEnabled();
        ExtendedFormBuilder.setRowVisible(panel.routeMapPage, !isEnabled);
        MessageDialogs.setEnabledRecursively(panel.buttonPanel, isEnabled);
    }

    @Override
    public SummaryAddressPanel createContent() {
        return panel;
    }

    @Override
    public void onOpen() {
        controller.showEntry(summaries);
        controller.setSaveButton(getApplyButton());
        enableOnCompletion();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void onUpdate() {
    }

    /**
     * Manages the entries of the summary address table
     */
    public final class SummaryController extends AbstractEntryController {

        public SummaryController() {
            super(new ActionButtonSet(panel.table, panel.addButton, panel.editButton, panel.deleteButton),
                    SummaryAddressPage.this.context);
        }

        @Override
        public void bindEntry(Object entry) {
            // Rebuilds the rows from the cached list in list order each time it is called; the
            // entry argument is unused.
            Vector<SummaryAddress> vector = new Vector<>();
            for (Iterator iterator = summaries.iterator(); iterator.hasNext();) {
                SummaryAddress s = (SummaryAddress) iterator.next();
                vector.add(s);
            }
            ((SummaryTableModel) tableModel).setRows(vector);
        }

        @Override
        public SummaryAddressEditor createEntryController() {
            return new SummaryAddressEditor();
        }

        @Override
        public VectorTableModel<SummaryAddress> createTableModel() {
            return new SummaryTableModel();
        }

        @Override
        public void deleteEntry() {
            // Without a selection nothing happens; otherwise the selected summary leaves the
            // router's list before the base class handles the table side.
            int row = panel.table.getSelectedRow();
            if (row == -1) {
                return;
            }
            SummaryAddress summary = getTableModel().getRowAt(row);
            summaries.removeObject(summary);
            super.deleteEntry();
        }

        public SummaryTableModel getTableModel() {
            return (SummaryTableModel) tableModel;
        }
    }
    
    /**
     * Table model used to show all the summary addresses
     */
    private static final class SummaryTableModel extends VectorTableModel<SummaryAddress> {

        private static final int COLUMN_ADDRESS = 0;
        private static final int COLUMN_NETMASK = 1;
        private static final int COLUMN_LEVEL = 2;
        private static final int COLUMN_TAG = 3;
        private static final int COLUMN_METRIC = 4;

        public SummaryTableModel() {
            super("IP Address", "Netmask", "Level", "Tag", "Metric");
        }

        @Override
        public Object getValueAt(int row, int col) {
            SummaryAddress summary = getRowAt(row);
            switch (col) {
                case COLUMN_ADDRESS:
                    return summary.getPrefix();
                case COLUMN_NETMASK:
                    return summary.getMask();
                case COLUMN_LEVEL:
                    return summary.getLevel().getLabel();
                case COLUMN_TAG:
                    // A tag or metric of 0 is shown as an empty cell, matching the editor's use of
                    // 0 for not set; any other value is returned as a Long.
                    return summary.getTag() == 0 ? "" : Long.valueOf(summary.getTag());
                case COLUMN_METRIC:
                    return summary.getMetric() == 0 ? "" : Long.valueOf(summary.getMetric());
            }
            return null;
        }

        @Override
        public Class<?> getColumnClass(int colIdx) {
            // Tag and metric report Long so the table can treat them as numbers; every other
            // column reports String.
            switch (colIdx) {
                case COLUMN_TAG:
                case COLUMN_METRIC:
                    return Long.class;

                default:
                    return String.class;
            }
        }
    }
}
