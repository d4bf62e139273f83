/*
 * Shows the IS-IS summary addresses as a configuration page. The constructor reads the RouterIsis
 * object from the current device and builds a SummaryAddressesPanel. It captures the list returned
 * by getInterfaces(), sizes the table, and creates the controller that ties the table to its
 * buttons. refresh hands that list to the controller, and populate copies the list's entries into
 * the table model. deleteSelected removes the selected entry from the backing list before passing
 * control to the base controller. The table model maps each column to a SummaryAddress getter and
 * shows a zero tag or metric as a blank cell.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.isis.SummaryAddress;
import com.cisco.pdm.pdmdata.isis.SummaryAddressList;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;

import java.util.Iterator;
import java.util.Vector;

public class SummaryAddressPanel extends ConfigPanel
{
    /**
     * There are five widths, one per model column in order: IP address, netmask, level, tag and
     * metric.
     */
    private static final int[] DEFAULT_COLUMN_WIDTHS = {100, 100, 80, 100, 100};
    private final ListTable table;
    private final SummaryAddressController controller;

    private SummaryAddressesPanel summaryPanel;

    private SummaryAddressList summaryAddressList;

    public SummaryAddressPanel(PageHost host, ManagerApplet c) {
        super(host, c);
        final RouterIsis isis =
                AsdmMainWindow.getFirePowerDevice().getRouterIsis();
        summaryPanel = new SummaryAddressesPanel(isis.isEnabled());
        // The list is fetched once here, and refresh, populate and deleteSelected all work on this
        // same object without fetching it again.
        summaryAddressList = isis.getInterfaces();
        table = summaryPanel.table;
        table.setColumnWidths(DEFAULT_COLUMN_WIDTHS);
        table.setName("ISIS Summary Address Table");
        // This must come after summaryPanel is assigned, because the controller's constructor
        // reads summaryPanel's table and buttons.
        controller = new SummaryAddressController();
        controller.setContext(getContext());

        // The help panel is enabled while IS-IS is off, the table buttons while it is on
        boolean isEnabled = isis.isEnabled();
        FormBuilder.setComponentsEnabled(summaryPanel.helpPanel, !isEnabled);
        InputValidator.setContainerEnabled(summaryPanel.buttonPanel, isEnabled);
    }

    @Override
    public SummaryAddressesPanel getSummaryPanel() {
        return summaryPanel;
    }

    @Override
    public void refresh() {
        // setSource passes in the list captured in the constructor. populate reads the
        // summaryAddressList field directly rather than any source argument.
        controller.setSource(summaryAddressList);
        controller.setContext(getContext());
        refreshState();
    }

    @Override
    public boolean isInputValid() {
        // Always reports the page as valid.
        return true;
    }

    @Override
    public void clearChanges() {
    }

    /**
     * This is an inner, non-static class, so it uses the enclosing page's summaryPanel,
     * summaryAddressList and pageHost.
     */
    public final class SummaryAddressController extends DataTableController
    {

        public SummaryAddressController() {
            // The table and its Add, Edit and Delete buttons are bundled into one set, which goes
            // to the base controller together with the page host.
            super( new ActionButtonSet(summaryPanel.table, 
                                      summaryPanel.addButton, 
                                      summaryPanel.editButton,
                                      summaryPanel.deleteButton), pageHost);
        }

        @Override
        public void populate(Object context) {
            // Each element is copied into a new Vector, and the model receives that copy rather
            // than the list itself. An empty list yields an empty table. Because the iterator is
            // raw, an element that is not a SummaryAddress would throw a ClassCastException at the
            // cast.
            final Vector<SummaryAddress> entries = new Vector<SummaryAddress>();
            for (final Iterator iterator = summaryAddressList.iterator(); iterator.hasNext();) {
                SummaryAddress summaryAddress =  (SummaryAddress) iterator.next();
                entries.add(summaryAddress);
            }
            tableModel.setEntries(entries);
        }

        @Override
        public SummaryAddressDialog createEditDialog() {
            return new SummaryAddressDialog();
        }

        @Override
        public EntryTableModel<SummaryAddress> createTableModel() {
            return new SummaryAddressTableModel();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void deleteSelected() {
            int rowIndex = summaryPanel.table.getSelectedRow();
            // A selected row of -1 means nothing is selected, so the method returns without
            // touching either the list or the base controller.
            if (rowIndex == -1) return;
            SummaryAddress summaryAddress = getTableModel().getEntry(rowIndex);
            // The entry leaves the backing list first, and then the base class performs its own
            // deletion handling.
            summaryAddressList.removeObject(summaryAddress);
            super.deleteSelected();
        }

        public SummaryAddressTableModel getTableModel() {
            // The cast holds because createTableModel always builds a SummaryAddressTableModel.
            return (SummaryAddressTableModel)tableModel;
        }
    }

    private static final class SummaryAddressTableModel extends EntryTableModel<SummaryAddress>
    {
        /**
         * These indices follow the header order passed to the constructor below.
         */
        private static final int COLUMN_IP_ADDRESS = 0;
        private static final int COLUMN_NETMASK = 1;
        private static final int COLUMN_LEVEL = 2;
        private static final int COLUMN_TAG = 3;
        private static final int COLUMN_METRIC = 4;

        public SummaryAddressTableModel() {
            super("IP Address", "Netmask", "Level", "Tag", "Metric");
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            final SummaryAddress e = getEntry(rowIndex);
            switch (columnIndex) {
                case COLUMN_IP_ADDRESS:
                    return e.getAddress();
                case COLUMN_NETMASK:
                    return e.getMask();
                case COLUMN_LEVEL:
                    return e.getLevel().getLabel();
                case COLUMN_TAG:
                    // A zero tag shows as an empty string and any other tag as a Long. For
                    // example, tag 0 gives "" and tag 25 gives 25L. The metric column below works
                    // the same way.
                    return e.getTag()==0 ? "" : Long.valueOf(e.getTag()) ;
                case COLUMN_METRIC:
                    return e.getMetric() ==0 ? "" : Long.valueOf(e.getMetric());
            }
            // A column index outside 0 to 4 yields null.
            return null;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Tag and metric report Long.class, and all other columns report String.class.
            switch (columnIndex) {
                case COLUMN_TAG:
                case COLUMN_METRIC:
                    return Long.class;
                default:
                    return String.class;
            }
        }
    }
}
