/*
 * Configuration page for the current device's IS-IS router that lists its NET entries in a table
 * and edits the maximum number of area addresses. The constructor fetches the router's
 * NetEntryList once and shares it with the inner NetController. The controller fills the table
 * from that list in bindEntry and removes entries from it on delete, while NetTableModel.setRow
 * re-fetches the list from the current device instead. onOpen loads the table and the max-address
 * field, isValid checks the field against AreaAddressLimit and the existing NET count, and
 * onUpdate writes the value back to the router.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.isis.MaxAreaAddresses.AreaAddressLimit;
import com.cisco.pdm.pdmdata.isis.NetEntry;
import com.cisco.pdm.pdmdata.isis.NetEntryList;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

/**
 * Used to show all the configured NET addresses and add or modify Maximum area
 * addresses on a device
 */
public class IsisNetPage extends PanelController {

    private final EnhancedTable netTable;
    private final NetController netController;
    private NetEntityPanel panel;
    private NetEntryList netEntries;

    /**
     * Whether the router is enabled decides the layout: when it is disabled, the description row
     * is shown and both the table panel and the NET panel are disabled recursively; when it is
     * enabled, the description is hidden.
     */
    public IsisNetPage(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        final RouterIsis router = MainFrameController.currentDevice().getRouterIsis();
        netEntries = router.getNetEntries();

        panel = new NetEntityPanel();

        netTable = panel.netTable;
        netTable.setName("ISIS NET");
        // NetController's constructor reads the table and buttons from the outer panel field, so
        // panel must be assigned before this line.
        netController = new NetController();
        netController.setSaveButton(getApplyButton());
        final boolean isEnabled = router.isEnabled();
        ExtendedFormBuilder.setRowVisible(panel.description, !isEnabled);
        MessageDialogs.setEnabledRecursively(panel.tablePanel, isEnabled);
        MessageDialogs.setEnabledRecursively(panel.netPanel, isEnabled);
    }

    @Override
    public NetEntityPanel createContent() {
        return panel;
    }

    @Override
    public void onOpen() {
        // Refills the table from the shared netEntries each time the page opens, then reads the
        // area-address count afresh from the current device rather than from the router cached in
        // the constructor.
        netController.showEntry(netEntries);
        netController.setSaveButton(getApplyButton());
        enableOnCompletion();
        int addressCount = MainFrameController.currentDevice().getRouterIsis().getMaxAreaAddresses().getAreaAddresses();
        panel.maxNetField.setText(Integer.toString(addressCount));
        panel.maxNetField.setApplyButton(getApplyButton());
    }

    @Override
    public boolean isValid() {
        // Non-numeric text maps to Integer.MIN_VALUE, so it fails the lower-bound test below and
        // gets the same range message as an out-of-range number.
        int maxCount;
        try {
            maxCount = Integer.parseInt(panel.maxNetField.getText());
        } catch (NumberFormatException e) {
            maxCount = Integer.MIN_VALUE;
        }
        if (maxCount < AreaAddressLimit.MIN.getValue() || maxCount > AreaAddressLimit.MAX.getValue()) {
            String message = MessageFormat.format("Maximum number of Area Addresses should be between {0} and {1}", AreaAddressLimit.MIN, AreaAddressLimit.MAX);
            MessageDialogs.showErrorAndFocus(panel, panel.maxNetField, message);
            return false;
        }
        // The maximum cannot drop below the number of NETs already configured; e.g. with 3 NETs
        // and a typed value of 1, the message asks the user to remove 3 - 1 = 2 addresses.
        int existing = MainFrameController.currentDevice().getRouterIsis().getNetEntries().size5();
        if (existing > maxCount) {
            String message = MessageFormat.format("Maximum Area Addresses cannot be less than {0}. Remove {1} addresses before lowering this value.",
                    existing, (existing - maxCount));
            MessageDialogs.showErrorAndFocus(panel, panel.maxNetField, message);
            return false;
        }
        return true;
    }

    @Override
    public void onUpdate() {
        // Parses the field with no guard of its own, relying on isValid having accepted the text.
        MainFrameController.currentDevice().getRouterIsis().getMaxAreaAddresses().setAreaAddresses(Integer.parseInt(panel.maxNetField.getText()));
    }

    /**
     * Manages the entries of the NET table
     */
    public final class NetController extends AbstractEntryController {

        public NetController() {
            super(new ActionButtonSet(panel.netTable, panel.addButton, panel.editButton, panel.deleteButton),
                    IsisNetPage.this.context);
        }

        @Override
        public void bindEntry(Object entry) {
            // Copies every entry from the shared NetEntryList into a new Vector and replaces all
            // table rows with it; the entry argument is not used.
            Vector<NetEntry> vector = new Vector<>();
            for (Iterator iterator = netEntries.iterator(); iterator.hasNext();) {
                NetEntry n = (NetEntry) iterator.next();
                vector.add(n);
            }
            ((NetTableModel) tableModel).setRows(vector);
        }

        @Override
        public IsisNetEditor createEntryController() {
            return new IsisNetEditor();
        }

        @Override
        public VectorTableModel<NetEntry> createTableModel() {
            return new NetTableModel();
        }

        @Override
        public void deleteEntry() {
            // Nothing happens without a selection; otherwise the selected entry is removed from
            // the router's list before the base class handles the table side.
            int row = panel.netTable.getSelectedRow();
            if (row == -1) {
                return;
            }
            NetEntry net = getTableModel().getRowAt(row);
            netEntries.removeObject(net);
            super.deleteEntry();
        }

        public NetTableModel getTableModel() {
            return (NetTableModel) tableModel;
        }
    }
    
    /**
     * Table model used to show all the configured NETs on the device
     */
    public static final class NetTableModel extends VectorTableModel<NetEntry> {

        /**
         * Only one column exists, so any other index falls through getValueAt to null.
         */
        private static final int COLUMN_NET = 0;

        public NetTableModel() {
            super("Network Entity Title (NET)");
        }

        @Override
        public Object getValueAt(int row, int col) {
            NetEntry net = getRowAt(row);
            switch (col) {
                case COLUMN_NET:
                    return net.getNet();
            }
            return null;
        }

        @Override
        public Class<?> getColumnClass(int colIdx) {
            return String.class;
        }

        @Override
        public void setRow(int i, NetEntry s) {
            // Find the original
            NetEntry orig = getRowAt(i);
            // The device's list is changed only when the original entry is still in it, by
            // removing it and adding s, so s may end up at a different position in the list; the
            // table row at index i is swapped in place either way.
            NetEntryList netEntries = MainFrameController.currentDevice().getRouterIsis().getNetEntries();
            if (netEntries.containsObject(orig)) {
                netEntries.removeObject(orig);
                netEntries.addNetEntry(s);
            }
            removeRow(i);
            insertRow(i, s);
        }
    }
}
