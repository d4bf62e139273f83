/*
 * Lists the OSPFv3 areas of the current device in one table, and lets the user add, edit and
 * delete them through a shared entry controller. Each onOpen first reads the current device and
 * decides whether authentication settings apply. It then shows or hides the authentication and
 * encryption columns to match, and hands the device's channel set to the controller. The
 * controller's bindEntry flattens the areas of every process into the rows of AreaTableModel. The
 * authEnabled flag chosen in onOpen is passed to each area editor the controller later creates.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.widgets.MessageDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.Container;
import java.util.Vector;

final class AreaSetupPanel extends PanelController {
    /**
     * Widths in dialog units, one per model column in index order, from process ID through
     * encryption.
     */
    private static final int[] columnWidths = {30, 56, 25, 35, 30, 30};

    private final AreaPropPanel areaPanel = new AreaPropPanel();
    private final EnhancedTable table;

    private final AreaController controller;

    private Firewall device;
    private boolean authEnabled;

    AreaSetupPanel(TabPage tabPage, ManagerApplet applet) {
        super(tabPage, applet);

        // The controller's constructor reads the table and buttons of areaPanel, which already
        // exists here because field initializers run before the constructor body.
        controller = new AreaController(applet);

        // The table belongs to areaPanel, so the setup below changes the same component that
        // createContent returns.
        table = areaPanel.table;

        table.setAutoResizeMode(0);
        table.setColumnAutoResizable(true);
        table.setColumnWidthsInDlu(columnWidths);
        table.setName("Ospfv3SetupAreaTable");

        // Only the Area ID column, index 1, is made sortable here.
        table.setColumnSortable(1, true);

        enableOnCompletion();


    }

    @Override
    public Container createContent() {
        return areaPanel;
    }

    @Override
    public void onOpen() {
        // The device is read again on every open, so reopening after a device switch picks up the
        // new device's settings.
        device = MainFrameController.currentDevice();

        // All three conditions must hold: feature 236 is enabled on the device, AppState reports
        // not logged in, and the CLI session is not K7. If any one fails, the authentication
        // columns and editor fields are turned off.
        authEnabled = device.isFeatureEnabled(236) &&
                !AppState.isLoggedIn() && !device.getCliSession().isK7();

        // Every column is revealed before deciding again, so columns hidden on an earlier open
        // come back. Without this, switching to a device with authentication enabled would leave
        // columns 4 and 5 hidden.
        TableColumnChooser.showAllColumns(table);

        if (!authEnabled) {
            // Indexes 4 and 5 are the AUTHENTICATION and ENCRYPTION columns of AreaTableModel.
            TableColumnChooser.hideColumn(table, 4);
            TableColumnChooser.hideColumn(table, 5);
        }

        // bindEntry casts the entry it receives to Ospfv3Processes, so any other type would fail
        // with a ClassCastException.
        controller.showEntry(device.getChannelSet());
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Table model whose rows are OspfArea objects. The index constants follow the order of the
     * header names passed to super and of the widths array.
     */
    private static final class AreaTableModel extends VectorTableModel<OspfArea> {
        private static final int PROCESS_ID = 0;
        private static final int AREA_ID = 1;
        private static final int TYPE = 2;
        private static final int COST = 3;
        private static final int AUTHENTICATION = 4;
        private static final int ENCRYPTION = 5;

        public AreaTableModel() {
            super("Process ID", "Area ID", "Type", "Cost", "Authentication", "Encryption");
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Process ID and cost report numberColumnClass and the other four columns report
            // String. An index outside 0 to 5 falls through to the superclass.
            switch (columnIndex) {
                case(PROCESS_ID):
                    return numberColumnClass;
                case(AREA_ID):
                    return String.class;
                case(TYPE):
                    return String.class;
                case(COST):
                    return numberColumnClass;
                case(AUTHENTICATION):
                    return String.class;
                case(ENCRYPTION):
                    return String.class;
            }

            return super.getColumnClass(columnIndex);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            final OspfArea area = getRowAt(rowIndex);

            // Type, authentication and encryption are stored as data-model codes and turned into
            // display enums here. Any index outside 0 to 5 yields null.
            switch (columnIndex) {
                case(PROCESS_ID):
                    return area.getProcessId();
                case(AREA_ID):
                    return area.getAreaId();
                case(TYPE):
                    return Ospfv3AreaType.fromPdmType(area.getAreaType());
                case(COST):
                    return area.getDefaultCost();
                case(AUTHENTICATION):
                    // Both security columns read the area's authentication object, so every listed
                    // area must have one.
                    return AuthAlgorithm.fromPdmType(area.getAuthentication().
                            getHashAlgorithm());
                case(ENCRYPTION):
                    return EncryptionType.fromCode(area.getAuthentication().
                            getEncryption());
            }

            return null;
        }

        @Override
        public void removeRow(int index) {
            // The row is read before super.removeRow runs, because that call shifts later rows up.
            // Reading it afterwards would detach the next area from its owner instead.
            getRowAt(index).getOwner().removeObject(getRowAt(index));

            super.removeRow(index);
        }

    }

    /**
     * Connects the table and buttons of areaPanel to the area list, and keeps the process set it
     * was last bound to.
     */
    private final class AreaController extends AbstractEntryController {
        /**
         * Set only by bindEntry and read by addEntry, so a bind must come before any add.
         */
        private Ospfv3Processes processes;

        public AreaController(ManagerApplet applet) {
            super(new ActionButtonSet(areaPanel.table, areaPanel.addButton, areaPanel.editButton,
                        areaPanel.deleteButton), applet);
        }

        @Override
        protected void addEntry() {
            // Adding is refused with a message while isEmpty4 reports true, and no editor is
            // opened.
            if (processes.isEmpty4()) {
                MessageDialog.showLevelOwned(areaPanel, "An OSPFv3 Process must be enabled before "
                        + "adding an Area.", 2);
            } else
                super.addEntry();
        }

        @Override
        protected void bindEntry(Object entry) {
            this.processes = (Ospfv3Processes) entry;
            // Areas from all processes become one list, ordered by process and then by area. For
            // example, processes with 2 and 3 areas give 5 rows, the first process's areas first.
            Vector<OspfArea> areas = new Vector<OspfArea>();

            for (Ospfv3Process process : processes) {
                for (OspfArea area : process.getAreas())
                    areas.add(area);
            }

            getAreaModel().setRows(areas);
        }

        @Override
        protected OspfAreaEditor createEntryController() {
            // The editor gets the authEnabled value computed in the most recent onOpen.
            return new OspfAreaEditor(authEnabled);
        }

        @Override
        protected AreaTableModel createTableModel() {
            return new AreaTableModel();
        }

        private AreaTableModel getAreaModel() {
            // The cast holds because createTableModel returns an AreaTableModel.
            return (AreaTableModel) tableModel;
        }
    }
}
