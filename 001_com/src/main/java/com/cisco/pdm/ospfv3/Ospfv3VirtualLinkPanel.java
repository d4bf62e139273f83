/*
 * Shows the OSPFv3 virtual links of the current device in one table with add, edit and delete
 * buttons, driven by an inner entry controller. On each open the panel reads the current device,
 * decides whether the authentication and encryption columns are shown, and hands the device's
 * process collection to the controller. The controller's bindEntry flattens processes, their areas
 * and each area's links into table rows. The same visibility flag is passed to every dialog the
 * controller creates, so the table and the dialog agree on whether authentication settings appear.
 * Deleting a row also removes the link from its area's list.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.pdmdata.ospf2.VirtualLink;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JOptionPane;

public final class Ospfv3VirtualLinkPanel extends PanelController {
    /**
     * Five widths in dialog units, one per model column in the order the model's headers are
     * declared.
     */
    private static final int[] COLUMN_WIDTHS = { 30, 56, 56, 30, 30 };

    private final VirtualLinkPanel linkPanel;
    private final EnhancedTable table;
    private final VirtualLinkTableController tableController;
    private Firewall device;
    /**
     * Set in onOpen and read by createEntryController, so a dialog built before the first onOpen
     * sees false.
     */
    private boolean authColumnsVisible;

    public Ospfv3VirtualLinkPanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        linkPanel = new VirtualLinkPanel();
        tableController = new VirtualLinkTableController(context);
        table = linkPanel.table;
        table.setAutoResizeMode(EnhancedTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setColumnWidthsInDlu(COLUMN_WIDTHS);
        table.setName("Ospfv3VirtualLinkTable");
        table.setColumnSortable(VirtualLinkTableModel.COL_AREA_ID, true);
        enableOnCompletion();
    }

    @Override
    public Container createContent() {
        return linkPanel;
    }

    @Override
    public void onOpen() {
        device = MainFrameController.currentDevice();
        // The authentication and encryption columns are only shown when the device supports them.
        authColumnsVisible = device.isFeatureEnabled(236) &&
                !AppState.isLoggedIn() && !device.getCliSession().isK7();
        // All columns are shown again before hiding, so columns hidden on an earlier open come
        // back when the current device now supports them.
        TableColumnChooser.showAllColumns(table);
        if (!authColumnsVisible) {
            TableColumnChooser.hideColumn(table, VirtualLinkTableModel.COL_AUTHENTICATION);
            TableColumnChooser.hideColumn(table, VirtualLinkTableModel.COL_ENCRYPTION);
        }
        // The object passed here reaches bindEntry, which casts it to Ospfv3Processes.
        tableController.showEntry(device.getChannelSet());
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    private final class VirtualLinkTableController extends AbstractEntryController {
        /**
         * Filled only by bindEntry; addEntry reads it, so an add needs a prior bind.
         */
        private Ospfv3Processes processes;

        public VirtualLinkTableController(ManagerApplet context) {
            super(new ActionButtonSet(linkPanel.table, linkPanel.addButton, linkPanel.editButton,
                            linkPanel.deleteButton), context);
        }

        @Override
        protected void addEntry() {
            // Two checks run in order, each showing a warning and returning before the superclass
            // adds anything: first isEmpty4, then whether any process is configured.
            if (processes.isEmpty4()) {
                MessageDialogs.showLevelOwned(linkPanel, "An OSPFv3 Process must be enabled before adding a Virtual Link.",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            if (!processes.hasConfiguredProcess()) {
                MessageDialogs.showLevelOwned(linkPanel, "An Area must be added before adding a Virtual Link.",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            super.addEntry();
        }

        @Override
        protected void bindEntry(Object entry) {
            processes = (Ospfv3Processes) entry;
            // Rows follow the nesting order: process, then area within the process, then link
            // within the area.
            Vector<VirtualLink> links = new Vector<VirtualLink>();
            for (Ospfv3Process process : processes) {
                for (OspfArea area : process.getAreas()) {
                    for (VirtualLink link : area.getSummaryAddresses())
                        links.add(link);
                }
            }
            tableModel().setRows(links);
        }

        @Override
        protected VirtualLinkDialog createEntryController() {
            // Gives the dialog the same flag the table columns use, fixed at the moment the dialog
            // is created.
            return new VirtualLinkDialog(authColumnsVisible);
        }

        @Override
        protected VirtualLinkTableModel createTableModel() {
            return new VirtualLinkTableModel();
        }

        private VirtualLinkTableModel tableModel() {
            // The inherited model is the one built by createTableModel, so this cast holds.
            return (VirtualLinkTableModel) tableModel;
        }
    }

    /**
     * Column constants must match the header order passed to the constructor, since getValueAt and
     * getColumnClass switch on them.
     */
    private static final class VirtualLinkTableModel extends VectorTableModel<VirtualLink> {
        private static final int COL_PROCESS_ID = 0;
        private static final int COL_AREA_ID = 1;
        private static final int COL_PEER_ROUTER_ID = 2;
        private static final int COL_AUTHENTICATION = 3;
        private static final int COL_ENCRYPTION = 4;

        public VirtualLinkTableModel() {
            super("Process ID", "Area ID", "Peer Router ID", "Authentication", "Encryption");
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Only the process ID column reports numberClass; the other four report String even
            // though the last two return enum objects.
            switch (column) {
            case COL_PROCESS_ID:
                return numberClass;
            case COL_AREA_ID:
            case COL_PEER_ROUTER_ID:
            case COL_AUTHENTICATION:
            case COL_ENCRYPTION:
                return String.class;
            }
            return super.getColumnClass(column);
        }

        @Override
        public Object getValueAt(int row, int column) {
            VirtualLink link = getRowAt(row);
            switch (column) {
            case COL_PROCESS_ID:
                return link.getProcessId();
            case COL_AREA_ID:
                return link.getAreaName();
            case COL_PEER_ROUTER_ID:
                return link.getNeighborIdString();
            case COL_AUTHENTICATION:
                // The cell holds the enum itself, and the renderer shows its string form.
                return AuthAlgorithm.fromPdmType(link.getAuthentication().getHashAlgorithm());
            case COL_ENCRYPTION:
                // fromCode does a map lookup, so an encryption code with no matching
                // EncryptionType yields a null cell.
                return EncryptionType.fromCode(link.getAuthentication().getEncryption());
            }
            return null;
        }

        @Override
        public void removeRow(int row) {
            VirtualLink link = getRowAt(row);
            // The link is removed from its owning area's list before the table row; without this
            // the link stays in the area and reappears the next time bindEntry rebuilds the rows.
            link.getArea().getSummaryAddresses().removeObject(link);
            super.removeRow(row);
        }
    }
}
